/*
 * Calls the app's request classes directly against a local servidor_movilz, with a bare Activity
 * as context: Peticion_Servidor1, enviar_archivo and recibir_archivo. Each request reports through
 * a metodoozp subclass that sets a flag. The tests poll that flag with esperar before reading the
 * reply with getParametro. Covered are a byte-exact file round trip, ERROR replies for a missing
 * file and a closed port, SQL sentences sent through the server that change the account list, and
 * verificar_host deferring to the verifier installed before it.
 */
package nordetix.com.base_datosz;

import static nordetix.com.base_datosz.ayuda_pruebas.esperar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.Channels;
import java.nio.file.Files;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import servicio_movilz.servidor_movilz;

/** Las clases de peticion de la app contra el servidor de reemplazo. */
@RunWith(RobolectricTestRunner.class)
public class peticiones_servidor_test {
    servidor_movilz servidor;
    Activity actividad;
    String direccion;

    /** Guarda la respuesta que recibe la app. */
    static class respuesta extends metodoozp {
        /**
         * Set by ejecutar_proceso; the reply text is read afterwards through getParametro.
         */
        boolean recibida = false;

        respuesta() {
            super(null);
        }

        @Override
        public void ejecutar_proceso() {
            recibida = true;
        }
    }

    @Before
    public void iniciar() throws Exception {
        servidor = ayuda_pruebas.iniciar_servidor();
        actividad = Robolectric.buildActivity(Activity.class).setup().get();
        direccion = actividad.getString(R.string.servidor_app);
    }

    @After
    public void detener() throws Exception {
        servidor.detener();
    }

    /**
     * Posts the parameters to the serviciom endpoint, waits for the callback, and returns the raw
     * reply text.
     */
    private String pedir(String parametros) throws InterruptedException {
        respuesta r = new respuesta();
        Peticion_Servidor1 peticion = new Peticion_Servidor1(direccion + "/servicio_movilz/serviciom", parametros, actividad);
        peticion.Set_metodo_final(r);
        peticion.ejecutar_peticion();
        esperar(() -> r.recibida);
        return r.getParametro();
    }

    @Test
    public void un_archivo_enviado_se_recibe_igual() throws Exception {
        // 7 is odd, so i*7 cast to byte runs through all 256 byte values in every 256 bytes, and a
        // changed byte value cannot go unnoticed.
        byte[] contenido = new byte[5000];
        for (int i = 0; i < contenido.length; i++) {
            contenido[i] = (byte) (i * 7);
        }
        File origen = File.createTempFile("voucher", ".jpg");
        Files.write(origen.toPath(), contenido);

        enviar_archivo envio = new enviar_archivo(actividad, direccion, 0);
        // The name the server stores the upload under; the download below asks for the same name.
        envio.m_nombre_archivoz = "ozp_prueba.jpg";
        respuesta enviado = new respuesta();
        envio.SetMetodo(enviado);
        envio.ejecutar_peticion(origen.getAbsolutePath());
        esperar(() -> enviado.recibida);
        assertTrue(enviado.getParametro(), enviado.getParametro().contains("Proceso OK"));

        respuesta recibido = new respuesta();
        new recibir_archivo(actividad, direccion, "ozp_prueba.jpg", recibido).ejecutar_peticion();
        esperar(() -> recibido.recibida);
        // recibir_archivo replies with the local path of the downloaded copy, which must match the
        // original byte for byte.
        assertArrayEquals(contenido, Files.readAllBytes(new File(recibido.getParametro()).toPath()));

        // un flujo que no sabe de antemano cuanto tiene (available() da 0) se envia entero
        enviar_archivo flujo = new enviar_archivo(actividad, direccion, 0);
        flujo.m_nombre_archivoz = "ozp_flujo.jpg";
        respuesta enviado_flujo = new respuesta();
        flujo.SetMetodo(enviado_flujo);
        flujo.ejecutar_peticion(Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(contenido))), "jpg");
        esperar(() -> enviado_flujo.recibida);
        assertArrayEquals(contenido, Files.readAllBytes(servidor.archivo("ozp_flujo.jpg")));
    }

    @Test
    public void los_fallos_de_envio_y_descarga_llegan_como_error() throws Exception {
        respuesta faltante = new respuesta();
        new recibir_archivo(actividad, direccion, "ozp_no_existe.jpg", faltante).ejecutar_peticion();
        esperar(() -> faltante.recibida);
        // A file the server does not have gives the reply ERROR.
        assertEquals("ERROR", faltante.getParametro());

        int puerto_libre;
        // Binding port 0 yields a free loopback port; closing it at once leaves nothing listening
        // there, so the upload cannot connect.
        try (ServerSocket libre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            puerto_libre = libre.getLocalPort();
        }
        File origen = File.createTempFile("voucher", ".jpg");
        Files.write(origen.toPath(), new byte[]{1, 2, 3});
        enviar_archivo envio = new enviar_archivo(actividad, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + puerto_libre, 0);
        envio.m_nombre_archivoz = "ozp_prueba.jpg";
        respuesta sin_servidor = new respuesta();
        envio.SetMetodo(sin_servidor);
        envio.ejecutar_peticion(origen.getAbsolutePath());
        esperar(() -> sin_servidor.recibida);
        assertEquals("ERROR", sin_servidor.getParametro());
    }

    @Test
    public void una_sentencia_cambia_la_lista_de_cuentas() throws Exception {
        // opcion=4 lists a user's accounts; the reply starts with OK_DATOS and the count, here 2.
        assertTrue(pedir("opcion=4&id_usuario=1").startsWith("OK_DATOS;2|"));

        String sentencia = "INSERT INTO beneficiarios(usuario,documento,titular,cuenta,codigo,tipo,email)"
                + " VALUES(1,'V555','Pedro Pérez','01051111222233334444','MER','Ahorro','pedro@correo.ve')";
        // The sentence is URL-encoded because its spaces, quotes, commas and accented letters
        // would otherwise break the form parameters.
        String resultado = pedir("opcion=5&sentencia=" + java.net.URLEncoder.encode(sentencia, "UTF-8"));
        // After the insert the list reports 3 accounts, and the new row carries K*3.
        assertEquals("OK_SENTENCIA|1;3", resultado);

        String lista = pedir("opcion=4&id_usuario=1");
        assertTrue(lista, lista.startsWith("OK_DATOS;3|") && lista.contains("Pedro Pérez;01051111222233334444;MER Ahorro;K*3"));
        // A failing sentence is answered with ERROR_DATOS followed by a code.
        assertTrue(pedir("opcion=5&sentencia=UPDATE tabla_inexistente SET x=1").startsWith("ERROR_DATOS|42102;"));
    }

    @Test
    public void verificar_host_instalado_consulta_al_verificador_anterior() {
        // The default verifier is JVM-wide state, so the original is put back in finally and later
        // tests see it unchanged.
        HostnameVerifier original = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, sesion) -> host.equals("servidor.confiable"));
        try {
            // como lo instalan enviar_archivo y recibir_archivo en cada peticion
            HttpsURLConnection.setDefaultHostnameVerifier(new verificar_host());
            // Installed twice in a row, as happens across requests; the answers must still match
            // the verifier set just before, which accepts one host and refuses another.
            HttpsURLConnection.setDefaultHostnameVerifier(new verificar_host());
            assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("servidor.confiable", null));
            assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("otro.servidor", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(original);
        }
    }
}
