/*
 * Holds two strings, firmante and dni_firma, each with a getter and a setter, and no other logic.
 */
package nordetix.com.base_datosz;

public class w_firma {
    String firmante;
    String dni_firma;

    public String getDni_firma() {
        return dni_firma;
    }

    public void setDni_firma(String dni_firma) {
        this.dni_firma = dni_firma;
    }

    public String getFirmante() {
        return firmante;
    }

    public void setFirmante(String firmante) {
        this.firmante = firmante;
    }
}
