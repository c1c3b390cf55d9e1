/*
 * Connects RecorderAlbumActivity's annotated fields and click methods to the views in its inflated
 * layout. The constructor looks up each required view by id and assigns it to the activity field.
 * It also attaches debounced click listeners that call select, back and allSelect. unbind reverses
 * this, and a second call throws because the target has been cleared.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;

import com.google.android.material.tabs.TabLayout;

public class RecorderAlbumActivity_ViewBinding implements Unbinder {
  private RecorderAlbumActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View viewRightText;

  private View viewBack;

  private View viewLeft;

  @UiThread
  public RecorderAlbumActivity_ViewBinding(final RecorderAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is absent from the layout
    // or has the wrong type.
    target.albumTl = Utils.findRequiredViewAsType(source, R.id.tl_album, "field 'albumTl'", TabLayout.class);
    target.albumVp = Utils.findRequiredViewAsType(source, R.id.vp_album, "field 'albumVp'", ControlSlideViewPager.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // tv_right_text serves as both the rightTv field and the trigger for select, so it is found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'rightTv' and method 'select'");
    target.rightTv = Utils.castView(view, R.id.tv_right_text, "field 'rightTv'", TextView.class);
    viewRightText = view;
    // DebouncingOnClickListener lets through one click at a time across the bound views, so rapid
    // repeated taps do not call select twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'backTv' and method 'back'");
    target.backTv = Utils.castView(view, R.id.tv_back, "field 'backTv'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'leftTv' and method 'allSelect'");
    target.leftTv = Utils.castView(view, R.id.tv_left, "field 'leftTv'", TextView.class);
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderAlbumActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumTl = null;
    target.albumVp = null;
    target.rootLayout = null;
    target.rightTv = null;
    target.titleTv = null;
    target.backTv = null;
    target.leftTv = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // released activity.
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
