/*
 * Builds StartActivity directly and checks which screen it opens for each combination of stored
 * flags, session and granted permissions. nextScreen asserts that nothing starts at once, then
 * advances the main looper by two seconds. It then requires the splash to finish and returns the
 * class of the activity that was started. Each test sets only the flags that lead past the earlier
 * screens. Together the tests show the order: primer, guide, privacy, map warm-up, then login or
 * main.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.module.ui.my.InitGoogleMapActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/** The splash's routing, from the manifest's application with the prefs and permissions it finds. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void clearPrefs() {
        // Clears the prefs directly, so flags left by earlier tests do not change the route.
        PrefsUtil.getPrefs().edit().clear().commit();
    }

    private Class<?> nextScreen() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash must not start anything during setup; the route is taken only after looper
        // time passes.
        assertEquals(null, shadowOf(start).peekNextStartedActivity());
        // Two seconds of main-looper time run the splash's delayed work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        // A missing intent gives null, so the test fails with a plain mismatch instead of an
        // exception.
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns the component's class name into a Class so it can be compared with the
            // expected screen type. An unknown name fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunWithoutPermissionsOpensThePermissionPrimer() {
        assertEquals(PermissionsActivity.class, nextScreen());
    }

    @Test
    public void locationPermissionAloneSkipsThePrimerOnQAndLater() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granting both location permissions, with no flags stored, is enough to skip the primer
        // and go to the guide.
        assertEquals(GuideActivity.class, nextScreen());
    }

    @Test
    public void afterThePrimerTheGuideComesFirst() {
        PrefsUtil.setBoolean2("is_load_privacy", true);
        assertEquals(GuideActivity.class, nextScreen());
    }

    @Test
    public void privacyIsAskedUntilBothAgreementsAreStored() {
        PrefsUtil.setBoolean2("is_load_privacy", true);
        // The guide has been seen, but only one of the two agreements is stored, so privacy is
        // asked.
        PrefsUtil.setBoolean2("is_load_guide_page", false);
        PrefsUtil.setBoolean2("is_agree_privacy", true);
        assertEquals(PrivacyActivity.class, nextScreen());
    }

    @Test
    public void theMapIsWarmedUpOnceAfterPrivacy() {
        PrefsUtil.setBoolean2("is_load_privacy", true);
        PrefsUtil.setBoolean2("is_load_guide_page", false);
        PrefsUtil.setBoolean2("is_agree_privacy", true);
        PrefsUtil.setBoolean2("is_agree_mob_privacy", true);
        // Both agreements stored without is_init_google_map route to the map warm-up.
        assertEquals(InitGoogleMapActivity.class, nextScreen());
    }

    @Test
    public void withAllFlagsAndNoLoginItEndsOnLogin() {
        PrefsUtil.setBoolean2("is_load_privacy", true);
        PrefsUtil.setBoolean2("is_load_guide_page", false);
        PrefsUtil.setBoolean2("is_agree_privacy", true);
        PrefsUtil.setBoolean2("is_agree_mob_privacy", true);
        PrefsUtil.setBoolean2("is_init_google_map", true);
        // All five flags stored but no login_info route to Login.
        assertEquals(LoginActivity.class, nextScreen());
    }

    @Test
    public void withAllFlagsAndASessionItOpensMain() {
        // After firstRunDone, a stored login_info JSON holding a username is enough to open the
        // main screen.
        FromStart.firstRunDone();
        PrefsUtil.setString2("login_info", "{\"username\":\"ann@example.com\"}");
        assertEquals(MainActivity.class, nextScreen());
    }
}
