package cn.renlario.aonicardv.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look of the screens: transparent with the content drawn beneath it (a StatusBarView
 * keeps the room), and dark or light icons to suit the colour behind it.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    /** Transparent status bar over the content. */
    public static void setStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBarTranslucent(activity);
    }

    /** Dark icons, for light backgrounds. */
    public static void setStatusBarDarkText(Activity activity) {
        setDarkIcons(activity, true);
    }

    /** Light icons, for dark backgrounds. */
    public static void setLightStatusBarIcons(Activity activity) {
        setDarkIcons(activity, false);
    }

    /** Recorder tab: its header image is dark, so the icons are light. */
    public static void setHomeStatusBar(Activity activity) {
        setStatusBarTranslucent(activity);
        setLightStatusBarIcons(activity);
    }

    /** Album tab: a light title bar, so the icons are dark. */
    public static void setAlbumStatusBar(Activity activity) {
        setStatusBarTranslucent(activity);
        setStatusBarDarkText(activity);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
