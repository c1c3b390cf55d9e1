/*
 * Tests the consent screen that the start flow shows once the guide has been seen and privacy is
 * not yet agreed. Every tap goes through slowTap, which resets the screen's static last-click time
 * so taps close together in a test are not dropped. Agree must set both consent flags and finish,
 * opening the map warm-up the first time and login the second. Disagree shows a dialog and changes
 * nothing. The two links in the text open the privacy and user-agreement pages.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.PrefsUtil;

/** Privacy consent: Agree stores both flags and routes on; Disagree only informs; the links show the texts. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Before
    public void guideSeen() {
        FromStart.clearPrefs();
        // On cleared preferences, these two flags make FromStart.launch land on PrivacyActivity,
        // as openPrivacy asserts.
        PrefsUtil.setBoolean2("is_load_privacy", true);
        PrefsUtil.setBoolean2("is_load_guide_page", false);
    }

    /** A tap long after the last one (the screen ignores taps within 800 ms of the previous). */
    private static void slowTap(Runnable tap) {
        // lastClickTime is a static field shared by every instance, so setting it to 0 makes the
        // next tap count as long after the last one.
        ReflectionHelpers.setStaticField(PrivacyActivity.class, "lastClickTime", 0L);
        tap.run();
    }

    private static Activity openPrivacy() {
        Activity privacy = FromStart.launch();
        assertEquals(PrivacyActivity.class, privacy.getClass());
        return privacy;
    }

    private static Class<?> agree() {
        Activity privacy = openPrivacy();
        slowTap(() -> privacy.findViewById(R.id.tv_privacy_agree).performClick());
        assertTrue(PrefsUtil.getBoolean2("is_agree_privacy", false));
        assertTrue(PrefsUtil.getBoolean2("is_agree_mob_privacy", false));
        // The flags are stored within the click itself; finishing and starting the next screen
        // happen only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(privacy.isFinishing());
        return FromStart.next(privacy).getClass();
    }

    @Test
    public void agreeStoresBothFlagsAndWarmsUpTheMapOnceThenLogin() {
        assertEquals(InitGoogleMapActivity.class, agree());
        // Agreeing again with only the privacy flag cleared and the other preferences kept must go
        // to LoginActivity, so the warm-up is shown once.
        PrefsUtil.setBoolean2("is_agree_privacy", false);
        assertEquals(LoginActivity.class, agree());
    }

    @Test
    public void disagreeShowsTheInformationDialogAndStays() {
        Activity privacy = openPrivacy();
        slowTap(() -> privacy.findViewById(R.id.tv_privacy_no_agree).performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Closing the dialog through its OK button leaves the screen open and consent unstored.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(privacy.isFinishing());
        assertFalse(PrefsUtil.getBoolean2("is_agree_privacy", false));
    }

    @Test
    public void theLinksOpenTheTextsWithoutConsenting() {
        Activity privacy = openPrivacy();
        TextView content = privacy.findViewById(R.id.tv_privacy_content);
        // The consent text must carry exactly two ClickableSpans, each of which is clicked
        // directly.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            slowTap(() -> link.onClick(content));
        }
        Set<String> pages = new HashSet<>();
        // Takes every screen the privacy screen started: with both links clicked, that is two
        // detail screens, each described by class name and loaded page, and the set ignores their
        // order.
        for (Activity detail; (detail = FromStart.next(privacy)) != null; ) {
            WebView text = detail.findViewById(R.id.wv_privacy);
            pages.add(detail.getClass().getSimpleName() + " " + shadowOf(text).getLastLoadedUrl());
        }
        assertEquals(new HashSet<>(Arrays.asList(
                "PrivacyDetailActivity file:///android_asset/privacy_en.html",
                "UserAgreementDetailActivity file:///android_asset/user_en.html")), pages);
        assertFalse(privacy.isFinishing());
        assertFalse(PrefsUtil.getBoolean2("is_agree_privacy", false));
    }
}
