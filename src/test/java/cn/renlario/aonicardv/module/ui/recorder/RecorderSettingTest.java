/*
 * Drives the recorder's settings screen in Robolectric against a Dashcam started fresh for each
 * test. Each test connects from the home tab, opens settings through RecorderScreens.fromLiveView,
 * taps rows or follow-up screens, and then checks two things: the app's SettingsManager beans and
 * what the dashcam holds in its settings, options, firmware and received log. The helpers find a
 * row by its setting name through the adapter, lay it out with RecorderScreens.row, and open the
 * next screen with RecorderScreens.open, which keeps its controller so that resume can be replayed
 * later. Replies arrive asynchronously, so results are awaited through RecorderLink.idleUntil. The
 * firmware tests point the app at a FirmwareCloud through the firmware.host system property, which
 * stopDashcam clears.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.widget.CommonDialog;
import dashcam.Dashcam;
import drarinix.FirmwareUpdateDialog;
import firmwarecloud.FirmwareCloud;

/** The recorder's settings, from the live view's settings button, against the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
public class RecorderSettingTest {
    /**
     * Replaced in every test by startDashcam; assertions read what the app sent from its settings,
     * options, received log and firmware fields.
     */
    private Dashcam dashcam;

    @Before
    public void startDashcam() {
        dashcam = RecorderLink.start();
    }

    @After
    public void stopDashcam() {
        // Cleared so that a cloud URL set by cloud() does not carry into the next test.
        System.clearProperty("firmware.host");
        RecorderLink.stop(dashcam);
    }

    @Test
    public void rowsSetTheRecorderAndLeavingSendsMsg13() {
        RecorderSettingActivity settings = openSettings();
        // Confirms that the tab shown on open is populated; the steps below look up their rows on
        // this same tab by name.
        assertTrue(names(settings).contains("format_sd_card"));

        // 522: the switch sets mic=off inline
        row(settings, "mic").findViewById(R.id.switch_button).performClick();
        // Polled because the change lands asynchronously; once the app's bean reads off, the
        // dashcam's own map must hold off as well.
        assertTrue(RecorderLink.idleUntil(() -> "off".equals(bean("mic").getValue())));
        assertEquals("off", dashcam.settings.get("mic"));

        // 520: a list opens the single choice, the new value shows on return
        Activity select = open(settings, row(settings, "loop_recording"), SettingSimpleSelectActivity.class);
        // select_mode true is the single-choice mode; the stamp screen below expects false for
        // several choices.
        assertTrue(select.getIntent().getBooleanExtra("select_mode", false));
        // Tapping the option's layout picks the value, and the select screen must then finish on
        // its own.
        option(select, R.id.rv_setting_select, "5min").findViewById(R.id.layout).performClick();
        assertTrue(RecorderLink.idleUntil(select::isFinishing));
        assertEquals("5min", dashcam.settings.get("loop_recording"));
        // Replays pause and resume through the controller stored by RecorderScreens.open, as when
        // the user returns from the select screen.
        RecorderScreens.resume(settings);
        // shown() gives the string resource when the bean has one, and the raw value otherwise, so
        // this compares against the text the row should display.
        assertEquals(shown(bean("loop_recording")), ((TextView) row(settings, "loop_recording").findViewById(R.id.tv_value)).getText().toString());

        // stamp: several choices at once
        Activity stamp = open(settings, row(settings, "stamp"), SettingSimpleSelectActivity.class);
        assertFalse(stamp.getIntent().getBooleanExtra("select_mode", true));
        option(stamp, R.id.rv_setting_select, "speed").findViewById(R.id.switch_button).performClick();
        // time was already selected, so turning speed on must leave the dashcam holding both
        // values, joined by a comma in that order.
        assertTrue(RecorderLink.idleUntil(() -> "time,speed".equals(dashcam.settings.get("stamp"))));
        // Closed by the test itself before the next screen is opened from settings.
        stamp.finish();

        // 521: the group, then the sub-list of one entry
        Activity group = open(settings, row(settings, "speed_camera_alert"), SettingMultipleSelectActivity.class);
        // In the group, option() matches a MultipleOption entry by its name, and tapping that row
        // opens the three-level screen.
        Activity level = open(group, option(group, R.id.rv_setting_select, "volume"), SettingThreeLevelSelectActivity.class);
        option(level, R.id.rv_setting_threelevel_select, "high").findViewById(R.id.layout).performClick();
        assertTrue(RecorderLink.idleUntil(level::isFinishing));
        // Group settings are held as JSON text per setting in dashcam.options, so the new volume
        // is checked as a JSON fragment.
        assertTrue(dashcam.options.get("speed_camera_alert").contains("\"volume\":\"high\""));

        settings.findViewById(R.id.tv_back).performClick();
        assertTrue(RecorderLink.idleUntil(settings::isFinishing));
        // received is a list of lines, so this requires a line that is exactly 13 after the screen
        // is left.
        assertTrue(dashcam.received.contains("13"));
    }

    @Test
    public void timeIsSentAsModeAndDate() {
        RecorderSettingActivity settings = openSettings();
        Activity time = open(settings, row(settings, "time"), TimeSettingActivity.class);
        time.findViewById(R.id.rl_manual).performClick();
        // Manual time opens a picker dialog; submitting it with its preset time sends the mode and
        // the date.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btnSubmit).performClick();
        assertTrue(RecorderLink.idleUntil(time::isFinishing));
        assertEquals("manual", dashcam.settings.get("time"));
        // last() returns the latest logged line starting with "8 time"; after it must come manual,
        // a comma and a date in the form yyyy-MM-dd_HH:mm:ss.
        assertTrue(last("8 time").matches("8 time manual,\\d{4}-\\d{2}-\\d{2}_\\d{2}:\\d{2}:\\d{2}"));
        assertEquals("manual", bean("time").getValue());
    }

    @Test
    public void driverNumberIsAlphanumericAndPaddedToNine() {
        RecorderSettingActivity settings = openSettings();
        Activity driver = open(settings, row(settings, "driver_id"), DriverNumberActivity.class);
        TextView edit = driver.findViewById(R.id.edit_driver_number);
        edit.setText("AB-1");
        driver.findViewById(R.id.tv_ok).performClick();
        // The dash is neither a letter nor a digit, so OK only shows the hint toast and the screen
        // stays open.
        assertEquals(driver.getString(R.string.my_driver_number_setting_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(driver.isFinishing());

        // Lets the toast and any pending work settle before the second attempt.
        RecorderLink.idleUntil(() -> true);
        edit.setText("AB 12");
        driver.findViewById(R.id.tv_ok).performClick();
        assertTrue(RecorderLink.idleUntil(driver::isFinishing));
        // The space is dropped from "AB 12", and the remaining four characters are right-padded
        // with five spaces to a length of nine.
        assertEquals("AB12     ", dashcam.settings.get("driver_id"));
    }

    @Test
    public void evMeterSetsTheExposure() {
        RecorderSettingActivity settings = openSettings();
        Activity ev = open(settings, row(settings, "ev"), EVActivity.class);
        View meter = ev.findViewById(R.id.ev);
        meter.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        meter.layout(0, 0, 600, 600);
        // Measured, laid out and drawn at 600x600 so that its tickSpacing array matches this size
        // before it is read.
        meter.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(600, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        // Adding up the integer part of each tick spacing gives the scale's span in pixels, which
        // the touch below uses as its y offset.
        int scale = 0;
        for (float spacing : (float[]) org.robolectric.util.ReflectionHelpers.getField(meter, "tickSpacing")) {
            scale += (int) spacing;
        }
        // the lower end of the right half of the scale: the highest value
        meter.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 450, scale + 127, 0));
        // Both the dashcam's map and the app's bean are polled, because each may update after the
        // other.
        assertTrue(RecorderLink.idleUntil(() -> "2".equals(dashcam.settings.get("ev"))));
        assertTrue(RecorderLink.idleUntil(() -> "2".equals(bean("ev").getValue())));
    }

    @Test
    public void wifiPasswordIsCheckedThenChangedAndWifiTurnedOff() {
        RecorderSettingActivity settings = openSettings();
        // The wifi tab is selected first so that the wifi_password_modify row is in the list.
        settings.findViewById(R.id.rl_wifi_setting).performClick();
        Activity wifi = open(settings, row(settings, "wifi_password_modify"), WifiSettingActivity.class);
        assertEquals(dashcam.ssid, ((TextView) wifi.findViewById(R.id.tv_wifi_ssd)).getText().toString());
        TextView password = wifi.findViewById(R.id.edit_wifi_password);
        password.setText("short1");
        wifi.findViewById(R.id.tv_ok).performClick();
        // short1 has six characters and is refused with hint3; pass_word1 has ten characters
        // including an underscore and is refused with hint2.
        assertEquals(wifi.getString(R.string.my_wifi_password_setting_hint3), ShadowToast.getTextOfLatestToast());
        RecorderLink.idleUntil(() -> true);
        password.setText("pass_word1");
        wifi.findViewById(R.id.tv_ok).performClick();
        assertEquals(wifi.getString(R.string.my_wifi_password_setting_hint2), ShadowToast.getTextOfLatestToast());
        RecorderLink.idleUntil(() -> true);

        password.setText("newpass123");
        wifi.findViewById(R.id.tv_ok).performClick();
        // Uses peek so that the intent is still there to be taken and checked below.
        assertTrue(RecorderLink.idleUntil(() -> shadowOf(wifi).peekNextStartedActivity() != null));
        assertEquals("newpass123", dashcam.wifiPassword);
        assertEquals(MainActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) wifi.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        assertFalse(manager.isWifiEnabled());
        // An accepted password reaches the dashcam, sends the app back to MainActivity, turns the
        // phone's Wi-Fi off and is stored in the saved connection list.
        assertTrue(cn.renlario.aonicardv.util.PrefsUtil.getString2("recorder_connect_list", "").contains("newpass123"));
    }

    @Test
    public void formatRestoreAndRecorderInfo() {
        RecorderSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_recorder_setting).performClick();
        // Opening the recorder tab loads the card size from the dashcam asynchronously, so the
        // bean is polled until it is set.
        assertTrue(RecorderLink.idleUntil(() -> bean("sd_card_size").getValue() != null));
        // Only the card's total is fixed, so the used part before the slash is not checked.
        assertTrue(bean("sd_card_size").getValue().endsWith("GB/32.00GB"));
        assertEquals(bean("sd_card_size").getValue(), value(row(settings, "sd_card_size")));
        assertEquals(dashcam.fwVersion, value(row(settings, "fw_version")));

        settings.findViewById(R.id.rl_system_setting).performClick();
        row(settings, "format_sd_card").performClick();
        // confirm() presses the positive button of the latest alert dialog.
        confirm();
        assertTrue(RecorderLink.idleUntil(() -> settings.getString(R.string.my_format_sd_card_hint2).equals(ShadowToast.getTextOfLatestToast())));
        // Formatting empties the REC folder under the dashcam's sd directory.
        assertEquals(0, new java.io.File(dashcam.sd, "REC").list().length);
        assertTrue(RecorderLink.idleUntil(() -> last("19").equals("19") && dashcam.received.lastIndexOf("19") > dashcam.received.indexOf("4")));

        // mic is turned off on the device side only, so the reset can be seen turning it back on.
        dashcam.settings.put("mic", "off");
        row(settings, "restore_factory_settings").performClick();
        confirm();
        assertTrue(RecorderLink.idleUntil(() -> settings.getString(R.string.my_restore_factory_settings_hint2).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("on", dashcam.settings.get("mic"));
        // After the restore, the dashcam must end up with no open connections.
        assertTrue(RecorderLink.idleUntil(() -> dashcam.connectionCount() == 0));
    }

    @Test
    public void firmwareUpdateDownloadsChecksAndUploads() throws Exception {
        FirmwareCloud cloud = cloud();
        try {
            dashcam.chip = "MSTAR";
            RecorderSettingActivity settings = firmwareRow();
            // firmwareRow waits for either the update dialog or a toast; here the newer build must
            // bring up the dialog, showing the cloud's version.
            FirmwareUpdateDialog update = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals(cloud.version, ((TextView) update.findViewById(R.id.tv_version_code)).getText().toString());
            update.findViewById(R.id.tv_update).performClick();
            assertTrue(RecorderLink.idleUntil(() -> !update.isShowing()));
            assertTrue(RecorderLink.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog));
            // After the update tap, the dashcam must hold exactly the cloud's bytes, with download
            // start and completed notices logged.
            assertTrue(java.util.Arrays.equals(cloud.firmware, dashcam.firmware));
            assertTrue(dashcam.received.contains("26 fw_download_start"));
            assertTrue(dashcam.received.contains("26 fw_download_completed"));
            // The latest 22 line must carry the firmware's MD5 in hex, compared without regard to
            // case.
            assertTrue(last("22").equalsIgnoreCase("22 " + md5(cloud.firmware)));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            cloud.stop();
        }
    }

    @Test
    public void firmwareWithTheSameBuildOrAWrongMd5IsNotInstalled() throws Exception {
        FirmwareCloud cloud = cloud();
        try {
            // With the same build time as the dashcam, the check must refuse with the
            // no_enable_update toast.
            cloud.buildTime = dashcam.buildTime;
            RecorderSettingActivity settings = firmwareRow();
            assertTrue(RecorderLink.idleUntil(() -> settings.getString(R.string.no_enable_update).equals(ShadowToast.getTextOfLatestToast())));

            cloud.buildTime = "2030-01-01 00:00:00";
            // A later build time makes the update offered, while the advertised MD5 is replaced so
            // that, as the assertions expect, the download fails its check and nothing is
            // installed.
            cloud.md5 = "00000000000000000000000000000000";
            row(settings, "setting_item_firmware_update").performClick();
            // Tapping the row again reruns the check, which this time must bring up the dialog.
            assertTrue(RecorderLink.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FirmwareUpdateDialog));
            FirmwareUpdateDialog update = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
            update.findViewById(R.id.tv_update).performClick();
            assertTrue(RecorderLink.idleUntil(() -> !update.isShowing()));
            assertEquals(settings.getString(R.string.fw_firmware_md5_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(null, dashcam.firmware);
        } finally {
            cloud.stop();
        }
    }

    /** The firmware cloud stand-in, with the app pointed at it, offering a newer build for the dashcam's model. */
    private FirmwareCloud cloud() throws Exception {
        FirmwareCloud cloud = new FirmwareCloud().start();
        // Matching the dashcam's model makes the cloud offer its build for this dashcam.
        cloud.model = dashcam.model;
        // The app reads the cloud's URL from this property; stopDashcam clears it.
        System.setProperty("firmware.host", cloud.url());
        return cloud;
    }

    /** Settings open with storage allowed, a SIM and the phone's cellular network up; taps the firmware row of tab 3. */
    private RecorderSettingActivity firmwareRow() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Storage permissions and a ready SIM are set before settings open.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        RecorderSettingActivity settings = openSettings();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Every network callback registered so far is told a network is available; the list is
        // copied so that a callback changing the registrations does not disturb the loop.
        for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(7));
        }
        settings.findViewById(R.id.rl_recorder_setting).performClick();
        // the tab's own background check first (a tap meanwhile is refused as busy)
        assertTrue(RecorderLink.idleUntil(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(settings, "requesting")));
        row(settings, "setting_item_firmware_update").performClick();
        // Nothing is asserted here; each caller checks for whichever of the dialog or the toast it
        // expects.
        RecorderLink.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FirmwareUpdateDialog || ShadowToast.getLatestToast() != null);
        return settings;
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive, and %032x restores any leading zeros, giving 32
        // lowercase hex digits.
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
    }

    private static void confirm() {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
    }

    private RecorderSettingActivity openSettings() {
        return (RecorderSettingActivity) RecorderScreens.fromLiveView(dashcam, R.id.tv_right_image, RecorderSettingActivity.class);
    }

    private static Activity open(Activity from, View view, Class<? extends Activity> type) {
        return RecorderScreens.open(from, view, type);
    }

    private static SettingsDataBean bean(String name) {
        return SettingsManager.getInstance().getSettingByName(name);
    }

    private static String shown(SettingsDataBean bean) {
        // -1 means the value has no string resource, so the raw value is what the row shows.
        return bean.getValueText() != -1
                ? org.robolectric.RuntimeEnvironment.getApplication().getString(bean.getValueText()) : bean.getValue();
    }

    /**
     * Scans the whole log and keeps the last match; with no match it returns the text "null", so
     * callers fail on a comparison instead of throwing.
     */
    private String last(String prefix) {
        String found = null;
        for (String line : dashcam.received) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return String.valueOf(found);
    }

    private static List<String> names(RecorderSettingActivity settings) {
        List<String> names = new ArrayList<>();
        RecyclerView list = settings.findViewById(R.id.rv_recorder_setting);
        // Names come from the adapter rather than the views, so rows outside the current layout
        // are listed too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((cn.renlario.aonicardv.module.adpter.recorder.RecorderSettingAdapter) list.getAdapter()).getItem(i).getName());
        }
        return names;
    }

    /** The row of setting {@code name} on the settings screen's current tab, laid out. */
    private static View row(RecorderSettingActivity settings, String name) {
        int position = names(settings).indexOf(name);
        // names is built a second time here only for the failure message.
        assertTrue(name + " in " + names(settings), position >= 0);
        return RecorderScreens.row(settings.findViewById(R.id.rv_recorder_setting), position);
    }

    /** The row of a select screen's list for option {@code value} (a group's entry by its name). */
    private static View option(Activity screen, int listId, String value) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // getItem is called by reflection because the select screens use different adapters; a
            // group's MultipleOption entries are matched by name, and other options by value.
            Object item = org.robolectric.util.ReflectionHelpers.callInstanceMethod(list.getAdapter(), "getItem",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, i));
            Object key = org.robolectric.util.ReflectionHelpers.callInstanceMethod(item,
                    item instanceof SettingsDataBean.MultipleOption ? "getName" : "getValue");
            if (value.equals(key)) {
                return RecorderScreens.row(list, i);
            }
        }
        throw new AssertionError(value + " not listed");
    }

}
