package com.dorbeno.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the company's server, which can't be had: an HTTP server on 127.0.0.1 answering
 * what the app calls, with fresh seed data each start. Store address() as the app's server address;
 * the app then calls {address}/securitycheck/api/checkappapi.ashx (JSON calls, see CheckAppApi) and
 * ImageUpload.ashx (multipart "files", saved under a temp folder), GETs saved files and the example
 * pictures by their relative paths, and asks the version service AppService.asmx (SOAP,
 * CheckAppVersion) whose AppPath this server serves too. state() gives the data for tests to read.
 */
public class SecurityCheckServer {
    public static final String API_PATH = "/securitycheck/api/checkappapi.ashx";
    public static final String UPLOAD_PATH = "/securitycheck/api/ImageUpload.ashx";
    public static final String VERSION_SERVICE = "AppService.asmx";
    public static final String APK_PATH = "xtkj/AppDownLoad/SecurityCheck.apk";

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerState state;
    private final CheckAppApi api;
    private final Path files;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private int versionCode = 1;
    private String versionName = "1.0";
    private final String updateContent = "1.修复已知问题;2.优化使用体验";

    private SecurityCheckServer(int port) throws IOException {
        state = ServerState.fromSeed();
        api = new CheckAppApi(state);
        files = Files.createTempDirectory("securitycheck-server");
        // the example pictures the app shows: the door photo and those of the key positions
        List<String> examples = new ArrayList<>();
        examples.add(CheckAppApi.DOOR_EXAMPLE);
        for (ServerState.CheckItem item : state.checkItems)
            for (ServerState.KeyPosition k : item.KeyPositions) examples.add(k.ExamplePic);
        for (String path : examples) {
            Path png = files.resolve(path);
            Files.createDirectories(png.getParent());
            Files.write(png, png(24, 24, 0x4c, 0x8b, 0xf5));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "securitycheck-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /**
     * Starts a server with fresh seed data on a free loopback port.
     */
    public static SecurityCheckServer start() throws IOException {
        return new SecurityCheckServer(0);
    }

    /**
     * Starts a server with fresh seed data on the given loopback port.
     */
    public static SecurityCheckServer start(int port) throws IOException {
        return new SecurityCheckServer(port);
    }

    /**
     * The base address to store as the app's server address, e.g. http://127.0.0.1:40123.
     */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public ServerState state() {
        return state;
    }

    /**
     * The folder holding uploaded files and the served pictures; a relative path the server hands
     * out resolves against it.
     */
    public Path filesDir() {
        return files;
    }

    /**
     * Makes every issued token expired (see ServerState.expireTokens).
     */
    public void expireTokens() {
        state.expireTokens();
    }

    /**
     * The version the version service reports, and the APK (a zip) it serves as AppPath.
     */
    public synchronized void setAppVersion(int versionCode, String versionName, File apk) throws IOException {
        this.versionCode = versionCode;
        this.versionName = versionName;
        Path target = files.resolve(APK_PATH);
        Files.createDirectories(target.getParent());
        Files.copy(apk.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Stops the server and deletes its files.
     */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try (Stream<Path> walk = Files.walk(files)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method) && path.equalsIgnoreCase(API_PATH)) {
                Map<String, Object> reply = api.call(ex.getRequestHeaders().getFirst("Method"),
                        ex.getRequestHeaders().getFirst("Sign"), ex.getRequestHeaders().getFirst("Token"), body);
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && path.equalsIgnoreCase(UPLOAD_PATH)) {
                Map<String, Object> reply = upload(ex, body);
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && path.endsWith("/" + VERSION_SERVICE)) {
                send(ex, 200, "text/xml;charset=utf-8", checkAppVersion(ex, body).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                Path file = files.resolve(path.substring(1));
                if (Files.isRegularFile(file)) send(ex, 200, contentType(file), Files.readAllBytes(file));
                else send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---------- ImageUpload.ashx ----------

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * Saves every "files" part under securitycheck/upload/{day}/ and answers their relative
     * paths joined by commas.
     */
    private Map<String, Object> upload(HttpExchange ex, byte[] body) throws IOException {
        synchronized (state) {
            try {
                api.session(ex.getRequestHeaders().getFirst("Token"));
            } catch (CheckAppApi.ApiError e) {
                return CheckAppApi.reply(e.code, e.getMessage());
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (!b.find()) return CheckAppApi.reply(CheckAppApi.PARR_ERR, "参数错误");
        String dir = "securitycheck/upload/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/";
        Files.createDirectories(files.resolve(dir));
        List<String> urls = new ArrayList<>();
        for (byte[][] part : parts(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1))) {
            String headers = new String(part[0], StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (!name.find() || !"files".equals(name.group(1)) || !fileName.find()) continue;
            String original = fileName.group(1);
            int dot = original.lastIndexOf('.');
            String saved = dir + UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? original.substring(dot) : "");
            Files.write(files.resolve(saved), part[1]);
            urls.add("/" + saved);
        }
        if (urls.isEmpty()) return CheckAppApi.reply(CheckAppApi.PARR_ERR, "未收到图片");
        Map<String, Object> res = CheckAppApi.ok();
        res.put("Data", CheckAppApi.map("ImageUrl", String.join(",", urls)));
        return res;
    }

    /**
     * The parts of a multipart body, each as {header bytes, content bytes}.
     */
    private static List<byte[][]> parts(byte[] body, byte[] delimiter) {
        List<byte[][]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') break;
            from += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, from);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headerEnd >= 0 && headerEnd < next) {
                parts.add(new byte[][]{Arrays.copyOfRange(body, from, headerEnd),
                        Arrays.copyOfRange(body, headerEnd + 4, next - 2)});
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------- AppService.asmx ----------

    private static final Pattern JSON_PARAMS = Pattern.compile("<jsonParams>(.*?)</jsonParams>", Pattern.DOTALL);

    /**
     * CheckAppVersion: the current version as BaseSoupResult JSON (its Data a VersionBean JSON)
     * inside CheckAppVersionResult; AppPath points at this server.
     */
    private synchronized String checkAppVersion(HttpExchange ex, byte[] body) {
        Matcher m = JSON_PARAMS.matcher(new String(body, StandardCharsets.UTF_8));
        String name = "SecurityCheck";
        if (m.find()) {
            String params = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            JsonObject p = JsonParser.parseString(params).getAsJsonObject();
            if (p.has("Name")) name = p.get("Name").getAsString();
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + port();
        Map<String, Object> bean = CheckAppApi.map("Date", ServerState.DAY.format(LocalDate.now()),
                "UpdateContent", updateContent, "VitalVerCode", "0", "VersionCode", String.valueOf(versionCode),
                "Name", name + " " + versionName, "AppPath", "http://" + host + "/" + APK_PATH, "Version", versionName);
        Map<String, Object> result = CheckAppApi.map("Result", 1, "Msg", "", "Data", gson.toJson(bean));
        String escaped = gson.toJson(result).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><CheckAppVersionResponse xmlns=\"http://www.vendor.example/\">"
                + "<CheckAppVersionResult>" + escaped + "</CheckAppVersionResult>"
                + "</CheckAppVersionResponse></soap:Body></soap:Envelope>";
    }

    // ---------- pictures ----------

    /**
     * A solid-colour RGB PNG.
     */
    static byte[] png(int width, int height, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", zipped.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeInt(content.length);
        out.write(t);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        out.writeInt((int) crc.getValue());
    }
}
