/*
 * Builds a form at runtime from a text script, shows it in a modal dialog, and turns the user's
 * entries into one semicolon-separated string handed to a callback. The constructor wires the
 * dialog buttons. f_crear_interfaz strips line breaks, and f_parsear_script turns a header record
 * plus one record per control into child views, recording each control's type letter and data-type
 * letter in m_tipos and m_tipo_datos. f_leer_valores later walks the children in the same order,
 * guided by those letters. For interface code "1D25", Aceptar sends user and password to a server
 * and a link opens a password-recovery request. f_limpiar empties the layout after Aceptar or
 * Cancelar.
 */
package nordetix.com.base_datosz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vertical LinearLayout that is itself the dialog's content; the order of its children must line
 * up with the order of letters in m_tipos, since reading the values depends on that match.
 */
public class layout_dinamico extends LinearLayout {

    /**
     * Request code passed to startActivityForResult for speech recognition; the hosting activity
     * sees the result in its own result callback under this value.
     */
    static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * m_proceso_aceptar receives the read values, or "ERROR" when the "1D25" form is cancelled;
     * m_proceso_registro runs only from the Registrarse button that tipo 5 adds.
     */
    metodoozp m_proceso_aceptar, m_proceso_registro;
    AlertDialog.Builder dialogo;
    Context ctx;
    /**
     * m_tipos and m_tipo_datos each gain one letter per accepted control record; codigo_interfaz,
     * titulo and voz_texto come from the header, and voz_texto "1" shifts the first readable child
     * by one.
     */
    String m_scrip, m_tipos, m_tipo_datos, titulo = "", codigo_interfaz = "", voz_texto = "0";
    /**
     * When "1", list, spinner and radio values keep only the text before their first dash.
     */
    String m_tipo_variable_lista = "0";
    /**
     * True when the header's first field is not "NADA"; that field is then kept as the layout tag
     * and prefixed to the read values.
     */
    boolean logica_data;
    /**
     * Always this same layout, kept in a field so the anonymous listeners can reach it.
     */
    LinearLayout actual;


