/*
 * Binds SettingSimpleSelectActivity's title and list fields with ButterKnife and sends debounced
 * back-view taps to back(). unbind() nulls those fields and removes the listener.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class SettingSimpleSelectActivity_ViewBinding implements Unbinder {
    private SettingSimpleSelectActivity target;

    /**
     * Held only so unbind() can detach the click listener from the same view.
     */
    private View backView;

    @UiThread
    public SettingSimpleSelectActivity_ViewBinding(final SettingSimpleSelectActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.settingSelectRv = Utils.findRequiredViewAsType(source, R.id.rv_setting_select, "field 'settingSelectRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        // The debouncing listener ignores a burst of taps after the first, so back() and finish()
        // run once.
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
        SettingSimpleSelectActivity target = this.target;
        // Calling unbind() twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.settingSelectRv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
