// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served; its ijk/exo engines are native).
// A plain player view: video on a TextureView, played by the engine from PlayerFactory
// (android.media.MediaPlayer), with the library's standard controls built in code: back, title,
// play/pause, progress, fullscreen, and a lock button while fullscreen.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Locale;

/**
 * Plays one url at a time. startPlayLogic releases any old engine and opens a new one; onPrepared
 * starts it, hides the thumbnail and posts a ticker that refreshes the time and seek bar every 500
 * ms while playing; onError releases it again. The TextureView's surface and the engine may appear
 * in either order, so whichever comes second hands the surface over. For fullscreen, the library
 * puts a second, newly built player in the window, but this stub moves this same view into the
 * content view and back.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, IPlayerManager.Listener {

    /** Set by touchSurfaceMoveFullLogic for the current drag: seek, volume or brightness. */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean fullFlag;
    private FrameLayout surfaceContainer;
    private TextureView textureView;
    private Surface surface;
    private FrameLayout thumbContainer;
    private View controls;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView startButton;
    private ImageView lockButton;
    private ImageView fullscreenButton;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private GestureDetector gestureDetector;

    private String url;
    private String title = "";
    private boolean looping;
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;
    private IPlayerManager player;
    private boolean prepared;
    private boolean pausedByUser;
    private long pausedPosition;
    private boolean locked;
    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private float downX;
    private float downY;
    private long seekTarget = -1;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null, false);
    }

    /**
     * fullFlag marks a player created for fullscreen use.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, null, fullFlag != null && fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    private StandardGSYVideoPlayer(Context context, AttributeSet attrs, boolean fullFlag) {
        super(context, attrs);
        this.fullFlag = fullFlag;
        setBackgroundColor(Color.BLACK);
        buildViews(context);
    }

    /**
     * A subclass may give its own layout; the video then goes into its view with the id name
     * "surface_container" (or beneath it), and the built-in controls are left out. 0 = built-in.
     */
    public int getLayoutId() {
        // The library's standard player returns its own standard layout resource here. This stub
        // returns 0, so by default it builds its controls in code instead.
        return 0;
    }

    private void buildViews(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        thumbContainer = new FrameLayout(context);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
            int containerId = getResources().getIdentifier("surface_container", "id", context.getPackageName());
            View found = containerId == 0 ? null : findViewById(containerId);
            if (found instanceof FrameLayout) {
                surfaceContainer = (FrameLayout) found;
            } else {
                surfaceContainer = new FrameLayout(context);
                addView(surfaceContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            addView(thumbContainer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            surfaceContainer = new FrameLayout(context);
            addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(pad, pad, pad, pad);
        backButton.setOnClickListener(v -> {
            if (fullscreen) {
                exitWindowFullscreen();
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(backButton);
        top.addView(titleTextView);

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> clickStart());

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lockButton.setPadding(pad, pad, pad, pad);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, 0, 0, 0);
        currentTimeText = new TextView(context);
        currentTimeText.setTextColor(Color.WHITE);
        currentTimeText.setText(formatTime(0));
        progressBar = new SeekBar(context);
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    seekTo(getDuration() * (long) progress / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        totalTimeText = new TextView(context);
        totalTimeText.setTextColor(Color.WHITE);
        totalTimeText.setText(formatTime(0));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        bottom.addView(currentTimeText);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeText);
        bottom.addView(fullscreenButton);

        if (layoutId == 0) {
            FrameLayout overlay = new FrameLayout(context);
            overlay.addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            overlay.addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            overlay.addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
            overlay.addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controls = overlay;
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controls != null) {
                    controls.setVisibility(controls.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
    }

    // ---- options (GSYVideoOptionBuilder) ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored in this stub. In the library, true plays through a local proxy
        // cache.
        this.url = url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        thumbContainer.setVisibility(VISIBLE);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    // ---- views ----

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * The player that plays now; this view moves into fullscreen itself, so it is always this one.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen || fullFlag;
    }

    // ---- playback ----

    /**
     * Opens the url set by setUp and starts playing once it is prepared.
     */
    public void startPlayLogic() {
        releasePlayer();
        if (url == null) {
            return;
        }
        thumbContainer.setVisibility(VISIBLE);
        pausedByUser = false;
        player = PlayerFactory.getPlayManager();
        try {
            player.open(getContext(), url, looping, this);
            if (surface != null) {
                player.setSurface(surface);
            }
        } catch (Exception e) {
            // The engine reports failures from its own thread, so they never reach the caller
            // inside startPlayLogic.
            final IPlayerManager failed = player;
            handler.postDelayed(() -> {
                if (player == failed) {
                    onError(-1, 0);
                }
            }, 300);
        }
    }

    public void onVideoPause() {
        if (player != null && prepared && player.isPlaying()) {
            pausedPosition = player.getCurrentPosition();
            player.pause();
            pausedByUser = true;
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * Continues after onVideoPause; with seek, from the position where it was paused.
     */
    public void onVideoResume(boolean seek) {
        if (player != null && prepared && pausedByUser) {
            if (seek) {
                player.seekTo(pausedPosition);
            }
            player.start();
            pausedByUser = false;
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            handler.post(progressTicker);
        }
    }

    public void seekTo(long positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
            updateProgress();
        }
    }

    public int getCurrentPositionWhenPlaying() {
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? (int) player.getDuration() : 0;
    }

    public void release() {
        releasePlayer();
        thumbContainer.setVisibility(VISIBLE);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTicker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void clickStart() {
        if (player == null) {
            startPlayLogic();
        } else if (prepared && player.isPlaying()) {
            onVideoPause();
        } else if (prepared) {
            pausedByUser = true;
            onVideoResume(false);
        }
    }

    @Override
    public void onPrepared() {
        prepared = true;
        player.start();
        thumbContainer.setVisibility(GONE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        totalTimeText.setText(formatTime(player.getDuration()));
        handler.post(progressTicker);
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title, this);
        }
    }

    @Override
    public void onCompletion() {
        startButton.setImageResource(android.R.drawable.ic_media_play);
        updateProgress();
        if (videoAllCallBack != null) {
            videoAllCallBack.onAutoComplete(url, title, this);
        }
    }

    @Override
    public void onError(int what, int extra) {
        releasePlayer();
        if (videoAllCallBack != null) {
            videoAllCallBack.onPlayError(url, title, this);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width <= 0 || height <= 0 || surfaceContainer.getWidth() == 0 || surfaceContainer.getHeight() == 0) {
            return;
        }
        // Fit the video into the container with its own aspect ratio.
        float scale = Math.min(surfaceContainer.getWidth() / (float) width, surfaceContainer.getHeight() / (float) height);
        textureView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }

    private void updateProgress() {
        if (player == null || !prepared) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        currentTimeText.setText(formatTime(position));
        if (duration > 0) {
            progressBar.setProgress((int) (position * 1000 / duration));
        }
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    // ---- surface ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                seekTarget = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float slop = 20 * getResources().getDisplayMetrics().density;
                if (!mChangePosition && !mChangeVolume && !mBrightness
                        && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    touchSurfaceMoveFullLogic(Math.abs(dx), Math.abs(dy));
                }
                touchSurfaceMove(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition && seekTarget >= 0) {
                    seekTo(seekTarget);
                }
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Decides what a drag changes: sideways seeks, up/down changes brightness on the left half and
     * volume on the right half.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = prepared;
        } else if (downX < getWidth() / 2f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    private void touchSurfaceMove(float dx, float dy) {
        if (mChangePosition && getWidth() > 0) {
            long duration = getDuration();
            long target = getCurrentPositionWhenPlaying() + (long) (dx / getWidth() * duration);
            seekTarget = Math.max(0, Math.min(duration, target));
        } else if (mChangeVolume && getHeight() > 0) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (dy / getHeight() * max);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
            downY += dy;
        } else if (mBrightness && getHeight() > 0 && getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, current - dy / getHeight()));
            getActivity().getWindow().setAttributes(lp);
            downY += dy;
        }
    }

    /**
     * Double tap: pause or continue.
     */
    protected void touchDoubleUp() {
        clickStart();
    }

    // ---- fullscreen ----

    /**
     * Moves this player over the whole window (hiding the status bar if asked) and returns it.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library builds a new player with fullFlag set, adds it to the window and returns
        // that one. This stub detaches itself instead, saving its parent, index and layout params
        // so that exitWindowFullscreen can put it back in the same place.
        Activity activity = getActivity();
        if (fullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        fullscreen = true;
        lockButton.setVisibility(VISIBLE);
        GSYVideoManager.setFullscreenPlayer(this);
        return this;
    }

    /**
     * Puts the player back where it was before startWindowFullscreen.
     */
    public void exitWindowFullscreen() {
        Activity activity = getActivity();
        if (!fullscreen || activity == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        fullscreen = false;
        locked = false;
        lockButton.setVisibility(GONE);
        GSYVideoManager.setFullscreenPlayer(null);
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
    }

    /**
     * Follows a rotation: landscape enters fullscreen, portrait leaves it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullscreen) {
            exitWindowFullscreen();
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null && prepared && player.isPlaying()) {
            handler.post(progressTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTicker);
    }
}
