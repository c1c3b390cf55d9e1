package tools;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads the metadata of one local video file; release() when done.
 */
public class MediaInfoReader {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Throws IllegalArgumentException when the file cannot be opened.
     */
    public MediaInfoReader(String path) {
        retriever.setDataSource(path);
    }

    /**
     * Duration in milliseconds, as text; null when the file does not say.
     */
    public String getDuration() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException ignored) {
            // nothing is left to free
        }
    }
}
