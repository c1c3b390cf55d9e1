package com.welnorel.player;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of RtspPlayer's natives (librtsp-player.so is not to be had): hands each to its
 * Java stand-in, stubs/com/welnorel/player/NativeRtspPlayer. Registered for every test in
 * robolectric.properties (shadows=), which also makes Robolectric instrument RtspPlayer; its static
 * initializer, which only loads the native libraries, is skipped.
 */
@Implements(value = RtspPlayer.class, isInAndroidSdk = false)
public class ShadowRtspPlayer {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void Jniinit() {
    }

    @Implementation
    protected static void Jnirender() {
    }

    @Implementation
    protected static void JnisetPlayUrl(String url) {
        NativeRtspPlayer.setPlayUrl(url);
    }

    @Implementation
    protected static void JnisetViewLayoutParam(int l, int t, int r, int b) {
    }

    @Implementation
    protected static int JnistartPlay() {
        return NativeRtspPlayer.startPlay();
    }

    @Implementation
    protected static void JnistopPlay() {
        NativeRtspPlayer.stopPlay();
    }
}
