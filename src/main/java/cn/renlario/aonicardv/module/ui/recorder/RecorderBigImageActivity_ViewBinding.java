/*
 * Looks up the views of a RecorderBigImageActivity inside a source view and assigns them to the
 * activity's fields, then makes the back button call the activity's back(). The constructor does
 * all lookups at once, so every listed id must exist in that view. unbind() reverses the work by
 * nulling those fields and detaching the back listener, and it can succeed only once.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.RecorderEditLayout;
import cn.renlario.aonicardv.widget.ZoomImageView;

public class RecorderBigImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private RecorderBigImageActivity activity;

  /**
   * Kept only so unbind() can remove the click listener it attaches.
   */
  private View backView;

  @UiThread
  public RecorderBigImageActivity_ViewBinding(final RecorderBigImageActivity activity,
      View source) {
    this.activity = activity;

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is absent or the
    // view is of a different type, so a layout change surfaces here rather than later as a null.
    activity.rightTv3 = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv3'", TextView.class);
    activity.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    activity.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
    activity.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
    activity.recorderEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout, "field 'recorderEditLayout'", RecorderEditLayout.class);
    activity.mapDefaultBgLL = Utils.findRequiredViewAsType(source, R.id.ll_map_default_bg, "field 'mapDefaultBgLL'", LinearLayout.class);
    activity.photoIv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoIv'", ZoomImageView.class);
    activity.photoListRv = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'photoListRv'", AutoScrollRecycleView.class);
    activity.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
    // The back view gets no field of its own; it is looked up only to receive the click handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one it accepted, so
    // a fast double tap calls back() once.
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
    // The field is cleared before the views are, so a second call reaches the null check and
    // throws instead of clearing again.
    RecorderBigImageActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.rightTv3 = null;
    activity.titleTv = null;
    activity.mapContainerRl = null;
    activity.titleRl = null;
    activity.recorderEditLayout = null;
    activity.mapDefaultBgLL = null;
    activity.photoIv = null;
    activity.photoListRv = null;
    activity.listContainerFL = null;

    // Removing the listener drops the anonymous class, which holds the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
