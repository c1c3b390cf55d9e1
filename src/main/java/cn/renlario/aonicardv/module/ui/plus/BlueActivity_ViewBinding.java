/*
 * Connects BlueActivity's view fields and its back click to views found under a given root view.
 * The constructor looks up each required view by id, cast to the field's type, and gives the back
 * view a debouncing listener that calls back(). unbind undoes this by clearing the fields and
 * removing the listener.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BlueActivity_ViewBinding implements Unbinder {
    private BlueActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View backView;

    @UiThread
    public BlueActivity_ViewBinding(final BlueActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.adapterTipLayout = Utils.findRequiredViewAsType(source, R.id.ll_adapter_tip, "field 'LogUtil'", LinearLayout.class);
        target.tvAdapterStates = Utils.findRequiredViewAsType(source, R.id.tv_adapter_states, "field 'tvAdapterStates'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floatingButton, "field 'floatingActionButton'", FloatingActionButton.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BlueActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.adapterTipLayout = null;
        target.tvAdapterStates = null;
        target.recyclerView = null;
        target.floatingActionButton = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
