/*
 * Connects TimeSettingActivity's view fields and back action to its layout. The constructor finds
 * the title, the auto and manual marks and their rows by id, and throws with the field name if any
 * is missing. It sends clicks on the back view to target.back() through a listener that ignores
 * rapid repeat clicks. The rows' own click handling is set by the activity in initListeners, not
 * here. unbind clears the five fields and the back listener, and a second call throws
 * IllegalStateException because the target is then null.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class TimeSettingActivity_ViewBinding implements Unbinder {
  private TimeSettingActivity target;

  private View backView;

  @UiThread
  public TimeSettingActivity_ViewBinding(final TimeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.autoTv = Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'autoTv'", TextView.class);
    target.manualTv = Utils.findRequiredViewAsType(source, R.id.tv_manual, "field 'manualTv'", TextView.class);
    target.autoRl = Utils.findRequiredViewAsType(source, R.id.rl_auto, "field 'autoRl'", RelativeLayout.class);
    target.manualRl = Utils.findRequiredViewAsType(source, R.id.rl_manual, "field 'manualRl'", RelativeLayout.class);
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
    TimeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.autoTv = null;
    target.manualTv = null;
    target.autoRl = null;
    target.manualRl = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
