/*
 * Wires the six views of a SelectTrackAdapter row holder, from the year-month header to the
 * duration text, to their ids in the row layout and releases them again: the constructor fills the
 * holder's fields, and unbind clears them.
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

public class SelectTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectTrackAdapter.ViewHolder target;

  @UiThread
  public SelectTrackAdapter$ViewHolder_ViewBinding(SelectTrackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, so the
    // row layout must hold all six views.
    target.yearMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'yearMonthTv'", TextView.class);
    target.trackImageIv = Utils.findRequiredViewAsType(source, R.id.iv_track_image, "field 'trackImageIv'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTv'", TextView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mileageTv'", TextView.class);
    target.departureHmsTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_hms, "field 'departureHmsTv'", TextView.class);
    target.durationv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTrackAdapter.ViewHolder target = this.target;
    // Throws on a second call, since the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearMonthTv = null;
    target.trackImageIv = null;
    target.dayTv = null;
    target.mileageTv = null;
    target.departureHmsTv = null;
    target.durationv = null;
  }
}
