/*
 * Builds and shows an alert dialog with a red bold title and a blue message, both rendered through
 * Html.fromHtml. Aceptar sets respuesta to 1 and runs the given metodoozp. When tipos is 1, a
 * Cancelar button is added that only sets respuesta to 0. The dialog is shown from the
 * constructor, so creating the object is enough to display it.
 */
package nordetix.com.base_datosz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

public class showmessage {
    metodoozp m_proceso_click;
    Context context;
    int respuesta = -1;


    public showmessage(String Titulo,String Mensaje, Context conect, final int tipos, metodoozp proceso){
        context = conect;
        m_proceso_click = proceso;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The message is concatenated into the markup as is, so any HTML tags in Mensaje are
        // interpreted.
        builder.setMessage(Html.fromHtml("<font color='#1039DE'>"+Mensaje+"</b></font>"));
        builder.setTitle(Html.fromHtml("<font color='#FF0000'><b>"+Titulo+"</b></font>"));
        builder.setCancelable(false);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                respuesta =1;
                if(m_proceso_click!=null){
                    m_proceso_click.ejecutar_proceso();
                }
            }
        });

        if(tipos==1){
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    respuesta = 0;
                }
            });
        }
        // This later call overrides setCancelable(false) above. A dismissal without pressing a
        // button leaves respuesta at -1.
        builder.setCancelable(true);
        builder.create().show();
    }

}
