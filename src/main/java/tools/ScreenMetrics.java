package tools;

import android.content.Context;

/**
 * Size of the display in pixels.
 */
public class ScreenMetrics {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
