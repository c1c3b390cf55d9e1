/*
 * Serves the player's requests from a loopback server socket. getProxyUrl starts the server the
 * first time it is needed and folds the recorder URL into the request path. Each accepted
 * connection gets its own daemon thread. That thread reads the request line and the Range header,
 * then answers either from the cached file with its own range handling, or from the recorder
 * through a relay that also writes the body to disk. The relay only writes to disk when the reply
 * is the whole file. Cache file names are derived from the URL alone, so the same recorder URL
 * always maps to the same file.
 */
package app.component;

import android.content.Context;
import android.net.Network;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import app.http.util.HashUtils;
import app.storage.MediaFileStore;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.httpcontrolutil.NetworkBinder;

/**
 * Local caching proxy for the recorder's videos. The player is given
 * http://127.0.0.1:port/&lt;url&gt;; the proxy fetches the recorder file over the recorder's
 * network (NetworkBinder.boundNetwork, while the process may be bound to mobile data) and passes
 * ranges through. A whole file it has fetched is kept in the cache folder (version-named) and
 * served from there afterwards.
 */
public class AppComponent {
    private static final String TAG = "AppComponent";

    /**
     * Changing the version changes this folder name, so files cached under another version are
     * never found.
     */
    private final File cacheDir;
    /**
     * Null or closed means the server must be (re)started; it is guarded by the synchronized
     * ensureStarted.
     */
    private ServerSocket serverSocket;

    private AppComponent(int version) {
        // With version 2, for example, the folder is video-cache-v2.
        cacheDir = new File(MediaFileStore.cardvCacheDir, "video-cache-v" + version);
    }

    public static class Builder {
        /**
         * Used when setVersion is never called.
         */
        private int version = 1;

        /** The cache lives under the app's storage root, so the context is not kept. */
        public Builder(Context context) {
        }

        /** Cache layout version: another version starts an empty cache. */
        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public AppComponent build() {
            return new AppComponent(version);
        }
    }

    /**
     * The address the player should open for url. With allowCachedFileUri, a file that is
     * already fully cached is given as a file URI instead.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        // The cached file is checked before the server is started, so a fully cached file can be
        // played without opening any socket.
        File cached = cacheFile(url);
        if (allowCachedFileUri && cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            int port = ensureStarted();
            // The whole URL is percent-encoded into one path segment, and serve decodes it back
            // after dropping the leading slash.
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            Logger.logError(TAG, "proxy not started: " + e);
            // If the server cannot start, the player is given the recorder URL itself and plays
            // without the cache.
            return url;
        }
    }

    private synchronized int ensureStarted() throws IOException {
        if (serverSocket == null || serverSocket.isClosed()) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(this::acceptLoop, "video-proxy");
            // Daemon threads do not keep the process alive.
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        // The loop ends when accept throws, which includes the socket being closed.
        while (serverSocket != null && !serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "video-proxy-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                Logger.logError(TAG, "accept: " + e);
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            // ISO-8859-1 maps each byte to one char, so header bytes are read without decoding
            // errors.
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // Headers end at the first empty line or at end of stream. Only Range is kept, with
            // its value after the 6-character "range:" prefix, matched in any letter case.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            // A request such as "GET / HTTP/1.1" has a path of length 1 and carries no URL, so
            // nothing is answered.
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            OutputStream out = client.getOutputStream();
            File cached = cacheFile(url);
            // Only a finished download is ever named like the cache file, because the relay
            // renames its .download file on completion. So an existing file is taken as complete.
            if (cached.exists()) {
                serveFile(cached, range, out);
            } else {
                serveRemote(url, range, out, cached);
            }
        } catch (IOException e) {
            Logger.logError(TAG, "serve: " + e);
        }
    }

    private void serveFile(File file, String range, OutputStream out) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        // Worked ranges for a 1000-byte file: "bytes=100-199" gives 100..199, "bytes=100-" gives
        // 100..999, and "bytes=-300" gives 700..999. The limit -1 on split keeps the empty part
        // after the dash.
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            if (!bounds[0].isEmpty()) {
                start = Long.parseLong(bounds[0]);
            } else if (bounds.length > 1 && !bounds[1].isEmpty()) {
                start = Math.max(0, length - Long.parseLong(bounds[1]));
            }
            if (!bounds[0].isEmpty() && bounds.length > 1 && !bounds[1].isEmpty()) {
                // An end past the file is cut to its last byte: "bytes=0-5000" on 1000 bytes gives
                // 0..999.
                end = Math.min(end, Long.parseLong(bounds[1]));
            }
        }
        StringBuilder head = new StringBuilder();
        // Any Range header is answered with 206, with Content-Range stating the bytes sent and the
        // total length.
        head.append(range != null ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (range != null) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            // left counts the bytes still owed, so the loop stops at end even though the file goes
            // on.
            long left = end - start + 1;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
        out.flush();
    }

    private void serveRemote(String url, String range, OutputStream out, File cached) throws IOException {
        Network network = NetworkBinder.boundNetwork;
        URL target = new URL(url);
        // The recorder's own network is used when one is bound, because the default route may be
        // mobile data, which cannot reach the recorder.
        HttpURLConnection connection = (HttpURLConnection) (network != null ? network.openConnection(target) : target.openConnection());
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        int code = connection.getResponseCode();
        // The recorder's status line and its range headers are passed through, so the player sees
        // the same 200 or 206 it would get directly.
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                .append(connection.getResponseMessage() == null ? "" : connection.getResponseMessage()).append("\r\n");
        for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
            String value = connection.getHeaderField(name);
            if (value != null) {
                head.append(name).append(": ").append(value).append("\r\n");
            }
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        // Only a reply that holds the file from its first byte to its end is cached. That is a
        // plain 200, or a 206 to the open range "bytes=0-".
        boolean whole = code == 200 || (code == 206 && "bytes=0-".equals(range));
        // The body goes to a side file first, so a half-written download never appears under the
        // cache name.
        File partial = new File(cached.getPath() + ".download");
        OutputStream cacheOut = null;
        if (whole && (cacheDir.exists() || cacheDir.mkdirs())) {
            cacheOut = new FileOutputStream(partial);
        }
        boolean complete = false;
        // Error replies are read from the error stream, which may be null. In that case complete
        // stays false and any side file is deleted.
        try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            if (in != null) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    if (cacheOut != null) {
                        cacheOut.write(buffer, 0, read);
                    }
                }
                // This is reached only when the recorder's stream ended normally. An IOException
                // from either side skips it, and the side file is then deleted.
                complete = true;
            }
            out.flush();
        } finally {
            connection.disconnect();
            // The side file is closed before the rename, so the rename publishes a file whose
            // content is fully written.
            if (cacheOut != null) {
                cacheOut.close();
                if (complete) {
                    partial.renameTo(cached);
                } else {
                    partial.delete();
                }
            }
        }
    }

    private File cacheFile(String url) {
        String name;
        try {
            // The URL's MD5 is given in hex by HashUtils.toHex, so any URL maps to a fixed-length
            // name.
            name = HashUtils.toHex(MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Fallback when MD5 cannot be used; String.hashCode is shorter and can collide between
            // URLs.
            name = Integer.toHexString(url.hashCode());
        }
        int dot = url.lastIndexOf('.');
        String extension = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
        return new File(cacheDir, name + extension);
    }
}
