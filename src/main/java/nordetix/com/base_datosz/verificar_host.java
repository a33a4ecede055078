package nordetix.com.base_datosz;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Returns the same answer as the hostname verifier that was the default before it was installed
 * and only adds one info log line per checked host.
 */
public class verificar_host implements HostnameVerifier {
    // El verificador predeterminado antes de instalar este; si ya era uno de estos, el que este tenia
    private final HostnameVerifier verificador_anterior;

    public verificar_host() {
        HostnameVerifier actual = HttpsURLConnection.getDefaultHostnameVerifier();
        verificador_anterior = actual instanceof verificar_host ? ((verificar_host) actual).verificador_anterior : actual;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
            // Se delega en el verificador estandar del sistema
            boolean valido = verificador_anterior.verify(s, sslSession);
            Log.i("RestUtilImpl", "Verifying certificate for " + s);
            return valido;
    }

}
