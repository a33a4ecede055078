package nordetix.com.base_datosz;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Filtro del monto: solo digitos, con un punto decimal y hasta dos decimales.
 */
public class filtro_numeros implements InputFilter {
    private static final Pattern PATRON_MONTO = Pattern.compile("([0-9]+(\\.[0-9]{0,2})?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String resultado = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (PATRON_MONTO.matcher(resultado).matches()) {
            return null;
        }
        return "";
    }
}
