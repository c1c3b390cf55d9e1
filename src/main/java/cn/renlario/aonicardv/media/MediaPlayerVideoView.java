/*
 * Plays video through android.media.MediaPlayer onto a TextureView, inside a FrameLayout with a
 * black background view and an optional MediaController overlay. start() creates and prepares the
 * player from a path or Uri when none exists. The internal listeners then update playState and
 * pass each event on to the outside listener, if one is set. playState records where the player is
 * and targetState what the caller asked for, so a pause requested during preparation holds the
 * prepared video paused. The TextureView's surface is handed to the player once it is available,
 * and shouldRelease decides whether losing that surface frees the player. Full-screen moves the
 * child views into the activity's content view and back.
 */
package cn.renlario.aonicardv.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Network;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

public class MediaPlayerVideoView extends FrameLayout implements MediaOperation, PlayerLifeCycle, View.OnClickListener, TextureView.SurfaceTextureListener {
    private static final String TAG = MediaPlayerVideoView.class.getSimpleName();

    /**
     * Playback position sampled at the previous buffering update; the next update compares against
     * it to detect a stalled player.
     */
    private long lastPosition;
    /**
     * Cached duration in milliseconds; -1 means not read yet, and it is reset by openVideo and by
     * getDuration outside a playback state.
     */
    private long duration;
    private MediaController mediaController;
    protected MediaPlayer mediaPlayer;
    private View bufferingIndicator;
    private TextureView textureView;
    Surface surface;
    private View backgroundView;
    private Context context;
    private Uri uri;
    private String path;
    private boolean looping;

    /**
     * Buffering percentage reported by the previous update
     */
    private int lastBufferPercent;
    /**
     * Whether the latest buffering percentage equals the previous one
     */
    private boolean percentUnchanged;
    /**
     * Set when the buffering percentage changes, cleared after nudging a stalled position forward
     */
    private boolean needSeekNudge;

    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 7 resumed
    private int playState = 0;
    /**
     * State the caller wants, using the same codes as playState; a value of 4 makes the prepared
     * listener hold the video paused instead of starting it.
     */
    private int targetState = 0;
    /**
     * Remembers whether the full-screen system UI flags were applied, so onResume can apply them
     * again.
     */
    private boolean systemUiHidden;
    /**
     * When true, losing the surface releases the player. Full-screen switches and onPause clear it
     * so the player survives re-parenting or a background surface loss; a new surface or resume()
     * sets it again.
     */
    private boolean shouldRelease = true;

    /**
     * Cleared by pause() and by completion; onPause and onResume act on the player only while it
     * is set, so a lifecycle resume doesn't undo a user pause.
     */
    private boolean playbackWanted = true;

    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;


    /**
     * The outside listener runs after playState becomes 2, so it already sees a player that counts
     * as in a playback state.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            playState = 2;
            if (targetState != 4) {
                targetState = 3;
            }

            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }

            // With playState at 2, start() takes its isInPlaybackState branch, calls
            // MediaPlayer.start and sets state 3.
            if (targetState != 4) {
                start();
            } else {
                // Held paused, so resume() or start() can begin it.
                playState = 4;
            }
        }
    };

    /**
     * Clearing playbackWanted makes later onPause and onResume calls leave the finished player
     * alone; the controller is reset to state 0.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playState = 5;
            targetState = 5;
            playbackWanted = false;
            syncControllerState(0);
            Runtime.getRuntime().gc();

            // In landscape with a controller present, the views are moved back out of full screen
            // before the outside listener hears of completion.
            if (mediaController != null && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                exitFullScreen();
            }

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    /**
     * Returning true marks the error handled, so MediaPlayer doesn't go on to call the completion
     * listener.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playState = -1;
            targetState = -1;

            if (errorListener != null) {
                errorListener.onError(mediaPlayer, what, extra);
            }
            return true;
        }
    };

    /**
     * Nudges a stalled player. A changed percent sets needSeekNudge; if the next update repeats
     * that percent while the position hasn't moved, a playing video is seeked 1 ms ahead. Example:
     * updates 40, 55, 55 with the position stuck at 12000 seek to 12001 and clear the flag until
     * the percent changes again.
     */
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (percent == lastBufferPercent) {
                percentUnchanged = true;
            } else {
                percentUnchanged = false;
                needSeekNudge = true;
            }

