/*
 * Connects a BigImageActivity to its inflated view tree. The constructor looks up nine views by id
 * into the activity's fields and wires the back view's clicks to the activity's back method;
 * unbind clears those fields and that listener. Every lookup is required, so a layout missing any
 * of these ids or holding a view of another type fails when the binding is built. The binding can
 * be used only once because unbind clears its target.
 */
package cn.renlario.aonicardv.module.ui.album;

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
import cn.renlario.aonicardv.widget.EditLayout;
import cn.renlario.aonicardv.widget.ZoomImageView;

public class BigImageActivity_ViewBinding implements Unbinder{
    private BigImageActivity target;

    /**
     * Only the back view gets a listener, so it is the only view kept for unbind.
     */
    private View viewBack;

    @UiThread
    public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the layout or the view is not of
        // the given type, so the layout and the field types must stay in step.
        target.rightTv3 = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv3'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout, "field 'editLayout'", EditLayout.class);
        target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
        target.mapDefaultBgLL = Utils.findRequiredViewAsType(source, R.id.ll_map_default_bg, "field 'mapDefaultBgLL'", LinearLayout.class);
        target.photoIv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoIv'", ZoomImageView.class);
        target.photoListRv = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'photoListRv'", AutoScrollRecycleView.class);
        target.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        viewBack = view;
        // The debouncing listener drops extra clicks that arrive right after one is taken, so a
        // quick double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BigImageActivity target = this.target;
        // The target is read and cleared first, so a second unbind throws instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rightTv3 = null;
        target.titleTv = null;
        target.titleRl = null;
        target.editLayout = null;
        target.mapContainerRl = null;
        target.mapDefaultBgLL = null;
        target.photoIv = null;
        target.photoListRv = null;
        target.listContainerFL = null;

        // Removing the listener stops the back view from keeping the activity reachable through
        // the anonymous click handler after unbind.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
