/*
 * Checks the map warm-up screen shown after privacy consent. With the first-run flags set and
 * is_init_google_map false, launching lands on InitGoogleMapActivity. Once the map loads, the
 * screen stores the flag, finishes and opens LoginActivity. The skip test builds the screen by
 * hand so the tap comes before the map callbacks run, then checks that those later callbacks start
 * nothing more.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.StartActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/** The map warm-up after privacy: a loaded map is remembered; skip goes on without remembering. */
@RunWith(RobolectricTestRunner.class)
public class InitGoogleMapActivityTest {

    @Before
    public void privacyAgreed() {
        FromStart.clearPrefs();
        FromStart.firstRunDone();
        // False so the start flow goes through the warm-up instead of straight to login.
        PrefsUtil.setBoolean2("is_init_google_map", false);
    }

    @Test
    public void aLoadedMapIsRememberedAndGoesOnToLogin() {
        Activity warmUp = FromStart.launch();
        assertEquals(InitGoogleMapActivity.class, warmUp.getClass());
        // By the time launch returns, the map has loaded and the screen has finished.
        assertTrue(warmUp.isFinishing());
        assertTrue(PrefsUtil.getBoolean2("is_init_google_map", false));
        assertEquals(LoginActivity.class, FromStart.next(warmUp).getClass());
    }

    @Test
    public void skipBeforeTheMapLoadsGoesOnOnceWithoutRemembering() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Two seconds of main-looper time let the start screen's delayed step start its next
        // screen, which is read from the shadow below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        // created and shown, before the main looper runs the map's ready/loaded callbacks
        Activity warmUp = Robolectric.buildActivity(InitGoogleMapActivity.class, next)
                .create().start().postCreate(null).resume().get();
        // Skipping before the map loads finishes the screen and opens login without storing the
        // flag.
        warmUp.findViewById(R.id.tv_jump_map).performClick();
        assertTrue(warmUp.isFinishing());
        assertFalse(PrefsUtil.getBoolean2("is_init_google_map", false));
        assertEquals(LoginActivity.class, FromStart.next(warmUp).getClass());
        // Running the pending map callbacks now must start no second screen, so the warm-up moves
        // on only once.
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(warmUp).getNextStartedActivity());
    }
}
