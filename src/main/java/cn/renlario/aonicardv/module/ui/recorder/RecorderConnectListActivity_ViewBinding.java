/*
 * Assigns the list, title and "no data" views of a RecorderConnectListActivity from a source view
 * and makes the back view call back(), which finishes the activity. unbind() nulls those fields
 * and removes the listener, and it throws if called a second time.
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

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RecorderConnectListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; that null makes a repeat call throw.
   */
  private RecorderConnectListActivity activity;

  /**
   * Kept so unbind() can remove the click listener from this view.
   */
  private View backView;

  @UiThread
  public RecorderConnectListActivity_ViewBinding(final RecorderConnectListActivity activity,
      View source) {
    this.activity = activity;

    View view;
    activity.recorderConnectListRv = Utils.findRequiredViewAsType(source, R.id.rv_recorder_connect_list, "field 'recorderConnectListRv'", SwipeMenuRecyclerView.class);
    activity.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    activity.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores repeat taps that come right after one it accepted, so
    // finish() is requested once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderConnectListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.recorderConnectListRv = null;
    activity.titleTv = null;
    activity.mTvNoData = null;

    // Removing the listener releases the activity, which the anonymous listener holds.
    backView.setOnClickListener(null);
    backView = null;
  }
}
