/*
 * Lets the user pick a clip of at most 15 seconds from the video named in the intent, then cuts
 * and re-encodes it with FFmpeg and hands the result to AddMusicToVideoActivity. onCreate reads
 * the duration and starts a frame-extraction thread, whose thumbnails arrive through
 * ThumbnailHandler into a horizontal strip. It also sets up a looping player and a RangeSeekBar
 * over the visible window. The selected range is the seek bar values plus scrollOffsetMs, which
 * comes from how far the strip is scrolled, and both the seek bar listener and the scroll listener
 * keep cutStartMs and cutEndMs current. A 500 ms PlaybackTicker loops playback inside that range,
 * and pressing next runs cutVideo, then compressVideo, then openAddMusic, with isCutting keeping
 * onResume from restarting the preview meanwhile.
 */
package cn.renlario.aonicardv.module.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.VideoEditInfo;
import cn.renlario.aonicardv.module.adpter.VideoEditAdapter;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.ContextLocaleUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PrefsHelper;
import cn.renlario.aonicardv.util.ScreenUtils;
import cn.renlario.aonicardv.widget.EmptyControlVideo;
import cn.renlario.aonicardv.widget.RangeSeekBar;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.zhy.autolayout.AutoLayoutActivity;

import config.RtspConfig;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;

import listener.VideoPlayCallback;

import player.HardwareDecodePlayerFactory;
import player.PlayerEngineSelector;
import player.SoftwareDecodePlayerFactory;

import cydera.FrameExtractThread;
import tools.MediaInfoReader;
import tools.ScreenMetrics;
import cydera.UiUtils;

public class VideoEditActivity extends AutoLayoutActivity implements View.OnClickListener, DialogInterface.OnKeyListener {
    private static String logTag = "VideoEditActivity";
    private String videoUrl = null;
    private String videoResolution;
    private String videoPath;
    private String videoType;
    private Dialog waitDialog;
    private ProgressDialog progressDialog;
    /**
     * Nanosecond timestamps taken when cutVideo starts and when each FFmpeg step finishes; their
     * difference divided by 1000 only feeds the timing log lines.
     */
    private long cutStartNanos;
    private long cutFinishNanos;
    /**
     * Set when a cut starts and cleared when compression finishes, is cancelled or fails, or when
     * the cut itself is cancelled or fails; volatile so the values written in FFmpeg callbacks are
     * seen by onResume.
     */
    private volatile boolean isCutting = false;

    /**
     * Selected range on the full video timeline in milliseconds, equal to the seek bar values plus
     * scrollOffsetMs; cutEndMs starts at the video duration or 15000, whichever is smaller.
     */
    private long cutStartMs;
    private long cutEndMs;
    private long playbackPositionMs;

    private EmptyControlVideo videoPlayer;
    private TextView durationText;
    private TextView titleText;
    private TextView backButton;
    private TextView nextButton;

    private DialogFactory dialogHelper;
    private FrameExtractThread thumbnailTask = null;
    private RecyclerView recyclerView = null;
    private RangeSeekBar rangeSeekBar = null;
    private LinearLayout seekBarLayout = null;
    private VideoEditAdapter adapter = null;
    private int thumbnailCount = 0;
    private long videoDurationMs = 1;

    /**
     * availableWidth is the screen width less 2 dp, and one fifteenth of it is the width of each
     * thumbnail, so 15 thumbnails fill the strip; msPerPixel turns a scroll distance in pixels
     * into milliseconds of video.
     */
    private int availableWidth = 0;
    private float msPerPixel = 0;

    private TextView startTimeText = null;
    private TextView curTimeText = null;
    private TextView endTimeText = null;
    /**
     * Milliseconds of video scrolled past the left edge of the thumbnail strip; it is added to the
     * seek bar values, which only span the visible window.
     */
    private long scrollOffsetMs;
    private Handler handler = new Handler();
    private Runnable playbackTicker = new PlaybackTicker();
    /**
     * System touch slop in pixels; scroll changes smaller than this, measured from the last
     * accepted position, are ignored.
     */
    private int touchSlop = 0;
    private boolean isSeekingByScroll;
    private int lastScrollX = 0;
    private boolean scrollMoved = false;
    /**
     * Both outputs sit in the cache directory, which buildCutCommand deletes and recreates before
     * each cut.
     */
    public String cutVideoPath = RtspConfig.cacheDir + "cut.mp4";
    public String outputVideoPath = RtspConfig.cacheDir + "out.mp4";
    /**
     * Path of the first extracted thumbnail that has a path, set once by ThumbnailHandler.
     */
    public String thumbPath = null;

