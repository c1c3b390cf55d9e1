package firmwarecloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain stand-in for the firmware cloud (the two config hosts and the firmware host the app names;
 * not reachable here). It runs on 127.0.0.1; the app is pointed at it by the system property
 * "firmware.host" (= {@link #url()}). It serves, from its own state:
 * <ul>
 * <li>GET /cardv/static/default/ota/&lt;model&gt;/config.json: {model, firmware_name, build_time, version,
 * firmware_md5, upgrade_log}, the md5 computed from the firmware unless {@link #md5} is set;</li>
 * <li>GET /cardv/static/default/ota/&lt;model&gt;/&lt;firmware_name&gt;: the firmware bytes with Content-Length.</li>
 * </ul>
 * Any other path, or another model, gets 404.
 */
public class FirmwareCloud {
    private static final String PREFIX = "/cardv/static/default/ota/";

    public volatile String model = "NT-D123";
    public volatile String firmwareName = "FW_NT-D123.bin";
    public volatile String buildTime = "2025-06-01 12:00:00";
    public volatile String version = "V2.0.0";
    public volatile String upgradeLog = "Faster start";
    public volatile byte[] firmware = "standin firmware image\n".getBytes(StandardCharsets.UTF_8);
    /** The md5 the config announces; null: the real md5 of {@link #firmware}. */
    public volatile String md5;
    /** Every path asked for. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public FirmwareCloud start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] body = null;
        try {
            if (path.equals(PREFIX + model + "/config.json")) {
                body = new JSONObject().put("model", model).put("firmware_name", firmwareName)
                        .put("build_time", buildTime).put("version", version)
                        .put("firmware_md5", md5 != null ? md5 : md5(firmware)).put("upgrade_log", upgradeLog)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(PREFIX + model + "/" + firmwareName)) {
                body = firmware;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
