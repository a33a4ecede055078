/*
 * Records microphone audio into an app-private file, plays it back and uploads it; it also fills
 * an edit box with speech-recognition text. onCreate reads a '*'-separated launch extra into the
 * server, system, key and imei fields. grabar creates the MediaRecorder and sets archivo and
 * nombre_archivo, which detener, reproducir, enviar and finalizar then share. The recorder and
 * player fields are set to null after release, so the handlers can tell whether a recording or
 * playback is active. enviar passes the file to enviar_archivo with a callback that reports the
 * server reply, deletes the file and closes the screen.
 */
package nordetix.com.base_datosz;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public  class grabar_audio extends AppCompatActivity implements MediaPlayer.OnCompletionListener{


        /**
         * Request code for the recognizer launch; onActivityResult acts only on results carrying
         * this value.
         */
        private final int REQ_CODE_SPEECH_INPUT = 100;


        Button boton_grabar; //boton para grabar

        Button boton_detener; //boton para detener
        Button boton_reproducir;
        /**
         * Starting path under the public Music directory, which onCreate creates; grabar later
         * overwrites it with an internal-storage path, so recordings are written there instead.
         */
        private String ruta_audio= Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_MUSIC)  +"/misaudios/";
        /**
         * Full path of the current recording, set by grabar; enviar uploads and then deletes this
         * path.
         */
        String nombre_archivo="";
        /**
         * Stays null until the first grabar; detener, reproducir and enviar return early while it
         * is null or not an existing file.
         */
        File archivo=null; //para utiilizar el path donde se storea el archivo de audio
        /**
         * This and the next three fields are filled from the launch extra; of them, only
         * m_servidor is used, to build the upload request.
         */
        String m_servidor="";
        String m_sistema="";
        String m_llave_key="";
        String m_imei="";
        Context m_context=null;
        MediaRecorder recorder=null;
        MediaPlayer player=null;
        ImageView imagen_microfono=null;
        EditText texto_voz=null;
        CheckBox reemplazar_texto=null;
        /**
         * The same path as nombre_archivo, parsed as a Uri; the upload callback deletes the file
         * through its encoded path.
         */
        private Uri audio_original;

          @SuppressLint("WrongViewCast")
        @Override
        protected void onCreate ( Bundle savedInstanceState ) {
            super.onCreate ( savedInstanceState );
            setContentView ( R.layout.activity_grabar_audio );
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
              boton_grabar = (Button) findViewById(R.id.button19);
              boton_detener = (Button) findViewById(R.id.button20);
              boton_reproducir=  (Button) findViewById(R.id.button21);
              imagen_microfono=  (ImageView) findViewById(R.id.imageView);
              texto_voz= (EditText) findViewById(R.id.editText2);
              reemplazar_texto= (CheckBox) findViewById(R.id.checkBox);

              m_context=this;

            File file=new File(ruta_audio);
            file.mkdirs();
            // The launching intent must carry PARAMETROS_AUDIO, because the split below runs on
            // the value directly.
            String parametros=getIntent().getStringExtra("PARAMETROS_AUDIO");

            // The asterisk is escaped because split takes a regex. For example, "srv*sys*key*imei"
            // gives four parts; any other count sets every field to the placeholder value and
            // shows the raw string in a toast.
            String[] temporal=parametros.split("\\*");
            if(temporal.length==4){
                m_servidor=temporal[0];
                m_sistema=temporal[1];
                m_llave_key=temporal[2];
                m_imei=temporal[3];

            }else{

                m_servidor="OZP";
                m_sistema="OZP";
                m_llave_key="OZP";
                m_imei="OZP";
                Toast.makeText ( this,"Error Parametros "+parametros,Toast.LENGTH_LONG ).show ();


            }

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptSpeechInput();
                }
            });
        }


        /**
         * Returns true without inflating anything, so the toolbar shows no menu items.
         */
        @Override
        public boolean onCreateOptionsMenu ( Menu menu ) {
            return true;
        }

        @Override
        public boolean onOptionsItemSelected ( MenuItem item ) {
            item.getItemId();

            return super.onOptionsItemSelected ( item );
        }


        /**
         * Receiving speech input
         * */
        private void promptSpeechInput() {
            // Free-form model in the device's default locale; the recognized text comes back
            // through onActivityResult.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    "Demo Movil- Pronunciar de forma clara y pausada");
            // When no activity can handle speech recognition, a toast is shown instead of
            // crashing.
            try {
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(getApplicationContext(),
                        "Dispositivo no soporta la funcionalidad",
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Receiving speech input
         * */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case REQ_CODE_SPEECH_INPUT: {
                    // A cancelled or empty result leaves the text unchanged; only the first,
                    // best-ranked match is used.
                    if (resultCode == RESULT_OK && null != data) {

                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // When checked, the match replaces the text; otherwise it is appended on a
                        // new line. For example, "hola" plus the match "mundo" becomes
                        // "hola\nmundo".
                        if(reemplazar_texto.isChecked()){

                            texto_voz.setText(result.get(0));
                        }else{
                            String informacion = texto_voz.getText().toString() + "\n" + result.get(0);

                            texto_voz.setText(informacion);
                        }
                    }
                    break;
                }

            }
        }


        protected boolean Existe_microfono(){
                PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                // Existe microfono

                return true;
            } else {
                // No existe Microfono

                return false;
            }
        }

    public void grabar ( View v ) {
        // From Android 12 (API level 31) the recorder is built with a Context; older versions use
        // the no-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            recorder = new MediaRecorder(m_context);
        } else {

            recorder = new MediaRecorder();
        }
        // Recordings go to a "grabaciones" folder in the app's internal files directory, which is
        // created if it is missing.
        ruta_audio=m_context.getFilesDir()  +"/grabaciones";


        File file=new File(ruta_audio);
        if(!file.exists()){
            file.mkdirs();
        }

        // The name is "ozp_" followed by a 14-digit timestamp. Two recordings started within the
        // same second get the same path.
        nombre_archivo=ruta_audio+"/"+getCode()+".mp3";
        audio_original=Uri.parse(nombre_archivo);
        archivo=new File(nombre_archivo);

        // MediaRecorder needs this order: source, output format, output file, encoder, then
        // prepare and start. Setting the encoder before the format throws IllegalStateException.
        // The file holds an MPEG-4 container with AMR wideband audio, whatever its extension says.
        recorder.setAudioSource ( MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat ( MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(nombre_archivo);

        recorder.setAudioEncoder ( MediaRecorder.AudioEncoder.AMR_WB );

        try {
            recorder.prepare ( );
        } catch (IOException e) {
            // If prepare fails, start is never reached, the recorder is released and record stays
            // enabled.
            recorder.release();
            recorder=null;
            boton_grabar.setEnabled(true);
            return;
        }

        // The microphone image is looked up by drawable name: micro2 while recording, micro1 when
        // stopped, micro3 during playback.
        int id=getResources().getIdentifier("micro2", "drawable", getPackageName());
        imagen_microfono.setImageResource(id);


        // Record is disabled while the recorder runs, so a second grabar cannot replace it before
        // it is stopped.
        boton_grabar.setEnabled(false);
        recorder.start ( );
    }

    public void detener ( View v ) {
        if(archivo==null)return;
        if(!archivo.isFile())return;
        if ( recorder != null ) {
            // stop must come before release. Nulling recorder tells reproducir and finalizar that
            // no recording is active. stop throws when no audio was captured yet.
            try {
                recorder.stop ( );
            } catch (RuntimeException e) {
                System.out.println("Grabacion sin datos: " + e.getMessage());
            }
            recorder.release ( );
            recorder=null;
        }


        int id=getResources().getIdentifier("micro1", "drawable", getPackageName());
        imagen_microfono.setImageResource(id);


        boton_grabar.setEnabled(true);
        boton_detener.setEnabled(true);
    }

    public void reproducir ( View v ) {
        if(archivo==null)return;
        if(!archivo.isFile())return;

        // An active recording is stopped first, so the player opens a finished file rather than
        // one still being written.
        if ( recorder != null ) detener(v);
        // Any earlier player is released before a new one is made, so only one holds the audio
        // resources.
        if ( player != null ) {
            player.release ( );
            player=null;
        }
        player= new MediaPlayer ( );

        // onCompletion re-enables the buttons once playback ends.
        player.setOnCompletionListener(this);
        // A recording that cannot be loaded is not played.
        try {
            player.setDataSource(archivo.getAbsolutePath());
        } catch (IOException e) {
            return;
        }

        try {
            player.prepare();
        } catch (IOException e) {
            return;
        }
        int id=getResources().getIdentifier("micro3", "drawable", getPackageName());
        imagen_microfono.setImageResource(id);



        player.start();
        // Record and stop stay disabled for the whole playback until onCompletion.
        boton_grabar.setEnabled(false);
        boton_detener.setEnabled(false);
    }


    public void enviar(View v){
            if(archivo==null || !archivo.isFile())return;
            // detener finishes the recording so the full file is uploaded, and the player is
            // released before sending.
            detener(v);


            if ( player != null ) {
                player.release ( );
                player=null;
            }


          enviar_archivo envio=new enviar_archivo(this,m_servidor,0);
          envio.m_nombre_archivoz=archivo.getName();
          // The callback checks the reply in m_parametro: empty means no data, "ERROR" anywhere
          // means a server-side error, and "Proceso OK" means success; any other reply shows no
          // toast. In every case it then deletes the recording and finishes the activity.
          envio.SetMetodo(new metodoozp(this ){


              @Override
              public void ejecutar_proceso() {

                  if(m_parametro.length()<1){

                      Toast.makeText((Context) PPadre,"Error al recibir datos del servidor",Toast.LENGTH_LONG).show();
                  }else{
                      if(m_parametro.indexOf("ERROR")>=0){
                          Toast.makeText((Context) PPadre,"Error En el procesamiento del servidor",Toast.LENGTH_LONG).show();
                      }else{
                          if(m_parametro.contains("Proceso OK")){
                              Toast.makeText((Context) PPadre,"Archivo enviado OK",Toast.LENGTH_LONG).show();
                          }
                      }
                  }

                  // Both deletes target paths built from nombre_archivo, so after the first
                  // succeeds the second has nothing left to remove.
                  File f = new File(audio_original.getEncodedPath());
                  boolean deleted = f.delete();

                  File f2 = new File(nombre_archivo);
                  deleted = f2.delete();


                 ((AppCompatActivity) PPadre).finish();

              }
          });
          // The request is given the full local path; the file name alone was already set on
          // m_nombre_archivoz.
          envio.ejecutar_peticion(nombre_archivo);

    }



    public void finalizar ( View v ) {

        // archivo is assigned in the same grabar call that creates recorder, so it is non-null
        // whenever recorder is. Recorder and player are released whether or not a file exists.
        if(recorder!= null){
            if(archivo.isFile()){
                try {
                    recorder.stop ( );
                } catch (RuntimeException e) {
                    System.out.println("Grabacion sin datos: " + e.getMessage());
                }
            }
            recorder.release ( );
            recorder=null;
        }
        if ( player != null ) {
            player.release ( );
            player=null;
        }

        this.finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // All three buttons are re-enabled, undoing the disabling done by grabar and reproducir.
        boton_grabar.setEnabled(true);
        boton_detener.setEnabled(true);
        boton_reproducir.setEnabled(true);
    }





    // Name code as date time method
    // get format code as yyyyMMddHHmmss
    private String getCode() {
        // The format uses the default locale and second resolution, so each name is unique only
        // per second.
        String code= new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return "ozp_"+code;
    }
}
