/*
 * Shows and edits the profile of the logged-in user, stored in the activity's dusuario object.
 * onCreateView fills the form from that object and loads the bank list from the activity. It then
 * selects the document-type and bank entries whose text starts with the stored codes. On accept it
 * builds one SQL UPDATE, adding a bcrypt hash only when a new password is typed, and sends it
 * URL-encoded to the server with opcion=5. The proceso_actualizar callback copies the form values
 * back into dusuario only when the reply contains OK_SENTENCIA.
 */
package nordetix.com.base_datosz;

import android.content.Context;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.mindrot.jbcrypt.BCrypt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class fra_datos_usuario extends Fragment
{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Replaced in onCreateView by the activity's dusuario reference. It supplies both the
     * prefilled values and the pre-edit usuario and email that the WHERE clause matches on.
     */
    datos_usuarios dato1 = new datos_usuarios();
    /**
     * Packs the two strings into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static fra_datos_usuario newInstance(String param1, String param2) {
        fra_datos_usuario fragment = new fra_datos_usuario();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public fra_datos_usuario() {}

    // Duplica las comillas simples para que el texto no rompa el literal SQL
    static String f_escapar_sql(CharSequence texto)
    {
        // For example, it's becomes it''s, so the quote stays inside the literal.
        return texto.toString().replace("'", "''");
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
        // Inflate the layout for this fragment
        final LinearLayout lright = (LinearLayout) inflater.inflate(R.layout.layout_datos_usuario,container,false);
        // Both this field and the callback below refer to the activity's object. The copy taken
        // here still holds the old values until a successful update overwrites them.
        dato1=((actividad_principal)getActivity()).dusuario;
        final Context m_context=((actividad_principal)getActivity()).m_context;
        final String xservidor=((actividad_principal)getActivity()).servidor_app;
        final Button baceptar=(Button)lright.findViewById(R.id.baceptar);
        final EditText usuario=(EditText)lright.findViewById(R.id.uusuario);
        final EditText nombre=(EditText)lright.findViewById(R.id.unombre);
        final EditText apellido=(EditText)lright.findViewById(R.id.uapellidos);
        final Spinner tipo=(Spinner)lright.findViewById(R.id.utdocumento);
        final Spinner bancos=(Spinner)lright.findViewById(R.id.ubancos);
        final EditText documento=(EditText)lright.findViewById(R.id.udocumento);
        final EditText telefono=(EditText)lright.findViewById(R.id.utelefono);
        final EditText email=(EditText)lright.findViewById(R.id.ucorreo);
        final EditText clave=(EditText)lright.findViewById(R.id.uclave);
        final EditText clave1=(EditText)lright.findViewById(R.id.uclave1);
        final EditText ncuenta=(EditText)lright.findViewById(R.id.ucuenta);

        // The watcher is registered before the fields are filled from dato1, so the stored email
        // is checked as soon as it is prefilled.
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Pattern pattern;

                pattern= Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

                // Let's check the email address entered by the user against this pattern
                Matcher matcher = pattern.matcher(s);
                // Only marks the field. Submitting is not blocked by an invalid address.
                if(!matcher.matches())
                    email.setError("Correo Incorrecto");
            }
        });
        String[] listadatos;
        // List 1 from the activity feeds the bank spinner. Its entries are later cut at the first
        // '-' to get the bank code.
        listadatos=((actividad_principal)getActivity()).f_retornar_listas(1);
        ArrayAdapter adtipo=new ArrayAdapter(m_context, android.R.layout.simple_list_item_1,listadatos);
        bancos.setAdapter(adtipo);
        if(dato1!=null)
        {
            usuario.setText(dato1.getUsuario());
            nombre.setText(dato1.getNombre_usuario());
            apellido.setText(dato1.getApellido());
            documento.setText(dato1.getDocumento());
            telefono.setText(dato1.getTelefono());
            email.setText(dato1.getEmail());
            ncuenta.setText(dato1.getCuenta());
            if(dato1!=null)
            {

                // Selects the first entry, in list order, whose text starts with the stored code.
                // If none does, the spinner keeps its default position.
                int numero=tipo.getAdapter().getCount();
                System.out.println("Antes de determinar activo tipo de documento "+numero);
                for(int box=0;box<numero;box++)
                {
                    if(((String) tipo.getAdapter().getItem(box)).indexOf(dato1.getTipo_documento())==0)
                    {
                        tipo.setSelection(box);
                        break;
                    }
                }
                int numero1=bancos.getAdapter().getCount();
                System.out.println("Antes de determinar activo bancos "+numero1);
                for(int box1=0;box1<numero1;box1++)
                {
                    if(((String)bancos.getAdapter().getItem(box1)).indexOf(dato1.getBanco())==0)
                    {
                        bancos.setSelection(box1);
                        break;
                    }
                }
            }
        }

        // Runs as the final step of the request sent by the accept button. It reads the form at
        // reply time, so edits made while waiting are what get stored.
        metodoozp proceso_actualizar=new metodoozp(m_context) {
            @Override
            public void ejecutar_proceso()
            {
                int posfin_cabecera=m_parametro.indexOf("|",0);
                String parametro1=m_parametro.substring(posfin_cabecera+1);
                // Any reply text containing OK_SENTENCIA counts as success. Otherwise nothing is
                // changed and no message is shown.
                if(m_parametro.indexOf("OK_SENTENCIA")>=0)
                {
                    if(m_context!=null)
                    {
                        if(((actividad_principal)m_context).dusuario!=null)
                        {
                            ((actividad_principal)m_context).dusuario.usuario=usuario.getText().toString();
                            ((actividad_principal)m_context).dusuario.email=email.getText().toString();
                            ((actividad_principal)m_context).dusuario.telefono=telefono.getText().toString();
                             ((actividad_principal)m_context).dusuario.cuenta=ncuenta.getText().toString();
                             ((actividad_principal)m_context).dusuario.banco=telefono.getText().toString();
                             // Uses the same first-three-characters rule as the UPDATE, so the
                             // stored type matches what was sent.
                             String stipo=null;
                             if(tipo.getSelectedItem()!=null)
                             {
                                stipo=tipo.getSelectedItem().toString().substring(0,3);
                             }
                             String cbanco=null;
                             String xbanco=null;
                             if(bancos.getSelectedItem()!=null)
                             {
                                 cbanco=bancos.getSelectedItem().toString();
                                // Keeps the text before the first '-', the same code written to
                                // id_banco.
                                xbanco=cbanco.substring(0,cbanco.indexOf("-"));
                            }
                             ((actividad_principal)m_context).dusuario.banco=xbanco;
                            ((actividad_principal)m_context).dusuario.tipo_documento=stipo;
                            ((actividad_principal)m_context).dusuario.documento=documento.getText().toString();
                            Toast.makeText(m_context,"Se grabaron los datos del usuario de forma correcta",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        };
        baceptar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String clave_acceso=clave.getText().toString();
                // Checked first, so a mismatch aborts before anything is built. Two empty fields
                // pass and mean keep the current password.
                if(!clave_acceso.equals(clave1.getText().toString()))
                {
                        Toast.makeText(m_context,"!ERROR! Las contraseñas deben ser iguales ",Toast.LENGTH_SHORT).show();
                        return;
                }
                 String cadena_tipo="";
                if(tipo.getSelectedItem()!=null)
                    cadena_tipo=tipo.getSelectedItem().toString();
                String cadena_banco="";
                if(bancos.getSelectedItem()!=null)
                    cadena_banco=bancos.getSelectedItem().toString();
                int posicion_banco=cadena_banco.indexOf("-");
                // An item such as ABC-xyz gives the type ABC and a bank item 0102-Name gives 0102.
                // A type shorter than three characters and a bank item without '-' are kept whole.
                if(cadena_tipo.length()>2)
                    cadena_tipo=cadena_tipo.substring(0,3);
                if(posicion_banco>=0)
                    cadena_banco=cadena_banco.substring(0,posicion_banco);
                String sentencia="UPDATE usuarios SET usuario='"+f_escapar_sql(usuario.getText())+"',nombre='"+f_escapar_sql(nombre.getText())+"',apellido='"+f_escapar_sql(apellido.getText())+"',";
                sentencia+="documento='"+f_escapar_sql(documento.getText())+"',email='"+f_escapar_sql(email.getText())+"',telefono='"+f_escapar_sql(telefono.getText())+"',";
                // id_banco gets no quotes, so the bank code goes into the statement as a bare
                // value.
                sentencia+="tipo='"+cadena_tipo+"',id_banco="+cadena_banco+",numero_cuenta='"+f_escapar_sql(ncuenta.getText())+"'";
                // With an empty password the password column is left out and keeps its current
                // value.
                if(clave_acceso!=null&&!clave_acceso.isEmpty())
                {
                    // Five characters are rejected and six accepted. The check comes after the
                    // statement is started but before anything is sent.
                    if(clave_acceso.length()<6)
                    {
                        Toast.makeText(m_context,"!ERROR! Las contraseña deben ser mayor de 5 caracteres ",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A cost of 11 means 2^11 rounds. The bcrypt output uses only letters, digits,
                    // '.', '/' and '$', so it needs no quote escaping.
                    String autentificador=BCrypt.gensalt(11);
                    String claveencriptada= BCrypt.hashpw(clave_acceso, autentificador);
                    sentencia+=",password='"+claveencriptada+"'";
                }
                // el registro se busca con los datos que tenia antes del cambio
                sentencia+=" where (usuario='"+f_escapar_sql(dato1.getUsuario())+"') and (email='"+f_escapar_sql(dato1.getEmail())+"')";
                System.out.println("El update es:"+sentencia);
                String url;
                String parametros;
                // The same encoded statement goes in both the query string and the parameter
                // string given to Peticion_Servidor1.
                url=xservidor+"/servicio_movilz/serviciom?opcion=5"+"&sentencia="+layout_dinamico.codificar_url(sentencia);
                parametros="opcion=5"+"&sentencia="+layout_dinamico.codificar_url(sentencia);
                System.out.println(url);
                Peticion_Servidor1 proceso_respaldar=new Peticion_Servidor1(url,parametros,m_context);
                // The callback is registered before the request runs, so it is in place when the
                // reply arrives.
                proceso_respaldar.Set_metodo_final(proceso_actualizar);
                proceso_respaldar.ejecutar_peticion();

            }
        });
        return lright;



    }
}
