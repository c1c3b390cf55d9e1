package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.widget.ClearEditText;
import config.ApiConstants;
import standin.AccountServer;

/** Test support for the account screens: the stand-in server, waiting for replies, typing and clicking. */
public final class Account {
    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "secret123";

    private Account() {
    }

    /** A fresh stand-in that the app's base URL points at, and an app past its first-run screens. */
    public static AccountServer server() throws IOException {
        AccountServer server = AccountServer.start();
        ApiConstants.BASE_URL = server.url();
        FromStart.clearPrefs();
        FromStart.firstRunDone();
        return server;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another screen, then starts it. */
    public static Activity awaitNext(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return FromStart.next(from);
    }

    public static void type(Activity activity, int id, String text) {
        ((ClearEditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; toast() then tells what this click showed. */
    public static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the popup window shown last. */
    public static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored session now holds tokens the server does not know (as after a long absence). */
    public static void staleSession() {
        JsonObject user = JsonParser.parseString(PrefsUtil.getString2("login_info", "")).getAsJsonObject();
        user.addProperty("access_token", "stale-access");
        user.addProperty("refresh_token", "stale-refresh");
        PrefsUtil.setString2("login_info", user.toString());
    }

    /** From the app's start: signs in, then opens the profile from the drawer's user row. */
    public static UserInfoActivity userInfo() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        click(main, R.id.ll_root_user);
        return (UserInfoActivity) awaitNext(main);
    }

    /** From the app's start, signs in with the login form and returns the main screen. */
    public static MainActivity logIn(String email, String password) {
        Activity login = FromStart.launch();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        click(login, R.id.iv_login_check_pact);
        click(login, R.id.tv_login);
        Activity main = awaitNext(login);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(UserSession.isLoggedIn());
        return (MainActivity) main;
    }
}