    private final ThumbnailHandler thumbnailHandler = new ThumbnailHandler(this);

    /**
     * Receives extracted frames on the main looper. It holds the activity weakly so queued
     * messages do not keep a finished activity alive, and it drops messages once the activity is
     * gone.
     */
    private class ThumbnailHandler extends Handler {
        private final WeakReference<VideoEditActivity> activityRef;

        ThumbnailHandler(VideoEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoEditActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message code 0 carries one VideoEditInfo per extracted frame; other codes are
            // ignored, as are frames that arrive before the adapter exists.
            if (msg.what == 0) {
                if (activity.adapter != null) {
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    // Only the first frame with a path becomes thumbPath; later frames never
                    // replace it.
                    if (thumbPath == null && info.path != null) {
                        thumbPath = info.path;
                        Logger.logWarning("luolc0520", "----------------transcode_thumb_path:" + thumbPath);
                    }
                    if (info.path != null) {
                        Logger.logWarning("luolc0520", "----------------info.path:" + info.path);
                    } else {
                        Logger.logWarning("luolc0520", "----------------info.path: == null");
                    }
                    activity.adapter.addVideo(info);
                }
            }
        }
    }

    /**
     * When a media scan completes, opens VideoShareActivity with the file, thumbnail and type
     * extras and finishes; the work is posted with runOnUiThread because the scan callback may
     * arrive off the UI thread.
     */
    MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String s, Uri uri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.startActivityWithExtras(VideoEditActivity.this, VideoShareActivity.class,
                            new String[]{"file_path", videoPath,
                            "thumb_path", thumbPath,
                            "type", videoType});
                    finish();
                }
            });
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the locale stored under the preference key, with English as
        // the default when none is stored.
        super.attachBaseContext(ContextLocaleUtils.setLocale(newBase, PrefsHelper.getString2("app_lanuage", "en")));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next pauses the preview and shows the non-cancelable wait dialog; the cut then starts
        // 800 ms later on the UI thread through thumbnailHandler.
        if (R.id.tv_next == id) {
            videoPlayer.onVideoPause();
            waitDialog.show();
            thumbnailHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cutVideo();
                }
            }, 800L);
        } else if (R.id.tv_back == id) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logWarning("--------------", "----------------------onCreate-");
        super.onCreate(savedInstanceState);
        // The status bar colour is set only above API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.bg_status_bar));
        }

        setContentView(R.layout.activity_video_edit);
        videoPlayer = (EmptyControlVideo) findViewById(R.id.vpv_video_edit_player);
        durationText = (TextView) findViewById(R.id.tv_duration);
        nextButton = (TextView) findViewById(R.id.tv_next);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (TextView) findViewById(R.id.tv_back);

        titleText.setText(getString(R.string.title_activity_video_edit));
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dialogHelper = new DialogFactory();
        waitDialog = dialogHelper.createLoadingDialog(this);
        waitDialog.setCancelable(false);
        // Progress dialog for the compress step; because it is cancelable and uses onKey as its
        // key listener, a back press during compression also stops FFmpeg.
        progressDialog = dialogHelper.createProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.saving_video));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnKeyListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.id_rv);
        seekBarLayout = (LinearLayout) findViewById(R.id.id_seekBarLayout);
        startTimeText = (TextView) findViewById(R.id.txtCutStartTime);
        curTimeText = (TextView) findViewById(R.id.txtCutCurTime);
        endTimeText = (TextView) findViewById(R.id.txtCutEndTime);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoUrl = getIntent().getStringExtra("video_url");
        videoType = getIntent().getStringExtra("type");
        videoResolution = getIntent().getStringExtra("video_resolution");
        // startThumbnailTask also computes the duration, widths and msPerPixel used by the setup
        // below; on a negative result it has already finished the activity, so this setup is
        // skipped.
        int code = startThumbnailTask(videoUrl);
        if (code >= 0) {
            // Labels start at 00:00 to 00:15, and the adapter item width equals the thumbnail
            // width, one fifteenth of availableWidth.
            updateTimeLabels(0, 15000);
            adapter = new VideoEditAdapter(this, availableWidth / 15);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
            // Total duration as minutes and seconds, with minutes not wrapped: 95000 ms shows
            // 01:35 and 3725000 ms shows 62:05.
            durationText.setText(String.format("%02d:%02d", videoDurationMs / 60000, videoDurationMs / 1000 % 60));
            Logger.logWarning("llcTest0807", "-------------_video_url:" + videoUrl);
            // Files ending in mov, in any case, use the software-decode player factory and all
            // others the hardware one; the choice is made before the player below is built.
            if (videoUrl.toLowerCase().endsWith("mov")) {
                PlayerEngineSelector.setPlayerFactory(SoftwareDecodePlayerFactory.class);
            } else {
                PlayerEngineSelector.setPlayerFactory(HardwareDecodePlayerFactory.class);
            }
            // Plays the source in a loop, caching while it plays; on a play error the callback
            // starts play logic again.
            new GSYVideoOptionBuilder()
                    .setUrl(videoUrl)
                    .setCacheWithPlay(true)
                    .setLooping(true)
                    .setVideoAllCallBack(new VideoPlayCallback() {
                        @Override
                        public void onPlayError(String url, Object... objects) {
                            super.onPlayError(url, objects);
                            Logger.logWarning("luolc0513", "-------------onPlayError:");
                            videoPlayer.getCurrentPlayer().startPlayLogic();
                        }
                    })
                    .build(videoPlayer);
            videoPlayer.getCurrentPlayer().startPlayLogic();
            // The seek bar spans at most 15 seconds: longer videos get a 0 to 15000 ms window that
            // scrolling the strip shifts, and shorter ones a window covering the whole duration.
            // The values it reports are relative to that window.
            if (videoDurationMs > 15 * 1000) {
                rangeSeekBar = new RangeSeekBar(this, 0L, 15 * 1000L);
                rangeSeekBar.setSelectedMinValue(0L);
                rangeSeekBar.setSelectedMaxValue(15 * 1000L);
            } else {
                rangeSeekBar = new RangeSeekBar(this, 0L, videoDurationMs);
                rangeSeekBar.setSelectedMinValue(0L);
                rangeSeekBar.setSelectedMaxValue(videoDurationMs);
            }
            rangeSeekBar.setMin_cut_time(5000L);
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
            seekBarLayout.addView(rangeSeekBar);

        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player, cancels thumbnail extraction and removes the pending ticker so
        // loopPlayback no longer runs against the released player.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (thumbnailTask != null) {
            thumbnailTask.cancel();
        }

        handler.removeCallbacks(playbackTicker);

        UiUtils.releaseKeepScreenOn(this);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // A back press on the progress dialog stops FFmpeg; returning false leaves the key to the
        // dialog's default handling, which cancels it because it is cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxFFmpegInvoke.getInstance().exit();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a cut or compression is running, returning to the activity does not restart the
        // preview.
        if (!isCutting) {
            resumePlayback();
        }
        UiUtils.clearKeepScreenOn(this);
    }

    /**
     * Builds the cut command. The cache directory is first deleted and recreated, removing any
     * earlier cut and output files, and failures there are ignored. Putting -ss before -i seeks
     * the input, -t gives the length as end minus start, video is copied without re-encoding and
     * audio is encoded to AAC. Example: a start of 3348 and an end of 18348 give a length of 15000
     * ms, both formatted by DateUtils.formatHms.
     */
    private String[] buildCutCommand(String inputPath, long startMillis, long endMillis, String outputPath) {
        try {
            File cashFileDir = new File(RtspConfig.cacheDir);
            if (cashFileDir.exists()) {
                FileUtils.deleteFile(cashFileDir.getAbsolutePath(), true);
            }
            if (!cashFileDir.exists()) {
                cashFileDir.mkdirs();
            }
        } catch (Exception ex) {

        }

        String startTime = DateUtils.formatHms(startMillis);
        String duration = DateUtils.formatHms(endMillis - startMillis);

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-ss").append(startTime).append("-i").append(inputPath).append("-t").append(duration).append("-vcodec").append("copy").append("-acodec").append("aac").append(outputPath);
        return cmdlist.build();
    }

    /**
     * Re-encodes the cut file to H.264 and AAC at 10000k and 128k. It reads the cut clip's video
     * height from metadata: 1080 or more scales to 1080 lines high, anything smaller to 720, and
     * an unreadable value falls back to 1080. The -2 keeps the aspect ratio with an even width.
     */
    private void compressVideo() {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(cutVideoPath);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            retr.release();
        } catch (Exception e) {
            Logger.logWarning(logTag, "-------------------retriever release:" + e.getMessage());
        }
        String scale = "";
        try {
            int minScaleParam = Integer.parseInt(width);
            if (minScaleParam >= 1080) {
                scale = "scale=-2:1080";
            } else {
                scale = "scale=-2:720";
            }
        } catch (Exception ex) {
            scale = "scale=-2:1080";
        }

        // Stops any running FFmpeg command before starting this one, then resets the progress
        // dialog and deletes an old output file; -y also lets FFmpeg overwrite.
        RxFFmpegInvoke.getInstance().exit();
        progressDialog.setMessage(getString(R.string.tip_transcode_start));
        progressDialog.show();
        progressDialog.setProgress(0);
        File file = new File(outputVideoPath);
        if (file.exists()) {
            file.delete();
        }

        String[] commands = {"ffmpeg", "-i", cutVideoPath, "-y", "-c:v", "libx264", "-c:a", "aac", "-vf", scale, "-preset", "superfast", "-b:v", "10000k", "-b:a", "128k", outputVideoPath};
        // On success isCutting is cleared and openAddMusic moves on; cancel and error instead
        // dismiss the dialog and resume the looping preview.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                isCutting = false;
                cutFinishNanos = System.nanoTime();
                Logger.logWarning(logTag, "-------------------Compressor Time:" + DateUtils.formatDuration((cutFinishNanos - cutStartNanos) / 1000, false));
                progressDialog.dismiss();
                openAddMusic();
            }


            @Override
            public void onProgress(int progress, long progressTime) {
                Logger.logWarning(logTag, "-------------------Compressor progress:" + progress);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCancel() {
                Logger.logWarning(logTag, "-------------------onCancel:");
                progressDialog.dismiss();
                isCutting = false;
                resumePlayback();
            }

            @Override
            public void onError(String message) {
                isCutting = false;
                progressDialog.dismiss();
                resumePlayback();
                UiUtils.showToast(VideoEditActivity.this, "Compressor Error:" + message);
            }
        });
    }

    /**
     * First pipeline step. Marks the cut as running, then cuts cutStartMs to cutEndMs of the
     * source into cutVideoPath. Success dismisses the wait dialog and hands over to compressVideo,
     * which keeps isCutting set until it ends, while cancel or error clear the flag and resume the
     * preview.
     */
    private void cutVideo() {
        isCutting = true;
        cutStartNanos = System.nanoTime();
        Logger.logWarning(logTag, "-------------------_video_url:" + videoUrl);
        String[] commands = buildCutCommand(videoUrl, cutStartMs, cutEndMs, cutVideoPath);
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                cutFinishNanos = System.nanoTime();
                Logger.logWarning(logTag, "-------------------onFinish:");
                Logger.logWarning(logTag, "-------------------cutTime:" + DateUtils.formatDuration((cutFinishNanos - cutStartNanos) / 1000, false));
                waitDialog.dismiss();
                compressVideo();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                waitDialog.dismiss();
                Logger.logWarning(logTag, "-------------------onCancel:");
                isCutting = false;
                resumePlayback();
            }

            @Override
            public void onError(String message) {
                waitDialog.dismiss();
                isCutting = false;
                resumePlayback();
                UiUtils.showToast(VideoEditActivity.this, "Cut onError:" + message);
                Logger.logWarning(logTag, "-------------------onError:" + message);
            }
        });
    }


    /**
     * Starts AddMusicToVideoActivity with the compressed file as both file_path and thumb_path and
     * the original type, then finishes; it is posted with runOnUiThread because it is called from
     * an FFmpeg callback.
     */
    private void openAddMusic() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(VideoEditActivity.this, AddMusicToVideoActivity.class);
                intent.putExtra("file_path", outputVideoPath);
                intent.putExtra("thumb_path", outputVideoPath);
                intent.putExtra("type", videoType);
                VideoEditActivity.this.startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Turns the window-relative seek bar values into video time by adding scrollOffsetMs. While
     * dragging, the labels update and the player previews the edge of the moved thumb. On release
     * the ticker restarts and playback jumps to the range start, and on press the ticker stops so
     * loopPlayback cannot pull the position back mid-drag.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            cutStartMs = minValue + scrollOffsetMs;
            cutEndMs = maxValue + scrollOffsetMs;

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    updateTimeLabels(cutStartMs, cutEndMs);
                    videoPlayer.seekTo(pressedThumb == RangeSeekBar.Thumb.MIN ? cutStartMs : cutEndMs);
                    break;

                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks(playbackTicker);
                    handler.post(playbackTicker);
                    videoPlayer.seekTo(cutStartMs);
                    break;

                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(playbackTicker);
                    break;
            }
        }
    };

    /**
     * Horizontal scroll distance of the strip in pixels, taken from the first visible item as its
     * position times the item width minus its left edge. Example: item 3 of width 66 with its left
     * edge at -20 gives 3 × 66 + 20 = 218. The result is exact only while every item has the same
     * width.
     */
    private int getScrollX() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = lm.findFirstVisibleItemPosition();
        View item = lm.findViewByPosition(position);
        int itemWidth = item.getWidth();
        int shift = item.getLeft();
        return position * itemWidth - shift;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the ticker restarts so looping resumes in the new range; while
            // scrolling, it is stopped only if the last onScrolled moved past the touch slop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeekingByScroll = false;
                handler.removeCallbacks(playbackTicker);
                handler.post(playbackTicker);
            } else {
                isSeekingByScroll = true;
                if (scrollMoved) {
                    handler.removeCallbacks(playbackTicker);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSeekingByScroll = false;
            // lastScrollX is updated only when the change reaches touchSlop, so small moves add up
            // until they pass it.
            int diff = getScrollX();
            if (Math.abs(lastScrollX - diff) < touchSlop) {
                scrollMoved = false;
                return;
            } else {
                scrollMoved = true;
            }
            // A scroll of minus 1 dp marks the strip at its starting position, where the offset is
            // zero; otherwise the offset is msPerPixel times the scroll plus 1 dp. Example: at
            // 15.15 ms per pixel, a scroll of 218 with 1 dp of 3 px gives 221 × 15.15 ≈ 3348 ms,
            // so a 0 to 15000 selection becomes 3348 to 18348.
            if (diff == -ScreenUtils.dpToPx(VideoEditActivity.this, 1)) {
                scrollOffsetMs = 0;
            } else {
                handler.removeCallbacks(playbackTicker);
                isSeekingByScroll = true;
                // Shift the selected range by the time covered by the scrolled thumbnail strip
                scrollOffsetMs = (long) (msPerPixel * (diff + ScreenUtils.dpToPx(VideoEditActivity.this, 1)));
                cutStartMs = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
                cutEndMs = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                updateTimeLabels(cutStartMs, cutEndMs);
                videoPlayer.seekTo(cutStartMs);
            }
            lastScrollX = diff;
        }
    };

    /**
     * Reads the duration, derives the strip geometry and starts frame extraction. It returns 0, or
     * -1 after showing an error toast and finishing when anything throws, including a duration
     * that is not a number.
     */
    private int startThumbnailTask(final String filePath) {
        Logger.logWarning("luolc0520", "----------------filepath:" + filePath);
        try {
            MediaInfoReader reader = new MediaInfoReader(filePath);
            try {
                videoDurationMs = Long.valueOf(reader.getDuration());
                Logger.logWarning("luolc0520", "----------------videoDuration:" + videoDurationMs);
            } finally {
                reader.release();
            }
            int screenWidth = ScreenMetrics.getScreenWidth(this);
            screenWidth -= ScreenUtils.dpToPx(this, 2);
            availableWidth = screenWidth;
            // Up to 15 seconds, 15 thumbnails span the whole video and the cut ends at its end.
            // Longer videos get one thumbnail per second of video, truncated, and the strip width
            // grows to match: with 1000 px available and 40000 ms, the count is 40 and the width
            // is 1000 / 15 × 40 = 66 × 40 = 2640 px.
            if (videoDurationMs <= 15 * 1000) {
                thumbnailCount = 15;
                cutEndMs = videoDurationMs;
            } else {
                thumbnailCount = (int) (videoDurationMs * 1.0f / (15 * 1000) * 15);
                screenWidth = screenWidth / 15 * thumbnailCount;
                cutEndMs = 15 * 1000;
            }
            // Milliseconds of video per pixel of strip: 40000 / 2640 ≈ 15.15 in that example, or
            // 12 for a 12000 ms video on 1000 px.
            msPerPixel = videoDurationMs * 1.0f / screenWidth * 1.0f;
            touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            Logger.logWarning("luolc0520", "----------------thumbnailsCount:" + videoDurationMs);
            // The extraction thread is asked for thumbnailCount frames of availableWidth / 15 by
            // 55 dp, covering 0 to the full duration. It is given the thumbnail directory and
            // posts each frame to thumbnailHandler.
            thumbnailTask = new FrameExtractThread(availableWidth / 15, ScreenUtils.dpToPx(this, 55), thumbnailHandler, filePath, RtspConfig.thumbDir, 0L, videoDurationMs, thumbnailCount);
            thumbnailTask.start();
            return 0;
        } catch (Exception ex) {
            Logger.logWarning(logTag, "getVideoThumbNails: " + ex.getMessage());
            UiUtils.showToastRes(this, R.string.loading_hint_error);
            finish();
            return -1;
        }
    }

    /**
     * Shows the range start, length and end as mm:ss, truncated to whole seconds with minutes
     * wrapping at an hour. Example: 3348 to 18348 shows 00:03, 00:15 and 00:18.
     */
    private void updateTimeLabels(long startTimeMs, long endTimeMs) {
        long startMs = startTimeMs / 1000;
        long durationMs = (endTimeMs - startTimeMs) / 1000;
        long endMs = endTimeMs / 1000;
        startTimeText.setText(String.format("%02d:%02d", startMs % 3600 / 60, startMs % 60));
        curTimeText.setText(String.format("%02d:%02d", durationMs % 3600 / 60, durationMs % 60));
        endTimeText.setText(String.format("%02d:%02d", endMs % 3600 / 60, endMs % 60));
    }

    /**
     * Runs loopPlayback and reposts itself every 500 ms; every caller removes pending runs before
     * posting, so at most one chain is queued.
     */
    private class PlaybackTicker implements Runnable {

        @Override
        public void run() {
            loopPlayback();
            handler.postDelayed(playbackTicker, 500L);
        }
    }

    /**
     * Resumes the player and restarts the ticker at once.
     */
    private void resumePlayback() {
        videoPlayer.onVideoResume();
        handler.removeCallbacks(playbackTicker);
        handler.post(playbackTicker);
    }

    // Restarts playback from the cut start once the cut end is reached
    private void loopPlayback() {
        playbackPositionMs = videoPlayer.getCurrentPositionWhenPlaying();
        updateTimeLabels(cutStartMs, cutEndMs);
        // Compares whole seconds, so playback jumps back as soon as it reaches the second that
        // holds cutEndMs: with an end of 18348, a position of 18000 already loops.
        if (playbackPositionMs / 1000 >= cutEndMs / 1000) {
            videoPlayer.seekTo(cutStartMs);
        }
    }
}
