/*
 * Checks which language MyApplication.init settles on by running init under different default
 * locales, then reading back both the stored "app_lanuage" pref and the locale applied to the
 * app's resources.
 */
package cn.renlario.aonicardv;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import cn.renlario.aonicardv.util.PrefsUtil;

/** The app language chosen at start: the user's choice, else the system's if the app has it, else English. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * Captured when the test instance is built, before any test changes the default, so
     * restoreLocale can put it back.
     */
    private final Locale system = Locale.getDefault();

    @Before
    public void clearPrefs() {
        FromStart.clearPrefs();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(system);
    }

    /** Starts the app's init on a phone set to this language; returns the stored and applied language. */
    private static String startIn(String systemLanguage) {
        Locale.setDefault(new Locale(systemLanguage));
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.init(app);
        String stored = PrefsUtil.getString2("app_lanuage", null);
        // The stored and applied languages must agree, so every call checks the pref and the live
        // configuration together.
        assertEquals(stored, app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        return stored;
    }

    @Test
    public void withoutAUserChoiceTheSystemLanguageIsKeptIfTheAppHasItElseEnglish() {
        assertEquals("fr", startIn("fr"));
        assertEquals("en", startIn("ko"));
        // Without the is_user_setting_lanuage flag, this stored "de" is ignored and the Japanese
        // system locale wins.
        PrefsUtil.setString2("app_lanuage", "de");
        assertEquals("ja", startIn("ja"));
    }

    @Test
    public void aUserChoiceStaysAndItsOldDisplayNamesBecomeCodes() {
        PrefsUtil.setBoolean2("is_user_setting_lanuage", true);
        PrefsUtil.setString2("app_lanuage", "de");
        assertEquals("de", startIn("fr"));
        // A stored display name instead of a code is expected to be rewritten as the code, here
        // "zh".
        PrefsUtil.setString2("app_lanuage", "简体中文");
        assertEquals("zh", startIn("fr"));
        PrefsUtil.setString2("app_lanuage", "English");
        assertEquals("en", startIn("fr"));
    }
}
