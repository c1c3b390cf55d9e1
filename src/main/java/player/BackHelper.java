package player;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Back press while a video plays full screen: leaves full screen and reports true.
 */
public class BackHelper {
    public static boolean handleBackPressed(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }
}
