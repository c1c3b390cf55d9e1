/*
 * Drives the main screen's centre menu and the plus screens behind it through Robolectric, using
 * media files that MediaFiles puts in the download folders before each launch. The menu helper
 * opens the ShareDialog, taps one entry and checks that the dialog closes. Each test then follows
 * the started intents screen by screen with FromStart.next, from picking a file through previewing
 * or trimming to the system share sheet. The video tests run a real re-encode on a worker thread,
 * so they poll with waitFor while idling the main looper, for at most a minute.
 */
package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.download.FileDownloader;
import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.MediaFiles;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.AddMusicToVideoActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.VideoShareActivity;
import cn.renlario.aonicardv.widget.RangeSeekBar;
import share.ShareDialog;

/** The main screen's centre menu and the screens behind it, on files in the download folders. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndEditTest {
    /**
     * Set by each test that launches the app, and read by menu, which always clicks on this
     * activity.
     */
    private Activity main;

    /**
     * Runs before every test, so each launch finds only the files that the test itself creates.
     */
    @Before
    public void setUp() {
        MediaFiles.freshStart();
    }

    /**
     * Returns the started intent without consuming it, so the caller can still take it with
     * FromStart.next; the loop in theCentreMenuOpensEachPlusScreen consumes it by hand so that the
     * next peek sees the next screen.
     */
    private Intent menu(int entry) {
        main.findViewById(R.id.iv_center_share).performClick();
        ShadowLooper.idleMainLooper();
        // The centre button is expected to show a ShareDialog, and that dialog is the latest one
        // only after the looper has idled.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareDialog && menu.isShowing());
        menu.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(menu.isShowing());
        return shadowOf(main).peekNextStartedActivity();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so without this
     * findViewHolderForAdapterPosition returns null; the 1080 by 1920 size is large enough to bind
     * every cell these tests use.
     */
    private static RecyclerView grid(Activity screen, int id) {
        RecyclerView grid = screen.findViewById(id);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 1200 times with a 50 ms sleep, about 60 s in all, idling the main looper after
     * each sleep so results posted by the worker thread get delivered; the final assert fails the
     * test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the system share sheet in the share popup and returns the stream it sends. */
    private static Uri shareSheet(Activity screen) {
        // The share popup is a PopupWindow rather than a Dialog, so it is found through the
        // application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_system).performClick();
        // The share goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT
        // and the file is that intent's EXTRA_STREAM.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Each entry id at index i must start the screen class at the same index;
     * getNextStartedActivity clears that intent so the following entry's peek is not stale.
     */
    @Test
    public void theCentreMenuOpensEachPlusScreen() {
        main = FromStart.launch();
        int[] entries = {R.id.tv_share_photo, R.id.tv_share_video, R.id.tv_share_track, R.id.tv_share_blue};
        Class<?>[] screens = {ChoosePhotoActivity.class, SelectVideoActivity.class, SelectTrackActivity.class, BlueActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), menu(entries[i]).getComponent().getClassName());
            shadowOf(main).getNextStartedActivity();
        }
    }

    /**
     * With two photos listed newest first, position 1 is the older one; its name digits shown as
     * yyyy-MM-dd HH:mm:ss give the expected title.
     */
    @Test
    public void aPickedPhotoIsPreviewedAndShared() {
        MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        File older = MediaFiles.photo(FileDownloader.dcimDir, "20240102070000.jpg");
        main = FromStart.launch();
        menu(R.id.tv_share_photo);
        Activity choose = FromStart.next(main);
        RecyclerView photos = grid(choose, R.id.rv_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        ShadowLooper.idleMainLooper();
        Activity preview = FromStart.next(choose);
        assertTrue(preview instanceof PreviewSharePhotoActivity);
        assertEquals("2024-01-02 07:00:00", text(preview, R.id.tv_title));

        click(preview, R.id.tv_photo_share);
        Uri stream = shareSheet(preview);
        // The photo goes out as a content URI from the app's FileProvider, so the check compares
        // only the path's tail with the file name.
        assertEquals("cn.renlario.aonicardv.avaett.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(older.getName()));
    }

    /**
     * The 20 s clip is trimmed to 5 s, gets a music track mixed in, and is then shared once the
     * network is up.
     */
    @Test
    public void aPickedVideoIsTrimmedGetsMusicAndIsShared() throws Exception {
        MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 20, true);
        main = FromStart.launch();
        menu(R.id.tv_share_video);
        Activity select = FromStart.next(main);
        RecyclerView videos = grid(select, R.id.rv_video);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video).performClick();
        ShadowLooper.idleMainLooper();
        Activity edit = FromStart.next(select);
        assertTrue(edit instanceof VideoEditActivity);
        assertEquals("00:20", text(edit, R.id.tv_duration));
        // a window of at most 15 s
        assertEquals("00:00 00:15 00:15", text(edit, R.id.txtCutStartTime) + " "
                + text(edit, R.id.txtCutCurTime) + " " + text(edit, R.id.txtCutEndTime));

        // the start thumb dragged to the end stops 5 s before the end thumb
        RangeSeekBar bar = (RangeSeekBar) ((ViewGroup) edit.findViewById(R.id.id_seekBarLayout)).getChildAt(0);
        // The bar is given 1000 by 150 px so that touch x maps onto the clip's time range; x 0
        // grabs the start thumb and x 1000 drags it to the far end.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 150);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1000, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1000, 50, 0));
        ShadowLooper.idleMainLooper();
        // The start thumb stops at 10 s, 5 s short of the 15 s end, so the current window shown is
        // 00:05.
        assertEquals("00:10 00:05 00:15", text(edit, R.id.txtCutStartTime) + " "
                + text(edit, R.id.txtCutCurTime) + " " + text(edit, R.id.txtCutEndTime));

        click(edit, R.id.tv_next);
        // The next button starts its work after a delay, so 800 ms of looper time pass before the
        // polling starts.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent next = shadowOf(edit).peekNextStartedActivity();
        assertEquals(AddMusicToVideoActivity.class.getName(), next.getComponent().getClassName());
        File trimmed = new File(next.getStringExtra("file_path"));
        // A tolerance of half a second allows for the re-encode landing the cut on a frame or
        // keyframe close to 5 s.
        assertEquals(5.0, MediaFiles.duration(trimmed), 0.5);

        Activity music = FromStart.next(edit);
        // Picks the first bundled music track; the share button then mixes it in and opens the
        // share screen.
        click(music, R.id.tv_music1);
        click(music, R.id.tv_share_video);
        waitFor(() -> shadowOf(music).peekNextStartedActivity() != null);
        Activity shareScreen = FromStart.next(music);
        assertTrue(shareScreen instanceof VideoShareActivity);
        File mixed = new File(shareScreen.getIntent().getStringExtra("file_path"));
        // The mixed output is written to the save folder, not next to the recorded clip.
        assertEquals(FileDownloader.saveDir, mixed.getParent());
        assertTrue(MediaFiles.hasAudio(mixed));
        assertEquals(5.0, MediaFiles.duration(mixed), 0.5);

        // without internet the share stops with a hint; with it the share popup sends the file
        ((EditText) shareScreen.findViewById(R.id.txtVideoUploadTitle)).setText("trip");
        // A title is typed before the share click, so the only thing left to stop the share is the
        // missing network.
        click(shareScreen, R.id.tv_right_text);
        assertEquals(shareScreen.getString(R.string.my_network_error), ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) shareScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Gives the active network INTERNET and VALIDATED capabilities, which is what the second
        // click's network check is then expected to accept.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(shareScreen, R.id.tv_right_text);
        Uri stream = shareSheet(shareScreen);
        assertTrue(stream.getPath().endsWith(mixed.getName()));
    }

    /**
     * Starts the editor directly with the clip's path as video_url, which skips the menu and the
     * picker.
     */
    @Test
    public void backDuringTheReEncodeStopsFfmpegAndStaysOnTheEditor() throws Exception {
        File clip = MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 20, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("video_url", clip.getPath());
        Activity edit = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        click(edit, R.id.tv_next);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // The re-encode shows a ProgressDialog while ffmpeg runs, and the back key is sent to that
        // dialog rather than to the activity.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The sleep and idle give a late completion time to start the next screen, so the null
        // check below proves the cancelled encode started nothing.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(edit).peekNextStartedActivity());
    }
}
