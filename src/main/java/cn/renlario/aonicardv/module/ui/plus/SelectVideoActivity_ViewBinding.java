/*
 * Connects SelectVideoActivity's fields to views in its layout and routes taps on tv_back to
 * back(); unbind undoes both.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

/**
 * @Description : 类作用描述 选择视频列表界面
 */
public class SelectVideoActivity_ViewBinding implements Unbinder {
  private SelectVideoActivity target;

  private View backViewId;

  @UiThread
  public SelectVideoActivity_ViewBinding(SelectVideoActivity target, View view) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so a layout missing
    // one of these views fails at binding time.
    target.titleView = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.videoRecycler = Utils.findRequiredViewAsType(view, R.id.rv_video, "field 'videoRv'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'emptyLL'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'loadingIv'", ImageView.class);

    View view1 = Utils.findRequiredView(view, R.id.tv_back, "method 'back'");
    backViewId = view1;
    // The debouncing listener ignores clicks that arrive in quick succession before passing one on
    // to back().
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoActivity target = this.target;
    // A second call throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.videoRecycler = null;
    target.emptyLayout = null;
    target.loadingView = null;

    // Detaching the listener stops the back view from keeping a reference to the activity.
    backViewId.setOnClickListener(null);
    backViewId = null;
  }
}
