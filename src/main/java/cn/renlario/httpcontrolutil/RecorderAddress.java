package cn.renlario.httpcontrolutil;

/**
 * Where the recorder is reached. The app derives it from the phone's Wi-Fi address (the network's
 * ".1") and fixed ports (80 commands, 3333 heartbeat, 9999 data). The system properties
 * "recorder.host" and "recorder.port.&lt;port&gt;" point them elsewhere (runs and tests on one machine
 * point them at a stand-in on 127.0.0.1); unset, the derived address and the given ports stay.
 */
public final class RecorderAddress {
    private RecorderAddress() {
    }

    public static String host(String derived) {
        return System.getProperty("recorder.host", derived);
    }

    public static int port(int port) {
        return Integer.getInteger("recorder.port." + port, port);
    }
}
