/*
 * Records a drive on the recorder's live screen from simulated phone GPS fixes, after launching
 * with the privacy flag cleared so the permissions primer shows before the main screen. setUp
 * grants location on the primer, joins the recorder's Wi-Fi through RecorderLink, opens
 * RecorderActivity and waits until both its map and its trackOption exist. Each fix goes to the
 * location shadow, and the helper then advances both looper time and wall time. Stopping the
 * recording either drops a drive that is too short or saves an image and a summary in the track
 * folder and offers the detail screen.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.PermissionsActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.util.TimeUtil;
import cn.renlario.aonicardv.util.TrackInfoUtils;
import dashcam.Dashcam;
import storage.TrackStorage;

/**
 * A drive recorded live on the recorder screen from the phone's GPS (allowed on the first-run
 * primer): the first fix starts the track, stop saves its snapshot and summary and offers the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackTest {
    /**
     * The recorder that RecorderLink starts for each test and stops after it.
     */
    private Dashcam dashcam;
    private RecorderActivity screen;
    private LocationManager gps;
    private GoogleMap map;

    /**
     * The Butterknife debouncing flag is switched on so that a second click right after a first is
     * dropped, which is why the traffic test waits before clicking again.
     */
    @Before
    public void liveViewWithPhoneGps() {
        dashcam = RecorderLink.start();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        File[] old = new File(TrackStorage.trackDir).listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        FromStart.clearPrefs();
        FromStart.firstRunDone();
        // Clearing is_load_privacy makes the launch show the permissions primer first; the
        // location permissions are granted before its OK button is tapped.
        PrefsUtil.getPrefs().edit().remove("is_load_privacy").commit();
        PrefsUtil.setString2("login_info", "{\"username\":\"driver\",\"nickname\":\"driver\"}");
        Application app = RuntimeEnvironment.getApplication();
        gps = app.getSystemService(LocationManager.class);
        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity primer = FromStart.launch();
        assertEquals(PermissionsActivity.class, primer.getClass());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        primer.findViewById(R.id.tv_permission_ok).performClick();
        MainActivity main = (MainActivity) FromStart.next(primer);
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        Intent live = RecorderLink.connect(main);
        screen = Robolectric.buildActivity(RecorderActivity.class, live).setup().get();
        GoogleMap[] ready = new GoogleMap[1];
        ((MapView) ((ViewGroup) screen.findViewById(R.id.rl_map_container)).getChildAt(0)).getMapAsync(m -> ready[0] = m);
        // The test needs the map and also trackOption, which holds the recorded points, before it
        // can send any fix.
        assertTrue(RecorderLink.idleUntil(() -> ready[0] != null && screen.trackOption != null));
        map = ready[0];
    }

    @After
    public void stop() {
        RecorderLink.stop(dashcam);
    }

    /** A fix near Munich (outside China, so kept as is), then one second passes (the screen's clocks are real). */
    private String fix(double lat, float metresPerSecond, float accuracy) {
        // Longitude stays at 11.0, so the distance between two fixes comes only from their
        // latitude difference.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(11.0);
        l.setSpeed(metresPerSecond);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(l);
        // The speed label is read after 200 ms of looper time, then the rest of the second runs
        // and 250 ms of real time pass as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String speed = ((TextView) screen.findViewById(R.id.tv_speed)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        sleep(250);
        return speed;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Four fixes survive out of six, each 0.005° of latitude, about 0.556 km, from the one before,
     * for about 1.668 km in all.
     */
    @Test
    public void aDriveIsRecordedSavedAndOfferedForViewing() {
        // 10 m/s × 3.6 gives 36.00 km/h; the first fix also centres the camera on itself at zoom
        // 16.
        assertEquals("36.00 " + screen.getString(R.string.km_hour), fix(48.000, 10f, 5f));
        assertEquals(48.000, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        fix(48.005, 10f, 5f);
        // A fix with speed 0 and the next one with 40 m accuracy are both left out, so the points
        // kept are at 48.000, 48.005, 48.010 and 48.015.
        fix(48.006, 0f, 5f);
        fix(48.010, 10f, 40f);
        fix(48.010, 10f, 5f);
        PrefsUtil.getPrefs().edit().putInt("speed_uint", 1).commit();
        // With miles selected the same 36 km/h is shown as 36 × 0.62 = 22.32 mph.
        assertEquals("22.32 " + screen.getString(R.string.mile_hour), fix(48.015, 10f, 5f));
        assertEquals(4, screen.trackOption.getLocationList().size());

        // Stopping the recording saves the track and then shows an alert offering to open it, so
        // the test waits for that dialog.
        screen.findViewById(R.id.tv_track_record).performClick();
        assertTrue(RecorderLink.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(R.mipmap.google_end, map.getMarkers().get(map.getMarkers().size() - 1).getIcon().getResourceId());
        List<TrackInfoBean> saved = TrackInfoUtils.listTrackInfos(TrackStorage.trackDir);
        assertEquals(1, saved.size());
        TrackInfoBean track = saved.get(0);
        assertTrue(new File(track.getTrackImagePath()).length() > 0);
        assertEquals(1.6679f, track.getMileage(), 1e-3);
        // Average speed is mileage over whole seconds times 3600, with the duration measured
        // between the screen's own start and stop times.
        int seconds = (int) ((screen.trackStopTime - screen.trackStartTime) / 1000);
        assertEquals(screen.trackStartTime, track.getStartRecordTime());
        assertEquals(TimeUtil.formatDuration(seconds * 1000L), track.getDuration());
        assertEquals(track.getMileage() / seconds * 3600f, track.getAverageSpeed(), 1e-3);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the detail screen, which shows the mileage with one decimal.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewTrackDetailActivity detail = (NewTrackDetailActivity) FromStart.next(screen);
        assertNotNull(detail);
        String km = String.format("%.1f", track.getMileage());
        assertEquals(km, ((TextView) detail.findViewById(R.id.tv_mileage)).getText().toString());
    }

    /**
     * Two fixes 0.0005° apart, about 56 m, are too short to keep, so stopping shows a hint and
     * saves nothing.
     */
    @Test
    public void aShortDriveIsDroppedAndTrafficToggles() {
        fix(48.000, 10f, 5f);
        fix(48.0005, 10f, 5f);
        screen.findViewById(R.id.tv_track_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(screen.getString(R.string.tip_record_distance_short), ShadowToast.getTextOfLatestToast());
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(0, TrackInfoUtils.listTrackInfos(TrackStorage.trackDir).size());

        // Traffic starts on by default; turning it off also stores false under
        // is_open_real_time_traffic.
        assertTrue(map.isTrafficEnabled());
        screen.findViewById(R.id.tv_real_time_traffic).performClick();
        assertFalse(map.isTrafficEnabled());
        assertFalse(PrefsUtil.getBoolean2("is_open_real_time_traffic", true));
        // Waiting past the debounce window lets the second toggle click through.
        sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_real_time_traffic).performClick();
        assertTrue(map.isTrafficEnabled());

        // After the camera is moved away, the locate button brings it back to the last fix at zoom
        // 16.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(0, 0), 3)));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_location_map).performClick();
        assertEquals(48.0005, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
    }
}
