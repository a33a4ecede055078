package nordetix.com.base_datosz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Wraps one POST to m_url; the answer text is kept in m_data_respuesta and handed to the metodoozp
 * set with Set_metodo_final.
 */
public class Peticion_Servidor1 {

	String m_url;
	String m_data_cadena;
	String m_data_respuesta = "";

	peticion_primaria1 peticionPrimaria = null;
	metodoozp m_ejecutar_final;

	boolean logica_log = false;
	Context m_context;

	public Peticion_Servidor1(String url_enviar, String data_cadena, Context m_c) {
		m_context = m_c;
		m_url = url_enviar;
		m_data_cadena = data_cadena;
	}

	//Metodo que realiza las peticiones al servidor
	public class peticion_primaria1 extends AsyncTask<String, Integer, String> {

		String m_url = "";
		String m_data = "";
		private Context context;

		ProgressDialog dialog;
		private ProgressDialog progress;
		// variable de metodo generico para que se pueda enviar la sentencia como parametro
		metodoozp m_ejecutar;
		Peticion_Servidor1 m_ps;


		public peticion_primaria1(Context context) {
			this.context = context;
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage("Esperando Respuesta ...");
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
			System.out.println ("dentro de doinback");
			HttpURLConnection respuesta_url = null;
			try {
				URL peticion_url = new URL (m_url);
				respuesta_url = (HttpURLConnection) peticion_url.openConnection();
				// Both limits are in milliseconds, so up to 30 s to connect and another 30 s to
				// read.
				respuesta_url.setConnectTimeout(30000);
				respuesta_url.setReadTimeout(30000);

				respuesta_url.setRequestMethod("POST");
				respuesta_url.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				respuesta_url.setDoOutput(true);
				dialog.setProgress(4); // actualizo la barra de progreso

				PrintWriter out2 = new PrintWriter(respuesta_url.getOutputStream());
				out2.print(m_data);
				out2.close();

				// For codes of 400 and above getInputStream throws, so those answers usually end
				// in the catch block.
				int statusCode = respuesta_url.getResponseCode();   //con esto se obtiene el status code
				Scanner inStream = new Scanner (respuesta_url.getInputStream());
				String linea_respuesta = "";
				while (inStream.hasNextLine()){
					// Lines are joined with no separator, so "a" and "b" become "ab".
					linea_respuesta = linea_respuesta + inStream.nextLine();
				}
				if (statusCode==HttpURLConnection.HTTP_OK){
					dialog.setProgress(5); // actualizo la barra de progreso
					m_ps.m_data_respuesta = linea_respuesta;
					if (m_ps.m_data_respuesta.length() > 0){
						// Ejecucion de la sentencia almacenada en el ejecucion que proviene desde un metodo generico
						String salida_json = m_ps.m_data_respuesta;
						System.out.println ("El valor respuesta dentro de peticion servidor1 es:" + salida_json);
						m_ejecutar.setParametro (salida_json); // aqui enviamos la respuesta para ejecutarla en el metodo que se controlara los datos del JSON
						inStream.close();
					}else{
						// An empty 200 body still reaches the callback, with "ERROR" as its
						// parameter.
						m_ejecutar.setParametro ("ERROR");
					}
					dialog.setProgress(9); // actualizo la barra de progreso
				} else if (statusCode==HttpURLConnection.HTTP_BAD_REQUEST) {
					m_ps.m_data_respuesta ="ERROR CONEXION";

				} else if (statusCode==HttpURLConnection.HTTP_NOT_FOUND) {
					m_ps.m_data_respuesta ="ERROR CONEXION";
				}else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
					m_ps.m_data_respuesta ="ERROR SERVIDOR";
				} else {
					m_ps.m_data_respuesta ="ERROR CONEXION - DESCONOCIDO";
				}
				dialog.setProgress(10); // actualizo la barra de progreso

				return linea_respuesta;
			} catch (Exception e) {
				Log.v("Peticion" , "error BACKGROUND: "+e.getMessage());
				m_ps.m_data_respuesta ="ERROR CONEXION - ENVIO CADENA";
				return e.getMessage();
			} finally{
				if (respuesta_url != null) {
					respuesta_url.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(String result){
			// Only texts containing "ERROR CONEXION" skip the callback; "ERROR SERVIDOR" does not,
			// and the result argument is ignored.
			if (m_ps.m_data_respuesta.indexOf("ERROR CONEXION") >= 0){
				Log.v("Peticion" , "Error peticion");
			} else {
				if (m_ejecutar != null){
					System.out.println ("Antes de ejecutar metodo en onpostexecute");
					m_ejecutar.ejecutar_proceso(); // aqui se indica que se ejecute el metodo que controlara la respuesta
					System.out.println ("Despues de ejecutar metodo en onpostexecute");
				}
			}
			if (dialog.isShowing()) {
				dialog.dismiss(); }
		}
		/** Metodo para parametrizar el metodo que se ejecuta con la respuesta*/
		public void SetMetodo (metodoozp ejecutar) {
			m_ejecutar = ejecutar;
		}

		/** Metodo para parametrizar la direccion*/
		public void Setdireccion (String urlservidor){
			m_url = urlservidor;
		}

		/** Metodo para parametrizar la cadena a ejecutar*/
		public void Setdata (String data_servidor){
			m_data = data_servidor;
		}

		public void SetPadre (Peticion_Servidor1 ps_j){
			m_ps = ps_j; // direccion de la clase peticion servido1 que se creo para las respuestas
		}
	}

	public void ejecutar_peticion(){
		// If no check finds a network, no task starts and the callback never runs.
		int encontro_internet_activo = utiles.internet_activo(m_context, 0);
		int x = 0;
		// The first check plus up to 5 retries makes at most 6 checks, with no pause between them.
		while (encontro_internet_activo == 0 && x < 5){ // reintenta hasta 5 veces mientras no encuentre red activa
			encontro_internet_activo = utiles.internet_activo(m_context, 0);
			x++;
		}
		if (encontro_internet_activo > 0){

			peticionPrimaria = new peticion_primaria1(m_context);
			// SetPadre must come before execute, because doInBackground writes the answer through
			// m_ps.
			peticionPrimaria.SetPadre(this); // el padre se usa para que desde el asyntask se pueda acceder al dato de la respuesta del servidor
			peticionPrimaria.Setdata(this.m_data_cadena);
			peticionPrimaria.Setdireccion (this.m_url);
			peticionPrimaria.SetMetodo(m_ejecutar_final);
			peticionPrimaria.execute();
		}
	}
	// funcion para setear el metodo generico
	public void Set_metodo_final(metodoozp ejecutar_final){
		m_ejecutar_final = ejecutar_final;
	}

}
