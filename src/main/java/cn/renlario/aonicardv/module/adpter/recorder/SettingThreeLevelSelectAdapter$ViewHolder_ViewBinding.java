/*
 * Fills the four child views of a third-level option row into its ViewHolder and clears them on
 * unbind. The ids and widget types match the simple-select row, and if any one is absent the
 * constructor throws.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class SettingThreeLevelSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, after which another unbind throws IllegalStateException.
   */
  private SettingThreeLevelSelectAdapter.ViewHolder holder;

  @UiThread
  public SettingThreeLevelSelectAdapter$ViewHolder_ViewBinding(SettingThreeLevelSelectAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.optionValueTv = Utils.findRequiredViewAsType(source, R.id.tv_option_value, "field 'optionValueTv'", TextView.class);
    holder.selectTv = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'selectTv'", TextView.class);
    holder.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    holder.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingThreeLevelSelectAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.optionValueTv = null;
    holder.selectTv = null;
    holder.layout = null;
    holder.switchButton = null;
  }
}
