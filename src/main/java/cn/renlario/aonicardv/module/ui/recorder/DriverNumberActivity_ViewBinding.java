/*
 * Fills DriverNumberActivity's title and edit fields from its layout and sends taps on tv_back and
 * tv_ok to back() and ok(); unbind reverses this.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class DriverNumberActivity_ViewBinding implements Unbinder {
  private DriverNumberActivity target;

  private View backViewId;

  private View okViewId;

  @UiThread
  public DriverNumberActivity_ViewBinding(DriverNumberActivity target, View view) {
    this.target = target;

    // A missing or wrongly typed view makes this throw, so the layout must contain both ids.
    target.titleTv = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleTv'",
        TextView.class);
    target.driverNumberEdit = Utils.findRequiredViewAsType(view, R.id.edit_driver_number,"field 'driverNumberEdit'",
        EditText.class);

    View view1 = Utils.findRequiredView(view, R.id.tv_back, "method 'back'");
    backViewId = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The confirm button calls ok(), which validates, pads and sends the number.
    View view2 = Utils.findRequiredView(view, R.id.tv_ok, "method 'ok'");
    okViewId = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverNumberActivity target = this.target;
    // Clearing twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.driverNumberEdit = null;
    // Both listeners are removed so neither view keeps the activity reachable.
    backViewId.setOnClickListener(null);
    backViewId = null;
    okViewId.setOnClickListener(null);
    okViewId = null;
  }
}
