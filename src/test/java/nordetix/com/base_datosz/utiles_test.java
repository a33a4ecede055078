/*
 * Unit checks of the helpers the screens use, each built on the application context with no
 * activity or server. utiles turns server strings into datos_busqueda items or string rows.
 * tabla_dinamica fills a TableLayout whose link cells pass a target to a callback.
 * adaptador_datos_busqueda either adds a header row or wires an icon click to a callback.
 */
package nordetix.com.base_datosz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Las reglas en que se apoyan las pantallas: listas del servidor, tabla con enlaces y lista con cabecera. */
@RunWith(RobolectricTestRunner.class)
public class utiles_test {
    Context contexto = RuntimeEnvironment.getApplication();

    @Test
    public void datos_de_busqueda_toman_titulo_descripcion_y_clave_segun_el_formato() {
        // With format TTSS, the first two fields joined by a space form the title, the third is
        // the description, and the id is the text after the star of the last field, so K*8;K*9
        // gives 9. A record with too few fields becomes null but keeps its slot.
        datos_busqueda[] datos = utiles.f_retornar_datos_busqueda("Ana;0102;BDV Ahorro;K*7|corto;x|Luis;0134;BAN;K*8;K*9", "\\|", ";", 1, "TTSS");
        assertEquals(3, datos.length);
        assertEquals("Ana 0102", datos[0].getM_titulo());
        assertEquals("BDV Ahorro", datos[0].getM_descripcion());
        assertEquals("7", datos[0].getId_busqueda());
        // With 1 as the fourth argument, the item's type comes out as R.
        assertEquals("R", datos[0].getM_tipo());
        assertNull(datos[1]);
        assertEquals("9", datos[2].getId_busqueda());
        // Null input or a null format yields null, not an empty array.
        assertNull(utiles.f_retornar_datos_busqueda(null, "\\|", ";", 0, "TTSS"));
        assertNull(utiles.f_retornar_datos_busqueda("a;b;c", "\\|", ";", 0, null));
    }

    @Test
    public void la_cadena_de_datos_se_parte_en_registros_y_omite_los_vacios() {
        // Records split on '|' and then ';'; a record whose fields are all empty is dropped
        // instead of becoming a blank row.
        ArrayList<String[]> filas = utiles.f_procesar_cadena_datos("SABC1#f.jpg;2026-12-14|;;|x;y", "\\|", ";");
        assertEquals(2, filas.size());
        assertArrayEquals(new String[]{"SABC1#f.jpg", "2026-12-14"}, filas.get(0));
        assertArrayEquals(new String[]{"x", "y"}, filas.get(1));
        assertNull(utiles.f_procesar_cadena_datos(null, "\\|", ";"));
    }

    @Test
    public void la_tabla_enlaza_solo_destinos_validos_y_entrega_el_destino() {
        TableLayout layout = new TableLayout(contexto);
        tabla_dinamica tabla = new tabla_dinamica(layout, contexto);
        final String[] recibido = new String[1];
        tabla.setM_click(new metodoozp(null) {
            @Override
            public void ejecutar_proceso() {
                recibido[0] = m_parametro;
            }
        });
        // In link column 0, SABC1#ozp_1.jpg shows SABC1 and passes ozp_1.jpg to the callback on
        // click; SABC2#NADA and the one-field row SABC3#a.jpg keep their whole text.
        tabla.setColumna_link(0);
        tabla.anadir_cabecera(new String[]{"#", "Monto"});
        tabla.anadir_datos(new ArrayList<>(Arrays.asList(new String[]{"SABC1#ozp_1.jpg", "100"},
                new String[]{"SABC2#NADA", "50"}, new String[]{"SABC3#a.jpg"})));
        // One header row plus three data rows.
        assertEquals(4, layout.getChildCount());
        TextView enlace = tabla.getCell(1, 0);
        assertEquals("SABC1", enlace.getText().toString());
        enlace.performClick();
        assertEquals("ozp_1.jpg", recibido[0]);
        assertEquals("SABC2#NADA", tabla.getCell(2, 0).getText().toString());
        assertEquals("SABC3#a.jpg", tabla.getCell(3, 0).getText().toString());
        assertNull(tabla.getCell(3, 0).getTag());
        // A row shorter than the header gets empty cells, and getCell past the last row returns
        // null.
        assertEquals("", tabla.getCell(3, 1).getText().toString());
        assertNull(tabla.getCell(4, 0));
        // anadir_fila appends after the existing rows.
        tabla.anadir_fila(new String[]{"SABC4", "75"});
        assertEquals("SABC4", tabla.getCell(4, 0).getText().toString());
    }

    @Test
    public void el_adaptador_pone_la_cabecera_primero_o_el_icono_con_su_clic() {
        datos_busqueda cuenta = new datos_busqueda();
        cuenta.setM_titulo("Ana 0102");
        List<datos_busqueda> lista = Arrays.asList(cuenta);
        FrameLayout padre = new FrameLayout(contexto);

        // With a header text, the count is one more than the list, position 0 is the header view
        // without an icon, and list items start at position 1.
        adaptador_datos_busqueda con_cabecera = new adaptador_datos_busqueda(contexto, lista, "Seleccionar");
        assertEquals(2, con_cabecera.getCount());
        View cabecera = con_cabecera.getView(0, null, padre);
        assertEquals("Seleccionar", ((TextView) cabecera.findViewById(R.id.item_titulo)).getText().toString());
        assertNull(cabecera.findViewById(R.id.item_imagen));
        assertSame(cuenta, con_cabecera.getItem(1));

        final Object[] elegido = new Object[1];
        // With an icon name and a callback there is no header row, and clicking a row's icon
        // passes that row's item to the callback through getM_objeto.
        adaptador_datos_busqueda con_icono = new adaptador_datos_busqueda(contexto, lista, "editar32", new metodoozp(null) {
            @Override
            public void ejecutar_proceso() {
                elegido[0] = getM_objeto();
            }
        });
        assertEquals(1, con_icono.getCount());
        con_icono.getView(0, null, padre).findViewById(R.id.item_imagen).performClick();
        assertSame(cuenta, elegido[0]);
    }
}
