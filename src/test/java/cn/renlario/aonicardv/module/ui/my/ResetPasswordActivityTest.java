/*
 * Covers resetting a password from the login screen against an AccountServer with one user. The
 * success test requests a reset_password code and checks the signed send_code request. It then
 * submits the new password with the issued code and expects LoginActivity, the change toast, the
 * new password on the server and a signed reset request. The second test walks the form checks in
 * order without any request reaching the server. It then asks for a code for an unknown email and
 * expects the server's refusal and no new screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static cn.renlario.aonicardv.module.ui.my.Account.type;
import static org.junit.Assert.assertEquals;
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
import cn.renlario.aonicardv.util.ToastUtils;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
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

    private Activity openReset() {
        Activity login = FromStart.launch();
        click(login, R.id.tv_retrieve_password);
        return Account.awaitNext(login);
    }

    @Test
    public void resetThePasswordWithTheCodeSentByMail() {
        Activity reset = openReset();
        type(reset, R.id.et_reset_email, EMAIL);
        click(reset, R.id.tv_reset_v_code);
        // Waits on the server rather than the screen: an issued code shows that the send_code
        // request arrived.
        Account.await(() -> server.code(EMAIL, "reset_password") != null);
        AccountServer.Received sendCode = server.last("/api/send_code");
        // The literal email must equal Account.EMAIL's value; the request is signed the same way
        // as the registration ones.
        assertEquals("{\"user_id\": \"ann@example.com\", \"type\": \"reset_password\", \"channel\": \"email\"}", sendCode.body);
        RegisterActivityTest.assertSigned(sendCode);

        String code = server.code(EMAIL, "reset_password");
        type(reset, R.id.et_reset_password, "newpassword");
        type(reset, R.id.et_reset_password_again, "newpassword");
        type(reset, R.id.et_reset_v_code, code);
        click(reset, R.id.tv_reset_submit);
        Activity login = Account.awaitNext(reset);

        assertEquals(LoginActivity.class, login.getClass());
        // Reset shows the same success message as changing the password.
        assertEquals(reset.getString(R.string.tips_change_success), Account.toast());
        assertEquals("newpassword", server.password(EMAIL));
        AccountServer.Received submit = server.last("/api/user/reset_password");
        // Unlike registration, the reset body has no appname.
        assertEquals("{\"username\": \"ann@example.com\", \"password\": \"newpassword\", \"code\": \"" + code + "\"}", submit.body);
        RegisterActivityTest.assertSigned(submit);
    }

    @Test
    public void theFormIsCheckedInTheCodesOrder() {
        Activity reset = openReset();
        // Same columns as registration: email, password, repeat, code and toast. The mismatch row
        // comes before the 7-character row, following the order in which the screen checks.
        String[][] steps = {
                {"", "", "", "", reset.getString(R.string.tips_email_can_not_empty)},
                {"ann@", "", "", "", reset.getString(R.string.tips_email_can_not_error)},
                {EMAIL, "", "", "", reset.getString(R.string.tips_password_can_not_empty)},
                {EMAIL, "password1", "password2", "", reset.getString(R.string.tips_password_again_can_not_error)},
                {EMAIL, "pass123", "pass123", "", reset.getString(R.string.tips_password_can_not_error)},
                {EMAIL, "password1", "password1", "", reset.getString(R.string.tips_v_code_can_not_empty)},
        };
        for (String[] step : steps) {
            type(reset, R.id.et_reset_email, step[0]);
            type(reset, R.id.et_reset_password, step[1]);
            type(reset, R.id.et_reset_password_again, step[2]);
            type(reset, R.id.et_reset_v_code, step[3]);
            click(reset, R.id.tv_reset_submit);
            assertEquals(step[4], Account.toast());
        }
        // None of the rows reached the server.
        assertTrue(server.requests().isEmpty());

        // For an address with no account, the server refuses the code request with its BAD_LOGIN
        // error, and the screen stays open.
        type(reset, R.id.et_reset_email, "nobody@example.com");
        click(reset, R.id.tv_reset_v_code);
        Account.await(() -> ToastUtils.errorMessage(reset, AccountServer.BAD_LOGIN).equals(Account.toast()));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
