/*
 * Exercises four menu screens of actividad_principal end to end, against a local servidor_movilz
 * that is started and logged into before each test. Each screen is opened by clicking its menu
 * item and taking the view of the fragment placed in layout_aprincipal. Results that depend on the
 * server are awaited with esperar and esperar_aviso rather than asserted at once. The cases cover:
 * editing the user's data and logging back in with the new password; adding and editing receiving
 * accounts; creating a request with a photo voucher and checking the stored row; and searching the
 * history table.
 */
package nordetix.com.base_datosz;

import static nordetix.com.base_datosz.ayuda_pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;

import servicio_movilz.servidor_movilz;

/** Las cuatro pantallas del menu, como las usa el usuario, contra el servidor de reemplazo. */
@RunWith(RobolectricTestRunner.class)
public class pantallas_test {
    servidor_movilz servidor;
    actividad_principal actividad;

    @Before
    public void iniciar() throws Exception {
        servidor = iniciar_servidor();
        // ingresar logs in and returns the main activity, so every test starts from a logged-in
        // user.
        actividad = ingresar();
    }

    @After
    public void detener() throws Exception {
        servidor.detener();
    }

    /**
     * Clicks the menu item, idles the main looper so the fragment transaction is done, and returns
     * the view of the fragment now in layout_aprincipal.
     */
    private View abrir(int opcion_menu) {
        shadowOf(actividad).clickMenuItem(opcion_menu);
        shadowOf(Looper.getMainLooper()).idle();
        return actividad.getSupportFragmentManager().findFragmentById(R.id.layout_aprincipal).getView();
    }

    @Test
    public void mis_datos_muestra_y_graba_los_datos_del_usuario() throws Exception {
        // The fields start filled from the logged-in user's stored data.
        View vista = abrir(R.id.iddatosu);
        assertEquals("ana", ((EditText) vista.findViewById(R.id.uusuario)).getText().toString());
        assertTrue(((Spinner) vista.findViewById(R.id.utdocumento)).getSelectedItem().toString().startsWith("CEX"));
        assertEquals("2-Interbank", ((Spinner) vista.findViewById(R.id.ubancos)).getSelectedItem());

        // Saving checks in order: first that both passwords match, then that the password is
        // longer than 5 characters, so the 5-letter one below is refused.
        escribir(vista, R.id.uclave, "nueva123");
        escribir(vista, R.id.uclave1, "nueva124");
        vista.findViewById(R.id.baceptar).performClick();
        esperar_aviso("Las contraseñas deben ser iguales");
        escribir(vista, R.id.uclave, "corta");
        escribir(vista, R.id.uclave1, "corta");
        vista.findViewById(R.id.baceptar).performClick();
        esperar_aviso("mayor de 5 caracteres");

        escribir(vista, R.id.uclave, "nueva123");
        escribir(vista, R.id.uclave1, "nueva123");
        escribir(vista, R.id.uusuario, "ana.p");
        escribir(vista, R.id.utelefono, "+51 911222333");
        ((Spinner) vista.findViewById(R.id.ubancos)).setSelection(2);
        vista.findViewById(R.id.baceptar).performClick();
        esperar_aviso("Se grabaron los datos del usuario");
        assertEquals("+51 911222333", actividad.dusuario.getTelefono());
        assertEquals("3", actividad.dusuario.getBanco());

        // Logging out and back in with the new user name and password shows that the change
        // reached the server, not only the in-memory user.
        shadowOf(actividad).clickMenuItem(R.id.idcerrar);
        shadowOf(Looper.getMainLooper()).idle();
        llenar_ingreso("ana.p", "nueva123");
        esperar(() -> actividad.m_usuario != null);
        assertEquals("+51 911222333", actividad.dusuario.getTelefono());
    }

    /**
     * Opens the accounts screen, waits for the list to arrive, and then measures and lays out the
     * ListView by hand; without a layout pass a ListView creates no row views for getChildAt to
     * return.
     */
    private ListView lista_de_cuentas() throws InterruptedException {
        LinearLayout lista = abrir(R.id.idcuentas).findViewById(R.id.lista_general);
        esperar(() -> lista.getChildCount() > 0);
        ListView cuentas = (ListView) lista.getChildAt(0);
        cuentas.measure(0, 0);
        cuentas.layout(0, 0, 720, 1000);
        return cuentas;
    }

