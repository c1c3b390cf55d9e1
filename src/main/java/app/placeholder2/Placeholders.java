/*
 * Static hooks take logging values, keys and tokens but discard them and keep no state between
 * calls, so callers may invoke them in any order.
 */
package app.placeholder2;

/** Stub methods that do nothing; {@link #findIndex} always returns -1. */
public final class Placeholders {

    public static void log(String message, int count) {
    }

    public static int findIndex(String token) {
        // The argument is never read, so every token, including null, yields this same not-found
        // value.
        return -1;
    }

    public static void logFormat(String pattern, Object index, Object label, Object ratio) {
    }

    public static void reset() {
    }

    public static void logPair(String message, Object first, Object second) {
    }

    public static void ping(String key) {
    }
}
