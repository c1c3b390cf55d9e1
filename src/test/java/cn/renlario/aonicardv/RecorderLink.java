package cn.renlario.aonicardv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.StartActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;
import cn.renlario.aonicardv.util.PrefsUtil;
import car.settings.SettingsManager;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NativeCarControl;
import dashcam.Dashcam;

/**
 * Test support: the stand-in dashcam on 127.0.0.1 and the phone on its Wi-Fi. The phone's address
 * is 192.168.42.100 (a recorder network of cydera.IpPrefixes); nothing is sent to that network:
 * the settings recorder.host / recorder.port.N (cn.renlario.httpcontrolutil.RecorderAddress) point
 * the recorder at the stand-in.
 */
public final class RecorderLink {
    public static final String PHONE_IP = "192.168.42.100";
    private static ActivityController<MainActivity> main;

    private RecorderLink() {
    }

    /** Forgets the last link (heartbeat, device info, settings, app statics) and starts a new stand-in dashcam. */
    public static Dashcam start() {
        NativeCarControl.StopHeart();
        CarControl.IsConnected.set(false);
        CarControl.DeviceInfo.reset();
        MyApplication.recorderIp = null;
        MyApplication.ipPrefix = null;
        MyApplication.cacheDownloadPath = null;
        MyApplication.lastCacheDownloadPath = null;
        MyApplication.wifiPassword = null;
        ReflectionHelpers.setStaticField(RecorderFragment.class, "lastClickTime", 0L);
        SettingsManager.getInstance().getSettings().clear();
        try {
            Dashcam dashcam = new Dashcam().start();
            System.setProperty("recorder.host", "127.0.0.1");
            System.setProperty("recorder.port.80", String.valueOf(dashcam.commandPort()));
            System.setProperty("recorder.port.3333", String.valueOf(dashcam.heartbeatPort()));
            System.setProperty("recorder.port.9999", String.valueOf(dashcam.dataPort()));
            return dashcam;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the heartbeat and the dashcam, and drops the screens this test left registered on the EventBus. */
    public static void stop(Dashcam dashcam) {
        NativeCarControl.StopHeart();
        CarControl.IsConnected.set(false);
        if (dashcam != null) {
            dashcam.stop();
        }
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof Fragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** The first-run screens passed and a user signed in: the app starts on the main screen (home tab). */
    public static MainActivity home() {
        FromStart.clearPrefs();
        FromStart.firstRunDone();
        PrefsUtil.setString2("login_info", "{\"username\":\"driver\",\"nickname\":\"driver\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** The user comes back to the main screen from a screen opened over it (pause, stop, restart, resume). */
    public static void returnHome() {
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone joins the Wi-Fi {@code ssid} at {@code ip} (as seen from {@code screen} and the app); the system's connectivity broadcast follows. */
    public static void joinWifi(Context screen, String ssid, String ip) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(info).setSSID("\"" + ssid + "\"");
        for (Context context : new Context[]{screen, RuntimeEnvironment.getApplication()}) {
            shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until {@code done}, for at most ~30 s of real time. Its clock moves 10 ms a
     * step, each step at least 10 ms of real time, so the app's own timeouts (the connect chain's 20 s
     * poll) never run out before the device, on real threads, has had that much time to answer.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Taps "connect recorder" on the home tab and waits for the connect chain to open RecorderActivity; returns its intent. */
    public static Intent connect(MainActivity main) {
        main.findViewById(cn.renlario.aonicardv.avaett.R.id.tv_enter_recorder).performClick();
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(RecorderActivity.class.getName()));
        return opened[0];
    }
}
