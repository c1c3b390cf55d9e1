/*
 * Looks up the preview screen's views by ID, assigns them to the activity's bound fields, and
 * routes taps on the share and back views to share() and back() through debouncing listeners.
 * unbind() reverses this, nulling the fields and detaching both listeners, and may be called only
 * once.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.ZoomImageView;

public class PreviewSharePhotoActivity_ViewBinding implements Unbinder {
  private PreviewSharePhotoActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the activity
   * fields are nulled.
   */
  private View shareView;

  private View backView;

  @UiThread
  public PreviewSharePhotoActivity_ViewBinding(PreviewSharePhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout, using the description to name
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_photo_share, "field 'mTvPhotoShare' and method 'share'");
    target.mTvPhotoShare = Utils.castView(view, R.id.tv_photo_share, "field 'mTvPhotoShare'", TextView.class);
    shareView = view;
    // The debouncing listener drops taps that arrive close together before share() is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.rightText2Tv = Utils.findRequiredViewAsType(source, R.id.tv_right_text2, "field 'rightText2Tv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoIv'", ZoomImageView.class);
    target.photoListRv = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'photoListRv'", AutoScrollRecycleView.class);
    target.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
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
    PreviewSharePhotoActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhotoShare = null;
    target.rightText2Tv = null;
    target.titleTv = null;
    target.photoIv = null;
    target.photoListRv = null;
    target.listContainerFL = null;

    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
