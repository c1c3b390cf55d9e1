/*
 * Applies a language tag to a Context. From Android N up, setLocale returns a new Context built
 * from a copied Configuration, using the system locale when the tag is empty. Below N it changes
 * the existing Resources configuration in place and returns the same Context.
 */
package cn.renlario.aonicardv.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class ContextLocaleUtils {

    /**
     * 设置语言
     * @param tag 语言标识
     */
    public static Context setLocale(Context context, String tag){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, tag);
        } else {
            updateLocale(context, tag);
            return context;
        }
    }

    /**
     * 创建设置语言的context
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String tag) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Only this path falls back to the system locale for an empty tag; updateLocale passes the
        // tag straight to LocaleUtils.getLocale.
        Locale target = TextUtils.isEmpty(tag) ? LocaleUtils.getSystemLocale() : LocaleUtils.getLocale(tag);
        config.setLocale(target);
        return context.createConfigurationContext(config);
    }

    /**
     * 更新、设置语言
     */
    public static void updateLocale(Context context, String tag) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale target = LocaleUtils.getLocale(tag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above this only sets the locale on the Configuration object;
            // updateConfiguration is not called.
            config.setLocale(target);
        } else {
            config.locale = target;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

}
