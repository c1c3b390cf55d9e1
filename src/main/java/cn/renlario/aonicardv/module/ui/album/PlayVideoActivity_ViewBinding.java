/*
 * Looks up the activity's views inside a source view, stores them in the fields of
 * PlayVideoActivity, and wires the speed and back views to the activity's switchSpeedUnit and back
 * methods. The constructor does all binding at once. unbind then clears those fields and detaches
 * both listeners. A second unbind throws, because target is already null.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.EditLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also marks whether the bindings have already been cleared.
     */
    private PlayVideoActivity target;

    /**
     * Kept only so unbind can detach the click listener. The back view has no field on the
     * activity, so backView is its only handle.
     */
    private View speedView;
    private View backView;

    @UiThread
    public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.rightTv3 = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv3'", TextView.class);
        target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout, "field 'editLayout'", EditLayout.class);
        target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
        target.mapDefaultBgLL = Utils.findRequiredViewAsType(source, R.id.ll_map_default_bg, "field 'mapDefaultBgLL'", LinearLayout.class);
        // Found untyped first so the same view can be cast into speedTv and also get the listener.
        // The description names both uses for the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
        target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
        speedView = view;
        // The anonymous listener captures target, so it keeps the activity reachable until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchSpeedUnit();
            }
        });
        target.playerVideoView = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'playerVideoView'", StandardGSYVideoPlayer.class);
        target.videoListRv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'videoListRv'", AutoScrollRecycleView.class);
        target.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayVideoActivity target = this.target;
        // Repeated unbind calls fail loudly instead of touching the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.rightTv3 = null;
        target.titleRl = null;
        target.editLayout = null;
        target.mapContainerRl = null;
        target.mapDefaultBgLL = null;
        target.speedTv = null;
        target.playerVideoView = null;
        target.videoListRv = null;
        target.listContainerFL = null;

        // Removing the listeners drops the views' references to the captured activity.
        speedView.setOnClickListener(null);
        speedView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
