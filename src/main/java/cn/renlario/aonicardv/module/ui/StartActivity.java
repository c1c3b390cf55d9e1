/*
 * Shows a splash layout, waits two seconds, then picks the next screen and finishes. When the
 * stored is_load_privacy flag is false, the required permissions are checked first and
 * PermissionsActivity opens if any is missing. Otherwise, or once they are held,
 * navigateAfterSplash routes by the guide, agreement and map flags.
 */
package cn.renlario.aonicardv.module.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.my.InitGoogleMapActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StatusBarUtils;
import cn.renlario.aonicardv.util.UserSession;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    /**
     * Created with the no-argument constructor during construction, so it posts to the main
     * thread's looper; kept as a field so onDestroy can cancel the pending splash task.
     */
    private final Handler mSplashHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBarIcons(this);
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Boolean is_load_privacy = PreferenceUtils.getBoolean2("is_load_privacy",false);

                if (is_load_privacy) {
                    navigateAfterSplash();
                } else {
                    // On Android 10 (API 29) and above only location is required to skip the
                    // permission screen; below that both location and storage must be held.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if ((PermissionUtils.hasLocationPermission(StartActivity.this))) {
                            navigateAfterSplash();
                        } else {
                            ActivityNavigator.startActivityOfClass(StartActivity.this, PermissionsActivity.class);
                        }
                    } else {
                        if (PermissionUtils.hasLocationPermission(StartActivity.this) && PermissionUtils.hasStoragePermission(StartActivity.this)) {
                            navigateAfterSplash();
                        } else {
                            ActivityNavigator.startActivityOfClass(StartActivity.this, PermissionsActivity.class);
                        }
                    }
                }
                // Reached on every branch, so the splash is never left in the back stack.
                finish();
            }
        },2000);

    }

    /**
     * Follows the same order as the permission screen's routing but adds a map-setup step: with
     * both agreement flags true and is_init_google_map false, InitGoogleMapActivity opens before
     * the login check. Example: guide false, privacy true, mob privacy true, map false leads to
     * InitGoogleMapActivity; with map true and no session it leads to LoginActivity.
     */
    private void navigateAfterSplash() {
        if (Boolean.valueOf(PreferenceUtils.getBoolean2("is_load_guide_page", true))) {
            ActivityNavigator.startActivityOfClass(this, GuideActivity.class);
        } else {
            Boolean l = PreferenceUtils.getBoolean2("is_agree_privacy", false);
            Boolean pl = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
            Boolean ig = PreferenceUtils.getBoolean2("is_init_google_map", false);
            if (l && pl) {
                if (!ig) {
                    ActivityNavigator.startActivityOfClass(this, InitGoogleMapActivity.class);
                } else {
                    if (UserSession.isLoggedIn()) {
                        ActivityNavigator.startActivityOfClass(this, MainActivity.class);
                    } else {
                        ActivityNavigator.startActivityOfClass(this, LoginActivity.class);
                    }
                }
            } else {
                ActivityNavigator.startActivityOfClass(this, PrivacyActivity.class);
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so leaving within the two
        // seconds stops the delayed task from starting another screen.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
