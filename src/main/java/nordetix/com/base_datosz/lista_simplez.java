/*
 * Shows the rows returned by utiles.f_retornar_datos_busqueda in a white ListView through
 * adaptador_datos_busqueda and reports the row object that is tapped. The constructor runs the
 * query with its table, condition and extra criterion, and wraps the result in a fixed-size list.
 * It hands that list to the adapter together with clickinterno and the field name to display, then
 * installs the click listener. A tap clears every visible row, tints the chosen one light green
 * and passes the datos_busqueda object to m_click through setM_objeto before calling
 * ejecutar_proceso.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

public class lista_simplez extends ListView {
    datos_busqueda m_seleccion;
    int estado_celda =-1;
    Context ctx =null;
    private metodoozp m_click;
    private metodoozp m_clicki;
    adaptador_datos_busqueda m_adaptador;
    List<datos_busqueda> datosbusqueda;

    public lista_simplez(Context context, final String m_lista, String tabla, String condicion, metodoozp click, String campodesplegar, metodoozp clickinterno, String otrocritero){
    super(context);
    ctx = context;
    this.setM_click(click);
    this.setM_clicki(clickinterno);
    //llamando al metodo para realizar la consulta
    datos_busqueda[] datosb = utiles.f_retornar_datos_busqueda(m_lista,tabla,condicion,0, otrocritero);
    // With no rows the view gets no adapter, layout params or click listener, and datosbusqueda
    // and m_adaptador stay null.
    if (datosb.length < 1){
        return;
    }
    //convertir los datos en una lista para el adaptador
    datosbusqueda = Arrays.asList(datosb);

    m_adaptador = new adaptador_datos_busqueda(ctx, datosbusqueda,campodesplegar,clickinterno);

    this.setDividerHeight(5);
    this.setBackgroundColor(Color.WHITE);
    this.setCacheColorHint(0);
    this.setAdapter(m_adaptador);

    this.setSelected(true);
    // Full width and content height, given as LinearLayout params.
    this.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            Log.v("Solicitud","en el metodo click de lista simple, position = "+position);
            // When the list is scrolled and the tap falls within the visible range, the first
            // visible position is subtracted: position 12 with first visible position 10 gives
            // child 2.
            int posicion_visible = position;
            if (parent.getFirstVisiblePosition() > 0){
                if(position < parent.getChildCount() + parent.getFirstVisiblePosition()){
                    posicion_visible = position - parent.getFirstVisiblePosition();
                }
            }

            if (parent.getChildAt(posicion_visible) == null) {
                return;
            }
            limpiarVistas(parent);
            parent.getChildAt(posicion_visible).setBackgroundColor(Color.parseColor("#D5F0D5"));
            parent.getChildAt(posicion_visible).setFocusable(false);
            estado_celda = posicion_visible;
            // getItemAtPosition takes the unadjusted adapter position, so it returns the row
            // object even when the child index was shifted.
            m_seleccion = (datos_busqueda) parent.getItemAtPosition(position);
            if (m_click != null) {
                m_click.setM_objeto(m_seleccion);
                m_click.ejecutar_proceso();
            }
        }
    });

}



    public metodoozp getM_clicki() {
        return m_clicki;
    }

    public void setM_clicki(metodoozp m_clicki) {
        this.m_clicki = m_clicki;
    }

    public void setM_click(metodoozp m_click) {
        this.m_click = m_click;
    }

    public metodoozp getM_click() {
        return m_click;
    }


    /**
     * Walks only the children currently attached to the list, from 0 to getChildCount() - 1.
     */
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
