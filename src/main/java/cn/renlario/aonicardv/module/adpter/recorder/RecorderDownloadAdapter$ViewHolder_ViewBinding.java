/*
 * Fills the four view fields of a download row by id and clears them again in unbind. A missing
 * view or a view of the wrong type makes the constructor fail through findRequiredViewAsType.
 * Calling unbind a second time throws because the holder reference has already been set to null.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.ProgressImageView;

public class RecorderDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecorderDownloadAdapter.ViewHolder holder;
  @UiThread
  public RecorderDownloadAdapter$ViewHolder_ViewBinding(RecorderDownloadAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    holder.thumbPiv=Utils.findRequiredViewAsType(source, R.id.thumb_piv, "field 'thumbPiv'", ProgressImageView.class);
    holder.dateTv=Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    holder.progressTv=Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    holder.cancelTv=Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    RecorderDownloadAdapter.ViewHolder holder = this.holder;
    // A null holder means the bindings are already gone, so a repeated unbind fails here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    holder.thumbPiv=null;
    holder.dateTv=null;
    holder.progressTv=null;
    holder.cancelTv=null;
  }
}
