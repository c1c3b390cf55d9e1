package cn.renlario.aonicardv.httpserver.httplibrary.utils;

import cn.renlario.aonicardv.util.Logger;

/**
 * Log calls of the HTTP layer, handed to the app's Logger under the tag set by EasyHttp.debug.
 */
public final class HttpLog {

    public static String tag = "EasyHttp";

    private HttpLog() {
    }

    public static void d(String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void debug(String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void i(String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void info(String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void log(String msg) {
        Logger.logVerbose(tag, msg);
    }

    public static void e(Throwable e) {
        Logger.logError(tag, String.valueOf(e));
    }

    public static void error(Throwable e) {
        Logger.logError(tag, String.valueOf(e));
    }
}
