/*
 * Covers registration from the login screen against an AccountServer with no users. The success
 * test asks for a mail code, then checks the button's 60-second countdown and the signed send_code
 * request. It then submits with the code the server issued and expects LoginActivity, the new
 * password on the server, a signed register request and only the email cached. The second test
 * walks the code button's email check, the agreement and network checks, the field checks in
 * order, and finally a code the server refuses. assertSigned is also used by the reset-password
 * tests.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static cn.renlario.aonicardv.module.ui.my.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.util.UserSession;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * An address with no account; setUp adds no users.
     */
    private static final String EMAIL = "bob@example.com";
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = Account.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openRegister() {
        Activity login = FromStart.launch();
        click(login, R.id.tv_register);
        return Account.awaitNext(login);
    }

    /** The scheme C header: an SDK-HMAC-SHA256 signature over host and x-sdk-date, with that date. */
    static void assertSigned(AccountServer.Received request) {
        // The header text is the assertion message, so a mismatch shows what was sent; the
        // signature must be 64 lowercase hex digits, the length of a hex SHA-256 value.
        assertTrue(request.header("Authorization"), request.header("Authorization").matches(
                "SDK-HMAC-SHA256 Access=YOUR_CLIENT_ID,SignedHeaders=host;x-sdk-date,Signature=[0-9a-f]{64}"));
        // A compact timestamp: eight date digits, T, six time digits and Z.
        assertTrue(request.header("x-sdk-date").matches("\\d{8}T\\d{6}Z"));
        assertTrue(request.header("Content-Type").startsWith("application/json"));
    }

    @Test
    public void registerWithTheCodeSentByMail() {
        Activity register = openRegister();
        type(register, R.id.et_register_email, EMAIL);
        click(register, R.id.tv_v_code);
        TextView codeButton = register.findViewById(R.id.tv_v_code);
        // The label formatted with 60 seconds. Seeing it means the request succeeded and the
        // countdown started, and the button stays unclickable while it runs.
        String countdown = register.getString(R.string.mine_bt_get_v_code_again, 60L);
        Account.await(() -> countdown.equals(codeButton.getText().toString()));
        assertFalse(codeButton.isClickable());
        AccountServer.Received sendCode = server.last("/api/send_code");
        // Exact JSON text, spacing included; type user_register asks for a registration code.
        assertEquals("{\"user_id\": \"bob@example.com\", \"type\": \"user_register\", \"channel\": \"email\"}", sendCode.body);
        assertSigned(sendCode);

        // The code the server issued for this email and type, so the test needs no mail.
        String code = server.code(EMAIL, "user_register");
        type(register, R.id.et_register_password, "password1");
        type(register, R.id.et_register_password_again, "password1");
        type(register, R.id.et_register_v_code, code);
        click(register, R.id.iv_register_check_pact);
        click(register, R.id.tv_register);
        Activity login = Account.awaitNext(register);

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(register.getString(R.string.tips_register_success), Account.toast());
        assertEquals("password1", server.password(EMAIL));
        AccountServer.Received submit = server.last("/api/user/register");
        // appname is the app_name string resource.
        assertEquals("{\"username\": \"bob@example.com\", \"password\": \"password1\", \"code\": \"" + code
                + "\", \"appname\": \"" + register.getString(R.string.app_name) + "\"}", submit.body);
        assertSigned(submit);
        assertEquals(EMAIL, UserSession.getCacheName());
        // After registering only the email is cached for the login form, not the password.
        assertEquals("", UserSession.getCachePassword());
    }

    @Test
    public void theFormIsCheckedInTheCodesOrder() {
        Activity register = openRegister();
        type(register, R.id.et_register_email, "bob@");
        // The code button checks the email's shape before sending anything.
        click(register, R.id.tv_v_code);
        assertEquals(register.getString(R.string.tips_email_can_not_error), Account.toast());

        // Submitting checks the agreement first, before the email; a fresh screen has the box
        // unticked.
        click(register, R.id.tv_register);
        assertEquals(register.getString(R.string.tips_agree_user_pact), Account.toast());
        click(register, R.id.iv_register_check_pact);
        // Takes the network away for a single submit: with the box ticked, connectivity is the
        // next check, and the saved NetworkInfo is put back right after so later steps can pass
        // it.
        ConnectivityManager connectivity = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(register, R.id.tv_register);
        assertEquals(register.getString(R.string.tips_network_connect_failed), Account.toast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Rows are email, password, repeat, code and expected toast, in the order the screen
        // checks them. The repeat check comes before the length check, so password1/password2 gets
        // the repeat message, while matching pairs of 7 and 17 characters get the length one.
        String[][] steps = {
                {"", "", "", "", register.getString(R.string.tips_email_can_not_empty)},
                {"bob@", "", "", "", register.getString(R.string.tips_email_can_not_error)},
                {EMAIL, "", "", "", register.getString(R.string.tips_password_can_not_empty)},
                {EMAIL, "password1", "password2", "", register.getString(R.string.tips_password_again_can_not_error)},
                {EMAIL, "pass123", "pass123", "", register.getString(R.string.tips_password_can_not_error)},
                {EMAIL, "password123456789", "password123456789", "", register.getString(R.string.tips_password_can_not_error)},
                {EMAIL, "password1", "password1", "", register.getString(R.string.tips_v_code_can_not_empty)},
        };
        for (String[] step : steps) {
            type(register, R.id.et_register_email, step[0]);
            type(register, R.id.et_register_password, step[1]);
            type(register, R.id.et_register_password_again, step[2]);
            type(register, R.id.et_register_v_code, step[3]);
            click(register, R.id.tv_register);
            assertEquals(step[4], Account.toast());
        }
        // Neither the code button's refusal nor any row reached the server.
        assertTrue(server.requests().isEmpty());

        // The last row left every other field valid, so a code of six zeros goes to the server,
        // which refuses it with BAD_CODE; no account is created and no screen opens.
        type(register, R.id.et_register_v_code, "000000");
        click(register, R.id.tv_register);
        Account.await(() -> ToastUtils.errorMessage(register, AccountServer.BAD_CODE).equals(Account.toast()));
        assertNull(server.password(EMAIL));
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
