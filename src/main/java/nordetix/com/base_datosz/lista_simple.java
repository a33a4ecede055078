/*
 * Builds a white ListView from a delimited string and highlights the row that is tapped. The
 * constructor splits the string, installs an ArrayAdapter and two listeners. A tap maps the
 * adapter position to a child view, clears every visible row through limpiarVistas, paints the
 * chosen row blue, stores its text and hands that text to the metodoozp callback. Scrolling past
 * the stored index clears the highlight again, because rows are recycled views and would otherwise
 * carry the colour to other items.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class lista_simple extends ListView {
    String m_seleccion;
    int estado_celda =-1;
    String[] m_items;
    Context ctx =null;
    private metodoozp m_click;
    private int indiceScroll ;

public lista_simple(Context context, final String m_lista, String divicion, metodoozp click){
    super(context);
    ctx=context;
    setM_click(click);
    // divicion is a regular expression, so a separator such as * must be escaped. Input made only
    // of separators, e.g. "**" split on "\\*", gives an empty array, and the list is left without
    // adapter or listeners.
    String milista[] = m_lista.split(divicion);
    if (milista.length<1){
        return;
    }

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1,milista);
    setDividerHeight(5);
    setBackgroundColor(Color.WHITE);
    setCacheColorHint(0);

    setAdapter(adapter);
    setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Converts the adapter position to a child index: with first visible position 7, five
            // children and a tap at 9, 9 < 12, so the child is index 2.
            int posicion_visible = position;
            if (parent.getFirstVisiblePosition() > 0) {
                if (position < parent.getChildCount() + parent.getFirstVisiblePosition()) {
                    posicion_visible = position - parent.getFirstVisiblePosition();
                }
            }

            if (parent.getChildAt(posicion_visible) == null) {
                return;
            }
            // Runs before painting so that only the new row stays highlighted.
            limpiarVistas(parent);
            parent.getChildAt(posicion_visible).setBackgroundColor(Color.parseColor("#0099CC"));
            parent.getChildAt(posicion_visible).setFocusable(false);
            estado_celda = posicion_visible;
            indiceScroll=posicion_visible;
            m_seleccion = (String) parent.getItemAtPosition(position);
            // The text is set on the callback before ejecutar_proceso so the callback can read it
            // with getParametro.
            if (m_click != null) {
                m_click.setParametro(m_seleccion);
                m_click.ejecutar_proceso();
            }

        }
    });
    setOnScrollListener(new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // i is the first visible position; once it passes indiceScroll, every visible row is
            // reset to white.
            if (indiceScroll >= 0) {
                if (indiceScroll < i) {
                    limpiarVistas(absListView);
                }
            }
        }
    });

}

    public void setM_click(metodoozp m_click) {
        this.m_click = m_click;
    }


    private  void limpiarVistas(AdapterView<?> parent){
        int numvisible = parent.getChildCount();
        if(numvisible<1){
            return;
        }
        for (int i=0;i<numvisible;i++){
            parent.getChildAt(i).setBackgroundColor(Color.WHITE);
        }

    }
}
