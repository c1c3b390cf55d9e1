/*
 * Wires the three views of a ChoosePhotoAdapter row holder to their ids in the row layout and
 * releases them again: the constructor fills the holder's fields, and unbind clears them.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class ChoosePhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChoosePhotoAdapter.ViewHolder target;

  @UiThread
  public ChoosePhotoAdapter$ViewHolder_ViewBinding(ChoosePhotoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type.
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoIv'", ImageView.class);
    target.resolutionTv = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'resolutionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIv = null;
    target.resolutionTv = null;
    target.timeTv = null;
  }
}
