// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served): screen rotation of a player screen.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Turns the activity to landscape and back, by the fullscreen button or, while enabled, by the
 * device's rotation. The player itself follows through its onConfigurationChanged.
 */
public class OrientationUtils {
    private final Activity activity;
    private OrientationEventListener orientationListener;
    private boolean enable = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (!OrientationUtils.this.enable || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (degrees <= 30 || degrees >= 330) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        orientationListener.enable();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The fullscreen button: portrait becomes landscape and landscape portrait.
     */
    public void resolveByClick() {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Returns to portrait; returns how long the turn is expected to take (0 when already portrait).
     */
    public int backToProtVideo() {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    public void releaseListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    private void setOrientation(int orientation) {
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
