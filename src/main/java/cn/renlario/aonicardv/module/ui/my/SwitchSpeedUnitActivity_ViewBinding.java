/*
 * Connects SwitchSpeedUnitActivity's annotated fields and back handler to the views under a given
 * root. The constructor finds each view by id, casts it to the field's type and assigns it, then
 * gives the back button a debouncing listener that calls back() and ignores quick repeat taps.
 * unbind nulls those fields and removes the listener; because target is cleared first, a second
 * unbind call throws.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class SwitchSpeedUnitActivity_ViewBinding implements Unbinder {
  private SwitchSpeedUnitActivity target;

  private View backView;

  @UiThread
  public SwitchSpeedUnitActivity_ViewBinding(final SwitchSpeedUnitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist, and the quoted text names the field in the error
    // raised when it is missing.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.kmSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_select_km, "field 'kmSelectTv'", TextView.class);
    target.mileSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_select_mile, "field 'mileSelectTv'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    // Kept so unbind can detach the listener from this exact view.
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
    SwitchSpeedUnitActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once instead of nulling an
    // already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.kmSelectTv = null;
    target.mileSelectTv = null;
    target.layout = null;
    target.layout2 = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
