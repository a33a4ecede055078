package nordetix.com.base_datosz;

import static nordetix.com.base_datosz.ayuda_pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import servicio_movilz.servidor_movilz;

@RunWith(RobolectricTestRunner.class)
public class actividad_principal_test {
    servidor_movilz servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = iniciar_servidor();
    }

    @After
    public void detener() throws Exception {
        servidor.detener();
    }

    @Test
    public void ingresa_con_la_clave_correcta_y_recibe_sus_datos_y_tasas() throws Exception {
        actividad_principal actividad = ingresar();
        assertEquals("1", actividad.m_usuario);
        assertEquals("ana", actividad.dusuario.getUsuario());
        assertEquals("CEX", actividad.dusuario.getTipo_documento());
        assertEquals(10.5f, actividad.dusuario.getSab(), 0.001);
        assertEquals(9.75f, actividad.dusuario.getVed(), 0.001);
        // la clave va solo en el cuerpo de la peticion, no en la direccion
        assertEquals(java.util.Arrays.asList("opcion=1&usuario=ana"), servidor.consultas);
    }

    @Test
    public void una_clave_errada_lo_dice_y_vuelve_el_formulario() throws Exception {
        actividad_principal actividad = abrir_principal();
        Dialog primero = dialogo();
        llenar_ingreso("ana", "otra_clave");
        esperar_aviso("Usuario o contraseña incorrectos");
        assertNull(actividad.m_usuario);
        assertNotSame(primero, dialogo());
        assertTrue(dialogo().isShowing());
    }

    @Test
    public void cancelar_el_ingreso_cierra_la_app() throws Exception {
        actividad_principal actividad = abrir_principal();
        ((android.app.AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(actividad.isFinishing());
    }

    private void pedir_recuperacion(Dialog ingreso, String correo) {
        texto(ingreso.getWindow().getDecorView(), "¿Se te olvidó tu contraseña?").performClick();
        AlertDialog recuperar = (AlertDialog) dialogo();
        ((EditText) recuperar.findViewById(R.id.e_correo_recupera)).setText(correo);
        recuperar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void recuperar_la_clave_envia_el_correo_solo_a_un_usuario() throws Exception {
        abrir_principal();
        Dialog ingreso = dialogo();
        pedir_recuperacion(ingreso, "nadie@correo.pe");
        esperar_aviso("!ERROR! No se pudo enviar el correo");
        pedir_recuperacion(ingreso, "ana@correo.pe");
        esperar_aviso("Se envio el correo con los datos de recuperación");
        assertEquals("[ana@correo.pe]", servidor.correos_enviados.toString());
    }

    @Test
    public void un_usuario_registrado_puede_ingresar() throws Exception {
        actividad_principal actividad = abrir_principal();
        ((android.app.AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog registro = (AlertDialog) dialogo();
        String[] valores = {"luis", "Luis", "Rojas", "12345678", "999888777", "luis@correo.pe", "secreta1", "secreta2", "191999"};
        int i = 0;
        View formulario = registro.getWindow().getDecorView();
        for (EditText campo : campos(formulario)) {
            campo.setText(valores[i++]);
        }
        ((Spinner) registro.findViewById(R.id.utdocumento)).setSelection(2);
        registro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Las contraseñas deben ser iguales");
        escribir(formulario, R.id.uclave1, "secreta1");
        escribir(formulario, R.id.ucorreo, "luis.correo.pe");
        registro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Correo Incorrecto");
        escribir(formulario, R.id.ucorreo, "luis@correo.pe");
        escribir(formulario, R.id.uclave, "corta");
        escribir(formulario, R.id.uclave1, "corta");
        registro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("mayor de 5 caracteres");
        escribir(formulario, R.id.uclave, "secreta1");
        escribir(formulario, R.id.uclave1, "secreta1");
        registro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Usuario registrado");

        llenar_ingreso("luis", "secreta1");
        esperar(() -> actividad.m_usuario != null);
        assertEquals("Rojas", actividad.dusuario.getApellido());
        assertEquals("PAS", actividad.dusuario.getTipo_documento());
    }

    @Test
    public void cerrar_sesion_vuelve_al_formulario_de_ingreso() throws Exception {
        actividad_principal actividad = ingresar();
        shadowOf(actividad).clickMenuItem(R.id.idcuentas);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(actividad.getSupportFragmentManager().findFragmentById(R.id.layout_aprincipal) instanceof fra_cuentas_destinatarios);
        Dialog antes = dialogo();
        shadowOf(actividad).clickMenuItem(R.id.idcerrar);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(actividad.m_usuario);
        assertNull(actividad.getSupportFragmentManager().findFragmentById(R.id.layout_aprincipal));
        assertNotSame(antes, dialogo());
        assertTrue(dialogo().isShowing());
    }

    private static byte[] imagen_png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    @Test
    public void el_voucher_de_la_camara_o_la_galeria_se_muestra_en_la_solicitud() throws Exception {
        actividad_principal actividad = ingresar();
        shadowOf(actividad).clickMenuItem(R.id.idnueva_solicitud);
        shadowOf(Looper.getMainLooper()).idle();
        fra_solicitud solicitud = (fra_solicitud) actividad.getSupportFragmentManager().findFragmentById(R.id.layout_aprincipal);

        solicitud.getView().findViewById(R.id.btomar_foto).performClick();
        Intent camara = shadowOf(actividad).peekNextStartedActivityForResult().intent;
        assertNotNull(camara.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream foto = new FileOutputStream(actividad.archivo_foto_temporal)) {
            foto.write(imagen_png());
        }
        shadowOf(actividad).receiveResult(camara, Activity.RESULT_OK, null);
        assertNotNull(solicitud.imagen1.getDrawable());

        solicitud.imagen1.setImageDrawable(null);
        solicitud.getView().findViewById(R.id.bgaleria).performClick();
        Intent galeria = shadowOf(actividad).peekNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.getData());
        Uri elegida = Uri.parse("content://media/external/images/media/7");
        shadowOf(actividad.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(imagen_png()));
        shadowOf(actividad).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(elegida));
        assertNotNull(solicitud.imagen1.getDrawable());
        assertEquals("NADA", actividad.archivo_foto_temporal);
    }
}
