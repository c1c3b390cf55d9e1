/*
 * Takes evenly spaced frames from a video between two times in milliseconds, saves each one as a
 * JPEG and posts its path and time to a Handler. extractFrames opens a system
 * MediaMetadataRetriever, works out each position and calls getFrameAtTime. That method falls back
 * to a lazily created FFmpeg retriever whenever the system one returns no frame. Both retrievers
 * are fields shared across the loop, and disconnectSource releases them when the loop ends or is
 * cancelled.
 */
package cydera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import cn.renlario.aonicardv.bean.VideoEditInfo;
import cn.renlario.aonicardv.util.Logger;

import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class FrameExtractor {
    /**
     * Volatile so that a cancel from another thread is seen by the extraction loop, which checks
     * the flag before each frame.
     */
    private volatile boolean cancelled;
    private Handler handler;
    private int height;
    private int width;
    private MediaMetadataRetriever retriever;
    private FFmpegMediaMetadataRetriever ffmpegRetriever;

    public FrameExtractor(int width,int height,Handler handler) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    private void notifyThumbnail(String fileName, long time) {
        if (handler != null) {
            VideoEditInfo videoEditInfo = new VideoEditInfo();
            videoEditInfo.path = fileName;
            videoEditInfo.time = time;
            // The message has what 0 and a VideoEditInfo as obj; the path is null when neither
            // retriever produced a frame.
            Message message = handler.obtainMessage(0);
            message.obj = videoEditInfo;
            handler.sendMessage(message);
        }
    }

    /**
     * The null checks make a second call a no-op, so the cancel branch and the finally block can
     * both call it.
     */
    private void disconnectSource() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            retriever = null;
        }
        if (ffmpegRetriever != null) {
            ffmpegRetriever.release();
            ffmpegRetriever = null;
        }
    }

    private String getFrameAtTime(String videoPath, long time,
                                  String destinationPath) {
        // Rounds down to whole seconds, so 9200 becomes 9000, which also names the file
        // "9000.jpeg". The retrievers take microseconds, hence the multiplication by 1000 below.
        time = (int) (time / 1000) * 1000;
        Bitmap frame;
        String bitmapName = null;
        frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame != null) {
            Logger.logWarning("jdoe0523", "------Media 解析获取bimap");
            bitmapName = BitmapSaver.saveBitmap(frame, destinationPath, time + ".jpeg");
            if (!frame.isRecycled()) {
                frame.recycle();
            }
        } else {
            // 系统解析不到帧时改用 FFmpeg
            if (ffmpegRetriever == null) {
                // Created once and reused for later frames of the same video until
                // disconnectSource runs.
                ffmpegRetriever = new FFmpegMediaMetadataRetriever();
                ffmpegRetriever.setDataSource(videoPath);
            }
            frame = ffmpegRetriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                Logger.logWarning("jdoe0523", "------FFmpeg 解析获取bimap");
                bitmapName = BitmapSaver.saveBitmap(frame, destinationPath, time + ".jpeg");
                if (!frame.isRecycled()) {
                    frame.recycle();
                }
            }
        }
        return bitmapName;
    }

    public void extractFrames(String videoFileName, String destinationPath,
                              long startMs, long endMs, int count) {
        try {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFileName);
        }

        // With start 0, end 10000 and count 5 the interval is 2500, which gives positions 0, 2500,
        // 5000 and 7500 before the last frame.
        int divideCount = count - 1;
        long interval = (endMs - startMs) / divideCount;
        for (int i = 0; i < count; i++) {
            if (cancelled) {
                disconnectSource();
                break;
            }
            long position = i * interval + startMs;
            if (i == divideCount) {
                // When the gap exceeds a second, the last frame is taken 800 ms before the end,
                // which is 9200 in the example above. The time that is posted stays unrounded,
                // while the file is named after the rounded second.
                if (interval > 1000) {
                    position = endMs - 800;
                    notifyThumbnail(getFrameAtTime(videoFileName, position, destinationPath), position);
                } else {
                    position = endMs;
                    notifyThumbnail(getFrameAtTime(videoFileName, position, destinationPath), position);
                }
            } else {
                notifyThumbnail(getFrameAtTime(videoFileName, position, destinationPath), position);
            }

        }
        } finally {
            disconnectSource();
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
