/*
 * Fills WebSiteActivity's title, WebView and progress bar fields from the source view and links
 * the back view to back() through a debouncing click listener. Each lookup requires the view to
 * exist with the stated type. unbind nulls the three fields, removes the click listener and drops
 * the target. Calling unbind a second time throws IllegalStateException, because target is already
 * null.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class WebSiteActivity_ViewBinding implements Unbinder {
  private WebSiteActivity target;

  private View viewBack;

  @UiThread
  public WebSiteActivity_ViewBinding(final WebSiteActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.helpWv = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'helpWv'", WebView.class);
    target.progressClb = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressClb'", ProgressBar.class);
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
    WebSiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.helpWv = null;
    target.progressClb = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
