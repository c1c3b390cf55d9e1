/*
 * Shows a main RTSP stream on a full-size SurfaceView and, optionally, a second stream on a
 * half-size SurfaceView layered above it, each played by a HiCamPlayer kept in a static field.
 * setDataSource normalizes both URLs and stores them. On the first call it registers the surface
 * callbacks; on later calls it posts start messages. When a surface is created, its callback
 * starts a once-per-second polling message on the handler, which calls the synchronized start
 * method until the player reports playing. Player listeners post retry messages and toggle the
 * loading bar, and a tap on the small surface swaps the two URLs once both players have confirmed
 * playback.
 */
package com.selnelor.camplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.widget.VideoDirectLineView;
import cn.renlario.httpcontrolutil.CarControl;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * View showing a main RTSP stream with an optional small picture-in-picture stream.
 */
public class DoubleRtspView extends RelativeLayout implements View.OnClickListener {
    /**
     * Log tag for this view.
     */
    private static String TAG = "llc_DoubleRtspView";

    // UI Components
    private RelativeLayout rootLayout, normalLayout, smallLayout;
    /**
     * Shown from construction and whenever the main surface is created or the main player reports
     * an error; hidden when the main player reaches the PLAY state.
     */
    private ProgressBar loadingBar;
    /**
     * Overlay that is hidden while loading and shown again afterwards, but only when the
     * "show_video_line" preference is true.
     */
    VideoDirectLineView lineView;
    private SurfaceView normalSurfaceView, smallSurfaceView;
    private SurfaceHolder normalHolder, smallHolder;

    // Player instances
    private static volatile HiCamPlayer normalPlayer = null;
    /**
     * Both player fields are static, so every instance of this view shares the same two players.
     * Each is null when stopped and is created lazily by its start method.
     */
    private static volatile HiCamPlayer smallPlayer = null;

    // State variables
    private int width, height;
    /**
     * Current URLs for the small and main players. They are read by the handler's start messages
     * and exchanged by MSG_SWAP_WINDOWS.
     */
    private String smallPlayUrl = null;
    private String normalPlayUrl = null;
    /**
     * Set by setDataSource and cleared by stop().
     */
    public boolean dataSourceSet = false;

    private String pendingNormalUrl = null;
    private String pendingSmallUrl = null;

    // Initialization flags
    private boolean normalInitialized = false;
    /**
     * Along with normalInitialized, records that the surface's callback and layout have been set
     * up. This way setDataSource initializes each surface once and afterwards only posts start
     * messages.
     */
    private boolean smallInitialized = false;
    /**
     * Static, so the native libraries are loaded at most once per process by the constructor.
     */
    private static boolean libsLoaded = false;

    // Async handlers
    private final MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Context passed to the attribute constructor.
     */
    private Context context;

    // Message constants
    private final int MSG_SMALL_PLAY = 100;
    private final int MSG_SMALL_RESTART = 101;
    private final int MSG_NORMAL_RESTART = 102;
    private final int MSG_NORMAL_START = 103;
    private final int MSG_SHOW_LOADING = 104;
    private final int MSG_HIDE_LOADING = 105;
    private final int MSG_DRAW_BLACK = 106;
    private final int MSG_SWAP_WINDOWS = 108;
    /**
     * These two codes are accepted by the handler and do nothing.
     */
    private final int MSG_NOOP_FIRST = 7;
    private final int MSG_NOOP_SECOND = 14;

    // Surface readiness flags - volatile for thread visibility
    private volatile boolean smallSurfaceReady = false;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. The start methods return early while
     * their flag is false, and player errors are ignored then.
     */
    private volatile boolean normalSurfaceReady = false;

    /**
     * Set by a start method when it finds its player already playing, and cleared by a
     * tap-triggered swap or a player error. A swap needs both flags to be true.
     */
    private boolean smallSwapReady = false;
    private boolean normalSwapReady = false;
    /**
     * Time of the last accepted tap, used for an 800 ms debounce.
     */
    private long lastClickTime = 0;

