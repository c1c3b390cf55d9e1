/*
 * Video player that inflates empty_control_video and switches off gesture control: after the base
 * class decides how a full-screen drag should act, all three flags are cleared, so no seek, volume
 * or brightness change follows, and double taps do nothing.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.renlario.aonicardv.avaett.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

// 播放控制类
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The super call runs first, so its flag choices are overwritten afterwards.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进
        mChangePosition = false;

        //不给触摸音量
        mChangeVolume = false;

        //不给触摸亮度
        mBrightness = false;
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
