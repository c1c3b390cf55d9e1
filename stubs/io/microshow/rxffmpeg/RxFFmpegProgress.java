// Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served): one report of a running command.
package io.microshow.rxffmpeg;

/**
 * A progress report (state PROGRESS, progress 0-100, progressTime = media time reached in µs) or
 * the end of a run (FINISHED, CANCELLED, ERROR with the last lines of ffmpeg's output).
 */
public class RxFFmpegProgress {
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_ERROR = 3;

    public final int state;
    public final int progress;
    public final long progressTime;
    public final String message;

    public RxFFmpegProgress(int state, int progress, long progressTime, String message) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
        this.message = message;
    }
}
