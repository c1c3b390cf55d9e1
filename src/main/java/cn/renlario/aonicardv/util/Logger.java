/*
 * Static logging helpers keyed by a tag. The global debugEnabled switch gates logDebug and
 * logMessage, which join their arguments through buildMessage.
 */
package cn.renlario.aonicardv.util;

public final class Logger {

    public static boolean debugEnabled = true;

    public static void logDebug(String tag, Object... msg) {

        if (debugEnabled) {
            buildMessage(msg);
        }
    }


    public static void logWarning(String tag, String msg) {

    }

    public static void logError(String tag, String msg) {

    }
    public static void logInfo(String tag, String msg) {

    }

    public static void logVerbose(String tag, String msg) {

    }

    /**
     * Concatenates each argument via its string form and appends a trailing "-". A null varargs
     * array instead yields a fixed placeholder text.
     */
    private static String buildMessage(Object... msg) {

        StringBuilder caller = new StringBuilder();

        if (msg == null) {
            caller.append("no mesage.");
        } else {
            for (Object message : msg) {
                caller.append(message);
            }
            caller.append("-");
        }
        return caller.toString();
    }

    public static void logWithTimestamp(String tag) {
        if (debugEnabled) {
        }
    }



    public static void logMessage(String tag, Object... msg) {

        if (debugEnabled) {
            buildMessage(msg);
        }
    }
}
