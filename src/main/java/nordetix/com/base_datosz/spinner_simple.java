/*
 * Spinner whose options come from a string split on asterisks. The chosen text is kept in
 * m_seleccion, which is set to an empty string when nothing is selected. The modo argument goes
 * straight to the AppCompatSpinner constructor as its display mode.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

public class spinner_simple extends AppCompatSpinner {
    String m_seleccion;
    String[] m_items;
    Context ctx =null;
    public spinner_simple(Context context, final  String milista, int modo){
        super(context,modo);
        ctx=context;
        // The asterisk is escaped because split takes a regular expression. "A*B*C" gives three
        // options, while "**" gives an empty array and leaves the spinner without adapter or
        // listener.
        String miopcion[] = milista.split("\\*");
        if (miopcion.length<1){
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1,miopcion);
        this.setAdapter(adapter);
        this.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                m_seleccion = (String) parent.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    m_seleccion=  "";
                }
            });
    }
}
