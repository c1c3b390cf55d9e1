/*
 * Checks the map beside the album's player and photo viewer. Each test writes its files, opens a
 * tab through the main screen and taps an item to start the next activity. It then takes the
 * MapView that is the first child of the map container and polls until polylines or markers
 * appear. A clip's track comes from a .map file beside it. A photo's place comes from a per-day
 * JSON log in the GPS folder: at 10:15:00 the marker takes the 10:15:20 entry (20 s away) and not
 * the 10:14:00 one (60 s away).
 */
package cn.renlario.aonicardv.module.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.FileDownloader;
import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.MediaFiles;
import cn.renlario.aonicardv.MediaStoreProvider;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.Location;
import config.PathConfig;

/** The track beside the album's player and photo viewer: the clip's .map file, or the phone's log at the photo's time. */
@RunWith(RobolectricTestRunner.class)
public class TrackPlaybackTest {
    private Activity main;

    @Before
    public void setUp() {
        MediaFiles.freshStart();
        MediaStoreProvider.install();
    }

    /**
     * Repeats the album test's steps inline. If no AlbumFragment is found, album stays null and
     * the tab selection throws. The grid is measured and laid out at 1080x1920 so that view
     * holders exist.
     */
    private RecyclerView openTab(int tab, int gridId) {
        main = FromStart.launch();
        main.findViewById(R.id.tab_album).performClick();
        ShadowLooper.idleMainLooper();
        AlbumFragment album = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment) {
                album = (AlbumFragment) f;
            }
        }
        ((TabLayout) album.getView().findViewById(R.id.tl_album)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(gridId);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Tries at most 600 rounds of 20 ms, about 12 s, idling the looper each round, and fails with
     * "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    /**
     * The callback result is put in a one-slot array because a lambda can only capture effectively
     * final locals. Idling runs the callback, and without it the method would return null.
     */
    private static GoogleMap map(Activity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) ((ViewGroup) screen.findViewById(R.id.rl_map_container)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /**
     * Creates the parent folders and writes each line ending with a newline, closing the writer
     * through try-with-resources.
     */
    private static void write(String path, String... lines) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (Writer w = new FileWriter(path)) {
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
    }

    @Test
    public void theClipsMapFileIsDrawnAndTheCarFollowsThePlayback() throws Exception {
        MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        // One $G line per second of the clip. The assertions below read the first line's 48.1000
        // as latitude and its 20.5 as speed.
        write(FileDownloader.recDir + "/20240101080000.map",
                "$G,010124,080000,48.1000,N,11.5000,E,20.5,0,0,0",
                "$G,010124,080001,48.1010,N,11.5010,E,25.0,0,0,0",
                "$G,010124,080002,48.1020,N,11.5020,E,30.0,0,0,0");
        RecyclerView videos = openTab(0, R.id.rv_video);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video).performClick();
        Activity player = FromStart.next(main);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_map_container).getVisibility());
        GoogleMap map = map(player);
        waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // Each of the three lines gives one point of the polyline.
        assertEquals(3, points.size());
        assertEquals(48.1, points.get(0).latitude, 1e-12);
        TextView speed = player.findViewById(R.id.tv_speed);
        // Playback starts 100 ms after the track is drawn; then the car is placed once a second.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The speed is shown with two decimals: 20.5 becomes "20.50 ".
        waitFor(() -> speed.getText().toString().startsWith("20.50 "));
        assertEquals(View.VISIBLE, speed.getVisibility());
        // The camera is centred on the car at the first point.
        assertEquals(points.get(0).latitude, map.getCameraPosition().target.latitude, 1e-12);
    }

    @Test
    public void aPhotoTakenOnALoggedDriveIsMarkedWhereItWasTaken() throws Exception {
        MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        // Two photos on different days. Position 1 in the grid is the older one, taken at 10:15:00
        // on Jan 3.
        MediaFiles.photo(FileDownloader.dcimDir, "20240104090000.jpg");
        Gson gson = new Gson();
        // The log file is named after the day, so only the Jan 3 photo has entries to match.
        write(PathConfig.gpsDirectory + "/2024-01-03.txt",
                gson.toJson(new Location("", 48.20, 11.60, 0, "2024-01-03 10:14:00", 5)),
                gson.toJson(new Location("", 48.21, 11.61, 40, "2024-01-03 10:15:20", 5)));
        RecyclerView photos = openTab(2, R.id.rv_photo);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        Activity viewer = FromStart.next(main);
        assertEquals("2024-01-03 10:15:00", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rl_map_container).getVisibility());
        GoogleMap map = map(viewer);
        waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(48.21, map.getMarkers().get(0).getPosition().latitude, 1e-12);
        // The marker uses the app's location icon resource.
        assertEquals(R.mipmap.icon_gcoding, map.getMarkers().get(0).getIcon().getResourceId());
    }
}
