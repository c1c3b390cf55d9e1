package tools;

import android.media.MediaMetadataRetriever;

import wseemann.media.FFmpegMediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads the metadata of one local video file; release() when done.
 */
public class MediaInfoReader {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private final String path;

    /**
     * Throws IllegalArgumentException when the file cannot be opened.
     */
    public MediaInfoReader(String path) {
        this.path = path;
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    /**
     * Duration in milliseconds, as text; null when the file does not say. When the platform
     * retriever cannot tell, FFmpeg reads it, as the scanners and the frame extractor do.
     */
    public String getDuration() {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration == null && path != null) {
            FFmpegMediaMetadataRetriever ffmpegRetriever = new FFmpegMediaMetadataRetriever();
            try {
                ffmpegRetriever.setDataSource(path);
                duration = ffmpegRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (IllegalArgumentException ignored) {
                // FFmpeg cannot read it either
            } finally {
                ffmpegRetriever.release();
            }
        }
        return duration;
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException ignored) {
            // nothing is left to free
        }
    }
}
