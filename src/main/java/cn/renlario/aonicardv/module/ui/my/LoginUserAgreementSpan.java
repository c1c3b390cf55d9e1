/*
 * Opens UserAgreementDetailActivity when the agreement part of the login text is tapped. Taps
 * within 800 ms of any earlier isFastClick call are ignored, because that timer is shared by all
 * the link spans.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.Context;
import android.view.View;

import cn.renlario.aonicardv.util.ActivityNavigator;

class LoginUserAgreementSpan extends LoginActivity.LoginLinkSpan {
    final LoginActivity loginActivity;

    LoginUserAgreementSpan(LoginActivity loginActivity, Context context, int color, boolean underline) {
        // The qualified super call makes loginActivity the enclosing instance of the inner
        // LoginLinkSpan.
        loginActivity.super(context, color, underline);
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean isFastClick = PrivacyActivity.isFastClick();
        if (isFastClick) {
            return;
        }
        ActivityNavigator.startActivityOfClass(loginActivity, UserAgreementDetailActivity.class);
    }
}
