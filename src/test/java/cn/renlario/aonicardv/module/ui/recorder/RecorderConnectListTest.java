/*
 * Exercises the saved-recorder list, which is kept as a JSON array under the
 * "recorder_connect_list" preference. Each test seeds that preference, joins the dashcam's wifi
 * and connects through RecorderLink, then checks how the list was rewritten. The @Before/@After
 * pair starts and stops one Dashcam per test, so each test begins with a new server. The second
 * test also drives the list screen with clicks, a long press and synthetic horizontal swipes from
 * fling.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import dashcam.Dashcam;

/** The saved-recorder list, opened from the home tab after connecting to the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
public class RecorderConnectListTest {
    /**
     * Started in startDashcam and stopped in stopDashcam; its ssid builds the expected JSON
     * entries.
     */
    private Dashcam dashcam;

    @Before
    public void startDashcam() {
        dashcam = RecorderLink.start();
    }

    @After
    public void stopDashcam() {
        RecorderLink.stop(dashcam);
    }

    /**
     * Fakes a swipe with a down, one midway move and an up event, 10 ms apart at the same height.
     * With fromX 800 and toX 100 the move lands at 450.
     */
    private static void fling(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling runs whatever the swipe posted, such as showing the row's popup menu, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecorderWhoseNameIsPartOfASavedOnesIsSavedToo() {
        MainActivity main = RecorderLink.home();
        // The saved SSID has the connected SSID as its prefix, so a prefix or substring match
        // would wrongly treat the new recorder as already stored.
        String saved = "[{\"wifiSSID\":\"" + dashcam.ssid + "-2\",\"model\":\"NT-D123\",\"isLast\":true,\"wifiPassword\":\"oldpass12\"}]";
        PrefsUtil.setString2("recorder_connect_list", saved);
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        assertNotNull(RecorderLink.connect(main));

        String list = PrefsUtil.getString2("recorder_connect_list", null);
        // The closing quote and comma after the SSID keep the "-2" entry from satisfying this
        // check.
        assertTrue(list, list.contains("\"wifiSSID\":\"" + dashcam.ssid + "\","));
        // The older entry keeps its model but loses the isLast flag to the newly connected
        // recorder.
        assertTrue(list, list.contains("\"wifiSSID\":\"" + dashcam.ssid + "-2\",\"model\":\"NT-D123\",\"isLast\":false"));
    }

    @Test
    public void listShowsTheConnectedRecorderFirstRevealsItsPasswordAndDeletesBySwipe() {
        MainActivity main = RecorderLink.home();
        PrefsUtil.setString2("recorder_connect_list", "[{\"wifiSSID\":\"OLD-CAM\",\"model\":\"NT-D123\",\"isLast\":true,\"wifiPassword\":\"oldpass12\"}]");
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        assertNotNull(RecorderLink.connect(main));

        main.findViewById(R.id.tv_right_image).performClick();
        RecorderConnectListActivity list = (RecorderConnectListActivity) FromStart.next(main);
        RecyclerView rows = list.findViewById(R.id.rv_recorder_connect_list);
        // Two rows are expected: the connected recorder, which is added on connect, and the seeded
        // OLD-CAM. Only the connected one shows its status mark.
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        assertEquals(dashcam.ssid, ((TextView) first.findViewById(R.id.tv_recorder_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_recorder_connect_status).getVisibility());
        assertEquals("OLD-CAM", ((TextView) second.findViewById(R.id.tv_recorder_name)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tv_recorder_connect_status).getVisibility());

        // A long press on a row opens a dialog whose message pairs the row's SSID with the
        // password stored in its entry.
        second.performLongClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals("WIFI : OLD-CAM\n" + list.getString(R.string.recorder_passowrd) + " : oldpass12",
                shadowOf(shown).getMessage().toString());
        shown.dismiss();

        // The vertical middle of the second row, so the swipe below lands on that row and not the
        // first.
        float y = second.getTop() + second.getHeight() / 2f;
        // A right-to-left swipe from 80% to 10% of the list width is what opens the row's menu.
        fling(rows, rows.getWidth() * 0.8f, rows.getWidth() * 0.1f, y);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        // Deleting OLD-CAM leaves only the connected recorder, saved with the dashcam's password.
        assertEquals("[{\"wifiSSID\":\"" + dashcam.ssid + "\",\"model\":\"NT-D123\",\"isLast\":true,\"wifiPassword\":\"12345678\"}]",
                PrefsUtil.getString2("recorder_connect_list", null));

        // After the deletion the remaining row sits at index 0, so half its height targets it.
        fling(rows, rows.getWidth() * 0.8f, rows.getWidth() * 0.1f, rows.getChildAt(0).getHeight() / 2f);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // Deleting the last entry leaves an empty JSON array, and the screen swaps the list for
        // the no-data view.
        assertEquals("[]", PrefsUtil.getString2("recorder_connect_list", null));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
    }
}
