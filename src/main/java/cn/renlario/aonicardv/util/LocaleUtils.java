package cn.renlario.aonicardv.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Locales for the app languages (codes zh, en, ja, de, fr, it, es, ...).
 */
public class LocaleUtils {

    /** The locale of a language code; "zh" is simplified Chinese, empty is the system locale. */
    public static Locale getLocale(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getSystemLocale();
        }
        if ("zh".equals(tag)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }

    /** The phone's language, whatever the app shows. */
    public static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Resources.getSystem().getConfiguration().locale;
    }
}
