package cn.renlario.aonicardv.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * First start-up step, before the application is stored (so it uses no preferences): debug
 * logging follows whether this is a debuggable build.
 */
public class AppInitializer {

    public static void init(Application application) {
        Logger.debugEnabled = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
