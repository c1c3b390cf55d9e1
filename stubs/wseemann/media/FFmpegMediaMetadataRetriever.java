// Host stand-in for FFmpegMediaMetadataRetriever (com.github.wseemann:FFmpegMediaMetadataRetriever).
// The served AAR holds only Android .so files, which cannot load on the JVM host, and the app builds
// one of these for every scanned file. This replacement asks the machine's `ffprobe` / `ffmpeg`
// programs (Debian package ffmpeg) for the same metadata and frames.
package wseemann.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Metadata (width, height, creation date, duration in ms) and frames of a local media file.
 */
public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_VIDEO_WIDTH = "video_width";
    public static final String METADATA_KEY_VIDEO_HEIGHT = "video_height";
    public static final String METADATA_KEY_DATE = "date";
    public static final String METADATA_KEY_DURATION = "duration";

    private final Map<String, String> metadata = new HashMap<>();
    private String path;

    /**
     * Reads the file's metadata; throws IllegalArgumentException if ffprobe cannot read it.
     */
    public void setDataSource(String path) throws IllegalArgumentException {
        metadata.clear();
        this.path = path;
        String out;
        try {
            out = new String(run("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration:format_tags=creation_time",
                    "-of", "default=noprint_wrappers=1", path), "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        for (String line : out.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if ("width".equals(key)) {
                metadata.put(METADATA_KEY_VIDEO_WIDTH, value);
            } else if ("height".equals(key)) {
                metadata.put(METADATA_KEY_VIDEO_HEIGHT, value);
            } else if ("duration".equals(key) && !"N/A".equals(value)) {
                metadata.put(METADATA_KEY_DURATION, String.valueOf((long) (Double.parseDouble(value) * 1000)));
            } else if ("TAG:creation_time".equals(key)) {
                metadata.put(METADATA_KEY_DATE, value);
            }
        }
    }

    /**
     * The value for one of the METADATA_KEY_* names, or null when the file has none.
     */
    public String extractMetadata(String key) {
        return metadata.get(key);
    }

    /**
     * The frame at timeUs (µs), or null when none can be decoded. The option is accepted for
     * compatibility; ffmpeg seeks to the nearest frame.
     */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        if (path == null) {
            return null;
        }
        try {
            byte[] png = run("ffmpeg", "-nostdin", "-v", "error", "-ss", String.valueOf(timeUs / 1_000_000.0),
                    "-i", path, "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
            return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (Exception e) {
            return null;
        }
    }

    public void release() {
        metadata.clear();
        path = null;
    }

    private static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out;
        try (InputStream in = process.getInputStream()) {
            out = in.readAllBytes();
        }
        if (process.waitFor() != 0) {
            throw new IllegalStateException(command[0] + " failed");
        }
        return out;
    }
}
