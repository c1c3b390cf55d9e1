/*
 * Looks up the track list screen's views by ID, assigns them to the activity's bound fields, and
 * routes taps on the back view to back() through a debouncing listener. unbind() nulls those
 * fields and detaches the listener, and throws if called a second time.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SelectTrackActivity_ViewBinding implements Unbinder {
  private SelectTrackActivity target;

  /**
   * Kept so that unbind can detach the back listener after the target is released.
   */
  private View backView;

  @UiThread
  public SelectTrackActivity_ViewBinding(SelectTrackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its ID is missing from the layout or the view is not of the expected
    // type.
    target.trackRv = Utils.findRequiredViewAsType(source, R.id.rv_track, "field 'trackRv'", SwipeMenuRecyclerView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLL'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    // The debouncing listener drops taps that arrive close together, so back() is not called twice
    // in quick succession.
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
    SelectTrackActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind fails here instead of touching
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackRv = null;
    target.emptyLL = null;
    target.titleTv = null;
    target.loadingIv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
