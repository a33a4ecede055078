/*
 * Groups two TextViews and an ImageView as public fields, with no behavior.
 */
package nordetix.com.base_datosz;

import android.widget.ImageView;
import android.widget.TextView;

public class tipo_fila {
    public TextView descripcion;
    public TextView titulo;
    public ImageView imagen;
}
