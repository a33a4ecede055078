/*
 * Builds the remittance request screen: the user picks a rate type, enters an amount, date, bank
 * and reference, and attaches a voucher picture from the camera or the gallery. The rate type sets
 * the rate field and the destination amount, which is recomputed on each edit of the origin
 * amount. Pressing next validates the input, then asks the server for the client's accounts and
 * shows a confirmation dialog built from them. Accepting that dialog uploads the picture if there
 * is one, then sends an INSERT for the remesas table as a URL-encoded request. The host activity
 * must be actividad_principal, since it holds the user, context, server address and temporary
 * photo path shared with this fragment.
 */
package nordetix.com.base_datosz;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class fra_solicitud extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments bundle in onCreate; they stay null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Replaced in onCreateView by the host activity's dusuario; its getSab/getBad/getCod/getVed
     * values are the four rates used for display and conversion.
     */
    datos_usuarios dato1=new datos_usuarios();
    /**
     * Picture view for the voucher; it is null until onCreateView runs, and on accept a non-null
     * drawable is what triggers the upload.
     */
    ImageView imagen1=null;
    /**
     * Code of the selected rate type, kept in step with the radio listeners; it starts as SAB to
     * match the initial rate text, and gets a trailing C when written to the codigotasa column and
     * in the success message.
     */
    String m_operacion="SAB";

    public fra_solicitud() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * fra_solicitud using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment fra_solicitud.
     */
    public static fra_solicitud newInstance(String param1, String param2) {
        // Packs both values into the arguments bundle so they survive fragment re-creation and are
        // read back in onCreate.
        fra_solicitud fragment = new fra_solicitud();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.fragmento_solicitud, container, false);

        // Each cast to actividad_principal throws ClassCastException if the fragment is hosted
        // elsewhere. The shared photo path is reset to the NADA marker on each view creation, so
        // an old camera file is not sent with a new request.
        dato1=((actividad_principal)getActivity()).dusuario;
        final String m_usuario=((actividad_principal)getActivity()).m_usuario;
        final Context m_context=((actividad_principal)getActivity()).m_context;
        final String xservidor=((actividad_principal)getActivity()).servidor_app;
        ((actividad_principal)getActivity()).archivo_foto_temporal="NADA";

        final Button tomarf,bgaleria,bsiguiente;
        tomarf=v.findViewById(R.id.btomar_foto);
        bgaleria=v.findViewById(R.id.bgaleria);
        bsiguiente=v.findViewById(R.id.bsiguiente);

        final RadioGroup  g_solicitud=v.findViewById(R.id.gradio_solicitud);

        final RadioButton rsab=v.findViewById(R.id.rsab);
        final RadioButton rbad=v.findViewById(R.id.rbad);
        final RadioButton rcod=v.findViewById(R.id.rcod);
        final RadioButton rved=v.findViewById(R.id.rved);

        final TextView tasac=v.findViewById(R.id.ttasa_cambio);
        final EditText smonto_origen=v.findViewById(R.id.smonto_origen);
        final EditText smonto_destino=v.findViewById(R.id.smonto_destino);
        final EditText fecha_operacion=v.findViewById(R.id.editDate);
        final Spinner sbanco=v.findViewById(R.id.sbancos);
        final EditText operacion=v.findViewById(R.id.soperacion);

        imagen1=v.findViewById(R.id.imagenc);

        // Each bank entry must hold a code before a hyphen, because the accept handler keeps only
        // the text before the first hyphen as the bank code.
        final String array_banco[]=((actividad_principal)getActivity()).f_retornar_listas(2);
        ArrayAdapter<String> adapter_banco=
                new ArrayAdapter<String>(m_context,android.R.layout.simple_list_item_1,array_banco);
        sbanco.setAdapter(adapter_banco);

        // Only the origin amount is filtered; the destination amount is filled by code.
        InputFilter[] filtro_numero=new InputFilter[1];
        filtro_numero[0]=new filtro_numeros();
        smonto_origen.setFilters(filtro_numero);

        // Rate listeners and the conversion watcher are attached only when user data exists;
        // otherwise the rate text keeps its layout value and the destination amount is never
        // computed.
        if (dato1 !=null){
            tasac.setText(Float.toString(dato1.getSab()));

            // Switching rate type shows the new rate and resets both amounts; setting the origin
            // to 0.0 fires the watcher, which then rewrites the destination as 0.00.
            rsab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rsab.isChecked()){
                        tasac.setText(Float.toString(dato1.getSab()));
                        smonto_origen.setText("0.0");
                        smonto_destino.setText("0.0");
                        m_operacion="SAB";
                    }
                }
            });

            rbad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rbad.isChecked()){
                        tasac.setText(Float.toString(dato1.getBad()));
                        smonto_origen.setText("0.0");
                        smonto_destino.setText("0.0");
                        m_operacion="BAD";
                    }
                }
            });

            rcod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rcod.isChecked()){
                        tasac.setText(Float.toString(dato1.getCod()));
                        smonto_origen.setText("0.0");
                        smonto_destino.setText("0.0");
                        m_operacion="COD";
                    }
                }
            });
            rved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rved.isChecked()){
                        tasac.setText(Float.toString(dato1.getVed()));
                        smonto_origen.setText("0.0");
                        smonto_destino.setText("0.0");
                        m_operacion="VED";
                    }
                }
            });

            // Recomputes the destination amount from the origin amount and the rate of whichever
            // radio is checked.
            TextWatcher calculo_monto_destino = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {

                    float valor_bolivar=0;

                    // Empty input shows 0.00 instead of parsing, since parseFloat would throw on
                    // an empty string.
                    if (s.length() ==0 || s.equals("0")){
                        smonto_destino.setText("0.00");
                    }else{
                        // Radios are tested in order SAB, BAD, COD, VED; if none is checked the
                        // value stays 0 and 0.00 is shown. Example: origin 100 with a SAB rate of
                        // 3.5 gives 350.00.
                        if (rsab.isChecked()){
                            valor_bolivar=Float.parseFloat(String.valueOf(s));
                            valor_bolivar=valor_bolivar*dato1.getSab();
                        }else{
                            if (rbad.isChecked()){
                                valor_bolivar=Float.parseFloat(String.valueOf(s));
                                valor_bolivar=valor_bolivar*dato1.getBad();
                            }else{
                                if (rcod.isChecked()){
                                    valor_bolivar=Float.parseFloat(String.valueOf(s));
                                    valor_bolivar=valor_bolivar*dato1.getCod();
                                }else{
                                    if (rved.isChecked()){
                                        valor_bolivar=Float.parseFloat(String.valueOf(s));
                                        valor_bolivar=valor_bolivar*dato1.getVed();
                                    }
                                }
                            }

                        }
                        // con punto decimal en todo idioma: el valor va a la sentencia SQL
                        smonto_destino.setText(String.format(Locale.US,"%.2f",valor_bolivar));
                    }


                }
            };

            // Attached after the radio listeners, so their resets also pass through this watcher.
            smonto_origen.addTextChangedListener(calculo_monto_destino);

        }


        // Camera launch failures are reported as a toast instead of reaching the click handler's
        // caller.
        tomarf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        abrirCamara();
                    } catch (ActivityNotFoundException anfe) {
                        System.out.println("No se puede llamar a la camara de fotos" + anfe.getMessage());
                        Toast toast = Toast.makeText(m_context,
                                "No se puede llamar a la camara foto " + anfe.getMessage(), Toast.LENGTH_SHORT);
                        toast.show();

                    } catch (Exception xe) {
                        System.out.println("Otro error iniciar captura" + xe.getMessage());
                        Toast toast = Toast.makeText(m_context,
                                "Otro error iniciar captura" + xe.getMessage(), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
            });

        bgaleria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir_galeria();
            }
        });

        // Order is validation first, then the account query; the query reply drives the
        // confirmation dialog, whose accept button drives upload and insert.
        bsiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The photo path is read at click time, so a picture taken after the view was
                // built is included.
                String usuario=((actividad_principal)m_context).m_usuario;
                final String archivo_foto=((actividad_principal)m_context).archivo_foto_temporal;

                // Handles the account-list reply: text before the first pipe is a status, text
                // after it is the account data.
                metodoozp metodo_respuesta=new metodoozp(m_context) {
                    @Override
                    public void ejecutar_proceso() {

                        String cadena_datos;
                        int pos_separa=m_parametro.indexOf("|",0);

                        // A reply that starts with ERROR_DATOS ends here with no dialog and no
                        // message.
                        if (m_parametro.indexOf("ERROR_DATOS")==0){
                            return;
                        }

                        // Example: a reply of OK|a;b gives pos_separa 2 and cadena_datos a;b.
                        cadena_datos=m_parametro.substring(pos_separa+1);

                        // The parsed account rows fill the destination-account spinner, with
                        // Seleccionar as the adapter's label.
                        final List mlist = Arrays.asList(utiles.f_retornar_datos_busqueda(cadena_datos, "\\|", ";",0,"TTSS"));
                        adaptador_datos_busqueda adapter_cuentas=new adaptador_datos_busqueda(m_context,mlist,"Seleccionar");

                        final AlertDialog.Builder dialogo = new AlertDialog.Builder(m_context);

                        LayoutInflater linf=LayoutInflater.from(m_context);
                        final View vista_doble= linf.inflate(R.layout.fragmento_solicitud2,null);

                        TextView m_totals=vista_doble.findViewById(R.id.textotals);
                        TextView m_tasa=vista_doble.findViewById(R.id.texttc);
                        TextView m_bolivar=vista_doble.findViewById(R.id.textmontob);
                        TextView m_saldo=vista_doble.findViewById(R.id.textsaldob);

                        // Copies the current screen values into the summary; the balance line
                        // shows the same figure as the destination amount.
                        m_totals.setText(smonto_origen.getText());
                        m_tasa.setText(tasac.getText());
                        m_bolivar.setText(smonto_destino.getText());
                        m_saldo.setText(smonto_destino.getText());

                        final Spinner sp_cuentas=vista_doble.findViewById(R.id.sp_cuentasd);
                        final EditText edit_comentarios=vista_doble.findViewById(R.id.edit_comentarios);
                        sp_cuentas.setAdapter(adapter_cuentas);

                        // One server file name per dialog; the upload and both image columns of
                        // the insert use it, so they refer to the same file.
                        String archivo_servidor=utiles.getCode()+".jpg";

                        // The three buttons get empty listeners here; the positive one gets its
                        // real handler after show, so a failed check keeps the dialog open.
                        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogo1, int id) {

                            }
                        });
                        dialogo.setNegativeButton("Atras", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogo1, int id) {

                            }
                        });
                        dialogo.setNeutralButton("Nueva Cuenta", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogo1, int id) {

                            }
                        });
                        dialogo.setTitle("Instrucciones y Confirmación");
                        // Not cancelable, so the dialog closes only through the insert success
                        // path or a button.
                        final AlertDialog dialogo1 = dialogo.create();
                        dialogo1.setCancelable(false);
                        vista_doble.setMinimumWidth(700);
                        vista_doble.setMinimumHeight(1000);
                        dialogo1.setView(vista_doble);
                        dialogo1.show();


                        // On accept: read bank code and account, reject the placeholder account,
                        // upload the picture if present, then send the insert.
                        dialogo1.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Example: an entry 0102-Bank gives index 4 and code 0102; an
                                // entry with no hyphen gives -1 and substring throws.
                                int index_banco=sbanco.getSelectedItem().toString().indexOf("-");
                                String cod_bancoz=sbanco.getSelectedItem().toString().substring(0,index_banco);
                                // Position 0 is rejected as no account chosen; the id of the
                                // chosen row becomes idbeneficiario.
                                int id_cuentaz=sp_cuentas.getSelectedItemPosition();
                                datos_busqueda item_buscar=(datos_busqueda) sp_cuentas.getAdapter().getItem(id_cuentaz);
                                String value_busquedaz=item_buscar.getId_busqueda();
                                if (id_cuentaz==0){
                                    Toast mensaje=Toast.makeText(m_context,"Debera Seleccionar una cuenta bancaria destino",Toast.LENGTH_LONG);
                                    mensaje.show();
                                    return;
                                }

                                System.out.println("El recurso de la imagen es:" + imagen1.getSourceLayoutResId());

                                // Upload happens only when the picture view shows something;
                                // without a picture the insert still runs.
                                if (imagen1!=null && imagen1.getDrawable() !=null ) {

                                    // The server file name is set before sending so the stored
                                    // file matches the ruta and imagenoriginal columns.
                                    final enviar_archivo enviar = new enviar_archivo(m_context,xservidor,1);
                                    enviar.m_nombre_archivoz=archivo_servidor;
                                    enviar.SetMetodo(new metodoozp(m_context) {
                                        @Override
                                        public void ejecutar_proceso() {

                                            // An empty or null reply and a reply containing ERROR
                                            // get distinct messages; any other text counts as
                                            // success.
                                            if (m_parametro != null && m_parametro.length() >= 1) {
                                                if (m_parametro.indexOf("ERROR")<0) {
                                                    Toast toast = Toast.makeText(m_context, "Archivo enviado OK", Toast.LENGTH_LONG);
                                                    toast.show();
                                                } else {
                                                    Toast toast = Toast.makeText(m_context, "Error En el procesamiento del servidor", Toast.LENGTH_LONG);
                                                    toast.show();
                                                }
                                            } else {
                                                Toast toast = Toast.makeText(m_context, "Error al recibir datos del servidor", Toast.LENGTH_LONG);
                                                toast.show();
                                            }
                                        }
                                    });
                                    try {
                                        // A real camera path is sent as a file; the NADA marker
                                        // means the picture came from elsewhere, so the shown
                                        // bitmap is sent as a jpg stream.
                                        if (archivo_foto != null && !archivo_foto.equals("NADA")) {
                                            enviar.ejecutar_peticion(archivo_foto);
                                        }else{
                                            enviar.ejecutar_peticion(utiles.bitmap_InputStream(((BitmapDrawable) imagen1.getDrawable()).getBitmap()), "jpg");
                                        }
                                    } catch (Exception e) {
                                        // A failed send start returns before the insert is built,
                                        // so no row is written without its voucher.
                                        e.printStackTrace();
                                        Toast.makeText(m_context, "Error al enviar el voucher " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                final LocalDate fecha_hoy= LocalDate.now();
                                // Today's date in yyyy-MM-dd goes into the solicitud column. The
                                // user-typed date, reference and comments pass through
                                // f_escapar_sql; numeric values such as user id, amounts, rate and
                                // account id are put in unquoted.
                                String fecha_reg=fecha_hoy.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                                //Guarado de la información
                                String insert="INSERT INTO remesas " +
                                        "(idusuario,monto,codigotasa,tasa,contravalor,codigocuenta,fechabauche," +
                                        "referencia,ruta,imagenoriginal,idbeneficiario,comentarios,imagencliente," +
                                        "transacionvzl, status,verificar,usuarioprocesar," +
                                        "usuariocompletada,motivoanulo,solicitud,anulacion,realizo)" +
                                        " VALUES (" + usuario+ ","+smonto_origen.getText()+",'" + m_operacion+"C', " +
                                            tasac.getText()+"," +
                                        m_bolivar.getText()+",'"+cod_bancoz+"','"+fra_datos_usuario.f_escapar_sql(fecha_operacion.getText())+"','";

                                // Remaining values in column order: reference, images/ plus file
                                // name as ruta, the bare file name as imagenoriginal, the account
                                // id, comments, then fixed values for the processing columns, with
                                // status pendiente and anulacion 1900-01-01.
                                insert=insert+fra_datos_usuario.f_escapar_sql(operacion.getText())+"','images/"+archivo_servidor+"','"+archivo_servidor+"',"+
                                value_busquedaz+",'"+fra_datos_usuario.f_escapar_sql(edit_comentarios.getText())+"',0,0,'pendiente',0,0," +
                                        "0,null,'"+fecha_reg+"','1900-01-01',null)";

                                // Logs the full statement before sending.
                                System.out.println("Cadena Insert de transaccion es:"+insert);

                                // The reply's second semicolon field is shown in both cases.
                                // Example: OK|x;123 splits into x and 123, giving request number
                                // SABC123 for SAB. Only success dismisses the dialog, so an error
                                // leaves it open for another try.
                                metodoozp metodo_respuesta=new metodoozp(m_context) {
                                    @Override
                                    public void ejecutar_proceso() {
                                        int pos_separa = m_parametro.indexOf("|", 0);

                                        if (m_parametro.indexOf("ERROR_DATOS")==0){
                                            String[] xparametros=m_parametro.substring(pos_separa+1).split(";");
                                            showmessage msg=new showmessage("Atención","Se produzco un error en la generación de la" +
                                                    "solicitud"+xparametros[1],m_context,0,null);
                                        }else{

                                            String[] xparametros=m_parametro.substring(pos_separa+1).split(";");
                                            showmessage msg=new showmessage("Atención","Se generó de forma correcta la" +
                                                    " solicitud con número:"+m_operacion+"C"+xparametros[1],m_context,0,null);
                                            dialogo1.dismiss();

                                        }
                                    }
                                };
                                // The statement is URL-encoded both in the full URL and in the
                                // separate parameter string passed with it.
                                String cadena=xservidor+"/servicio_movilz/serviciom?opcion=5&sentencia="+layout_dinamico.codificar_url(insert);
                                String parametros_insert="opcion=5&sentencia="+layout_dinamico.codificar_url(insert);

                                System.out.println(cadena);

                                // The reply handler is set before the request starts so it is in
                                // place for the answer.
                                Peticion_Servidor1 pinsert = new Peticion_Servidor1(cadena,parametros_insert,m_context);
                                pinsert.Set_metodo_final(metodo_respuesta);
                                pinsert.ejecutar_peticion();


                            }
                        });

                    }
                };

                // The account-query handler above is only defined; these checks run first and any
                // failure returns before a request is made.
                if (smonto_origen==null){
                    Toast toast= Toast.makeText(m_context, "El monto origen no puede ser vacio ", Toast.LENGTH_LONG );
                    toast.show();
                    return;
                }

                // Length counts the field's characters, so an empty amount is rejected before
                // parsing.
                if (smonto_origen.length()<1){
                    Toast toast= Toast.makeText(m_context, "El monto debe tener un valor ", Toast.LENGTH_LONG );
                    toast.show();
                    return;
                }

                // Amounts below 1 are rejected; for example 0.5 fails and 1 passes.
                if (Float.parseFloat(smonto_origen.getText().toString())< 1){
                    Toast toast= Toast.makeText(m_context, "El monto debe ser mayor a 5 Soles ", Toast.LENGTH_LONG );
                    toast.show();
                    return;
                }

                 //Validar la cadena de la fecha
                if (fecha_operacion.length() < 10) {
                    Toast toast = Toast.makeText(m_context, "La fecha debe llenarse correctamente ", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // formato dd/MM/yyyy
                try{
                    // Expects dd/MM/yyyy: characters 0-2 are the day, 3-5 the month and 6-10 the
                    // year; a non-digit in any part throws NumberFormatException, caught below.
                    String sday = fecha_operacion.getText().toString().substring(0, 2);
                    String sord = fecha_operacion.getText().toString().substring(3, 5);
                    String sord2 = fecha_operacion.getText().toString().substring(6, 10);
                    int iday = Integer.parseInt(sday);
                    int mday = Integer.parseInt(sord);
                    int yday = Integer.parseInt(sord2);

                    // Range checks give a specific message for day, month or year; the year must
                    // lie between 2015 and 2035 inclusive.
                    if (iday < 1 || iday > 31) {
                        Toast toast = Toast.makeText(m_context, "La fecha no es correcta, dia errado ", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    if (mday < 1 || mday > 12) {
                        Toast toast = Toast.makeText(m_context, "La fecha no es correcta, mes errado ", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    if (yday < 2015 || yday > 2035) {
                        Toast toast = Toast.makeText(m_context, "La fecha no es correcta, año errado ", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    // A final parse with the same pattern; a ParseException lands in the shared
                    // catch with the generic message.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    Date xfecha = sdf.parse(fecha_operacion.getText().toString());
                    if (xfecha == null) {
                        Toast toast = Toast.makeText(m_context, "La fecha no es correcta ", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                }catch (ParseException | NumberFormatException xe){
                    Toast toast = Toast.makeText(m_context, "La fecha no es correcta ", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }

                //Buscar las cuentas del Cliente
                String cadena=xservidor+"/servicio_movilz/serviciom?opcion=4&id_usuario="+usuario;
                // Option 4 asks for the user's accounts; the reply goes to metodo_respuesta, which
                // builds the dialog.
                String parametros_consulta="opcion=4&id_usuario="+usuario;
                System.out.println(cadena);

                // Sends both the full URL and the parameter string, matching the insert request.
                Peticion_Servidor1 buscar = new Peticion_Servidor1(cadena,parametros_consulta,m_context);
                buscar.Set_metodo_final(metodo_respuesta);
                buscar.ejecutar_peticion();
            }
        });


        // Takes the text after the first pipe of m_parametro into a local; a reply with no pipe
        // gives index -1, so the whole text is taken.
        metodoozp metodo_datos= new metodoozp(m_context) {
            @Override
            public void ejecutar_proceso() {
                int pos_separa=m_parametro.indexOf("|",0);

                String cadena_datos=m_parametro.substring(pos_separa+1);


            }
        };

        // Returns the inflated layout with all listeners attached.
        return  v;
    }

    /**
     * Opens the gallery picker with request code 400; it is started on the activity, so the picked
     * image arrives in the activity's result handler, not this fragment's.
     */
    private void abrir_galeria(){

        final Context m_context=((actividad_principal)getActivity()).m_context;

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            ((AppCompatActivity) m_context).startActivityForResult(photoPickerIntent,400);
        } catch (ActivityNotFoundException anfe) {
            System.out.println("No se puede llamar a la galeria de de fotos" + anfe.getMessage());
            Toast toast = Toast.makeText(m_context,
                    "No se puede llamar a la galeria de foto " + anfe.getMessage(), Toast.LENGTH_SHORT);
            toast.show();

        } catch (Exception xe) {
            System.out.println("Otro error iniciar captura" + xe.getMessage());
            Toast toast = Toast.makeText(m_context,
                    "Otro error iniciar galeria" + xe.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Opens the camera with request code 202 and a FileProvider URI as output, so the photo is
     * written to a file created by utiles.crearImagen and read later through
     * archivo_foto_temporal.
     */
    private void abrirCamara() throws IOException {

        Uri photoURI=null;
        File file=null;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final Context m_context=((actividad_principal)getActivity()).m_context;
        try {

            // Create the File where the photo should go
            file= utiles.crearImagen(m_context);
            // The path is stored in the activity before the camera starts, so the accept handler
            // sends this file; if the launch fails the path stays set.
            String mRutaFotoTemporal=file.getAbsolutePath();
            ((actividad_principal)getActivity()).archivo_foto_temporal=mRutaFotoTemporal;
            System.out.println("El archivo de foto temporal es:"+file.getAbsolutePath());

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the generic catch shows a toast.
            if (file!=null){
                photoURI = FileProvider.getUriForFile(m_context,
                        "nordetix.com.base_datosz.fileprovider",
                            file);
                // Read and write grants let the camera app write into the private file through the
                // content URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
            }

            // Any failure from file creation to launch is caught below and shown as a toast; the
            // declared IOException is not thrown out of this method.
            System.out.println("Antes de invocar a la actividad");

            //Invoca la cámara
            ((AppCompatActivity) m_context).startActivityForResult(takePictureIntent, 202);


        } catch (ActivityNotFoundException anfe) {
            System.out.println("No se puede llamar a la camara de fotos" + anfe.getMessage());
            Toast toast = Toast.makeText(m_context,
                    "No se puede llamar a la camara foto " + anfe.getMessage(), Toast.LENGTH_SHORT);
            toast.show();

        } catch (Exception xe) {
            System.out.println("Otro error iniciar captura" + xe.getMessage());
            Toast toast = Toast.makeText(m_context,
                    "Otro error iniciar captura" + xe.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
