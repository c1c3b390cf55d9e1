/*
 * Drives the album tab of the main screen end to end under Robolectric. Real files are written
 * into the downloader's record, event and photo folders, and a media store provider is installed
 * before each test. Helpers open the main screen, switch album tabs and lay a grid out at
 * 1080x1920 so that its view holders exist. Other helpers click views in the fragment, the latest
 * popup or the latest dialog, and each click is followed by running the main looper so posted work
 * lands before the next assertion. Work that finishes on other threads, such as saving, is awaited
 * by polling.
 */
package cn.renlario.aonicardv.module.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.download.FileDownloader;
import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.MediaFiles;
import cn.renlario.aonicardv.MediaStoreProvider;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/** The album tab of the main screen, on files put in the app's download folders. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {
    /**
     * Kept so tests can read which file names reached the gallery's "video" and "images"
     * collections.
     */
    private MediaStoreProvider mediaStore;
    private Activity main;
    /**
     * Both are set by openAlbum and stay null until it runs.
     */
    private AlbumFragment album;

    /**
     * Runs before every test. It resets the media files and installs a new provider, so the
     * gallery names checked later come only from that test.
     */
    @Before
    public void setUp() {
        MediaFiles.freshStart();
        mediaStore = MediaStoreProvider.install();
    }

    /**
     * The first screen must be MainActivity. The assertion message carries the activity's string,
     * so a different screen shows up by name. Idling after the tab click lets the fragment
     * transaction commit before fragment() searches the manager.
     */
    private void openAlbum() {
        main = FromStart.launch();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        main.findViewById(R.id.tab_album).performClick();
        ShadowLooper.idleMainLooper();
        album = fragment(AlbumFragment.class);
    }

    /**
     * Returns the first fragment of the type in the activity's support fragment manager. Throws an
     * AssertionError that names the type if there is none.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Selects an album tab (0 video, 1 urgent, 2 photo) and returns its grid, laid out. */
    private RecyclerView page(int tab, int gridId) {
        ((TabLayout) album.getView().findViewById(R.id.tl_album)).getTabAt(tab).select();
        // Idling lets the selected tab show its page before its grid is looked up by id.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(gridId);
        // An exact measure and layout make the RecyclerView bind holders. Without them
        // findViewHolderForAdapterPosition returns null and item() fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * The holder is null for a position that was not laid out, so this throws a
     * NullPointerException then.
     */
    private static View item(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void click(int id) {
        album.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Uses the popup window the application showed last, such as the action bar of selection mode
     * or the share sheet.
     */
    private void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the positive button of the AlertDialog shown last.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tries at most 600 rounds of 50 ms, about 30 s. It idles the looper each round so that
     * results posted from background threads reach the main thread, then asserts once more.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void browseListsEachTabNewestFirstInDateSectionsOrTheEmptyHint() {
        // Three clips dated by their names, two of them on Jan 2, and one photo.
        MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        MediaFiles.video(FileDownloader.recDir, "20240102123000.mp4", 1, true);
        MediaFiles.video(FileDownloader.recDir, "20240102090000.mp4", 1, true);
        MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        openAlbum();

        RecyclerView videos = page(0, R.id.rv_video);
        assertEquals(3, videos.getAdapter().getItemCount());
        // Newest first: 12:30 on Jan 2 is at position 0 and 08:00 on Jan 1 is last at position 2.
        // The time is shown with a leading space.
        assertEquals(" 12:30:00", text(item(videos, 0, R.id.tv_time)));
        assertEquals(" 08:00:00", text(item(videos, 2, R.id.tv_time)));
        // Three clips on two days make two date sections.
        assertEquals(2, fragment(VideoFragment.class).albumItems.size());

        page(1, R.id.rv_urgent);
        // No file was written to the event folder, so the urgent page shows its empty view.
        View empty = fragment(UrgentFragment.class).getView().findViewById(R.id.layout_no_data_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        RecyclerView photos = page(2, R.id.rv_photo);
        assertEquals(1, photos.getAdapter().getItemCount());
        assertEquals(" 10:15:00", text(item(photos, 0, R.id.tv_time)));
    }

    @Test
    public void selectedVideosAreDeletedWithTheirTracksAndTheSectionsRebuilt() throws Exception {
        File kept = MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        File a = MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        File b = MediaFiles.video(FileDownloader.recDir, "20240102090000.mp4", 1, true);
        // The track shares the clip's base name with a .map extension. Deleting the clip must
        // remove it too.
        File track = new File(FileDownloader.recDir, "20240101080000.map");
        assertTrue(track.createNewFile());
        // Two urgent clips on different days, so that each forms its own section.
        File newer = MediaFiles.video(FileDownloader.eventDir, "20240105111111.mp4", 1, true);
        File older = MediaFiles.video(FileDownloader.eventDir, "20240104111111.mp4", 1, true);
        openAlbum();
        TextView title = album.getView().findViewById(R.id.tv_title);

        // one urgent video: the other one stays, in its own date section
        RecyclerView urgent = page(1, R.id.rv_urgent);
        UrgentFragment urgentPage = fragment(UrgentFragment.class);
        assertEquals(2, urgentPage.albumItems.size());
        // The right text enters selection mode, and the title then reads the selected label plus
        // the count, starting at 0.
        click(R.id.tv_right_text);
        assertEquals(main.getString(R.string.selected) + 0, title.getText().toString());
        // Position 0 is the newest urgent clip, the Jan 5 one.
        item(urgent, 0, R.id.iv_video).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.selected) + 1, title.getText().toString());
        // Delete is offered in the popup and only happens after the dialog is confirmed.
        clickInPopup(R.id.rl_delete);
        confirm();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, urgent.getAdapter().getItemCount());
        // The sections are rebuilt from the remaining clip, so two become one.
        assertEquals(1, urgentPage.albumItems.size());

        // all normal videos
        RecyclerView videos = page(0, R.id.rv_video);
        click(R.id.tv_right_text);
        // The left control selects every item on this page, here the two normal videos.
        click(R.id.tv_left);
        assertEquals(main.getString(R.string.selected) + 2, title.getText().toString());
        clickInPopup(R.id.rl_delete);
        confirm();
        // The clip's .map goes with it. The photo is on another tab and is not selected.
        assertFalse(a.exists() || b.exists() || track.exists());
        assertTrue(kept.exists());
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Once the deletion ends, the title falls back to the album name, so selection mode has
        // ended.
        assertEquals(main.getString(R.string.album), title.getText().toString());
    }

    @Test
    public void saveCopiesPhotosAndVideosIntoTheGalleryOnce() throws Exception {
        MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        openAlbum();
        page(0, R.id.rv_video);
        // Two rounds of the same save. The name check after the loop shows the second round adds
        // no duplicate entry.
        for (int round = 0; round < 2; round++) {
            click(R.id.tv_right_text);
            click(R.id.tv_left);
            // The toast is cleared each round, so waitFor can only match the toast of this round.
            ShadowToast.reset();
            clickInPopup(R.id.rl_save);
            waitFor(() -> main.getString(R.string.video_saved).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(Arrays.asList("20240101080000.mp4"), mediaStore.names("video"));
        // The source stays in place, so saving copies the file.
        assertTrue(new File(FileDownloader.recDir, "20240101080000.mp4").exists());

        page(2, R.id.rv_photo);
        for (int round = 0; round < 2; round++) {
            click(R.id.tv_right_text);
            click(R.id.tv_left);
            ShadowToast.reset();
            clickInPopup(R.id.rl_save);
            waitFor(() -> main.getString(R.string.photo_saved).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(Arrays.asList("20240103101500.jpg"), mediaStore.names("images"));
    }

    @Test
    public void shareOfOnePhotoOpensTheSystemSheetAndOfOneVideoTheEditor() {
        File photo = MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        MediaFiles.photo(FileDownloader.dcimDir, "20240103101600.jpg");
        File video = MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        openAlbum();

        page(0, R.id.rv_video);
        click(R.id.tv_right_text);
        click(R.id.tv_left);
        clickInPopup(R.id.rl_share);
        // Sharing a single video opens the editor screen rather than a share sheet.
        assertEquals(VideoEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView photos = page(2, R.id.rv_photo);
        click(R.id.tv_right_text);
        // Position 1 is the older photo, 10:15, because 10:16 is listed first.
        item(photos, 1, R.id.iv_photo).performClick();
        ShadowLooper.idleMainLooper();
        clickInPopup(R.id.rl_share);
        // The system option in the share popup sends a chooser that wraps the send intent.
        clickInPopup(R.id.tv_share_system);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through the app's file provider authority, and the URI path ends with
        // the file's name.
        assertEquals("cn.renlario.aonicardv.avaett.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(photo.getName()));
    }

    private static void clickIn(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void photoViewerSavesSharesAndDeletesUntilItCloses() throws Exception {
        MediaFiles.photo(FileDownloader.dcimDir, "20240103101500.jpg");
        File older = MediaFiles.photo(FileDownloader.dcimDir, "20240102070000.jpg");
        openAlbum();
        // Position 1 is the older photo, 07:00, because 10:15 is listed first.
        item(page(2, R.id.rv_photo), 1, R.id.iv_photo).performClick();
        Activity viewer = FromStart.next(main);
        assertTrue(viewer instanceof BigImageActivity);
        assertEquals("2024-01-02 07:00:00", text(viewer.findViewById(R.id.tv_title)));
        // The right text shows the photo's place out of the total, here the second of two.
        assertEquals("2/2", text(viewer.findViewById(R.id.tv_right_text)));

        clickIn(viewer, R.id.rl_save);
        waitFor(() -> viewer.getString(R.string.photo_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The viewer saves only the photo it shows.
        assertEquals(Arrays.asList(older.getName()), mediaStore.names("images"));

        clickIn(viewer, R.id.rl_share);
        clickInPopup(R.id.tv_share_system);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith(older.getName()));

        clickIn(viewer, R.id.rl_delete);
        confirm();
        assertFalse(older.exists());
        // After a delete the viewer sets result code 200.
        assertEquals(200, shadowOf(viewer).getResultCode());
        // After a delete the viewer moves on to the remaining photo and recounts.
        assertEquals("1/1", text(viewer.findViewById(R.id.tv_right_text)));
        assertEquals("2024-01-03 10:15:00", text(viewer.findViewById(R.id.tv_title)));
        clickIn(viewer, R.id.rl_delete);
        confirm();
        // Deleting the last photo finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void thePlayerAsksMediaPlayerOnlyWhatItsStateAllows() throws Exception {
        File clip = MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        // The shadow player gets a 1000 ms clip with no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // as on a phone, a call that the player's state does not allow throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        openAlbum();
        item(page(0, R.id.rv_video), 0, R.id.iv_video).performClick();
        MediaPlayerVideoView video = FromStart.next(main).findViewById(R.id.player);
        // it starts on its own, 100 ms after its track is drawn
        assertTrue(RecorderLink.idleUntil(video::isPlaying));
        // stopped, as when the clip ends: play starts it again
        video.stopPlayback();
        // After stopPlayback, start has to prepare the player again before it plays.
        video.start();
        waitFor(video::isPlaying);
        // paused while it loads: it stays paused once loaded
        video.releasePlayer();
        video.start();
        video.pause();
        // Idling lets the load complete, so the assertion sees the state after loading.
        ShadowLooper.idleMainLooper();
        assertFalse(video.isPlaying());
        // closed while it loads; a volume set once closed is no call to a player
        video.releasePlayer();
        video.start();
        video.releasePlayer();
        // The test has no assertion here. It passes when no call in these steps is refused by the
        // ASSERT behaviour set above.
        video.setVolume(0f);
    }

    @Test
    public void aClipThatFfmpegCannotRemuxIsNotSaidToBeSaved() throws Exception {
        File clip = new File(FileDownloader.recDir, "20240101080000.mp4");
        assertTrue(clip.getParentFile().mkdirs() || clip.getParentFile().isDirectory());
        // The bytes are text, not a video, so the remux has nothing valid to work on.
        java.nio.file.Files.write(clip.toPath(), "not a video".getBytes());
        openAlbum();
        item(page(0, R.id.rv_video), 0, R.id.iv_video).performClick();
        Activity player = FromStart.next(main);
        clickIn(player, R.id.rl_save);
        // The player keeps its progress dialog in a private field, which is read by reflection.
        // Its dismissal marks the end of the save attempt.
        android.app.Dialog saving = org.robolectric.util.ReflectionHelpers.getField(player, "saveDialog");
        waitFor(() -> shadowOf(saving).hasBeenDismissed());
        assertFalse(player.getString(R.string.video_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mediaStore.names("video").isEmpty());
    }

    @Test
    public void videoPlayersShowTheClipSwitchTheSpeedUnitSaveAndDelete() throws Exception {
        File clip = MediaFiles.video(FileDownloader.recDir, "20240101080000.mp4", 1, true);
        File track = new File(FileDownloader.recDir, "20240101080000.map");
        assertTrue(track.createNewFile());
        MediaFiles.video(FileDownloader.eventDir, "20240105111111.mp4", 1, true);
        openAlbum();
        item(page(0, R.id.rv_video), 0, R.id.iv_video).performClick();
        Activity player = FromStart.next(main);
        assertTrue(player instanceof PlayVideoOfMediaPlayerActivity);
        assertEquals("2024-01-01 08:00:00", text(player.findViewById(R.id.tv_title)));
        assertEquals("1/1", text(player.findViewById(R.id.tv_right_text)));

        // The unit starts at 0, so one click switches it to 1. The label then ends with miles per
        // hour and the preference holds 1.
        PrefsUtil.setInt2("speed_uint", 0);
        clickIn(player, R.id.tv_speed);
        assertTrue(text(player.findViewById(R.id.tv_speed)).endsWith(player.getString(R.string.mile_hour)));
        assertEquals(1, PrefsUtil.getInt2("speed_uint", 0));

        clickIn(player, R.id.rl_save);
        waitFor(() -> player.getString(R.string.video_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(clip.getName()), mediaStore.names("video"));

        clickIn(player, R.id.rl_delete);
        confirm();
        // Deleting in the player removes the clip together with its .map.
        assertFalse(clip.exists() || track.exists());
        assertTrue(player.isFinishing());

        item(page(1, R.id.rv_urgent), 0, R.id.iv_video).performClick();
        Activity urgent = FromStart.next(main);
        // Urgent clips open a different player activity from the one used for normal clips.
        assertTrue(urgent instanceof PlayVideoActivity);
        assertEquals("2024-01-05 11:11:11", text(urgent.findViewById(R.id.tv_title)));
    }
}
