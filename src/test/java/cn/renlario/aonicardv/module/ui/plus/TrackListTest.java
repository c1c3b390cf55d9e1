/*
 * Tests the saved-track list opened from the centre menu, and the track detail it leads to,
 * against track images written by TrackStorage and per-day GPS logs written directly. setUp logs
 * in, empties the track and GPS folders, saves three tracks out of date order and writes a log for
 * two of the days. The helpers open the list through the main screen's menu, send taps and swipes
 * through the row's parent so the list's touch handling sees them, and fetch the detail screen's
 * map through getMapAsync. Every test relies on the clean folders that setUp makes, and afterwards
 * the default EventBus is dropped.
 */
package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.ui.my.Account;
import cn.renlario.aonicardv.module.ui.recorder.NewTrackDetailActivity;
import cn.renlario.aonicardv.util.PrefsUtil;
import config.PathConfig;
import storage.TrackStorage;

/**
 * The saved tracks from the centre menu: newest first under month headers; a tap shows the track
 * drawn from the phone's GPS log with its figures; a swipe deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    /**
     * Parses the same start strings that label each track, so each image name and each saved start
     * time are epoch milliseconds in the default time zone.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * The tracks are saved out of order (the last one added sits between the other two in time),
     * so the list can only come out newest first if it sorts them itself.
     */
    @Before
    public void loggedInWithThreeTracks() throws Exception {
        FromStart.clearPrefs();
        FromStart.firstRunDone();
        PrefsUtil.setString2("login_info", "{\"nickname\":\"driver\"}");
        for (String dir : new String[]{TrackStorage.trackDir, PathConfig.gpsDirectory}) {
            File[] old = new File(dir).listFiles();
            for (File f : old == null ? new File[0] : old) {
                f.delete();
            }
            new File(dir).mkdirs();
        }
        track("2026-11-30 08:00:00", "05:00", 2.36f, 28.3f);
        track("2026-12-05 18:30:15", "02:00", 0.5f, 15f);
        track("2026-12-02 09:00:00", "10:00", 1f, 6f);
        // One JSON Location per line; for the newest track (start 18:30:15, duration 02:00) the
        // six points are chosen so that only two of them pass the filter the detail screen
        // applies.
        log("2026-12-05",
                point("2026-12-05 18:30:10", 31.20, 121.40, 30, 5),
                point("2026-12-05 18:30:20", 31.21, 121.41, 30, 5),
                point("2026-12-05 18:30:25", 31.50, 121.70, 0, 5),
                point("2026-12-05 18:30:30", 31.60, 121.80, 30, 20),
                point("2026-12-05 18:30:40", 31.22, 121.42, 40, 3),
                point("2026-12-05 18:33:00", 31.90, 121.90, 40, 3));
        // The other day's log holds one point with speed 0, which the test for standing still
        // expects to see as a lone marker with no line.
        log("2026-12-02", point("2026-12-02 09:00:05", 30.10, 120.10, 0, 5));
    }

    @After
    public void forgetScreens() {
        // The detail screens stay registered (and the track event sticky) on the static bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Writes three bytes so that the image file exists under the track folder, named by its start
     * time, then records the summary with that image path.
     */
    private static void track(String start, String duration, float km, float kmh) throws Exception {
        long t = TIME.parse(start).getTime();
        String image = TrackStorage.trackDir + "/" + t + ".jpg";
        try (Writer w = new FileWriter(image)) {
            w.write("jpg");
        }
        TrackStorage.saveTrack(image, new TrackInfoBean(t, duration, km, kmh, image));
    }

    /**
     * The arguments go in the order (empty string, latitude, longitude, speed in km/h, time,
     * accuracy) that the detail screen reads back from the log.
     */
    private static String point(String time, double lat, double lon, double kmh, float accuracy) {
        return new Gson().toJson(new Location("", lat, lon, kmh, time, accuracy));
    }

    /**
     * Each day's log is named by its date with a .txt extension inside the GPS folder.
     */
    private static void log(String day, String... lines) throws Exception {
        try (Writer w = new FileWriter(PathConfig.gpsDirectory + "/" + day + ".txt")) {
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first x is ACTION_DOWN, the last is ACTION_UP and any in between are MOVE, 10 ms apart;
     * two equal xs make a tap and three falling xs make a right-to-left swipe. y is moved into the
     * parent's coordinates by adding the row's top.
     */
    private static void touch(View view, float... xs) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10L * i, action, xs[i], y + view.getTop(), 0);
            ((View) view.getParent()).dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling delivers whatever the gesture posted, such as starting the detail screen or
        // showing the row's popup menu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-element array carries the map out of the callback, because a lambda can only write to
     * an effectively final local; idling the looper delivers the callback before the return.
     */
    private static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) ((ViewGroup) activity.findViewById(R.id.rl_map_track)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Follows the user path: the centre button, then the track entry of the latest dialog, then an
     * idle so the list can load and lay out its rows.
     */
    private SelectTrackActivity openList() {
        Activity main = FromStart.launch();
        main.findViewById(R.id.iv_center_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_track).performClick();
        SelectTrackActivity list = (SelectTrackActivity) FromStart.next(main);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Rows are expected as newest, then the other same-month track, then the older month; only the
     * first row of each month shows its year.month header.
     */
    @Test
    public void listIsNewestFirstWithMonthHeaders() {
        SelectTrackActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rv_track);
        assertEquals(3, rows.getChildCount());
        String[][] expected = {{"2026.12", "18:30:15", "0.5", "02:00"}, {null, "09:00:00", "1.0", "10:00"},
                {"2026.11", "08:00:00", "2.4", "05:00"}};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            TextView header = row.findViewById(R.id.tv_year_month);
            assertEquals(expected[i][0] != null, header.getVisibility() == View.VISIBLE);
            if (expected[i][0] != null) {
                assertEquals(expected[i][0], header.getText().toString());
            }
            assertEquals(expected[i][1], text(row, R.id.tv_departure_hms));
            // The mileage is shown with one decimal, so 2.36 km appears as 2.4 and 1 km as 1.0.
            assertEquals(expected[i][2], text(row, R.id.tv_mileage));
            assertEquals(expected[i][3], text(row, R.id.tv_duration));
        }
        // tv_day holds the day of the month, so the newest row begins with its two-digit day.
        assertTrue(text(rows.getChildAt(0), R.id.tv_day).startsWith("05"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void tapShowsTheLoggedTrackWithItsFiguresAndShares() {
        SelectTrackActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rv_track);
        View first = rows.getChildAt(0);
        // A DOWN and an UP at the row's centre make a tap, which opens the detail for the newest
        // track.
        touch(first, first.getWidth() / 2f, first.getWidth() / 2f);
        NewTrackDetailActivity detail = (NewTrackDetailActivity) FromStart.next(list);
        GoogleMap map = map(detail);
        // The track is drawn after the log has been read, so the test polls until a polyline
        // appears.
        Account.await(() -> !map.getPolylines().isEmpty());
        // Only the moving, accurate points inside [start, start + duration) are drawn.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(31.21, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(121.42, map.getPolylines().get(0).getPoints().get(1).longitude, 1e-9);
        assertEquals(2, map.getMarkers().size());
        assertEquals(R.mipmap.google_start, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.mipmap.google_end, map.getMarkers().get(1).getIcon().getResourceId());
        View root = detail.getWindow().getDecorView();
        assertEquals("0.5", text(root, R.id.tv_mileage));
        assertEquals("15.0", text(root, R.id.tv_average_speed));
        assertEquals(detail.getString(R.string.km_hour), text(root, R.id.tv_speed_unit));
        assertEquals("2026.12.05", text(root, R.id.tv_departure_ymd));
        assertEquals("18:30:15", text(root, R.id.tv_departure_hms));
        assertEquals("00:02:00", text(root, R.id.tv_duration));
        // Once the share popup is showing, the share button is disabled so that it cannot open a
        // second popup.
        detail.findViewById(R.id.tv_right_image).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        assertTrue(share.isShowing());
        assertFalse(detail.findViewById(R.id.tv_right_image).isEnabled());
    }

    /**
     * speed_uint set to 1 makes the screens show miles; the second row is the track with the
     * one-point log.
     */
    @Test
    public void standingStillShowsOneMarkerAndMilesWhenChosen() {
        PrefsUtil.getPrefs().edit().putInt("speed_uint", 1).commit();
        SelectTrackActivity list = openList();
        View second = ((RecyclerView) list.findViewById(R.id.rv_track)).getChildAt(1);
        touch(second, second.getWidth() / 2f, second.getWidth() / 2f);
        NewTrackDetailActivity detail = (NewTrackDetailActivity) FromStart.next(list);
        GoogleMap map = map(detail);
        Account.await(() -> !map.getMarkers().isEmpty());
        Marker only = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(R.mipmap.icon_gcoding, only.getIcon().getResourceId());
        assertEquals(30.10, only.getPosition().latitude, 1e-9);
        View root = detail.getWindow().getDecorView();
        // The saved 6 km/h shown in miles is 6 × 0.62 = 3.72, printed as 3.7.
        assertEquals("3.7", text(root, R.id.tv_average_speed));
        assertEquals(detail.getString(R.string.mile_hour), text(root, R.id.tv_speed_unit));
    }

    /**
     * The swipe goes from 10 px inside the right edge to 10 px from the left and opens the row's
     * popup menu, whose first child is the delete action.
     */
    @Test
    public void swipeDeleteRemovesTheTrack() {
        SelectTrackActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rv_track);
        View first = rows.getChildAt(0);
        float w = first.getWidth();
        touch(first, w - 10, w / 2, 10);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
        assertEquals("09:00:00", text(rows.getChildAt(0), R.id.tv_departure_hms));
        // Deleting the track leaves two files in the track folder, one for each track still
        // listed.
        assertEquals(2, new File(TrackStorage.trackDir).listFiles().length);
    }

    /**
     * Two of the three images are removed before the list opens, so the list shows a single row,
     * and deleting that row empties it.
     */
    @Test
    public void swipingAwayTheLastTrackEmptiesTheList() {
        File[] images = new File(TrackStorage.trackDir).listFiles();
        images[0].delete();
        images[1].delete();
        SelectTrackActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rv_track);
        View only = rows.getChildAt(0);
        touch(only, only.getWidth() - 10, only.getWidth() / 2f, 10);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no tracks left the empty view comes back and the adapter reports zero items.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
