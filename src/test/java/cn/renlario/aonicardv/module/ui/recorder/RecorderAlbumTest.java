/*
 * Exercises the recorder's album, opened from the live view's album button, against a Dashcam
 * served over RecorderLink that holds a front and a rear clip, their .THM and .map files and a
 * photo. Thumbnails and downloads go to folders that persist between tests, so they are wiped
 * before and after each one. The helpers reach into the album through reflection: its edit popup,
 * and the adapter's list so that a clip's row can be found by path. The tests cover listing, paged
 * delete, download, playback, the photo viewer and the clip's drawn track.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.download.FileDownloader;
import app.storage.MediaFileStore;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import dashcam.Dashcam;

/** The recorder's album, from the live view's album button, against the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
public class RecorderAlbumTest {
    /**
     * Paths as the recorder reports them, used both as list keys and as the keys for thumbnails
     * and downloads.
     */
    private static final String F_CLIP = "/tmp/SD0/REC/2024_0101_120000_F.MP4";
    private static final String R_CLIP = "/tmp/SD0/REC/2024_0101_120000_R.MP4";
    private Dashcam dashcam;

    @Before
    public void startDashcam() {
        forgetFiles();
        // Sticky events left on the default bus by an earlier test would otherwise reach the new
        // album screen.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        dashcam = RecorderLink.start();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopDashcam() {
        RecorderLink.stop(dashcam);
        forgetFiles();
    }

    /** Thumbnails and downloads are kept in folders that outlive one test. */
    private static void forgetFiles() {
        // Files are deleted in reverse path order, so each child goes before its folder, because a
        // folder can only be deleted once it is empty.
        for (String dir : new String[]{MediaFileStore.cardvCacheDir, FileDownloader.downloadDir}) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(dir).toPath())) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (java.io.IOException e) {
                // nothing there yet
            }
        }
    }

    @Test
    public void videoTabListsTheClipsWithThumbnails() {
        RecyclerView grid = videoGrid(openAlbum());
        // The two items are the front and the rear clip of the one recording.
        assertEquals(2, grid.getAdapter().getItemCount());
        // the thumbnail is saved with the recorder's header (resolution, time) kept as EXIF
        assertTrue(RecorderLink.idleUntil(() -> MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(F_CLIP)) != null));
        assertTrue(MediaFileStore.thumbnailPath(F_CLIP), MediaFileStore.thumbnailPath(F_CLIP).endsWith("/SN0001/REC/2024_0101_120000_F_thumb.JPG_"));
        // Rebinding after the thumbnail info has been written lets the cell show the resolution
        // read from it, which ends in P.
        grid.getAdapter().notifyDataSetChanged();
        View cell = RecorderScreens.row(grid, position(grid, F_CLIP));
        assertTrue(((TextView) cell.findViewById(R.id.tv_resolution)).getText().toString().endsWith("P"));
    }

    @Test
    public void selectedClipsAreDeletedInPagesOfTheChip() throws Exception {
        // Selecting the MSTAR chip makes the album send delete commands in pages of three paths.
        dashcam.chip = "MSTAR";
        for (int i = 1; i <= 3; i++) {
            // Three copies of the front clip make five clips in all; the first four rows are then
            // selected.
            Files.copy(new File(dashcam.sd, "REC/2024_0101_120000_F.MP4").toPath(), new File(dashcam.sd, "REC/2024_0102_12000" + i + "_F.MP4").toPath());
        }
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = videoGrid(album);
        assertEquals(5, grid.getAdapter().getItemCount());
        // tv_right_text switches the album into edit mode, in which tapping a clip selects it
        // rather than playing it; the idleUntil with a true condition just runs one idle pass.
        album.findViewById(R.id.tv_right_text).performClick();
        RecorderLink.idleUntil(() -> true);
        for (int i = 0; i < 4; i++) {
            RecorderScreens.row(grid, i).findViewById(R.id.iv_video).performClick();
        }
        editPop(album, R.id.rl_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(RecorderLink.idleUntil(() -> grid.getAdapter().getItemCount() == 1));
        List<Integer> pages = new ArrayList<>();
        for (String line : dashcam.received) {
            if (line.startsWith("11 normal ")) {
                // Each delete line reads "11 normal " followed by comma-separated paths, so the
                // count of paths after the first 10 characters is that page's size: 4 clips give
                // pages of 3 and 1.
                pages.add(line.substring(10).split(",").length);
            }
        }
        assertEquals("[3, 1]", pages.toString());
        assertEquals(1, new File(dashcam.sd, "REC").list((dir, name) -> name.endsWith(".MP4")).length);
        assertEquals(album.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The album is left while its delete is still waiting for the recorder's reply.
     */
    @Test
    public void aDeleteThatEndsAfterTheAlbumIsLeftEndsQuietly() {
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = videoGrid(album);
        File thumbnail = new File(MediaFileStore.thumbnailPath(F_CLIP));
        assertTrue(RecorderLink.idleUntil(thumbnail::isFile));
        album.findViewById(R.id.tv_right_text).performClick();
        RecorderLink.idleUntil(() -> true);
        RecorderScreens.row(grid, position(grid, F_CLIP)).findViewById(R.id.iv_video).performClick();
        editPop(album, R.id.rl_delete).performClick();
        // Delays the recorder's answer to command 11, so the reply arrives only after the album
        // has been left.
        dashcam.slow.put(11, 1000L);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(RecorderLink.idleUntil(() -> dashcam.received.stream().anyMatch(command -> command.startsWith("11 "))));
        RecorderScreens.leave(album);
        // the recorder's reply still arrives: its page's thumbnail goes, and nothing throws
        assertTrue(RecorderLink.idleUntil(() -> !thumbnail.exists()));
    }

    /**
     * The front files are renamed one second later, so their names no longer match the rear clip's
     * time exactly.
     */
    @Test
    public void downloadSavesTheClipAndTheFrontCamerasTrackForARearClip() throws Exception {
        // the front camera started a second later: its track still pairs with the rear clip
        for (String ext : new String[]{".MP4", ".THM", ".map"}) {
            Files.move(new File(dashcam.sd, "REC/2024_0101_120000_F" + ext).toPath(), new File(dashcam.sd, "REC/2024_0101_120001_F" + ext).toPath());
        }
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = videoGrid(album);
        album.findViewById(R.id.tv_right_text).performClick();
        RecorderLink.idleUntil(() -> true);
        RecorderScreens.row(grid, position(grid, R_CLIP)).findViewById(R.id.iv_video).performClick();
        editPop(album, R.id.rl_download).performClick();
        // The rear clip's download target and its track target are both worked out by
        // FileDownloader from the same remote path.
        File clip = new File(FileDownloader.getInstance().buildFilePath(1, R_CLIP));
        File track = new File(FileDownloader.getInstance().buildMapFilePath(1, R_CLIP));
        File rear = new File(dashcam.sd, "REC/2024_0101_120000_R.MP4");
        File frontTrack = new File(dashcam.sd, "REC/2024_0101_120001_F.map");
        assertTrue(RecorderLink.idleUntil(() -> clip.length() == rear.length() && track.length() == frontTrack.length()));
        // The saved track has the same bytes as the front camera's .map, which shows that the
        // pairing tolerates the one-second gap.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(frontTrack.toPath()), Files.readAllBytes(track.toPath())));
    }

    @Test
    public void aPhotoOpensFullSizeAndAClipPlaysFromTheRecorder() {
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = videoGrid(album);
        // Outside edit mode a tap on the clip opens the player, which streams the file while
        // online.
        Activity player = RecorderScreens.open(album, RecorderScreens.row(grid, position(grid, F_CLIP)).findViewById(R.id.iv_video), RecorderPlayVideoActivity.class);
        Object video = ReflectionHelpers.callInstanceMethod(player.findViewById(R.id.player), "getCurrentPlayer");
        assertTrue(RecorderLink.idleUntil(() -> ReflectionHelpers.getField(video, "url") != null));
        // online: the recorder's file through the video cache proxy
        String url = ReflectionHelpers.getField(video, "url");
        // The URL is decoded first, because the proxy URL carries the recorder's full HTTP
        // address, port and path within it.
        assertTrue(url, java.net.URLDecoder.decode(url).endsWith("/http://127.0.0.1:" + dashcam.httpPort() + F_CLIP));
        player.finish();

        ((com.google.android.material.tabs.TabLayout) album.findViewById(R.id.tl_album)).getTabAt(2).select();
        RecyclerView photos = album.findViewById(R.id.rv_photo);
        assertTrue(RecorderLink.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1));
        Activity big = RecorderScreens.open(album, RecorderScreens.row(photos, 0).findViewById(R.id.iv_photo), RecorderBigImageActivity.class);
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_right_text)).getText().toString());
    }

    @Test
    public void offlineAPhotoWithoutThumbnailIsDownloadedWithoutTheLastPhotosDetails() throws Exception {
        // With onlinePlay set to 0 the album works offline, so a photo is downloaded before it is
        // shown.
        dashcam.onlinePlay = 0;
        String shown = "/tmp/SD0/DCIM/2024_0101_121000_F.JPG";
        String next = "/tmp/SD0/DCIM/2024_0101_121100_F.JPG";
        // no .THM beside it: the recorder has no thumbnail to give
        Files.copy(new File(dashcam.sd, "DCIM/2024_0101_121000_F.JPG").toPath(), new File(dashcam.sd, "DCIM/2024_0101_121100_F.JPG").toPath());
        RecorderAlbumActivity album = openAlbum();
        ((com.google.android.material.tabs.TabLayout) album.findViewById(R.id.tl_album)).getTabAt(2).select();
        RecyclerView photos = album.findViewById(R.id.rv_photo);
        assertTrue(RecorderLink.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2
                && new File(MediaFileStore.thumbnailPath(shown)).isFile()));
        List<PhotoBean> listed = ReflectionHelpers.getField(photos.getAdapter(), "photos");
        // The order of the two photos is not fixed, so the row is found from the adapter's list.
        int at = shown.equals(listed.get(0).getPath()) ? 0 : 1;
        RecorderBigImageActivity big = (RecorderBigImageActivity) RecorderScreens.open(album, RecorderScreens.row(photos, at).findViewById(R.id.iv_photo), RecorderBigImageActivity.class);
        // offline, the shown photo is fetched first, with its details
        File first = new File(FileDownloader.getInstance().buildFilePath(0, shown));
        assertTrue(RecorderLink.idleUntil(() -> MediaFileStore.readMediaInfo(first.getPath()) != null));
        List<PhotoBean> strip = ReflectionHelpers.getField(big, "photoList");
        PhotoBean other = strip.get(next.equals(strip.get(0).getPath()) ? 0 : 1);
        // Selects the other photo in the viewer's strip, which starts its download.
        big.onItemClick(strip.indexOf(other));
        assertTrue(RecorderLink.idleUntil(() -> other.getDownloadStatus() == 3));
        // The second photo's file has no media info, so the details of the photo shown first were
        // not written into it.
        assertNull(MediaFileStore.readMediaInfo(FileDownloader.getInstance().buildFilePath(0, next)));
    }

    @Test
    public void theClipsTrackIsFetchedFromTheRecorderAndDrawnBesideThePlayer() throws Exception {
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = videoGrid(album);
        assertTrue(RecorderLink.idleUntil(() -> MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(F_CLIP)) != null));
        Activity player = RecorderScreens.open(album, RecorderScreens.row(grid, position(grid, F_CLIP)).findViewById(R.id.iv_video), RecorderPlayVideoActivity.class);
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.MapView) ((android.view.ViewGroup) player.findViewById(R.id.rl_map_container)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        // The player fetches the clip's .map from the recorder and draws it, so the test waits for
        // a polyline.
        assertTrue(RecorderLink.idleUntil(() -> map[0] != null && !map[0].getPolylines().isEmpty()));
        // the recorder's .map is kept in the cache, beside the thumbnails, not with the downloads
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(dashcam.sd, "REC/2024_0101_120000_F.map").toPath()),
                Files.readAllBytes(new File(MediaFileStore.buildTargetPath(1, F_CLIP)).toPath())));
        // Two points are drawn, with the first marker on the line's start and the second marker
        // using the end icon.
        assertEquals(2, map[0].getPolylines().get(0).getPoints().size());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_map_container).getVisibility());
        // start and end are marked
        assertEquals(map[0].getPolylines().get(0).getPoints().get(0), map[0].getMarkers().get(0).getPosition());
        assertEquals(R.mipmap.google_end, map[0].getMarkers().get(1).getIcon().getResourceId());
    }

    /**
     * Opens the album from the live view and waits until the video list has at least one clip, so
     * callers can use the grid right away.
     */
    private RecorderAlbumActivity openAlbum() {
        RecorderAlbumActivity album = (RecorderAlbumActivity) RecorderScreens.fromLiveView(dashcam, R.id.ll_recorder_album, RecorderAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rv_video);
        assertTrue(RecorderLink.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        return album;
    }

    private static RecyclerView videoGrid(Activity album) {
        return album.findViewById(R.id.rv_video);
    }

    /**
     * The edit popup is only reachable through the album's editPopWindow field, and the action
     * views sit in its content view.
     */
    private static View editPop(Activity album, int id) {
        android.widget.PopupWindow pop = ReflectionHelpers.getField(album, "editPopWindow");
        return pop.getContentView().findViewById(id);
    }

    /**
     * Looks the path up in the adapter's videoList so a test can reach a clip's row whatever the
     * sort order; a path that is not listed fails the test.
     */
    private static int position(RecyclerView grid, String path) {
        List<VideoBean> videos = ReflectionHelpers.getField(grid.getAdapter(), "videoList");
        for (int i = 0; i < videos.size(); i++) {
            if (path.equals(videos.get(i).getPath())) {
                return i;
            }
        }
        throw new AssertionError(path + " not listed");
    }
}
