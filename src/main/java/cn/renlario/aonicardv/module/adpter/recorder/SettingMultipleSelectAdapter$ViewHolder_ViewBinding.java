/*
 * Fills the seven child views of a recorder setting row into the matching ViewHolder fields, and
 * clears them again on unbind. The constructor looks up each id under the given root view and
 * casts it to the field's widget type, so the row layout must hold all seven ids with those types.
 * Unbind may run only once per binding.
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

public class SettingMultipleSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it is set to null once unbind has run, which is how
   * a second call is detected.
   */
  private SettingMultipleSelectAdapter.ViewHolder holder;

  @UiThread
  public SettingMultipleSelectAdapter$ViewHolder_ViewBinding(SettingMultipleSelectAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.settingNameTv = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'settingNameTv'", TextView.class);
    holder.valueTv = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'valueTv'", TextView.class);
    holder.moreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreTv'", TextView.class);
    holder.iconTv = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'iconTv'", TextView.class);
    holder.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    holder.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", ImageView.class);
    holder.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMultipleSelectAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second unbind throws instead of running again on a holder
    // that is already empty.
    this.holder = null;

    holder.settingNameTv = null;
    holder.valueTv = null;
    holder.moreTv = null;
    holder.iconTv = null;
    holder.layout = null;
    holder.switchButton = null;
    holder.rootLayout = null;
  }
}
