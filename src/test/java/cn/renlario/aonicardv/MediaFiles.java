package cn.renlario.aonicardv;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.device.ShareHelper;
import app.download.FileDownloader;
import app.media.save.MediaSaver;
import cn.renlario.aonicardv.util.PrefsUtil;

/** Test support: small real media made with the machine's ffmpeg, and a signed-in user. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /**
     * A fresh start for a media test: no prefs but the first run done and a stored login (so the
     * splash routes to the main screen), no subscribers or singletons left by an earlier test,
     * empty download folders, and the external storage of this test's application placed where
     * the app's folder paths (fixed when their class was loaded) point.
     */
    public static void freshStart() {
        FromStart.clearPrefs();
        FromStart.firstRunDone();
        PrefsUtil.setString2("login_info", "{\"username\":\"user@example.com\",\"nickname\":\"user\"}");
        try {
            for (Class<?> type : new Class<?>[]{EventBus.class, ShareHelper.class, MediaSaver.class}) {
                Field field = type.getDeclaredField(type == EventBus.class ? "defaultInstance" : "instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        String root = FileDownloader.downloadDir;
        int app = root.indexOf("/Android/data/");
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(app >= 0 ? root.substring(0, app)
                : root.substring(0, root.length() - "/avaett/download".length())));
        for (String dir : new String[]{FileDownloader.recDir, FileDownloader.eventDir, FileDownloader.dcimDir}) {
            File[] files = new File(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
    }

    /** A 64x36 video of the given seconds at 5 fps, a key frame each second, with a sine sound track unless mute. */
    public static File video(String dir, String name, int seconds, boolean sound) {
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i",
                "testsrc=size=64x36:rate=5:duration=" + seconds));
        if (sound) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-c:v", "libx264", "-g", "5", "-pix_fmt", "yuv420p", "-shortest"));
        return run(dir, name, args);
    }

    /** A sine tone of the given seconds, AAC in the container its name gives. */
    public static File sound(String dir, String name, int seconds) {
        return run(dir, name, Arrays.asList("-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds, "-c:a", "aac"));
    }

    /** A one-colour 32x18 picture (jpg or png by the name). */
    public static File photo(String dir, String name) {
        return run(dir, name, Arrays.asList("-f", "lavfi", "-i", "color=c=red:s=32x18", "-frames:v", "1"));
    }

    /** The duration in seconds and whether an audio stream is there, read by ffprobe. */
    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration").trim());
    }

    public static boolean hasAudio(File file) {
        return !probe(file, "stream=codec_type", "-select_streams", "a").trim().isEmpty();
    }

    private static File run(String dir, String name, List<String> args) {
        File out = new File(dir, name);
        out.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
        command.addAll(args);
        command.add(out.getAbsolutePath());
        exec(command);
        return out;
    }

    private static String probe(File file, String entries, String... more) {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(more));
        command.addAll(Arrays.asList("-show_entries", entries, "-of", "csv=p=0", file.getAbsolutePath()));
        return exec(command);
    }

    private static String exec(List<String> command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroy();
            }
            assertEquals(output, 0, process.exitValue());
            return output;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
