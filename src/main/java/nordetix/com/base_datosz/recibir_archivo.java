/*
 * Downloads one file, identified by a code, from the server's servidor_archivo servlet in the
 * background, saves it to a file obtained from utiles.crearImagen and hands the outcome to a
 * metodoozp. ejecutar_peticion creates the inner peticion_primaria task, links it back to this
 * object with SetPadre and starts it. onPreExecute shows a ten-step progress dialog,
 * doInBackground runs leer_archivo, and onPostExecute dismisses the dialog and passes
 * m_nombre_archivo to the callback as its parameter. m_nombre_archivo is the state the two threads
 * share: it holds the saved file's absolute path on success and "ERROR" on a bad status or a
 * failed transfer.
 */
package nordetix.com.base_datosz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class recibir_archivo {
    private final String ruta_fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"";
    String m_url="";
    String m_data_respuesta ="";
    Context m_context;
    String m_nombre_archivo="";
    String m_id_archivo;
    peticion_primaria pp =null;
    metodoozp m_proceso_final;

    static final int BUFFER_SIZE = 4096;

    String m_servlet = "/servicio_movilz/servidor_archivo";

    String m_servidor;

    /**
     * Only stores its arguments; nothing is sent until ejecutar_peticion is called.
     */
    public recibir_archivo(Context context, String servidor, String codigo_archivo, metodoozp proceso){
        m_servidor = servidor;
        m_id_archivo = codigo_archivo;
        m_context = context;
        m_proceso_final = proceso;
    }
    public void ejecutar_peticion(){
        // A new task is created on each call because an AsyncTask can be executed only once.
        // SetPadre must come before execute, since onPostExecute reaches the callback through
        // m_ps.
        pp = new peticion_primaria(m_context);
        pp.SetPadre(this);
        pp.Setdireccion(m_url);
        pp.execute();
    }

    private  String getCode(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateAndTime = sdf.format(new Date());
        String nombre_final = "ozp_"+currentDateAndTime;
        return nombre_final;
    }

    public void SetMetodo(metodoozp metodo){
        m_proceso_final = metodo;
    }
    public class peticion_primaria extends AsyncTask<String,Integer,String> {
        String m_url = "";
        String  m_data = "";
        recibir_archivo m_ps;
        private Context context;
        InputStream m_input =null;
        ProgressDialog dialog;
        String m_extencion = "jpg";
        public peticion_primaria(Context context){
            this.context= context;
            this.dialog = new ProgressDialog(context);
            this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.dialog.setMessage("Esperando Respuesta ...");
            // Progress runs from 0 to 10: 2 at connect, 4 to 9 over the first six buffer reads, 7
            // after the copy, 10 at the end, and 9 on an exception.
            this.dialog.setMax(10);
            this.dialog.setCancelable(true);
            this.dialog.setProgress(0);
        }
        @Override
        protected void onPreExecute() {
            this.dialog.show();
        }

        @Override
        protected String doInBackground(String... Url) {
            leer_archivo();
            return " ";
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after leer_archivo returns, so m_nombre_archivo already holds
            // its final value.
            if(dialog.isShowing()){
                this.dialog.dismiss();
            }
            if(m_ps.m_proceso_final!=null){
                m_ps.m_proceso_final.m_parametro = m_nombre_archivo;
                m_ps.m_proceso_final.ejecutar_proceso();
            }

        }

        public void SetPadre(recibir_archivo asignado){
            m_ps = asignado;
        }
        public void Setdireccion(String url){
            m_url = url;
        }

        public int leer_archivo() {
            // For code 123, the query ?nombre_archivo=123&carpeta=images&opcion=ENVIO is appended
            // to the server string and the servlet path.
            String link_archivo =  m_servidor + m_servlet + "?nombre_archivo="+m_id_archivo+"&carpeta=images&opcion=ENVIO";
            System.out.println("El link de recibir archivo es:"+link_archivo);
            int codigo_respuesta = 0;
            HttpURLConnection conn =null;
            try {
                SSLContext sc;
                // A TLS context initialised with nulls uses the platform default keys and trust
                // managers. Setting it and verificar_host through the static HttpsURLConnection
                // setters affects every HTTPS connection opened afterwards in the process, not
                // just this one.
                sc = SSLContext.getInstance("TLS");
                sc.init(null, null, null);

                HttpsURLConnection
                        .setDefaultSSLSocketFactory(sc.getSocketFactory());
                HttpsURLConnection
                        .setDefaultHostnameVerifier(new verificar_host());
                URL imgUrl = new URL(link_archivo);
                // openConnection does not contact the server yet; the request goes out at
                // connect() below, after the properties are set.
                conn =   (HttpURLConnection) imgUrl.openConnection();

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
                // Each limit is 30 s: one for establishing the connection and one for each wait on
                // a read.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("Upload file to server", "error: " + e.getMessage(), e);
                dialog.setProgress(9);
                return codigo_respuesta;
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
                if(conn!=null){
                    conn.disconnect();
                }
                dialog.setProgress(9);
                return codigo_respuesta;
            } // end of exception

            try {
                dialog.setProgress(2);
                conn.connect();
                codigo_respuesta = conn.getResponseCode();
                // Only status 200 saves a file; any other status, e.g. 404, takes the ERROR
                // branch.
                if(codigo_respuesta == HttpURLConnection.HTTP_OK){
                    conn.getHeaderField("nombre_archivo");
                    final File file = utiles.crearImagen(context);
                    m_nombre_archivo = file.getAbsolutePath();
                    // try-with-resources closes both streams even when a read or write throws,
                    // before the outer catch runs.
                    try (InputStream inputStream = conn.getInputStream();
                         FileOutputStream outputStream = new FileOutputStream(file)) {

                        int bytesRead = -1;
                        // Each read returns up to 4096 bytes, and only bytesRead are written, so a
                        // short last chunk is copied exactly: a 10000-byte body read in full
                        // chunks gives 4096, 4096 and 1808.
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int controlview=0;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                            // controlview stops at 6, so the dialog moves from 4 to 9 over the
                            // first six chunks and then holds at 9.
                            if(controlview<6){
                                controlview++;
                                dialog.setProgress(controlview + 3);
                            }
                        }
                    }

                    dialog.setProgress(7);
                }else{
                    utiles.f_titulo_dialogo(dialog, "ERROR");
                    // onPostExecute entrega m_nombre_archivo al proceso final
                    m_nombre_archivo = "ERROR";
                    if(m_ps.m_proceso_final!=null){
                        m_ps.m_proceso_final.setParametro("ERROR");
                    }
                }
                conn.disconnect();
                dialog.setProgress(10);
                // Returns the HTTP status code, or 0 if none was read.
                return codigo_respuesta;
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("Upload file to server", "error: " + e.getMessage(), e);
                dialog.setProgress(9);
                return codigo_respuesta;
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
                if(conn!=null){
                    conn.disconnect();
                }
                // una descarga interrumpida no se entrega como archivo valido
                m_nombre_archivo = "ERROR";
                dialog.setProgress(9);
                return codigo_respuesta;
            } // end of exception
        }
    }






}
