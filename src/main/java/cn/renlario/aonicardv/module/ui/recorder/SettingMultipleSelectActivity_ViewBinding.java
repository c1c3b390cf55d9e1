/*
 * Binds SettingMultipleSelectActivity to its layout with ButterKnife. The constructor fills the
 * title and list fields and sends debounced taps on the back view to back(). unbind() clears the
 * fields and the listener so the activity's views can be released.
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

public class SettingMultipleSelectActivity_ViewBinding implements Unbinder {
    private SettingMultipleSelectActivity target;

    private View backView;

    @UiThread
    public SettingMultipleSelectActivity_ViewBinding(final SettingMultipleSelectActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.settingSelectRv = Utils.findRequiredViewAsType(source, R.id.rv_setting_select, "field 'settingSelectRv'", RecyclerView.class);
        // The back view is kept in a field because unbind() needs it again to remove the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        // DebouncingOnClickListener ignores taps that come in quick succession, so a fast double
        // tap calls back() only once.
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
        SettingMultipleSelectActivity target = this.target;
        // A second unbind() throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.settingSelectRv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
