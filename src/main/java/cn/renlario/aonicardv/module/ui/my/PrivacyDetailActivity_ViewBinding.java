/*
 * Connects the tv_back view of PrivacyDetailActivity to its back() method, using ButterKnife's
 * debouncing click listener, and removes that link on unbind.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class PrivacyDetailActivity_ViewBinding implements Unbinder {
      private PrivacyDetailActivity target;

      private View backView;

      @UiThread
      public PrivacyDetailActivity_ViewBinding(final PrivacyDetailActivity target, View source) {
            this.target = target;

            View view;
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
        PrivacyDetailActivity target = this.target;
        // A second unbind throws, because target is cleared on the first. Detaching the listener
        // stops the view from holding a reference to the activity.
        if ((target) == (null)) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
      }
}
