/*
 * Stand-in for the app's backend (ServerApiClient.URL_API, FacebookApiClient.URL_API and the news
 * image host), which can't be had here. It answers every endpoint of ServerApiInterface and
 * FacebookApiInterface from data.json and its own in-memory state, and any /img/... path and the
 * Graph API's https /{id}/picture with img.png. The app reaches it through the JVM's proxy
 * settings (http.proxyHost/http.proxyPort, and https.proxyHost/https.proxyPort for a CONNECT
 * tunnel to its https side, which uses the certificate of the trust store standin.p12), so the
 * URL constants stay as written.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static StandInServer running;
    private static int port;

    private final JsonObject data;
    private final byte[] png;
    private final List<JsonObject> sosAlerts = new ArrayList<>();
    private int nextRequestId = 100;
    private int nextUserId = 100;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("img.png")) {
            png = in.readAllBytes();
        }
    }

    /**
     * Starts the server once per JVM on a free loopback port and points the JVM's HTTP proxy at
     * it, and its HTTPS proxy at a tunnel to the https side. Returns the HTTP port.
     */
    public static synchronized int start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", running::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            port = http.getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // The JDK's TLS sets up its curves once, with the first provider that has EC parameters,
            // and Robolectric's Conscrypt refuses some of them: the first engine is made without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            Security.removeProvider("Conscrypt");
            SSLContext tls = tls();
            tls.createSSLEngine();
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", running::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            ServerSocket tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = tunnels.accept();
                        new Thread(() -> tunnel(client, https.getAddress().getPort())).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        }
        return port;
    }

    /** TLS with the key of the JVM's trust store (javax.net.ssl.trustStore, set to standin.p12). */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers a CONNECT request, read up to its blank line, then pipes the bytes both ways to the https side. */
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            InputStream in = c.getInputStream();
            int last = 0;
            while (last != 0x0d0a0d0a) {
                int b = in.read();
                if (b < 0) return;
                last = (last << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> pipe(in, server)).start();
            pipe(server.getInputStream(), c);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // either side closed
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Any /img/ path, and any path ending in /picture whatever the id, gets the same img.png
        // with status 200. The Graph API's /{id}/picture instead redirects by default to that
        // object's own picture.
        if (path.startsWith("/img/") || path.endsWith("/picture")) {
            reply(ex, 200, "image/png", png);
            return;
        }
        Object answer;
        synchronized (this) {
            answer = route(ex, path.substring(1).split("/"));
        }
        if (answer == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange ex, String[] p) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        switch (p[0]) {
            case "paises":
                return array("paises");
            case "deportes":
                return array("deportes");
            case "categorias":
                return array("categorias");
            case "s":
                if (p.length != 6) return null;
                if (p[1].equals("encuentro")) return horarios(filter("encuentros", p[2], p[3], p[4], p[5]));
                if (p[1].equals("resultado")) return resultados(filter("resultados", p[2], p[3], p[4], p[5]));
                return null;
            case "noticias":
                return newest(array("noticias"), Integer.parseInt(p[1]), "fecha", "yyyy-MM-dd");
            case "noticia":
                return find(array("noticias"), "id", p[1]);
            case "resultados":
                return resultados(newest(array("resultados"), Integer.parseInt(p[2]), "fecha", "dd/MM/yyyy"));
            case "medallero":
                return medallero();
            case "busqueda":
                return busqueda(p[2].toLowerCase());
            case "login":
                return login(form(ex));
            case "registro":
                return registro(form(ex));
            case "lostPassword":
                return lostPassword(form(ex));
            case "usuario":
                if (p[2].equals("location")) return storePosition(Long.parseLong(p[1]), p[3]);
                if (p[2].equals("friendsRequests")) return friendsRequests(Long.parseLong(p[1]));
                return friendsLocations(Long.parseLong(p[1]));
            case "sos":
                JsonObject alert = new JsonObject();
                alert.addProperty("usuario", p[1]);
                alert.addProperty("motivo", p[2]);
                alert.addProperty("posicion", p[3]);
                sosAlerts.add(alert);
                return status(true, "Alerta " + p[2] + " recibida en " + p[3]);
            case "friendRequest":
                if (p[1].equals("send")) return sendRequest(p[2], p[3]);
                return resolveRequest(Long.parseLong(p[1]), p[2]);
            case "fb":
                return facebook(p, host);
            default:
                return null;
        }
    }

    private JsonArray array(String key) {
        return data.getAsJsonArray(key);
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) {
            if (str(e, key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject status(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("msg", msg);
        return o;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    private String countryName(String sigla) {
        return str(find(array("paises"), "sigla", sigla), "nombre");
    }

    /** Events or results that match a country code, sport ids, a category and a date; "all" skips a filter. */
    private List<JsonObject> filter(String key, String pais, String deportes, String categoria, String fecha) {
        List<String> ids = Arrays.asList(deportes.split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(key)) {
            JsonObject o = e.getAsJsonObject();
            boolean hasCountry = false;
            for (JsonElement part : o.getAsJsonArray("participantes")) {
                String sigla = part.isJsonObject() ? str(part, "pais") : part.getAsString();
                hasCountry |= sigla.equals(pais);
            }
            if ((pais.equals("all") || hasCountry)
                    && (deportes.equals("all") || ids.contains(str(o, "deporte")))
                    && (categoria.equals("all") || str(o, "categoria").toUpperCase().replace('-', '_').equals(categoria))
                    && (fecha.equals("all") || str(o, "fecha").replace('/', '-').equals(fecha))) {
                found.add(o);
            }
        }
        return found;
    }

    /** Groups events per sport, then per category, then into men's and women's lists. */
    private List<JsonObject> horarios(List<JsonObject> eventos) {
        Map<String, JsonObject> porDeporte = new LinkedHashMap<>();
        Map<String, JsonObject> porCategoria = new HashMap<>();
        for (JsonObject ev : eventos) {
            JsonObject deporte = find(array("deportes"), "id", str(ev, "deporte"));
            JsonObject horario = porDeporte.get(str(ev, "deporte"));
            if (horario == null) {
                horario = new JsonObject();
                horario.addProperty("deporteNombre", str(deporte, "nombre"));
                horario.addProperty("deporteTipo", str(deporte, "tipo"));
                horario.add("categorias", new JsonArray());
                porDeporte.put(str(ev, "deporte"), horario);
            }
            String catKey = str(ev, "deporte") + "/" + str(ev, "categoria");
            JsonObject cat = porCategoria.get(catKey);
            if (cat == null) {
                cat = new JsonObject();
                cat.addProperty("categoria", str(ev, "categoria"));
                cat.add("eventos_hombre", new JsonArray());
                cat.add("eventos_mujer", new JsonArray());
                horario.getAsJsonArray("categorias").add(cat);
                porCategoria.put(catKey, cat);
            }
            JsonObject item = new JsonObject();
            for (String k : new String[]{"fecha", "horaInicio", "horaTermino", "lugar", "tipo"}) {
                item.addProperty(k, str(ev, k));
            }
            JsonArray nombres = new JsonArray();
            for (JsonElement sigla : ev.getAsJsonArray("participantes")) {
                nombres.add(new JsonPrimitive(countryName(sigla.getAsString())));
            }
            item.add("participantes", nombres);
            cat.getAsJsonArray(str(ev, "sexo").equals("MASCULINO") ? "eventos_hombre" : "eventos_mujer").add(item);
        }
        return new ArrayList<>(porDeporte.values());
    }

    /** Results in the app's shape, with each participant's country by name. */
    private List<JsonObject> resultados(List<JsonObject> stored) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : stored) {
            JsonObject deporte = find(array("deportes"), "id", str(r, "deporte"));
            JsonObject o = new JsonObject();
            o.addProperty("fecha", str(r, "fecha"));
            o.addProperty("deporteNombre", str(deporte, "nombre"));
            o.addProperty("deporteTipo", str(deporte, "tipo"));
            o.addProperty("categoriaEncuentro", str(r, "categoria"));
            o.addProperty("tipoEncuentro", str(r, "tipo"));
            o.addProperty("sexoEncuentro", str(r, "sexo"));
            JsonArray parts = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("participantes")) {
                JsonObject part = new JsonParser().parse(e.toString()).getAsJsonObject();
                part.addProperty("pais", countryName(str(e, "pais")));
                parts.add(part);
            }
            o.add("participantes", parts);
            out.add(o);
        }
        return out;
    }

    /** The max newest items by their date field. */
    private static List<JsonObject> newest(JsonArray arr, int max, final String key, String format) {
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : arr) items.add(e.getAsJsonObject());
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                try {
                    return sdf.parse(str(b, key)).compareTo(sdf.parse(str(a, key)));
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return items.subList(0, Math.min(max, items.size()));
    }

    /** Medals from the results' placings, ranked by gold, then silver, then bronze. */
    private List<JsonObject> medallero() {
        Map<String, int[]> medallas = new LinkedHashMap<>();
        for (JsonElement r : array("resultados")) {
            for (JsonElement part : r.getAsJsonObject().getAsJsonArray("participantes")) {
                int lugar = part.getAsJsonObject().get("lugar").getAsInt();
                if (lugar >= 1 && lugar <= 3) {
                    if (!medallas.containsKey(str(part, "pais"))) medallas.put(str(part, "pais"), new int[3]);
                    medallas.get(str(part, "pais"))[lugar - 1]++;
                }
            }
        }
        List<Map.Entry<String, int[]>> ranking = new ArrayList<>(medallas.entrySet());
        Collections.sort(ranking, new Comparator<Map.Entry<String, int[]>>() {
            @Override
            public int compare(Map.Entry<String, int[]> a, Map.Entry<String, int[]> b) {
                for (int i = 0; i < 3; i++) {
                    if (a.getValue()[i] != b.getValue()[i]) return b.getValue()[i] - a.getValue()[i];
                }
                return 0;
            }
        });
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : ranking) {
            int[] m = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("pais", countryName(e.getKey()));
            o.addProperty("paisSigla", e.getKey());
            o.addProperty("oro", m[0]);
            o.addProperty("plata", m[1]);
            o.addProperty("bronce", m[2]);
            o.addProperty("total", m[0] + m[1] + m[2]);
            o.addProperty("position", out.size() + 1);
            out.add(o);
        }
        return out;
    }

    /** News, results and schedules whose text holds the query, ignoring case. */
    private JsonObject busqueda(String query) {
        JsonArray noticias = new JsonArray();
        for (JsonElement n : array("noticias")) {
            if ((str(n, "titulo") + " " + str(n, "texto")).toLowerCase().contains(query)) noticias.add(n);
        }
        List<JsonObject> resultados = new ArrayList<>();
        for (JsonObject r : resultados(filter("resultados", "all", "all", "all", "all"))) {
            if (r.toString().toLowerCase().contains(query)) resultados.add(r);
        }
        List<JsonObject> eventos = new ArrayList<>();
        for (JsonObject ev : filter("encuentros", "all", "all", "all", "all")) {
            String texto = str(find(array("deportes"), "id", str(ev, "deporte")), "nombre") + " " + str(ev, "lugar");
            for (JsonElement sigla : ev.getAsJsonArray("participantes")) texto += " " + countryName(sigla.getAsString());
            if (texto.toLowerCase().contains(query)) eventos.add(ev);
        }
        JsonObject o = new JsonObject();
        o.add("noticias", noticias);
        o.add("resultados", new Gson().toJsonTree(resultados));
        o.add("horarios", new Gson().toJsonTree(horarios(eventos)));
        return o;
    }

    private JsonObject userByEmail(String email) {
        return email == null ? null : find(array("usuarios"), "email", email);
    }

    private JsonObject login(Map<String, String> f) {
        JsonObject user = userByEmail(f.get("email"));
        JsonObject o = new JsonObject();
        boolean logged = user != null && str(user, "password").equals(f.get("password"));
        o.addProperty("logged", logged);
        if (logged) {
            JsonObject u = new JsonObject();
            u.addProperty("id", user.get("id").getAsLong());
            u.addProperty("email", str(user, "email"));
            u.addProperty("regCode", str(user, "regCode"));
            o.add("user", u);
        }
        return o;
    }

    /** Adds a user when the e-mail is new and the registration code is valid; each code serves once. */
    private JsonObject registro(Map<String, String> f) {
        JsonObject o = new JsonObject();
        String msg;
        JsonArray codigos = array("codigos");
        JsonPrimitive code = new JsonPrimitive(String.valueOf(f.get("regCode")));
        if (userByEmail(f.get("email")) != null) {
            msg = "El email ya está registrado";
        } else if (!codigos.contains(code)) {
            msg = "Código de registro inválido";
        } else {
            JsonArray restantes = new JsonArray();
            for (JsonElement c : codigos) if (!c.equals(code)) restantes.add(c);
            data.add("codigos", restantes);
            JsonObject user = new JsonObject();
            user.addProperty("id", nextUserId++);
            user.addProperty("email", f.get("email"));
            user.addProperty("password", f.get("password"));
            user.addProperty("regCode", f.get("regCode"));
            array("usuarios").add(user);
            msg = "Usuario registrado";
        }
        o.addProperty("registered", msg.equals("Usuario registrado"));
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject lostPassword(Map<String, String> f) {
        if (userByEmail(f.get("email")) == null) return status(false, "El email no está registrado");
        return status(true, "Se enviaron las instrucciones a " + f.get("email"));
    }

    private JsonObject storePosition(long userId, String posicion) {
        String[] latLng = posicion.split(",");
        for (JsonElement e : array("posiciones")) {
            if (e.getAsJsonObject().get("usuario").getAsLong() == userId) {
                e.getAsJsonObject().addProperty("lat", Double.parseDouble(latLng[0]));
                e.getAsJsonObject().addProperty("lng", Double.parseDouble(latLng[1]));
                return status(true, "Posición actualizada");
            }
        }
        JsonObject pos = new JsonObject();
        pos.addProperty("usuario", userId);
        pos.addProperty("lat", Double.parseDouble(latLng[0]));
        pos.addProperty("lng", Double.parseDouble(latLng[1]));
        array("posiciones").add(pos);
        return status(true, "Posición guardada");
    }

    private List<Long> friendsOf(long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement pair : array("amistades")) {
            long a = pair.getAsJsonArray().get(0).getAsLong();
            long b = pair.getAsJsonArray().get(1).getAsLong();
            if (a == userId) ids.add(b);
            if (b == userId) ids.add(a);
        }
        return ids;
    }

    private String emailOf(long userId) {
        return str(find(array("usuarios"), "id", String.valueOf(userId)), "email");
    }

    /** The stored positions of the user's friends. */
    private JsonArray friendsLocations(long userId) {
        JsonArray out = new JsonArray();
        List<Long> friends = friendsOf(userId);
        for (JsonElement e : array("posiciones")) {
            long id = e.getAsJsonObject().get("usuario").getAsLong();
            if (friends.contains(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("email", emailOf(id));
                o.add("lat", e.getAsJsonObject().get("lat"));
                o.add("lng", e.getAsJsonObject().get("lng"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject friendsRequests(long userId) {
        JsonArray pendientes = new JsonArray();
        JsonArray enviadas = new JsonArray();
        JsonArray amigos = new JsonArray();
        for (JsonElement e : array("solicitudes")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            if (s.get("para").getAsLong() == userId) {
                o.addProperty("email", emailOf(s.get("de").getAsLong()));
                pendientes.add(o);
            } else if (s.get("de").getAsLong() == userId) {
                o.addProperty("email", emailOf(s.get("para").getAsLong()));
                enviadas.add(o);
            }
        }
        for (long id : friendsOf(userId)) amigos.add(new JsonPrimitive(emailOf(id)));
        JsonObject o = new JsonObject();
        o.add("pendientes", pendientes);
        o.add("enviadas", enviadas);
        o.add("amigos", amigos);
        return o;
    }

    private JsonObject sendRequest(String emailFrom, String emailTo) {
        JsonObject from = userByEmail(emailFrom);
        JsonObject to = userByEmail(emailTo);
        if (from == null) return status(false, "Debe iniciar sesión para enviar solicitudes");
        if (to == null) return status(false, "No existe un usuario con el email " + emailTo);
        long de = from.get("id").getAsLong();
        long para = to.get("id").getAsLong();
        if (de == para || friendsOf(de).contains(para)) return status(false, emailTo + " ya es tu amigo");
        for (JsonElement e : array("solicitudes")) {
            long a = e.getAsJsonObject().get("de").getAsLong();
            long b = e.getAsJsonObject().get("para").getAsLong();
            if ((a == de && b == para) || (a == para && b == de)) return status(false, "Ya existe una solicitud con " + emailTo);
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", nextRequestId++);
        s.addProperty("de", de);
        s.addProperty("para", para);
        array("solicitudes").add(s);
        return status(true, "Solicitud enviada a " + emailTo);
    }

    /** Accepting makes the two users friends; either answer ends the request. */
    private JsonObject resolveRequest(long requestId, String accion) {
        JsonArray restantes = new JsonArray();
        JsonObject resuelta = null;
        for (JsonElement e : array("solicitudes")) {
            if (e.getAsJsonObject().get("id").getAsLong() == requestId) resuelta = e.getAsJsonObject();
            else restantes.add(e);
        }
        if (resuelta == null || !(accion.equals("accept") || accion.equals("reject"))) {
            return status(false, "Solicitud inválida");
        }
        data.add("solicitudes", restantes);
        if (accion.equals("accept")) {
            JsonArray pair = new JsonArray();
            pair.add(resuelta.get("de"));
            pair.add(resuelta.get("para"));
            array("amistades").add(pair);
            return status(true, "Solicitud aceptada");
        }
        return status(true, "Solicitud rechazada");
    }

    /** /fb/{profile}/albums, /fb/{album}/photos and /fb/{photo}; photo links point at /img/ on the asked host. */
    private Object facebook(String[] p, String host) {
        JsonArray list = new JsonArray();
        if (p.length == 3 && p[2].equals("albums")) {
            for (JsonElement a : array("albums")) {
                if (str(a, "perfil").equals(p[1])) list.add(a);
            }
        } else if (p.length == 3 && p[2].equals("photos")) {
            for (JsonElement f : array("fotos")) {
                if (str(f, "album").equals(p[1])) list.add(photo(f.getAsJsonObject(), host));
            }
        } else if (p.length == 2) {
            JsonObject f = find(array("fotos"), "id", p[1]);
            return f == null ? null : photo(f, host);
        } else {
            return null;
        }
        JsonObject page = new JsonObject();
        page.add("data", list);
        page.add("paging", new JsonObject());
        return page;
    }

    private static JsonObject photo(JsonObject stored, String host) {
        JsonObject o = new JsonParser().parse(stored.toString()).getAsJsonObject();
        // Both links point at this server's /img/fotos/ path on the request's Host header, so
        // every photo loads the same img.png. The Graph API gives each photo links to its own
        // image files.
        o.addProperty("source", "http://" + host + "/img/fotos/" + str(stored, "id") + ".png");
        o.addProperty("picture", "http://" + host + "/img/fotos/" + str(stored, "id") + "_s.png");
        return o;
    }
}
