package nordetix.com.base_datosz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servicio_movilz.servidor_movilz;

/** Ayudas de las pruebas: el servidor de reemplazo en la direccion de la app y la espera de respuestas. */
public class ayuda_pruebas {

    public static servidor_movilz iniciar_servidor() throws Exception {
        String direccion = RuntimeEnvironment.getApplication().getString(R.string.servidor_app);
        return new servidor_movilz(URI.create(direccion).getPort());
    }

    /** Procesa el hilo principal hasta que la condicion se cumpla (las peticiones corren en otro hilo). */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("la condicion no se cumplio a tiempo", condicion.getAsBoolean());
    }

    public static void esperar_aviso(String texto) throws InterruptedException {
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(texto));
    }

    /** Los campos de texto de una vista, en orden. */
    public static List<EditText> campos(View raiz) {
        List<EditText> lista = new ArrayList<>();
        if (raiz instanceof EditText) {
            lista.add((EditText) raiz);
        } else if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                lista.addAll(campos(((ViewGroup) raiz).getChildAt(i)));
            }
        }
        return lista;
    }

    public static void escribir(View vista, int id, String texto) {
        ((EditText) vista.findViewById(id)).setText(texto);
    }

    /** La primera vista de texto que muestra ese texto. */
    public static TextView texto(View raiz, String contenido) {
        if (raiz instanceof TextView && ((TextView) raiz).getText().toString().contains(contenido)) {
            return (TextView) raiz;
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                TextView hallado = texto(((ViewGroup) raiz).getChildAt(i), contenido);
                if (hallado != null) {
                    return hallado;
                }
            }
        }
        return null;
    }

    public static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Llena el formulario de ingreso que esta en pantalla y pulsa Aceptar. */
    public static void llenar_ingreso(String usuario, String clave) {
        AlertDialog formulario = (AlertDialog) dialogo();
        List<EditText> lista = campos(formulario.getWindow().getDecorView());
        lista.get(0).setText(usuario);
        lista.get(1).setText(clave);
        formulario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static actividad_principal abrir_principal() throws Exception {
        // FileProvider guarda sus carpetas en un campo estatico, y cada prueba de Robolectric tiene otras
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        actividad_principal actividad = Robolectric.buildActivity(actividad_principal.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return actividad;
    }

    /** Abre la actividad principal e ingresa con el usuario de prueba del servidor de reemplazo. */
    public static actividad_principal ingresar() throws Exception {
        actividad_principal actividad = abrir_principal();
        llenar_ingreso(servidor_movilz.USUARIO_PRUEBA, servidor_movilz.CLAVE_PRUEBA);
        esperar(() -> actividad.m_usuario != null);
        return actividad;
    }
}
