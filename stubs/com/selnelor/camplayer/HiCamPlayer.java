/*
 * Stand-in for HiCamPlayer, the HiSilicon camera player library (native: ffmpeg, c++_shared,
 * hi_camplayer_mediacodec), used by the HiCam live-view parts (DoubleRtspView, RtspHiCamPlayerView,
 * TextureViewRtspView, HiCamTestActivity). Not served; a plain player on android.media.MediaPlayer with
 * the members those callers use.
 */
package com.selnelor.camplayer;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays one live stream (RTSP url) into a SurfaceHolder or Surface, with the MediaPlayer call
 * order: setDataSource, setDisplay/setSurface, prepare, start ... stop, release. It is built on
 * the platform's MediaPlayer; the listener gets play/pause changes, the end of the stream,
 * errors, buffering and changes of the picture size (aspect ratio).
 */
public class HiCamPlayer {

    public enum HiCamPlayerState {
        HICAMPLAYER_STATE_PLAY,
        HICAMPLAYER_STATE_PAUSE,
        HICAMPLAYER_STATE_STOP
    }

    public interface HiCamPlayerStateListener {
        void onStateChange(HiCamPlayer player, HiCamPlayerState state);

        void onFinish(HiCamPlayer player);

        void onError(HiCamPlayer player, String message, int code);

        void onBufferingUpdate(HiCamPlayer player, int percent);

        void onASRChange(HiCamPlayer player);
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private HiCamPlayerStateListener stateListener;

    public HiCamPlayer() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (stateListener != null) {
                    stateListener.onFinish(HiCamPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (stateListener != null) {
                    stateListener.onError(HiCamPlayer.this, "error " + what + "/" + extra, what);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (stateListener != null) {
                    stateListener.onBufferingUpdate(HiCamPlayer.this, percent);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (stateListener != null) {
                    stateListener.onASRChange(HiCamPlayer.this);
                }
            }
        });
    }

    public void setStateListener(HiCamPlayerStateListener listener) {
        this.stateListener = listener;
    }

    public void setDataSource(String url) throws IOException {
        mediaPlayer.setDataSource(url);
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void prepare() throws IOException {
        mediaPlayer.prepare();
    }

    public void start() {
        mediaPlayer.start();
        notifyState(HiCamPlayerState.HICAMPLAYER_STATE_PLAY);
    }

    public void pause() {
        mediaPlayer.pause();
        notifyState(HiCamPlayerState.HICAMPLAYER_STATE_PAUSE);
    }

    public void stop() {
        mediaPlayer.stop();
        notifyState(HiCamPlayerState.HICAMPLAYER_STATE_STOP);
    }

    public void reset() {
        mediaPlayer.reset();
    }

    public void release() {
        stateListener = null;
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    private void notifyState(HiCamPlayerState state) {
        if (stateListener != null) {
            stateListener.onStateChange(this, state);
        }
    }
}
