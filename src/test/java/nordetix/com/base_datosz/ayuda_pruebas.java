package nordetix.com.base_datosz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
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
}
