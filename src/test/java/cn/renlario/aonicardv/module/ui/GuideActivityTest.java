/*
 * Drives the guide screen that FromStart.launch reaches once the permission primer is marked done,
 * and checks where the guide sends the user next. openGuide launches the app and asserts that the
 * guide opened. skip clicks the skip control and returns the class of the next screen. One test
 * pages to the last slide and uses its button. The other sends skip through three stored flag
 * states, and each state builds on the one before it within the same test.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.my.InitGoogleMapActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/** The three-page intro: skip on pages 1-2, "experience now" on page 3, then on to privacy, map or login. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * With is_load_privacy stored true, launch lands on the guide rather than the primer. Clearing
     * prefs first keeps flags from other tests out of the route.
     */
    @Before
    public void afterThePrimer() {
        FromStart.clearPrefs();
        PrefsUtil.setBoolean2("is_load_privacy", true);
    }

    private static Activity openGuide() {
        Activity guide = FromStart.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        return guide;
    }

    private static Class<?> skip() {
        Activity guide = openGuide();
        guide.findViewById(R.id.tv_jump).performClick();
        // Skipping must also finish the guide, so back does not return to it.
        assertTrue(guide.isFinishing());
        return FromStart.next(guide).getClass();
    }

    @Test
    public void thirdPageHidesSkipAndExperienceNowGoesOnToPrivacy() {
        Activity guide = openGuide();
        View skip = guide.findViewById(R.id.tv_jump);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The pager is taken as the first child of the cb_guide container, so this line depends on
        // that layout order.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.cb_guide)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the third and last page. Passing false jumps there without animation, and
        // idling runs the page-change callback that hides skip.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, skip.getVisibility());

        View now = null;
        // Only pages the pager has laid out are its children, so each one is searched. The page
        // whose experience button is visible is taken, and its text is checked against
        // guide_hint2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.tv_now_experience);
            if (page.getVisibility() == View.VISIBLE) {
                now = page;
                assertEquals(guide.getString(R.string.guide_hint2),
                        ((TextView) pager.getChildAt(i).findViewById(R.id.tv_guide)).getText().toString());
            }
        }
        now.performClick();
        assertFalse(PrefsUtil.getBoolean2("is_load_guide_page", true));
        assertEquals(PrivacyActivity.class, FromStart.next(guide).getClass());
    }

    @Test
    public void skipRoutesOnTheStoredAgreementsAndMapFlag() {
        assertEquals(PrivacyActivity.class, skip());
        assertFalse(PrefsUtil.getBoolean2("is_load_guide_page", true));

        // The guide flag is set back to true before each later skip so that launch shows the guide
        // again. The agreements stored in this step stay in place for the third step.
        PrefsUtil.setBoolean2("is_load_guide_page", true);
        PrefsUtil.setBoolean2("is_agree_privacy", true);
        PrefsUtil.setBoolean2("is_agree_mob_privacy", true);
        assertEquals(InitGoogleMapActivity.class, skip());

        PrefsUtil.setBoolean2("is_load_guide_page", true);
        PrefsUtil.setBoolean2("is_init_google_map", true);
        assertEquals(LoginActivity.class, skip());
    }
}
