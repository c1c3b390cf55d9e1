package cn.renlario.aonicardv.media;

import android.view.View;
import android.view.ViewGroup;

/**
 * Control overlay of a MediaPlayerVideoView (play/pause, progress, title, fullscreen buttons).
 * Implementations are views; MediaPlayerVideoView adds them above the video.
 */
public interface MediaController {

    void hide();

    boolean isShowing();

    /**
     * Shows the controls; they hide again after timeout ms, or stay when timeout is 0.
     */
    void show(int timeout);

    void setTitle(String title);

    void setThumbnail(String url);

    void setMediaPlayer(MediaOperation player);

    void setMediaBufferingIndicator(View indicator, ViewGroup.LayoutParams params);

    void setExitFullScreenBtnVisibility(boolean show);

    void setFullScreenBtnVisibility(boolean show);

    /**
     * Player state as MediaPlayerVideoView numbers it (0 idle, 1 preparing, 3 playing, 4 paused...).
     */
    void updateControllerState(int state);

    void setEnabled(boolean enabled);
}
