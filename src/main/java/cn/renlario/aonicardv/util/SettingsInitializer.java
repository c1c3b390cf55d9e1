package cn.renlario.aonicardv.util;

import android.content.Context;

import java.util.Locale;

import car.settings.SettingsManager;

/**
 * App language (applied through {@link ContextLocaleUtils}) and the recorder's fixed settings.
 */
public class SettingsInitializer {

    /** Applies the language to the context's resources. */
    public static void setAppLocale(Context context, Locale locale) {
        ContextLocaleUtils.updateLocale(context, locale.toLanguageTag());
    }

    public static void updateLocale(Context context, Locale locale) {
        setAppLocale(context, locale);
    }

    /** After a full read of the recorder's settings: adds the fixed entries (format, reset, ...). */
    public static void initSettings() {
        SettingsManager.getInstance().initDefaultSettings();
    }
}
