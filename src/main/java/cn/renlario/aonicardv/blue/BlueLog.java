/*
 * Gated logging for Bluetooth code: four public methods each check the static enabled flag,
 * resolve a tag and write the same thread-tagged info line.
 */
package cn.renlario.aonicardv.blue;

import android.util.Log;

import java.util.Locale;

public class BlueLog {
    /**
     * Off by default, so nothing is logged until a caller sets it.
     */
    public static boolean enabled = false;

    public static void printInfo(Object tag, String message) {
        if (enabled) {
            formatLine(tagOf(tag), message);
        }
    }

    public static void printMessage(Object tag, String message) {
        if (enabled) {
            formatLine(tagOf(tag), message);
        }
    }

    /**
     * Strings pass through, numbers become decimal text, and other objects use their class simple
     * name; tag must be non-null.
     */
    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        } else if (tag instanceof Number) {
            return String.valueOf(tag);
        }else{
            return tag.getClass().getSimpleName();
        }
    }

    public static void printEntry(Object tag, String message) {
        if (enabled) {
            formatLine(tagOf(tag), message);
        }
    }

    public static void printLine(Object tag,String message) {
        if (enabled) {
            formatLine(tagOf(tag), message);
        }
    }

    // Builds a log line prefixed with the current thread id, and logs it.
    private static String formatLine(String tag, String message) {
        long threadId = Thread.currentThread().getId();
        // E.g. thread 7, tag "Scan" and message "found" log "[7] Scan: found" under tag "Scan".
        String output = String.format(Locale.CHINA, "[%d] %s: %s", threadId, tag, message);
        Log.i(tag, output);
        return output;
    }
}
