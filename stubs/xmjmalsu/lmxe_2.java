// Stand-in for an unidentified, obfuscated outside library (xmjmalsu.lmxe_2) that is not served:
// NetworkBinder hands it the Wi-Fi network the recorder is reached through. It only keeps that
// network for readers of the same library; nothing in this project reads it.
package xmjmalsu;

import android.net.Network;

public class lmxe_2 {
    private static volatile Network network;

    public static void wmwv(Network boundNetwork) {
        network = boundNetwork;
    }
}
