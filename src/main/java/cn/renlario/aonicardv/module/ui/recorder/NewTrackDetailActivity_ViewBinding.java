/*
 * Binds NewTrackDetailActivity's annotated fields to views found in source by id. It wires
 * tv_right_image to trackShare and tv_back to back through debouncing click listeners. The two
 * clickable views are kept so that unbind can detach their listeners after clearing the activity's
 * view fields.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class NewTrackDetailActivity_ViewBinding implements Unbinder {
  private NewTrackDetailActivity target;

  private View rightView;

  private View backView;

  @UiThread
  public NewTrackDetailActivity_ViewBinding(NewTrackDetailActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    View view;
    // One lookup serves both the rightTv field and the trackShare click.
    view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'trackShare'");
    target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackShare();
      }
    });
    target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_track, "field 'mapContainerRl'", RelativeLayout.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mileageTv'", TextView.class);
    target.averageSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_average_speed, "field 'averageSpeedTv'", TextView.class);
    target.speedUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'speedUnitTv'", TextView.class);
    target.departureYmdTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_ymd, "field 'departureYmdTv'", TextView.class);
    target.departureHmsTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_hms, "field 'departureHmsTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationTv'", TextView.class);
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
    NewTrackDetailActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.mapContainerRl = null;
    target.mileageTv = null;
    target.averageSpeedTv = null;
    target.speedUnitTv = null;
    target.departureYmdTv = null;
    target.departureHmsTv = null;
    target.durationTv = null;

    // Detaching the listeners stops later clicks from reaching an unbound activity.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
