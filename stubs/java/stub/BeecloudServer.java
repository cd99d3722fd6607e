// Stand-in for the Beecloud web service, for development and tests; it is NOT the real service.
// It answers the routes the desktop client calls, computing every reply from the files in the data folder
// (users.json, titles.json, invoices/<dbname>.json, templates/invoice.jrxml) and from the request.
package stub;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BeecloudServer implements HttpHandler {

    /** Reads the data files (which start with // comments) and writes the replies. */
    private static final ObjectMapper JSON = new ObjectMapper()
            .enable(JsonParser.Feature.ALLOW_COMMENTS)
            .enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);

    /** The keys of the client's LastUpdateJasper.Data. */
    private static final String[] TEMPLATE_KEYS = {"invoicedeli", "invoicedeo", "invoicepo", "invoiceprcv",
        "invoicepreq", "invoicepret", "invoicepurc", "invoicesadj", "invoicesale", "invoicesalepid", "suratjalan",
        "invoiceso", "invoicesq", "invoicesreq", "invoicesret", "invoicesttr"};

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long REFRESH_SECONDS = 24 * 3600;

    private final Path data;
    /** username → that user's latest session; guarded by itself. */
    private final Map<String, Session> sessions = new HashMap<>();

    private BeecloudServer(Path data) {
        this.data = data;
    }

    /** Starts the stand-in on the loopback address; port 0 picks a free port. */
    public static HttpServer start(int port) {
        Path data = Paths.get(System.getProperty("stub.data", "stubs/data")).toAbsolutePath().normalize();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new BeecloudServer(data));
            server.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "beecloud-stub");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        HttpServer server = start(Integer.getInteger("stub.port", 8090));
        System.out.println("Beecloud stand-in: http://localhost:" + server.getAddress().getPort() + "/v1/");
    }

    /** One login session: the database chosen and the current token pair. */
    private static final class Session {
        final String dbname;
        String access;
        String refresh;
        long accessUntil;
        long refreshUntil;

        Session(String dbname) {
            this.dbname = dbname;
        }

        boolean isLive() {
            return System.currentTimeMillis() < refreshUntil;
        }

        /** Makes a new token pair (the old one stops working) and returns it as the reply's "data". */
        ObjectNode renew() {
            long now = System.currentTimeMillis();
            access = UUID.randomUUID().toString();
            refresh = UUID.randomUUID().toString();
            accessUntil = now + Long.getLong("stub.token.seconds", 3600) * 1000;
            refreshUntil = now + REFRESH_SECONDS * 1000;
            return JSON.createObjectNode().put("accesstoken", access).put("refreshtoken", refresh);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            try {
                send(ex, 500, message("Server error: " + e));
            } catch (IOException alreadyAnswered) {
                // the reply had begun; nothing more to do
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        boolean get = ex.getRequestMethod().equals("GET");
        boolean post = ex.getRequestMethod().equals("POST");
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String[] part = path.split("/"); // "", "v1", "invoice", type, "json"|"jrxml", id
        boolean invoicePath = part.length >= 5 && part[1].equals("v1") && part[2].equals("invoice");

        if (post && path.equals("/v1/prov/login")) {
            login(ex);
        } else if (post && path.equals("/v1/auth/choosedb")) {
            chooseDb(ex);
        } else if (post && path.equals("/v1/auth/refreshtoken")) {
            refreshToken(ex);
        } else if (get && path.equals("/v1/v1/desktop-print/version")) {
            ObjectNode reply = JSON.createObjectNode().put("status", true);
            reply.putObject("data").put("version", System.getProperty("stub.version", "3.0.2"));
            send(ex, 200, reply);
        } else if (get && path.equals("/v1/invoice/getlogo")) {
            String dbname = authorize(ex, query.get("token"));
            if (dbname != null) {
                send(ex, 200, "image/png", logo(database(dbname).path("cmpname").asText(), query.get("branch_id")));
            }
        } else if (get && path.equals("/v1/invoice/lastupdatejrxml")) {
            if (authorize(ex, bearer(ex)) != null) {
                ObjectNode reply = JSON.createObjectNode().put("status", true);
                ObjectNode stamps = reply.putObject("data");
                for (String key : TEMPLATE_KEYS) {
                    String type = key.startsWith("invoice") ? key.substring("invoice".length()) : key;
                    LocalDateTime time = LocalDateTime.ofInstant(
                            Files.getLastModifiedTime(template(type)).toInstant(), ZoneId.systemDefault());
                    stamps.put(key, STAMP.format(time));
                }
                send(ex, 200, reply);
            }
        } else if (get && invoicePath && part.length == 5 && part[4].equals("jrxml")) {
            if (authorize(ex, bearer(ex)) != null) {
                send(ex, 200, "application/xml", Files.readAllBytes(template(part[3])));
            }
        } else if (get && invoicePath && part.length == 6 && part[4].equals("json")) {
            String dbname = authorize(ex, bearer(ex));
            if (dbname != null) {
                String rprint = query.get("rprint");
                send(ex, 200, invoice(dbname, part[3], part[5], rprint == null || rprint.isEmpty() ? null : rprint));
            }
        } else {
            send(ex, 404, message("Not found"));
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonNode body = readBody(ex);
        JsonNode user = findUser(body.path("username").asText(), body.path("password").asText());
        ObjectNode reply = JSON.createObjectNode();
        if (user == null) {
            reply.put("status", false).put("msg", "Username atau password salah").putNull("data");
        } else {
            ArrayNode dbs = reply.put("status", true).put("msg", "Login berhasil").putObject("data").putArray("db");
            for (JsonNode dbname : user.path("databases")) {
                dbs.add(database(dbname.asText()));
            }
        }
        send(ex, 200, reply);
    }

    private void chooseDb(HttpExchange ex) throws IOException {
        JsonNode body = readBody(ex);
        String username = body.path("username").asText();
        String dbname = body.path("dbname").asText();
        JsonNode user = findUser(username, body.path("password").asText());
        boolean own = false;
        if (user != null) {
            for (JsonNode name : user.path("databases")) {
                own |= name.asText().equals(dbname);
            }
        }
        if (!own) {
            send(ex, 401, message("Username, password atau database tidak valid"));
            return;
        }
        ObjectNode reply = JSON.createObjectNode();
        synchronized (sessions) {
            Session old = sessions.get(username);
            if (old != null && old.isLive() && !body.path("force").asBoolean(false)) {
                reply.put("code", "3001").put("msg", "Akun ini memiliki sesi aktif pada device lain").putNull("data");
            } else {
                Session session = new Session(dbname); // replaces (ends) any earlier session of this user
                sessions.put(username, session);
                reply.put("code", "200").set("data", session.renew());
            }
        }
        send(ex, 200, reply);
    }

    private void refreshToken(HttpExchange ex) throws IOException {
        String token = readBody(ex).path("refreshToken").asText();
        ObjectNode reply = null;
        synchronized (sessions) {
            for (Session session : sessions.values()) {
                if (session.refresh.equals(token) && session.isLive()) {
                    reply = JSON.createObjectNode().put("code", "200");
                    reply.set("data", session.renew());
                }
            }
        }
        if (reply == null) {
            send(ex, 401, message("Refresh token tidak valid"));
        } else {
            send(ex, 200, reply);
        }
    }

    /** The database name of the session owning this access token; otherwise answers 401 and returns null. */
    private String authorize(HttpExchange ex, String token) throws IOException {
        String problem = "Token tidak valid";
        synchronized (sessions) {
            for (Session session : sessions.values()) {
                if (session.access.equals(token)) {
                    if (System.currentTimeMillis() < session.accessUntil) {
                        return session.dbname;
                    }
                    problem = "Token Expired";
                }
            }
        }
        send(ex, 401, message(problem));
        return null;
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    /** The invoice as flat records, one per line: header fields m_*, line fields d_*. */
    private JsonNode invoice(String dbname, String type, String id, String rprint) throws IOException {
        String title = readData("titles.json").path(type).asText(null);
        Path file = data.resolve("invoices").resolve(dbname + ".json");
        JsonNode invoice = Files.isRegularFile(file) ? readJson(file).path(type).path(id) : MissingNode.getInstance();
        if (title == null || !invoice.isObject()) {
            return JSON.createObjectNode().put("status", false).put("msg", "Data tidak ditemukan");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode line : invoice.path("lines")) {
            total = total.add(subtotal(line));
        }
        String cmpname = database(dbname).path("cmpname").asText();
        ObjectNode reply = JSON.createObjectNode().put("status", true);
        ArrayNode records = reply.putArray("data");
        int no = 0;
        for (JsonNode line : invoice.path("lines")) {
            records.addObject()
                    .put("m_cmpname", cmpname)
                    .put("m_branch_id", invoice.path("branch_id").asText())
                    .put("m_number", id)
                    .put("m_date", invoice.path("date").asText())
                    .put("m_partner", invoice.path("partner").asText())
                    .put("m_title", title)
                    .put("m_rprint", rprint)
                    .put("m_total", total)
                    .put("d_no", ++no)
                    .put("d_item", line.path("item").asText())
                    .put("d_qty", line.path("qty").decimalValue())
                    .put("d_unit", line.path("unit").asText())
                    .put("d_price", line.path("price").decimalValue())
                    .put("d_subtotal", subtotal(line));
        }
        return reply;
    }

    private static BigDecimal subtotal(JsonNode line) {
        return line.path("qty").decimalValue().multiply(line.path("price").decimalValue());
    }

    /** A 240x80 RGB PNG: a background coloured from the company name, its initials, its name and the branch asked for. */
    private static byte[] logo(String cmpname, String branch) throws IOException {
        BufferedImage image = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((cmpname.hashCode() & 0xffff) / 65536f, 0.6f, 0.65f));
        g.fillRect(0, 0, 240, 80);
        StringBuilder initials = new StringBuilder();
        for (String word : cmpname.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        g.drawString(initials.toString(), 14, 44);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        g.drawString(branch == null ? cmpname : cmpname + " - Cabang " + branch, 14, 68);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The template served for a type (one plain template serves every type). */
    private Path template(String type) {
        return data.resolve("templates").resolve("invoice.jrxml");
    }

    private JsonNode findUser(String username, String password) throws IOException {
        for (JsonNode user : readData("users.json").path("users")) {
            if (user.path("username").asText().equals(username) && user.path("password").asText().equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The login record {cmpname, dbname, dbhost, jasperhost, serial_number} of a database (empty if unknown). */
    private ObjectNode database(String dbname) throws IOException {
        for (JsonNode db : readData("users.json").path("databases")) {
            if (db.path("dbname").asText().equals(dbname)) {
                return (ObjectNode) db;
            }
        }
        return JSON.createObjectNode();
    }

    private JsonNode readData(String name) throws IOException {
        return readJson(data.resolve(name));
    }

    private static JsonNode readJson(Path file) throws IOException {
        return JSON.readTree(file.toFile());
    }

    private static JsonNode readBody(HttpExchange ex) throws IOException {
        try {
            JsonNode body = JSON.readTree(ex.getRequestBody());
            return body == null ? MissingNode.getInstance() : body;
        } catch (JsonProcessingException e) {
            return MissingNode.getInstance();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static ObjectNode message(String text) {
        return JSON.createObjectNode().put("message", text);
    }

    private static void send(HttpExchange ex, int code, JsonNode body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
