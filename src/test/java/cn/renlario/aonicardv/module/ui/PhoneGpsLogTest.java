/*
 * Checks that allowing location on the first-run primer starts the phone's GPS log, and checks
 * what each fix writes. setUp clears the prefs and empties PathConfig.gpsDirectory. fix feeds one
 * GPS location to the LocationManager shadow and runs a second of the main looper so the fix is
 * handled. The test reads back today's file and decodes each line with Gson into the app's
 * Location bean.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.FileUtil;
import config.PathConfig;

/**
 * The phone GPS log: once the user allows location on the first-run primer, every fix is
 * appended (GCJ-02, km/h) to the day's file that the track screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneGpsLogTest {

    @Before
    public void firstRunAndNoLog() {
        FromStart.clearPrefs();
        File[] old = new File(PathConfig.gpsDirectory).listFiles();
        // listFiles gives null when the folder does not exist yet, and that case is treated as
        // empty.
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
    }

    static void fix(LocationManager manager, double lat, double lon, float speed, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setAccuracy(accuracy);
        // Wall-clock time and elapsed time are both set to now. The logged time then falls on
        // today's date, which the file name and the getCurrentTrackTime check rely on.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(l);
        // Idling one second of looper time lets the listener handle the fix and write its line
        // before the next fix is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void allowingLocationStartsTheDailyLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity primer = FromStart.launch();
        assertEquals(PermissionsActivity.class, primer.getClass());
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The GPS provider is enabled and both permissions are granted before OK is clicked, so
        // the primer finds location already allowed.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        primer.findViewById(R.id.tv_permission_ok).performClick();
        ShadowLooper.idleMainLooper();

        fix(manager, 31.2304, 121.4737, 10f, 5f);
        fix(manager, -33.8688, 151.2093, 0f, 30f);

        // The file is named after today's date in yyyy-MM-dd with the default locale, plus .txt.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        List<String> lines = FileUtil.readLines(PathConfig.gpsDirectory + "/" + day + ".txt");
        // There is one line per fix, in the order the fixes were sent.
        assertEquals(2, lines.size());
        cn.renlario.aonicardv.bean.Location shanghai = new Gson().fromJson(lines.get(0), cn.renlario.aonicardv.bean.Location.class);
        // Inside China the point is moved to GCJ-02 (a few hundred metres), outside it is kept.
        assertNotEquals(31.2304, shanghai.getLatitude(), 1e-5);
        assertEquals(31.2304, shanghai.getLatitude(), 0.01);
        assertEquals(121.4737, shanghai.getLongitude(), 0.01);
        // Speed goes in as 10 m/s and must come out as 36 km/h, since 10 × 3.6 = 36.
        assertEquals(36.0, shanghai.getSpeed(), 1e-3);
        assertEquals(5.0, shanghai.getAccuracy(), 1e-3);
        // The track time begins with today's date and a space, so a time of day follows.
        assertTrue(shanghai.getCurrentTrackTime().startsWith(day + " "));
        cn.renlario.aonicardv.bean.Location sydney = new Gson().fromJson(lines.get(1), cn.renlario.aonicardv.bean.Location.class);
        // The two-line count already shows that the Sydney fix, with zero speed and 30 m accuracy,
        // was logged too.
        assertEquals(-33.8688, sydney.getLatitude(), 1e-9);
        assertEquals(151.2093, sydney.getLongitude(), 1e-9);
    }
}
