/*
 * Runs the first-run permission primer, reached from FromStart.launch with cleared prefs, and
 * checks what OK and Cancel do and where each goes. okAndAnswer clicks OK and checks that the
 * primer was marked done and that location was requested. It then answers the request as granted
 * or denied and returns the next screen. The last test stores later flags to show the route once
 * the guide has been seen.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/** The permission primer of a first run: OK asks location (storage only below Q), Cancel asks nothing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    /**
     * The two location permissions in the order the primer must request them; assertArrayEquals
     * compares order too.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void clearPrefs() {
        FromStart.clearPrefs();
    }

    private static Activity openPrimer() {
        Activity primer = FromStart.launch();
        assertEquals(PermissionsActivity.class, primer.getClass());
        return primer;
    }

    /** Clicks OK and answers the system's location request; returns the screen it routed to. */
    private static Class<?> okAndAnswer(Activity primer, boolean grant) {
        primer.findViewById(R.id.tv_permission_ok).performClick();
        ShadowLooper.idleMainLooper();
        // is_load_privacy is stored as soon as OK is clicked, before any answer to the system
        // request.
        assertTrue(PrefsUtil.getBoolean2("is_load_privacy", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(primer).getLastRequestedPermission();
        assertArrayEquals(LOCATION, asked.requestedPermissions);
        if (grant) {
            // Granting on the shadow application makes the app's later permission checks agree
            // with the answer passed to the callback below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // One result for each requested permission, both with the same answer, fed back with the
        // request code the primer used.
        primer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer, answer});
        ShadowLooper.idleMainLooper();
        assertTrue(primer.isFinishing());
        Activity next = FromStart.next(primer);
        // A primer that finished without starting anything gives null here instead of an
        // exception.
        return next == null ? null : next.getClass();
    }

    @Test
    public void okAsksLocationAndGoesOnToTheGuide() {
        assertEquals(GuideActivity.class, okAndAnswer(openPrimer(), true));
    }

    @Test
    public void aDeniedLocationStillGoesOn() {
        // Denying location must not keep the user on the primer.
        assertEquals(GuideActivity.class, okAndAnswer(openPrimer(), false));
    }

    @Test
    public void cancelAsksNothingAndGoesOn() {
        Activity primer = openPrimer();
        primer.findViewById(R.id.tv_permission_cancel).performClick();
        // Cancel must request nothing, yet it still marks the primer as done.
        assertNull(shadowOf(primer).getLastRequestedPermission());
        assertTrue(PrefsUtil.getBoolean2("is_load_privacy", false));
        assertEquals(GuideActivity.class, FromStart.next(primer).getClass());
    }

    /** Guide already seen: privacy unless both agreements are stored, then Login, skipping the map warm-up. */
    @Test
    public void afterTheGuideItRoutesOnPrivacyThenLoginWithoutTheMapWarmUp() {
        // With the guide flag false and only one of the two agreements stored, the route goes to
        // privacy.
        PrefsUtil.setBoolean2("is_load_guide_page", false);
        PrefsUtil.setBoolean2("is_agree_privacy", true);
        assertEquals(PrivacyActivity.class, okAndAnswer(openPrimer(), false));

        // OK stored is_load_privacy as true above. Setting it back to false makes the next launch
        // show the primer again.
        PrefsUtil.setBoolean2("is_load_privacy", false);
        // Now both agreements are stored, and the map flag never was.
        PrefsUtil.setBoolean2("is_agree_mob_privacy", true);
        Activity primer = openPrimer();
        primer.findViewById(R.id.tv_permission_cancel).performClick();
        assertEquals(LoginActivity.class, FromStart.next(primer).getClass());
    }
}
