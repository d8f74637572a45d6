/*
 * Replaces the bank's web server for tests (a stand-in, not the real server). It answers the
 * app's calls from its own data files in stubs/server/data, by the request's parameters and lang.
 * Start it from the project root:
 *   javac -d /tmp/bank stubs/server/com/telvolia/android/server/*.java
 *   java -cp /tmp/bank com.telvolia.android.server.BankServer 8080
 * (or, after mvn test-compile: java -cp target/test-classes com.telvolia.android.server.BankServer 8080)
 * Tests use new BankServer(), start(0), getBaseUrl() and stop().
 */
package com.telvolia.android.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The HTTP side: routes, parameters, files, zips and the push registrations it records.
 * Paths under the base URL:
 * checkVersion.do?version=N, appVersion.xml, api.do (funcid 5, 6, 7), tutorial.xml,
 * tutorial/{en,sc,tc}.zip, alertNotice.xml, alert/{EN,SC,TC}.zip, mb-des.xml, db/wlb-V[.zip],
 * images/PATH, was/reg.do, push/register, web/NAME.html.
 */
public class BankServer {

    private static final Pattern PERCENT = Pattern.compile("%[0-9A-Fa-f]{2}");

    private final BankData data;
    private final File dataDir;
    private final List<Map<String, String>> wasRegistrations = new CopyOnWriteArrayList<Map<String, String>>();
    private final List<Map<String, String>> pushRegistrations = new CopyOnWriteArrayList<Map<String, String>>();
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean databaseZipped;

    /** Data from the system property wlb.server.data, else stubs/server/data. */
    public BankServer() {
        this(defaultDataDir());
    }

    public BankServer(File dataDir) {
        this.dataDir = dataDir;
        this.data = new BankData(dataDir);
    }

    /** Binds the loopback address; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ (ends with a slash). */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /** The app version appVersion.xml states (default: content.xml, 1.0.0). */
    public void setAppVersion(String version) {
        data.setAppVersion(version);
    }

    /** When false, appVersion.xml leaves out the three messages (default: true). */
    public void setAppMessages(boolean messages) {
        data.setAppMessages(messages);
    }

    /** The version the tutorial XML states (default: content.xml, 1.0.1). */
    public void setTutorialVersion(String version) {
        data.setTutorialVersion(version);
    }

    /** When true, checkVersion.do points at db/wlb-V.zip (a zip holding the file "wlb") instead of db/wlb-V. */
    public void setDatabaseZipped(boolean zipped) {
        this.databaseZipped = zipped;
    }

    /** Each was/reg.do call accepted: lang, type, tswitch, device_id, device_token. */
    public List<Map<String, String>> getWasRegistrations() {
        return new ArrayList<Map<String, String>>(wasRegistrations);
    }

    /** Each push/register call accepted: regId, lang, type. */
    public List<Map<String, String>> getPushRegistrations() {
        return new ArrayList<Map<String, String>>(pushRegistrations);
    }

    public void clearRegistrations() {
        wasRegistrations.clear();
        pushRegistrations.clear();
    }

