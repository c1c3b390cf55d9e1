/*
 * Wraps a SurfaceView around a native camera stream player, loading its native libraries once per
 * process when the first instance is constructed. The view registers itself as its own surface
 * callback and forwards surface creation and size changes to an optional OnSurfaceViewListener.
 * Player pause, play and error events reach that same listener through playStarted as integer
 * codes. When the surface is destroyed the player is stopped and released, and volume is set
 * directly on the music stream.
 */
package com.selnelor.camplayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RtspHiCamPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    private String logTag = "llc_RtspHiCamPlayerView";
    private Context context;
    private HiCamPlayer player;
    private OnSurfaceViewListener surfaceListener = null;
    private String playUrl;
    /**
     * Static, so the flag is shared by every instance and the native libraries are loaded at most
     * once per process.
     */
    private static boolean librariesLoaded = false;

    /**
     * These codes are the only values passed to playStarted, so one callback reports playing (0),
     * paused (1) and error (2).
     */
    private int playCode = 0;   // 开始播放
    private int pauseCode = 1;
    private int errorCode = 2;

    private boolean loadLibraries(){
        if (librariesLoaded)
            return  true;

        String phone_type = String.valueOf(android.os.Build.MODEL);

        System.loadLibrary("ffmpeg");
        System.loadLibrary("c++_shared");
        System.loadLibrary("hi_camplayer_mediacodec");


        // Set only after all three loads return; if a load throws UnsatisfiedLinkError the flag
        // stays false and the next constructor tries again.
        librariesLoaded = true;
        return true;
    }

    //接口
    public interface OnSurfaceViewListener{
        public void playStarted(int result);
        public void onRtspPlayerViewSurfaceCreated();
        public void onRtspPlayerViewSurfaceChanged();
    }

    private AudioManager mAudioManager = null;
    /**
     * The value is an absolute volume index on STREAM_MUSIC, with flags 0 so no volume UI is
     * shown; the AudioManager is fetched on first use and then reused.
     */
    public void setPlaySound(int sound) {
        // 修改音量
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sound, 0);
    }

    public RtspHiCamPlayerView(Context context) {
        this(context, null);
    }

    public RtspHiCamPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtspHiCamPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs before the callback is registered, so the native libraries are loaded before any
        // surface callback can fire.
        loadLibraries();
        getHolder().addCallback(this);
    }

    public void setPlayUrl(String playUrl){
        this.playUrl = playUrl;
    }

    public void setRtspPlayerSurfaceListerner(OnSurfaceViewListener surfaceListener){
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
        if(null != surfaceListener)
            surfaceListener.onRtspPlayerViewSurfaceChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(null != surfaceListener)
            surfaceListener.onRtspPlayerViewSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        // Stops before releasing, then drops the reference; any exception is printed rather than
        // thrown, so surface teardown continues.
        try {
            player.stop();
            player.release();
            player = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    HiCamPlayer.HiCamPlayerStateListener playerStateListener = new HiCamPlayer.HiCamPlayerStateListener() {
        @Override
        public void onASRChange(HiCamPlayer hiCamPlayer) {
        }

        @Override
        public void onBufferingUpdate(HiCamPlayer hiCamPlayer, int i) {
        }

        @Override
        public void onError(HiCamPlayer hiCamPlayer, String s, int i) {
            // The message and numeric code from the player are dropped; the listener only learns
            // that an error happened.
            if(null != surfaceListener)
                surfaceListener.playStarted(errorCode);
        }

        @Override
        public void onFinish(HiCamPlayer hiCamPlayer) {
        }

        @Override
        public void onStateChange(HiCamPlayer hiCamPlayer, HiCamPlayer.HiCamPlayerState hiCamPlayerState) {
            // Only the pause and play states are reported; every other state change is ignored.
            if(hiCamPlayerState == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PAUSE){
                if(null != surfaceListener)
                    surfaceListener.playStarted(pauseCode);
            }else if(hiCamPlayerState == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY){
                if(null != surfaceListener)
                    surfaceListener.playStarted(playCode);
            }
        }
    };



}