    @Test
    public void cuentas_receptoras_se_listan_se_agregan_y_se_editan() throws Exception {
        ListView cuentas = lista_de_cuentas();
        assertEquals(2, cuentas.getAdapter().getCount());
        // Each title is the holder's name and the account number joined by a space.
        assertEquals("Carlos Gómez 01020123456789012345", ((datos_busqueda) cuentas.getAdapter().getItem(0)).getM_titulo());

        ((View) actividad.findViewById(R.id.text_titulofra)).performClick();
        // Clicking the fragment title opens the new-account dialog.
        AlertDialog nueva = (AlertDialog) dialogo();
        View campos_nueva = nueva.getWindow().getDecorView();
        // The dialog checks one field per click: a short account number, then a one-word holder
        // name, then a refused email. Between attempts the same field views are refilled and the
        // same dialog's button is clicked again.
        escribir(campos_nueva, R.id.edit_cuenta, "0105");
        nueva.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Debe especifiar una cuenta correcta");
        escribir(campos_nueva, R.id.edit_cuenta, "01051111222233334444");
        escribir(campos_nueva, R.id.edit_titular, "Pedro");
        nueva.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("nombre de titular");
        escribir(campos_nueva, R.id.edit_titular, "Pedro Pérez");
        escribir(campos_nueva, R.id.edit_correo, "p@x.ve");
        nueva.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Debe especifiar un correo");
        escribir(campos_nueva, R.id.edit_correo, "pedro@correo.ve");
        ((Spinner) nueva.findViewById(R.id.spinner_banco)).setSelection(2);
        nueva.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Se crearon los datos de forma correcta");

        // The list is reopened so the new row comes from the server; the third item's description
        // is the bank code and account type joined by a space.
        cuentas = lista_de_cuentas();
        assertEquals(3, cuentas.getAdapter().getCount());
        assertEquals("MER Ahorro", ((datos_busqueda) cuentas.getAdapter().getItem(2)).getM_descripcion());

        // The edit icon on the first row opens an edit dialog filled with that account's data, so
        // the test waits until the holder field exists.
        cuentas.getChildAt(0).findViewById(R.id.item_imagen).performClick();
        esperar(() -> dialogo().findViewById(R.id.edit_titular) != null);
        AlertDialog editar = (AlertDialog) dialogo();
        assertEquals("Carlos Gómez", ((EditText) editar.findViewById(R.id.edit_titular)).getText().toString());
        assertEquals("BDV-Banco de Venezuela", ((Spinner) editar.findViewById(R.id.spinner_banco)).getSelectedItem());
        assertEquals("V-Venezolano", ((Spinner) editar.findViewById(R.id.spinner_tdocumento)).getSelectedItem());
        escribir(editar.getWindow().getDecorView(), R.id.edit_titular, "Carlos Gómez Díaz");
        editar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Se grabaron los datos de forma correcta");
        cuentas = lista_de_cuentas();
        assertEquals("Carlos Gómez Díaz 01020123456789012345", ((datos_busqueda) cuentas.getAdapter().getItem(0)).getM_titulo());

        // la cuenta nueva se grabo sin documento y tambien se puede editar
        cuentas.getChildAt(2).findViewById(R.id.item_imagen).performClick();
        esperar(() -> dialogo().findViewById(R.id.edit_titular) != null
                && "Pedro Pérez".equals(((EditText) dialogo().findViewById(R.id.edit_titular)).getText().toString()));
    }

