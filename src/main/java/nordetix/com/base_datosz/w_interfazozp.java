/*
 * Only builds a layout_dinamico from its five arguments, passed through unchanged, and keeps it in
 * lprincipal.
 */
package nordetix.com.base_datosz;

import android.content.Context;

public class w_interfazozp {
    layout_dinamico lprincipal;

    public w_interfazozp(Context contexto, String parametros, metodoozp metodo_inicio, int tipo, metodoozp metodofinal)
    {
         lprincipal=new layout_dinamico(contexto,parametros,metodo_inicio,tipo,metodofinal);
    }
}