            if (percentUnchanged && needSeekNudge && mediaPlayer.getCurrentPosition() == lastPosition) {
                // When paused or when pause is the target, a stall only hides the indicator, and
                // pauses through onPause if the player still reports playing.
                if (playState != 4 && targetState != 4) {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 1);
                    needSeekNudge = false;
                } else {
                    if (bufferingIndicator != null) {
                        bufferingIndicator.setVisibility(GONE);
                    }

                    if (mediaPlayer.isPlaying()) {
                        onPause();
                    }
                }
            }

            lastBufferPercent = percent;
            // Saved for the next update's stall check.
            lastPosition = mediaPlayer.getCurrentPosition();

            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * Buffering start shows the indicator and calls show(0) on the controller. Buffering end or
     * the first rendered frame hides the indicator and calls show(3000). Returning true tells
     * MediaPlayer the info was handled.
     */
    private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mediaPlayer != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (bufferingIndicator != null) {
                        bufferingIndicator.setVisibility(VISIBLE);
                    }
                    if (mediaController != null) {
                        mediaController.show(0);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (bufferingIndicator != null) {
                        bufferingIndicator.setVisibility(GONE);
                    }
                    if (mediaController != null) {
                        mediaController.show(3000);
                    }
                }
            }


            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    public MediaPlayerVideoView(Context context) {
        this(context, null);
    }

    public MediaPlayerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so init runs exactly once per view.
     */
    public MediaPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Forwards a state code to the controller when one is set; this class passes 0, 1, 2, 3 and 4.
     */
    private void syncControllerState(int state) {
        if (mediaController != null) {
            mediaController.updateControllerState(state);
        }
    }

    /**
     * Adds the background, then the texture, then the controller, so each is drawn above the one
     * before. An exception, such as a child that still has another parent, is printed and the
     * remaining adds are skipped.
     */
    private void addViewsTo(ViewGroup parent) {
        try {
            parent.addView(backgroundView);
            parent.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if (mediaController != null) {
                parent.addView((ViewGroup) mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the texture and background views but doesn't attach them; setMediaController or
     * enterFullScreen adds them.
     */
    private void init(Context context) {
        this.context = context;
        textureView = new TextureView(getContext());
        backgroundView = new View(getContext());
        backgroundView.setBackgroundColor(Color.BLACK);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        textureView.setFocusable(true);
        setFocusableInTouchMode(true);
        // Taking focus lets onKeyDown receive key events.
        requestFocus();
        playState = 0;
        targetState = 0;
    }

    private void bindController() {
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
        }
    }

    /**
     * Builds a fresh player, wires the internal listeners, sets the source and starts asynchronous
     * preparation; internalPreparedListener takes over from there. Only one of path and uri is
     * set, because each setter clears the other.
     */
    private void openVideo() {
        if (path == null && uri == null) {
            return;
        }

        try {
            // Reset so getDuration reads the new source and getBufferPercentage starts from zero.
            duration = -1;
            lastBufferPercent = 0;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);

            if (path != null) {
                mediaPlayer.setDataSource(path);
            }

            if (uri != null) {
                mediaPlayer.setDataSource(context, uri);
            }

            mediaPlayer.setLooping(looping);
            // The surface may still be null here; onSurfaceTextureAvailable hands it to the player
            // later.
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            playState = 1;
        } catch (IOException | IllegalArgumentException e) {
            playState = -1;
            targetState = -1;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Requires a non-null controller; each caller checks for one first.
     */
    private void toggleController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show(3000);
        }
    }

    /**
     * Reverses enterFullScreen: portrait orientation, system UI restored, and the views moved from
     * the content view back into this layout. Clearing shouldRelease keeps the player alive while
     * the texture is detached. Requires an Activity context and a controller.
     */
    public void exitFullScreen() {
        shouldRelease = false;
        mediaController.setExitFullScreenBtnVisibility(false);
        mediaController.setFullScreenBtnVisibility(true);

        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreenSystemUi(false);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        contentView.removeView(backgroundView);
        contentView.removeView(textureView);
        contentView.removeView((View) mediaController);


        addViewsTo(this);

    }

    /**
     * Returns the last percent seen by the buffering listener rather than querying the player.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return lastBufferPercent;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState() && mediaPlayer != null) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reads the duration from the player and caches it only when positive, so a value of 0 or -1
     * is read again on each call. Outside a playback state it clears the cache and returns -1.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            if (duration > 0) {
                return (int) duration;
            }
            duration = mediaPlayer.getDuration();
            return (int) duration;
        }

        duration = -1;
        return (int) duration;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    /**
     * True once prepared, including paused, completed, resumed, and idle after stopPlayback; false
     * with no player, while preparing, or after an error.
     */
    protected boolean isInPlaybackState() {
        return mediaPlayer != null && playState != -1 && playState != 1;
    }

    /**
     * Example: resize(0, 600) keeps the width and sets the height to 600. Requires the view to
     * already have layout params.
     */
    public void resize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // zero keeps the current dimension
        if (width != 0) {
            layoutParams.width = width;
        }
        if (height != 0) {
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * The indicator starts hidden and is given to the controller only when both a controller and
     * params are present.
     */
    public void setBufferingIndicator(View indicator, ViewGroup.LayoutParams params) {
        if (indicator != null) {
            bufferingIndicator = indicator;
            bufferingIndicator.setVisibility(GONE);
            if (mediaController != null && params != null) {
                mediaController.setMediaBufferingIndicator(bufferingIndicator, params);
            }
        }
    }

    /**
     * A tap toggles the controller only while prepared and not completed, and never while the
     * buffering indicator is showing.
     */
    @Override
    public void onClick(View v) {
        if (isInPlaybackState() && mediaController != null && playState != 5) {
            if (bufferingIndicator == null || bufferingIndicator.getVisibility() != VISIBLE) {
                toggleController();
            }
        }
    }

    /**
     * Back, volume, menu and call keys are left to the parent. Play/pause keys toggle playback and
     * are consumed; stop pauses a playing video; any other key toggles the controller and is still
     * passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeInPlayback = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;

        if (isInPlaybackState() && isKeyCodeInPlayback && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show(3000);
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show(3000);
            } else {
                toggleController();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lifecycle pause. targetState becomes 4 even while preparing, so the prepared listener holds
     * the video paused. shouldRelease is cleared so a surface lost in the background doesn't free
     * the player.
     */
    @Override
    public void onPause() {
        if (playState == 5 || playState == 0) {
            return;
        }

        if (isInPlaybackState() && playbackWanted) {
            mediaPlayer.pause();
            playState = 4;
        }
        targetState = 4;

        shouldRelease = false;
        syncControllerState(4);
    }

    /**
     * Resumes only when no user pause or completion cleared playbackWanted. While preparing, it
     * restores a start target instead.
     */
    @Override
    public void onResume() {
        if (isInPlaybackState() && playbackWanted) {
            resume();
        } else if (playState == 1 && playbackWanted) {
            // Still preparing: undoes onPause's pause target, so the prepared video starts.
            targetState = 3;
        }

        if (systemUiHidden) {
            setFullScreenSystemUi(true);
        }
    }

    /**
     * Wraps the new SurfaceTexture in a Surface and attaches it to a player that may already be
     * preparing or paused.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);

        if (mediaPlayer != null) {
            mediaPlayer.setSurface(this.surface);
        }

        if (mediaController != null) {
            if (bufferingIndicator == null || bufferingIndicator.getVisibility() != VISIBLE) {
                // Idle or completed shows the controller with show(0); other states use
                // show(3000).
                if (playState == 5 || playState == 0) {
                    mediaController.show(0);
                } else {
                    mediaController.show(3000);
                }
            } else {
                mediaController.show(0);
            }
        }

        shouldRelease = true;
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (shouldRelease) {
            releasePlayer();
        }

        // Only reached with a player when shouldRelease was false; detaches the kept player from
        // the departing surface.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }

        if (this.surface != null) {
            this.surface.release();
        }

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * A trackball event toggles the controller but isn't consumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleController();
        }
        return false;
    }

    /**
     * User pause. Clearing playbackWanted stops onResume from restarting playback, and targetState
     * 4 also holds a still-preparing video paused.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playState = 4;
            }
        }

        targetState = 4;
        playbackWanted = false;

        syncControllerState(4);
    }

    /**
     * Frees the player and returns both states to idle; the next start() builds a new player.
     */
    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            // MediaPlayer refuses stop() while preparing or after an error; release() is valid in any state.
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
            targetState = 0;
        }

        syncControllerState(0);
    }

    /**
     * Only a paused player is restarted, moving to state 7, which still counts as a playback
     * state. targetState 7 isn't 4, so a video still preparing will start once prepared.
     */
    @Override
    public void resume() {
        if (isInPlaybackState()) {
            if (playState == 4) {
                playState = 7;
                mediaPlayer.start();
            }
        }
        syncControllerState(3);
        targetState = 7;
        playbackWanted = true;
        shouldRelease = true;
    }

    /**
     * Ignored with no player, while preparing or after an error; msec is narrowed to int.
     */
    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) msec);
        }
    }

    @Override
    public void setAutoReconnect(boolean reconnect) {
    }

    /**
     * Takes effect on the next openVideo, which happens when start() runs with no player.
     */
    @Override
    public void setDataSource(String path) {
        this.path = path;
        uri = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Moves an existing buffering indicator to the new controller, then rebuilds this layout's
     * children with the new controller on top and binds it to this view. Exceptions are printed
     * and swallowed.
     */
    public void setMediaController(MediaController mediaController) {
        try {
            // The indicator moves only when one is set, and only to a new controller.
            if (this.mediaController != null && bufferingIndicator != null) {
                ((ViewGroup) this.mediaController).removeView(bufferingIndicator);
                if (mediaController != null) {
                    mediaController.setMediaBufferingIndicator(bufferingIndicator, bufferingIndicator.getLayoutParams());
                }
            }

            this.mediaController = mediaController;
            removeAllViews();
            addViewsTo(this);
            bindController();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setNetwork(Network network) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * With no player it opens and prepares the source, and the prepared listener starts it. With a
     * stopped player it prepares again. Otherwise it starts playback directly. A pending pause
     * target is kept in every case.
     */
    @Override
    public void start() {
        if (mediaPlayer == null) {
            // Set before openVideo, so a failed open leaves its error state.
            playState = 1;
            openVideo();
            syncControllerState(1);
        } else {
            if (targetState != 4) {
                targetState = 3;
            }

            if (playState == 0) {
                // A stopped player must be prepared again; internalPreparedListener then starts it.
                mediaPlayer.prepareAsync();
                playState = 1;
            } else if (isInPlaybackState()) {
                mediaPlayer.start();
                playState = 3;
            }

            syncControllerState(2);
        }

        playbackWanted = true;
    }

    /**
     * Stops but keeps the player, setting state 0, so the next start() calls prepareAsync on it
     * again.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playState = 0;
            targetState = 0;
        }

        syncControllerState(0);
    }

    public void setDataSource(Uri uri) {
        this.uri = uri;
        path = null;
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode, or clears all flags to show
     * them.
     */
    public void setFullScreenSystemUi(boolean hidden) {
        systemUiHidden = hidden;
        if (hidden) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            setSystemUiVisibility(0);
        }
    }

    /**
     * Switches to landscape, hides the system UI and moves the background, texture and controller
     * into the activity's content view. Clearing shouldRelease keeps the player while the texture
     * is detached. Requires an Activity context and a controller.
     */
    public void enterFullScreen() {
        shouldRelease = false;
        mediaController.setExitFullScreenBtnVisibility(true);
        mediaController.setFullScreenBtnVisibility(false);

        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreenSystemUi(true);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        removeAllViews();
        addViewsTo(contentView);

    }
}