    @Test
    @Config(qualifiers = "es-rVE")
    public void una_solicitud_nueva_convierte_el_monto_y_se_registra_con_su_voucher() throws Exception {
        View vista = abrir(R.id.idnueva_solicitud);
        TextView tasa = vista.findViewById(R.id.ttasa_cambio);
        // The rate shown follows the selected radio button: 10.5 for rsab and 10.25 for rbad. The
        // destination amount is the origin amount times the current rate with two decimals, so 100
        // × 10.25 gives 1025.00.
        assertEquals("10.5", tasa.getText().toString());
        vista.findViewById(R.id.rbad).performClick();
        assertEquals("10.25", tasa.getText().toString());
        escribir(vista, R.id.smonto_origen, "100");
        assertEquals("1025.00", ((EditText) vista.findViewById(R.id.smonto_destino)).getText().toString());
        vista.findViewById(R.id.rsab).performClick();
        assertEquals("10.5", tasa.getText().toString());

        // Moving on is refused, in this order: for an empty amount, then a date whose month is 13,
        // then a date with a non-digit in the day.
        escribir(vista, R.id.smonto_origen, "");
        vista.findViewById(R.id.bsiguiente).performClick();
        esperar_aviso("El monto debe tener un valor");
        escribir(vista, R.id.smonto_origen, "100");
        escribir(vista, R.id.editDate, "15/13/2026");
        vista.findViewById(R.id.bsiguiente).performClick();
        esperar_aviso("mes errado");
        escribir(vista, R.id.editDate, "1a/12/2026");
        vista.findViewById(R.id.bsiguiente).performClick();
        esperar_aviso("La fecha no es correcta");
        escribir(vista, R.id.editDate, "15/12/2026");
        escribir(vista, R.id.soperacion, "OP-778899");

        // No camera runs: the test writes a small JPEG into the temporary photo file the activity
        // chose, then answers the camera intent with RESULT_OK.
        vista.findViewById(R.id.btomar_foto).performClick();
        try (FileOutputStream foto = new FileOutputStream(actividad.archivo_foto_temporal)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, foto);
        }
        shadowOf(actividad).receiveResult(shadowOf(actividad).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        vista.findViewById(R.id.bsiguiente).performClick();
        // The confirmation dialog appears asynchronously, hence the wait for its account spinner.
        esperar(() -> dialogo().findViewById(R.id.sp_cuentasd) != null);
        AlertDialog confirmar = (AlertDialog) dialogo();
        Spinner cuentas = confirmar.findViewById(R.id.sp_cuentasd);
        assertEquals(3, cuentas.getAdapter().getCount());
        // With rsab selected again the amount is 100 × 10.5 = 1050.00; the spinner has 3 entries,
        // and confirming with position 0 selected is refused.
        assertEquals("1050.00", ((TextView) confirmar.findViewById(R.id.textmontob)).getText().toString());
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar_aviso("Debera Seleccionar una cuenta bancaria destino");

        cuentas.setSelection(2);
        // The comment mixes a single quote, '&' and '+'; the database row must hold it exactly as
        // typed.
        escribir(confirmar.getWindow().getDecorView(), R.id.edit_comentarios, "Para O'Brien & hijos +1");
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String mensaje = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The reported number SABC3 matches the row with idremesa=3 queried below.
        assertTrue(mensaje, mensaje.contains("solicitud con número:SABC3"));
        // The server's upload folder is taken from the path it gives any file name; the wait ends
        // once it holds two files.
        File carpeta = servidor.archivo("x").getParent().toFile();
        esperar(() -> carpeta.list().length == 2);
        try (ResultSet remesa = servidor.conexion.createStatement().executeQuery(
                "SELECT referencia, comentarios, contravalor FROM remesas WHERE idremesa=3")) {
            assertTrue(remesa.next());
            assertEquals("OP-778899", remesa.getString(1));
            assertEquals("Para O'Brien & hijos +1", remesa.getString(2));
            assertEquals("1050.00", remesa.getString(3));
        }
    }

    /**
     * Clears the table first and waits for more than the header row, so rows left from an earlier
     * search cannot satisfy the wait.
     */
    private TableLayout buscar(View vista) throws InterruptedException {
        TableLayout tabla = vista.findViewById(R.id.ltablad);
        tabla.removeAllViews();
        vista.findViewById(R.id.imageButton1).performClick();
        esperar(() -> tabla.getChildCount() > 1);
        return tabla;
    }

    /**
     * Row 0 is the header, so data rows start at 1.
     */
    private static TextView celda(TableLayout tabla, int fila, int columna) {
        return (TextView) ((TableRow) tabla.getChildAt(fila)).getChildAt(columna);
    }

    @Test
    public void el_historico_busca_abre_el_voucher_y_muestra_el_motivo_de_anulacion() throws Exception {
        View vista = abrir(R.id.idhistorico_solicitud);
        // A date without a year is refused with a message.
        escribir(vista, R.id.fechai, "01/12");
        vista.findViewById(R.id.imageButton1).performClick();
        esperar_aviso("La fecha debe llenarse correctamente");
        escribir(vista, R.id.fechai, "01/01/2026");
        TableLayout tabla = buscar(vista);
        assertEquals(2, tabla.getChildCount());
        TextView numero = celda(tabla, 1, 0);
        assertEquals("SABC1", numero.getText().toString());
        // Clicking a request number ends in an ACTION_VIEW intent for a JPEG served by the app's
        // FileProvider; it is started asynchronously, hence the wait.
        numero.performClick();
        esperar(() -> shadowOf(actividad).peekNextStartedActivity() != null);
        Intent ver = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("image/jpg", ver.getType());
        assertEquals("nordetix.com.base_datosz.fileprovider", ver.getData().getAuthority());

        ((Spinner) vista.findViewById(R.id.sp_status)).setSelection(0);
        tabla = buscar(vista);
        assertEquals("anulada", celda(tabla, 1, 6).getText().toString());
        celda(tabla, 1, 6).performClick();
        esperar_aviso("El motivo de anulación es:Voucher ilegible");
    }
}
