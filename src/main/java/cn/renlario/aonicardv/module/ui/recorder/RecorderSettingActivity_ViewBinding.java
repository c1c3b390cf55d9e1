/*
 * Connects a RecorderSettingActivity to its layout. The constructor looks up six views into the
 * activity's fields and gives five other views click listeners that call the activity's handler
 * methods; unbind() undoes both. The five clickable views are held in this object rather than in
 * the activity, so that unbind() can detach their listeners. The constructor must run once the
 * activity's layout exists, and unbind() can succeed only once.
 */
package cn.renlario.aonicardv.module.ui.recorder;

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

public class RecorderSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind call is detected.
     */
    private RecorderSettingActivity target;

    /**
     * Each of these click views is held only to clear its listener in unbind().
     */
    private View backView;

    private View systemSettingView;

    private View carSettingView;

    private View wifiSettingView;

    private View recorderSettingView;

    /**
     * Each findRequired lookup throws if the id is missing or has the wrong type, and the quoted
     * text names the field or method in that error. A layout that drops one of these ids therefore
     * fails at bind time instead of leaving a null field.
     */
    @UiThread
    public RecorderSettingActivity_ViewBinding(RecorderSettingActivity target, View source) {
        this.target = target;

        // Fields are assigned before any listener is attached, so a handler never runs while these
        // fields are still unset.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.recorderSettingRv = Utils.findRequiredViewAsType(source, R.id.rv_recorder_setting, "field 'recorderSettingRv'", RecyclerView.class);
        target.systemSettingRb = Utils.findRequiredViewAsType(source, R.id.ll_system_setting, "field 'systemSettingRb'", LinearLayout.class);
        target.carSetting = Utils.findRequiredViewAsType(source, R.id.ll_car_setting, "field 'carSetting'", LinearLayout.class);
        target.recorderSettingRb = Utils.findRequiredViewAsType(source, R.id.ll_recorder_setting, "field 'recorderSettingRb'", LinearLayout.class);
        target.wifiSettingRb = Utils.findRequiredViewAsType(source, R.id.ll_wifi_setting, "field 'wifiSettingRb'", LinearLayout.class);
        View view;
        // The click targets use the rl_ ids, which are different views from the ll_ LinearLayouts
        // stored above. Tapping the layout row reaches the handler, not the stored LinearLayout.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a fast double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_system_setting, "method 'switchSystemSetting'");
        systemSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchSystemSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_car_setting, "method 'switchCarSetting'");
        carSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCarSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wifi_setting, "method 'switchWifiSetting'");
        wifiSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchWifiSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_recorder_setting, "method 'switchRecorderMsg'");
        recorderSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchRecorderMsg();
            }
        });
    }

    /**
     * Subclasses that override this must call super so these fields and listeners are still
     * cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        RecorderSettingActivity target = this.target;
        // The target is cleared before the views are touched, so any later call fails here instead
        // of half-clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.recorderSettingRv = null;
        target.systemSettingRb = null;
        target.carSetting = null;
        target.recorderSettingRb = null;
        target.wifiSettingRb = null;

        // Removing the listeners drops the anonymous classes' captured reference to the activity,
        // so these views no longer keep the activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        systemSettingView.setOnClickListener(null);
        systemSettingView = null;
        carSettingView.setOnClickListener(null);
        carSettingView = null;
        wifiSettingView.setOnClickListener(null);
        wifiSettingView = null;
        recorderSettingView.setOnClickListener(null);
        recorderSettingView = null;
    }
}
