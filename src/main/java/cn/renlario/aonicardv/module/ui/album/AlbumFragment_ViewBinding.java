/*
 * Connects an AlbumFragment to its inflated view tree. The constructor looks up seven views by id,
 * stores them in the fragment's fields, and wires two text views to the fragment's select and
 * allSelect methods; unbind reverses all of it. Every lookup is required, so a layout missing any
 * of these ids fails when the binding is built. The binding can be used only once because unbind
 * clears its target.
 */
package cn.renlario.aonicardv.module.ui.album;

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

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    /**
     * These are the only two views with listeners, so they are kept here for unbind to detach; the
     * fragment's own fields are cleared separately.
     */
    private View viewRightText;
    private View viewLeft;

    @UiThread
    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        this.target = target;

        View view;
        target.albumTl = Utils.findRequiredViewAsType(source, R.id.tl_album, "field 'albumTl'", TabLayout.class);
        target.albumVp = Utils.findRequiredViewAsType(source, R.id.vp_album, "field 'albumVp'", ControlSlideViewPager.class);
        // One lookup serves both the field and the click handler, so the same view is cast,
        // stored, remembered and given a listener, in that order.
        view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'rightTv' and method 'select'");
        target.rightTv = Utils.castView(view, R.id.tv_right_text, "field 'rightTv'", TextView.class);
        viewRightText = view;
        // The debouncing listener drops extra clicks that arrive right after one is taken, so a
        // quick double tap calls select only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.select();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'leftTv' and method 'allSelect'");
        target.leftTv = Utils.castView(view, R.id.tv_left, "field 'leftTv'", TextView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.allSelect();
            }
        });
        target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'backTv'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumFragment target = this.target;
        // The target is read and cleared first, so a second unbind throws instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumTl = null;
        target.albumVp = null;
        target.rightTv = null;
        target.titleTv = null;
        target.leftTv = null;
        target.backTv = null;
        target.rootLayout = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous click handlers after unbind.
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
    }
}
