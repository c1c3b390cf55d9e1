/*
 * Fills the three view fields of a connection-list row by id and clears them again in unbind. A
 * missing view or a view of the wrong type makes the constructor fail through
 * findRequiredViewAsType. Calling unbind a second time throws.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class RecorderConnectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecorderConnectListAdapter.ViewHolder holder;
  @UiThread
  public RecorderConnectListAdapter$ViewHolder_ViewBinding(RecorderConnectListAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    holder.recorderNameTv=Utils.findRequiredViewAsType(source, R.id.tv_recorder_name, "field 'recorderNameTv'", TextView.class);
    holder.recorderConnectStatusTv=Utils.findRequiredViewAsType(source, R.id.tv_recorder_connect_status, "field 'recorderConnectStatusTv'", TextView.class);
    holder.productImageIv=Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'productImageIv'", ImageView.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    RecorderConnectListAdapter.ViewHolder holder = this.holder;
    // Nulling this.holder makes any later unbind call throw instead of clearing the fields twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    holder.recorderNameTv=null;
    holder.recorderConnectStatusTv=null;
    holder.productImageIv=null;
  }
}
