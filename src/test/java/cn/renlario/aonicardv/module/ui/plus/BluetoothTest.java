/*
 * Runs the Bluetooth LE screens end to end on Robolectric's Bluetooth shadows: scanning from the
 * main screen's centre menu, connecting to a recorder, sending command buttons, reading and
 * changing recorder settings, and the frame helpers in BlueSettingUtils. setUp turns on the
 * adapter, LE support and location, and wipes the static managers and lists the app keeps between
 * screens. found feeds scan results to every registered scan callback. recorderAnswers hooks a
 * BleRecorderPeripheral into the newest GATT link, so the app's writes reach it and its replies
 * come back through the app's callback. The helpers build on each other: blueFromStart, then
 * connectedDeviceScreen, then settingsScreen.
 */
package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueSettingItem;
import cn.renlario.aonicardv.blue.BleManager;
import cn.renlario.aonicardv.blue.model.BleDevice;
import cn.renlario.aonicardv.manager.BlueInstructionManager;
import cn.renlario.aonicardv.util.BlueSettingUtils;
import cn.renlario.aonicardv.util.PrefsUtil;
import peripheral.BleRecorderPeripheral;

/** Bluetooth: scan, connect and send commands, read and change recorder settings, against the stand-in recorder. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * The recorder's address; recorderAnswers looks only at the GATT links of this device.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private Application app;
    private BluetoothAdapter adapter;
    private BleRecorderPeripheral recorder;
    /**
     * The app's own GATT callback as it was before recorderAnswers wrapped it, kept so a later
     * step can wrap it again with another recorder.
     */
    private BluetoothGattCallback central;

    @Before
    public void setUp() throws Exception {
        FromStart.clearPrefs();
        app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Bluetooth, LE support and location start switched on; tests turn one of them off where
        // they need to.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        gps(true);
        // Sets the static instance field of both managers back to null by reflection, because
        // static fields can keep their values from one test to the next in the same JVM; without
        // this, a manager built in an earlier test, with its old callbacks and links, would be
        // reused.
        for (Class<?> type : new Class<?>[]{BleManager.class, BlueInstructionManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The UUID lists and the settings list are static too, so they are reset to empty for the
        // same reason.
        BlueInstructionManager.serviceUuids = new ArrayList<>();
        BlueInstructionManager.characteristicUuids = new ArrayList<>();
        BlueSettingActivity.settingItems.clear();
        recorder = new BleRecorderPeripheral();
    }

    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the rows are there (the settings' first send runs on its own thread). */
    private static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Polls at most 300 times with a 10 ms sleep, about three seconds, and then fails if the
        // count is still short.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // A tall 9000-pixel layout leaves room for the rows, so row() can find a holder for each;
        // findViewHolderForAdapterPosition returns null for a row that was never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reports one advertisement with the given name and signal strength to every scan callback the
     * app registered, then runs the looper so the list updates; a null name gives an unnamed
     * device.
     */
    private void found(String address, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, 0L));
        }
        idle();
    }

    /** The radio: the recorder answers on the link the app opened last, which then comes up. */
    private void recorderAnswers(BleRecorderPeripheral recorder) {
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The shadow keeps every GATT object the app opened for this device, and only the newest
        // is wired up.
        ShadowBluetoothGatt gatt = shadowOf(gatts.get(gatts.size() - 1));
        gatt.addDiscoverableService(recorder.getService());
        // Allowing notification on the NOTIFY characteristic lets the app's request to enable
        // notifications on it succeed.
        gatt.allowCharacteristicNotification(recorder.getService().getCharacteristic(BleRecorderPeripheral.NOTIFY));
        central = gatt.getGattCallback();
        // The wrapper sits between the link and the app's callback, so the app's writes reach the
        // recorder and its answers are passed on to central.
        gatt.setGattCallback(recorder.wrap(central));
        // The connection is reported last, so the service and the notification are ready before
        // the app sees the link come up.
        gatt.notifyConnection(ADDRESS);
        idle();
    }

    /** From the app's start: the main screen's centre menu, its Bluetooth entry. */
    private BlueActivity blueFromStart() {
        FromStart.firstRunDone();
        PrefsUtil.setString2("login_info", "{\"nickname\":\"driver\"}");
        Activity main = FromStart.launch();
        main.findViewById(R.id.iv_center_share).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_blue).performClick();
        // FromStart.next returns the activity the main screen started; the cast fails if the
        // menu's Bluetooth entry opens anything else.
        return (BlueActivity) FromStart.next(main);
    }

    /** The scan finds the recorder, the user taps it; a given recorder answers on the link the device screen opens. */
    private DeviceInfoActivity connectedDeviceScreen(BleRecorderPeripheral recorder) throws InterruptedException {
        BlueActivity blue = blueFromStart();
        found(ADDRESS, "CarDV", -60);
        row(rows(blue, R.id.recyclerView, 1), 0).performClick();
        DeviceInfoActivity screen = (DeviceInfoActivity) FromStart.next(blue);
        // A null recorder leaves the link unanswered, which the timeout test relies on.
        if (recorder != null) {
            recorderAnswers(recorder);
        }
        return screen;
    }

    private BlueSettingActivity settingsScreen() throws InterruptedException {
        DeviceInfoActivity device = connectedDeviceScreen(recorder);
        device.findViewById(R.id.tv_setting).performClick();
        BlueSettingActivity settings = (BlueSettingActivity) FromStart.next(device);
        // Waits for all 16 setting rows, so callers start from a loaded list.
        rows(settings, R.id.rv_blue_setting, 16);
        return settings;
    }

    @Test
    public void scanListsNamedDevicesOnceFromTheCentreMenu() throws Exception {
        BlueActivity blue = blueFromStart();
        assertEquals("Blue List", text(blue.getWindow().getDecorView(), R.id.tv_title));

        found(ADDRESS, "CarDV", -60);
        // An unnamed device is not listed, and the repeated reports from ADDRESS keep a single
        // row.
        found("00:11:22:33:44:66", null, -50);
        found(ADDRESS, "CarDV", -50);
        found(ADDRESS, "CarDV", -55);
        RecyclerView list = rows(blue, R.id.recyclerView, 1);
        // Reports close together leave the row at -50 dBm, not at the latest -55.
        assertEquals("-50 dBm", text(row(list, 0), R.id.tv_ble_rssi));
        // After more than a second, a new report, here -40, does show in the row.
        Thread.sleep(1100);
        found(ADDRESS, "CarDV", -40);
        list = rows(blue, R.id.recyclerView, 1);
        assertEquals("CarDV", text(row(list, 0), R.id.tv_ble_name));
        assertEquals("-40 dBm", text(row(list, 0), R.id.tv_ble_rssi));

        // While the scan is running, the floating button leaves the list as it is.
        blue.findViewById(R.id.floatingButton).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // Ten seconds of looper time end the scan; the button then clears the list and scans
        // again, as the -45 report that follows is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        blue.findViewById(R.id.floatingButton).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        found(ADDRESS, "CarDV", -45);
        row(rows(blue, R.id.recyclerView, 1), 0).performClick();
        Intent next = shadowOf(blue).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        // The chosen device travels to DeviceInfoActivity as a parcelable BleDevice under the key
        // device.
        assertEquals(ADDRESS, ((BleDevice) next.getParcelableExtra("device")).getAddress());
    }

    @Test
    public void bluetoothOffAsksToEnableAndGpsOffAsksForLocation() {
        shadowOf(adapter).setEnabled(false);
        BlueActivity blue = Robolectric.buildActivity(BlueActivity.class).setup().get();
        assertEquals(View.VISIBLE, blue.findViewById(R.id.ll_adapter_tip).getVisibility());
        blue.findViewById(R.id.tv_adapter_states).performClick();
        // The enable request is started for a result; cancelling it further on closes the scan
        // screen.
        Intent enable = shadowOf(blue).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(adapter).setEnabled(true);
        // The state broadcast, not the activity result, is what hides the tip and starts exactly
        // one scan.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertEquals(View.GONE, blue.findViewById(R.id.ll_adapter_tip).getVisibility());
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        shadowOf(blue).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(blue.isFinishing());

        // Ten seconds later the scan has stopped and no callback remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        gps(false);
        // With location off, a new scan screen shows a dialog and does not scan; the dialog's
        // positive button opens the location settings for a result.
        blue = Robolectric.buildActivity(BlueActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(blue).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aClosedScanScreenNoLongerScansWhenBluetoothComesOn() {
        shadowOf(adapter).setEnabled(false);
        // The screen goes through its whole lifecycle to destroy, so the later STATE_ON broadcast
        // must find nothing still listening that could start a scan.
        Robolectric.buildActivity(BlueActivity.class).setup().pause().stop().destroy();
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void connectsAndShowsTheRepliesToTheCommandButtons() throws Exception {
        DeviceInfoActivity screen = connectedDeviceScreen(recorder);
        // Titles and toasts are the app's fixed Chinese strings, compared exactly as they stand.
        assertEquals("CarDV 已连接", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        RecyclerView buttons = rows(screen, R.id.rv_devices, 5);

        row(buttons, 0).findViewById(R.id.tv_command_name).performClick();
        idle();
        assertTrue(recorder.isRecording());
        // The recording state is read from the recorder object, and the toast shows the reply for
        // each button.
        assertEquals("录像:已开启", ShadowToast.getTextOfLatestToast());
        row(buttons, 1).findViewById(R.id.tv_command_name).performClick();
        idle();
        assertFalse(recorder.isRecording());
        assertEquals("录像:已关闭", ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the null check after button 2 proves that this button shows
        // no toast, not just that an earlier toast is gone.
        ShadowToast.reset();
        row(buttons, 2).findViewById(R.id.tv_command_name).performClick();
        idle();
        assertNull(ShadowToast.getLatestToast());
        row(buttons, 4).findViewById(R.id.tv_command_name).performClick();
        idle();
        // Button 4 gets a reply the app treats as abnormal, and it shows its error toast.
        assertEquals("收到异常指令回复!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecorderThatNeverAnswersTimesOut() throws Exception {
        // No recorder answers, so the link never comes up.
        DeviceInfoActivity screen = connectedDeviceScreen(null);
        assertEquals("CarDV 连接中...", text(screen.getWindow().getDecorView(), R.id.tv_title));
        // Ten seconds of looper time pass the connect timeout: the title turns to not connected
        // and a timeout toast names the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("CarDV 未连接", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("连接超时:CarDV", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsTheRecorderSettings() throws Exception {
        // settingsScreen has already waited for the 16 rows; rows is called again only to get the
        // laid-out list.
        RecyclerView list = rows(settingsScreen(), R.id.rv_blue_setting, 16);
        View time = row(list, 0);
        assertEquals(app.getString(R.string.car_setting_name_time), text(time, R.id.tv_setting_name));
        assertEquals(app.getString(R.string.car_setting_time_option_auto), text(time, R.id.tv_setting_value));
        // Option rows show a value and an arrow to the option screen, while switch rows such as
        // row 1 show a switch and hide the value.
        assertEquals(View.VISIBLE, time.findViewById(R.id.tv_setting_more).getVisibility());
        View sound = row(list, 1);
        assertEquals(View.VISIBLE, sound.findViewById(R.id.switch_button).getVisibility());
        assertEquals(View.GONE, sound.findViewById(R.id.tv_setting_value).getVisibility());
        View sd = row(list, 15);
        assertEquals(app.getString(R.string.car_setting_name_sd_card_size), text(sd, R.id.tv_setting_name));
        assertEquals("9.54GB/28.61GB", text(sd, R.id.tv_setting_value));
    }

    @Test
    public void aSilentRecorderTimesOutAndRetryLoads() throws Exception {
        // This recorder answers every request with no frames, so the link comes up but the
        // settings never load.
        DeviceInfoActivity device = connectedDeviceScreen(new BleRecorderPeripheral() {
            @Override
            public List<byte[]> answer(byte[] request) {
                return new ArrayList<>();
            }
        });
        device.findViewById(R.id.tv_setting).performClick();
        BlueSettingActivity settings = (BlueSettingActivity) FromStart.next(device);
        // The short sleep lets the settings screen's first send start on its own thread before
        // looper time is advanced.
        Thread.sleep(100);
        // Fifteen seconds pass the load timeout and bring up the retry hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("加载超时，点击重试", text(settings.getWindow().getDecorView(), R.id.layout_no_data_view_layout_hint_msg));
        // Before the retry, the link's callback is swapped for central wrapped by the answering
        // recorder held in the field, so the retry gets replies.
        shadowOf(shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0)).setGattCallback(recorder.wrap(central));
        settings.findViewById(R.id.layout_no_data_view_layout_hint).performClick();
        rows(settings, R.id.rv_blue_setting, 16);
    }

    @Test
    public void switchesAndOptionsChangeTheRecorderSettings() throws Exception {
        BlueSettingActivity settings = settingsScreen();
        RecyclerView list = rows(settings, R.id.rv_blue_setting, 16);
        View sound = row(list, 1).findViewById(R.id.switch_button);
        sound.performClick();
        idle();
        // The recorder keeps values by setting id; each tap on the row-1 switch flips id 0200,
        // first to 0000 and then back to 0100.
        assertEquals("0000", recorder.getValue("0200"));
        sound.performClick();
        idle();
        assertEquals("0100", recorder.getValue("0200"));

        // Row 13 is the resolution option; tapping it opens the option screen with four choices,
        // with the third, the current one, marked.
        row(list, 13).performClick();
        BlueSettingSelectActivity select = (BlueSettingSelectActivity) FromStart.next(settings);
        assertEquals(app.getString(R.string.car_setting_name_resolution), text(select.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView options = rows(select, R.id.rv_blue_setting_select, 4);
        assertEquals(View.VISIBLE, row(options, 2).findViewById(R.id.tv_select).getVisibility());
        row(options, 3).findViewById(R.id.layout).performClick();
        idle();
        // Choosing the fourth option writes 0400 to id 0e00 on the recorder, moves the mark, and
        // updates the static settingItems entry.
        assertEquals("0400", recorder.getValue("0e00"));
        options = rows(select, R.id.rv_blue_setting_select, 4);
        assertEquals(View.VISIBLE, row(options, 3).findViewById(R.id.tv_select).getVisibility());
        assertEquals(View.GONE, row(options, 2).findViewById(R.id.tv_select).getVisibility());
        assertEquals(app.getString(R.string.car_setting_resolution_4kp30fps), BlueSettingActivity.settingItems.get(13).getValueName());
    }

    @Test
    public void framesChecksumsPayloadsAndTheSdCardSize() {
        // In each expected frame AA55 opens and BB66 closes, and the byte after the arguments is
        // their sum: 0a+02+00+01+00 gives 0d, and 12 alone gives 12.
        assertEquals("AA5505000a020001000d00BB66", BlueSettingUtils.buildInstruction("0a", "02", "00", "01", "00"));
        assertEquals("AA550100121200BB66", BlueSettingUtils.buildInstruction("12"));
        // Two zero arguments, or an argument such as 2 that is not two hex digits, yield only
        // AA55BB66.
        assertEquals("AA55BB66", BlueSettingUtils.buildInstruction("00", "00"));
        assertEquals("AA55BB66", BlueSettingUtils.buildInstruction("0a", "2"));
        // extractPayload ignores spaces and accepts upper case; the valid frame from the second
        // check with its last byte changed from 66 to 67 gives null.
        assertEquals("0e000400", BlueSettingUtils.extractPayload(" AA55 0500 07 0e00 0400 1900 BB66"));
        assertNull(BlueSettingUtils.extractPayload("aa550100121200bb67"));
        assertEquals("01", BlueSettingUtils.getStatusByte("aa5502000d010e00bb66"));
        // getStatusByte reads the lowercase frame but returns error for the same frame in upper
        // case.
        assertEquals("error", BlueSettingUtils.getStatusByte("AA5502000d010e00BB66"));
        assertEquals("9.54GB/28.61GB", BlueSettingUtils.parseSdCardSize("aa5509001280c3c901809698000000bb66").getValueName());
        // A frame with no size data gives 0GB/0GB rather than failing.
        assertEquals("0GB/0GB", BlueSettingUtils.parseSdCardSize("aa550100121200bb66").getValueName());
        // formatSize takes a size in KB: 500 stays 500.00KB, and 2048 divided by 1024 gives
        // 2.00MB.
        assertEquals("500.00KB", BlueSettingUtils.formatSize(500));
        assertEquals("2.00MB", BlueSettingUtils.formatSize(2048));
    }

    @Test
    public void settingIdsGiveNamesTypesAndOptionLabels() {
        List<BlueSettingItem> defaults = new ArrayList<>();
        // Three default frames are parsed into the list that matchDefaultSetting searches; the
        // first carries two value ids.
        for (String frame : new String[]{"aa55090008" + "0a00000000000100" + "1600bb66", "aa55090008" + "0b00000100000100" + "1800bb66", "aa55050008" + "0800ffff" + "0600bb66"}) {
            defaults.add(BlueSettingUtils.parseSettingItem(frame));
        }
        assertEquals(2, defaults.get(0).getValueIds().size());
        BlueSettingItem gsensor = BlueSettingUtils.matchDefaultSetting("aa55050007" + "0a000100" + "0000bb66", defaults);
        // A reply matching the first default comes back as item type 0 with its name and option
        // label.
        assertEquals(0, gsensor.getItemType());
        assertEquals(app.getString(R.string.car_setting_name_gsensor), gsensor.getName());
        assertEquals(app.getString(R.string.car_setting_gsensor_option_low), gsensor.getValueName());
        BlueSettingItem wifi = BlueSettingUtils.matchDefaultSetting("aa550900070c000100" + "0b000000" + "0000bb66", defaults);
        assertEquals(1, wifi.getItemType());
        assertEquals(app.getString(R.string.car_setting_option_off), wifi.getValueName());
        BlueSettingItem unknown = BlueSettingUtils.matchDefaultSetting("aa55050007" + "08000000" + "0000bb66", defaults);
        // A default with no known name gives type -1 and the value unknown.
        assertEquals(-1, unknown.getItemType());
        assertEquals("unknown", unknown.getValueName());
        // An id that no default has gives null.
        assertNull(BlueSettingUtils.matchDefaultSetting("aa55050007" + "0c000100" + "0000bb66", defaults));
    }
}
