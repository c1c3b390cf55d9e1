/*
 * Links the agreement screen's back view to UserAgreementDetailActivity.back() and undoes that
 * link on unbind. The constructor requires tv_back in the source view and attaches a debouncing
 * click listener. unbind removes the listener and drops both references. A second unbind throws
 * IllegalStateException because target is already null.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class UserAgreementDetailActivity_ViewBinding implements Unbinder {
  private UserAgreementDetailActivity target;

  private View viewBack;

  @UiThread
  public UserAgreementDetailActivity_ViewBinding(final UserAgreementDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    viewBack = view;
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
    UserAgreementDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
