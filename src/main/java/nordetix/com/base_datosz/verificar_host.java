package nordetix.com.base_datosz;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Returns the same answer as the platform default hostname verifier and only adds one info log
 * line per checked host.
 */
public class verificar_host implements HostnameVerifier {

    @Override
    public boolean verify(String s, SSLSession sslSession) {
            // Se delega en el verificador estandar del sistema
            boolean valido = HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            Log.i("RestUtilImpl", "Verifying certificate for " + s);
            return valido;
    }

}
