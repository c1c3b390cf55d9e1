/*
 * Drives the change-password screen under Robolectric against an AccountServer seeded with one
 * user. Each test reaches the screen from the user-info page, fills the three fields and submits.
 * It then checks the toast, the next screen, what the server received and the stored password. The
 * first test expects a JSON body with the old and new password, the Bearer header captured before
 * submitting, and a logged-out session on LoginActivity. The second walks the client-side checks
 * in the order the activity applies them, then a server refusal, then a stale session.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static cn.renlario.aonicardv.module.ui.my.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees only its own user and requests.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = Account.server();
        server.addUser(EMAIL, PASSWORD, "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openChangePassword() {
        // Account.userInfo() supplies the user-info screen; its change-password row starts the
        // screen under test.
        UserInfoActivity userInfo = Account.userInfo();
        click(userInfo, R.id.ll_user_info_change_password);
        return Account.awaitNext(userInfo);
    }

    private static void fill(Activity activity, String old, String password, String again) {
        type(activity, R.id.et_change_old_password, old);
        type(activity, R.id.et_change_password, password);
        type(activity, R.id.et_change_password_again, again);
        click(activity, R.id.tv_change_submit);
    }

    @Test
    public void changeThePasswordThenSignInAgain() {
        Activity change = openChangePassword();
        // Read before submitting, because a successful change ends the session and the token can
        // then no longer be compared with the header that was sent.
        String authorization = "Bearer " + TokenManager.getAccessToken();
        fill(change, PASSWORD, "newpassword", "newpassword");
        Activity login = Account.awaitNext(change);

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(change.getString(R.string.tips_change_success), Account.toast());
        assertEquals("newpassword", server.password(EMAIL));
        AccountServer.Received request = server.last("/api/user/change_password");
        // The body is compared as exact text, spacing included, so the literal old password must
        // equal Account.PASSWORD's value.
        assertEquals("{\"old_password\": \"secret123\", \"new_password\": \"newpassword\"}", request.body);
        assertEquals(authorization, request.header("Authorization"));
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void theFormIsCheckedInTheCodesOrderAndAnUnknownTokenEndsTheSession() {
        Activity change = openChangePassword();
        // Each row is old password, new, repeat and expected toast, ordered so each row passes
        // every earlier check and fails the next one. Row two's 7-character old password is
        // refused on the device, while the longer wrong one further down reaches the server. Row
        // four's 7-character new password is refused even though both copies match.
        String[][] steps = {
                {"", "", "", change.getString(R.string.tips_old_password_can_not_empty)},
                {"secret1", "", "", change.getString(R.string.tips_old_password_can_not_error)},
                {PASSWORD, "", "", change.getString(R.string.tips_password_can_not_empty)},
                {PASSWORD, "newpass", "newpass", change.getString(R.string.tips_password_can_not_error)},
                {PASSWORD, "newpassword", "newpassword2", change.getString(R.string.tips_password_again_can_not_error)},
        };
        for (String[] step : steps) {
            fill(change, step[0], step[1], step[2]);
            assertEquals(step[3], Account.toast());
        }
        // No row may reach the server; every one of these failures stays local.
        assertNull(server.last("/api/user/change_password"));

        // A wrong old password that passes the local checks reaches the server, which refuses it
        // with the app's message for BAD_LOGIN, and the stored password stays unchanged.
        fill(change, "notmypassword", "newpassword", "newpassword");
        Account.await(() -> ToastUtils.errorMessage(change, AccountServer.BAD_LOGIN).equals(Account.toast()));
        assertEquals(PASSWORD, server.password(EMAIL));

        // With the token made unknown to the server, the same valid form must end at LoginActivity
        // with the inactivity message and leave the password as it was.
        Account.staleSession();
        fill(change, PASSWORD, "newpassword", "newpassword");
        assertEquals(LoginActivity.class, Account.awaitNext(change).getClass());
        assertEquals(change.getString(R.string.tips_requst_error_long_time_no_operation), Account.toast());
        assertEquals(PASSWORD, server.password(EMAIL));
    }
}
