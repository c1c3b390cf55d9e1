/*
 * Signs a user in against the account server, opens the language picker from the main screen and
 * checks what picking a row does. Picking a new language writes the language code and a
 * user-choice flag to preferences and restarts MainActivity in a cleared task; the tests follow
 * FromStart.next to that new main screen and read translated labels from it. Picking the language
 * already in use only closes the picker.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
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
import cn.renlario.aonicardv.widget.CommonItemLayout;
import standin.AccountServer;

/** The app language, picked from the drawer: stored, applied, and the main screen restarted in it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAppLanuageActivityTest {
    private AccountServer server;
    private MainActivity main;

    /**
     * Each test gets a fresh server with one user and a main screen already logged in as that
     * user; tearDown stops the server again.
     */
    @Before
    public void signIn() throws Exception {
        server = Account.server();
        server.addUser(EMAIL, PASSWORD, "Ann");
        main = Account.logIn(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView openPicker() {
        click(main, R.id.cil_settings_language);
        Activity picker = FromStart.next(main);
        assertEquals(SwitchAppLanuageActivity.class, picker.getClass());
        return picker.findViewById(R.id.lv_switch_language);
    }

    /**
     * Builds the row view from the adapter and passes the position as both position and id, so the
     * list's item listener receives a row like one the list itself would show.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pickingJapaneseStoresItAndRestartsMainInJapanese() {
        ListView list = openPicker();
        assertEquals(7, list.getAdapter().getCount());
        pick(list, 2);
        assertEquals("ja", PrefsUtil.getString2("app_lanuage", null));
        assertTrue(PrefsUtil.getBoolean2("is_user_setting_lanuage", false));
        Activity picker = (Activity) list.getContext();
        Intent restart = shadowOf(picker).peekNextStartedActivity();
        // Comparing the whole flag set means the restart carries exactly these two flags, so the
        // new MainActivity replaces the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        Activity again = FromStart.next(picker);
        assertEquals(MainActivity.class, again.getClass());
        assertEquals("ja", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("日本語", ((CommonItemLayout) again.findViewById(R.id.cil_settings_language)).getRightText());
    }

    @Test
    public void germanThenChineseTranslateTheRestartedMainScreen() {
        ListView list = openPicker();
        pick(list, 3);
        // The restarted main screen replaces main, so the next openPicker taps the German screen
        // rather than the finished one.
        main = (MainActivity) FromStart.next((Activity) list.getContext());
        TextView clear = main.findViewById(R.id.cil_settings_clear).findViewById(R.id.layout_view_common_item_left_tv);
        assertEquals("Cache leeren", clear.getText().toString());
        list = openPicker();
        pick(list, 0);
        main = (MainActivity) FromStart.next((Activity) list.getContext());
        clear = main.findViewById(R.id.cil_settings_clear).findViewById(R.id.layout_view_common_item_left_tv);
        assertEquals("清除缓存", clear.getText().toString());
    }

    @Test
    public void pickingTheCurrentLanguageOnlyCloses() {
        ListView list = openPicker();
        // Going by the method's name, position 1 is the language already in effect after sign-in,
        // so no restart may be queued.
        pick(list, 1);
        Activity picker = (Activity) list.getContext();
        assertTrue(picker.isFinishing());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
    }
}
