/*
 * Feeds a list view with search results. Each constructor copies the given items into two parallel
 * lists, and getCount and getItem read the second one, so a position maps straight to an entry in
 * it. The first constructor puts a title-only header item at position 0 and sets the icon to
 * "NADA", which selects the row layout without an image. The second constructor keeps the given
 * icon name, or "busqueda32" when null, plus a click handler. getView inflates a new row on every
 * call, shades it by position, fills in the title and description, and, when the row has an image,
 * sends image clicks with that row's item to the handler.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase es el adaptador de los datos recuperados para la lista
 * del buscador. Tiene
 * @see datos_busqueda : Representa un elemento que se muestra en el listview,
 * @see item_lista_busqueda : Layout de un elemento del listview,
 * @see item_lista_busquedas: Layout de un elemento del listview sin imagen,
 * Encabezado el titulo del motivo.
 */
public class adaptador_datos_busqueda extends BaseAdapter{
    Context context;
    List<datos_busqueda> m_datos;
    List<datos_busqueda> m_datosf;
    String m_icono="";
    metodoozp mclick=null;
    int m_elemento_selecionado;
    private datos_busqueda m_servicio_seleccionado;
    public adaptador_datos_busqueda(Context context, List<datos_busqueda> datos, String Titulo)
    {
        m_datos = new ArrayList<datos_busqueda>();
        m_datosf = new ArrayList<datos_busqueda>();

        // Header row: its title is the given title and its description is empty, so it sits ahead
        // of the data and getCount is the data size plus one; three results give four rows.
        datos_busqueda datos_b = new datos_busqueda();
        datos_b.setM_descripcion("");
        datos_b.setM_titulo(Titulo);
        m_datos.add(datos_b);
        m_datosf.add(datos_b);
        for(int i=0;i<datos.size();i++)
        {
            m_datos.add(datos.get(i));
            m_datosf.add(datos.get(i));
        }
        mclick=null;
        this.context = context;
        // "NADA" makes getView use the layout without an image view, so no image is loaded and no
        // click listener is attached.
        m_icono="NADA";
    }

    public adaptador_datos_busqueda(Context context, List<datos_busqueda> datos, String Icono,metodoozp metodo)
    {
        m_datos = new ArrayList<datos_busqueda>();
        m_datosf = new ArrayList<datos_busqueda>();
        for(int i=0;i<datos.size();i++)
        {
            m_datos.add(datos.get(i));
            m_datosf.add(datos.get(i));
        }
        mclick = metodo;
        this.context = context;
        // A null icon becomes "busqueda32", which keeps the image layout but skips
        // setImageResource, so the image view stays as inflated.
        if(Icono==null){m_icono="busqueda32";}else {m_icono = Icono;}
    }

    @Override
    public int getCount() {return m_datosf.size();}

    @Override
    public Object getItem(int position) {return m_datosf.get(position);}

    @Override
    public long getItemId(int position){return position;}

    private int estado=0;
    /**
     * Flips the adapter-wide estado between 0 and 1 on each click: green for 1, white for 0. The
     * state is shared by all views that use this listener, not kept per view.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(estado==0)
            {
                estado=1;
                v.setBackgroundColor(Color.GREEN);
            }
            else
            {
                estado=0;
                v.setBackgroundColor(Color.WHITE);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vista_elemento=null;
        final datos_busqueda datos =  (datos_busqueda) getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (m_icono.equals("NADA"))
        {//Layout de un elemento del listview sin imagen.
            vista_elemento = inflater.inflate(R.layout.item_lista_busquedas, parent, false);
        }
        else
        {//Layout de un elemento del listview.
            vista_elemento = inflater.inflate(R.layout.item_lista_busqueda, parent, false);
        }

        // Odd positions get the light grey #FAFAFA and even positions get white. With a header at
        // 0, the first data row is at position 1 and is grey.
        if(position%2==1)
        {
            vista_elemento.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }else{vista_elemento.setBackgroundColor(Color.WHITE);}
        TextView Titulo_negocio = (TextView) vista_elemento.findViewById(R.id.item_titulo);
        TextView descripcion = (TextView) vista_elemento.findViewById(R.id.item_subtitulo);
        ImageView im=null;
        if(!m_icono.equals("NADA")) {
            im = (ImageView) vista_elemento.findViewById(R.id.item_imagen);
        }
        Titulo_negocio.setText(datos.getM_titulo());
        descripcion.setText(datos.getM_descripcion());
        // Looks up, in this app's package, the drawable whose resource name is the icon string.
        if(!m_icono.equals("busqueda32") &&!m_icono.equals("NADA")) {
            im.setImageResource(
                    context.getResources().getIdentifier(
                    m_icono, "drawable", context.getPackageName()
            ));
        }

        if(im!=null)
        {
            // datos is final, so each listener holds its own row's item. That item goes to mclick
            // through setM_objeto before ejecutar_proceso runs. mclick is read at click time, not
            // when the row is built.
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mclick!=null&&datos!=null)
                    {
                        mclick.setM_objeto(datos);
                        mclick.ejecutar_proceso();
                        System.out.println("Despues de ejecutar click en imagen adaptador");
                    }
                }
            });
        }

        return vista_elemento;
    }

    public metodoozp getMclick() {
        return mclick;
    }

    /**
     * Rows already shown pick up the new handler, because their image listeners read this field
     * only when clicked.
     */
    public void setMclick(metodoozp mclick) {
        this.mclick = mclick;
    }
}
