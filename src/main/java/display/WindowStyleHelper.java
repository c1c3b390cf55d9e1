package display;

import android.app.Activity;

import cn.renlario.aonicardv.util.StatusBarUtils;

/**
 * Window style of a screen: style 1 = transparent status bar with dark icons (light screens),
 * any other = transparent status bar with light icons.
 */
public class WindowStyleHelper {

    public static void apply(Activity activity, int style) {
        if (style == 1) {
            StatusBarUtils.setAlbumStatusBar(activity);
        } else {
            StatusBarUtils.setHomeStatusBar(activity);
        }
    }
}
