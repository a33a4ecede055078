/*
 * Shows the current user's recipient bank accounts and lets them add or edit one through a dialog.
 * When the view is created it asks the server for option 4 with the user id; the reply is a total,
 * a "|", then the list, and the list part feeds a lista_simplez placed in the lista_general
 * container. When that list runs M_final_lista with a datos_busqueda object, option 6 fetches the
 * seven fields of that beneficiary, and m2 fills an edit dialog with them. Tapping the title opens
 * an empty dialog instead. Both dialogs build an SQL statement, URL-encode it, send it as option
 * 5, and close only when the reply contains OK_SENTENCIA.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class fra_cuentas_destinatarios extends Fragment {
    /**
     * Bundle keys used by newInstance to store the two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;



    /**
     * Puts both strings into the fragment's arguments so that onCreate can restore them into
     * mParam1 and mParam2.
     */
    public static fra_cuentas_destinatarios newInstance(String param1, String param2) {
        fra_cuentas_destinatarios fragment = new fra_cuentas_destinatarios();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // Duplica las comillas simples para que el texto no rompa la sentencia SQL
    private static String escapar_sql(CharSequence texto) {
        // For example, O'Brien becomes O''Brien, so the server reads a single quote inside the
        // quoted literal.
        return texto.toString().replace("'", "''");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, and then both fields
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LinearLayout vista = (LinearLayout) inflater.inflate(R.layout.fragmento_datos_generales, container, false);
        // Container that stays empty until the option 4 reply arrives and m_datos_iniciales adds
        // the list to it.
        LinearLayout solicitudes=(LinearLayout) vista.findViewById(R.id.lista_general);
        TextView ctitulo=(TextView) vista.findViewById(R.id.text_titulofra);
        // The title also acts as the add button, which is what the "(+)" marks; its click listener
        // below opens the empty dialog.
        ctitulo.setText(" Mis cuentas Receptoras (+)");
        // Context, user and server address come from the host activity, so the host must be an
        // actividad_principal or the cast throws ClassCastException. They are final so the
        // anonymous listeners and callbacks can capture them.
        final Context m_context=((actividad_principal) getActivity()).m_context;
        final String usuario=((actividad_principal)getActivity()).m_usuario;
        final String xservidor=((actividad_principal)getActivity()).servidor_app;

        ctitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(m_context);
                // A fresh layout is inflated on every tap, so each add dialog starts with empty
                // fields.
                final View contenido = LayoutInflater.from(m_context).inflate(R.layout.layout_datos_cuentas_destino, null);
                final Spinner sp_bancos=(Spinner) contenido.findViewById(R.id.spinner_banco);
                final Spinner sp_tcuenta=(Spinner) contenido.findViewById(R.id.spinner_tipo_cuenta);
                final EditText edit_cuenta=(EditText) contenido.findViewById(R.id.edit_cuenta);
                final EditText edit_titular=(EditText) contenido.findViewById(R.id.edit_titular);
                final Spinner sp_tipo=(Spinner) contenido.findViewById(R.id.spinner_tdocumento);
                final EditText edit_documento=(EditText) contenido.findViewById(R.id.edit_documento);
                final EditText edit_correo=(EditText) contenido.findViewById(R.id.edit_correo);
                String m_lista_bancos[];
                // The bank entries are expected to begin with a three-character code, because the
                // save handler keeps only substring(0,3) of the chosen entry.
                m_lista_bancos=((actividad_principal)m_context).f_retornar_listas(3);
                ArrayAdapter<String> aux_adapt=new ArrayAdapter<String>(m_context,android.R.layout.simple_list_item_1,m_lista_bancos);
                sp_bancos.setAdapter(aux_adapt);
                //Agregar validacion de correo
                edit_correo.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        final Pattern PATTERN_EMAIL = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                        if(!PATTERN_EMAIL.matcher(s).matches()){
                            edit_correo.setError("Correo Incorrecto");
                        }
                    }
                });

                // The empty listeners make the builder create both buttons. The positive button's
                // behaviour is replaced after show().
                dialogo1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id){

                    }
                });
                dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id){

                    }
                });
                dialogo1.setTitle("Datos de Cuentas Receptoras");
                AlertDialog dialogo=dialogo1.create();
                // With the dialog not cancelable, back and outside taps do nothing, so it closes
                // only through Cancelar or a successful save.
                dialogo.setCancelable(false);
                // These are minimum sizes in pixels for the content view.
                contenido.setMinimumWidth(700);
                contenido.setMinimumHeight(1000);
                dialogo.setView(contenido);
                dialogo.show();
                // getButton returns the button only after show(). Setting a View listener replaces
                // the dialog's own handler, which would otherwise dismiss the dialog on every tap,
                // so the dialog stays open when validation or saving fails.
                Button boton=dialogo.getButton(DialogInterface.BUTTON_POSITIVE);
                boton.setText("Aceptar");
                boton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Validando informacion

                        String banco=null;
                        // The checks run in order, and the first one that fails shows a toast and
                        // stops. The limits are a bank entry of at least 3 characters, an account
                        // of at least 8, a holder of at least 6, an email of at least 7, and a
                        // selection in both spinners. The document field is not checked.
                        if(sp_bancos.getSelectedItem()!=null)
                            banco=sp_bancos.getSelectedItem().toString();
                        if((banco==null))
                        {
                            Toast.makeText(m_context,"Debe especifiar un banco de forma correcta",Toast.LENGTH_LONG).show();
                            return;
                        }else if (banco.length()<3)
                        {
                            Toast.makeText(m_context,"Debe especifiar un banco de forma correcta",Toast.LENGTH_LONG).show();
                            return;

                        } else if(edit_cuenta==null)
                        {
                            Toast.makeText(m_context,"Debe especifiar una cuenta correcta",Toast.LENGTH_LONG).show();
                            return;

                        }else if(edit_cuenta.length()<8)
                        {
                            Toast.makeText(m_context,"Debe especifiar una cuenta correcta",Toast.LENGTH_LONG).show();
                            return;
                        }else if (edit_titular==null)
                        {
                            Toast.makeText(m_context,"Debe especifiar un nombre de titular de forma correcta",Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if ((edit_titular.length()<6))
                        {
                            Toast.makeText(m_context,"Debe especifiar un nombre de titular de forma correcta",Toast.LENGTH_LONG).show();
                            return;
                        }

                        else if (edit_correo==null)
                        {

                            Toast.makeText(m_context,"Debe especifiar un correo de forma correcta",Toast.LENGTH_LONG).show();
                            return;
                        } else if (edit_correo.length()<7)
                        {
                            Toast.makeText(m_context,"Debe especifiar un correo de forma correcta",Toast.LENGTH_LONG).show();
                            return;

                        }else if (sp_tcuenta.getSelectedItem()==null )
                        {
                            Toast.makeText(m_context,"Debe especifiar un tipo de cuenta",Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if (sp_tipo.getSelectedItem()==null)
                        {
                            Toast.makeText(m_context,"Debe especifiar un tipo de documento",Toast.LENGTH_LONG).show();
                            return;
                        }

                        // For example, an entry "012 Banco" gives the code "012", which is stored
                        // in the codigo column.
                        String xcodigo=banco.substring(0,3);
                        String string_tipo_cuenta=sp_tcuenta.getSelectedItem().toString();
                        String string_documento=sp_tipo.getSelectedItem().toString();
                        // usuario goes in without quotes. The typed fields pass through
                        // escapar_sql, while the bank code and the account type text are inserted
                        // as they are.
                        String sentencia="INSERT INTO beneficiarios(usuario,documento,titular,cuenta,codigo,tipo,email) VALUES(";
                        sentencia=sentencia+usuario+",'"+escapar_sql(edit_documento.getText())+"','"+escapar_sql(edit_titular.getText())+"',";
                        sentencia=sentencia+"'"+escapar_sql(edit_cuenta.getText())+"','"+xcodigo+"','"+string_tipo_cuenta+"','"+escapar_sql(edit_correo.getText())+"')";
                        System.out.println("La cadena  insert es:"+sentencia);
                        String sentenciacod="";
                        try {
                            // Encoding keeps the spaces, quotes, "&" and "=" of the statement
                            // inside a single query parameter. UTF-8 is always available, so the
                            // catch only rethrows.
                            sentenciacod = URLEncoder.encode(sentencia, StandardCharsets.UTF_8.toString());
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }

                        // The same option 5 parameters are passed twice, once inside the full
                        // address and once as a bare parameter string; both go to
                        // Peticion_Servidor1.
                        final String m_direccion=xservidor+"/servicio_movilz/serviciom?opcion=5&sentencia="+sentenciacod;
                        String m_parametros="opcion=5&sentencia="+sentenciacod;
                        System.out.println(m_direccion);
                        // Callback run with the server reply in m_parametro. Success means
                        // OK_SENTENCIA appears anywhere in it, and only then is the dialog
                        // dismissed, so after an error the user can correct the fields and press
                        // Aceptar again.
                        metodoozp m=new metodoozp(m_context) {
                            @Override
                            public void ejecutar_proceso() {
                                if(m_parametro.trim().indexOf("OK_SENTENCIA")>=0)
                                {
                                    Toast.makeText(m_context,"Se crearon los datos de forma correcta",Toast.LENGTH_LONG).show();
                                    dialogo.dismiss();
                                    return;

                                }
                                else{
                                    Toast.makeText(m_context,"Error al Crear los datos de la cuenta",Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        };
                        // The callback must be attached before ejecutar_peticion starts the
                        // request, because the reply is handed to it.
                        Peticion_Servidor1 insertar=new Peticion_Servidor1(m_direccion,m_parametros,m_context);
                        insertar.Set_metodo_final(m);
                        insertar.ejecutar_peticion();


                    }
                });

            }
        });
        // Handles the option 4 reply, which holds a total, a "|" and then the list of
        // beneficiaries.
        metodoozp m_datos_iniciales=new metodoozp(m_context) {
            @Override
            public void ejecutar_proceso() {
                String str_lista;
                // If the reply has no "|", indice is -1 and substring(0) keeps the whole text. For
                // example, "2|..." keeps everything after the first "|".
                final int indice=m_parametro.indexOf("|",0);
                if (m_parametro.equals("ERROR_DATOS"))
                    return;
                str_lista=m_parametro.substring(indice+1);//La lista sin el TOTAL
               // Handles the option 6 reply for one beneficiary and opens the edit dialog.
               // M_final_lista sends its requests to this callback.
               metodoozp m2=new metodoozp(m_context) {
                   @Override
                   public void ejecutar_proceso() {
                       //m_parametro contine la lista con lo solicitado,
                       // la estructura tabla es:
                       //              idbeneficiario;documento;titular;cuenta;codigo;tipo;email
                       final int ind=m_parametro.indexOf("|",0);
                       // Unlike the outer callback, this one returns only when the reply starts
                       // with ERROR_DATOS.
                       if (m_parametro.indexOf("ERROR_DATOS")==0)
                           return;
                       String lista_datos=m_parametro.substring(ind+1);
                       System.out.println("La cadena es:"+lista_datos);
                       String []sublista;
                       sublista=lista_datos.split(";");
                       int nelem=sublista.length;
                       System.out.println("Elementos de la cadena "+nelem);
                       if(nelem<7)
                       {
                           Toast.makeText(m_context,"Error al leer los datos de cuentas finales",Toast.LENGTH_LONG).show();
                           return;
                       }
                       String xidbeneficiario=sublista[0];
                       String xdocumento=sublista[1];
                       String xtitular=sublista[2];
                       String xcuenta=sublista[3];
                       String xcodigo=sublista[4];
                       String xtipo_cuenta=sublista[5];
                       String xcorreo=sublista[6];

                       AlertDialog.Builder dialogo1 = new AlertDialog.Builder(m_context);
                       // This is the same layout as the add dialog; here its fields are filled
                       // from the fetched record.
                       final View contenido = LayoutInflater.from(m_context).inflate(R.layout.layout_datos_cuentas_destino, null);
                       final Spinner sp_bancos=(Spinner) contenido.findViewById(R.id.spinner_banco);
                       final Spinner sp_tcuenta=(Spinner) contenido.findViewById(R.id.spinner_tipo_cuenta);
                       final EditText edit_cuenta=(EditText) contenido.findViewById(R.id.edit_cuenta);
                       final EditText edit_titular=(EditText) contenido.findViewById(R.id.edit_titular);
                       final Spinner sp_tdocumento=(Spinner) contenido.findViewById(R.id.spinner_tdocumento);
                       final EditText edit_documento=(EditText) contenido.findViewById(R.id.edit_documento);
                       final EditText edit_correo=(EditText) contenido.findViewById(R.id.edit_correo);
                       System.out.println("Despues de crear todos los controles ");
                       String []m_lista_bancos=((actividad_principal)m_context).f_retornar_listas(3);
                       ArrayAdapter<String> aux_adapt=new ArrayAdapter<String>(m_context,android.R.layout.simple_list_item_1,m_lista_bancos);
                       sp_bancos.setAdapter(aux_adapt);
                       System.out.println("Antes mbancosd ");
                        // Selects the first bank entry that starts with the stored code. If none
                        // matches, the spinner stays on its default item.
                        for(int i=0,xint=m_lista_bancos.length;i<xint;i++){
                           if(m_lista_bancos[i].indexOf(xcodigo)==0)
                           {
                               sp_bancos.setSelection(i);
                               break;
                           }
                       }
                       edit_cuenta.setText(xcuenta);
                       edit_titular.setText(xtitular);
                       edit_documento.setText(xdocumento);
                       edit_correo.setText(xcorreo);
                        System.out.println("Antes tcuenta ");
                       // This spinner gets no adapter in this code, so its items must come from
                       // the layout. Each item is cast to String and matched by prefix against the
                       // stored account type.
                       final int n=sp_tcuenta.getAdapter().getCount();
                       for(int i=0;i<n;i++)
                       {
                           if(((String)sp_tcuenta.getAdapter().getItem(i)).indexOf(xtipo_cuenta)==0)
                           {sp_tcuenta.setSelection(i);
                               break;
                           }
                       }
                       System.out.println("Antes sptipo ");
                       final int  nt=sp_tdocumento.getAdapter().getCount();
                       // un documento vacio no indica tipo
                       for(int i=0;i<nt && !xdocumento.isEmpty();i++)
                       {
                           // Selects the first document type whose text starts with the first
                           // character of the document. For example, "V123" selects the first
                           // entry beginning with "V".
                           if(((String)sp_tdocumento.getAdapter().getItem(i)).indexOf(xdocumento.substring(0,1))==0)
                           {sp_tdocumento.setSelection(i);
                               break;
                           }
                       }
                        System.out.println("Antes del boton aceptar ");
                       dialogo1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialogo1, int id){

                           }
                       });
                       System.out.println("Antes del boton cancelar ");
                       dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialogo1, int id){

                           }
                       });
                       // The dialog is set up and its positive button taken over just as in the
                       // add flow. Because the callbacks capture xidbeneficiario, each edit dialog
                       // stays bound to the record it loaded.
                       dialogo1.setTitle("Datos de Cuentas Receptoras");
                       AlertDialog dialogo=dialogo1.create();
                       dialogo.setCancelable(false);
                       contenido.setMinimumWidth(700);
                       contenido.setMinimumHeight(1000);
                       dialogo.setView(contenido);
                       dialogo.show();

                        System.out.println("Antes del boton aceptar sobreescribir ");
                       Button boton=dialogo.getButton(DialogInterface.BUTTON_POSITIVE);

                       boton.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               //Validando informacion

                               String banco=null;
                               // The validation follows the add dialog's checks and limits. The
                               // bank code is taken before the other checks run.
                               if(sp_bancos.getSelectedItem()!=null)
                                   banco=sp_bancos.getSelectedItem().toString();
                               if((banco==null))
                               {
                                   Toast.makeText(m_context,"Debe especifiar un banco de forma correcta",Toast.LENGTH_LONG).show();
                                   return;
                               }
                               String xcodigo=banco.substring(0,3);

                               if(xcodigo.length()<3)
                               {
                                   Toast.makeText(m_context,"Debe especifiar un banco de forma correcta",Toast.LENGTH_LONG).show();
                                   return;

                               } else if(edit_cuenta==null)
                               {
                                   Toast.makeText(m_context,"Debe especifiar una cuenta correcta",Toast.LENGTH_LONG).show();
                                   return;

                               }else if(edit_cuenta.length()<8)
                               {
                                   Toast.makeText(m_context,"Debe especifiar una cuenta correcta",Toast.LENGTH_LONG).show();
                                   return;
                               }else if (edit_titular==null)
                               {
                                   Toast.makeText(m_context,"Debe especifiar un nombre de titular de forma correcta",Toast.LENGTH_LONG).show();
                                   return;
                               }
                               else if ((edit_titular.length()<6))
                               {
                                   Toast.makeText(m_context,"Debe especifiar un nombre de titular de forma correcta",Toast.LENGTH_LONG).show();
                                   return;
                               }

                               else if (edit_correo==null)
                               {

                                   Toast.makeText(m_context,"Debe especifiar un correo de forma correcta",Toast.LENGTH_LONG).show();
                                   return;
                               } else if (edit_correo.length()<7)
                               {
                                   Toast.makeText(m_context,"Debe especifiar un correo de forma correcta",Toast.LENGTH_LONG).show();
                                   return;

                               }else if (sp_tcuenta.getSelectedItem()==null )
                               {
                                   Toast.makeText(m_context,"Debe especifiar un tipo de cuenta",Toast.LENGTH_LONG).show();
                                   return;
                               }
                               else if (sp_tdocumento.getSelectedItem()==null)
                               {
                                   Toast.makeText(m_context,"Debe especifiar un tipo de documento",Toast.LENGTH_LONG).show();
                                   return;
                               }

                               String string_tipo_cuenta=sp_tcuenta.getSelectedItem().toString();
                               String string_documento=sp_tdocumento.getSelectedItem().toString();
                               // Updates only the row that has this idbeneficiario and the current
                               // user. Here usuario is quoted, while in the insert it is not, and
                               // xidbeneficiario comes straight from the option 6 reply.
                               String sentencia="UPDATE beneficiarios SET documento='"+escapar_sql(edit_documento.getText())+"', titular='"+escapar_sql(edit_titular.getText())+"',";
                               sentencia=sentencia+"cuenta='"+escapar_sql(edit_cuenta.getText())+"',codigo='"+xcodigo+"',tipo='"+string_tipo_cuenta+"',email='"+escapar_sql(edit_correo.getText())+"'";
                               sentencia=sentencia+" WHERE idbeneficiario="+xidbeneficiario+" and usuario='"+usuario+"'";

                               System.out.println("La cadena  update es:"+sentencia);
                               String sentenciacod="";
                               try {
                                   sentenciacod = URLEncoder.encode(sentencia, StandardCharsets.UTF_8.toString());
                               } catch (UnsupportedEncodingException e) {
                                   throw new RuntimeException(e);
                               }

                               final String m_direccion=xservidor+"/servicio_movilz/serviciom?opcion=5&sentencia="+sentenciacod;
                               String m_parametros="opcion=5&sentencia="+sentenciacod;
                               System.out.println(m_direccion);
                               // The dialog closes only when OK_SENTENCIA is returned. The list
                               // already on screen is not refreshed by this callback.
                               metodoozp m=new metodoozp(m_context) {
                                   @Override
                                   public void ejecutar_proceso() {
                                       if(m_parametro.trim().indexOf("OK_SENTENCIA")>=0)
                                       {
                                           Toast.makeText(m_context,"Se grabaron los datos de forma correcta",Toast.LENGTH_LONG).show();
                                           dialogo.dismiss();
                                           return;

                                       }
                                       else{
                                           Toast.makeText(m_context,"Error al grabar los datos",Toast.LENGTH_LONG).show();
                                           return;
                                       }
                                   }
                               };
                               Peticion_Servidor1 insertar=new Peticion_Servidor1(m_direccion,m_parametros,m_context);
                               insertar.Set_metodo_final(m);
                               insertar.ejecutar_peticion();

                           }
                       });
                        System.out.println("Saliendo de ejecutar proceso m2 ");
                    }
                    };
               // Passed to lista_simplez. When it runs with a datos_busqueda in getM_objeto, it
               // requests option 6 for the user and that item's id and sends the reply to m2. With
               // no object it does nothing.
               metodoozp M_final_lista=new metodoozp(m_context) {
                   @Override
                   public void ejecutar_proceso() {

                       if(getM_objeto()==null)
                           return;
                       datos_busqueda m_select=(datos_busqueda) getM_objeto();
                       final String m_direccion=xservidor+"/servicio_movilz/serviciom?opcion=6&id_usuario="+usuario+"&id_beneficiario="+m_select.getId_busqueda();
                       String m_parametros="opcion=6&id_usuario="+usuario+"&id_beneficiario="+m_select.getId_busqueda();
                       System.out.println(m_direccion);
                       Peticion_Servidor1 datos_items=new Peticion_Servidor1(m_direccion,m_parametros,m_context);
                       datos_items.Set_metodo_final(m2);
                       datos_items.ejecutar_peticion();
                   }
               };
               // Gets the list text after the total, together with the "\\|" and ";" separators of
               // the reply format, and M_final_lista as the callback for the items.
               lista_simplez lista_base=new lista_simplez(m_context,str_lista,"\\|",";",null,"editar32",M_final_lista,"TTSS");
               // Each successful option 4 reply adds one more list view to the container.
               solicitudes.addView(lista_base);

            }
        };
        // The first request starts as soon as the view is built. The view is returned at once, and
        // the list appears only when m_datos_iniciales receives the reply.
        final String m_direccion1=xservidor+"/servicio_movilz/serviciom?opcion=4&id_usuario="+usuario;
        String m_parametros1="opcion=4&id_usuario="+usuario;
        System.out.println(m_direccion1);
        Peticion_Servidor1 datos_iniciales=new Peticion_Servidor1(m_direccion1,m_parametros1,m_context);
        datos_iniciales.Set_metodo_final(m_datos_iniciales);
        datos_iniciales.ejecutar_peticion();
        return vista;
    }
}