    private int retryCount = 0;
    private int unusedCounter = 0;

    public DoubleRtspView(Context context) {
        super(context);
    }

    /**
     * Loads the native player libraries, inflates the layout and queues the loading indicator; the
     * surfaces themselves are set up later by setDataSource.
     */
    public DoubleRtspView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadNativeLibraries();
        this.context = context;
        initViews(context);
    }

    @Override
    public void onClick(View view) {
        // Only taps on the small surface trigger a swap, even though the main surface also has
        // this listener.
        if (view.getId() == R.id.small_sv) {
            long now = System.currentTimeMillis();
            // Taps within 800 ms of the last accepted one are ignored. For example, a tap at 1000
            // ms followed by one at 1500 ms only acts on the first.
            if (now - lastClickTime > 800) {
                lastClickTime = now;
                if (normalSwapReady && smallSwapReady) {
                    // Clearing both flags blocks further swaps until each player has again been
                    // found playing by its start method.
                    smallSwapReady = false;
                    normalSwapReady = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            messageHandler.obtainMessage(MSG_SWAP_WINDOWS).sendToTarget();
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Only GONE and VISIBLE are handled; any other value leaves all visibilities unchanged.
     */
    public void setLayoutVisibility(int v) {
        if (v == View.GONE) {
            rootLayout.setVisibility(View.GONE);
            if (null != smallSurfaceView && smallInitialized) {
                smallSurfaceView.setVisibility(View.GONE);
            }
            if (null != normalSurfaceView) {
                normalSurfaceView.setVisibility(View.GONE);
            }
        } else if (v == View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
            if (null != normalSurfaceView) {
                normalSurfaceView.setVisibility(View.VISIBLE);
            }
            // The small surface is shown only if it was initialized and MyApplication.speedUnit
            // equals 2. Its z-order is set again before it becomes visible so it stays above the
            // main surface.
            if (null != smallSurfaceView && smallInitialized && MyApplication.speedUnit == 2) {
                smallSurfaceView.setZOrderOnTop(true);
                smallSurfaceView.setZOrderMediaOverlay(true);
                smallSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load native libraries once
     */
    private static boolean loadNativeLibraries() {
        if (libsLoaded) {
            return true;
        }

        // Loaded in a fixed order: ffmpeg, then the shared C++ runtime, then the HiCamPlayer codec
        // library.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("c++_shared");
        System.loadLibrary("hi_camplayer_mediacodec");

        libsLoaded = true;
        return true;
    }

    /**
     * Message handler holding the view through a weak reference
     */
    private class MessageHandler extends Handler {
        /**
         * A weak reference lets queued messages skip their work once the view has been collected.
         */
        private WeakReference<DoubleRtspView> viewRef = null;

        public MessageHandler(DoubleRtspView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped when the view is gone or the camera is not connected. In
            // that case the polling loops end, because they repost only from inside the switch.
            final DoubleRtspView view = viewRef.get();
            if (view == null || !CarControl.IsConnected.get())
                return;

            // MSG_SMALL_PLAY and MSG_NORMAL_RESTART are polling loops. Each run clears any queued
            // copies, tries a start, then reposts itself after 1000 ms. The start methods remove
            // pending copies before this repost happens, so the loop keeps running until the view
            // is detached from its window or the camera disconnects.
            switch (msg.what) {
                case MSG_SMALL_PLAY:
                    removeMessages(MSG_SMALL_PLAY);
                    if (smallPlayUrl != null)
                        view.startSmallPlayer(smallPlayUrl);
                    sendEmptyMessageDelayed(MSG_SMALL_PLAY, 1000);
                    break;

                case MSG_NORMAL_RESTART:
                    removeMessages(MSG_NORMAL_RESTART);
                    if (normalPlayUrl != null)
                        view.startNormalPlayer(normalPlayUrl);
                    sendEmptyMessageDelayed(MSG_NORMAL_RESTART, 1000);
                    break;

                // One-shot start attempts. Unlike the polling codes, these neither clear queued
                // copies nor repost themselves.
                case MSG_SMALL_RESTART:
                    if (smallPlayUrl != null)
                        view.startSmallPlayer(smallPlayUrl);
                    break;

                case MSG_NORMAL_START:
                    if (normalPlayUrl != null)
                        view.startNormalPlayer(normalPlayUrl);
                    break;

                case MSG_SHOW_LOADING:
                    if (null != lineView && PreferenceUtils.getBoolean2("show_video_line", false)) {
                        lineView.setVisibility(GONE);
                    }
                    if (null != loadingBar) {
                        loadingBar.setVisibility(VISIBLE);
                    }
                    break;

                case MSG_HIDE_LOADING:
                    if (null != lineView && PreferenceUtils.getBoolean2("show_video_line", false)) {
                        lineView.setVisibility(VISIBLE);
                    }
                    if (null != loadingBar) {
                        loadingBar.setVisibility(GONE);
                    }
                    break;

                case MSG_DRAW_BLACK:
                    view.clearSurfaces();
                    break;

                case MSG_SWAP_WINDOWS:
                    // Exchanges the URLs and cancels both polling loops. Both players are then
                    // paused, and one-shot starts are posted. A start method reconfigures a player
                    // with the swapped URL only when that player does not report playing.
                    String tmp = smallPlayUrl;
                    smallPlayUrl = normalPlayUrl;
                    normalPlayUrl = tmp;

                    messageHandler.removeMessages(MSG_NORMAL_RESTART);
                    messageHandler.removeMessages(MSG_SMALL_PLAY);

                    if (smallPlayer != null) {
                        smallPlayer.pause();
                    }

                    if (normalPlayer != null) {
                        normalPlayer.pause();
                    }

                    messageHandler.sendEmptyMessage(MSG_NORMAL_START);
                    messageHandler.sendEmptyMessage(MSG_SMALL_RESTART);
                    break;

                case MSG_NOOP_FIRST:
                    break;

                case MSG_NOOP_SECOND:
                    break;

                default:
                    break;
            }
            // Handler's default handleMessage does nothing, so this call adds no behavior.
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all messages ends both polling loops and any pending retries; the players
        // themselves are not stopped here.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Inflate the layout and look up the child views
     */
    private void initViews(Context context) {
        // Inflated without a parent and then added to this layout so that it fills it.
        View view = View.inflate(context, R.layout.layout_double_rtsp_view, null);
        addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        rootLayout = view.findViewById(R.id.layout_view_root);
        loadingBar = (ProgressBar) view.findViewById(R.id.pb_deviceplay_loading);
        lineView = (VideoDirectLineView) view.findViewById(R.id.vdlv_line);

        // The loading indicator is queued at once, so it shows before any stream is set.
        messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);

        normalLayout = view.findViewById(R.id.normal_rl);
        normalSurfaceView = (SurfaceView) view.findViewById(R.id.normal_sv);
        smallLayout = view.findViewById(R.id.small_rl);
        smallSurfaceView = (SurfaceView) view.findViewById(R.id.small_sv);
    }

    /**
     * Trim the URL and add the default RTSP port 554 when it has none
     */
    private String normalizeUrl(String url) {
        // A null or empty URL yields null, and setDataSource then skips that stream.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            String urlString = url.trim();
            URI before_uri = new URI(urlString);

            if (before_uri.getPort() < 0) {
                URI reUri = new URI(before_uri.getScheme(),
                        before_uri.getUserInfo(), before_uri.getHost(),
                        before_uri.getPort(), null,
                        null, null);

                String reUriString = reUri.toString();
                String afterStr = url.replace(reUriString, "");
                url = reUriString + ":554" + afterStr;
            }
        } catch (URISyntaxException e) {
            // On a parse failure the URL is returned only trimmed, without a port being added.
            e.printStackTrace();
        }
        return url.trim();
    }

    /**
     * Initialize normal surface
     */
    private void initNormalSurface() {
        // The surface is sized from width and height, which stay 0 until setSize has been called.
        normalInitialized = true;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        normalSurfaceView.setLayoutParams(layoutParams);

        normalSurfaceView.setOnClickListener(this);

        normalHolder = normalSurfaceView.getHolder();
        normalHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Playback starts only once the surface exists. The polling restart is begun
                // unless the shared player already reports playing.
                messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                normalSurfaceReady = true;

                if (normalPlayer == null || !normalPlayer.isPlaying()) {
                    messageHandler.sendEmptyMessage(MSG_NORMAL_RESTART);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Surface size changed - no action needed
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The flag is cleared first, so any queued start messages return without touching
                // the destroyed surface.
                normalSurfaceReady = false;
                stopNormalPlayer();
            }
        });
    }

    /**
     * Stops both players and then queues a black frame. The black frame is drawn only if the main
     * surface still exists when the message runs.
     */
    public void stop() {
        dataSourceSet = false;
        stopSmallPlayer();
        stopNormalPlayer();
        messageHandler.sendEmptyMessage(MSG_DRAW_BLACK);
    }

    /**
     * Initialize small surface with z-order setup
     */
    private void initSmallSurface() {
        // The small surface is half the current width and height. setZOrderOnTop places it above
        // the main SurfaceView.
        smallInitialized = true;
        smallSurfaceView.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2,
                height / 2);
        smallSurfaceView.setLayoutParams(layoutParams);
        smallSurfaceView.setZOrderOnTop(true);
        smallSurfaceView.setZOrderMediaOverlay(true);

        smallHolder = smallSurfaceView.getHolder();
        smallHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                smallSurfaceReady = true;

                if (smallPlayer == null || !smallPlayer.isPlaying()) {
                    messageHandler.sendEmptyMessage(MSG_SMALL_PLAY);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Surface size changed - no action needed
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                smallSurfaceReady = false;
                // Queued small-player messages are removed before the player is released, so no
                // restart runs against the destroyed surface.
                messageHandler.removeMessages(MSG_SMALL_PLAY);
                messageHandler.removeMessages(MSG_SMALL_RESTART);
                stopSmallPlayer();
            }
        });
    }

    /**
     * normalUrl must be non-null when the main player is already playing, because that is when
     * normalPlayUrl.equals is reached. small_switch false, or a small URL that normalizes to null,
     * stops and hides the small stream.
     */
    public void setDataSource(@NonNull String normalUrl, String smallUrl, boolean small_switch) {
        dataSourceSet = true;

        String normalUrlFixed = normalizeUrl(normalUrl);
        String smallUrlFixed = normalizeUrl(smallUrl);

        // Handle normal player
        if (normalUrlFixed != null) {
            // The main player is restarted only if it is absent, not playing, or playing a
            // different URL; otherwise the call leaves it running.
            if (normalPlayer == null || !normalPlayer.isPlaying() || !normalPlayUrl.equals(normalUrlFixed)) {
                stopNormalPlayer();
                messageHandler.removeMessages(MSG_NORMAL_RESTART);

                pendingNormalUrl = normalUrlFixed;
                normalPlayUrl = normalUrlFixed;

                // On the first call, playback waits for surfaceCreated. Later calls post a
                // one-shot start, because the surface may already exist.
                if (!normalInitialized) {
                    initNormalSurface();
                } else {
                    if (normalPlayer != null) {
                        normalPlayer.pause();
                    }
                    messageHandler.sendEmptyMessage(MSG_NORMAL_START);
                }
            }
        }

        // Handle small player
        if (small_switch && smallUrlFixed != null) {
            if (smallSurfaceView != null) {
                smallSurfaceView.setVisibility(VISIBLE);
                smallLayout.setVisibility(VISIBLE);
            }
            // The small player is not released here. It is paused, and startSmallPlayer stops and
            // reconfigures it with the new URL unless it still reports playing.
            if (smallPlayer == null || !smallPlayer.isPlaying() || !smallPlayUrl.equals(smallUrlFixed)) {
                pendingSmallUrl = smallUrlFixed;
                smallPlayUrl = smallUrlFixed;

                if (!smallInitialized) {
                    initSmallSurface();
                } else {
                    messageHandler.removeMessages(MSG_SMALL_PLAY);
                    if (smallPlayer != null) {
                        smallPlayer.pause();
                    }
                    messageHandler.sendEmptyMessage(MSG_SMALL_RESTART);
                }
            }
        } else {
            stopSmallPlayer();
            if (smallSurfaceView != null) {
                smallSurfaceView.setVisibility(GONE);
                smallLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * The main surface takes the full size, and the small one takes half, using integer division:
     * 1280×720 gives 640×360. The small surface is resized only once a small URL has been stored.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;

        ViewGroup.LayoutParams layoutParams = normalSurfaceView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        normalSurfaceView.setLayoutParams(layoutParams);

        if (smallPlayUrl != null) {
            ViewGroup.LayoutParams layoutParamsSmall = smallSurfaceView.getLayoutParams();
            layoutParamsSmall.width = w / 2;
            layoutParamsSmall.height = h / 2;
            smallSurfaceView.setLayoutParams(layoutParamsSmall);
        }
    }

    /**
     * Stop and release the small player
     */
    private synchronized void stopSmallPlayer() {
        // Releasing the player also cancels queued small-player messages so the polling loop stops
        // until a surface or data-source event restarts it.
        if (smallPlayer != null) {
            smallPlayer.stop();
            smallPlayer.release();
            smallPlayer = null;
            messageHandler.removeMessages(MSG_SMALL_RESTART);
            messageHandler.removeMessages(MSG_SMALL_PLAY);
        }
    }

    /**
     * Paint both surfaces black
     */
    private void clearSurfaces() {
        // Returns early when the main surface is not ready, even if the small one is, so neither
        // surface is painted.
        if (!normalSurfaceReady)
            return;

        Canvas canvas;

        if (normalHolder != null) {
            // lockCanvas returns null when the surface is not valid, in which case nothing is
            // drawn.
            canvas = normalHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawARGB(0xff, 0, 0, 0);
                normalHolder.unlockCanvasAndPost(canvas);
            }
        }

        if (smallHolder != null) {
            canvas = smallHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawARGB(0xff, 0, 0, 0);
                smallHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Start the small player; on failure a retry is scheduled
     */
    private synchronized void startSmallPlayer(String url) {
        if (!smallSurfaceReady) {
            return;
        }

        try {
            // Finding the player already playing is the success path. It marks the small side
            // ready for swapping and cancels the polling message, which ends the loop.
            if (smallPlayer != null) {
                if (smallPlayer.isPlaying()) {
                    smallSwapReady = true;
                    messageHandler.removeMessages(MSG_SMALL_PLAY);
                    return;
                }
                // A player that exists but is not playing is stopped and then reused with fresh
                // listener, source and display.
                smallPlayer.stop();
            } else {
                smallPlayer = new HiCamPlayer();
            }

            smallPlayer.setStateListener(new SmallPlayerListener());
            smallPlayer.setDataSource(url);
            smallPlayer.setDisplay(smallHolder);
            smallPlayer.prepare();
            smallPlayer.start();
        } catch (Exception e) {
            if (smallPlayer != null) {
                smallPlayer.pause();
            }

            // A failure posts an immediate MSG_SMALL_PLAY, so the next attempt runs without
            // waiting for the one-second repost.
            messageHandler.sendEmptyMessage(MSG_SMALL_PLAY);
        }
    }

    /**
     * Start the normal player; on failure a retry is scheduled
     */
    private synchronized void startNormalPlayer(String url) {
        if (!normalSurfaceReady) {
            return;
        }

        try {
            if (normalPlayer != null) {
                // Mirrors startSmallPlayer: an already-playing player marks the main side ready
                // for swapping and ends the restart polling.
                if (normalPlayer.isPlaying()) {
                    normalSwapReady = true;
                    messageHandler.removeMessages(MSG_NORMAL_RESTART);
                    return;
                }
                normalPlayer.stop();
            } else {
                normalPlayer = new HiCamPlayer();
            }

            normalPlayer.setStateListener(new NormalPlayerListener());
            normalPlayer.setDataSource(url);
            normalPlayer.setDisplay(normalHolder);
            normalPlayer.prepare();
            normalPlayer.start();
        } catch (Exception e) {
            if (normalPlayer != null) {
                normalPlayer.pause();
            }

            // A failure posts an immediate MSG_NORMAL_RESTART, ahead of the one-second repost.
            messageHandler.sendEmptyMessage(MSG_NORMAL_RESTART);
        }
    }

    /**
     * Stop normal player and cleanup
     */
    private synchronized void stopNormalPlayer() {
        // Also removes MSG_NORMAL_START, so a one-shot start queued before this call does not
        // recreate the player.
        if (normalPlayer != null) {
            normalPlayer.stop();
            normalPlayer.release();
            normalPlayer = null;
            messageHandler.removeMessages(MSG_NORMAL_START);
            messageHandler.removeMessages(MSG_NORMAL_RESTART);
        }
    }

    /**
     * Small player listener
     */
    class SmallPlayerListener implements HiCamPlayer.HiCamPlayerStateListener {
        @Override
        public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState state) {
            if (!player.isPlaying()) {
                // Any state change that leaves the player not playing schedules a polling restart
                // after 250 ms.
                messageHandler.sendEmptyMessageDelayed(MSG_SMALL_PLAY, 250);
            }
        }

        @Override
        public void onASRChange(HiCamPlayer player) {
        }

        @Override
        public void onError(HiCamPlayer player, String errorReason, int errorCode) {
            // Errors after the surface is destroyed are ignored. Otherwise, swaps are blocked
            // until the player is found playing again, and a restart is scheduled after 500 ms.
            if (!smallSurfaceReady) {
                return;
            }

            smallSwapReady = false;
            messageHandler.sendEmptyMessageDelayed(MSG_SMALL_PLAY, 500);
        }

        @Override
        public void onFinish(HiCamPlayer player) {
            // End of stream triggers a restart after 250 ms.
            messageHandler.sendEmptyMessageDelayed(MSG_SMALL_PLAY, 250);
        }

        @Override
        public void onBufferingUpdate(HiCamPlayer mp, int percent) {
        }
    }

    /**
     * Normal player listener
     */
    class NormalPlayerListener implements HiCamPlayer.HiCamPlayerStateListener {
        @Override
        public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState state) {
            if (!player.isPlaying()) {
                messageHandler.sendEmptyMessageDelayed(MSG_NORMAL_RESTART, 250);
            }
            // Reaching the PLAY state is the only event that hides the loading bar.
            if (state == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
                messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        }

        @Override
        public void onASRChange(HiCamPlayer player) {
        }

        @Override
        public void onError(HiCamPlayer player, String errorReason, int errorCode) {
            // Ignored once the surface is destroyed. Otherwise, swaps are blocked, the loading bar
            // is shown, and a restart is scheduled after 500 ms.
            if (!normalSurfaceReady) {
                return;
            }

            normalSwapReady = false;
            messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            messageHandler.sendEmptyMessageDelayed(MSG_NORMAL_RESTART, 500);
        }

        @Override
        public void onFinish(HiCamPlayer player) {
            // End of stream triggers a restart after 250 ms; the loading bar stays as it is.
            messageHandler.sendEmptyMessageDelayed(MSG_NORMAL_RESTART, 250);
        }

        @Override
        public void onBufferingUpdate(HiCamPlayer mp, int percent) {
        }
    }
}
