/*
 * Plays a camera's live stream in a SurfaceView through HiCamPlayer. The two native libraries are
 * loaded once in onCreate, and the surface callbacks then own the player: surfaceCreated builds,
 * prepares and starts it, and surfaceDestroyed stops and releases it. Player callbacks reach the
 * UI through messageHandler, where message 1 resizes the surface to match the video. The activity
 * also registers itself for CarControl heartbeat callbacks on every resume.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.httpcontrolutil.CarControl;

import com.selnelor.camplayer.HiCamPlayer;

import java.io.IOException;

public class HiCamTestActivity extends AppCompatActivity implements SurfaceHolder.Callback, CarControl.OnHeartBeatCallBack {
    private static String TAG = "MainActivity";
    private SurfaceView surfaceView;
    private ConnectivityManager connectivityManager;
    private String controlUrl = "http://192.168.42.1:8192";
    /**
     * Passed to setDataSource in surfaceCreated each time a new surface appears.
     */
    private String streamUrl = "rtsp://192.168.42.1:554/livestream/1";
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage may touch views.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 29 is what postErrorMessage sends after a player setup failure.
                case 29:
                    break;
                // Message 1 comes from onASRChange in playerStateListener.
                case 1:
                    updateSurfaceSize();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Of these callbacks, only onASRChange acts; it posts message 1 so that updateSurfaceSize runs
     * on the handler's thread rather than inside the player callback.
     */
    HiCamPlayer.HiCamPlayerStateListener playerStateListener = new HiCamPlayer.HiCamPlayerStateListener() {
        @Override
        public void onStateChange(HiCamPlayer arg0, HiCamPlayer.HiCamPlayerState state) {
        }

        @Override
        public void onFinish(HiCamPlayer arg0) {
        }

        @Override
        public void onError(HiCamPlayer arg0, String arg1, int arg2) {
        }

        @Override
        public void onBufferingUpdate(HiCamPlayer arg0, int percent) {
        }

        @Override
        public void onASRChange(HiCamPlayer arg0) {
            messageHandler.sendEmptyMessage(1);
        }

    };

    //加载so方法
    private static boolean librariesLoaded = false;
    /**
     * The static flag makes repeat calls across activity instances return at once. If either
     * System.loadLibrary call throws UnsatisfiedLinkError, the flag stays false and the next call
     * tries again.
     */
    private static boolean loadNativeLibs() {
        if (librariesLoaded) {
            return true;
        }
        System.loadLibrary("ffmpeg");
        System.loadLibrary("hi_camplayer_mediacodec");
        librariesLoaded = true;
        return true;
    }

    HiCamPlayer player = null;
    private void postErrorMessage() {
        this.messageHandler.sendEmptyMessage(29);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the surface callback is registered, so the native code is present by the
        // time surfaceCreated constructs a HiCamPlayer.
        loadNativeLibs();
        setContentView(R.layout.activity_hicam);
        initViews();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the surface lifecycle drives the player: surfaceCreated starts playback and
        // surfaceDestroyed tears it down.
        surfaceView.getHolder().addCallback(this);
    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.playView);

        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume.
        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // The pixel format is set before the holder is handed to the player in setDisplay.
        surfaceView.getHolder().setFormat(PixelFormat.RGB_565);
        // If construction fails, player stays null, so surfaceDestroyed and updateSurfaceSize
        // return early.
        try {
            player = new HiCamPlayer();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
            postErrorMessage();
            return;
        }
        // Setup runs in the order display, listener, source, prepare, start. On any of the three
        // caught exceptions the player stays non-null, so surfaceDestroyed still stops and
        // releases it.
        try {
            player.setDisplay(arg0);
            player.setStateListener(playerStateListener);
            //play stream
            player.setDataSource(streamUrl);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            postErrorMessage();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            postErrorMessage();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            postErrorMessage();
        }

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Player is null when construction failed or it was already released.
        if (null == player) {
            return;
        }
        player.stop();
        player.release();
        // Clearing the field makes later resize messages return early.
        player = null;
    }

    /**
     * Zero video dimensions mean the size is not known yet, so nothing changes. The buffer width
     * is rounded down to a multiple of 16 and the height is kept; the view fills the screen width
     * at 16:9. Example: a 1286x720 video gives a 1280x720 buffer, and a 1080-pixel-wide screen
     * gives a view 1080x607, because 9720/16 is truncated.
     */
    public void updateSurfaceSize()
    {
        if (null == player) {
            return;
        }
        //获取视频的放开那的宽高信息
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        //根据视频尺寸设置SurfaceView大小, 并填充父容器
        surfaceView.getHolder().setFixedSize(videoWidth/16*16, videoHeight);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        surfaceView.setLayoutParams(params);
        surfaceView.invalidate();// 通知更新视图
    }

}
