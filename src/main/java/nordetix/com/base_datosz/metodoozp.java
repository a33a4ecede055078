/*
 * Abstract callback that carries its inputs as fields. Callers fill a string parameter, an object
 * or an option number, then call ejecutar_proceso, which each subclass implements to read them.
 * PPadre holds the object given at construction, and opcion starts at 0.
 */
package nordetix.com.base_datosz;

public abstract class metodoozp {
    /**
     * Public so that callers such as recibir_archivo can assign it directly instead of through
     * setParametro.
     */
    public String m_parametro;
    private String m_parametro1;
    private String m_parametro2;
    public void setParametro(String parametro){
        m_parametro=parametro;
    }
    public String getParametro(){
        return m_parametro;
    }

    public String getM_parametro1() {
        return m_parametro1;
    }

    public void setM_parametro1(String m_parametro1) {
        this.m_parametro1 = m_parametro1;
    }

    public void setM_parametro2(String m_parametro2) {
        this.m_parametro2 = m_parametro2;
    }

    private Object m_objeto;
    public Object PPadre;
    private int opcion;
    public Object getM_objeto() {
        return m_objeto;
    }

    public void setM_objeto(Object m_objeto) {
        this.m_objeto = m_objeto;
    }
    public metodoozp(Object padre){
        PPadre = padre;
        opcion = 0;
    }
    public int getOpcion() {
        return opcion;
    }

    public void setOpcion(int opcion) {
        this.opcion = opcion;
    }

    public abstract void ejecutar_proceso();
}
