package cn.renlario.aonicardv.util;

/**
 * Log calls under another name; see {@link Logger}.
 */
public class LogUtils {

    public static void logWarning(String tag, String msg) {
        Logger.logWarning(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.logError(tag, msg);
    }
}
