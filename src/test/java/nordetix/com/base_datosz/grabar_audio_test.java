/*
 * Drives the grabar_audio screen under Robolectric against a local servidor_movilz that is started
 * before each test and stopped after it. The first test walks the buttons in the order record,
 * stop, play and send. At each step it checks the microphone icon and which buttons are enabled,
 * then checks that the server holds the same bytes and that the local file is gone. The second
 * test feeds speech-recognition results back to the screen and checks how the dictated text is
 * merged into the note, depending on the checkbox.
 */
package nordetix.com.base_datosz;

import static nordetix.com.base_datosz.ayuda_pruebas.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import servicio_movilz.servidor_movilz;

@RunWith(RobolectricTestRunner.class)
public class grabar_audio_test {
    /**
     * Started in iniciar and stopped in detener for every test, so it is only valid inside a test
     * method.
     */
    servidor_movilz servidor;
    grabar_audio pantalla;

    @Before
    public void iniciar() throws Exception {
        servidor = iniciar_servidor();
        // The screen reads its settings from the PARAMETROS_AUDIO extra: the server base address
        // from resources followed by star-separated fields.
        Intent inicio = new Intent().putExtra("PARAMETROS_AUDIO",
                servidor_app() + "*sistema*llave*356938035643809");
        // setup() runs create, start and resume, so the buttons exist and have their listeners
        // before any test clicks them.
        pantalla = Robolectric.buildActivity(grabar_audio.class, inicio).setup().get();
    }

    @After
    public void detener() throws Exception {
        servidor.detener();
    }

    private String servidor_app() {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.servidor_app);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, which is how the tests
     * tell micro1, micro2 and micro3 apart.
     */
    private int icono() {
        return shadowOf(((ImageView) pantalla.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void graba_detiene_reproduce_y_envia_la_nota_de_voz() throws Exception {
        // button19 starts recording: the icon must switch to micro2 and button19 must be disabled
        // while recording.
        pantalla.findViewById(R.id.button19).performClick();
        assertEquals(R.drawable.micro2, icono());
        assertFalse(pantalla.findViewById(R.id.button19).isEnabled());
        // The shadowed recorder writes nothing, so the test puts known bytes into the screen's
        // archivo itself; these are the bytes the server must hold at the end.
        byte[] grabacion = "bytes de una grabacion AMR-WB".getBytes();
        Files.write(pantalla.archivo.toPath(), grabacion);

        // button20 stops recording, which restores micro1 and re-enables button19.
        pantalla.findViewById(R.id.button20).performClick();
        assertEquals(R.drawable.micro1, icono());
        assertTrue(pantalla.findViewById(R.id.button19).isEnabled());

        // ShadowMediaPlayer only plays data sources it has been given media info for; this
        // registers the recorded file with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pantalla.archivo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        pantalla.findViewById(R.id.button21).performClick();
        assertEquals(R.drawable.micro3, icono());
        assertFalse(pantalla.findViewById(R.id.button20).isEnabled());
        // Advancing the main looper by 2 seconds goes past the 1000 ms duration, so playback
        // completes and button20 is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pantalla.findViewById(R.id.button20).isEnabled());

        // The send control is found by its visible text instead of an id.
        texto(pantalla.getWindow().getDecorView(), "Enviar").performClick();
        esperar_aviso("Archivo enviado OK");
        // The upload is stored under the local file's name; after the OK notice the local copy
        // must be deleted and the screen finishing.
        assertArrayEquals(grabacion, Files.readAllBytes(servidor.archivo(pantalla.archivo.getName())));
        assertFalse(pantalla.archivo.exists());
        assertTrue(pantalla.isFinishing());
    }

    /**
     * Clicks the fab, checks that it started speech recognition, and answers with two candidates;
     * the assertions below expect only the first one to be used.
     */
    private void dictar(String texto) {
        pantalla.findViewById(R.id.fab).performClick();
        Intent voz = shadowOf(pantalla).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.getAction());
        Intent resultado = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(texto, "otra")));
        shadowOf(pantalla).receiveResult(voz, Activity.RESULT_OK, resultado);
    }

    @Test
    public void el_dictado_agrega_o_reemplaza_el_texto_segun_la_casilla() {
        EditText nota = pantalla.findViewById(R.id.editText2);
        nota.setText("Hola");
        dictar("envio cien soles");
        // With the checkbox clear, dictation is appended after the existing text on a new line;
        // once it is checked, dictation replaces the text.
        assertEquals("Hola\nenvio cien soles", nota.getText().toString());
        ((CheckBox) pantalla.findViewById(R.id.checkBox)).setChecked(true);
        dictar("solo esto");
        assertEquals("solo esto", nota.getText().toString());
    }
}
