/*
 * Checks how the main screen uses the account server after sign-in: the profile request and the
 * drawer nickname, log out with and without a reachable server, and a stored session that the
 * server rejects at start. Each test gets a server from Account.server with one user, and tearDown
 * stops it afterwards. Results arrive later, so the tests wait with Account.await and
 * Account.awaitNext instead of asserting at once.
 */
package cn.renlario.aonicardv.module.ui;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.my.Account;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import standin.AccountServer;

/** The account parts of the main screen: profile refresh, drawer header, log out, forced log out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAccountTest {
    /**
     * Server for the current test, created in setUp and stopped in tearDown.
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

    @Test
    public void theProfileIsFetchedWithTheTokenAndShownInTheDrawer() {
        MainActivity main = Account.logIn(EMAIL, PASSWORD);
        // Waits for the request itself first, then for the drawer to show the nickname taken from
        // its reply.
        Account.await(() -> server.last("/api/user/info") != null);
        TextView nickname = main.findViewById(R.id.tv_mine_nickname);
        Account.await(() -> "Ann".equals(nickname.getText().toString()));
        // The profile call must carry the access token held after login, as a Bearer header.
        assertEquals("Bearer " + TokenManager.getAccessToken(), server.last("/api/user/info").header("Authorization"));
        assertEquals("Ann", UserSession.getUserInfo().getNickname());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_out).getVisibility());
    }

    @Test
    public void logOutFromTheDrawerRevokesTheTokenAndClearsTheLogin() {
        MainActivity main = Account.logIn(EMAIL, PASSWORD);
        // Both tokens are read before the click, so the logout request can be compared with the
        // values in force while signed in.
        String refreshToken = TokenManager.getRefreshToken();
        String authorization = "Bearer " + TokenManager.getAccessToken();
        Account.click(main, R.id.tv_login_out);
        // btn_negative in the confirm dialog is the choice that goes on with logging out, as the
        // Login screen that follows shows.
        Account.clickInDialog(R.id.btn_negative);
        Activity login = Account.awaitNext(main);

        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(UserSession.isLoggedIn());
        AccountServer.Received logout = server.last("/api/user/logout");
        // The logout body carries the refresh token as a form field, while the access token goes
        // in the Authorization header.
        assertEquals("refresh_token=" + refreshToken, logout.body);
        assertEquals(authorization, logout.header("Authorization"));
    }

    @Test
    public void logOutClearsTheLoginWhenTheServerCannotBeReached() {
        MainActivity main = Account.logIn(EMAIL, PASSWORD);
        // Stopping the server first shows that the local log out does not wait for a successful
        // reply.
        server.stop();
        Account.click(main, R.id.tv_login_out);
        Account.clickInDialog(R.id.btn_negative);
        assertEquals(LoginActivity.class, Account.awaitNext(main).getClass());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void aTokenTheServerDoesNotKnowEndsTheSessionAtStart() {
        Account.logIn(EMAIL, PASSWORD);
        Account.staleSession();
        Activity main = FromStart.launch();
        // A stored session sends launch to the main screen first. Only the server's rejection then
        // moves the user on to Login with the long-time-no-login toast.
        assertTrue(main instanceof MainActivity);
        Activity login = Account.awaitNext(main);

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(main.getString(R.string.tips_requst_error_long_time_no_login), Account.toast());
        assertFalse(UserSession.isLoggedIn());
        // Takes the value of the first form field in the last /oauth/token body, so a body
        // "a=refresh_token&b=x" yields refresh_token. This shows a refresh was tried before the
        // session ended.
        assertEquals("refresh_token", server.last("/oauth/token").body.split("=")[1].split("&")[0]);
    }
}
