package dashcam;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain stand-in for the Wi-Fi dashcam (the device is not in the tree and is not rebuilt). It runs
 * on 127.0.0.1 and answers what the app's CarControl sends through the stand-in of libCarControl.so
 * (cn.renlario.httpcontrolutil.NativeCarControl, which defines the wire format):
 * <ul>
 * <li>a command port: one JSON line {"msg_id","param1","param2","param3"} in, the reply bytes out
 * (JSON {"msg_id","rval","param","type","event_param"}; msg 1 the device info; msg 10 the binary
 * thumbnail "jpg|path|size|WxH|time|0|duration," + JPEG);</li>
 * <li>a heartbeat port: the app writes "hi"; the device answers "ok", then "hi" every second and one
 * notification {"type","param"} per line;</li>
 * <li>a data port (GPS lines from SendData);</li>
 * <li>an HTTP file server: GET of a device path (/tmp/SD0/...) with Content-Length, and the firmware
 * upload POST /?custom=1&amp;file_upload&amp;md5=MD5, followed by the notification param "ok".</li>
 * </ul>
 * Its state: the settings (a set changes what a later get returns), a folder of real files copied
 * from stubs/dashcam/SD0 (the SD card: REC, EVENT, DCIM with .THM thumbnails and .map GPS files),
 * the SD space computed from them, the Wi-Fi name and password.
 */
public class Dashcam {
    public static final String SD_ROOT = "/tmp/SD0/";
    private static final Pattern CLIP_TIME = Pattern.compile("(\\d{4})_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})");

    /** Setting name -> current value, and setting name -> its "options" (list text or JSON array text). */
    public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> options = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile String ssid = "CARDV-STANDIN";
    public volatile String wifiPassword = "12345678";
    public volatile String brand = "standin";
    public volatile String model = "NT-D123";
    public volatile String chip = "NT";
    public volatile String fwVersion = "V1.0.0";
    public volatile String sn = "SN0001";
    public volatile String buildTime = "2024-01-01 00:00:00";
    public volatile String rtspUrl;
    public volatile int onlinePlay = 1;
    public volatile long sdCapacity = 32L * 1024 * 1024 * 1024;
    /** How long a short clip (msg 3) records, in ms. */
    public volatile long clipMillis = 10000;
    /** False: the heartbeat port closes each connection at once (the app's "connect fail"). */
    public volatile boolean acceptHeartbeat = true;
    /** Message ids answered with this rval instead of their normal reply. */
    public final Map<Integer, Integer> failing = new ConcurrentHashMap<>();
    /** Message ids that get no answer: the connection is closed without a reply. */
    public final List<Integer> mute = new CopyOnWriteArrayList<>();
    /** Message id -> ms the device waits before it answers (past the 10 s read timeout of NativeCarControl it counts as no answer). */
    public final Map<Integer, Long> slow = new ConcurrentHashMap<>();
    /** Every command received, as "msg_id param1 param2". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The last firmware that was uploaded with a matching md5. */
    public volatile byte[] firmware;
    /** Where the SD card's files are (a copy of stubs/dashcam/SD0). */
    public final File sd;

