/*
 * Connects SettingThreeLevelSelectActivity's view fields and back action to its layout. The
 * constructor finds the title text and the list by id and throws an exception naming the field
 * when one is missing. It wires the back view to target.back() through a listener that ignores
 * rapid repeat clicks. unbind clears those fields and the listener, and a second call throws
 * IllegalStateException because the target is already null.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class SettingThreeLevelSelectActivity_ViewBinding implements Unbinder {
  private SettingThreeLevelSelectActivity target;

  private View backView;

  @UiThread
  public SettingThreeLevelSelectActivity_ViewBinding(final SettingThreeLevelSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.settingSelectRv = Utils.findRequiredViewAsType(source, R.id.rv_setting_threelevel_select, "field 'settingSelectRv'", RecyclerView.class);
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
    SettingThreeLevelSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.settingSelectRv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
