/*
 * Servidor de reemplazo: hace las veces del servidor de la app (servicio_movilz: serviciom y
 * servidor_archivo) y de la pagina de recuperacion de clave (recovery/recuperaz.php), que no se
 * pueden tener aqui. Atiende en 127.0.0.1 con una base H2 en memoria (modo MySQL) y una carpeta
 * temporal para los archivos. No es parte de la app.
 */
package servicio_movilz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.mindrot.jbcrypt.BCrypt;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class servidor_movilz {
    public static final String USUARIO_PRUEBA = "ana";
    public static final String CLAVE_PRUEBA = "clave123";
    public static final String VOUCHER_PRUEBA = "ozp_voucher1.jpg";
    private static final String[] CODIGOS_TASA = {"SAB", "BAD", "COD", "VED"};
    private static final AtomicInteger numero_base = new AtomicInteger();

    final HttpServer servidor;
    public final Connection conexion;
    final Path carpeta_archivos;
    /** Correos que la pagina de recuperacion habria enviado. */
    public final List<String> correos_enviados = new ArrayList<>();
    /** Lo que vino en la direccion (query) de cada peticion a serviciom. */
    public final List<String> consultas = new ArrayList<>();

    public servidor_movilz(int puerto) throws IOException, SQLException {
        conexion = DriverManager.getConnection("jdbc:h2:mem:movilz" + numero_base.incrementAndGet() + ";MODE=MySQL;DB_CLOSE_DELAY=-1");
        carpeta_archivos = Files.createTempDirectory("servicio_movilz");
        crear_base();
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/servicio_movilz/serviciom", this::serviciom);
        servidor.createContext("/servicio_movilz/servidor_archivo", this::servidor_archivo);
        servidor.createContext("/recovery/recuperaz.php", this::recuperar_clave);
        servidor.start();
    }

    public void detener() throws SQLException {
        servidor.stop(0);
        conexion.close();
    }

    public Path archivo(String nombre) {
        return carpeta_archivos.resolve("images").resolve(Path.of(nombre).getFileName());
    }

    private void crear_base() throws SQLException, IOException {
        try (Statement st = conexion.createStatement()) {
            st.execute("CREATE TABLE usuarios(id INT AUTO_INCREMENT PRIMARY KEY, usuario VARCHAR(60) UNIQUE, nombre VARCHAR(100),"
                    + " apellido VARCHAR(100), tipo VARCHAR(3), documento VARCHAR(20), email VARCHAR(100), telefono VARCHAR(20),"
                    + " id_banco INT, numero_cuenta VARCHAR(30), password VARCHAR(100))");
            st.execute("CREATE TABLE tasas(codigo VARCHAR(3) PRIMARY KEY, valor DECIMAL(12,4))");
            st.execute("CREATE TABLE beneficiarios(idbeneficiario INT AUTO_INCREMENT PRIMARY KEY, usuario INT, documento VARCHAR(20),"
                    + " titular VARCHAR(100), cuenta VARCHAR(30), codigo VARCHAR(3), tipo VARCHAR(20), email VARCHAR(100))");
            st.execute("CREATE TABLE remesas(idremesa INT AUTO_INCREMENT PRIMARY KEY, idusuario INT, monto DECIMAL(12,2), codigotasa VARCHAR(4),"
                    + " tasa DECIMAL(12,4), contravalor DECIMAL(14,2), codigocuenta VARCHAR(10), fechabauche VARCHAR(10), referencia VARCHAR(200),"
                    + " ruta VARCHAR(200), imagenoriginal VARCHAR(100), idbeneficiario INT, comentarios VARCHAR(200), imagencliente INT,"
                    + " transacionvzl INT, status VARCHAR(20), verificar INT, usuarioprocesar INT, usuariocompletada INT,"
                    + " motivoanulo VARCHAR(200), solicitud DATE, anulacion DATE, realizo VARCHAR(60))");
        }
        actualizar("INSERT INTO usuarios(usuario,nombre,apellido,tipo,documento,email,telefono,id_banco,numero_cuenta,password)"
                        + " VALUES(?,?,?,?,?,?,?,?,?,?)", USUARIO_PRUEBA, "Ana", "Pérez", "CEX", "45678912", "ana@correo.pe",
                "987654321", 2, "19112345678", BCrypt.hashpw(CLAVE_PRUEBA, BCrypt.gensalt()));
        double[] tasas = {10.5, 10.25, 10, 9.75};
        for (int i = 0; i < CODIGOS_TASA.length; i++) {
            actualizar("INSERT INTO tasas VALUES(?,?)", CODIGOS_TASA[i], tasas[i]);
        }
        String insertar_cuenta = "INSERT INTO beneficiarios(usuario,documento,titular,cuenta,codigo,tipo,email) VALUES(?,?,?,?,?,?,?)";
        actualizar(insertar_cuenta, 1, "V12345678", "Carlos Gómez", "01020123456789012345", "BDV", "Ahorro", "carlos@correo.ve");
        actualizar(insertar_cuenta, 1, "E87654321", "María Rodríguez", "01340987654321098765", "BAN", "Corriente", "maria@correo.ve");
        String insertar_remesa = "INSERT INTO remesas(idusuario,monto,codigotasa,tasa,contravalor,codigocuenta,fechabauche,ruta,"
                + "imagenoriginal,idbeneficiario,comentarios,status,motivoanulo,solicitud) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        LocalDate hace3 = LocalDate.now().minusDays(3);
        actualizar(insertar_remesa, 1, 100, "SABC", 10.5, 1050, "1", "01/01/2026", "images/" + VOUCHER_PRUEBA, VOUCHER_PRUEBA, 1,
                "Primera remesa", "pendiente", null, hace3);
        actualizar(insertar_remesa, 1, 50, "BADC", 10.25, 512.5, "1", "01/01/2026", null, null, 2, "Remesa anulada", "anulada",
                "Voucher ilegible", hace3);
        Files.createDirectories(archivo(VOUCHER_PRUEBA).getParent());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", archivo(VOUCHER_PRUEBA).toFile());
    }

    /** La sentencia con sus valores como parametros. */
    private PreparedStatement preparar(String sql, Object... valores) throws SQLException {
        PreparedStatement ps = conexion.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps;
    }

    private int actualizar(String sql, Object... valores) throws SQLException {
        try (PreparedStatement ps = preparar(sql, valores)) {
            return ps.executeUpdate();
        }
    }

    /** Respuesta de lista: OK_DATOS;n|registro|registro, o ERROR_DATOS si no hay registros. */
    private String lista(String sql, Object... valores) throws SQLException {
        try (PreparedStatement ps = preparar(sql, valores)) {
            StringBuilder registros = new StringBuilder();
            int n = 0;
            try (ResultSet rs = ps.executeQuery()) {
                int columnas = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    registros.append('|');
                    for (int c = 1; c <= columnas; c++) {
                        registros.append(c > 1 ? ";" : "").append(rs.getString(c));
                    }
                    n++;
                }
            }
            return n == 0 ? "ERROR_DATOS" : "OK_DATOS;" + n + registros;
        }
    }

    private static String error(SQLException e) {
        return "ERROR_DATOS|" + e.getErrorCode() + ";" + e.getMessage().replaceAll("[|;\\r\\n]", " ");
    }

    private static Map<String, String> parametros(String texto) {
        Map<String, String> valores = new HashMap<>();
        if (texto == null || texto.isEmpty()) {
            return valores;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                valores.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        return valores;
    }

    private static void responder(HttpExchange intercambio, int codigo, byte[] cuerpo, String tipo) throws IOException {
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static void responder(HttpExchange intercambio, String texto) throws IOException {
        responder(intercambio, 200, texto.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private void serviciom(HttpExchange intercambio) throws IOException {
        consultas.add(intercambio.getRequestURI().getRawQuery());
        Map<String, String> p = parametros(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String respuesta;
        try {
            respuesta = atender(p);
        } catch (SQLException e) {
            respuesta = error(e);
        }
        responder(intercambio, respuesta);
    }

    private String atender(Map<String, String> p) throws SQLException {
        switch (p.getOrDefault("opcion", "")) {
            case "1":
                return ingresar(p.get("usuario"), p.get("password"));
            case "2":
                Object[] campos = Stream.of("usuario", "nombre", "apellido", "tipo", "documento", "telefono", "email", "id_banco",
                        "numero_cuenta", "password").map(p::get).toArray();
                try (PreparedStatement ps = preparar("INSERT INTO usuarios(usuario,nombre,apellido,tipo,documento,"
                        + "telefono,email,id_banco,numero_cuenta,password) VALUES(?,?,?,?,?,?,?,?,?,?)", campos)) {
                    return sentencia_ejecutada(ps.executeUpdate(), ps);
                }
            case "3":
                return lista("SELECT CONCAT(r.codigotasa,r.idremesa,'#',COALESCE(r.imagenoriginal,'NADA')), r.solicitud, r.codigotasa,"
                                + " r.monto, r.tasa, r.contravalor, CASE WHEN r.status='anulada' THEN CONCAT(r.status,'#',COALESCE(r.motivoanulo,'NADA'))"
                                + " ELSE r.status END, COALESCE(b.titular,'') FROM remesas r LEFT JOIN beneficiarios b ON b.idbeneficiario=r.idbeneficiario"
                                + " WHERE r.idusuario=? AND r.solicitud BETWEEN ? AND ? AND r.status=? ORDER BY r.idremesa",
                        p.get("id_usuario"), p.get("fechai"), p.get("fechaf"), p.get("status"));
            case "4":
                return lista("SELECT titular, cuenta, CONCAT(codigo,' ',tipo), CONCAT('K*',idbeneficiario) FROM beneficiarios"
                        + " WHERE usuario=? ORDER BY idbeneficiario", p.get("id_usuario"));
            case "5":
                try (Statement st = conexion.createStatement()) {
                    st.execute(p.get("sentencia"), Statement.RETURN_GENERATED_KEYS);
                    return sentencia_ejecutada(st.getUpdateCount(), st);
                }
            case "6":
                return lista("SELECT idbeneficiario, documento, titular, cuenta, codigo, tipo, email FROM beneficiarios"
                        + " WHERE usuario=? AND idbeneficiario=?", p.get("id_usuario"), p.get("id_beneficiario"));
            default:
                return "ERROR_DATOS|0;opcion desconocida";
        }
    }

    private static String sentencia_ejecutada(int filas, Statement st) throws SQLException {
        String id = "0";
        try (ResultSet claves = st.getGeneratedKeys()) {
            if (claves.next()) {
                id = claves.getString(1);
            }
        }
        return "OK_SENTENCIA|" + filas + ";" + id;
    }

    /** OK_LOGIN|id;usuario;nombre;apellido;tipo;documento;telefono;email;banco;cuenta;sab;bad;cod;ved */
    private String ingresar(String usuario, String clave) throws SQLException {
        try (PreparedStatement ps = preparar("SELECT id, usuario, nombre, apellido, tipo, documento, telefono, email,"
                + " id_banco, numero_cuenta, password FROM usuarios WHERE usuario=?", usuario)) {
            try (ResultSet rs = ps.executeQuery()) {
                if (clave == null || !rs.next() || !BCrypt.checkpw(clave, rs.getString("password"))) {
                    return "ERROR_DATOS|1;Usuario o clave incorrecta";
                }
                StringBuilder respuesta = new StringBuilder("OK_LOGIN|");
                for (int c = 1; c <= 10; c++) {
                    respuesta.append(rs.getString(c)).append(';');
                }
                for (String codigo : CODIGOS_TASA) {
                    respuesta.append(lista("SELECT valor FROM tasas WHERE codigo=?", codigo).split("\\|")[1]).append(';');
                }
                return respuesta.substring(0, respuesta.length() - 1);
            }
        }
    }

    private void servidor_archivo(HttpExchange intercambio) throws IOException {
        Map<String, String> p = parametros(intercambio.getRequestURI().getRawQuery());
        String nombre = p.getOrDefault("nombre_archivo", "");
        byte[] cuerpo = intercambio.getRequestBody().readAllBytes();
        if (nombre.isEmpty()) {
            responder(intercambio, "ERROR_DATOS|0;falta nombre_archivo");
        } else if ("RECEPCION".equals(p.get("opcion"))) {
            // multipart con boundary=*****: el contenido va entre la linea en blanco y el cierre
            String boundary = "--" + intercambio.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
            String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
            int inicio = texto.indexOf("\r\n\r\n", texto.indexOf(boundary)) + 4;
            int fin = texto.lastIndexOf("\r\n" + boundary + "--");
            Files.createDirectories(archivo(nombre).getParent());
            Files.write(archivo(nombre), texto.substring(inicio, fin).getBytes(StandardCharsets.ISO_8859_1));
            responder(intercambio, "Proceso OK: archivo " + nombre + " recibido");
        } else if (Files.isRegularFile(archivo(nombre))) {
            responder(intercambio, 200, Files.readAllBytes(archivo(nombre)), "application/octet-stream");
        } else {
            responder(intercambio, 404, "ERROR_DATOS|404;no existe".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void recuperar_clave(HttpExchange intercambio) throws IOException {
        String email = parametros(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("email");
        String respuesta;
        try {
            if (lista("SELECT usuario FROM usuarios WHERE email=?", email).startsWith("OK_DATOS")) {
                correos_enviados.add(email);
                System.out.println("Correo de recuperacion enviado a " + email);
                respuesta = "Correo de recuperacion enviado a " + email;
            } else {
                respuesta = "ERROR_DATOS|1;correo no registrado";
            }
        } catch (SQLException e) {
            respuesta = error(e);
        }
        responder(intercambio, respuesta);
    }

    public static void main(String[] args) throws Exception {
        int puerto = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("puerto", "8085"));
        new servidor_movilz(puerto);
        System.out.println("Servidor de reemplazo en http://127.0.0.1:" + puerto + " (Ctrl+C para terminar)");
    }
}
