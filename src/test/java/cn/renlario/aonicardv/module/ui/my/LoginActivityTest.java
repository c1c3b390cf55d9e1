/*
 * Covers sign-in against AccountServer. The first test signs in through Account.logIn and checks
 * what UserSession and TokenManager keep, and the form-encoded password-grant request sent to
 * /oauth/token without an Authorization header. The second turns remember-password off and expects
 * only the email cached for the form, while the password used stays held for the session. The
 * third walks the form checks in order, then a refused login that leaves the remembered password
 * and the logged-out state unchanged.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static cn.renlario.aonicardv.module.ui.my.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    @Test
    public void logInFromStartStoresTheSessionAndOpensMain() {
        Account.logIn(EMAIL, PASSWORD);
        // The session's username is the email that was typed.
        assertEquals(EMAIL, UserSession.getUserInfo().getUsername());
        assertEquals("Bearer", TokenManager.getTokenType());
        assertTrue(TokenManager.getAccessToken().length() > 0);
        assertEquals(EMAIL, UserSession.getCacheName());
        // Remember-password starts on here, so the cache keeps the password for the form as well
        // as the one used to log in.
        assertEquals(PASSWORD, UserSession.getCachePassword());
        assertEquals(PASSWORD, UserSession.getLoginPassword());
        AccountServer.Received login = server.last("/oauth/token");
        // The body is URL-encoded, so the @ in the email appears as %40; the literal password must
        // equal Account.PASSWORD's value.
        assertEquals("grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET"
                + "&username=ann%40example.com&password=secret123", login.body);
        // The token request carries its client values in the body, not in a header.
        assertNull(login.header("Authorization"));
    }

    @Test
    public void withoutRememberOnlyTheEmailIsKeptForTheForm() {
        Activity login = FromStart.launch();
        // Toggles remember-password off before typing; the stored flag is checked after login.
        click(login, R.id.ll_login_remember_password);
        type(login, R.id.et_login_email, EMAIL);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.iv_login_check_pact);
        click(login, R.id.tv_login);
        // Waits for the screen that login opens, so the session is stored before the checks run.
        Account.awaitNext(login);

        assertFalse(PrefsUtil.getBoolean2("login_is_save_password", true));
        assertEquals(EMAIL, UserSession.getCacheName());
        assertEquals("", UserSession.getCachePassword());
        assertEquals(PASSWORD, UserSession.getLoginPassword());
    }

    @Test
    public void theFormIsCheckedInOrderAndARefusedLoginKeepsTheRememberedPassword() {
        // Seeds a remembered password so the refused login can be shown not to overwrite it.
        UserSession.setCachePassword("remembered");
        Activity login = FromStart.launch();
        // Each row is email, password, whether to tap the agreement box, and the expected toast.
        // The box is tapped only in row two and stays ticked afterwards, so row one fails on the
        // agreement before the email is looked at. The last two rows show that 5 and 17 characters
        // are both refused.
        String[][] steps = {
                {"", "", null, login.getString(R.string.tips_agree_user_pact)},
                {"", "", "agree", login.getString(R.string.tips_email_can_not_empty)},
                {"ann@", "", null, login.getString(R.string.tips_email_can_not_error)},
                {EMAIL, "", null, login.getString(R.string.tips_password_can_not_empty)},
                {EMAIL, "12345", null, login.getString(R.string.tips_password_can_not_error)},
                {EMAIL, "12345678901234567", null, login.getString(R.string.tips_password_can_not_error)},
        };
        for (String[] step : steps) {
            type(login, R.id.et_login_email, step[0]);
            type(login, R.id.et_login_password, step[1]);
            if (step[2] != null) {
                click(login, R.id.iv_login_check_pact);
            }
            click(login, R.id.tv_login);
            assertEquals(step[3], Account.toast());
        }
        // No row reaches the token endpoint.
        assertNull(server.last("/oauth/token"));

        // The email from the last row stays in the field; only the password changes, to one the
        // form accepts but the server refuses.
        type(login, R.id.et_login_password, "wrong-password");
        click(login, R.id.tv_login);
        Account.await(() -> ToastUtils.errorMessage(login, AccountServer.BAD_LOGIN).equals(Account.toast()));
        // A refused login starts no screen and leaves the user logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserSession.isLoggedIn());
        assertEquals("remembered", UserSession.getCachePassword());
    }
}
