/*
 * Checks the splash screen's timing on the main looper: the progress bar reads 0 at start and 190
 * after 400 ms. By 2 seconds in total, the screen has started actividad_principal and is
 * finishing.
 */
package nordetix.com.base_datosz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class pantalla_inicial_test {

    @Test
    public void la_pantalla_inicial_abre_la_principal_y_se_cierra() {
        pantalla_inicial splash = Robolectric.buildActivity(pantalla_inicial.class).setup().get();
        assertTrue(!splash.isFinishing());
        // la barra avanza mientras el hilo principal sigue libre
        android.widget.ProgressBar barra = splash.findViewById(R.id.progressBar);
        assertEquals(0, barra.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(190, barra.getProgress());

        // 1600 ms more brings the total to 2000 ms, by which point the next screen must have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(actividad_principal.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
