/*
 * Connects AboutActivity to its layout in the ButterKnife style. The constructor finds each
 * required view in the source view and stores it in the activity's fields. It then wires four rows
 * to the activity's back, enterWebSite, enterPrivacy and enterUserPrivacy methods through
 * debouncing click listeners. unbind reverses every step and may run only once per binding.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AboutActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners later.
     */
    private View backView;
    private View webSiteView;
    private View privacyView;
    private View userPrivacyView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type; the quoted
        // text names the field in that error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", TextView.class);
        target.OnlyVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_only_version, "field 'OnlyVersionTv'", TextView.class);
        target.mLlAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mLlAbout'", LinearLayout.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mIvLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_logo_1, "field 'mIvLogo1'", ImageView.class);

        backView = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a double tap runs back only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });

        webSiteView = Utils.findRequiredView(source, R.id.rl_enter_web_site, "method 'enterWebSite'");
        webSiteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterWebSite();
            }
        });

        privacyView = Utils.findRequiredView(source, R.id.rl_enter_privacy, "method 'enterPrivacy'");
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPrivacy();
            }
        });

        userPrivacyView = Utils.findRequiredView(source, R.id.rl_enter_user, "method 'enterUserPrivacy'");
        userPrivacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterUserPrivacy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            // A second unbind call ends here, before any field is touched.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTv = null;
        target.versionTv = null;
        target.OnlyVersionTv = null;
        target.mLlAbout = null;
        target.mIvLogo = null;
        target.mIvLogo1 = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer keep it alive.
        backView.setOnClickListener(null);
        backView = null;
        webSiteView.setOnClickListener(null);
        webSiteView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        userPrivacyView.setOnClickListener(null);
        userPrivacyView = null;
    }
}
