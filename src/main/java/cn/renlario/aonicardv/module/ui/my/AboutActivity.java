/*
 * Shows the app's about screen: the title and version text are filled in, and rows open the web
 * site, privacy and user agreement screens. The fields are bound from the layout before initData
 * runs, and initData reads the version name from the package manager. The web site row first turns
 * Wi-Fi off on Android versions below 10 when Wi-Fi is connected, then opens the web page screen.
 * The back row closes the screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.WiFiUtil;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title) TextView titleTv;
    @BindView(R.id.tv_version) TextView versionTv;
    @BindView(R.id.tv_only_version) TextView OnlyVersionTv;
    @BindView(R.id.ll_about) LinearLayout mLlAbout;
    @BindView(R.id.iv_logo) ImageView mIvLogo;
    @BindView(R.id.iv_logo_1) ImageView mIvLogo1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the views it holds already exist
        // when the base setup runs.
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mIvLogo.setVisibility(View.VISIBLE);
        mIvLogo1.setVisibility(View.GONE);
        // The hidden view still gets its text just below, so it is ready if it is later made
        // visible.
        OnlyVersionTv.setVisibility(View.GONE);
        mLlAbout.setVisibility(View.VISIBLE);

        try {
            // Joins the app name, " V" and the version name; for version name 2.0.1 this gives the
            // app name followed by " V2.0.1". If the package lookup fails, the trace is printed
            // and the view keeps its old text.
            OnlyVersionTv.setText(getResources().getText(com.zhy.autolayout.R.string.app_name)+" V"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        bindNetworkCallback();
        titleTv.setText(getString(R.string.my_about));
        try {
            // Unlike the line above, this text keeps a space after V, so 2.0.1 gives "V 2.0.1".
            versionTv.setText("V "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.tv_back})
    public void back(){
        finish();
    }

    @OnClick({R.id.rl_enter_web_site})
    public void enterWebSite(){
        //进行该页面之前，如果是WiFi连接，则断开WiFi连接。
        if (NetworkUtils.isWifiConnected(this)){
            //如果是在安卓10层面之下
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                // On Android 10 and later this branch is skipped, so the web page opens with Wi-Fi
                // still connected.
                WiFiUtil.getInstance(this).disableWifi();
            }
        }
        ActivityNavigator.startActivityOfClass(this, WebSiteActivity.class);
    }

    @OnClick(R.id.rl_enter_privacy)
    public void enterPrivacy(){
        ActivityNavigator.startActivityOfClass(this, PrivacyDetailActivity.class);
    }

    @OnClick(R.id.rl_enter_user)
    public void enterUserPrivacy(){
        ActivityNavigator.startActivityOfClass(this, UserAgreementDetailActivity.class);
    }
}
