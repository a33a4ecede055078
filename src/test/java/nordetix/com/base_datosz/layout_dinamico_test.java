/*
 * Builds w_interfazozp dialogs from script strings on the main activity. Each test checks the
 * controls placed in layout_dinamico and the value string passed to a metodoozp callback when the
 * positive button is pressed. The script is split on ';' into entries with '*'-separated fields,
 * and its first entry carries settings such as the code that reaches getM_parametro1. The expected
 * strings fix the order and quoting of the collected values, including date fields that default to
 * today. They also fix that a control with no value, or a malformed entry, does not shift the
 * values after it.
 */
package nordetix.com.base_datosz;

import static nordetix.com.base_datosz.ayuda_pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class layout_dinamico_test {

    @Test
    public void un_formulario_de_script_muestra_sus_controles_y_entrega_sus_valores() throws Exception {
        actividad_principal actividad = abrir_principal();
        final String[] valores = new String[2];
        // The callback only copies values out; it runs after the positive button is clicked and
        // the main looper is idled.
        metodoozp al_aceptar = new metodoozp(actividad) {
            @Override
            public void ejecutar_proceso() {
                valores[0] = m_parametro;
                valores[1] = getM_parametro1();
            }
        };
        // After the settings entry, each entry becomes one control chosen by its letter: E text
        // field, T label, C checkbox, R radio group, S spinner, D date. Child 0 of the layout is a
        // voice-input button placed ahead of them.
        String script = "NADA*F01*Datos del cliente*0*1;E*Juan*Nombre*C;E**Edad*N;T*Datos adicionales*x*C;"
                + "C*Acepta*1*N;R*Si*Si*C;S*Lima*x*C;D*Fecha*x*D";
        w_interfazozp forma = new w_interfazozp(actividad, script, al_aceptar, 1, null);
        // Runs pending main-thread work before the controls are read.
        shadowOf(Looper.getMainLooper()).idle();
        layout_dinamico controles = forma.lprincipal;
        assertTrue(controles.getChildAt(0) instanceof FloatingActionButton);
        assertEquals("Juan", ((EditText) controles.getChildAt(1)).getText().toString());
        assertEquals("Datos adicionales", texto(controles, "Datos adicionales").getText().toString());
        assertTrue(((CheckBox) controles.getChildAt(4)).isChecked());
        assertTrue(controles.getChildAt(5) instanceof RadioGroup);
        assertEquals("Lima", ((Spinner) controles.getChildAt(6)).getSelectedItem());

        // EditTexts in layout order; index 1 is the second E field, which starts empty.
        List<EditText> campos = campos(controles);
        campos.get(1).requestFocus();
        // The voice button writes the recognized text into whichever field has focus, so focus is
        // set first.
        controles.getChildAt(0).performClick();
        Intent voz = shadowOf(actividad).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.getAction());
        shadowOf(actividad).receiveResult(voz, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("treinta"))));
        assertEquals("treinta", campos.get(1).getText().toString());
        // Reset to empty so the accepted value for this field is the empty case, not the dictated
        // text.
        campos.get(1).setText("");

        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Date fields are expected to hold today's date in dd/MM/yyyy, so the expected prefix is
        // built at run time.
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals("F01", valores[1]);
        // Values are joined with ';' in control order; C-typed values are wrapped in single
        // quotes, and the checkbox contributes 1 when checked.
        assertTrue(valores[0], valores[0].startsWith("'Juan';NADA;1;'Si';'Lima';'" + hoy));
    }

    @Test
    public void una_fecha_en_medio_un_control_n_y_una_entrada_corta_no_corren_los_valores() throws Exception {
        actividad_principal actividad = abrir_principal();
        final String[] valor = new String[1];
        metodoozp al_aceptar = new metodoozp(actividad) {
            @Override
            public void ejecutar_proceso() {
                valor[0] = m_parametro;
            }
        };
        // A leading N control, an entry with no '*' fields and a date between two text fields; the
        // expected value is 100, the quoted date, then the quoted name, each followed by ';', with
        // nothing added for the N control or the short entry.
        new w_interfazozp(actividad, "NADA*F02*Pago*0;N*x*x*N;E*100*Monto*N;corto;D*Fecha*x*D;E*Ana*Nombre*C", al_aceptar, 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(valor[0], valor[0].startsWith("100;'" + hoy) && valor[0].endsWith("';'Ana';"));
    }
}
