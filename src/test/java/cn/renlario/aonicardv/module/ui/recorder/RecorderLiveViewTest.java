/*
 * Drives RecorderActivity, the live view, against a Dashcam server. @Before connects from the home
 * tab, builds the activity from the returned intent, and waits until the loading spinner is gone
 * and command "19" has reached the dashcam. Tests then click controls and push device events with
 * dashcam.notify. They check views, toasts, dashcam commands and settings, and the audio bytes
 * written to AudioTrack. Static state on RecorderActivity and ButterKnife's debounce flag is reset
 * before each test because it outlives a single activity instance.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.storage.MediaFileStore;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.httpcontrolutil.CarControl;
import com.welnorel.player.NativeRtspPlayer;
import dashcam.Dashcam;

/** The recorder's live view (RecorderActivity), opened from the home tab's "connect recorder" against the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
public class RecorderLiveViewTest {
    private Dashcam dashcam;
    private ActivityController<RecorderActivity> controller;
    private RecorderActivity screen;
    /**
     * Totals the bytes written to any AudioTrack; the tests detect beeps only through this count.
     */
    private final AtomicInteger beepBytes = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener beeps = (track, data, format) -> beepBytes.addAndGet(data.length);

    @Before
    public void openLiveView() {
        dashcam = RecorderLink.start();
        // Short clips keep the clip test quick; the resume check later raises this to 20000 so a
        // clip is still running.
        dashcam.clipMillis = 500;
        // Static fields survive between tests, so the elapsed time and recording flag are reset
        // before the new screen reads them.
        RecorderActivity.elapsedSeconds = 0;
        ReflectionHelpers.setStaticField(RecorderActivity.class, "smallVideoRecording", false);
        // a click's re-enabling post left by an earlier test's screen never runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MainActivity main = RecorderLink.home();
        // Storage permissions are granted before the live view is built, since the photo and clip
        // tests expect files on disk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Turns on the guide line that the first test expects to be visible.
        PrefsUtil.setBoolean2("show_video_line", true);
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        Intent opened = RecorderLink.connect(main);
        controller = Robolectric.buildActivity(RecorderActivity.class, opened).setup();
        screen = controller.get();
        ShadowAudioTrack.addAudioDataListener(beeps);
        // The failure message carries the play URL and the received commands to show which stage
        // never finished.
        assertTrue(NativeRtspPlayer.getPlayUrl() + " " + dashcam.received, RecorderLink.idleUntil(
                () -> view(R.id.pb_deviceplay_loading).getVisibility() == View.GONE && dashcam.received.contains("19")));
    }

    @After
    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(beeps);
        RecorderLink.stop(dashcam);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    /**
     * Idling after the click runs handlers the click posted before the test asserts.
     */
    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean toastShown(int text) {
        return RecorderLink.idleUntil(() -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void livePreviewPlaysTheDeviceStreamWithGuideLineAndGoesFullscreen() throws Exception {
        assertEquals(dashcam.rtspUrl, NativeRtspPlayer.getPlayUrl());
        assertEquals(View.VISIBLE, view(R.id.vdlv_line).getVisibility());

        // a new stream url that does not answer yet: the spinner stays and plays are retried until it does
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // Port 0 picks a free port. Closing it at once leaves that port with no listener until the
        // stream socket below reopens it.
        ServerSocket probe = new ServerSocket(0, 1, loopback);
        int port = probe.getLocalPort();
        probe.close();
        String moved = "rtsp://127.0.0.1:" + port + "/live";
        dashcam.notify("rtsp_url", moved);
        // Waits until the player has switched to the new URL.
        assertTrue(RecorderLink.idleUntil(() -> moved.equals(NativeRtspPlayer.getPlayUrl())));
        // Two seconds of looper time with nothing listening: the spinner must still be up while
        // plays are retried.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.pb_deviceplay_loading).getVisibility());
        // Opening a listener on the same port lets a retry succeed. The socket closes once the
        // spinner is gone.
        try (ServerSocket stream = new ServerSocket(port, 1, loopback)) {
            assertTrue(RecorderLink.idleUntil(() -> view(R.id.pb_deviceplay_loading).getVisibility() == View.GONE));
        }

        // Tapping the preview reveals the fullscreen control. Fullscreen forces landscape, and the
        // back key restores portrait rather than leaving the screen.
        click(R.id.rl_recorder_play);
        assertEquals(View.VISIBLE, view(R.id.tv_fullscreen).getVisibility());
        click(R.id.tv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void takePhotoBeepsToastsAndFetchesItsThumbnail() {
        click(R.id.ll_take_photo);
        assertTrue(toastShown(R.string.photo_saved));
        assertTrue(dashcam.received.contains("2"));
        // The photo button is enabled again once the photo is saved.
        assertTrue(view(R.id.ll_take_photo).isEnabled());
        // After the photo the screen holds the device path, and the thumbnail for that path must
        // exist as a file.
        assertTrue(RecorderLink.idleUntil(() -> screen.currentFilePath != null
                && new File(MediaFileStore.thumbnailPath(screen.currentFilePath)).isFile()));
        assertTrue(screen.currentFilePath.startsWith(Dashcam.SD_ROOT + "DCIM/"));
        assertTrue(RecorderLink.idleUntil(() -> beepBytes.get() >= 57600));
    }

    @Test
    public void oneTapTakesOnePhotoWithOneToastAndOneThumbnailFetch() {
        // The baseline count makes the check below count only this tap's toasts.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.ll_take_photo);
        assertTrue(RecorderLink.idleUntil(() -> screen.currentFilePath != null
                && new File(MediaFileStore.thumbnailPath(screen.currentFilePath)).isFile()));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Exactly one command starting with "10 " reaches the dashcam for a single tap.
        assertEquals(1, dashcam.received.stream().filter(command -> command.startsWith("10 ")).count());
    }

    @Test
    public void sdCardErrorsAndOtherFailuresOfAPhotoAreToasted() {
        // Each pair maps a failure code for command 2 to the toast it must produce; for example,
        // -31 gives recorder_no_sd_card.
        int[][] cases = {{-31, R.string.recorder_no_sd_card}, {-32, R.string.recorder_format_error_sd_card},
                {-44, R.string.recorder_format_error_new_sd_card}, {-1, R.string.take_photo_fail}};
        for (int[] c : cases) {
            // The same key is overwritten on each pass, so each tap sees only its own failure
            // code.
            dashcam.failing.put(2, c[0]);
            click(R.id.ll_take_photo);
            assertTrue(String.valueOf(c[0]), toastShown(c[1]));
            assertTrue(view(R.id.ll_take_photo).isEnabled());
        }
        // No bytes are written to any AudioTrack for any failed photo.
        assertEquals(0, beepBytes.get());
    }

    @Test
    public void aPhotoWithoutAnswerTimesOutAndTheRecordersNextPhotoIsStillSaved() {
        // With command 2 unanswered the tap ends in the time_out toast, and the button is enabled
        // again.
        dashcam.mute.add(2);
        click(R.id.ll_take_photo);
        assertTrue(toastShown(R.string.time_out));
        assertTrue(view(R.id.ll_take_photo).isEnabled());
        // then a photo from the recorder's own button
        dashcam.notify("take_photo_start", null);
        // A photo started on the device disables the button until its end event arrives, then
        // shows the saved toast.
        assertTrue(RecorderLink.idleUntil(() -> !view(R.id.ll_take_photo).isEnabled()));
        dashcam.notify("take_photo_end", null);
        assertTrue(toastShown(R.string.photo_saved));
        assertTrue(view(R.id.ll_take_photo).isEnabled());
    }

    @Test
    public void shortClipShowsItsProgressThenSavesAndOffersTheClip() {
        // During a clip the progress bar shows and the button is disabled. Afterwards the button
        // is re-enabled, the share control appears and the path ends in ".MP4".
        click(R.id.ll_video);
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.pb_recorder_video).getVisibility() == View.VISIBLE));
        assertFalse(view(R.id.ll_video).isEnabled());
        assertTrue(toastShown(R.string.video_saved));
        assertTrue(view(R.id.ll_video).isEnabled());
        assertEquals(View.GONE, view(R.id.pb_recorder_video).getVisibility());
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.ll_share).getVisibility() == View.VISIBLE));
        assertTrue(screen.currentFilePath.endsWith(".MP4"));
    }

    @Test
    public void recorderEventsShowAndHideTheirMarks() {
        dashcam.notify("normal_record_start", null);
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.v_red_dot).getVisibility() == View.VISIBLE));
        dashcam.notify("normal_record_end", null);
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.v_red_dot).getVisibility() == View.GONE));

        // An event recording shows the progress bar until its end event.
        dashcam.notify("event_record_start", "30");
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.pb_recorder_video).getVisibility() == View.VISIBLE));
        dashcam.notify("event_record_end", null);
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.pb_recorder_video).getVisibility() == View.GONE));

        // Each of these events shows the notice and then hides it with no further event, so the
        // second wait checks that it clears on its own.
        for (String adas : new String[]{"front_car_move", "driver_time_long", "open_light"}) {
            dashcam.notify(adas, null);
            assertTrue(adas, RecorderLink.idleUntil(() -> view(R.id.tv_record_notication).getVisibility() == View.VISIBLE));
            assertTrue(RecorderLink.idleUntil(() -> view(R.id.tv_record_notication).getVisibility() == View.GONE));
        }
        assertTrue(RecorderLink.idleUntil(() -> beepBytes.get() >= 57600));

        // msg 21 on resume: a clip still running shows its progress instead of the red dot
        dashcam.clipMillis = 20000;
        click(R.id.ll_video);
        dashcam.notify("normal_record_start", null);
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.v_red_dot).getVisibility() == View.VISIBLE));
        // Pausing and resuming while a clip runs must switch the display from the red dot to the
        // clip's progress bar.
        controller.pause().resume();
        assertTrue(RecorderLink.idleUntil(() -> view(R.id.v_red_dot).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, view(R.id.pb_recorder_video).getVisibility());
    }

    @Test
    public void micAndBeepTogglesSetTheDevice() {
        click(R.id.rl_recorder_play);
        assertEquals(View.VISIBLE, view(R.id.tv_sound_mic).getVisibility());
        click(R.id.tv_sound_mic);
        click(R.id.tv_sound_volume);
        // Both toggles reach the device asynchronously, so the stored settings are polled.
        assertTrue(RecorderLink.idleUntil(() -> "off".equals(dashcam.settings.get("mic"))
                && "off".equals(dashcam.settings.get("beep_sound"))));
        // A second tap on the mic control turns it back on.
        click(R.id.tv_sound_mic);
        assertTrue(RecorderLink.idleUntil(() -> "on".equals(dashcam.settings.get("mic"))));
    }

    @Test
    public void disconnectStopsTheHeartbeatAndLeaves() {
        // The disconnect button asks for confirmation. Accepting clears IsConnected, finishes the
        // screen and lets the dashcam's connection count fall to zero.
        click(R.id.tv_right_image2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(CarControl.IsConnected.get());
        assertTrue(screen.isFinishing());
        assertTrue(RecorderLink.idleUntil(() -> dashcam.connectionCount() == 0));
    }

    @Test
    public void deviceDroppingTheLinkShowsTheDisconnectDialog() {
        // Stopping the dashcam drops the link from the device side, and OK on the resulting dialog
        // finishes the screen.
        dashcam.stop();
        assertTrue(RecorderLink.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.tip_cardv_disconnect), ((TextView) tip.findViewById(R.id.tv_warning_word)).getText().toString());
        tip.findViewById(R.id.tv_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHiCamLiveViewOpensAndStartsItsPlayerOnTheDeviceStream() {
        // ShadowMediaPlayer accepts only data sources registered beforehand, so the dashcam's RTSP
        // URL is registered first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dashcam.rtspUrl), new ShadowMediaPlayer.MediaInfo());
        View player = Robolectric.buildActivity(RecorderHicamActivity.class).setup().get().findViewById(R.id.hicam_drv);
        SurfaceView surface = player.findViewById(R.id.normal_sv);
        // Robolectric's fake surface holder does not call its callbacks itself, so surfaceCreated
        // is invoked on each one to start the player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertTrue(RecorderLink.idleUntil(() -> player.findViewById(R.id.pb_deviceplay_loading).getVisibility() == View.GONE));
    }

    @Test
    public void tenTapsOnTheTitleWithinTwoSecondsShowTheDebugInfo() {
        // Nine taps, then a 2.1 s pause, then a tenth tap: the pause breaks the two-second window,
        // so no dialog appears.
        for (int i = 0; i < 9; i++) {
            click(R.id.tv_title);
        }
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        click(R.id.tv_title);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The tap after the pause counts as the first, and these nine make ten within the window,
        // which opens the info dialog.
        for (int i = 0; i < 9; i++) {
            click(R.id.tv_title);
        }
        Dialog info = ShadowDialog.getLatestDialog();
        String text = ((TextView) info.findViewById(R.id.content_message)).getText().toString();
        assertTrue(text, text.contains("NT-D123"));
        // The dialog's OK button copies its text to the clipboard.
        info.findViewById(R.id.btn_ok).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getText().toString());
    }
}
