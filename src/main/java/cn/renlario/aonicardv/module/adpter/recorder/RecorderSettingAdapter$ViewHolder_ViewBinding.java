/*
 * Connects each view field of RecorderSettingAdapter.ViewHolder to its view in an inflated
 * settings row, and clears those fields again. The constructor looks up every id with
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type. unbind
 * nulls every field and may run only once for each binding.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class RecorderSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecorderSettingAdapter.ViewHolder target;

  @UiThread
  public RecorderSettingAdapter$ViewHolder_ViewBinding(RecorderSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error text when the lookup fails.
    target.settingNameTv = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'settingNameTv'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'valueTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreTv'", TextView.class);
    target.iconTv = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'iconTv'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderSettingAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingNameTv = null;
    target.valueTv = null;
    target.moreTv = null;
    target.iconTv = null;
    target.layout = null;
    target.switchButton = null;
    target.rootLayout = null;
  }
}
