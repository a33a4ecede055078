package nordetix.com.base_datosz;

/**
 * Datos del usuario que ingreso al sistema y las tasas de cada tipo de operacion.
 */
public class datos_usuarios {
    String usuario;
    String nombre_usuario;
    String apellido;
    String tipo_documento;
    String documento;
    String telefono;
    String email;
    String banco;
    String cuenta;
    float sab;
    float bad;
    float cod;
    float ved;

    public String getUsuario() {
        return usuario;
    }

    public String getNombre_usuario() {
        return nombre_usuario;
    }

    public String getApellido() {
        return apellido;
    }

    public String getTipo_documento() {
        return tipo_documento;
    }

    public String getDocumento() {
        return documento;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getEmail() {
        return email;
    }

    public String getBanco() {
        return banco;
    }

    public String getCuenta() {
        return cuenta;
    }

    public float getSab() {
        return sab;
    }

    public float getBad() {
        return bad;
    }

    public float getCod() {
        return cod;
    }

    public float getVed() {
        return ved;
    }
}
