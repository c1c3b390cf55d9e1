package cn.renlario.httpcontrolutil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native library libCarControl.so (not in the tree and not to be had): the five
 * natives of {@link CarControl} in Java, over plain TCP to the address the app sets, calling back
 * CarControl's CallJava* methods as the library does. Hosts without the library hand the natives
 * here (under Robolectric: the shadow cn.renlario.httpcontrolutil.ShadowCarControl in the tests).
 * The wire format is this stand-in's own, shared with the stand-in dashcam (stubs/dashcam):
 * <ul>
 * <li>SendCommand: one connection per command; one JSON line {"msg_id","param1","param2","param3"}
 * out, the reply bytes in until the device closes (at most buf_size); 0, or -1 if unreachable.</li>
 * <li>StartHeart: a connection kept open; url_on is written as a line, the device's first line
 * "ok" means connected (else connect fail); then "hi" lines keep it alive and any other line is
 * a notification. Its end, or 10 s of silence, is a disconnect. StopHeart writes url_off and
 * closes it without a callback.</li>
 * <li>SendData: the data as one line to the address given by SetDataParam.</li>
 * </ul>
 */
public final class NativeCarControl {
    private static final int CONNECT_TIMEOUT_MS = 2000;
    private static final int READ_TIMEOUT_MS = 10000;

    private static Heartbeat heartbeat;
    private static String dataIp;
    private static int dataPort;

    private NativeCarControl() {
    }

    public static synchronized int StartHeart(String ip, int port, String urlOn, String urlOff) {
        StopHeart();
        heartbeat = new Heartbeat(ip, port, urlOn, urlOff);
        heartbeat.start();
        return 0;
    }

    public static synchronized int StopHeart() {
        if (heartbeat != null) {
            heartbeat.close();
            heartbeat = null;
        }
        return 0;
    }

    public static int SendCommand(String ip, int port, int code, String param1, String param2, String param3, byte[] buf, int size, int[] outLen) {
        outLen[0] = 0;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(READ_TIMEOUT_MS);
            JSONObject request = new JSONObject();
            request.put("msg_id", code);
            request.putOpt("param1", param1);
            request.putOpt("param2", param2);
            request.putOpt("param3", param3);
            OutputStream out = socket.getOutputStream();
            out.write((request.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            int total = 0;
            for (int n; total < size && (n = in.read(buf, total, size - total)) > 0; ) {
                total += n;
            }
            outLen[0] = total;
            return total > 0 ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized int SendData(String data, int length) {
        if (dataIp == null) {
            return -1;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(dataIp, dataPort), CONNECT_TIMEOUT_MS);
            socket.getOutputStream().write((data.substring(0, Math.min(length, data.length())) + "\n").getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized int SetDataParam(String ip, int port) {
        dataIp = ip;
        dataPort = port;
        return 0;
    }

    /** Calls CarControl's private static callback {@code name}, as the library does through JNI. */
    private static void callJava(String name, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
            Method method = CarControl.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** One heartbeat connection, read on its own thread; a closed one calls back nothing more. */
    private static final class Heartbeat extends Thread {
        private final String ip;
        private final int port;
        private final String urlOn;
        private final String urlOff;
        private final Socket socket = new Socket();
        private volatile boolean closed;

        Heartbeat(String ip, int port, String urlOn, String urlOff) {
            super("CarControl-heartbeat");
            setDaemon(true);
            this.ip = ip;
            this.port = port;
            this.urlOn = urlOn;
            this.urlOff = urlOff;
        }

        @Override
        public void run() {
            boolean connected = false;
            try {
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                socket.setSoTimeout(READ_TIMEOUT_MS);
                socket.getOutputStream().write((urlOn + "\n").getBytes(StandardCharsets.UTF_8));
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                connected = "ok".equals(in.readLine());
                if (!connected) {
                    report("CallJavaHeartBeatConnectFail");
                    return;
                }
                report("CallJavaHeartBeatConnectOk");
                for (String line; (line = in.readLine()) != null && !closed; ) {
                    if (!line.equals("hi")) {
                        report("CallJavaNotification", line);
                    }
                }
            } catch (IOException e) {
                // unreachable, closed or silent: reported below
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            report(connected ? "CallJavaHeartBeatDisconnect" : "CallJavaHeartBeatConnectFail");
        }

        private void report(String callback, Object... args) {
            synchronized (NativeCarControl.class) {
                if (!closed) {
                    callJava(callback, args);
                }
                if (!callback.equals("CallJavaNotification") && !callback.equals("CallJavaHeartBeatConnectOk")) {
                    closed = true;
                }
            }
        }

        void close() {
            closed = true;
            try {
                if (socket.isConnected()) {
                    socket.getOutputStream().write((urlOff + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
                // the device is gone already
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
