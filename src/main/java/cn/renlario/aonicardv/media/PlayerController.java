/*
 * An Android overlay view that draws a video player's controls and drives playback through them: a
 * play/pause button, a seek bar with current and end time, a title bar, a thumbnail, fullscreen
 * buttons, and a thin bottom progress bar shown while the controls are hidden. The layout is
 * inflated into the view itself at construction. Every play, pause, seek and stop action goes
 * through the MediaOperation given to setMediaPlayer, so it must be set before any such input
 * arrives. A Handler runs two timers: a progress refresh aligned to whole seconds, and a delayed
 * auto-hide. Outside code reports player state through updateControllerState, which sets
 * playState; togglePlay reads playState to choose pause, resume or start, and reports the intended
 * new state to the status listener without changing playState itself.
 */
package cn.renlario.aonicardv.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import imageloader.ImageLoader;

import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.util.PreferenceUtil;
import cn.renlario.aonicardv.util.TimeUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.widget.VideoDirectLineView;

import com.bumptech.glide.request.transition.Transition;
import com.zhy.autolayout.utils.AutoUtils;

import target.ResourceTarget;

public class PlayerController extends FrameLayout implements MediaController {

    private static String TAG = "llc_PlayerController";

    private static final int MESSAGE_HIDE = 1;
    private static final int MESSAGE_UPDATE = 2;

    /**
     * Default auto-hide delay in milliseconds, used after key presses and after a seek drag ends.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * The seek bar runs from 0 to 1000, so a position maps to position * 1000 / duration; for
     * example, 30000 ms into a 120000 ms video gives 250.
     */
    private static final int DEFAULT_PROGRESS_MAX = 1000;
    private static final int DEFAULT_THUMB_OFFSET = 1;
    /**
     * State codes shared by updateControllerState, togglePlay and the status listener; their
     * numbers do not follow playback order.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_RESUME = 3;
    private static final int STATE_PAUSE = 4;
    private static final int STATE_BUFFERING = 1;

    /**
     * Duration in milliseconds as last read from the player by updateProgress; it stays 0 until
     * the first refresh, so seeking before then maps every position to 0.
     */
    private long                    duration;
    private Context                 context;
    private View                    bufferingView;
    private TextView                fullScreenButton;
    private TextView                exitFullScreenButton, currentTimeView;
    private TextView                playButton;
    private TextView                titleView;
    private TextView                endTimeView;
    private SeekBar                 progressBar;
    private ProgressBar             bottomProgressBar;
    private RelativeLayout          progressLayout;
    private ImageView               thumbView;
    private LinearLayout            titleLayout;

    /**
     * True while the full controls are visible; updateProgress uses it to choose between the seek
     * bar and the bottom bar.
     */
    private boolean                 showing;
    /**
     * True while the user drags the seek bar; this pauses the refresh loop so it does not
     * overwrite the dragged position.
     */
    private boolean                 seeking;
    private String                  title;
    private int                     playState = PlayerController.STATE_IDLE;

    private MediaOperation mediaPlayer;
    private OnShownListener         shownListener;
    private OnHiddenListener        hiddenListener;
    private OnPlayStatusListener    playStatusListener;
    private OnPlayClickListener     playClickListener;
    private OnFullScreenClickListener fullScreenListener;
    private OnSeekBarChangeListener seekChangeListener;
    private OnVideoBackListener videoBackListener;
    private VideoDirectLineView lineView;
    private View rootView;

