/*
 * Lists the user's past requests for a date range and a status, shown in a dynamic table. The date
 * fields start at thirty days ago and today, and the status spinner starts at its second entry.
 * The search button checks the dates and turns dd/MM/yyyy into yyyy-MM-dd. It then sends an
 * opcion=3 request whose callback splits the reply into rows and builds the styled table. Clicking
 * a link cell downloads and opens an attached file when the link column is 0. When the link column
 * is 6 (status anulada) it shows the text as the cancellation reason.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class fra_historico_solicitud extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private int m_opc=2;
    public static fra_historico_solicitud newInstance(String param1, String param2) {
        fra_historico_solicitud fragment = new fra_historico_solicitud();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public fra_historico_solicitud() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState)
    {
        LinearLayout lright = (LinearLayout)inflater.inflate(R.layout.fragmento_tabla_dinamica,container,false);
        // Captured by the reply callback. Each search rebuilds the table inside this layout.
        final TableLayout tbl=lright.findViewById(R.id.ltablad);
        final Context m_context=((actividad_principal)getActivity()).m_context;
        final String xservidor=((actividad_principal)getActivity()).servidor_app;
        final String usuario=((actividad_principal)getActivity()).m_usuario;
        final MaskedEditText fechai=lright.findViewById(R.id.fechai);
        final MaskedEditText fechaf=lright.findViewById(R.id.fechaf);
        final Spinner sp_status=lright.findViewById(R.id.sp_status);
        ImageButton ibutton=lright.findViewById(R.id.imageButton1);
        ibutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built again on every click. It reads the status spinner when the reply arrives,
                // not when the request is sent.
                metodoozp proceso_listado=new metodoozp(m_context) {
                    @Override
                    public void ejecutar_proceso()
                    {
                        // The reply's payload is whatever follows the first '|'. If there is no
                        // '|', indexOf gives -1 and the whole reply is used.
                        int posfin_cabecera=m_parametro.indexOf("|",0);
                        String parametro1=m_parametro.substring(posfin_cabecera+1);
                        tabla_dinamica tabla1=new tabla_dinamica(tbl,m_context);
                        String[] encabezado1={"       #       ","    Fecha    ","     Tipo    "," Monto ","  Tasa  ","Contravalor","     Status    ","  Detalle  "};

                        // Split on the '|' and ';' separators. When the result is null the
                        // callback stops and the previous table stays on screen.
                        ArrayList<String[]> datosl=utiles.f_procesar_cadena_datos(parametro1,"\\|",";");
                        if(datosl!=null)
                        {
                            // Receives in m_parametro the value the table passes on a click. With
                            // link column 0 it is downloaded through recibir_archivo, and with 6
                            // it is shown as text.
                            metodoozp proceso_clik_celda=new metodoozp(m_context) {
                                @Override
                                public void ejecutar_proceso()
                                {
                                    if(m_parametro!=null)
                                    {
                                        // Runs after the download, with m_parametro holding the
                                        // local path of the received file.
                                        metodoozp proceso_archivo=new metodoozp(m_context) {
                                            @Override
                                            public void ejecutar_proceso()
                                            {
                                                String xarchivo=m_parametro;
                                                try
                                                {
                                                    File myFile=new File(xarchivo);
                                                    Intent intent=new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    // FileProvider needs this authority to match a
                                                    // provider declared by the app. A file outside its
                                                    // configured paths throws, and the catch turns that
                                                    // into a toast.
                                                    Uri apkURI = FileProvider.getUriForFile(
                                                            m_context,
                                                            "nordetix.com.base_datosz.fileprovider", myFile);
                                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    // Matching is case-insensitive through toUpperCase.
                                                    // If a name contains more than one of these
                                                    // extensions, the last matching check decides the
                                                    // type.
                                                    if(xarchivo.toUpperCase().contains(".JPG"))
                                                        intent.setDataAndType(apkURI,"image/jpg");
                                                    if(xarchivo.toUpperCase().contains(".MP4"))
                                                        intent.setDataAndType(apkURI,"video/mp4");
                                                    if(xarchivo.toUpperCase().contains(".3GP"))
                                                        intent.setDataAndType(apkURI,"audio/3gp");
                                                    fra_historico_solicitud.this.startActivity(intent);


                                                }
                                                catch (Exception ex)
                                                {
                                                    System.out.println("Error Abrindo archivo "+xarchivo+" Error:"+ex.getMessage());
                                                    Toast.makeText((Context)PPadre,"Error Abrindo archivo "+xarchivo+" Error:"+ex.getMessage(),Toast.LENGTH_LONG).show();
                                                }


                                            }
                                        };

                                        // The link column set at reply time decides what a click
                                        // does.
                                        if(tabla1.getColumna_link()==0)
                                        {
                                            // Descargar el archivo y abrirlo al terminar
                                            recibir_archivo archivo=new recibir_archivo(m_context,xservidor,m_parametro,proceso_archivo);
                                            archivo.ejecutar_peticion();
                                        }
                                        else
                                            if (tabla1.getColumna_link()==6)
                                                Toast.makeText((Context)PPadre,"El motivo de anulación es:"+m_parametro,Toast.LENGTH_LONG).show();
                                    }

                                }
                            };
                            tabla1.setM_click(proceso_clik_celda);
                            // Header and alternating row colours, fonts and margins must be set
                            // before anadir_cabecera and anadir_datos draw the rows.
                            tabla1.setColor_textoc(Color.parseColor("#033510"));
                            tabla1.setColor_fondoc(Color.parseColor("#A6DCCE"));
                            tabla1.setFlag_negrita_cabecera(true);
                            tabla1.setTamano_letrac(17);
                            tabla1.setColor_fondo(Color.WHITE);
                            tabla1.setColor_fondo1(Color.parseColor("#F2FAF0"));
                            tabla1.setColor_texto(Color.BLACK);
                            tabla1.setTamano_letra(12);
                            // Compared exactly, so only the entry anulada switches the link to
                            // column 6, which holds the cancellation reason.
                            if(sp_status.getSelectedItem().toString().equals("anulada"))
                                tabla1.setColumna_link(6);
                            else
                                tabla1.setColumna_link(0);

                            tabla1.setMargen_columna(3);
                            tabla1.setMargen_fila(9);
                            // Clears the previous result so repeated searches replace the table
                            // instead of appending to it.
                            tabla1.m_layout.removeAllViews();
                            tabla1.anadir_cabecera(encabezado1);
                            tabla1.anadir_datos(datosl);
                        }
                    }
                };
                // las fechas se leen como dd/MM/yyyy
                if (fechai.length() < 10 || fechaf.length() < 10) {
                    Toast.makeText(m_context, "La fecha debe llenarse correctamente ", Toast.LENGTH_LONG).show();
                    return;
                }
                String cfechai=fechai.getText().toString();
                // Characters 0-1 are the day, 3-4 the month and 6 onward the year. They are
                // reordered into year-month-day for the server.
                cfechai=cfechai.substring(6)+"-"+cfechai.substring(3,5)+"-"+cfechai.substring(0,2);

                String cfechaf=fechaf.getText().toString();
                String sdia=cfechaf.substring(0,2);
                cfechaf=cfechaf.substring(6)+"-"+cfechaf.substring(3,5)+"-"+sdia;
                String xoperador=((actividad_principal)m_context).m_usuario;
                // The operator is read from the activity at click time, so a cleared session is
                // caught here before the request is built.
                if(xoperador==null) {
                    Toast.makeText(m_context, "El usuario es nulo volver a ingresar", Toast.LENGTH_LONG).show();
                    return;
                }
                if(sp_status.getSelectedItem()==null)
                {
                    Toast.makeText(m_context, "Debe seleccionar el status para el reporte", Toast.LENGTH_LONG).show();
                    return;
                }
                // Status and dates are appended without URL encoding, so their text goes into the
                // query as is.
                String url=xservidor+"/servicio_movilz/serviciom?opcion=3"+"&id_usuario="+xoperador+"&fechai="+cfechai+"&fechaf="+cfechaf+"&status="+sp_status.getSelectedItem().toString();
                String parametros="opcion=3"+"&id_usuario="+usuario+"&fechai="+cfechai+"&fechaf="+cfechaf+"&status="+sp_status.getSelectedItem().toString();

                System.out.println(url);
                Peticion_Servidor1 obtener_despacho=new Peticion_Servidor1(url,parametros,m_context);
                // The listing callback is attached before the request runs, so the reply is handed
                // to it.
                obtener_despacho.Set_metodo_final(proceso_listado);
                obtener_despacho.ejecutar_peticion();
            }
        });

        // The defaults cover the thirty days up to today, in the same dd/MM/yyyy form the search
        // button parses. The status spinner then starts at index 1.
        LocalDate today=LocalDate.now();
        LocalDate last30=today.minusDays(30);
        String cdia="*"+today.getDayOfMonth();
        String cmes1="*"+today.getMonthValue();
        String canio1="*"+today.getYear();
        DateTimeFormatter formato1=DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String cfechai=last30.format(formato1);
        String cfechaf=today.format(formato1);

        fechai.setText(cfechai);
        fechaf.setText(cfechaf);

        // Seleccionar el status por defecto
        sp_status.setSelection(1);

        return lright;
    }


}