    /**
     * Only tipo 1 and 5 build and show the dialog at once; with any other tipo the caller must
     * call f_crear_interfaz itself, and only tipo 5 gets the Registrarse button.
     */
    public layout_dinamico(Context context,String script,metodoozp actionok ,int tipo,metodoozp action2) {
        super(context);
        actual = this;
        ctx = context;
        m_proceso_aceptar = actionok;
        m_proceso_registro=action2;
        m_scrip=script;
        setOrientation(VERTICAL);
        setMinimumHeight(0);
        setMinimumWidth(0);
        m_tipos = "";
        m_tipo_datos = "";
        logica_data = false;
        dialogo = new AlertDialog.Builder(ctx);

        dialogo.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // An exact "NADA" result comes from the exception path of f_leer_valores,
                        // and clears the form without calling the callback.
                        String resultado = f_leer_valores();
                        if (resultado.equals("NADA")) {
                            ((layout_dinamico) actual).f_limpiar();
                            return;
                        }
                        if (m_proceso_aceptar != null) {
                            if (codigo_interfaz.equals("1D25")) {
                                // The values string ends with ';' and String.split drops trailing
                                // empty strings, so "'ana';'x1';" gives two parts; any other count
                                // sends nothing but still clears the form.
                                String[] partes = resultado.split(";");
                                if (partes.length == 2) {
                                    // Removes the single quotes that f_procesar_tipo_dato adds for
                                    // data types C and D, so the server gets the bare text.
                                    String usuario = partes[0].replaceAll("'", "");
                                    String password = partes[1].replaceAll("'","");
                                    // The callback is not run here; it gets the quoted string and
                                    // the code now and is handed to Peticion_Servidor1 as the
                                    // method to run after the request.
                                    m_proceso_aceptar.setParametro(resultado);
                                    m_proceso_aceptar.setM_parametro1(codigo_interfaz);
                                    // ctx must be actividad_principal; the user goes both in the
                                    // query string and in the parameters, while the password goes
                                    // only in the parameters.
                                    String ruta_servidor =((actividad_principal)ctx).servidor_app+ "/servicio_movilz/serviciom?opcion=1&usuario=" + codificar_url(usuario);
                                    String parametros = "opcion=1&usuario=" + codificar_url(usuario) + "&password=" + codificar_url(password);
                                    Peticion_Servidor1 ps = new Peticion_Servidor1(ruta_servidor, parametros, ctx);
                                    ps.Set_metodo_final(m_proceso_aceptar);
                                    ps.ejecutar_peticion();
                                }
                            } else {
                                // Every other interface code passes values and code straight to
                                // the callback and runs it at once.
                                m_proceso_aceptar.setParametro(resultado);
                                m_proceso_aceptar.setM_parametro1(codigo_interfaz);
                                m_proceso_aceptar.ejecutar_proceso();
                            }
                        }
                            ((layout_dinamico) actual).f_limpiar();

                    }
                });

        if (tipo==5){
            dialogo.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });


            dialogo.setNeutralButton("Registrarse",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Without a registration callback the button does nothing beyond the
                            // dialog's own dismissal.
                            if (m_proceso_registro != null) {
                                dialog.dismiss();
                                m_proceso_registro.ejecutar_proceso();
                            }
                        }
                    });
        }

        dialogo.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For the login form the accept callback is still called, with "ERROR" in
                        // place of credentials; other forms call nothing on cancel.
                        if (codigo_interfaz.equals("1D25")) {
                            if (m_proceso_aceptar != null) {
                                m_proceso_aceptar.setParametro("ERROR");
                                m_proceso_aceptar.setM_parametro1(codigo_interfaz);
                                m_proceso_aceptar.ejecutar_proceso();
                            }
                        }
                            ((layout_dinamico) actual).f_limpiar();

                    }
                });

        if(tipo==1||tipo==5){
        f_crear_interfaz();
        }
    }
    /**
     * Hides the soft keyboard for the window that the given view belongs to.
     */
    public void hideKeyboard( View view ) {
        InputMethodManager imm =
                (InputMethodManager) ctx.getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }

    public void f_crear_interfaz(){
        // Null or very short scripts return before any dialog is created.
        if(m_scrip==null){
            return;
        }
        if (m_scrip.length() < 10) {
            return;
        }
        // Removing CR and LF lets a script written over several lines split the same way; a break
        // inside a field would otherwise stay in its text.
        m_scrip = m_scrip.replaceAll("\r", "");
        m_scrip = m_scrip.replaceAll("\n", "");
        f_parsear_script(m_scrip);
                        // Mostrar el dialogo creado
        dialogo.setCancelable(false);
        // The layout itself is the dialog view, so it must not already have a parent; with
        // setCancelable(false) only the buttons close the dialog.
        dialogo.setView(actual);
        dialogo.setTitle(titulo);
        AlertDialog alert = dialogo.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alert.show();
    }
    /**
     * Records are separated by ';' and fields by '*'; the header is
     * tag-or-NADA*code*title*list-mode with an optional fifth voice field. Example:
     * "NADA*A1*Datos*0;E*texto*pista*C" gives code A1, title Datos, and one EditText holding
     * "texto" with hint "pista" and data type C.
     */
    public void f_parsear_script(String script){


        String controles[] = script.split("\\;");

        // Any exception stops the parse at the failing control, shows a toast, and leaves the
        // views already added; the dialog is still shown afterwards.
        try {
            int tama = controles.length;

            for (int i = 0; i < tama; i++) {

                String campos_control[] = controles[i].split("\\*");

                if (i == 0) {
                    // A header with fewer than four fields aborts the parse, so f_crear_interfaz
                    // shows an empty dialog.
                    if (campos_control.length <= 3) {
                        Toast.makeText(ctx, "Error Estructura de Interfaz no es correcta", Toast.LENGTH_LONG).show();
                        return;

                    }
                    if (!campos_control[0].equals("NADA")) {
                        logica_data = true;
                        actual.setTag(campos_control[0]);
                    }
                    codigo_interfaz = campos_control[1];
                    titulo = campos_control[2];
                    m_tipo_variable_lista = campos_control[3];
                    // The login form puts two views, the recovery link and an image, at the top;
                    // f_leer_valores skips them by adding 2 to its starting index.
                    if (codigo_interfaz.equals("1D25")) {
                       final TextView etiqueta2 = new TextView(ctx);
                        etiqueta2.setText("       " + "¿Se te olvidó tu contraseña?");
                        etiqueta2.setTextColor(Color.BLUE);
                        etiqueta2.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                        etiqueta2.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
                                LayoutInflater inflater = LayoutInflater.from(ctx);
                                // The recovery dialog is built from its own layout and holds only
                                // the email field.
                                final View vista = inflater.inflate(R.layout.layout_recuperar_clave, null);
                                final EditText correo = (EditText) vista.findViewById(R.id.e_correo_recupera);

                                correo.addTextChangedListener(new TextWatcher() {

                                    public void afterTextChanged(Editable s) {

                                        // Patrón para validar el email
                                        Pattern pattern = Pattern
                                                .compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                                        Matcher matcher = pattern.matcher(s);

                                        // The pattern is checked after each edit; a mismatch only
                                        // marks the field with an error and does not stop Aceptar
                                        // from sending.
                                        if (!matcher.matches()) {
                                            correo.setError("Correo Incorrecto");
                                        }

                                    }

                                    public void beforeTextChanged(CharSequence s, int start,
                                                                  int count, int after) {

                                    }

                                    public void onTextChanged(CharSequence s, int start, int before,
                                                              int count) {

                                    }
                                });
                                builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The email is sent as typed, URL-encoded, both in the
                                        // query string and in the parameters.
                                        String email = correo.getText().toString();
                                        metodoozp metodo_final = new metodoozp(ctx) {
                                            @Override
                                            public void ejecutar_proceso() {

                                                // Any response that contains ERROR anywhere shows
                                                // the failure toast; every other response counts as
                                                // success.
                                                if (this.m_parametro.indexOf("ERROR") >= 0) {
                                                    Toast.makeText(layout_dinamico.this.ctx,"!ERROR! No se pudo enviar el correo con los datos de recuperación ", Toast.LENGTH_LONG).show();
                                                    return;

                                                }
                                                Toast.makeText(layout_dinamico.this.ctx,"Se envio el correo con los datos de recuperación de forma correcta", Toast.LENGTH_LONG).show();

                                            }

                                        };
                                        // The server base comes from the string resource
                                        // servidor_recuperacion, not from the activity's
                                        // servidor_app.
                                        String ruta = ctx.getString(R.string.servidor_recuperacion) + "/recovery/recuperaz.php?email=" + codificar_url(email);
                                        String parametros = "email=" + codificar_url(email);
                                        Peticion_Servidor1 py = new Peticion_Servidor1(ruta, parametros, ctx);
                                        py.Set_metodo_final(metodo_final);
                                        py.ejecutar_peticion();
                                    }
                                });
                                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {


                                    }
                                });

                                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                // Minimum size is set in pixels on the inflated view before it
                                // becomes the dialog content.
                                vista.setMinimumWidth(700);
                                vista.setMinimumHeight(400);
                                dialog.setView(vista);

                                dialog.show();
                            }
                        });

                        ImageView imagen_login = new ImageView(ctx);
                        imagen_login.setImageResource(R.drawable.login);
                        LinearLayout.LayoutParams parametros =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        etiqueta2.setLayoutParams(parametros);
                        imagen_login.setLayoutParams(parametros);

                        actual.addView(etiqueta2);
                        actual.addView(imagen_login);
                    }
                    // A fifth header field equal to "1" adds a voice button after any login views,
                    // which is why reading starts one child later when voz_texto is "1".
                    if (campos_control.length > 4) {
                        voz_texto = campos_control[4];
                        if (voz_texto.equals("1")) {
                            FloatingActionButton boton_voz = new FloatingActionButton(ctx);
                            boton_voz.setImageResource(android.R.drawable.ic_btn_speak_now);
                            actual.addView(boton_voz);
                            boton_voz.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    promptSpeechInput();

                                }
                            });
                        }
                    }
                } else {
                    // Records with fewer than four fields are skipped before any letter is
                    // appended, so they leave no trace in m_tipos or m_tipo_datos.
                    if (campos_control.length < 4) {
                        continue;
                    }
                    String tipo_control = campos_control[0];
                    String nombre_control = campos_control[1];
                    String parte_control = campos_control[2];
                    String dato_control = campos_control[3];
                    // The same position in m_tipos and m_tipo_datos describes the same control; an
                    // empty type or data-type field makes charAt throw and ends the parse.
                    m_tipo_datos += dato_control.charAt(0);
                    m_tipos += tipo_control.charAt(0);

                    switch (tipo_control.charAt(0)) {

                        case 'E':
                            // The second field is the initial text and the third is the hint.
                            EditText texto = new EditText(ctx);
                            texto.setText(nombre_control);
                            texto.setHint(parte_control);
                            // On focus, the field is stored in the activity's edit_variable, so
                            // ctx must be actividad_principal or the cast fails at that moment.
                            texto.setOnFocusChangeListener(new OnFocusChangeListener() {

                                @Override
                                public void onFocusChange(View view, boolean hasFocus) {
                                    if (hasFocus) {

                                        ((actividad_principal)ctx).edit_variable = (EditText) view;
                                    }
                                }
                            });
                            // Optional fields: fifth is the set of allowed characters, sixth the
                            // line count, seventh the maximum length, and any eighth field that
                            // split keeps switches to password input. The sixth and seventh must
                            // be plain integers, or parseInt throws and the parse stops.
                            if (campos_control.length > 4) {
                                if (!campos_control[4].trim().isEmpty()) {
                                    texto.setKeyListener(DigitsKeyListener.getInstance(campos_control[4]));

                                }

                                if (campos_control.length > 5) {
                                    texto.setLines(Integer.parseInt(campos_control[5]));
                                }
                                if (campos_control.length > 6) {
                                    campos_control[6] = campos_control[6].trim();
                                    if (!campos_control[6].isEmpty()) {
                                        texto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(campos_control[6]))});
                                    }
                                }
                                if (campos_control.length > 7) {
                                    texto.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                                }

                            }
                            actual.addView(texto);

                            break;
                        case 'L':
                            // Adds exactly one child, built from the second field.
                            lista_simple listas = new lista_simple(ctx, nombre_control, "\\*",null);

                            actual.addView(listas);

                            break;
                        case 'R':
                            // The third field names the option to preselect, matched ignoring
                            // case; with no match the first option stays selected.
                            String opciones[] = nombre_control.split("\\*");
                            int loop = opciones.length;
                            int seleccion1 = 0;
                            RadioGroup mgrupo = new RadioGroup(ctx);
                            for (int j = 0; j < loop; j++) {

                                RadioButton radio = new RadioButton(ctx);

                                radio.setText(opciones[j]);

                                if (parte_control.equalsIgnoreCase(opciones[j])) {
                                    seleccion1 = j;
                                }

                                mgrupo.addView(radio);

                            }
                            // RadioGroup.check needs a view id rather than a position, so the
                            // index is turned into the id the group gave the button when it was
                            // added.
                            seleccion1 = mgrupo.getChildAt(seleccion1).getId();
                            mgrupo.check(seleccion1);
                            actual.addView(mgrupo);
                            break;
                        // 'S' adds one spinner child and then falls into 'N''s break; an 'N'
                        // record adds no child but still takes a letter in m_tipos.
                        case 'S':
                            spinner_simple spiner = new spinner_simple(ctx, nombre_control, 1);

                            actual.addView(spiner);

                        case 'N':
                            break;
                        case 'T':
                            final TextView etiqueta = new TextView(ctx);
                            etiqueta.setText(nombre_control);
                            actual.addView(etiqueta);
                            break;
                        case 'C':
                            CheckBox cajita = new CheckBox(ctx);

                            cajita.setText(nombre_control);
                            // Checked only when the third field starts with '1'; an empty third
                            // field throws and ends the parse.
                            if (parte_control.charAt(0) == '1') {
                                cajita.setChecked(true);
                            } else {
                                cajita.setChecked(false);
                            }
                            actual.addView(cajita);
                            break;
                        // 'D' adds five children in fixed order: caption, date field, time picker,
                        // time caption and combined date-time text; f_leer_valores jumps four
                        // ahead to reach the last one.
                        case 'D':
                            final TextView fecha = new TextView(ctx);
                            final TextView hora = new TextView(ctx);
                            final TextView etiqueta_hora = new TextView(ctx);
                            final EditText date = new EditText(ctx);

                            final Calendar calendario = Calendar.getInstance();
                            int day = calendario.get(Calendar.DAY_OF_MONTH);
                            int month = calendario.get(Calendar.MONTH);
                            int year = calendario.get(Calendar.YEAR);
                            Date d = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                            // The picker shows a 12-hour clock, while the combined text always
                            // uses 24-hour HH:mm.
                            TimePicker hora_picker = new TimePicker(new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
                            hora_picker.setIs24HourView(false);
                            fecha.setText(nombre_control);
                            fecha.setTextColor(Color.BLACK);
                            hora_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                                @Override
                                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                                    // Rebuilds the combined text from the date field plus the
                                    // zero-padded time; hour 9, minute 5 gives "<date> 09:05".
                                    hora.setText(date.getText() + " " + validaFormatoTiempo(hourOfDay) + ":" + validaFormatoTiempo(minute));

                                }
                            });
                            DatePickerDialog datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    Calendar calendario1 = Calendar.getInstance();
                                    calendario1.set(year, monthOfYear, dayOfMonth);

                                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                                    date.setText(sdf1.format(calendario1.getTime()));
                                    // The first 10 characters are the dd/MM/yyyy date, so
                                    // substring(10) keeps " HH:mm" and only the date part is
                                    // replaced. The picker's month is zero-based, as Calendar.set
                                    // expects.
                                    hora.setText(sdf1.format(calendario1.getTime()) + hora.getText().toString().substring(10));

                                }
                            }, year, month, day);

                            date.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    datePickerDialog.show();

                                }
                            });

                            // Date and combined text start at the current date and time; the date
                            // must be formatted before applyPattern changes the shared formatter.
                            date.setText(sdf.format(d.getTime()));

                            etiqueta_hora.setText("La hora Seleccionada es:");
                            sdf.applyPattern("dd/MM/yyyy HH:mm");
                            hora.setText(sdf.format(d.getTime()));


                            actual.addView(fecha);
                            actual.addView(date);
                            actual.addView(hora_picker);
                            actual.addView(etiqueta_hora);
                            actual.addView(hora);

                            break;

                        default:

                            break;

                    }
                }
            }


        } catch (Exception e) {
            Toast.makeText(ctx, "Error al Construir Layout Dinamico " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Pads single digits to two: 7 gives "07", 12 stays "12".
     */
    private String validaFormatoTiempo(int tiempo) {
        return tiempo < 10 ? "0" + String.valueOf(tiempo) : String.valueOf(tiempo);
    }
    /**
     * Encodes as form data in UTF-8, so "a b@c" becomes "a+b%40c"; UTF-8 is always available, so
     * the wrapped exception is not expected.
     */
    static String codificar_url(String valor) {
        try {
            return URLEncoder.encode(valor, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Builds "value;value;..." by walking the children in creation order, each value shaped by its
     * data-type letter through f_procesar_tipo_dato.
     */
    public String f_leer_valores(){
        String variables = "";
        try {
            int num_control;
            int control = 0;
            String campo;
            char tipo_control;
            char tipo_dato;
            int hijos = actual.getChildCount();
            if(logica_data){
                // The tag is prefixed with no separator after it, so tag "T1" and first value
                // "'ana'" give "T1'ana';".
                variables=actual.getTag().toString().trim();
            }

            // num_control is the index of the first child that belongs to a control, after the
            // voice button and login views.
            if (voz_texto.equals("1")) {
                num_control=1;
            } else {
                num_control=0;
            }

            if (codigo_interfaz.equals("1D25")) {
                num_control=num_control+2;
            }

           // i recorre las vistas: D ocupa cinco, N ninguna; control recorre m_tipos
           for (int i = num_control; i < hijos; i++) {
                // This test looks at the child at position control, not i, and a null there
                // advances control without reading a value.
                if (actual.getChildAt(control) == null) {
                    control = control + 1;
                    continue;
                }
                if (actual.getChildAt(control) != null) {
                    campo = "NADA";
                    // The letters are taken by control, which counts records, while i counts child
                    // views.
                    tipo_control = m_tipos.substring(control, control + 1).charAt(0);
                    tipo_dato = m_tipo_datos.substring(control, control + 1).charAt(0);
                    switch (tipo_control) {

                        case 'E':
                            // Empty text gives an unquoted NADA; any other text goes through
                            // f_procesar_tipo_dato, where a letter other than N, C or D yields an
                            // empty value, so "ana" with type X adds just ";".
                            TextView n_edit = (TextView) actual.getChildAt(i);
                            campo = n_edit.getText().toString().trim();
                            campo = campo.length() < 1 ? "NADA" : campo;
                            campo = campo.trim();
                            if (TextUtils.isEmpty(campo)) {
                                campo = "NADA";
                            } else {
                                campo = f_procesar_tipo_dato(campo, tipo_dato);
                            }
                            variables = variables + campo + ";";
                            break;
                        case 'D':
                            i = i + 4; // la hora, ultima vista del control
                            TextView tv = (TextView) actual.getChildAt(i);
                            campo = tv.getText().toString().trim();
                            campo = f_procesar_tipo_dato(campo, tipo_dato);
                            variables = variables + campo + ";";
                            break;
                        case 'C':
                            CheckBox c = (CheckBox) actual.getChildAt(i);
                            // Gives "1" or "0", so data type N adds 1 and C adds '1'.
                            campo = c.isChecked() ? "1" : "0";
                            campo = f_procesar_tipo_dato(campo, tipo_dato);
                            variables = variables + campo + ";";
                            break;
                        case 'L':
                            lista_simple l=((lista_simple) actual.getChildAt(i));
                            // A null or blank selection becomes NADA, which is then quoted for
                            // type C as "'NADA'". In list mode 1, "12-Norte" becomes "12", and a
                            // value starting with a dash becomes empty, which adds only ";".
                            campo = l.m_seleccion == null ? "NADA" : l.m_seleccion.trim();
                            campo = campo.length() < 1 ? "NADA" : campo;
                            if (m_tipo_variable_lista .equals("1")){
                                int index=campo.indexOf("-");
                                if (index>=0){
                                    campo=campo.substring(0, index);
                                }
                            }
                            campo = f_procesar_tipo_dato(campo, tipo_dato);
                            variables = variables + campo + ";";
                            break;
                        case 'R':
                            RadioGroup g = (RadioGroup) actual.getChildAt(i);
                            // RadioGroup returns -1 when nothing is checked, so campo keeps NADA;
                            // the button is found by id within this layout.
                            int selectedId = g.getCheckedRadioButtonId();
                            if (selectedId > 0) {
                                RadioButton b = (RadioButton) findViewById(selectedId);
                                campo = b.getText().toString();
                            }
                            if (m_tipo_variable_lista .equals("1")){
                                int index=campo.indexOf("-");
                                if (index>=0){
                                    campo=campo.substring(0, index);
                                }
                            }
                            campo = f_procesar_tipo_dato(campo, tipo_dato);
                            variables = variables + campo + ";";
                            break;
                        case 'S':
                            spinner_simple s=((spinner_simple) actual.getChildAt(i));
                            // Same rules as the list case, using the spinner's stored selection.
                            campo = s.m_seleccion == null ? "NADA" : s.m_seleccion.trim();
                            campo = campo.length() < 1 ? "NADA" : campo;
                            if (m_tipo_variable_lista .equals("1")){
                                int index=campo.indexOf("-");
                                if (index>=0){
                                    campo=campo.substring(0, index);
                                }
                            }
                            campo = f_procesar_tipo_dato(campo, tipo_dato);
                            variables = variables + campo + ";";
                            break;
                        case 'N':
                            // An 'N' control has no child, so stepping i back cancels the loop's
                            // increment and the next control reads the same child.
                            i = i - 1;
                            break;
                        // 'T' and unknown letters add no value but still use up one child and one
                        // letter.
                        default:
                            break;
                    }
                }
                // control moves forward once per loop pass, in step with the letters in m_tipos.
                control = control + 1;

            }

        } catch (Exception e) {
            // A failed cast or index returns "NADA", which Aceptar treats as nothing to send.
            Toast.makeText(ctx, "Error al leer los datos del Layout Dinamico " + e.getMessage(), Toast.LENGTH_LONG).show();
            variables = "NADA";
        }
        return variables;
    }
    /**
     * Null or empty input gives an empty string. Type N returns the text as is, C and D wrap it in
     * single quotes ("ana" gives "'ana'"), and any other letter gives an empty string.
     */
    public String f_procesar_tipo_dato(String variable, char tipo) {
        String campos = "";
        if (variable == null) {
            return campos;
        }
        if (variable.length() < 1) {
            return campos;
        }
        switch (tipo) {

            case 'N':
                campos=variable;
                break;
            case 'C':
                campos = "'" + variable + "'";
                break;
            case 'D':
                campos = "'" + variable + "'";
                break;

            default:
                break;
        }
        return campos;
    }

    /**
     * Clears the focus and keyboard first, then clears each child's focus, then removes all
     * children; any exception is swallowed.
     */
    public void f_limpiar() {
        try {
            // ctx must be actividad_principal; otherwise the cast throws and the whole cleanup is
            // skipped.
            View focus = ((actividad_principal) ctx).getCurrentFocus();
            if (focus != null) { // si es null da error
                focus.clearFocus();
                InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    // HIDE_IMPLICIT_ONLY hides the keyboard only when it was not opened
                    // explicitly.
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
            int hijos = actual.getChildCount();
            for (int i = 0; i < hijos; i++) {
                View vh = actual.getChildAt(i);
                if (vh != null) {
                    vh.clearFocus();
                }
            }

            // After this, f_leer_valores on the same instance finds only the children added later.
            actual.removeAllViews();
        } catch (Exception ex) {

        }
    }
    /**
     * Starts the platform speech recognizer in free-form mode in the default locale; the result
     * goes back to the activity under REQ_CODE_SPEECH_INPUT, and ctx must be an Activity.
     */
    private void promptSpeechInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Servicio Demo- Pronunciar de forma clara y pausada");

        try {
            ((Activity) ctx).startActivityForResult(intent,
                    REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // When no app can handle the recognition intent, only a short toast is shown.
            Toast.makeText(
                    ((Activity) ctx).getApplicationContext(),
                    "Dispositivo no soporta la funcionalidad",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
