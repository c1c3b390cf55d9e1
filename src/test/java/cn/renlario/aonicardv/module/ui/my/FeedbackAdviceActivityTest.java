/*
 * Exercises the feedback screen, reached from the main screen's drawer after a real sign-in
 * against AccountServer. The success test checks the toast, the fields of the feedback entry the
 * server recorded, and the uploaded log file, whose multipart body holds the description and
 * contact. The second test covers the empty-text check, the 200-character cap with its counter,
 * and the rejection of text with a surrogate pair. It ends with an unknown token that sends the
 * user back to LoginActivity without any feedback being sent.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static cn.renlario.aonicardv.module.ui.my.Account.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAdviceActivityTest {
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

    private Activity openFeedback() {
        MainActivity main = Account.logIn(EMAIL, PASSWORD);
        click(main, R.id.cil_feedback_advice);
        Activity feedback = Account.awaitNext(main);
        // Turns mobile data on in Robolectric's TelephonyManager shadow before the tests use the
        // screen.
        shadowOf((TelephonyManager) feedback.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        return feedback;
    }

    /** Replaces the texts as a user does: clears each field, then pastes at the caret. */
    private static void write(Activity feedback, String text, String contact) {
        paste(feedback.findViewById(R.id.et_feedback_content), text);
        paste(feedback.findViewById(R.id.et_feedback_contacts), contact);
    }

    /**
     * setText("") leaves the caret at 0, and inserting into the field's Editable at the caret runs
     * the field's input filters and text watchers on the new text, as a paste does. The length and
     * character checks below depend on that.
     */
    private static void paste(EditText field, String text) {
        field.setText("");
        field.getText().insert(field.getSelectionStart(), text);
    }

    @Test
    public void sendFeedbackWithTheLogFile() {
        Activity feedback = openFeedback();
        write(feedback, "The map stays grey", "ann@example.com");
        click(feedback, R.id.tv_submit);
        // Either outcome ends the wait, so a failure toast is reported by the next assertion
        // instead of leaving the test waiting for the screen to finish.
        Account.await(() -> feedback.isFinishing() || Account.toast() != null);

        assertEquals(feedback.getString(R.string.tips_submit_success), Account.toast());
        // The first entry the server recorded; its keys are the form fields the app posted.
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("android", sent.get("os_name"));
        assertEquals("The map stays grey", sent.get("desc"));
        // app_version is the app name, a space and V1.0.
        assertEquals(feedback.getString(R.string.app_name) + " V1.0", sent.get("app_version"));
        assertEquals("Android_Test.log", sent.get("file"));
        AccountServer.Received upload = server.last("/api/file/upload");
        assertEquals("Bearer " + TokenManager.getAccessToken(), upload.header("Authorization"));
        // Turning the body into bytes at one byte per char with ISO-8859-1 and decoding those as
        // UTF-8 recovers text that the body string holds byte by byte.
        String body = new String(upload.body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // Only the prefix up to "-app: " is fixed; the log lines carry the description and contact
        // with these labels.
        assertTrue(body.contains("-describe : The map stays grey\n-contact_us : ann@example.com\n-app: "));
    }

    @Test
    public void theTextIsCheckedAndAnUnknownTokenEndsTheSession() {
        Activity feedback = openFeedback();
        // Content of spaces only counts as empty.
        write(feedback, "  ", "");
        click(feedback, R.id.tv_submit);
        assertEquals(feedback.getString(R.string.my_feedback_questions_describe_empty), Account.toast());

        // 21 blocks of ten digits make 210 characters, ten more than the field keeps.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 21; i++) {
            longText.append("0123456789");
        }
        write(feedback, longText.toString(), "");
        // The field keeps the first 200 characters, and the counter shows 200/200.
        assertEquals(200, ((EditText) feedback.findViewById(R.id.et_feedback_content)).getText().length());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.tv_feedback_content_num)).getText().toString());
        // Pasting text that holds a surrogate pair is refused as a whole, leaving the field empty
        // rather than dropping just those two chars.
        write(feedback, "Broken \uD83D\uDE00", "");
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_feedback_content)).getText().toString());
        // None of the checks so far sent feedback.
        assertTrue(server.feedback().isEmpty());

        // With the token made unknown, a valid submit must end the session, open LoginActivity
        // with the inactivity message and record no feedback.
        Account.staleSession();
        write(feedback, "The map stays grey", "");
        click(feedback, R.id.tv_submit);
        assertEquals(LoginActivity.class, Account.awaitNext(feedback).getClass());
        assertEquals(feedback.getString(R.string.tips_requst_error_long_time_no_operation), Account.toast());
        assertFalse(UserSession.isLoggedIn());
        assertTrue(server.feedback().isEmpty());
    }
}
