/*
 * Static helpers: network checks, appending debug lines to a log file, string padding, creating,
 * copying, reading and writing files, splitting delimited text into string arrays or
 * datos_busqueda objects, and starting a Peticion_Servidor1 request. ip and parametros_usuario are
 * the only shared state; setIP fills them and both f_debug overloads write them into every line,
 * so entries logged before setIP carry empty values.
 */
package nordetix.com.base_datosz;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

public class utiles {
    static String ip="";
    static String parametros_usuario="";

    public static int  internet_activo(Context context,int Opcion)// retorna 0-sin conexion;1-wifi;2-movil;3-Otra
        {
            // The answer reflects only the active network; when there is none, networkInfo is null
            // and 0 is returned.
            ConnectivityManager connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null)

                return 0;


            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return 1;
            }

            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return 2;
            }
            else
            {
                return 3;
            }

        }

    /**
     * Always returns 0; the values only affect later f_debug lines.
     */
    static public int setIP(String ip_servidor,String id_session)
        {
            ip=ip_servidor;
            parametros_usuario=id_session;
            return 0;
        }



    /**
     * Any exception while opening the HTTPS connection, including having no network or calling
     * this on Android's main thread, leaves the result "Offline".
     */
    public static String getConnectionStatus() {
        String status = "Offline";
        try {
            URL url = new URL("https://www.empresa.example");
            HttpsURLConnection urlc = (HttpsURLConnection) url.openConnection();
            urlc.connect();
            urlc.disconnect();
            status="Online";
        } catch (Exception e) {}
        return status;
    }

    public static int probarConexion() throws IOException {
        InetAddress address = InetAddress.getByName("www.proveedor.example");
        boolean reachable;
        // Waits at most 2000 ms; a failed name lookup throws UnknownHostException, an IOException,
        // to the caller instead of returning 0.
        reachable = address.isReachable(2000);
        if (reachable)
            return 1;
        else
            return 0;
    }

    /**
     * Appends "date-ip-session-message" plus a newline to a fixed file name relative to the
     * process working directory; returns 1 on success and 0 on IOException.
     */
    static public int f_debug(String mensaje)
    {
        String origen ="servidor009.ozp";
        Date fecha_actual=new Date();

        String Texto_graba=fecha_actual.toString()+"-"+ip+"-"+parametros_usuario+"-"+mensaje+"\n";
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(origen, true))) {
            bw.write(Texto_graba);
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    static public int f_debug(String mensaje, String Tipo)
    {
        // The file name is built from Tipo, so Tipo "009" writes to the same file as the
        // one-argument form.
        String origen ="servidor"+Tipo+".ozp";
        Date fecha_actual=new Date();

        String Texto_graba=fecha_actual.toString()+"-"+ip+"-"+parametros_usuario+"-"+mensaje+"\n";
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(origen, true))) {
            bw.write(Texto_graba);
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // El titulo de un dialogo solo se puede cambiar desde el hilo principal; se llama desde otros hilos
    static void f_titulo_dialogo(final Dialog dialogo, final String texto)
    {
        // post only queues the change, so the title is set some time after f_titulo_dialogo
        // returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialogo.setTitle(texto);
            }
        });
    }

    /**
     * numero 0 or negative gives an empty string.
     */
    static public String Fillchar(char caracter, int numero)
    {
        String resultado="";
        for(int Conta_for=0;Conta_for<numero;Conta_for++)
            resultado=resultado+caracter;
        return resultado;
    }

    /**
     * Trims first, then pads on the left: Padl(" 42 ", 5, '0') gives "00042"; text already at
     * least long_cadena long is returned trimmed, neither padded nor cut.
     */
    static public String Padl(String Texto_origen, int long_cadena, char ch_relleno)
    {
        int long_orig=Texto_origen.trim().length();
        Texto_origen=Texto_origen.trim();
        int nro=long_cadena-long_orig;
        String ItemRelleno=Fillchar(ch_relleno,nro);

        return ItemRelleno+Texto_origen;
    }

    /**
     * Same as Padl but pads on the right: Padr("ab", 4, '.') gives "ab..".
     */
    static public String Padr(String Texto_origen, int long_cadena, char ch_relleno)
    {
        int long_orig=Texto_origen.trim().length();
        Texto_origen=Texto_origen.trim();
        int nro=long_cadena-long_orig;
        String ItemRelleno=Fillchar(ch_relleno,nro);

        return Texto_origen+ItemRelleno;
    }

    public static void debugMovil(EditText objeto,String texto)
    {
        // Every message, the first one included, is preceded by a newline.
        if(objeto!=null)
            objeto.setText(objeto.getText().toString() + "\n" + texto);
    }

    /**
     * tipo_archivo 0 gives a "JPEG_" name ending in ".jpg", and any other value gives "MP4_" and
     * ".mp4"; createTempFile inserts random digits and creates the empty file, falling back to the
     * system temp directory if the directory is null.
     */
    public static File crear_imagen_archivo(Context contexto,int tipo_archivo)throws IOException {
        // Create an image file name
        File directorio = contexto.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String nombre_archivo="";
        if(tipo_archivo==0)
          nombre_archivo="JPEG_";
        else
            nombre_archivo="MP4_";

        File image = null;

        if(tipo_archivo == 0) {
            image = File.createTempFile(
                    nombre_archivo,
                    ".jpg",
                    directorio
            );
        }
        else {
            image = File.createTempFile(
                    nombre_archivo,
                    ".mp4",
                    directorio
            );
        }


       System.out.println("*********El archivo creado es:"+image.getAbsolutePath());

        return image;
    }

    public static String getCode()
    {
       // Seventeen digits from year to millisecond, so two calls within the same millisecond
       // return the same code.
       SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
       Date date = new Date();
       String sMostrar  = "ozp_"+simpleDateFormat.format(date);
       return sMostrar;


    }

    /**
     * Works like crear_imagen_archivo with type 0, but with the "ozp_" prefix.
     */
    static File crearImagen(Context contexto) throws IOException {
            // Creamos un Nombre de imagen que no se repita
            File directorio = contexto.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String nombreImagen = "ozp_";
            File image = File.createTempFile(
                    nombreImagen,  // prefijo
                    ".jpg",         // sufijo
                    directorio      // directorio
            );

        System.out.println("La imagen generada funcion crear imagen es:"+image.getAbsolutePath());

            return image;
    }

    /**
     * dest is overwritten, and both streams are closed by the try-with-resources even when the
     * transfer throws.
     */
    public static void copiar_archivo(File temporal, File dest) throws IOException {
        try (FileInputStream instream = new FileInputStream(temporal);
             FileOutputStream outstream = new FileOutputStream(dest)) {
            FileChannel inchannel = instream.getChannel();
            FileChannel outchannel = outstream.getChannel();
            inchannel.transferTo(0, inchannel.size(), outchannel);
        }
    }

    /**
     * True for anything Double.parseDouble accepts, such as " 3.5 ", "1e3" or "NaN"; false for
     * null or unparsable text.
     */
    public static boolean f_es_numero(String str) {
        if (str == null)
        {
            return false;
        }
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Saves as JPEG at quality 90; false is returned only when the file cannot be opened or
     * closed.
     */
    public static boolean f_grabar_imagen(String destino,Bitmap bitmap)
    {
        FileOutputStream out = null;
        boolean retorno=true;

        try{
            out = new FileOutputStream(destino);
        }
        catch(FileNotFoundException e)
        {
            System.out.println("Error al preparar archivo " + destino + " Excepcion:" + e.getMessage());
            return false;

        }


        // Write file
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Close file

        try {
            out.close();
        } catch (IOException e) {
            System.out.println("Error al cerrar archivo " + destino + " Excepcion:"+ e.getMessage());
            retorno=false;

        }
        return retorno;
    }

    /**
     * Also true when the path names a directory.
     */
    static public boolean f_existe_archivo(String archivo)
    {
        File file = new File(archivo);

        if(!file.exists())
            return false;

        return true;
    }

    /**
     * Lines are joined with no separator, so "a\nb" reads as "ab"; an empty file gives "", and any
     * error such as a missing file gives null.
     */
    static public String f_leer_archivo_texto(String archivo)
    {
        try{
            Scanner scan = new Scanner(new File(archivo));
            String cadena = "";
            while(scan.hasNextLine()){
                cadena += scan.nextLine();
            }
            scan.close();
            return cadena;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any existing content, unlike f_debug, which appends.
     */
    static public void f_grabar_archivo_texto(String archivo,String texto) throws IOException {
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(archivo))) {
                bw.write(texto);
            }
    }

    /**
     * -1 when missing or a directory; integer division truncates, so 1500 bytes gives 1.
     */
    static int f_tamano_archivo(String archivo)
    {
        File file = new File(archivo);

        if(!file.exists() || !file.isFile()) {
            return -1;
        }

        // Get the number of kilobytes
        int fileSizeInKB = (int) file.length()/1024;

        return fileSizeInKB;

    }

    /**
     * Both separators are regular expressions for String.split: "a;b|c;d" with "\\|" and ";" gives
     * {"a","b"} and {"c","d"}; null input, or input made only of record separators, gives null.
     */
    static ArrayList<String[]> f_procesar_cadena_datos(String cadena_procesar,String separador,String separador_campo)
    {
         String[] registro;
        ArrayList<String[]> matriz=new ArrayList<String[]>();
        String[] campos;

            if(cadena_procesar==null)
            return null;

        registro=cadena_procesar.split(separador);

            int nro_registros=registro.length;

            if(nro_registros<1)
                return null;

        for(int nfila=0;nfila<nro_registros;nfila++)
        {
            campos=registro[nfila].split(separador_campo);
            int nro_campos=campos.length;

            if(nro_campos<1)
                continue;

            matriz.add(campos);
        }

        return matriz;

    }
    /**
     * ejecutar_proceso drops everything up to the first "|" in m_parametro: "X|datos" becomes
     * "datos", text without "|" stays as is (indexOf -1, substring(0)), and "ERROR_DATOS" is left
     * untouched. The caller gets the same object that is handed to the request.
     */
    static metodoozp f_retornar_datos_servidor(String url,String parametros,Context contexto, int flag_hilo){

        System.out.println("Desde funcion f_retornar_datos_servidor:"+url);
        Peticion_Servidor1 reserva;

        metodoozp metodo = new metodoozp(contexto) {
            @Override
            public void ejecutar_proceso() {
                int posicion_firma=this.m_parametro.indexOf("|",0);
                if(this.m_parametro.equals("ERROR_DATOS"))
                    return;
                this.m_parametro = this.m_parametro.substring(posicion_firma + 1);
            }
        };

        reserva=new Peticion_Servidor1(url,parametros,contexto);
        reserva.Set_metodo_final(metodo);

       reserva.ejecutar_peticion();

       return metodo;
    }

    static datos_busqueda[] f_retornar_datos_busqueda(String cadena_datos,String s1,String s2,int una_columna,String format)
    {
        datos_busqueda m_buscar=new datos_busqueda();

       String[] registros;
       String[] campos;

       if(cadena_datos==null)
           return null;

       registros=cadena_datos.split(s1);

       int nro_registros=registros.length;
       if(nro_registros<1)
           return  null;

        if(format==null)
            return null;

       // A record with fewer than 3 fields leaves its slot null, so callers must skip null
       // entries.
       datos_busqueda[] m_buscar_Array=new datos_busqueda[nro_registros];

       for(int nfila=0;nfila<nro_registros;nfila++) {

           campos = registros[nfila].split(s2);

           int n_campos = campos.length;

           if (n_campos < 3)
               continue;

           m_buscar_Array[nfila] = new datos_busqueda();

               // Cada caracter 'T' del formato lleva el campo al titulo; los demas van a la descripcion salvo las claves K*
               int long_for=format.length();
               String temp_titulo="";
               String temp_descripcion="";
               for(int Conta_for=0;Conta_for<long_for;Conta_for++)
               {
                   if(format.charAt(Conta_for)=='T')
                   {
                       temp_titulo=temp_titulo+campos[Conta_for]+" ";
                   }
                   else if(campos[Conta_for].indexOf("K*")<0)
                       temp_descripcion=temp_descripcion+campos[Conta_for]+" ";
               }

               m_buscar_Array[nfila].setM_titulo(temp_titulo.trim());
               m_buscar_Array[nfila].setM_descripcion(temp_descripcion.trim());

               // A field 3, or field 4 when there are exactly 5, that starts with "K*" becomes the
               // id without that prefix; if both do, field 4 wins.
               if (n_campos > 3) {
                   if (campos[3].indexOf("K*") == 0) {
                       m_buscar_Array[nfila].setId_busqueda(campos[3].substring(2));
                       campos[3] = "";
                   }
                   if (n_campos == 5) {
                       if (campos[4].indexOf("K*") == 0) {
                           m_buscar_Array[nfila].setId_busqueda(campos[4].substring(2));
                           campos[4] = "";
                       }
                   }
               }

                 // una_columna 0 marks the entry "N" and any other value "R".
                 if(una_columna==0)
                     m_buscar_Array[nfila].setM_tipo("N");
                 else
                     m_buscar_Array[nfila].setM_tipo("R");


           }


       return  m_buscar_Array;
    }

    static InputStream bitmap_InputStream(Bitmap bitmap)
    {
        InputStream is;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 JPEG held wholly in memory; the stream reads from a copy of those bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        is = new ByteArrayInputStream(bos.toByteArray());
        return  is;
    }

}
