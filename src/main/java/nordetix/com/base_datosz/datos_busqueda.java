/*
 * Holds one search result as string fields that default to empty strings and two long fields,
 * m_colort and m_colorf, that default to 0. Each field has a plain getter and setter with no
 * checks. In the adapter shown, only the title and description are read, and its first constructor
 * builds the header row from a fresh instance of this class.
 */
package nordetix.com.base_datosz;

/**
 * Representa un elemento del listview del buscador.
 *
 */
public class datos_busqueda {
    /**
     * Because the defaults are empty strings rather than null, an item whose setters were never
     * called still shows blank text in the adapter's setText calls.
     */
    private String m_titulo="";
    private String m_descripcion="";
    private String m_icono="";
    private long m_colort=0;
    private long m_colorf=0;
    private String m_tipo="";
    private String id_busqueda="";

    public String getId_busqueda()
    {
        return id_busqueda;
    }

    public void setId_busqueda(String id_busqueda)
    {
        this.id_busqueda = id_busqueda;
    }

    public String getM_titulo() {
        return m_titulo;
    }
    public void setM_titulo(String m_titulo) {
        this.m_titulo = m_titulo;
    }

    public String getM_descripcion() {
        return m_descripcion;
    }
    public void setM_descripcion(String m_descripcion) {
        this.m_descripcion = m_descripcion;
    }

    public long getM_colort() {
        return m_colort;
    }
    public void setM_colort(long m_colort) {
        this.m_colort = m_colort;
    }

    public long getM_colorf() {
        return m_colorf;
    }
    public void setM_colorf(long m_colorf) {
        this.m_colorf = m_colorf;
    }

    public String getM_tipo() {
        return m_tipo;
    }
    public void setM_tipo(String m_tipo) {
        this.m_tipo = m_tipo;
    }
    public String getM_icono() {
        return m_icono;
    }
    public void setM_icono(String m_icono) {
        this.m_icono = m_icono;
    }
}
