/*
 * Fills EVActivity's meter and title fields from its layout and sends taps on tv_back to back();
 * unbind clears these references and the listener.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.EVMeterView;

public class EVActivity_ViewBinding implements Unbinder {
  private EVActivity target;

  private View backViewId;

  @UiThread
  public EVActivity_ViewBinding(EVActivity target, View view) {
    this.target = target;

    // Throws if R.id.ev is missing or is not an EVMeterView.
    target.evMeterView = Utils.findRequiredViewAsType(view, R.id.ev, "field 'evMeterView'",
        EVMeterView.class);
    target.titleTv = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleTv'",
        TextView.class);

    View view1 = Utils.findRequiredView(view, R.id.tv_back, "method 'back'");
    backViewId = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EVActivity target = this.target;
    // Calling unbind a second time throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evMeterView = null;
    target.titleTv = null;
    // Removing the listener stops the back view from holding the activity.
    backViewId.setOnClickListener(null);
    backViewId = null;
  }
}
