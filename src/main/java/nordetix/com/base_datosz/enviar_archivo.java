/*
 * Uploads one file to a servlet on a configured server as a multipart/form-data POST, run in an
 * AsyncTask behind a horizontal progress dialog. A caller builds the outer object with a context
 * and a server base address, may register a callback with SetMetodo, then calls one
 * ejecutar_peticion overload with either a local path or an open InputStream plus extension. Each
 * call creates a new inner task that reads the file name, server and callback back from the outer
 * object, streams the bytes and stores the trimmed reply in m_data_respuesta. It hands the reply,
 * or "ERROR" on failure, to the callback's setParametro, and onPostExecute then calls
 * ejecutar_proceso on the UI thread.
 */
package nordetix.com.base_datosz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class enviar_archivo {
    String m_url = "";
    String m_data_respuesta = "";
    String m_nombre_archivo = "";
    String m_nombre_archivoz = ""; // nombre de archivo enviado al servlet como parametro
    peticion_primaria pp = null;
    /**
     * Callback notified after the upload; when null, the result is only kept in m_data_respuesta.
     */
    metodoozp m_proceso_final = null;
    Context m_context;
    /**
     * Base that m_servlet and the query are appended to, so it must carry the protocol and host,
     * since a missing protocol makes new URL throw MalformedURLException.
     */
    String m_servidor;
    String m_opc = "FILE";
    String m_servlet = "/servicio_movilz/servidor_archivo";

    /**
     * The context is later used to build a ProgressDialog, so it has to be one that can show
     * dialogs, such as an Activity.
     */
    public enviar_archivo(Context context, String servidor, int puerto) {
        m_servidor = servidor;
        m_context = context;
    }

    /**
     * Path overload: the task opens the file itself. A null, empty or "NADA" path makes it fall
     * back to m_input, which is null here, so the upload ends in the catch that reports "ERROR".
     */
    public void ejecutar_peticion(String nombre_archivo) {
        // Kept on the outer object because doInBackground reads it through m_ps, not from execute
        // arguments.
        m_nombre_archivo = nombre_archivo;
        pp = new peticion_primaria(m_context);
        pp.SetPadre(this);
        pp.Setdireccion(m_url);
        pp.execute();
    }
    /**
     * Stream overload: clearing the path makes subir_archivo take the stream branch, and the task
     * closes the stream after the body is sent.
     */
    public void ejecutar_peticion(InputStream input_file, String extencion_archivo) {
        m_nombre_archivo = "";
        pp = new peticion_primaria(m_context);
        pp.SetPadre(this);
        pp.Setdireccion(m_url);

        pp.m_input = input_file;
        // A null or empty extension falls back to "jpg", so ("png") names the upload "ozp_" plus
        // 14 time digits plus ".png".
        if(extencion_archivo != null && extencion_archivo.length() >= 1)
        {
            pp.m_extencion = extencion_archivo;
        }
        else
        {
            pp.m_extencion = "jpg";
        }
        pp.execute();
    }

    /**
     * Local time to the second, so two uploads started within the same second get the same name.
     */
    private String getCode() {
        String dateString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return "ozp_" + dateString;
    }

    /**
     * Inner, non-static class so it can use getCode, m_servidor and m_servlet of its enclosing
     * instance; an AsyncTask can be executed only once, so each upload builds a new one.
     */
    public class peticion_primaria extends AsyncTask<String, Integer, String> {


        /**
         * Must be set with SetPadre before execute, since doInBackground and onPostExecute
         * dereference it.
         */
        enviar_archivo m_ps;
        String m_url = "";
        String m_data = "";

        private Context context;
        ProgressDialog dialog;
        /**
         * Replaced by a FileInputStream when a valid path is given.
         */
        InputStream m_input = null; //para usar formato InputStream
        String m_extencion = "jpg";
        public peticion_primaria(Context context) {
            this.context = context;
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("Esperando Respuesta ..."); // Setting Message
            // Scale of 10 matches the steps set in subir_archivo, where 10 marks completion and 9
            // a caught exception.
            dialog.setMax(10);
            dialog.setCancelable(true);
            dialog.setProgress(0);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The numeric result is discarded; outcomes reach the caller only through
            // m_data_respuesta and the callback.
            subir_archivo(m_ps.m_nombre_archivo);
            return " ";
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is cancelable, so it may already be gone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Runs on the UI thread after setParametro was called in the background, so the
            // callback sees the reply first.
            if (m_ps.m_proceso_final != null) {
                m_ps.m_proceso_final.ejecutar_proceso();
            }
        }

        public void Setdireccion(String direccion) {
            m_url = direccion;
        }

        public void SetPadre(enviar_archivo es) {
            m_ps = es;
        }

        // => subir_archivo : envia un archivo (ruta local o InputStream) al servidor
        public int subir_archivo(String sourceFileUri) {

            boolean re_envio = false;
            // Any usable path that is not "NADA" keeps re_envio false and is opened as a file;
            // otherwise the preset m_input is sent.
            if (sourceFileUri != null && sourceFileUri.length() >= 1 && !sourceFileUri.equals("NADA")) {
            } else {
                re_envio = true;

            }

            HttpURLConnection conn = null;
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            int bytesRead, bufferSize;
            byte[] buffer;
            // Body is copied in 1 MiB chunks.
            int maxBufferSize = 1 * 1024 * 1024;
            File sourceFile = null;
            int serverResponseCode = 0;

            try {

                // ENVIANDO ARCHIVOS: certificados verificados por el sistema
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                // Null managers select the platform's default key and trust managers.
                sslcontext.init(null, null, null);
                // These defaults apply to every HttpsURLConnection the process opens afterwards,
                // not just this one.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
                HttpsURLConnection.setDefaultHostnameVerifier(new verificar_host());
                // FIN ENVIANDO ARCHIVOS

                // nombre con el que se envia el archivo
                String nombre_envio = getCode() + "." + m_extencion;
                String upLoadServerUri = m_servidor + m_servlet + "?nombre_archivo="+m_nombre_archivoz+"&carpeta=images&opcion=RECEPCION";
                System.out.println(upLoadServerUri);
                if (re_envio == false) {
                    sourceFile = new File(sourceFileUri);
                    if (sourceFile.isFile()) {
                        // For a real file the multipart filename is the file's own name instead of
                        // the generated one.
                        nombre_envio = sourceFile.getName();
                        System.out.println("El archivo es:" + nombre_envio);
                        m_input = new FileInputStream(sourceFile);
                        System.out.println("El tamano del archivo es:" + m_input.available());
                    } else {
                        System.out.println("El archivo no existe " + sourceFileUri);
                        Log.e("uploadFile", "Source File Does not exist");
                        // Returns before touching the callback, so ejecutar_proceso still runs but
                        // setParametro is not called for this upload.
                        return 0;
                    }
                }

                // Open a HTTP URL connection
                URL url = new URL(upLoadServerUri);
                conn = (HttpURLConnection) url.openConnection();

                // Allow Inputs & Outputs
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                // The boundary here must match the delimiter lines written into the body below.
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                conn.setRequestProperty("uploaded_file", sourceFileUri);
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                dialog.setProgress(2);
                // Opening the output stream starts the request, so every request property has to
                // be set before it.
                OutputStream output = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));

                writer.write(twoHyphens + boundary + lineEnd);
                writer.write("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + nombre_envio + "\"" + lineEnd);
                writer.write(lineEnd);
                // The header text sits in the writer's buffer and must be flushed before raw bytes
                // go straight to output, or it would land after the file data.
                writer.flush();
                dialog.setProgress(3);
                bufferSize = maxBufferSize;
                buffer = new byte[bufferSize];
                // read file and write it into form... (read da -1 al final del archivo)
                bytesRead = m_input.read(buffer, 0, bufferSize);
                int count = 0;
                // Progress climbs 4 to 9 over the first six chunks, so a 3.5 MiB file reads four
                // chunks and shows 4 to 7 before the closing boundary sets it back to 6.
                while (bytesRead > 0) {
                    output.write(buffer, 0, bytesRead);
                    bytesRead = m_input.read(buffer, 0, bufferSize);
                    if (count < 6) {
                        dialog.setProgress(count + 4);
                        count++;
                    }
                }
                writer.write(lineEnd);
                // The closing delimiter carries two trailing hyphens to end the multipart body.
                writer.write(twoHyphens + boundary + twoHyphens + lineEnd);
                writer.flush();
                dialog.setProgress(6);
                // Responses from the server (code and message)
                serverResponseCode = conn.getResponseCode();
                m_input.close();
                output.flush();
                output.close();
                conn.connect();
                conn.getResponseMessage();
                StringBuilder response = new StringBuilder();
                // For statuses of 400 and above getInputStream throws, so those errors reach the
                // catch rather than the else branch.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                dialog.setProgress(7);
                rd.close();
                conn.disconnect();
                if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                    System.out.println("Respuesta de enviar archivo HTTPOK");
                    utiles.f_titulo_dialogo(dialog, "HTTP OK");
                    m_ps.m_data_respuesta=response.toString().trim();
                    System.out.println("Respuesta es:" + m_ps.m_data_respuesta);

                    // An empty 200 reply leaves the callback's parameter unset.
                    if (m_ps.m_data_respuesta.length() > 0) {
                        utiles.f_titulo_dialogo(dialog, "Rpta OK");
                        if (m_ps.m_proceso_final != null) {
                            utiles.f_titulo_dialogo(dialog, "proceso no null");
                            // petision devuelve el datos del proceso
                            m_ps.m_proceso_final.setParametro(m_ps.m_data_respuesta);
                        }
                    }
                } else {
                    utiles.f_titulo_dialogo(dialog, "ERROR");
                    if (m_ps.m_proceso_final != null) {
                        // petision devuelve el datos del proceso
                        m_ps.m_proceso_final.setParametro("ERROR");
                    }
                }
                dialog.setProgress(10);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("Upload file to server", "error: " + e.getMessage(), e);
                if (m_ps.m_proceso_final != null) {
                    m_ps.m_proceso_final.setParametro("ERROR");
                }
                dialog.setProgress(9);
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
                if (conn != null) {
                    conn.disconnect();
                }
                if (m_ps.m_proceso_final != null) {
                    m_ps.m_proceso_final.setParametro("ERROR");
                }
                dialog.setProgress(9);
            }
            // Returns the HTTP status, or 0 when the file was missing or an exception came before
            // the status was read.
            return serverResponseCode;
        } // end subir_archivo
    } // end peticion_primaria

    /**
     * Set it before ejecutar_peticion so the running task finds it when it reports the result.
     */
    public void SetMetodo(metodoozp re) {
        m_proceso_final = re;
    }
}
