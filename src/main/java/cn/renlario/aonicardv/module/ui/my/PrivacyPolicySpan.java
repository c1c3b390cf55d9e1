package cn.renlario.aonicardv.module.ui.my;

import android.content.Context;
import android.view.View;

import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.UserSession;

class PrivacyPolicySpan extends PrivacyActivity.PrivacyLinkSpan {
    final PrivacyActivity privacyActivity;

    PrivacyPolicySpan(PrivacyActivity privacyActivity, Context context, int color, boolean underline) {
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
        if (!Boolean.valueOf(PreferenceUtils.getBoolean2("is_init_google_map",
                false))) {
            ActivityNavigator.startActivityOfClass(
                    privacyActivity.activity,
                    InitGoogleMapActivity.class);
        } else {
            ActivityNavigator.startActivityOfClass(
                    privacyActivity.activity,
                    UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class);
        }
        privacyActivity.finish();
    }
}
