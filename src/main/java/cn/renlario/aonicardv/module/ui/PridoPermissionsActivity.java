/*
 * Explains the storage and location permissions, shows whether each is held with an icon, and on
 * confirmation asks for them one after the other: storage first, then both location permissions.
 * The two indicator views, externalStorageText and locationText, are shared state updated from
 * onCreate, onActivityResult and the request callbacks. Whichever way the screen is left, the same
 * routing runs: application setup only if storage is held, then the guide, the main or login
 * screen, or the privacy screen. The activity then finishes. It is left either by cancel or by the
 * answer to the location request.
 */
package cn.renlario.aonicardv.module.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.ResourceUtils;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionRequester;

import java.util.List;

/**
 * Implements View.OnClickListener itself so the cancel and confirm buttons share the one onClick,
 * told apart by view id.
 */
public class PridoPermissionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 外部存储
     */
    LinearLayout externalStorageLayout;

    /**
     * 外部存储状态图片
     */
    TextView externalStorageText;

    /**
     * 位置信息
     */
    LinearLayout locationLayout;

    /**
     * 位置信息图片
     */
    TextView locationText;

    //位置信息说明内容
    private TextView locationContent;
    /**
     * The background-location text views are found and filled once in onCreate from string
     * resources; nothing else here reads or changes them.
     */
    private TextView locationBgTitle1;
    private TextView locationBgTitle2;
    private TextView locationBgContent1Text1;
    private TextView locationBgContent1Text2;
    private TextView locationBgContent1Text3;
    private TextView locationBgContent1Text4;
    private TextView locationBgContent2Text1;
    private TextView locationBgContent2Text2;
    private TextView locationBgContent2Text3;
    private TextView locationBgContent2Text4;

    /**
     * Coarse and fine location are passed together as a single request in
     * requestLocationPermission, so one callback answers for both.
     */
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,//模糊定位
            Manifest.permission.ACCESS_FINE_LOCATION//精确定位
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar with the bg_window colour before the layout is inflated.
        getWindow().setStatusBarColor(getResources().getColor(R.color.bg_window));
        setContentView(R.layout.activity_prido_permission);

        externalStorageLayout = findViewById(R.id.ll_external_storage);
        externalStorageText = findViewById(R.id.tv_external_storage);

        locationLayout = findViewById(R.id.ll_location);
        locationText = findViewById(R.id.tv_location);
        //权限说明
        locationContent = findViewById(R.id.tv_location_content);
        locationBgTitle1 = findViewById(R.id.tv_location_bg_title1);
        locationBgContent1Text1 = findViewById(R.id.tv_location_bg_content1_text1);
        locationBgContent1Text2 = findViewById(R.id.tv_location_bg_content1_text2);
        locationBgContent1Text3 = findViewById(R.id.tv_location_bg_content1_text3);
        locationBgContent1Text4 = findViewById(R.id.tv_location_bg_content1_text4);
        locationBgTitle2 = findViewById(R.id.tv_location_bg_title2);
        locationBgContent2Text1 = findViewById(R.id.tv_location_bg_content2_text1);
        locationBgContent2Text2 = findViewById(R.id.tv_location_bg_content2_text2);
        locationBgContent2Text3 = findViewById(R.id.tv_location_bg_content2_text3);
        locationBgContent2Text4 = findViewById(R.id.tv_location_bg_content2_text4);

        // Html.fromHtml turns the markup inside each string resource into styled text, so any tags
        // in these resources render as styling instead of showing as literal text.
        locationContent.setText(Html.fromHtml(getResources().getString(R.string.permission_location_prido_content)));
        locationBgTitle1.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_title)));
        locationBgContent1Text1.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content1_text1)));
        locationBgContent1Text2.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content1_text2)));
        locationBgContent1Text3.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content1_text3)));
        locationBgContent1Text4.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content1_text4)));
        locationBgTitle2.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_title1)));
        locationBgContent2Text1.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content2_text1)));
        locationBgContent2Text2.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content2_text2)));
        locationBgContent2Text3.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content2_text3)));
        locationBgContent2Text4.setText(Html.fromHtml(getResources().getString(R.string.permission_location_background_back_content2_text4)));


        findViewById(R.id.tv_permission_cancel).setOnClickListener(this);
        findViewById(R.id.tv_permission_ok).setOnClickListener(this);
        // Initial state: a held permission shows the select icon and a missing one the unselect
        // icon; later updates in onActivityResult and the denial callbacks use the error icon for
        // a missing permission instead.
        externalStorageText.setBackground(PermissionUtils.hasStoragePermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_unselect));
        locationText.setBackground(PermissionUtils.hasLocationPermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_unselect));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1025 triggers a refresh; both indicators are then
        // recomputed from the current grant state, and resultCode and data are not read.
        if (requestCode == 1025) {
            externalStorageText.setBackground(PermissionUtils.hasStoragePermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_error));
            locationText.setBackground(PermissionUtils.hasLocationPermission(this) ? ResourceUtils.getDrawable2(R.mipmap.permission_select) : ResourceUtils.getDrawable2(R.mipmap.permission_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_permission_cancel:
                // Cancel requests nothing; it runs application setup only when storage is already
                // held, then routes onward.
                if (PermissionUtils.hasStoragePermission(this)) {
                    MyApplication.initAndPermissions();
                }
                // The guide flag defaults to true, so a first run with nothing stored always goes
                // to the guide. After that, both agreement flags must be true to reach the main
                // screen (or login without a session); otherwise the privacy screen opens.
                if (Boolean.valueOf(PreferenceUtils.getBoolean2("is_load_guide_page", true))) {
                    ActivityNavigator.startActivityOfClass(this, GuideActivity.class);
                } else {
                    Boolean l = PreferenceUtils.getBoolean2("is_agree_privacy", false);
                    Boolean pl = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
                    if (l && pl) {
                        ActivityNavigator.startActivityOfClass(this, UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class);
                    } else {
                        ActivityNavigator.startActivityOfClass(this, PrivacyActivity.class);
                    }
                }
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();
                break;
            case R.id.tv_permission_ok:
                // Confirm starts the chain; the location request is only issued from inside the
                // storage callback, so it follows the storage answer.
                requestStoragePermission();
                break;
        }
    }

    /**
     * These BaseActivity hooks are left empty; all setup for this screen happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Asks only for WRITE_EXTERNAL_STORAGE; on a full grant the icon turns to select and the
        // location request follows.
        PermissionRequester
                .with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            // Success only updates the storage icon here; application setup waits
                            // until location has been answered.
                            externalStorageText.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_select));
                            requestLocationPermission();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A denial marks storage with the error icon but still proceeds to the
                        // location request, so refusing storage does not end the flow.
                        externalStorageText.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_error));
                        requestLocationPermission();
                    }
                });
    }

    //请求位置信息权限
    private void requestLocationPermission() {
        PermissionRequester
                .with(this)
                .permission(locationPermissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            locationText.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_select));
                            // Storage is re-checked through PermissionUtils rather than carried
                            // over from the storage callback, so setup runs exactly when the
                            // permission is held at this moment.
                            if (PermissionUtils.hasStoragePermission(PridoPermissionsActivity.this)) {
                                MyApplication.initAndPermissions();
                            }
                            // This block repeats the routing from onClick's cancel case, and
                            // onDenied below holds a third copy; a change to the navigation rules
                            // has to be made in all three places.
                            if (Boolean.valueOf(PreferenceUtils.getBoolean2("is_load_guide_page", true))) {
                                ActivityNavigator.startActivityOfClass(PridoPermissionsActivity.this, GuideActivity.class);
                            } else {
                                Boolean l = PreferenceUtils.getBoolean2("is_agree_privacy", false);
                                Boolean pl = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
                                if (l && pl) {
                                    ActivityNavigator.startActivityOfClass(PridoPermissionsActivity.this, UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class);
                                } else {
                                    ActivityNavigator.startActivityOfClass(PridoPermissionsActivity.this, PrivacyActivity.class);
                                }
                            }
                            // Finishing sits inside the allGranted check, so an onGranted call
                            // with allGranted false leaves the screen open with its icons
                            // unchanged.
                            finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A location denial still leaves the screen: the error icon is set, then
                        // the same setup check and routing run and the activity finishes, whatever
                        // doNotAskAgain says.
                        locationText.setBackground(ResourceUtils.getDrawable2(R.mipmap.permission_error));
                        if (PermissionUtils.hasStoragePermission(PridoPermissionsActivity.this)) {
                            MyApplication.initAndPermissions();
                        }
                        if (Boolean.valueOf(PreferenceUtils.getBoolean2("is_load_guide_page", true))) {
                            ActivityNavigator.startActivityOfClass(PridoPermissionsActivity.this, GuideActivity.class);
                        } else {
                            Boolean l = PreferenceUtils.getBoolean2("is_agree_privacy", false);
                            Boolean pl = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
                            if (l && pl) {
                                ActivityNavigator.startActivityOfClass(PridoPermissionsActivity.this, UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class);
                            } else {
                                ActivityNavigator.startActivityOfClass(PridoPermissionsActivity.this, PrivacyActivity.class);
                            }
                        }
                        finish();
                    }
                });
    }

}