    private final List<Socket> heartbeats = new CopyOnWriteArrayList<>();
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "dashcam");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket commandServer;
    private ServerSocket heartbeatServer;
    private ServerSocket dataServer;
    private HttpServer httpServer;
    private volatile boolean running;
    private volatile long clipStartedAt;
    private volatile long clipTotalMillis;

    public Dashcam() throws IOException {
        sd = Files.createTempDirectory("dashcam-sd").toFile();
        copyTree(template(), sd);
        resetSettings();
    }

    /** The shipped SD card: system property "dashcam.sd", else stubs/dashcam/SD0 found from the working folder up. */
    private static File template() {
        String given = System.getProperty("dashcam.sd");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File sd = new File(dir, "stubs/dashcam/SD0");
            if (sd.isDirectory()) {
                return sd;
            }
        }
        throw new IllegalStateException("stubs/dashcam/SD0 not found");
    }

    /** The factory settings (msg 5 restores them). */
    public void resetSettings() {
        settings.clear();
        options.clear();
        setting("time", "auto", "auto,manual");
        setting("resolution", "1080P", "1080P,720P");
        setting("mic", "on", "on,off");
        setting("beep_sound", "on", "on,off");
        setting("loop_recording", "3min", "1min,3min,5min");
        setting("stamp", "time", "time,speed,logo");
        setting("ev", "0", "-2,-1,0,1,2");
        setting("driver_id", "A1       ", "any");
        setting("screen_display", "front", "front,rear,both");
        setting("speed_camera_alert", "on", "[{\"sub_switch\":\"on\",\"options\":\"on,off\"},{\"volume\":\"mid\",\"options\":\"low,mid,high\"}]");
        setting("language", "en", "en,zh");
    }

    private void setting(String name, String value, String choices) {
        settings.put(name, value);
        options.put(name, choices);
    }

    public Dashcam start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        commandServer = new ServerSocket(0, 16, loopback);
        heartbeatServer = new ServerSocket(0, 4, loopback);
        dataServer = new ServerSocket(0, 4, loopback);
        httpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 8);
        httpServer.createContext("/", this::serveHttp);
        httpServer.setExecutor(threads);
        httpServer.start();
        if (rtspUrl == null) {
            rtspUrl = "rtsp://127.0.0.1:" + httpPort() + "/live";
        }
        running = true;
        accept(commandServer, this::serveCommand);
        accept(heartbeatServer, this::serveHeartbeat);
        accept(dataServer, this::serveData);
        threads.execute(this::ping);
        return this;
    }

    public int commandPort() {
        return commandServer.getLocalPort();
    }

    public int heartbeatPort() {
        return heartbeatServer.getLocalPort();
    }

    public int dataPort() {
        return dataServer.getLocalPort();
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    /** Stops every port and thread; the app sees its heartbeat end. */
    public void stop() {
        running = false;
        disconnect();
        // a command still waiting for its answer gets none, at once
        for (Socket socket : open) {
            closeQuietly(socket);
        }
        closeQuietly(commandServer);
        closeQuietly(heartbeatServer);
        closeQuietly(dataServer);
        if (httpServer != null) {
            httpServer.stop(0);
        }
        threads.shutdownNow();
    }

    /** Ends every heartbeat connection (the app gets its disconnect callback). */
    public void disconnect() {
        for (Socket socket : heartbeats) {
            closeQuietly(socket);
        }
        heartbeats.clear();
    }

    /** Pushes a notification {"type","param"} to every heartbeat connection. */
    public void notify(String type, String param) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            if (param != null) {
                message.put("param", param);
            }
        } catch (Exception ignored) {
            // put with a string key and value does not fail
        }
        sendLine(message.toString());
    }

    public int connectionCount() {
        return heartbeats.size();
    }

    private synchronized void sendLine(String line) {
        for (Socket socket : heartbeats) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                heartbeats.remove(socket);
            }
        }
    }

    private interface Session {
        void serve(Socket socket) throws Exception;
    }

    private void accept(ServerSocket server, Session session) {
        threads.execute(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();
                    open.add(socket);
                    threads.execute(() -> {
                        try {
                            session.serve(socket);
                        } catch (Exception ignored) {
                            closeQuietly(socket);
                        }
                        open.remove(socket);
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void ping() {
        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            sendLine("hi");
        }
    }

    private void serveHeartbeat(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String hello = in.readLine();
        if (!acceptHeartbeat || hello == null) {
            socket.close();
            return;
        }
        socket.getOutputStream().write("ok\n".getBytes(StandardCharsets.UTF_8));
        heartbeats.add(socket);
        // the app's url_off line, or its close, ends the connection; a quiet app only times out a read
        while (running && heartbeats.contains(socket)) {
            try {
                if (in.readLine() == null) {
                    break;
                }
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                break;
            }
        }
        heartbeats.remove(socket);
        socket.close();
    }

    private void serveData(Socket socket) throws IOException {
        socket.setSoTimeout(30000);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        while (running && in.readLine() != null) {
            // SendData lines are taken and dropped
        }
        socket.close();
    }

    private void serveCommand(Socket socket) throws Exception {
        socket.setSoTimeout(10000);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        if (line == null) {
            socket.close();
            return;
        }
        JSONObject request = new JSONObject(line);
        int msgId = request.getInt("msg_id");
        String p1 = request.optString("param1", null);
        String p2 = request.optString("param2", null);
        received.add(msgId + (p1 == null ? "" : " " + p1) + (p2 == null ? "" : " " + p2));
        if (mute.contains(msgId)) {
            socket.close();
            return;
        }
        Long wait = slow.get(msgId);
        if (wait != null) {
            Thread.sleep(wait);
        }
        byte[] reply = answer(msgId, p1, p2);
        OutputStream out = socket.getOutputStream();
        out.write(reply);
        out.flush();
        socket.close();
    }

    /** The reply to one command, computed from the device's state. */
    byte[] answer(int msgId, String p1, String p2) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("msg_id", msgId);
        Integer forced = failing.get(msgId);
        if (forced != null) {
            reply.put("rval", forced);
            return bytes(reply);
        }
        int rval = 0;
        switch (msgId) {
            case 1:
                reply.put("brand", brand).put("model", model).put("chip", chip).put("fw_ver", fwVersion)
                        .put("sn", sn).put("build_time", buildTime).put("rtsp_url", rtspUrl).put("rear", "0")
                        .put("file_server_port", String.valueOf(httpPort())).put("online_play", onlinePlay)
                        .put("support_gps", 1).put("have_gps", 1).put("gps", 0).put("get_thumb_on_rec", 1)
                        .put("ota_path", "http://127.0.0.1:" + httpPort() + "/?custom=1&file_upload&md5=");
                break;
            case 2:
                String photo = newFile("DCIM", ".JPG", "DCIM/2024_0101_121000_F.JPG");
                reply.put("param", photo);
                break;
            case 3:
                recordClip();
                break;
            case 4:
                for (String folder : new String[]{"REC", "EVENT", "DCIM"}) {
                    File[] files = new File(sd, folder).listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        files[i].delete();
                    }
                }
                break;
            case 5:
                resetSettings();
                break;
            case 6:
                reply.put("param", settingsJson());
                break;
            case 7:
                if (settings.containsKey(p1)) {
                    reply.put("param", settings.get(p1));
                } else {
                    rval = -1;
                }
                break;
            case 8:
                rval = set(p1, p2);
                break;
            case 9:
                reply.put("type", p1);
                reply.put("param", fileList(p1));
                break;
            case 10:
                return thumbnail(p1);
            case 11:
                for (String path : p2 == null ? new String[0] : p2.split(",")) {
                    File file = local(path);
                    if (file != null && file.delete()) {
                        companion(file, ".THM").delete();
                        companion(file, ".map").delete();
                    }
                }
                break;
            case 18:
                if (p2 == null || !p2.matches("[A-Za-z0-9]{8,16}")) {
                    rval = -1;
                } else {
                    if (p1 != null && !p1.isEmpty()) {
                        ssid = p1;
                    }
                    wifiPassword = p2;
                }
                break;
            case 19:
                long used = usedBytes();
                reply.put("param", String.format(Locale.US, "%.2fGB/%.2fGB", (sdCapacity - used) / 1073741824.0, sdCapacity / 1073741824.0));
                break;
            case 20:
                reply.put("param", wifiPassword);
                break;
            case 21:
                long elapsed = System.currentTimeMillis() - clipStartedAt;
                if (clipTotalMillis > 0 && elapsed < clipTotalMillis) {
                    reply.put("event_param", (elapsed / 1000 + 1) + "," + clipTotalMillis / 1000);
                } else {
                    reply.put("event_param", "0,0");
                }
                break;
            default:
                // 13 (stop file access / start the stream), 22 (firmware md5), 23, 25, 26, 99: acknowledged
                break;
        }
        reply.put("rval", rval);
        return bytes(reply);
    }

    private static byte[] bytes(JSONObject reply) {
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** msg 8: a list setting takes one of its options (or, for "stamp", several; "any" takes all), a multi-level one "sub:value". */
    private int set(String name, String value) throws Exception {
        String choices = options.get(name);
        if (choices == null || value == null) {
            return -1;
        }
        if (choices.startsWith("[")) {
            int colon = value.indexOf(':');
            JSONArray subs = new JSONArray(choices);
            for (int i = 0; colon > 0 && i < subs.length(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                String key = value.substring(0, colon);
                if (sub.has(key) && contains(sub.getString("options"), value.substring(colon + 1))) {
                    sub.put(key, value.substring(colon + 1));
                    options.put(name, subs.toString());
                    return 0;
                }
            }
            return -1;
        }
        // time: "auto,yyyy-MM-dd_HH:mm:ss" or "manual,...": the mode is kept
        String kept = name.equals("time") ? value.split(",")[0] : value;
        for (String part : kept.split(",")) {
            if (!choices.equals("any") && !contains(choices, part)) {
                return -1;
            }
        }
        settings.put(name, kept);
        return 0;
    }

    private static boolean contains(String list, String value) {
        for (String option : list.split(",")) {
            if (option.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** msg 6 param: [{"<name>": "<value>", "options": "<list or JSON array text>"}, ...]. */
    public String settingsJson() throws Exception {
        JSONArray array = new JSONArray();
        synchronized (settings) {
            for (Map.Entry<String, String> entry : settings.entrySet()) {
                array.put(new JSONObject().put(entry.getKey(), entry.getValue()).put("options", options.get(entry.getKey())));
            }
        }
        return array.toString();
    }

    /** msg 9 param: [{"path","time","resolution","duration"}] of "normal" (REC), "event" (EVENT) or "photo" (DCIM), newest first. */
    public String fileList(String type) throws Exception {
        String folder = "photo".equals(type) ? "DCIM" : "event".equals(type) ? "EVENT" : "REC";
        String extension = folder.equals("DCIM") ? ".JPG" : ".MP4";
        JSONArray array = new JSONArray();
        List<File> files = mediaFiles(folder, extension);
        for (int i = files.size() - 1; i >= 0; i--) {
            File file = files.get(i);
            byte[] data = MediaProbe.read(file);
            int[] size = MediaProbe.size(data);
            JSONObject item = new JSONObject().put("path", SD_ROOT + folder + "/" + file.getName())
                    .put("time", timeOf(file)).put("resolution", size[0] + "x" + size[1]);
            if (!folder.equals("DCIM")) {
                item.put("duration", MediaProbe.durationMillis(data));
            }
            array.put(item);
        }
        return array.toString();
    }

    private List<File> mediaFiles(String folder, String extension) {
        List<File> files = new ArrayList<>();
        File[] all = new File(sd, folder).listFiles();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].getName().endsWith(extension)) {
                files.add(all[i]);
            }
        }
        Collections.sort(files);
        return files;
    }

    /** msg 10: "jpg|path|size|WxH|time|0" (videos: "|duration" too) + "," then the file's .THM (JPEG) bytes. */
    private byte[] thumbnail(String path) throws Exception {
        File file = local(path);
        File thumb = file == null ? null : companion(file, ".THM");
        if (thumb == null || !file.isFile() || !thumb.isFile()) {
            return bytes(new JSONObject().put("msg_id", 10).put("rval", -1));
        }
        byte[] data = MediaProbe.read(file);
        int[] size = MediaProbe.size(data);
        String header = "jpg|" + path + "|" + file.length() + "|" + size[0] + "x" + size[1] + "|" + timeOf(file)
                + "|0" + (path.endsWith(".MP4") ? "|" + MediaProbe.durationMillis(data) : "") + ",";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.getBytes(StandardCharsets.UTF_8));
        out.write(Files.readAllBytes(thumb.toPath()));
        return out.toByteArray();
    }

    /** The file behind a device path, or null for a path outside the card or with a ".." part. */
    public File local(String path) {
        if (path == null || !path.startsWith(SD_ROOT) || path.contains("..")) {
            return null;
        }
        return new File(sd, path.substring(SD_ROOT.length()));
    }

    private static File companion(File file, String extension) {
        String name = file.getName();
        return new File(file.getParentFile(), name.substring(0, name.lastIndexOf('.')) + extension);
    }

    private long usedBytes() {
        long used = 0;
        for (String folder : new String[]{"REC", "EVENT", "DCIM"}) {
            File[] files = new File(sd, folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                used += files[i].length();
            }
        }
        return used;
    }

    /** A new file named after the current time, copied from a shipped one with its .THM (and .map); returns its device path. */
    private String newFile(String folder, String extension, String source) throws IOException {
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.US).format(new Date()) + "_F";
        File from = new File(template(), source);
        File to = new File(sd, folder + "/" + name + extension);
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(companion(from, ".THM").toPath(), companion(to, ".THM").toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (companion(from, ".map").isFile()) {
            Files.copy(companion(from, ".map").toPath(), companion(to, ".map").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return SD_ROOT + folder + "/" + to.getName();
    }

    /** msg 3: a short clip into EVENT: "small_video_start" now, the file and "small_video_end" (param its path) when it ends. */
    private void recordClip() {
        clipStartedAt = System.currentTimeMillis();
        clipTotalMillis = clipMillis;
        notify("small_video_start", null);
        threads.execute(() -> {
            try {
                Thread.sleep(clipMillis);
                notify("small_video_end", newFile("EVENT", ".MP4", "EVENT/2024_0101_120500_F.MP4"));
            } catch (Exception ignored) {
                // stopped with the device
            }
        });
    }

    /** "yyyy-MM-dd HH:mm:ss" from a YYYY_MMDD_HHMMSS name, else the file's modification time. */
    static String timeOf(File file) {
        Matcher matcher = CLIP_TIME.matcher(file.getName());
        if (matcher.find()) {
            return matcher.group(1) + "-" + matcher.group(2) + "-" + matcher.group(3) + " " + matcher.group(4) + ":" + matcher.group(5) + ":" + matcher.group(6);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod()) && query != null && query.contains("file_upload")) {
                receiveFirmware(exchange, query);
                return;
            }
            File file = local(exchange.getRequestURI().getPath());
            if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            exchange.close();
        }
    }

    /** The multipart upload: the file part's MD5 must equal the md5 in the query; then "ok" is notified. */
    private void receiveFirmware(HttpExchange exchange, String query) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] part = MultipartPart.file(body, contentType);
        String md5 = query.replaceAll(".*md5=", "");
        if (part == null || !md5.equalsIgnoreCase(md5Hex(part))) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        firmware = part;
        byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, ok.length);
        exchange.getResponseBody().write(ok);
        exchange.close();
        notify("fw_update", "ok");
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    private static void copyTree(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File target = new File(to, files[i].getName());
            if (files[i].isDirectory()) {
                copyTree(files[i], target);
            } else {
                Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }
}
