/*
 * Connects TrackDetailActivity's view fields and click methods to its layout. The constructor
 * finds each required view in source, assigns it to the matching target field, and routes clicks
 * on tv_right_image to trackShare and on tv_back to back. unbind reverses all of this and works
 * only once; a second call throws IllegalStateException because target has already been set to
 * null.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.ZoomImageView;

public class TrackDetailActivity_ViewBinding implements Unbinder {
  private TrackDetailActivity target;

  /**
   * The clickable view is kept here so that unbind can remove its listener.
   */
  private View rightView;

  private View backView;

  @UiThread
  public TrackDetailActivity_ViewBinding(final TrackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // A single lookup serves both the rightTv field and the trackShare handler. The description
    // names both, so a missing view gives a clear error.
    view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'trackShare'");
    target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    rightView = view;
    // Butterknife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackShare();
      }
    });
    target.trackZiv = Utils.findRequiredViewAsType(source, R.id.ziv_track, "field 'trackZiv'", ZoomImageView.class);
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
    TrackDetailActivity target = this.target;
    // Guards against a double unbind. target is cleared first, so the fields are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.trackZiv = null;
    target.mileageTv = null;
    target.averageSpeedTv = null;
    target.speedUnitTv = null;
    target.departureYmdTv = null;
    target.departureHmsTv = null;
    target.durationTv = null;

    // Removing the listeners breaks their references to the activity before the stored views are
    // dropped.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
