/*
 * Reports the display size, the heights of the system bars and build facts, mostly read from
 * system resources and the Build fields. getScreenSizeWithNavBar is the involved path. It takes
 * the display size from the window manager and adds the navigation bar height from
 * getEffectiveNavigationBarHeight. That height is zero when a brand-specific global setting is
 * nonzero; otherwise it comes from the on-screen navigation bar view. The only shared state is the
 * width cached when the class loads.
 */
package cn.renlario.aonicardv.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Size of the screen in pixels (portrait width and height as the system reports them), and the
 * status and navigation bars.
 */
public class ScreenUtils {
    /**
     * Read once when the class loads, so later changes to the display width are not seen here.
     */
    public static int screenWidth = getScreenWidth();

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which the cast
     * turns into 28.
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the dimen is absent, and then the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        return navigationBarHeight;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static Point getScreenSizeWithNavBar(Activity activity) {
        // getSize gives the area available to the app, which can leave out the navigation bar;
        // that is why the bar height is added to the width below.
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int width = outSize.x;
        final String brand = Build.BRAND.toLowerCase();
        // For this brand with the notch property set to 1, the status bar height is also taken
        // off, e.g. 1080 + 130 - 80 = 1130. Only the width is adjusted; the height stays as
        // reported.
        if ("xiaomi".equals(brand) && getSystemPropertyInt("ro.miui.notch", 0) == 1) {
            width = outSize.x + getEffectiveNavigationBarHeight(activity) - getStatusBarHeight(activity);
        } else{
            width = outSize.x+ getEffectiveNavigationBarHeight(activity);
        }
        int height = outSize.y;
        return new Point(width, height);
    }

    public static int getEffectiveNavigationBarHeight(Context context) {

        if (isNavigationBarHiddenBySetting(context)) {
            return 0;
        } else {
            // The cast requires an Activity context; any other Context throws ClassCastException
            // here.
            return getVisibleNavigationBarHeight((Activity) context);
        }
    }

    public static boolean isNavigationBarHiddenBySetting(Context context) {
        // A setting that does not exist reads as the default 0, which means the bar is not hidden.
        int systemUiVisibility = Settings.Global.getInt(context.getContentResolver(),
                getNavBarSettingKey(), 0);

        return systemUiVisibility != 0;
    }

    /**
     * An empty or unlisted brand falls back to the same key as the first named brand.
     */
    public static String getNavBarSettingKey() {
        String brand = Build.BRAND;

        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }

        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    public static int getVisibleNavigationBarHeight(Activity activity) {
        if (isNavigationBarVisible(activity)) {
            return getNavigationBarHeight(activity);
        }

        return 0;
    }

    public static boolean isNavigationBarVisible(Activity activity) {
        final View navigationView = activity.findViewById(android.R.id.navigationBarBackground);
        // With no bar background view, the bar counts as not visible, so its height adds nothing.
        if(navigationView == null){
            return false;
        }
        final int visibility = navigationView.getVisibility();
        return visibility != View.GONE && visibility != View.INVISIBLE;
    }

    public static int getSystemPropertyInt(String key, int defaultValue) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Any
            // failure, including a missing class or method, returns defaultValue.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            return (int) (get.invoke(null, key, defaultValue));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static Point getScreenSize(Activity activity) {
        return getScreenSizeWithNavBar(activity);
    }
}
