/*
 * Opens PrivacyDetailActivity from the privacy link in the consent text, starting it from the
 * enclosing PrivacyActivity's activity field. Taps within 800 ms of the last shared isFastClick
 * call are ignored.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.Context;
import android.view.View;

import cn.renlario.aonicardv.util.ActivityNavigator;

class PrivacyPolicySpan extends PrivacyActivity.PrivacyLinkSpan {
    final PrivacyActivity privacyActivity;

    PrivacyPolicySpan(PrivacyActivity privacyActivity, Context context, int color, boolean underline) {
        // The qualified super call makes privacyActivity the enclosing instance that the inner
        // PrivacyLinkSpan needs.
        privacyActivity.super(context, color, underline);
        this.privacyActivity = privacyActivity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean isFastClick = PrivacyActivity.isFastClick();
        if (isFastClick) {
            return;
        }
        // The link only shows the document; consent is given with the agree button.
        ActivityNavigator.startActivityOfClass(
                privacyActivity.activity,
                PrivacyDetailActivity.class);
    }
}
