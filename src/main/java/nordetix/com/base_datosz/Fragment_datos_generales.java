package nordetix.com.base_datosz;

import androidx.fragment.app.Fragment;

/**
 * Tipo que devuelven los newInstance de los fragmentos.
 */
public class Fragment_datos_generales extends Fragment {
}
