/*
 * Verifies what each recorder screen does once the dashcam ends its heartbeat. disconnectDialog
 * makes the dashcam drop the link, polls until the disconnect dialog is showing, and checks that
 * CarControl.IsConnected is false. Each test then confirms or dismisses that dialog and checks
 * where the screen goes. The settings screen is reached through RecorderScreens.fromLiveView.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.httpcontrolutil.CarControl;
import dashcam.Dashcam;

/** A lost heartbeat on a recorder screen: the disconnect dialog, then back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RecorderDisconnectTest {
    private Dashcam dashcam;

    @Before
    public void startDashcam() {
        dashcam = RecorderLink.start();
    }

    @After
    public void stopDashcam() {
        RecorderLink.stop(dashcam);
    }

    /** Ends the recorder's heartbeat and waits for {@code screen}'s disconnect dialog; returns it. */
    private Dialog disconnectDialog(Activity screen) {
        dashcam.disconnect();
        String text = screen.getString(R.string.tip_cardv_disconnect);
        // The dialog counts only when its warning text is tip_cardv_disconnect, so any other
        // dialog that happens to be showing does not satisfy the wait.
        assertTrue(RecorderLink.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_word)).getText().toString())));
        assertEquals(false, CarControl.IsConnected.get());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLiveViewClosesAndTheHomeTabShowsTheRecorderUnconnected() {
        MainActivity main = RecorderLink.home();
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        Intent live = RecorderLink.connect(main);
        // The live view is built from the intent that connect returned, since Robolectric records
        // started activities without creating them.
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, live).setup().get();

        // Confirming the dialog finishes the live view. Back on the home tab, it again offers to
        // connect and shows the unconnected icon.
        disconnectDialog(recorder).findViewById(R.id.tv_ok).performClick();
        assertTrue(recorder.isFinishing());
        RecorderLink.returnHome();
        assertEquals(main.getString(R.string.connect_recorder), ((TextView) main.findViewById(R.id.tv_enter_recorder)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_unconnect_state).getVisibility());
    }

    @Test
    public void theSettingsScreenGoesToTheMainScreen() {
        Activity settings = RecorderScreens.fromLiveView(dashcam, R.id.tv_right_image, RecorderSettingActivity.class);
        disconnectDialog(settings).findViewById(R.id.tv_ok).performClick();
        // From settings, confirming leads to MainActivity rather than back to the live view.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSettingsScreenLeavesItOnceTheRecorderIsGone() {
        Activity settings = RecorderScreens.fromLiveView(dashcam, R.id.tv_right_image, RecorderSettingActivity.class);
        // The dialog is dismissed without tapping OK, so only the back press can close the screen.
        // The finish is polled because it may be posted.
        disconnectDialog(settings).dismiss();
        settings.onBackPressed();
        assertTrue(RecorderLink.idleUntil(settings::isFinishing));
    }
}
