package nordetix.com.base_datosz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import servicio_movilz.servidor_movilz;

/**
 * Arranque de la app como lo haria el telefono: el servidor de reemplazo, la pantalla inicial
 * y, 2 s despues, la actividad que esta abre. Imprime la pantalla y la guarda en target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ejemplo_inicio {

    @Test
    public void iniciar() throws Exception {
        servidor_movilz servidor = ayuda_pruebas.iniciar_servidor();
        pantalla_inicial splash = Robolectric.buildActivity(pantalla_inicial.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        System.out.println("pantalla_inicial abrio " + siguiente.getComponent().getClassName() + " y se cerro: " + splash.isFinishing());

        actividad_principal principal = Robolectric.buildActivity(actividad_principal.class, siguiente).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("En pantalla: " + principal.getClass().getSimpleName() + " '" + principal.getTitle() + "'");
        Dialog dialogo = ShadowDialog.getLatestDialog();
        System.out.println("Dialogo:");
        imprimir(dialogo.getWindow().getDecorView());

        View pantalla = principal.getWindow().getDecorView();
        View ventana = dialogo.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(imagen);
        pantalla.draw(lienzo);
        lienzo.translate((pantalla.getWidth() - ventana.getWidth()) / 2f, (pantalla.getHeight() - ventana.getHeight()) / 2f);
        ventana.draw(lienzo);
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Imagen de la pantalla: target/pantalla.png");
        servidor.detener();
    }

    private static void imprimir(View vista) {
        if (vista instanceof TextView && vista.isShown()) {
            TextView texto = (TextView) vista;
            System.out.println("  " + vista.getClass().getSimpleName() + ": '" + texto.getText() + "'"
                    + (texto.getHint() != null ? " (" + texto.getHint() + ")" : ""));
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
