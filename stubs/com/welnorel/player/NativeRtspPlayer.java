package com.welnorel.player;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Stand-in for the native RTSP player librtsp-player.so and its ffmpeg libraries (not in the tree and
 * not to be had), behind the natives of {@link RtspPlayer}. Hosts without the library hand the natives
 * here (under Robolectric: the shadow com.welnorel.player.ShadowRtspPlayer in the tests). It decodes and
 * renders nothing: it keeps the url it is given, and on play it connects to the stream's server
 * (rtsp://host[:port], port 554 if none) and calls RtspPlayer back as the library does:
 * startPlayCallback(0) when the server answered, -1 when it did not or the url is not a stream url;
 * stopPlayCallback after each stop.
 */
public final class NativeRtspPlayer {
    private static String playUrl;

    private NativeRtspPlayer() {
    }

    public static void setPlayUrl(String url) {
        playUrl = url;
    }

    /** The url of the last play request. */
    public static String getPlayUrl() {
        return playUrl;
    }

    public static int startPlay() {
        int result = reachable(playUrl) ? 0 : -1;
        callBack("startPlayCallback", result);
        return result;
    }

    public static void stopPlay() {
        callBack("stopPlayCallback", null);
    }

    private static boolean reachable(String url) {
        try (Socket socket = new Socket()) {
            URI uri = new URI(url);
            if (!"rtsp".equals(uri.getScheme()) || uri.getHost() == null) {
                return false;
            }
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void callBack(String name, Integer result) {
        try {
            Method method = result == null ? RtspPlayer.class.getDeclaredMethod(name)
                    : RtspPlayer.class.getDeclaredMethod(name, int.class);
            method.setAccessible(true);
            if (result == null) {
                method.invoke(null);
            } else {
                method.invoke(null, result);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
