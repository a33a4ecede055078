package nordetix.com.base_datosz;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Campo de texto con mascara (atributo mask, '#' marca cada digito): "17122026" con
 * "##/##/####" se muestra "17/12/2026".
 */
public class MaskedEditText extends AppCompatEditText implements TextWatcher {
    String m_mascara;
    boolean m_formateando = false;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // aapt no fija los ids de attr, por eso se busca por nombre
        int id_mascara = context.getResources().getIdentifier("mask", "attr", context.getPackageName());
        TypedArray atributos = context.obtainStyledAttributes(attrs, new int[]{id_mascara});
        m_mascara = atributos.getString(0);
        atributos.recycle();
        if (m_mascara != null) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(m_mascara.length())});
            addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (m_formateando) {
            return;
        }
        String digitos = s.toString().replaceAll("[^0-9]", "");
        StringBuilder texto = new StringBuilder();
        int d = 0;
        for (int i = 0; i < m_mascara.length() && d < digitos.length(); i++) {
            char c = m_mascara.charAt(i);
            if (c == '#') {
                texto.append(digitos.charAt(d++));
            } else {
                texto.append(c);
            }
        }
        if (!texto.toString().equals(s.toString())) {
            m_formateando = true;
            s.replace(0, s.length(), texto);
            m_formateando = false;
        }
    }
}
