/*
 * Stand-in for the app's backend server, for tests and local runs. It serves, on 127.0.0.1 only:
 *   POST /ads              body {"package_name":"<pkg>"} -> 200 with data/ads/<pkg>.json,
 *                          or 404 {"status":false} for an unknown package.
 *   GET  /servers          data/servers.json with "flags/..." and "ovpn/..." made absolute on this
 *                          server, encrypted with the server key (see encrypt); 500 if no key.
 *   GET  /flags/<name>.png data/flags/<name>.png (image/png).
 *   GET  /ovpn/<name>.ovpn data/ovpn/<name>.ovpn (application/x-openvpn-profile).
 *   anything else          404.
 * Plain JDK only. Run: java backend.BackendServer [port=8089] [dataDir=stubs/backend/data] [key]
 * (key defaults to system property backend.key, else env BACKEND_KEY).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    private static final Pattern PACKAGE_FIELD = Pattern.compile("\"package_name\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PACKAGE_NAME = Pattern.compile("[A-Za-z0-9_.]+");
    private static final Pattern FLAG_PATH = Pattern.compile("/flags/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern OVPN_PATH = Pattern.compile("/ovpn/([A-Za-z0-9_-]+)\\.ovpn");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Path dataDir;
    private final String key;

    private BackendServer(HttpServer http, Path dataDir, String key) {
        this.http = http;
        this.dataDir = dataDir;
        this.key = key;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static BackendServer start(int port, Path dataDir, String key) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, dataDir, key);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** UTF-8 text -> Base64(salt(16) || iv(12) || AES-256-GCM ciphertext+tag), key from PBKDF2. */
    public static String encrypt(String plain, String key) throws GeneralSecurityException {
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] aesKey = factory.generateSecret(new PBEKeySpec(key.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[salt.length + iv.length + encrypted.length];
        System.arraycopy(salt, 0, out, 0, salt.length);
        System.arraycopy(iv, 0, out, salt.length, iv.length);
        System.arraycopy(encrypted, 0, out, salt.length + iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher flag = FLAG_PATH.matcher(path);
            Matcher ovpn = OVPN_PATH.matcher(path);
            if (method.equals("POST") && path.equals("/ads")) {
                handleAds(exchange);
            } else if (method.equals("GET") && path.equals("/servers")) {
                handleServers(exchange);
            } else if (method.equals("GET") && flag.matches()) {
                sendFile(exchange, dataDir.resolve("flags").resolve(flag.group(1) + ".png"), "image/png");
            } else if (method.equals("GET") && ovpn.matches()) {
                sendFile(exchange, dataDir.resolve("ovpn").resolve(ovpn.group(1) + ".ovpn"),
                        "application/x-openvpn-profile");
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            exchange.close();
        }
    }

    private void handleAds(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = PACKAGE_FIELD.matcher(body);
        String pkg = m.find() ? m.group(1) : "";
        Path file = dataDir.resolve("ads").resolve(pkg + ".json");
        if (!PACKAGE_NAME.matcher(pkg).matches() || !Files.isRegularFile(file)) {
            send(exchange, 404, "application/json; charset=utf-8", "{\"status\":false}");
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", Files.readString(file));
    }

    private void handleServers(HttpExchange exchange) throws IOException, GeneralSecurityException {
        if (key == null || key.isEmpty()) {
            send(exchange, 500, "text/plain; charset=utf-8", "no key configured");
            return;
        }
        String json = Files.readString(dataDir.resolve("servers.json"))
                .replace("\"flags/", "\"" + baseUrl() + "flags/")
                .replace("\"ovpn/", "\"" + baseUrl() + "ovpn/");
        send(exchange, 200, "text/plain; charset=utf-8", encrypt(json, key));
    }

    private static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data");
        String key = args.length > 2 ? args[2] : System.getProperty("backend.key", System.getenv("BACKEND_KEY"));
        BackendServer server = start(port, dataDir, key);
        System.out.println(server.baseUrl());
    }
}
