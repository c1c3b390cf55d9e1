/*
 * Butter Knife binding for RecorderPlayVideoActivity. It fills the activity's view fields by id
 * from a source view and wires the speed text and back button to the activity's methods, then
 * undoes all of it in unbind. Each lookup is required, so a missing view or wrong type fails while
 * binding rather than later. The two clickable views are kept in fields only so unbind can detach
 * their listeners. A binding can be cleared once; a second unbind throws.
 */
package cn.renlario.aonicardv.module.ui.recorder;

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
import cn.renlario.aonicardv.widget.RecorderEditLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RecorderPlayVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private RecorderPlayVideoActivity target;

  private View speedView;

  private View backView;

  @UiThread
  public RecorderPlayVideoActivity_ViewBinding(final RecorderPlayVideoActivity target, View source) {
    this.target = target;

    View view;
    target.rightTv3 = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv3'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.recorderEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout, "field 'recorderEditLayout'", RecorderEditLayout.class);
    target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
    target.mapDefaultBgLL = Utils.findRequiredViewAsType(source, R.id.ll_map_default_bg, "field 'mapDefaultBgLL'", LinearLayout.class);
    // One lookup serves both as the speedTv field and as the click target calling switchSpeedUnit.
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
    target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
    speedView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchSpeedUnit();
      }
    });
    // The player field is typed as StandardGSYVideoPlayer, so the layout's player view must be of
    // that type.
    target.playerVideoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerVideoView'", StandardGSYVideoPlayer.class);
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
    RecorderPlayVideoActivity target = this.target;
    // Clearing target before the fields are nulled makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightTv3 = null;
    target.titleTv = null;
    target.recorderEditLayout = null;
    target.mapContainerRl = null;
    target.mapDefaultBgLL = null;
    target.speedTv = null;
    target.playerVideoView = null;
    target.videoListRv = null;
    target.listContainerFL = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // reachable.
    speedView.setOnClickListener(null);
    speedView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
