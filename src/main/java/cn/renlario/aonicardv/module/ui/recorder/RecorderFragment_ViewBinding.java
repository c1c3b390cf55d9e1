/*
 * Assigns ten views from a source view to fields of a RecorderFragment: the title and side texts,
 * the connection state icons, the Wi-Fi name, progress text, product image and the enter-recorder
 * row. No click handlers are attached here, so unbind() only nulls those fields. It marks itself
 * cleared first and throws if called again.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class RecorderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind().
   */
  private RecorderFragment fragment;

  @UiThread
  public RecorderFragment_ViewBinding(RecorderFragment fragment, View source) {
    this.fragment = fragment;

    // Every lookup is required, so a layout without any one of these ids fails here with the
    // quoted field name rather than leaving a null field.
    fragment.enterRecorderTv = Utils.findRequiredViewAsType(source, R.id.tv_enter_recorder, "field 'enterRecorderTv'", TextView.class);
    fragment.connectWifiNameTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_wifi_name, "field 'connectWifiNameTv'", TextView.class);
    fragment.unConnectStateIv = Utils.findRequiredViewAsType(source, R.id.iv_unconnect_state, "field 'unConnectStateIv'", ImageView.class);
    fragment.connectedStateIv = Utils.findRequiredViewAsType(source, R.id.iv_connected_state, "field 'connectedStateIv'", ImageView.class);
    fragment.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    fragment.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    fragment.leftTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftTv'", TextView.class);
    fragment.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    fragment.bigProductImageIv = Utils.findRequiredViewAsType(source, R.id.iv_big_product_image, "field 'bigProductImageIv'", ImageView.class);
    fragment.enterRecorderRl = Utils.findRequiredViewAsType(source, R.id.rl_enter_recorder, "field 'enterRecorderRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the views, so a later call meets the null check and throws.
    this.fragment = null;

    // Nulling the fields lets the fragment drop its views while the fragment object itself lives
    // on.
    fragment.enterRecorderTv = null;
    fragment.connectWifiNameTv = null;
    fragment.unConnectStateIv = null;
    fragment.connectedStateIv = null;
    fragment.titleTv = null;
    fragment.rightTv = null;
    fragment.leftTv = null;
    fragment.progressTv = null;
    fragment.bigProductImageIv = null;
    fragment.enterRecorderRl = null;
  }
}
