/*
 * Wraps a native RTSP playback library behind a lazily created singleton. Java calls go straight
 * to static native methods, while frame-ready, play-started and play-stopped events pass to one
 * listener each through private static callback methods. The listeners live in static fields, so
 * every caller of getInstance shares them and a new registration replaces the old one. The native
 * libraries are loaded when the class is first initialized.
 */
package com.welnorel.player;

import cn.renlario.httpcontrolutil.NetworkBinder;

public class RtspPlayer {

    private static void CallBindSocketToWifiNetwork(int socketFd) {
        NetworkBinder.bindSocket(socketFd);
    }

    private static native void Jniinit();

    private static native void Jnirender();

    private static native void JnisetPlayUrl(String url);

    private static native void JnisetViewLayoutParam(int l, int t, int r, int b);

    private static native int JnistartPlay();

    private static native void JnistopPlay();

    public interface OnPlayStartListener {
        void playStarted(int result);
    }

    private static OnPlayStartListener playStartListener;

    public interface OnFrameReadyListener {
        void onFrameReady();
    }

    private static OnFrameReadyListener frameReadyListener;

    private static void onFrameReadyCallback() {
        // A missing listener is skipped, so events that come before registration are dropped.
        if (frameReadyListener != null) {
            frameReadyListener.onFrameReady();
        }
    }

    private static void startPlayCallback(int result) {
        if (playStartListener != null) {
            playStartListener.playStarted(result);
        }
    }

    public interface OnPlayStoppedListener {
        void playStopped();
    }

    private static OnPlayStoppedListener stopListener;

    private static void stopPlayCallback() {
        if (stopListener != null) {
            stopListener.playStopped();
        }
    }

    private static RtspPlayer instance;

    public static RtspPlayer getInstance() {
        if (instance == null) {
            instance = new RtspPlayer();
        }
        return instance;
    }

    public void startPlay() {
        JnistartPlay();
    }

    public void init() {
        Jniinit();
    }

    public void setPlayUrl(String url) {
        JnisetPlayUrl(url);
    }

    public void setFrameReadyListener(OnFrameReadyListener l) {
        frameReadyListener = l;
    }

    public void setPlayListener(OnPlayStartListener l) {
        playStartListener = l;
    }

    public void stopPlay(OnPlayStoppedListener l) {
        // The listener is stored before the native stop is called, so it is already in place for
        // any stop callback the stop produces.
        stopListener = l;
        JnistopPlay();
    }

    public void setViewLayoutParam(int l, int t, int r, int b) {
        JnisetViewLayoutParam(l, t, r, b);
    }

    public void render() {
        Jnirender();
    }

    public void stopPlayAndClearListener() {
        // Clearing the listener first means stopPlayCallback finds none, so this stop notifies
        // nobody.
        stopListener = null;
        JnistopPlay();
    }

    static {
        // A library that cannot be loaded throws UnsatisfiedLinkError here, and the class then
        // fails to initialize.
        System.loadLibrary("rtsp-player");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("avutil-55");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avformat-57");
        System.loadLibrary("swscale-4");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("avdevice-57");
        System.loadLibrary("postproc-54");
    }
}