    public static void main(String[] args) throws IOException {
        final BankServer bankServer = new BankServer();
        bankServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(bankServer::stop));
        System.out.println("Bank server at " + bankServer.getBaseUrl() + " (data " + bankServer.dataDir + ")");
    }

    private static File defaultDataDir() {
        String property = System.getProperty("wlb.server.data");
        if (property != null) {
            return new File(property);
        }
        File dir = new File("stubs/server/data");
        if (!dir.isDirectory()) {
            // From target/test-classes back to the project root.
            try {
                File classes = new File(BankServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                dir = new File(classes.getParentFile().getParentFile(), "stubs/server/data");
            } catch (Exception e) {
                // keep the relative path
            }
        }
        return dir;
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = decode(exchange.getRequestURI().getRawPath(), false);
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = params(exchange);
            String base = baseUrl(exchange);
            String lang = BankData.lang(params.get("lang"));
            if (path.equals("checkVersion.do")) {
                xml(exchange, data.checkVersion(params.get("version"), base, databaseZipped));
            } else if (path.equals("appVersion.xml")) {
                xml(exchange, data.appVersion(base));
            } else if (path.equals("api.do")) {
                xml(exchange, data.api(params, lang));
            } else if (path.equals("tutorial.xml")) {
                xml(exchange, data.tutorial(base, lang));
            } else if (path.equals("alertNotice.xml")) {
                xml(exchange, data.alertNotice(base));
            } else if (path.equals("mb-des.xml")) {
                xml(exchange, data.mobileBanking());
            } else if (path.startsWith("tutorial/") && path.endsWith(".zip")) {
                String folder = path.substring("tutorial/".length(), path.length() - 4);
                String colour = data.tutorialColour(folder);
                send(exchange, colour == null ? null : pageZip(folder + "/", colour, data.tutorialPages()), "application/zip");
            } else if (path.startsWith("alert/") && path.endsWith(".zip")) {
                String colour = data.alertColour(path.substring("alert/".length(), path.length() - 4));
                send(exchange, colour == null ? null : pageZip("", colour, data.alertPages()), "application/zip");
            } else if (path.startsWith("db/wlb-")) {
                send(exchange, database(path.substring(3)), "application/octet-stream");
            } else if (path.startsWith("images/")) {
                File file = dataFile(path);
                send(exchange, file == null ? null : Files.readAllBytes(file.toPath()),
                        path.endsWith(".png") ? "image/png" : "image/jpeg");
            } else if (path.startsWith("web/") && path.endsWith(".html")) {
                File file = dataFile(path);
                send(exchange, file == null ? null : Files.readAllBytes(file.toPath()), "text/html; charset=UTF-8");
            } else if (path.equals("was/reg.do")) {
                wasRegister(exchange, params);
            } else if (path.equals("push/register")) {
                pushRegister(exchange, params);
            } else {
                send(exchange, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The Host the client used, so links in replies work through localhost or 127.0.0.1 alike. */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host + "/" : getBaseUrl();
    }

    // ------------------------------------------------------------------ push registrations

    private void wasRegister(HttpExchange exchange, Map<String, String> params) throws IOException {
        String token = params.get("device_token");
        if (token == null || token.isEmpty() || token.equals("null")) {
            json(exchange, "{\"result\":\"fail\",\"message\":\"device_token is missing\"}");
            return;
        }
        Map<String, String> record = new LinkedHashMap<String, String>();
        for (String key : new String[] { "lang", "type", "tswitch", "device_id", "device_token" }) {
            record.put(key, params.get(key));
        }
        wasRegistrations.add(Collections.unmodifiableMap(record));
        json(exchange, "{\"result\":\"ok\"}");
    }

    private void pushRegister(HttpExchange exchange, Map<String, String> params) throws IOException {
        String regId = params.containsKey("regId") ? params.get("regId") : params.get("device_token");
        if (regId == null || regId.isEmpty()) {
            reply(exchange, 400, "application/json", "{\"result\":\"fail\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> record = new LinkedHashMap<String, String>();
        record.put("regId", regId);
        record.put("lang", params.get("lang"));
        record.put("type", params.get("type"));
        pushRegistrations.add(Collections.unmodifiableMap(record));
        json(exchange, "{\"result\":\"ok\"}");
    }

    // ------------------------------------------------------------------ files

    /** A file in the data folder's subfolder named by the path's first segment, or null when missing or outside it. */
    private File dataFile(String path) throws IOException {
        File folder = new File(dataDir, path.substring(0, path.indexOf('/'))).getCanonicalFile();
        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    /** db/wlb-V is the SQLite file itself; db/wlb-V.zip is a zip holding it as "wlb". */
    private byte[] database(String name) throws IOException {
        boolean zip = name.endsWith(".zip");
        File file = dataFile("db/" + (zip ? name.substring(0, name.length() - 4) : name));
        if (file == null) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (!zip) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zipOut = new ZipOutputStream(out)) {
            zipOut.putNextEntry(new ZipEntry("wlb"));
            zipOut.write(bytes);
            zipOut.closeEntry();
        }
        return out.toByteArray();
    }

    /** A zip of 1.png..pages.png under folder (which ends with "/" or is empty), each page a shade of colour. */
    private static byte[] pageZip(String folder, String colour, int pages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (!folder.isEmpty()) {
                zip.putNextEntry(new ZipEntry(folder));
                zip.closeEntry();
            }
            int rgb = Integer.parseInt(colour, 16);
            for (int i = 1; i <= pages; i++) {
                zip.putNextEntry(new ZipEntry(folder + i + ".png"));
                zip.write(solidPng(90, 160, lighten(rgb, (i - 1) * 40)));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static int lighten(int rgb, int amount) {
        int r = Math.min(255, (rgb >> 16 & 0xff) + amount);
        int g = Math.min(255, (rgb >> 8 & 0xff) + amount);
        int b = Math.min(255, (rgb & 0xff) + amount);
        return r << 16 | g << 8 | b;
    }

    /** A width x height PNG filled with one RGB colour. */
    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] { 8, 2, 0, 0, 0 });
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ------------------------------------------------------------------ parameters and replies

    /** Query string and, for a POST, a form body; keys and values percent-decoded until no %XX is left. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                try (InputStream in = exchange.getRequestBody()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                }
            }
        }
        return params;
    }

    private static void parse(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
    }

    /**
     * Percent-decodes (UTF-8) again while a %XX remains, because the app may encode a value twice
     * (Uri.encode, then its HTTP client). '+' means a space only in the first pass of a form value.
     */
    static String decode(String value, boolean form) {
        String result = form ? value.replace('+', ' ') : value;
        while (PERCENT.matcher(result).find()) {
            result = percentDecode(result);
        }
        return result;
    }

    private static String percentDecode(String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Matcher matcher = PERCENT.matcher(value);
        int last = 0;
        while (matcher.find()) {
            bytes.writeBytes(value.substring(last, matcher.start()).getBytes(StandardCharsets.UTF_8));
            bytes.write(Integer.parseInt(matcher.group().substring(1), 16));
            last = matcher.end();
        }
        bytes.writeBytes(value.substring(last).getBytes(StandardCharsets.UTF_8));
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void xml(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, "text/xml; charset=UTF-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes, or a 404 with an error reply when there are none. */
    private void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            reply(exchange, 404, "text/xml; charset=UTF-8",
                    ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + data.error("unknown")).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, type, body);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