    /**
     * MESSAGE_UPDATE refreshes the progress and then reschedules itself to land on the next whole
     * second: at position 4250 ms the delay is 1000 - 250 = 750 ms. The loop is not rescheduled
     * while seeking; onStopTrackingTouch restarts it.
     */
    @SuppressLint("HandlerLeak")
    private Handler                 handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE:
                    hide();
                    break;
                case MESSAGE_UPDATE:
                    long updateTime = updateProgress();
                    if (!seeking) {
                        sendMessageDelayed(obtainMessage(MESSAGE_UPDATE), 1000 - updateTime % 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Both constructors inflate and bind the views immediately, so the child views exist before
     * any setter is called.
     */
    public PlayerController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Looks up the child views and attaches their listeners; it runs from init and again from
     * onFinishInflate, and repeating it only reassigns the same fields and listeners.
     */
    private void bindViews(View rootView) {
        AutoUtils.auto(rootView);
        fullScreenButton = rootView.findViewById(R.id.tv_fullscreen);
        exitFullScreenButton = rootView.findViewById(R.id.tv_exit_fullscreen);
        titleView = rootView.findViewById(R.id.tv_title);
        playButton = rootView.findViewById(R.id.tv_play_option);
        currentTimeView = rootView.findViewById(R.id.tv_current_time);
        endTimeView = rootView.findViewById(R.id.tv_end_time);
        progressBar = rootView.findViewById(R.id.sb_play_progress);
        bottomProgressBar = rootView.findViewById(R.id.pb_play_progress);
        progressLayout = rootView.findViewById(R.id.rl_play_progress);
        titleLayout = rootView.findViewById(R.id.ll_title);
        thumbView = rootView.findViewById(R.id.iv_thumb);

        lineView = rootView.findViewById(R.id.ll_vdlv);

        // The seek bar uses the 0 to 1000 scale that the position-to-time conversions in the seek
        // listener and updateProgress depend on.
        progressBar.setThumbOffset(DEFAULT_THUMB_OFFSET);
        progressBar.setMax(DEFAULT_PROGRESS_MAX);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        //退出全屏
        exitFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBackListener!=null)
                videoBackListener.back();
            }
        });

        // 全屏 。非全屏
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null)
                    fullScreenListener.onFullScreenClick();
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        requestControlFocus();
    }

    /**
     * Chooses the action from the last state reported through updateControllerState; in
     * STATE_BUFFERING (1) a click does nothing.
     */
    private void togglePlay() {
        Logger.logWarning("llcTest", "--------------:playState"+playState);
        switch (playState) {
            case PlayerController.STATE_PLAYING://2
            case PlayerController.STATE_RESUME://3
                mediaPlayer.pause();
                if (playStatusListener != null) {
                    playStatusListener.onPlayStatus(STATE_PAUSE);
                }

                break;
            case STATE_PAUSE://4
                mediaPlayer.resume();
                if (playStatusListener != null) {
                    playStatusListener.onPlayStatus(PlayerController.STATE_RESUME);
                }

                break;
            case PlayerController.STATE_IDLE://0
                // A play-click listener that returns true consumes the click and blocks the
                // default start; with no listener, start always runs.
                if (playClickListener != null ? !playClickListener.onPlayClick() : true) {
                    mediaPlayer.start();
                    if (playStatusListener != null) {
                        playStatusListener.onPlayStatus(PlayerController.STATE_PLAYING);
                    }
                }
                break;
            // State 5 has no named constant but is handled exactly like idle.
            case 5:
                if (playClickListener != null ? !playClickListener.onPlayClick() : true) {
                    mediaPlayer.start();
                    if (playStatusListener != null) {
                        playStatusListener.onPlayStatus(PlayerController.STATE_PLAYING);
                    }
                }
                break;
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekChangeListener != null) {
                seekChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
            if (!fromUser) {
                return;
            }
            //滑动进度条时，显示出来要跳转到的时间
            String timeStr = TimeUtil.formatDuration(duration * progress / DEFAULT_PROGRESS_MAX);

            if (currentTimeView != null)
                currentTimeView.setText(timeStr);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger.logWarning(TAG, "---------onStartTrackingTouch--------:");
            if (seekChangeListener != null) {
                seekChangeListener.onStartTrackingTouch(seekBar);
            }
            // Setting seeking stops the refresh loop. Showing the controls for an hour keeps them
            // up while dragging, but only when the buffering indicator is present and not visible.
            seeking = true;
            if (bufferingView != null)
                if (bufferingView.getVisibility() != View.VISIBLE)
                    show(60 * 60 * 1000);

            // 拖动进度条期间，停止刷新进度
            handler.removeMessages(MESSAGE_UPDATE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The player is told to seek only on release, at the same progress-to-time mapping
            // used for the preview.
            mediaPlayer.seekTo(duration * seekBar.getProgress() / DEFAULT_PROGRESS_MAX);

            if (seekChangeListener != null) {
                seekChangeListener.onStopTrackingTouch(seekBar);
            }
            if (bufferingView != null)
                if (bufferingView.getVisibility() != View.VISIBLE)
                    show(DEFAULT_TIMEOUT);
            // Pending refreshes are cleared before seeking is reset and a single new refresh is
            // queued one second later, so only one loop resumes.
            handler.removeMessages(MESSAGE_UPDATE);
            seeking = false;
            handler.sendEmptyMessageDelayed(MESSAGE_UPDATE, 1000);
        }
    };

    private void init(Context context) {
        this.context = context;
        rootView = inflateLayout();

        bindViews(rootView);
    }

    /**
     * 刷新进度
     */
    private long updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }

        int currentPosition = TimeUtil.roundDownToThousand(mediaPlayer.getCurrentPosition());
        int duration = TimeUtil.roundDownToThousand(mediaPlayer.getDuration());

        // The duration check avoids dividing by zero before the player knows the length. Casting
        // to long keeps position * 1000 from overflowing an int for long videos.
        if (duration > 0) {
            long pos = (long) currentPosition * DEFAULT_PROGRESS_MAX / duration;

            if (isShowing() && progressBar != null) progressBar.setProgress((int) pos);
            if (!isShowing() && bottomProgressBar != null) bottomProgressBar.setProgress((int) pos);
        }

        int percent = mediaPlayer.getBufferPercentage();

        // Buffer percentage 0 to 100 is multiplied by 10 to match the 0 to 1000 progress scale.
        if (isShowing() && progressBar != null) progressBar.setSecondaryProgress(percent * 10);
        if (!isShowing() && bottomProgressBar != null)
            bottomProgressBar.setSecondaryProgress(percent * 10);

        // Stored even when it is 0, so the seek listener always uses the latest value read from
        // the player.
        this.duration = duration;

        if (endTimeView != null)
            endTimeView.setText(TimeUtil.formatDuration((long) duration));

        if (currentTimeView != null)
            currentTimeView.setText(TimeUtil.formatDuration((long) currentPosition));
        return currentPosition;
    }

    /**
     * Each request moves focus, so the last view that exists keeps it; the progress bar ends up
     * focused when present.
     */
    private void requestControlFocus() {
        if (playButton != null) playButton.requestFocus();
        if (fullScreenButton != null) fullScreenButton.requestFocus();
        if (progressBar != null) progressBar.requestFocus();
    }

    /**
     * Inflates with this view as the parent, so the children are attached directly to the
     * controller and the returned view is the controller itself.
     */
    protected View inflateLayout() {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_video_player, this);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Only the first key-down counts, so holding a play/pause key does not toggle repeatedly.
        // The matching key-up falls through to the last branch.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
                || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                || (keyCode == KeyEvent.KEYCODE_SPACE))) {
            togglePlay();
            show(DEFAULT_TIMEOUT);
            requestControlFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updateControllerState(STATE_IDLE);
            }
            return true;
        } else {
            // Any other key shows the controls with the default timeout and is then handled
            // normally.
            show(DEFAULT_TIMEOUT);
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void hide() {
        // Acts only on a visible-to-hidden change, so the hidden listener fires once per hide.
        if (showing) {
            try {
                titleLayout.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                // While the full controls are hidden, the bottom bar takes over showing progress.
                bottomProgressBar.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException ex) {
            }
            showing = false;
            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending refresh and hide messages are dropped so the handler does not touch the views
        // after the controller leaves the window.
        handler.removeMessages(MESSAGE_UPDATE);
        handler.removeMessages(MESSAGE_HIDE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Rebinds the views after XML inflation, but only once init has produced rootView.
        if (rootView != null)
            bindViews(rootView);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (playButton != null) playButton.setEnabled(enabled);
        if (progressBar != null) progressBar.setEnabled(enabled);
    }

    @Override
    public void setExitFullScreenBtnVisibility(boolean show) {
        if (show)
            exitFullScreenButton.setVisibility(View.VISIBLE);
        else
            exitFullScreenButton.setVisibility(View.GONE);

    }


    @Override
    public void setFullScreenBtnVisibility(boolean show) {
        if (show)
            fullScreenButton.setVisibility(View.VISIBLE);
        else
            fullScreenButton.setVisibility(View.GONE);
    }

    @Override
    public void setMediaBufferingIndicator(View v, ViewGroup.LayoutParams params) {
        // A null view is ignored. A new indicator replaces the previous one, so at most one is
        // attached.
        if (v != null) {
            if (bufferingView != null)
                removeView(bufferingView);
            bufferingView = v;
            addView(v, params);
        }
    }

    @Override
    public void setMediaPlayer(MediaOperation mediaplayer) {
        this.mediaPlayer = mediaplayer;
    }

    public void setOnFullScreenClickListener(OnFullScreenClickListener l) {
        fullScreenListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    public void setOnPlayClickListener(OnPlayClickListener l) {
        playClickListener = l;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener l) {
        playStatusListener = l;
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener l) {
        seekChangeListener = l;
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }


    public void setOnVideoBackListener(OnVideoBackListener l) {
        videoBackListener = l;
    }

    @Override
    public void setThumbnail(String url) {
        Logger.logWarning(TAG, "---------setThumbnail--------:");
        // Null or empty URLs are ignored and keep the current thumbnail; otherwise a loading
        // placeholder shows until the image arrives.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(getContext()).load(url)
                    .placeholder(R.mipmap.image_loading)
                    .into(new ResourceTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            thumbView.setImageDrawable(resource);
                        }
                    });
        }

    }

    @Override
    public void setTitle(String title) {
        // Kept so that show can restore the title bar only when a title is set.
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(int timeout) {
        if (!showing) {
            requestControlFocus();
            if (!TextUtils.isEmpty(title)) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            progressLayout.setVisibility(View.VISIBLE);
            bottomProgressBar.setVisibility(View.GONE);
            showing = true;

            if (shownListener != null) {
                shownListener.onShown();
            }
        }
        playButton.setVisibility(View.VISIBLE);
        handler.removeMessages(MESSAGE_HIDE);
        handler.sendEmptyMessage(MESSAGE_UPDATE);

        if (timeout != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_HIDE), timeout);
        }
    }

    @Override
    public void updateControllerState(int state) {
        Logger.logWarning(TAG, "---------点击--------:");
        // Playing and resume hide the thumbnail and switch the button to the pause image. The
        // direction line appears only when the "show_video_line" preference is on.
        if (state == STATE_PLAYING || state == STATE_RESUME) {
            Logger.logWarning(TAG, "------------state == STATE_PLAYING || state == STATE_RESUME-----:" + state);
            if (state == STATE_PLAYING) {
                Logger.logWarning(TAG, "updateControllerState:STATE_PLAYING");
                playState = PlayerController.STATE_PLAYING;
            } else {
                playState = PlayerController.STATE_RESUME;
            }

            thumbView.setVisibility(View.GONE);

            if (lineView != null) {
                if (PreferenceUtil.getBoolean2("show_video_line", false)) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }

            if (playButton != null) {
                Logger.logWarning(TAG, "updateControllerState:pause");
                playButton.setBackgroundResource(R.mipmap.pause);
            }
        } else if (state == STATE_IDLE) {
            Logger.logWarning(TAG, "updateControllerState:STATE_IDLE");
            playState = PlayerController.STATE_IDLE;
            thumbView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            if (lineView != null) {
                if (PreferenceUtil.getBoolean2("show_video_line", false)) {
                    lineView.setVisibility(View.GONE);
                }
            }

            if (playButton != null) playButton.setBackgroundResource(R.mipmap.play);
            if (bufferingView != null) bufferingView.setVisibility(View.GONE);
            handler.removeMessages(MESSAGE_HIDE);

            show(0);
        }

        // A second, independent check: buffering hides the thumbnail and play button and shows the
        // indicator, while pause switches the button back to the play image. Other values change
        // nothing.
        if (state == STATE_BUFFERING) {
            playState = PlayerController.STATE_BUFFERING;
            thumbView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            if (bufferingView != null) bufferingView.setVisibility(View.VISIBLE);
        } else if (state == STATE_PAUSE) {
            playState = PlayerController.STATE_PAUSE;

            if (lineView != null) {
                if (PreferenceUtil.getBoolean2("show_video_line", false)) {
                    lineView.setVisibility(View.GONE);
                }
            }

            if (playButton != null) playButton.setBackgroundResource(R.mipmap.play);
        }

    }

    public interface OnFullScreenClickListener {
        void onFullScreenClick();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * Returning true tells togglePlay that the click was handled and the player should not be
     * started.
     */
    public interface OnPlayClickListener {
        boolean onPlayClick();
    }

    /**
     * Receives the state togglePlay has just requested: STATE_PAUSE, STATE_RESUME or
     * STATE_PLAYING.
     */
    public interface OnPlayStatusListener {
        void onPlayStatus(int state);
    }

    public interface OnSeekBarChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public interface OnShownListener {
        void onShown();
    }



    public interface OnVideoBackListener {
        void back();
    }
}
