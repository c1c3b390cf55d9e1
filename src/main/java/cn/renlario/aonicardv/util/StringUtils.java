package cn.renlario.aonicardv.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * String checks and helpers.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern ALPHANUMERIC = Pattern.compile("^[A-Za-z0-9]+$");

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** Letters and digits only; empty is not. */
    public static boolean isAlphanumeric(String value) {
        return value != null && ALPHANUMERIC.matcher(value).matches();
    }

    /**
     * A recorder model with a single camera; see {@link ModelUtils}.
     */
    public static boolean isSingleModel(String model) {
        return ModelUtils.isSingleModel(model);
    }

    public static boolean containsString(List<String> list, String value) {
        return list != null && value != null && list.contains(value);
    }

    public static String join(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * True when the error text is one of the "no connection" kinds (no host, timeout, refused),
     * rather than an answer from the server.
     */
    public static boolean isNetworkError(String error) {
        if (error == null) {
            return false;
        }
        return error.contains("UnknownHostException") || error.contains("SocketTimeoutException")
                || error.contains("ConnectException") || error.contains("NoRouteToHostException")
                || error.contains("SocketException") || error.contains("timeout");
    }

    /** MAC address as upper-case pairs joined by ':' (separators and case of the input ignored). */
    public static String formatMac(String mac) {
        if (mac == null) {
            return null;
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return builder.toString();
    }

    public static String concatLog(String prefix, String message) {
        String text = prefix + message;
        Logger.logDebug("StringUtils", text);
        return text;
    }

    /**
     * Limits the field to maxLength characters and drops emoji (and other symbols outside the
     * basic plane) as they are typed.
     */
    public static void restrictEmojiInput(EditText editText, int maxLength) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    boolean emoji = Character.isSurrogate(c) || type == Character.OTHER_SYMBOL;
                    if (emoji) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept == null ? null : kept.toString();
            }
        };
        editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxLength)});
    }
}
