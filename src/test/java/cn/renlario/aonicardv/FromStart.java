package cn.renlario.aonicardv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.renlario.aonicardv.module.ui.StartActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/** Test support: runs the app from its launcher screen, as a user who waits and follows each screen. */
public final class FromStart {
    private FromStart() {
    }

    /** Forgets every stored pref (the prefs object outlives one test's application). */
    public static void clearPrefs() {
        PrefsUtil.getPrefs().edit().clear().commit();
    }

    /** The first-run screens were passed before: primer, guide, privacy consent and map warm-up. */
    public static void firstRunDone() {
        PrefsUtil.setBoolean2("is_load_privacy", true);
        PrefsUtil.setBoolean2("is_load_guide_page", false);
        PrefsUtil.setBoolean2("is_agree_privacy", true);
        PrefsUtil.setBoolean2("is_agree_mob_privacy", true);
        PrefsUtil.setBoolean2("is_init_google_map", true);
    }

    /** Launches StartActivity, waits out the splash and returns the screen it routed to, started. */
    public static Activity launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(start);
    }

    /** Starts the activity that {@code from} asked for last (null if none) and returns it, resumed. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
