/*
 * Checks the home tab's connect flow. Each test starts a Dashcam server and opens MainActivity in
 * @Before, and both are shared through fields. Tests change wifi with RecorderLink.joinWifi and
 * start the flow either by clicking tv_enter_recorder or through RecorderLink.connect. Outcomes
 * are read from started intents, toasts, stored preferences and the commands the dashcam records
 * in received. The dashcam's acceptHeartbeat, mute, failing and slow settings make one step of the
 * chain misbehave, so each error toast can be matched to its step.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.httpcontrolutil.CarControl;
import dashcam.Dashcam;
import drarinix.WifiHintDialog;

/** The home tab's link to the recorder against the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
public class RecorderConnectTest {
    private Dashcam dashcam;
    /**
     * Created after the dashcam is running, so every test can join its wifi at once.
     */
    private MainActivity main;

    @Before
    public void startDashcam() {
        dashcam = RecorderLink.start();
        main = RecorderLink.home();
    }

    @After
    public void stopDashcam() {
        RecorderLink.stop(dashcam);
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    /**
     * Polls through RecorderLink.idleUntil until the latest toast equals text, and returns
     * whatever idleUntil reports.
     */
    private boolean toastShows(String text) {
        return RecorderLink.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }


    @Test
    public void aSavedRecorderWifiIsDetectedAndConnectedOnTheHomeTab() {
        // A saved entry for the dashcam's SSID is what lets merely joining that wifi start the
        // connection.
        PrefsUtil.setString2("recorder_connect_list", "[{\"wifiSSID\":\"" + dashcam.ssid + "\",\"model\":\"NT-D123\",\"isLast\":true,\"wifiPassword\":\"12345678\"}]");
        // On an unrelated network no recorder address is set, and the button still offers to
        // connect.
        RecorderLink.joinWifi(main, "HomeNet", "10.0.0.5");
        assertNull(MyApplication.recorderIp);
        assertEquals(main.getString(R.string.connect_recorder), text(R.id.tv_enter_recorder).getText().toString());

        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        // getNextStartedActivity removes each intent it returns, so every poll checks the next
        // started activity until RecorderActivity appears.
        assertTrue(RecorderLink.idleUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(RecorderActivity.class.getName());
        }));
        // back on the home tab
        RecorderLink.returnHome();
        // Once connected, the home tab offers to enter the recorder, shows its SSID and swaps the
        // unconnected icon for the connected one.
        assertEquals(main.getString(R.string.enter_recorder), text(R.id.tv_enter_recorder).getText().toString());
        assertEquals(dashcam.ssid, text(R.id.tv_connect_wifi_name).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_connected_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_unconnect_state).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_big_product_image).getVisibility());
    }

    @Test
    public void enterRecorderRunsTheChainSavesTheRecorderAndOpensTheLiveView() {
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        assertNotNull(RecorderLink.connect(main));
        // Waits for at least four commands, then checks that they arrived in this exact order.
        assertTrue(RecorderLink.idleUntil(() -> dashcam.received.size() >= 4));
        assertEquals("1", dashcam.received.get(0));
        assertEquals("20", dashcam.received.get(1));
        assertEquals("6", dashcam.received.get(2));
        // The fourth command must end in a local timestamp with a four-digit year and two-digit
        // fields joined by "-", "_" and ":".
        assertTrue(dashcam.received.get(3), dashcam.received.get(3).matches("8 time auto,\\d{4}-\\d{2}-\\d{2}_\\d{2}:\\d{2}:\\d{2}"));
        // The dashcam's model and password are copied into static state, and the recorder is saved
        // as the only entry, marked last.
        assertEquals("NT-D123", CarControl.DeviceInfo.model);
        assertEquals("12345678", MyApplication.wifiPassword);
        assertEquals("[{\"wifiSSID\":\"" + dashcam.ssid + "\",\"model\":\"NT-D123\",\"isLast\":true,\"wifiPassword\":\"12345678\"}]",
                PrefsUtil.getString2("recorder_connect_list", null));
    }

    @Test
    public void offTheRecorderWifiTheTapShowsTheWifiHint() {
        // Without the recorder's wifi, the tap only shows WifiHintDialog. Its OK button opens the
        // system wifi settings, and no command ever reaches the dashcam.
        text(R.id.tv_enter_recorder).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof WifiHintDialog && hint.isShowing());
        hint.findViewById(R.id.tv_ok).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(dashcam.received.isEmpty());
    }

    @Test
    public void eachFailingStepOfTheChainShowsItsOwnError() {
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        String fail = main.getString(R.string.tip_cardv_connect_fail);

        // A refused heartbeat gives the failure text with the ":400" suffix.
        dashcam.acceptHeartbeat = false;
        text(R.id.tv_enter_recorder).performClick();
        assertTrue(toastShows(fail + ":400"));

        dashcam.acceptHeartbeat = true;
        // With command 1 muted the toast carries no code suffix. Each fault is cleared before the
        // next, so only one step fails per tap.
        dashcam.mute.add(1);
        text(R.id.tv_enter_recorder).performClick();
        assertTrue(toastShows(fail));

        dashcam.mute.clear();
        // A failing command 20 gives ":402" and a failing command 6 gives ":403".
        dashcam.failing.put(20, -1);
        text(R.id.tv_enter_recorder).performClick();
        assertTrue(toastShows(fail + ":402"));

        dashcam.failing.clear();
        dashcam.failing.put(6, -1);
        text(R.id.tv_enter_recorder).performClick();
        assertTrue(toastShows(fail + ":403"));

        // no answer within the 20 s poll: the step that was waiting is named
        dashcam.failing.clear();
        dashcam.slow.put(6, 3000L);
        text(R.id.tv_enter_recorder).performClick();
        // Advancing the looper clock 21 s, one second past the poll, fires the timeout without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(main.getString(R.string.recorder_album_open_failed_hint) + ":503", ShadowToast.getTextOfLatestToast());
        // The timeout toast names the album-open failure with ":503", and no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
