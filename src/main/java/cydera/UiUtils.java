/*
 * Small Activity and Context helpers: clearing the keep-screen-on window flag, showing long toasts
 * from a resource id or a string, and sizing a video view to a fraction of the screen width. Each
 * helper does nothing when its activity or context is null.
 */
package cydera;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class UiUtils {

    public static void clearKeepScreenOn(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Clears only the keep-screen-on bit and keeps the other window flags;
            // releaseKeepScreenOn does the same.
            params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().setAttributes(params);
        }
    }

    public static void showToastRes(Context context, int resId) {
        if (context != null && context.getString(resId) != null) {
            Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, String showTxt) {
        if (context != null && showTxt != null) {
            Toast.makeText(context, showTxt, Toast.LENGTH_LONG).show();
        }
    }

    public static void setVideoViewSize(Activity activity, View mVideoView) {
        if (activity != null) {
            // The width is five eighths of the display width and the height nine sixteenths of
            // that width. A 1080 display gives 675 and then 379, since the shifts round down.
            mVideoView.getLayoutParams().width = (activity.getWindowManager()
                    .getDefaultDisplay().getWidth() * 5) >> 3;
            mVideoView.getLayoutParams().height = (mVideoView.getLayoutParams().width * 9) >> 4;
        }
    }

    public static void releaseKeepScreenOn(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().setAttributes(params);
        }
    }
}
