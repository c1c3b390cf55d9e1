package network;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Sends an OkHttp client's traffic over one network (sockets and name lookups), as the recorder's
 * Wi-Fi or the mobile data needs; a null network leaves the client as it is.
 */
public final class NetworkBinding {

    private NetworkBinding() {
    }

    public static void bind(OkHttpClient.Builder builder, final Network network) {
        if (network == null) {
            return;
        }
        builder.socketFactory(network.getSocketFactory());
        builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                return Arrays.asList(network.getAllByName(hostname));
            }
        });
    }
}
