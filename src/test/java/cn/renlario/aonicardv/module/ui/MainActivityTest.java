/*
 * Exercises the main screen after a real sign-in through the login form against a local account
 * server. It covers tab switching, the share dialog, back to exit, the drawer items, the
 * auto-connect switch and cache clearing. signIn runs before each test and sets main to the
 * MainActivity that the login screen started. click and slide advance the main looper so that
 * posted work and drawer motion happen before assertions. shown reports a fragment's visibility
 * from the fragment manager, and opened reads the screen that main started last.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.storage.MediaFileStore;
import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.album.AlbumFragment;
import cn.renlario.aonicardv.module.ui.my.AboutActivity;
import cn.renlario.aonicardv.module.ui.my.FeedbackAdviceActivity;
import cn.renlario.aonicardv.module.ui.my.HelpActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.SwitchAppLanuageActivity;
import cn.renlario.aonicardv.module.ui.my.UserInfoActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderConnectListActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.widget.ClearEditText;
import cn.renlario.aonicardv.widget.CommonItemLayout;
import config.ApiConstants;
import share.ShareDialog;
import standin.AccountServer;

/** The main screen, reached from the app's start by signing in: tabs, share, back, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Account server for the test. Its URL is written into ApiConstants.BASE_URL so the app's
     * requests reach it.
     */
    private AccountServer server;
    /**
     * The MainActivity reached by signing in, shared by every helper and test.
     */
    private MainActivity main;

    @Before
    public void signIn() throws IOException {
        server = AccountServer.start();
        // BASE_URL is a static field, so it has to be set before the login screen sends its first
        // request.
        ApiConstants.BASE_URL = server.url();
        server.addUser("ann@example.com", "secret123", "Ann");
        FromStart.clearPrefs();
        // With the first-run steps marked done and no session stored, launch opens the login form
        // that is filled in below.
        FromStart.firstRunDone();
        Activity login = FromStart.launch();
        ((ClearEditText) login.findViewById(R.id.et_login_email)).setText("ann@example.com");
        ((ClearEditText) login.findViewById(R.id.et_login_password)).setText("secret123");
        click(login, R.id.iv_login_check_pact);
        click(login, R.id.tv_login);
        // Polls for up to 10000 ms, idling the main looper on each pass, until login starts
        // another activity. The sign-in goes over the network to the server, so the result is not
        // there at once.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(login).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // FromStart.next turns the started intent into the next activity. The cast fails setup if
        // that activity is not a MainActivity.
        main = (MainActivity) FromStart.next(login);
    }

    @After
    public void stopServer() {
        // signIn starts a new server for every test, so each one is stopped afterwards.
        server.stop();
    }

    /**
     * Idling after the click lets work that the handler posted to the main looper run before the
     * caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> opened() {
        // Class of the activity that main started last, obtained through FromStart.next.
        return FromStart.next(main).getClass();
    }

    /** Runs the drawer's slide frame by frame (Robolectric draws no frames that would scroll it). */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms each advance the clock by about 960 ms, over which the drawer's
        // open or close settles.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private boolean shown(Class<? extends Fragment> type) {
        // Only the first fragment of the given type is checked. If none has been added the method
        // returns false, so a tab that was never created reads as hidden.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isVisible();
            }
        }
        return false;
    }

    @Test
    public void aRecreatedMainScreenKeepsOneHomeTab() {
        // Builds a separate MainActivity directly, not the signed-in one, and recreate tears it
        // down and restores it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts RecorderFragment instances after recreation. A restored home fragment joined by a
        // newly added one would give a count of 2.
        int home = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            home += fragment instanceof RecorderFragment ? 1 : 0;
        }
        assertEquals(1, home);
    }

    @Test
    public void tabsShareAndBackTwiceToExit() {
        assertTrue(shown(RecorderFragment.class));
        // Each tab click must show its own fragment and hide the other, and both directions are
        // checked.
        click(main, R.id.tab_album);
        assertTrue(shown(AlbumFragment.class));
        assertFalse(shown(RecorderFragment.class));
        click(main, R.id.tab_home);
        assertTrue(shown(RecorderFragment.class));
        assertFalse(shown(AlbumFragment.class));

        click(main, R.id.iv_center_share);
        // The share button opens a ShareDialog. The dialog is dismissed so it does not stay
        // showing over the back-key checks that follow.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.dismiss();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly with the same back event twice. The first press shows
        // exit_hint and keeps the screen open; the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRecorderTabOpensTheDrawerWhoseItemsOpenTheirScreens() {
        DrawerLayout drawer = main.findViewById(R.id.draw_layout);
        View menu = main.findViewById(R.id.main_left_drawer_layout);
        // tv_left on the recorder tab opens the drawer, which moves only while slide runs frames.
        main.findViewById(R.id.tv_left).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(menu));

        // items and screens are parallel arrays: the item at index i must start the activity at
        // index i.
        int[] items = {R.id.cil_settings_language, R.id.cil_settings_help, R.id.cil_settings_about,
                R.id.cil_settings_connect_list, R.id.cil_feedback_advice, R.id.ll_root_user};
        Class<?>[] screens = {SwitchAppLanuageActivity.class, HelpActivity.class, AboutActivity.class,
                RecorderConnectListActivity.class, FeedbackAdviceActivity.class, UserInfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(main, items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen that its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // After the item clicks, the drawer must end up closed once its slide has run.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(menu));
    }

    @Test
    public void withoutASessionTheUserRowAndFeedbackAskForLogin() {
        // Removing login_info drops the stored session, so the user row and feedback both go to
        // Login instead of their own screens.
        PrefsUtil.removeKey("login_info");
        click(main, R.id.ll_root_user);
        assertEquals(LoginActivity.class, opened());
        click(main, R.id.cil_feedback_advice);
        assertEquals(LoginActivity.class, opened());
    }

    @Test
    public void theAutoConnectSwitchIsStored() {
        click(main, R.id.iv_recorder_settings_connect);
        // Each read passes the opposite of the expected value as its default, so a key that was
        // never written makes the check fail. The pref and MyApplication.autoConnectRecorder must
        // change together.
        assertFalse(PrefsUtil.getBoolean2("auto_connect_recorder", true));
        assertFalse(MyApplication.autoConnectRecorder);
        click(main, R.id.iv_recorder_settings_connect);
        assertTrue(PrefsUtil.getBoolean2("auto_connect_recorder", false));
        assertTrue(MyApplication.autoConnectRecorder);
    }

    @Test
    public void clearingACacheFolderThatIsGoneStillClosesTheProgress() throws IOException {
        // A 4096-byte file makes the cache size non-zero, so clearing opens the confirm dialog.
        try (FileOutputStream out = new FileOutputStream(new File(MediaFileStore.cardvCacheDir, "a.MP4"))) {
            out.write(new byte[4096]);
        }
        // Pausing and then resuming makes the screen read the cache size again, now with the new
        // file.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The file and the folder are removed after the size was read, so the clear runs on a
        // folder that no longer exists.
        new File(MediaFileStore.cardvCacheDir, "a.MP4").delete();
        new File(MediaFileStore.cardvCacheDir).delete();
        click(main, R.id.cil_settings_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // idleUntil returns true once the progress dialog is hidden, which shows the missing
        // folder does not leave the progress open.
        assertTrue(RecorderLink.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void clearCacheShowsTheSizeThenDeletesTheFolder() throws IOException {
        File cache = new File(MediaFileStore.cardvCacheDir, "REC");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.MP4"))) {
            // 1024 × 1024 bytes is 1 MiB, which the item shows with two decimals as "1.00MB".
            out.write(new byte[1024 * 1024]);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        CommonItemLayout item = main.findViewById(R.id.cil_settings_clear);
        assertEquals("1.00MB", item.getRightText());

        click(main, R.id.cil_settings_clear);
        // btn_negative in the confirm dialog starts the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // the progress shows while the folder is deleted
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits until the item reads 0.00MB. After that, the whole cache folder must be gone, not
        // only REC, the hint toast must have shown and the progress must be hidden.
        assertTrue(RecorderLink.idleUntil(() -> "0.00MB".equals(item.getRightText())));
        assertFalse(new File(MediaFileStore.cardvCacheDir).exists());
        assertEquals(main.getString(R.string.my_clear_cache_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyCacheReadsZeroAndOpensNoDialog() {
        // An empty but existing folder gives "0.00MB" on resume.
        new File(MediaFileStore.cardvCacheDir).mkdirs();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        CommonItemLayout item = main.findViewById(R.id.cil_settings_clear);
        assertEquals("0.00MB", item.getRightText());
        // The latest dialog before the click is kept, so assertSame can show that the click opened
        // no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.cil_settings_clear);
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
