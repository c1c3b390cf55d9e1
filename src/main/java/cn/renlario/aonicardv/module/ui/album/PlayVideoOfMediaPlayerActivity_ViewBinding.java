/*
 * Binds the video playback screen's views onto the activity's fields and wires two click handlers,
 * then undoes all of it in unbind. The constructor looks up each view by id inside the given
 * source view, and a missing view fails with a message naming the field. After unbind the
 * activity's view fields are null and the two clickable views no longer hold listeners, so unbind
 * may run only once.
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
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.EditLayout;

public class PlayVideoOfMediaPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, where null marks the bindings as already cleared.
     */
    private PlayVideoOfMediaPlayerActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View speedView;
    private View backView;

    @UiThread
    public PlayVideoOfMediaPlayerActivity_ViewBinding(PlayVideoOfMediaPlayerActivity target, View source) {
      this.target = target;

      View view;
      target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
      target.rightTv3 = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv3'", TextView.class);
      target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
      target.editLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout, "field 'editLayout'", EditLayout.class);
      target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
      target.mapDefaultBgLL = Utils.findRequiredViewAsType(source, R.id.ll_map_default_bg, "field 'mapDefaultBgLL'", LinearLayout.class);
      // A single lookup serves as both the speedTv field and the click source, so the description
      // names both for the error message.
      view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
      target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
      speedView = view;
      // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap toggles the
      // speed unit once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.switchSpeedUnit();
        }
      });
      target.playerVideoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerVideoView'", MediaPlayerVideoView.class);
      target.videoListRv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'videoListRv'", AutoScrollRecycleView.class);
      target.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
      // The back view gets only a click handler and no field on the activity.
      view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.back();
        }
      });
    }

    @Override
    @CallSuper
    public void unbind() {
      // A local copy is needed because this.target is cleared before the fields are nulled through
      // it.
      PlayVideoOfMediaPlayerActivity target = this.target;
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

      // Detaching the listener stops the view from keeping the activity reachable through the
      // anonymous listener.
      speedView.setOnClickListener(null);
      speedView = null;
      backView.setOnClickListener(null);
      backView = null;
    }
}
