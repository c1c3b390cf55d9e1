/*
 * Holds a process-wide bound network and binds raw socket descriptors to it. setBoundNetwork also
 * passes the network to lmxe_2.wmwv, and bindSocket uses boundNetwork and never fallbackNetwork.
 */
package cn.renlario.httpcontrolutil;

import android.net.Network;
import android.os.Build;

import androidx.annotation.Nullable;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

import xmjmalsu.lmxe_2;

public class NetworkBinder {
    public static Network boundNetwork;
    public static Network fallbackNetwork;

    public static void setBoundNetwork(@Nullable Network network) {
        boundNetwork = network;
        lmxe_2.wmwv(boundNetwork);
    }

    public static void setFallbackNetwork(Network fallbackNetwork) {
        NetworkBinder.fallbackNetwork = fallbackNetwork;
    }

    /**
     * Returns 0 when the bind succeeds, and -1 when no network is set, the API level is below 23
     * or binding throws.
     */
    public static int bindSocket(int socketfd) {
        return bindFdToNetwork(socketfd, boundNetwork);
    }

    /*
     * Binds the socket fd to the given network via reflection; returns 0 on success, -1 otherwise.
     * */
    private static int bindFdToNetwork(int socketfd, Network network) {
        if (network == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Network.bindSocket needs a FileDescriptor, so the raw int is written into its
            // private descriptor field through reflection.
            FileDescriptor fileDescriptor = new FileDescriptor();
            try {
                Field field = fileDescriptor.getClass().getDeclaredField("descriptor");
                field.setAccessible(true);
                field.setInt(fileDescriptor, socketfd);
                network.bindSocket(fileDescriptor);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }
}
