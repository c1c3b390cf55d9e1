package com.selnelor.camplayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import cn.renlario.aonicardv.module.ui.recorder.HiCamTestActivity;

/**
 * Robolectric shadows of the two loaders of HiCamPlayer's native libraries (ffmpeg, c++_shared,
 * hi_camplayer_mediacodec: not to be had); the player is its Java stand-in,
 * stubs/com/selnelor/camplayer/HiCamPlayer. Registered for every test in robolectric.properties
 * (shadows=); each load is skipped.
 */
public final class ShadowHiCamLibraries {
    private ShadowHiCamLibraries() {
    }

    /** DoubleRtspView, RecorderHicamActivity's player view. */
    @Implements(value = DoubleRtspView.class, isInAndroidSdk = false)
    public static class OfDoubleRtspView extends ShadowViewGroup {
        @Implementation
        protected static boolean loadNativeLibraries() {
            return true;
        }
    }

    /** HiCamTestActivity. */
    @Implements(value = HiCamTestActivity.class, isInAndroidSdk = false)
    public static class OfHiCamTestActivity extends ShadowActivity {
        @Implementation
        protected static boolean loadNativeLibs() {
            return true;
        }
    }
}
