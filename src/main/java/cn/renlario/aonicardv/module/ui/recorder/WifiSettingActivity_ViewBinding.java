/*
 * Connects WifiSettingActivity's view fields and click methods to its layout. The constructor
 * finds each required view in source, assigns the title, SSID, both password fields, the
 * confirmation row and the ok view to the target, and routes clicks on tv_ok to ok and on tv_back
 * to back through debouncing listeners. unbind clears these fields and listeners and can run only
 * once.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class WifiSettingActivity_ViewBinding implements Unbinder {
  private WifiSettingActivity target;

  private View okView;

  private View backView;

  @UiThread
  public WifiSettingActivity_ViewBinding(final WifiSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.wifiSSDTv = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssd, "field 'wifiSSDTv'", EditText.class);
    target.wifiPasswordAgainEdit = Utils.findRequiredViewAsType(source, R.id.edit_wifi_password_again, "field 'wifiPasswordAgainEdit'", EditText.class);
    target.mLlWifiPasswordAgain = Utils.findRequiredViewAsType(source, R.id.ll_wifi_password_again, "field 'mLlWifiPasswordAgain'", LinearLayout.class);
    target.wifiPasswordEdit = Utils.findRequiredViewAsType(source, R.id.edit_wifi_password, "field 'wifiPasswordEdit'", EditText.class);
    // A single lookup fills the okTv field and also carries the ok handler.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'okTv' and method 'ok'");
    target.okTv = Utils.castView(view, R.id.tv_ok, "field 'okTv'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    // tv_back has no matching field and is bound only for its back handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSettingActivity target = this.target;
    // A second unbind throws, because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.wifiSSDTv = null;
    target.wifiPasswordAgainEdit = null;
    target.mLlWifiPasswordAgain = null;
    target.wifiPasswordEdit = null;
    target.okTv = null;

    // The listeners are removed before the views are dropped, so neither view keeps a reference to
    // the activity.
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
