/*
 * Opens PrivacyDetailActivity when the privacy part of the login agreement text is tapped, unless
 * the shared PrivacyActivity.isFastClick check reports a recent tap.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.Context;
import android.view.View;

import cn.renlario.aonicardv.util.ActivityNavigator;

class LoginPrivacySpan extends LoginActivity.LoginLinkSpan {
    final LoginActivity loginActivity;

    LoginPrivacySpan(LoginActivity loginActivity, Context context, int color, boolean underline) {
        // The qualified super call makes loginActivity the enclosing instance of the inner
        // LoginLinkSpan.
        loginActivity.super(context, color, underline);
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean isFastClick = PrivacyActivity.isFastClick();
        if (!isFastClick) {
            ActivityNavigator.startActivityOfClass(loginActivity, PrivacyDetailActivity.class);
        }
    }
}
