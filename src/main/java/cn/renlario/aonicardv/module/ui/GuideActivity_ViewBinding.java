/*
 * Binds the banner and skip label of a GuideActivity, routes taps on the label to its jump method,
 * and undoes both on unbind. The field and the click listener share one looked-up view, which is
 * kept so unbind can detach the listener.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity activity;

  private View jumpView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity activity, View view) {
    this.activity = activity;

    activity.guideCb = Utils.findRequiredViewAsType(view, R.id.cb_guide, "field 'guideCb'", ConvenientBanner.class);
    // One lookup serves both the field and the click binding, and castView then checks the view's
    // type.
    View view1 = Utils.findRequiredView(view, R.id.tv_jump, "field 'jumpTv' and method 'jump'");
    activity.jumpTv = Utils.castView(view1, R.id.tv_jump, "field 'jumpTv'", TextView.class);
    jumpView = view1;
    // The debouncing listener drops a repeat tap that arrives before it re-enables, so one double
    // tap does not run jump twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.jump();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.guideCb = null;
    activity.jumpTv = null;

    // Removing the listener stops a later tap from calling jump on an activity whose fields are
    // already null.
    jumpView.setOnClickListener(null);
    jumpView = null;
  }
}
