/*
 * Asks for storage and location permissions and then sends the user on to the guide, privacy,
 * login or main screen. onCreate finds the rows and sets each status label from the current grant
 * state. The cancel button skips straight to routing. The ok button runs requestAllPermissions,
 * which asks for storage below Android 10 and then for location. Either location outcome ends in
 * the same routing and finish. The labels are repainted when a result with request code 1025 comes
 * back.
 */
package cn.renlario.aonicardv.module.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.ResourceUtils;
import cn.renlario.aonicardv.util.StatusBarUtils;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionConstants;
import cn.renlario.aonicardv.util.permissions.PermissionRequester;

import java.util.List;

public class PermissionsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Status rows and labels, assigned by findViewById in onCreate. The storage row is only made
     * visible below API 29.
     */
    LinearLayout storageLl;
    TextView storageTv;
    LinearLayout locationLl;
    TextView locationTv;

    /**
     * Coarse and fine location are asked for in one request, and onGranted acts only when its all
     * flag is set.
     */
    private final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    private void requestLocationPermission() {
        PermissionRequester.with(this)
                .permission(locationPermissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant marks the label and leaves the screen from this
                        // callback.
                        if (all) {
                            locationTv.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_select));
                            if (PermissionUtils.hasStoragePermission(PermissionsActivity.this)) {
                                // 初始化
                                MyApplication.initAndPermissions();
                            }
                            // The guide key defaults to true, so the guide shows until
                            // GuideActivity.jump stores false. After that, both privacy flags
                            // decide between the privacy screen and the main or login screen
                            // picked by login state. Unlike jump, this path does not check the map
                            // setup flag.
                            final Boolean is_load_guide_page = PreferenceUtils.getBoolean2("is_load_guide_page", true);
                            if (is_load_guide_page) {
                                ActivityNavigator.startActivityOfClass(PermissionsActivity.this, GuideActivity.class);
                            } else {
                                Boolean is_agree_privacy = PreferenceUtils.getBoolean2("is_agree_privacy", false);
                                Boolean is_agree_mob_privacy = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
                                if (is_agree_privacy && is_agree_mob_privacy) {
                                    Class<?> nextActivity = UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class;
                                    ActivityNavigator.startActivityOfClass(PermissionsActivity.this, nextActivity);
                                } else {
                                    ActivityNavigator.startActivityOfClass(PermissionsActivity.this, PrivacyActivity.class);
                                }
                            }
                            // Finishing removes the permission screen from the back stack,
                            // whichever screen was started.
                            finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial still moves on: the label turns to the error image, setup runs
                        // if storage is held, and the same routing as the grant path follows.
                        locationTv.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_error));
                        if (PermissionUtils.hasStoragePermission(PermissionsActivity.this)) {
                            // 初始化
                            MyApplication.initAndPermissions();
                        }
                        final Boolean is_load_guide_page = PreferenceUtils.getBoolean2("is_load_guide_page", true);
                        if (is_load_guide_page) {
                            ActivityNavigator.startActivityOfClass(PermissionsActivity.this, GuideActivity.class);
                        } else {
                            Boolean is_agree_privacy = PreferenceUtils.getBoolean2("is_agree_privacy", false);
                            Boolean is_agree_mob_privacy = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
                            if (is_agree_privacy && is_agree_mob_privacy) {
                                Class<?> nextActivity = UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class;
                                ActivityNavigator.startActivityOfClass(PermissionsActivity.this, nextActivity);
                            } else {
                                ActivityNavigator.startActivityOfClass(PermissionsActivity.this, PrivacyActivity.class);
                            }
                        }
                        finish();
                    }
                });
    }

    private void requestAllPermissions() {
        // From API 29 on, the storage row is hidden and only location is requested.
        if (Build.VERSION.SDK_INT >= 29) {
            // 不用申请sd卡，直接申请定位
            requestLocationPermission();
            return;
        }

        //申请相关权限
        PermissionRequester.with(PermissionsActivity.this).permission(PermissionConstants.PermissionGroup.STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // On a full grant the label turns selected before location is asked for. A denial
                // turns it to the error image but still moves on to location.
                if (all) {
                    storageTv.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_select));
                    requestLocationPermission();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Logger.logWarning("PermissionDebug", "--------onRequestPremission----4:");
                storageTv.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_error));
                requestLocationPermission();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 is the only one handled. The storage label is refreshed only on
        // versions where its row is visible, and the location label on every such result.
        if (requestCode == 1025) {
            if (Build.VERSION.SDK_INT < 29) {
                storageTv.setBackground(PermissionUtils.hasStoragePermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_error));
            }
            locationTv.setBackground(PermissionUtils.hasLocationPermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling still stores is_load_privacy as true, runs setup when storage is already
            // granted, and routes the same way as the location callbacks without asking for
            // anything.
            case R.id.tv_permission_cancel:
                PreferenceUtils.putBoolean("is_load_privacy", true);
                if (PermissionUtils.hasStoragePermission(this)) {
                    // 初始化
                    MyApplication.initAndPermissions();
                }
                final Boolean is_load_guide_page = PreferenceUtils.getBoolean2("is_load_guide_page", true);
                if (is_load_guide_page) {
                    ActivityNavigator.startActivityOfClass(this, GuideActivity.class);
                } else {
                    Boolean is_agree_privacy = PreferenceUtils.getBoolean2("is_agree_privacy", false);
                    Boolean is_agree_mob_privacy = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
                    if (is_agree_privacy && is_agree_mob_privacy) {
                        Class<?> nextActivity = UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class;
                        ActivityNavigator.startActivityOfClass(this, nextActivity);
                    } else {
                        ActivityNavigator.startActivityOfClass(this, PrivacyActivity.class);
                    }
                }
                finish();
                break;
            case R.id.tv_permission_ok:
                Logger.logWarning("PermissionDebug", "--------tv_permission_ok----:");
                // The same flag is stored before the request chain starts; routing happens later,
                // in the location callbacks.
                PreferenceUtils.putBoolean("is_load_privacy", true);
                requestAllPermissions();
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and the views are looked up after it.
        setContentView(R.layout.activity_permission);
        super.onCreate(savedInstanceState);
        //找到指定的view对象，设置参数
        getWindow().setStatusBarColor(getResources().getColor(R.color.bg_window_deep));
        StatusBarUtils.setStatusBarDarkText(this);
        storageLl = findViewById(R.id.ll_external_storage);
        storageTv = findViewById(R.id.tv_external_storage);
        // Below API 29 the storage row is shown, with the select image when access is held and the
        // unselect image otherwise. The error image only appears once a request or activity result
        // has been handled.
        if (Build.VERSION.SDK_INT < 29) {
            storageLl.setVisibility(View.VISIBLE);
            storageTv.setBackground(PermissionUtils.hasStoragePermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_unselect));
        }

        locationLl = findViewById(R.id.ll_location);
        locationTv = findViewById(R.id.tv_location);
        findViewById(R.id.tv_permission_cancel).setOnClickListener(this);
        findViewById(R.id.tv_permission_ok).setOnClickListener(this);
        // The location label starts the same way: select when granted, unselect when not.
        locationTv.setBackground(PermissionUtils.hasLocationPermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_unselect));
    }


}
