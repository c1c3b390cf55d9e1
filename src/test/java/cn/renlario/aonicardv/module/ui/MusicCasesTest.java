/*
 * Runs the add-music screen on a generated clip and checks each saved output's bytes, audio track
 * and length. setUp resets the media files, installs a media-store provider and writes a clip
 * under the app's files dir. open starts the screen on that clip. save presses the title-bar
 * action, waits for the saved toast and returns the only file in FileDownloader.saveDir. Because
 * save expects exactly one file there, a test deletes each output before its next save.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.download.FileDownloader;
import cn.renlario.aonicardv.MediaFiles;
import cn.renlario.aonicardv.MediaStoreProvider;
import cn.renlario.aonicardv.avaett.R;

/** The four outputs of the add-music screen: copy, mute, mix, and music over the mute video. */
@RunWith(RobolectricTestRunner.class)
public class MusicCasesTest {
    /**
     * Folder for the generated clip and tune, under the app's files dir.
     */
    private final String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/edit";
    private File clip;

    @Before
    public void setUp() {
        MediaFiles.freshStart();
        MediaStoreProvider.install();
        // The duration checks below treat this clip as 3 seconds long.
        clip = MediaFiles.video(dir, "out.mp4", 3, true);
    }

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMusicToVideoActivity.class)
                .putExtra("file_path", clip.getPath()).putExtra("thumb_path", clip.getPath());
        return Robolectric.buildActivity(AddMusicToVideoActivity.class, intent).setup().get();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Saves from the title bar and returns the one new file of the save folder. */
    private static File save(Activity screen) throws InterruptedException {
        ShadowToast.reset();
        click(screen, R.id.tv_right_text);
        String saved = screen.getString(R.string.video_saved);
        // Polls up to 600 times with 50 ms sleeps, about 30 s in all, idling the main looper each
        // time. This lets the toast that is posted when saving ends appear.
        for (int i = 0; i < 600 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        File[] files = new File(FileDownloader.saveDir).listFiles();
        // Exactly one file must be present, which requires the previous output to have been
        // deleted.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void originalSoundIsACopyAndSoundOffStripsIt() throws Exception {
        File copy = save(open());
        // Files.mismatch returns -1 only when both files have the same bytes. So with the sound on
        // and no music chosen, the save is a plain copy.
        assertEquals(-1, Files.mismatch(copy.toPath(), clip.toPath()));
        copy.delete();

        Activity screen = open();
        click(screen, R.id.tv_sound_switch);
        File mute = save(screen);
        assertFalse(MediaFiles.hasAudio(mute));
        // Stripping the sound must keep the clip's length within 0.3 s.
        assertEquals(3.0, MediaFiles.duration(mute), 0.3);
    }

    @Test
    public void aPickedTuneIsMixedInAndABundledTrackReplacesTheSoundUpToTheShorter() throws Exception {
        File tune = MediaFiles.sound(dir, "tune.m4a", 1);
        ContentValues row = new ContentValues();
        // The tune is registered with its file path in the DATA column, so the screen can resolve
        // the picked URI to a file.
        row.put(MediaStore.MediaColumns.DATA, tune.getPath());
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        Activity screen = open();
        click(screen, R.id.tv_custom_music);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult answers the GET_CONTENT request as if the user had picked the tune.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        File mixed = save(screen);
        assertTrue(MediaFiles.hasAudio(mixed));
        // Mixing a 1 s tune into the 3 s clip keeps the video's length.
        assertEquals(3.0, MediaFiles.duration(mixed), 0.3);
        mixed.delete();

        screen = open();
        // The bundled track is chosen and then the original sound is switched off, so the track
        // replaces the sound.
        click(screen, R.id.tv_music1);
        click(screen, R.id.tv_sound_switch);
        File merged = save(screen);
        assertTrue(MediaFiles.hasAudio(merged));
        // R.raw.affect lasts about 2 s: the output ends soon after it, before the 3 s video
        double seconds = MediaFiles.duration(merged);
        assertTrue(String.valueOf(seconds), seconds > 2.0 && seconds < 2.9);
    }
}
