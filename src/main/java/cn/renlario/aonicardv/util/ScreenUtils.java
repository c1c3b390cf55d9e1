package cn.renlario.aonicardv.util;

import android.content.res.Resources;

/**
 * Size of the screen in pixels (portrait width and height as the system reports them).
 */
public class ScreenUtils {
    public static int screenWidth = getScreenWidth();

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
