/*
 * Signs in against AccountServer, then opens Help and About from MainActivity and checks which
 * pages their WebViews load. Help picks an asset page by the language stored under app_lanuage and
 * falls back to English. About shows the version label and opens the URL set in the website.url
 * system property, plus the privacy and user-agreement assets.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import standin.AccountServer;

/** Help and About, opened from the main screen's drawer; About leads to the website and the legal texts. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {
    private AccountServer server;
    /**
     * Signed-in main screen used by the helpers, rebuilt before each test.
     */
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = Account.server();
        server.addUser(EMAIL, PASSWORD, "Ann");
        main = Account.logIn(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the URL set by one test does not reach later tests in the same JVM.
        System.clearProperty("website.url");
    }

    /**
     * Returns the URL last loaded into the WebView with that id, as recorded by Robolectric's
     * shadow.
     */
    private static String page(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * Each call clicks the drawer item again and takes the newly started screen, so a language
     * changed between calls is read by the new Help screen.
     */
    private String help() {
        click(main, R.id.cil_settings_help);
        Activity help = FromStart.next(main);
        assertEquals(help.getString(R.string.my_help), ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        return page(help, R.id.wv_help);
    }

    @Test
    public void helpShowsThePageOfTheAppLanguageElseEnglish() {
        assertEquals("file:///android_asset/help_en.html", help());
        // ja has its own page; fr has none and falls back to the English one.
        PrefsUtil.setString2("app_lanuage", "ja");
        assertEquals("file:///android_asset/help_ja.html", help());
        PrefsUtil.setString2("app_lanuage", "fr");
        assertEquals("file:///android_asset/help_en.html", help());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsiteAndTheLegalTexts() {
        System.setProperty("website.url", "http://127.0.0.1:9/site/");
        click(main, R.id.cil_settings_about);
        Activity about = FromStart.next(main);
        // The label has a space after V, unlike the feedback's app_version.
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        click(about, R.id.rl_enter_web_site);
        Activity site = FromStart.next(about);
        assertEquals(WebSiteActivity.class, site.getClass());
        // WebSiteActivity uses the wv_help WebView id and loads exactly the configured URL.
        assertEquals("http://127.0.0.1:9/site/", page(site, R.id.wv_help));

        // Both legal screens are opened from About, use wv_privacy and load the English assets.
        click(about, R.id.rl_enter_privacy);
        assertEquals("file:///android_asset/privacy_en.html", page(FromStart.next(about), R.id.wv_privacy));
        click(about, R.id.rl_enter_user);
        assertEquals("file:///android_asset/user_en.html", page(FromStart.next(about), R.id.wv_privacy));
    }
}
