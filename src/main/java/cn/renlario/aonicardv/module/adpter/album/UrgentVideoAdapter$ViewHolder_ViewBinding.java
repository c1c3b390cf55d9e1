/*
 * Looks up the five view fields of an UrgentVideoAdapter.ViewHolder by id in the item view, and
 * sets them back to null on unbind. The constructor must run on the UI thread, and unbind may run
 * only once per instance.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class UrgentVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UrgentVideoAdapter.ViewHolder target;

  /**
   * Each lookup throws if source has no view with that id. The typed lookups also throw if the
   * view has another class, and the quoted field name goes into the error message.
   */
  @UiThread
  public UrgentVideoAdapter$ViewHolder_ViewBinding(UrgentVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
    target.resolutionTv = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'resolutionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.selectCb = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'selectCb'", CheckBox.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UrgentVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call hit the exception above.
    this.target = null;

    target.videoIv = null;
    target.resolutionTv = null;
    target.timeTv = null;
    target.selectCb = null;
    target.mask = null;
  }
}
