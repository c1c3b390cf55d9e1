/*
 * Exercises GoogleMapTrackOption against a Robolectric GoogleMap: live drawing from fixes, drawing
 * and replaying recorder .map files, and looking up logged tracks. It also checks the GCJ-02 and
 * duration helpers. The @Before method gives each test a fresh map and track object. Input files
 * are written into the application cache directory through file(). Assertions index the map's
 * markers and polylines by position, so they depend on the order in which the track code adds
 * them.
 */
package cn.renlario.aonicardv.module.map.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.module.ui.my.Account;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.TimeUtil;
import config.PathConfig;

/** The track rules: point filter, bearing, distance, the recorder's .map lines, GCJ-02, durations. */
@RunWith(RobolectricTestRunner.class)
public class TrackOptionTest {
    private GoogleMap map;
    private GoogleMapTrackOption track;
    private File dir;

    @Before
    public void map() {
        // getMapAsync hands the map to a callback, and idling the main looper delivers it; map is
        // set only after the idle.
        GoogleMap[] ready = new GoogleMap[1];
        new MapView(RuntimeEnvironment.getApplication()).getMapAsync(m -> ready[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        map = ready[0];
        track = new GoogleMapTrackOption(map, null);
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }


    private String file(String name, String... lines) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (Writer w = new FileWriter(f)) {
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
        return f.getPath();
    }

    private static Location fix(double lat, double lon, double kmh, float accuracy) {
        return new Location("", lat, lon, kmh, "", accuracy);
    }

    /**
     * The most recently added marker; after stopRealTimeTrackDraw it is the one expected to carry
     * the end icon.
     */
    private Marker car() {
        return map.getMarkers().get(map.getMarkers().size() - 1);
    }

    @Test
    public void liveTrackKeepsMovingAccuratePointsTurnsTheCarAndMeasuresTheDistance() {
        track.startRealTimeTrackDraw();
        track.updateRealTimeTrackDraw(fix(31.00, 121.00, 0, 50));
        track.updateRealTimeTrackDraw(fix(31.01, 121.00, 36, 5));
        // From 31.00 to 31.01 at the same longitude is due north, so the car's rotation is 0.
        assertEquals(0f, map.getMarkers().get(0).getRotation(), 1e-3);
        // The fixes differ in speed (0 or 36) and accuracy (5, 15, 15.5, 50). Only three are
        // expected to be kept, the last being 31.02, which pins the filter's limits.
        track.updateRealTimeTrackDraw(fix(31.50, 121.50, 0, 5));
        track.updateRealTimeTrackDraw(fix(31.60, 121.60, 36, 15.5f));
        track.updateRealTimeTrackDraw(fix(31.02, 121.01, 36, 15));
        List<Location> kept = track.getLocationList();
        assertEquals(3, kept.size());
        assertEquals(31.02, kept.get(2).getLatitude(), 1e-9);
        // The car (first marker) faces the last segment; the start marker sits at the first fix.
        assertEquals(-45f, map.getMarkers().get(0).getRotation(), 1e-3);
        assertEquals(R.mipmap.google_start, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(new LatLng(31.02, 121.01).latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(2.5764f, track.getTrackDistance(), 1e-3);

        track.stopRealTimeTrackDraw();
        assertEquals(R.mipmap.google_end, car().getIcon().getResourceId());
        int lines = map.getPolylines().size();
        // After stop, a new fix must add no polyline, yet the car still turns: from 31.02 to 31.01
        // at the same longitude is due south, 180 degrees.
        track.updateRealTimeTrackDraw(fix(31.01, 121.01, 36, 5));
        assertEquals(lines, map.getPolylines().size());
        assertEquals(180f, map.getMarkers().get(0).getRotation(), 1e-3);

        track.clearTrackAndLocation();
        assertEquals(0f, track.getTrackDistance(), 0f);
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void recorderMapLinesAreParsedFilteredAndFollowedByThePlayback() throws Exception {
        // The file name and the $G date 051226, read as day, month and year, both give 2026-12-05.
        // The header line and the all-zero line carry no fix.
        String path = file("REC/20261205183010.map",
                "$GPS,header",
                "$G,051226,183009,0,0,0,0,0.0,0,0,0",
                "$G,051226,183010,31.2000,N,121.4000,E,30.5,0,0,0",
                "$G,051226,183011,31.2010,N,121.4010,E,31.0,0,0,0",
                "$G,051226,183012,33.5000,N,121.4020,E,32.0,0,0,0",
                "$G,051226,183013,31.2020,N,121.4020,E,0,0,0,0",
                "$G,051226,183014, 31.2030 ,N, 121.4030,E,33.0,0,0,0");
        track.drawTrackOfMap(path);
        Account.await(() -> !map.getPolylines().isEmpty());
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // The three points are 31.2000, 31.2010 and the space-padded 31.2030, which must parse
        // after trimming. The 33.5 jump and the zero-speed 31.2020 line are expected to be
        // dropped.
        assertEquals(3, points.size());
        double[] gcj = CoordinateTransform.wgs84ToGcj02(31.2030, 121.4030);
        assertEquals(gcj[0], points.get(2).latitude, 1e-12);
        assertEquals(gcj[1], points.get(2).longitude, 1e-12);
        // The point must have moved by more than 1e-4, so the polyline is in shifted coordinates,
        // not raw ones.
        assertNotEquals(31.2030, gcj[0], 1e-4);

        // Parsed in the default time zone to match the $G time 18:30:11. 400 ms later the car
        // should sit on the second point and report that line's speed of 31.0.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2026-12-05 18:30:11").getTime();
        track.playbackCarMoveTrack(at + 400);
        assertEquals(points.get(1).latitude, car().getPosition().latitude, 1e-12);
        assertEquals(31.0, track.getCurrentPlaybackCarSpeed(), 1e-9);
        track.playbackCarMoveTrack(at + 60000);
        assertEquals(points.get(1).latitude, car().getPosition().latitude, 1e-12);
    }

    @Test
    public void southAndWestSignsComeBeforeTheChinaOffsetAndNoFixMeansNoTrack() throws Exception {
        String path = file("south.map",
                "$G,010126,120000,31.2000,S,121.4000,E,10,0,0,0",
                "$G,010126,120001,31.2010,S,121.4010,E,10,0,0,0");
        track.drawTrackOfMap(path);
        Account.await(() -> !map.getPolylines().isEmpty());
        // A southern latitude keeps its sign and is not shifted, because -31.2 lies outside the
        // area that GCJ-02 moves.
        assertEquals(-31.2000, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-12);
        assertEquals(121.4000, map.getPolylines().get(0).getPoints().get(0).longitude, 1e-12);

        String west = file("west.map", "$G,010126,120000,40.7000,N,74.0000,W,0,0,0,0");
        // A single fix draws a marker with the icon_gcoding image at the western longitude -74.0.
        track.drawTrackOfMap(west);
        Account.await(() -> !map.getMarkers().isEmpty());
        assertEquals(R.mipmap.icon_gcoding, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(-74.0, map.getMarkers().get(0).getPosition().longitude, 1e-12);

        assertFalse(track.hasMovingTrackInLocalFile(file("none.map", "$G,010126,120000,0,0,0,0,0,0,0,0")));
        assertTrue(track.hasMovingTrackInLocalFile(west));
    }

    @Test
    public void gcj02MovesOnlyPointsInsideChina() {
        double[] beijing = CoordinateTransform.wgs84ToGcj02(39.915, 116.404);
        // Beijing moves about 0.0014 degrees north and 0.0062 east; Paris comes back exactly
        // unchanged (delta 0).
        assertEquals(39.91640428, beijing[0], 1e-6);
        assertEquals(116.41024450, beijing[1], 1e-6);
        double[] paris = CoordinateTransform.wgs84ToGcj02(48.8566, 2.3522);
        assertEquals(48.8566, paris[0], 0);
        assertEquals(2.3522, paris[1], 0);
    }

    @Test
    public void aLoggedTrackIsFoundWithinAMinuteOfTheTimeOnThatDayOnly() throws Exception {
        new File(PathConfig.gpsDirectory).mkdirs();
        Gson gson = new Gson();
        // Logged tracks are one file per day, named yyyy-MM-dd.txt under PathConfig.gpsDirectory,
        // with one JSON Location per line.
        try (Writer w = new FileWriter(PathConfig.gpsDirectory + "/2026-12-06.txt")) {
            w.write(gson.toJson(new Location("", 30.0, 120.0, 0, "2026-12-06 10:00:00", 5)) + "\n");
            w.write(gson.toJson(new Location("", 30.1, 120.1, 0, "2026-12-06 10:00:30", 5)) + "\n");
        }
        // 10:00:20 lies between the two fixes and is found. 10:01:00 is not found, though it is
        // only 30 s after the second fix. No file is written for the next day.
        assertTrue(track.hasTrackData("2026-12-06 10:00:20"));
        assertFalse(track.hasTrackData("2026-12-06 10:01:00"));
        assertFalse(track.hasTrackData("2026-12-07 10:00:00"));
    }

    @Test
    public void durationsAreWrittenAndReadBack() {
        // 125000 ms is 2 min 5 s; 3725000 ms is 1 h 2 min 5 s, which uses the three-field form.
        assertEquals("02:05", TimeUtil.formatDuration(125000L));
        assertEquals("01:02:05", TimeUtil.formatDuration(3725000L));
        // The first argument is added to the parsed value: 1000 + 125000 = 126000.
        assertEquals(1000 + 125000L, (long) TimeUtil.parseDuration(1000, "02:05"));
        assertEquals(3725000L, (long) TimeUtil.parseDuration(0, "01:02:05"));
    }
}
