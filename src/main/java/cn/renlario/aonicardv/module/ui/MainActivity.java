/*
 * Main screen of the dash-cam app: it switches between a recorder tab and an album tab, runs the
 * left settings drawer and reacts to Wi-Fi changes. The radio group picks which fragment is shown,
 * and the checked view id is saved and restored across recreation. On resume and on each network
 * broadcast received while resumed, it checks the Wi-Fi address against known recorder prefixes
 * and posts a RefreshEvent on the EventBus for other screens. The drawer shows the account,
 * language, cache size and auto-connect switch; these are reloaded on each resume, and login state
 * comes from UserSession and the token store.
 */
package cn.renlario.aonicardv.module.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import imageloader.ImageLoader;

import butterknife.BindView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.httpserver.api.bean.UserInfoBean;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.subsciber.IProgressDialog;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.module.ui.album.AlbumFragment;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.my.AboutActivity;
import cn.renlario.aonicardv.module.ui.my.FeedbackAdviceActivity;
import cn.renlario.aonicardv.module.ui.my.HelpActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.SwitchAppLanuageActivity;
import cn.renlario.aonicardv.module.ui.my.UserInfoActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderConnectListActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StatusBarUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.widget.CircleImageView;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.CommonItemLayout;

import app.storage.MediaFileStore;

import com.google.gson.Gson;

import request.UserInfoRequest;

import java.io.File;

import event.MainDestroyEvent;
import event.RefreshEvent;
import event.ScanResultEvent;
import event.SelectAllEvent;
import event.ShowShareEvent;
import event.UserInfoChangedEvent;
import event.WifiScanEvent;

import cydera.IpPrefixes;

import share.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RecorderFragment recorderFragment;
    private AlbumFragment albumFragment;
    /**
     * Tags under which each tab's fragment is added, so a recreated activity can find fragments
     * the FragmentManager restored instead of adding duplicates; the album fragment uses TAG_MINE.
     */
    private static String TAG_HOME = "fragment_tag_home";
    private static String TAG_MINE = "fragment_tag_mine";
    private static String[] TAG_FRAGMENTS = new String[]{TAG_HOME, TAG_MINE};
    private FragmentManager fragmentManager;
    private RadioGroup tabGroup;
    /**
     * Holds the checked RadioButton view id, not a tab index; 0 means nothing is chosen yet, and
     * restoreCurrentTab maps it to the home tab.
     */
    private int currentTab = 0;
    private IntentFilter wifiIntentFilter;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private DialogFactory dialogFactory;
    private CommonDialog clearCacheDialog;
    private CommonItemLayout helpItem, languageItem, aboutItem, clearCacheItem, feedbackItem;
    private String supportEmail = "support@cardv.example";
    private boolean autoConnectEnabled;
    private ImageView autoConnectSwitch;
    private LinearLayout recorderSettingsLayout;
    private ImageView shareButton;
    /**
     * True only between onResume and onPause; WifiStateReceiver drops broadcasts while this is
     * false.
     */
    private boolean resumed = false;
    private ShareDialog shareDialog;
    private WifiStateReceiver wifiStateReceiver;
    private RelativeLayout bottomLayout;
    @BindView(R.id.draw_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_left_drawer_layout)
    LinearLayout mainLeftDrawerLayout;
    @BindView(R.id.ll_root_user)
    LinearLayout rootUserLl;
    private CircleImageView mineHeadImage;
    private TextView mineNicknameText;
    private TextView logoutText;
    private CommonDialog loginOutDialog;

    /**
     * hide fragment
     *
     * @param transaction Fragment transaction
     */
    private void hideFragments(FragmentManager manager, FragmentTransaction transaction) {
        // Only fragments that exist and are visible are hidden, so a tab never opened adds nothing
        // to the transaction.
        for (String tag : TAG_FRAGMENTS) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * 注销
     */
    private void logout() {
        // With no logged-in session there is nothing to revoke on the server, so only the local
        // login data is cleared.
        if (!UserSession.isLoggedIn()) {
            ActivityNavigator.clearLoginInfo(activity);
            return;
        }
        // The loading dialog is built lazily by the callback through this holder, with the loading
        // text as its message.
        IProgressDialog dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.mine_login_out_loading));
            }
        };
        // The server logout uses the stored token type, access token and refresh token.
        new UserModel().loginOut(TokenManager.getTokenType(), TokenManager.getAccessToken(), TokenManager.getRefreshToken(),
                new ProgressDialogCallBack<String>(dialog, true, true) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Local login data is cleared on failure as well as success, so the user
                        // always ends up logged out on this device even if the server call fails.
                        ActivityNavigator.clearLoginInfo(activity);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String s) {
                        ActivityNavigator.clearLoginInfo(activity);
                    }

                });
    }


    private void onShareClick(View view) {
        showShareDialog(shareButton);
    }

    /***
     * 更新用户信息
     */
    private void updateUserInfoView() {
        // Logged out: default account name and head image, and no logout entry.
        if (!UserSession.isLoggedIn()) {
            mineNicknameText.setText(R.string.mine_settings_default_account);
            mineHeadImage.setImageDrawable(getDrawable(R.mipmap.icon_mine_settings_head));
            logoutText.setVisibility(View.GONE);
        } else {
            logoutText.setVisibility(View.VISIBLE);
            UserInfoBean userInfoBean = UserSession.getUserInfo();
            // The nickname is shown when set; an empty nickname falls back to the username.
            mineNicknameText.setText(StringUtils.isEmpty(userInfoBean.getNickname()) ?
                    userInfoBean.getUsername() : userInfoBean.getNickname());
            // The avatar is loaded asynchronously; the default head image shows until it arrives
            // or if it fails.
            ImageLoader.with(activity)
                    .load(userInfoBean.getAvatar())
                    .placeholder(R.mipmap.icon_mine_settings_head)
                    .into(mineHeadImage);
        }
    }

    /**
     * Get Wifi info
     *
     * @param context
     */
    private void postWifiInfo(Context context, boolean data) {
        // On API levels above 27 nothing is posted unless the location check passes, since the
        // SSID lookup later in this method runs only after that check.
        if (android.os.Build.VERSION.SDK_INT > 27) {
            if (!CoordinateTransform.isGpsEnabled(this)) {
                return;
            }
        }
        String ip = NetworkUtils.getWifiIpAddress(context);
        // The IP is matched against known recorder address prefixes; an empty prefix means the
        // phone is not on a recorder network and no event is posted.
        String prefix = IpPrefixes.findPrefix(ip);
        if (!StringUtils.isEmpty(prefix)) {
            String ssid = getCurrentSsid();
            Logger.logWarning("Morgan0806", "getWifiInfo ssid:" + ssid);
            Logger.logWarning("Morgan0806", "--------->getWifiInfo ip:" + ip);
            // The last flag is false when called from onResume and true when called from the
            // broadcast receiver, so subscribers can tell the two apart.
            EventBus.getDefault().post(new RefreshEvent(false, ssid, ip, data));
        }
    }


    private void showShareDialog(View view) {
        // The button is disabled while the dialog is set up and re-enabled right after show(),
        // which returns without waiting for the dialog to close.
        view.setEnabled(false);
        EventBus.getDefault().post(new ShowShareEvent());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_root);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.iv_share_cancel);
        view.startAnimation(animation);
        // A new ShareDialog is created on each tap and sized to the current width and height of
        // the root layout.
        shareDialog = new ShareDialog(this, R.style.ShareDialogStyle);
        shareDialog.setSize(linearLayout.getWidth(), linearLayout.getHeight());
        shareDialog.show();
        view.setEnabled(true);
    }

    private void updateLanguageText() {
        // The stored language code, default "en", picks the label shown on the drawer's language
        // row; a code not listed below leaves the row's existing text unchanged.
        String language = PreferenceUtils.getString("app_lanuage", "en");
        languageItem.setRightTextVisibility(View.VISIBLE);
        if (language.equals("zh")) languageItem.setRightText("简体中文");
        else if (language.equals("en")) languageItem.setRightText("English");
        else if (language.equals("zh-hant")) languageItem.setRightText("繁體中文");
        else if (language.equals("lt")) languageItem.setRightText("Lithuanian");
        else if (language.equals("et")) languageItem.setRightText("Estoński");
        else if (language.equals("lv")) languageItem.setRightText("Latviešu");
        else if (language.equals("pl")) languageItem.setRightText("Polski");
        else if (language.equals("ro")) languageItem.setRightText("România");
        else if (language.equals("ru")) languageItem.setRightText("P\u0443\u0441\u0441\u043a\u0438\u0439 ");
        else if (language.equals("uk")) languageItem.setRightText("Українська");
        else if (language.equals("sk"))//slovakia
            languageItem.setRightText("Slovenčina");
        else if (language.equals("es"))// spanish
            languageItem.setRightText("Español");
        else if (language.equals("de"))//German
            languageItem.setRightText("Deutsche");
        else if (language.equals("it"))//Italian
            languageItem.setRightText("Italiano");
        else if (language.equals("fr"))//French
            languageItem.setRightText("Français");
        else if (language.equals("cs"))//Czech
            languageItem.setRightText("čeština");
        else if (language.equals("hu"))//Hungary
            languageItem.setRightText("Magyar");
        else if (language.equals("nl"))//Nederlands
            languageItem.setRightText("Nederlands");
        else if (language.equals("be"))//Belarusian
            languageItem.setRightText("беларускі");
        else if (language.equals("bg"))//Bulgarian
            languageItem.setRightText("български");
        else if (language.equals("ja"))//Japanese
            languageItem.setRightText("日本語");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base class's onCreate runs.
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the checked tab view id that onSaveInstanceState stored.
            currentTab = savedInstanceState.getInt("cachePage");
        }
        EventBus.getDefault().register(this);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        initWifiReceiver();
        // Clearing the recorder IP makes isRecorderWifiConnected false until it is set again, so
        // the first onResume always runs the Wi-Fi check.
        MyApplication.recorderIp = null;
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity; it only acts while resumed.
        registerReceiver(wifiStateReceiver, wifiIntentFilter);
        // The cached profile is refreshed from the server at startup.
        fetchUserInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wifiStateReceiver);
        // MainDestroyEvent is posted before this activity unregisters from the EventBus.
        EventBus.getDefault().post(new MainDestroyEvent());
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Without a login session the local login data is cleared and no request is made.
        if (!UserSession.isLoggedIn()) {
            ActivityNavigator.clearLoginInfo(activity);
            return;
        }
        // Passed with a null dialog, so the request shows no loading UI.
        new UserModel().getUserInfo(TokenManager.getTokenType(),
                TokenManager.getRefreshToken(),
                TokenManager.getAccessToken(),
                new UserInfoRequest(),
                new ProgressDialogCallBack<UserInfoBean>(null, true, true) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        if (e != null) {
                            // Only this error code, shown as "long time not logged in", clears the
                            // login and shows a toast; every other error is ignored here.
                            if (e.getCode() == 1000010) {
                                //Long time not login
                                Toast.makeText(activity, getString(R.string.tips_requst_error_long_time_no_login),
                                        Toast.LENGTH_SHORT).show();
                                ActivityNavigator.clearLoginInfo(activity);
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        Gson gson = new Gson();
                        try {
                            // The profile is cached as JSON under "login_info", then the drawer
                            // header is redrawn from the session.
                            PreferenceUtils.putString("login_info", gson.toJson(userInfoBean));
                            updateUserInfoView();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while storing routes to onError with code 1009, which
                            // matches no branch there, so nothing more than the printed trace
                            // results.
                            onError(new ApiException(null, 1009));
                        }

                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so it sits in the same bundle that onCreate reads back.
        outState.putInt("cachePage", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // When the recorder network is already known and the Wi-Fi IP still carries its prefix, no
        // refresh event is posted.
        if (isRecorderWifiConnected()) {
        } else {
            // Above API 27 the check only runs when location is on; postWifiInfo would return
            // early otherwise.
            if (android.os.Build.VERSION.SDK_INT > 27) {
                if (CoordinateTransform.isGpsEnabled(this)) {
                    if (!isRecorderWifiConnected()) {
                        postWifiInfo(this, false);
                    }
                }
            } else {
                if (!isRecorderWifiConnected()) {
                    postWifiInfo(this, false);
                }
            }
        }
        updateLanguageText();
        updateCacheSize();
        // The auto-connect preference defaults to true, so a fresh install shows the switch as on.
        autoConnectEnabled = PreferenceUtils.getBoolean("auto_connect_recorder", true);
        if (autoConnectEnabled) {
            autoConnectSwitch.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_open));
        } else {
            autoConnectSwitch.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_close));
        }
        // Redrawn on each resume so login or profile changes made in other screens appear on
        // return.
        updateUserInfoView();
    }

    /**
     * 关闭左边的drawer layout
     */
    public void closeDrawer() {
        // Each bound view is null-checked, and the drawer is only closed when it is open.
        if (drawerLayout != null && mainLeftDrawerLayout != null
                && drawerLayout.isDrawerOpen(mainLeftDrawerLayout)) {
            drawerLayout.closeDrawer(mainLeftDrawerLayout);
        }
    }

    /**
     * 打开或关闭左边的drawer layout
     */
    public void toggleDrawer() {
        if (drawerLayout != null && mainLeftDrawerLayout != null) {
            if (drawerLayout.isDrawerOpen(mainLeftDrawerLayout)) {
                drawerLayout.closeDrawer(mainLeftDrawerLayout);
            } else {
                drawerLayout.openDrawer(mainLeftDrawerLayout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logWarning("NetGuard.MainActivity", "onActivityResult");
        // Results are passed to every fragment attached to the support FragmentManager, both the
        // visible one and the hidden one.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void initListener() {
        // Setting a click listener makes the drawer panel clickable, so taps on its empty area are
        // handled here and do not reach the content behind it; its id falls to the default case in
        // onClick.
        findViewById(R.id.main_left_drawer_layout).setOnClickListener(this);
        mineHeadImage = (CircleImageView) findViewById(R.id.civ_mine_head);
        mineNicknameText = (TextView) findViewById(R.id.tv_mine_nickname);
        recorderSettingsLayout = (LinearLayout) findViewById(R.id.layout_view_recorder_settings_connect);
        autoConnectSwitch = (ImageView) findViewById(R.id.iv_recorder_settings_connect);
        autoConnectSwitch.setOnClickListener(this);
        languageItem = (CommonItemLayout) findViewById(R.id.cil_settings_language);
        languageItem.setVisibility(View.VISIBLE);
        languageItem.setOnClickListener(this);
        helpItem = (CommonItemLayout) findViewById(R.id.cil_settings_help);
        helpItem.setOnClickListener(this);
        clearCacheItem = (CommonItemLayout) findViewById(R.id.cil_settings_clear);
        clearCacheItem.setOnClickListener(this);
        aboutItem = (CommonItemLayout) findViewById(R.id.cil_settings_about);
        aboutItem.setOnClickListener(this);
        feedbackItem = (CommonItemLayout) findViewById(R.id.cil_feedback_advice);
        feedbackItem.setOnClickListener(this);
        findViewById(R.id.cil_settings_connect_list).setOnClickListener(this);
        // DialogFactory is created here because the clear-cache flow uses it to build its progress
        // dialog.
        dialogFactory = new DialogFactory();
        rootUserLl.setOnClickListener(this);

        logoutText = (TextView) findViewById(R.id.tv_login_out);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_main_bottom);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        shareButton = (ImageView) findViewById(R.id.iv_center_share);
        // The share button is wired here and goes through onShareClick to showShareDialog.
        shareButton.setOnClickListener(view -> onShareClick(view));
        tabGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // WifiManager is taken from the application context, not the activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void initData() {
        // Shows the restored or default tab once the views are set up.
        restoreCurrentTab();
    }

    public void showLogoutDialog() {
        // The logout dialog is built on first use and reused after that.
        if (loginOutDialog == null) {
            loginOutDialog = new CommonDialog.Builder(this)
                    .setTitle(getString(R.string.mine_dialog_login_out_title))
                    .setMessage(getString(R.string.mine_dialog_login_out_content))
                    .setNegativeButton(getString(R.string.mine_dialog_login_out_bt_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The confirm button, set as the negative button, runs the logout flow
                            // after closing the dialog.
                            logout();
                        }
                    })
                    .setCancelButton(getString(R.string.mine_dialog_login_out_bt_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            loginOutDialog.setCancelable(true);
            loginOutDialog.setCanceledOnTouchOutside(true);
        }
        loginOutDialog.show();
    }

    /**
     * Restore page
     */
    private void restoreCurrentTab() {
        // 0 means no saved tab, so home is chosen; any other value is a view id saved earlier,
        // such as R.id.tab_album.
        int tabId = currentTab == 0 ? R.id.tab_home : currentTab;
        tabGroup.check(tabId);
        // Called directly as well because RadioGroup.check does not notify the listener when that
        // id is already checked, which would leave no fragment shown.
        onCheckedChanged(tabGroup, tabId);
    }

    public String getCurrentSsid() {
        // On API 27 exactly, the SSID comes from the active network's extra info; other levels
        // read it from WifiManager.
        if (Build.VERSION.SDK_INT == 27) {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            if (mWifi != null && mWifi.isConnected() && mWifi.getExtraInfo() != null) {
                // Surrounding quotes are stripped, so a value of "\"CarCam\"" becomes CarCam.
                return mWifi.getExtraInfo().replace("\"", "");
            }
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            }
        }

        // Returned on API 27 when there is no connected network with extra info, or on other
        // levels when WifiManager is null.
        return "unknown ssid";
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each tab switch hides every visible tab fragment first, then shows only the chosen one
        // in the same transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(fragmentManager, transaction);
        switch (checkedId) {
            case R.id.tab_album:
                if (albumFragment == null) {
                    // After recreation the field is null but the restored fragment can still be
                    // found by its tag.
                    albumFragment = (AlbumFragment) fragmentManager.findFragmentByTag(TAG_MINE);
                }
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    transaction.add(R.id.layout_fragment_content, albumFragment, TAG_MINE);
                }
                StatusBarUtils.setAlbumStatusBar(this);
                transaction.show(albumFragment);
                break;
            case R.id.tab_home:
                if (recorderFragment == null) {
                    recorderFragment = (RecorderFragment) fragmentManager.findFragmentByTag(TAG_HOME);
                }
                if (recorderFragment == null) {
                    recorderFragment = new RecorderFragment();
                    transaction.add(R.id.layout_fragment_content, recorderFragment, TAG_HOME);
                }
                StatusBarUtils.setHomeStatusBar(this);
                transaction.show(recorderFragment);
                break;
        }
        // Allows the commit even after the state has been saved, where commit() would throw; the
        // change can then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Stored after the commit so onSaveInstanceState keeps the last shown tab id.
        currentTab = checkedId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_recorder_settings_connect:
                toggleAutoConnect();
                break;
            case R.id.cil_settings_connect_list:
                closeDrawer();
                ActivityNavigator.startActivityOfClass(this, RecorderConnectListActivity.class);
                break;
            case R.id.cil_settings_language:
                closeDrawer();
                ActivityNavigator.startActivityOfClass(this, SwitchAppLanuageActivity.class);
                break;
            case R.id.cil_settings_help:
                closeDrawer();
                ActivityNavigator.startActivityOfClass(this, HelpActivity.class);
                break;
            case R.id.cil_settings_about:
                closeDrawer();
                ActivityNavigator.startActivityOfClass(this, AboutActivity.class);
                break;
            case R.id.cil_settings_clear:
                // Unlike the other drawer rows, the drawer is left open here; it closes only after
                // a cache clear that deleted something.
                showClearCacheDialog();
                break;
            case R.id.cil_feedback_advice:
                closeDrawer();
                // Feedback and the profile page need a login, so a logged-out user is sent to
                // LoginActivity instead.
                Class feedbackAdviceActivityClass = UserSession.isLoggedIn() ?
                        FeedbackAdviceActivity.class : LoginActivity.class;
                ActivityNavigator.startActivityOfClass(this, feedbackAdviceActivityClass);
                break;
            case R.id.ll_root_user:
                closeDrawer();
                Class userInfoActivityClass = UserSession.isLoggedIn() ?
                        UserInfoActivity.class : LoginActivity.class;
                ActivityNavigator.startActivityOfClass(this, userInfoActivityClass);
                break;
            case R.id.tv_login_out:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Toggle the auto connect switch and save its state
     */
    private void toggleAutoConnect() {
        // The icon is changed to show the new state, then the flag is flipped.
        if (autoConnectEnabled) {
            autoConnectSwitch.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_close));
            autoConnectEnabled = !autoConnectEnabled;
        } else {
            autoConnectSwitch.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_open));
            autoConnectEnabled = !autoConnectEnabled;
        }
        // The assignment expression updates the app-wide flag and the stored preference with the
        // same value.
        PreferenceUtils.putBoolean("auto_connect_recorder", MyApplication.autoConnectRecorder = autoConnectEnabled);
    }

    public void showClearCacheDialog() {
        // "0.00MB" is the text updateCacheSize and a finished clear set for an empty or missing
        // folder, so no dialog opens in that case.
        if (clearCacheItem.getRightText().equals("0.00MB")) {
            return;
        }
        // Built once and reused; the confirm action reads the current cache folder each time it
        // runs.
        if (clearCacheDialog == null) {
            clearCacheDialog = new CommonDialog.Builder(this)
                    .setTitle(getString(R.string.my_clear_cache))
                    .setMessage(getString(R.string.my_clear_cache_alert))
                    .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            final ProgressDialog progressDialog = dialogFactory.createProgressDialog(MainActivity.this);
                            progressDialog.setMessage(getString(R.string.my_clearing_cache));
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // The cache folder is deleted on its own thread while the
                            // non-cancelable progress dialog is shown.
                            final File fileFolder = new File(MediaFileStore.cardvCacheDir);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The folder is checked on the worker thread, and the result
                                    // is kept for the UI step below.
                                    final boolean existed = fileFolder.exists();
                                    if (existed) {
                                        FileUtils.deleteFolder(fileFolder.getAbsolutePath(), true);
                                    }
                                    // View changes and the toast must run on the UI thread, so
                                    // they are posted back from the worker.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the folder did not exist, only the progress
                                            // dialog is dismissed; the size label and drawer stay
                                            // as they were.
                                            if (existed) {
                                                Toast.makeText(MainActivity.this, getString(R.string.my_clear_cache_hint), Toast.LENGTH_SHORT).show();
                                                clearCacheItem.setRightText("0.00MB");
                                                closeDrawer();
                                            }
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            }).start();
                        }
                    })
                    .setCancelButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            clearCacheDialog.setCancelable(true);
            clearCacheDialog.setCanceledOnTouchOutside(false);
        }

        clearCacheDialog.show();
    }

    private void updateCacheSize() {
        clearCacheItem.setRightTextVisibility(View.VISIBLE);
        File fileFolder = new File(MediaFileStore.cardvCacheDir);
        if (fileFolder.exists()) {
            String folderWidth = null;
            try {
                // getFolderSize returns formatted text; an exception or an empty result shows
                // "0.00MB".
                folderWidth = FileUtils.getFolderSize(fileFolder.getAbsoluteFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(folderWidth)) {
                folderWidth = "";
            }


            clearCacheItem.setRightText(folderWidth == "" ? "0.00MB" : folderWidth);
        } else {
            clearCacheItem.setRightText("0.00MB");
        }
    }

    private final String[] requiredPermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiScanEvent wifiScanEvent) {
    }

    private boolean isRecorderWifiConnected() {
        return MyApplication.recorderIp != null &&
                MyApplication.ipPrefix != null &&
                MyApplication.lastCacheDownloadPath != null &&
                NetworkUtils.getWifiIpAddress(MainActivity.this).startsWith(MyApplication.ipPrefix);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent event) {
        updateUserInfoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanResultEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectAllEvent event) {
        // Hides the bottom tab bar while everything is selected and shows it again otherwise.
        if (event.selectAll) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Create the wifi state receiver and the actions it listens to
     */
    private void initWifiReceiver() {
        wifiStateReceiver = new WifiStateReceiver();
        wifiIntentFilter = new IntentFilter();
        // Connectivity, network-state and Wi-Fi-state broadcasts all trigger the same handler.
        wifiIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    /**
     * Time of the last back press in milliseconds, and the window in which a second press exits.
     */
    private long lastBackPressTime = 0;
    private long exitIntervalMs = 1500;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // First press at 10000 ms after a long idle gives an elapsed time over 1500 and shows
            // the hint; a second press at 11000 ms gives 1000, so the activity finishes.
            long elapsedTime = currentTime - lastBackPressTime;
            lastBackPressTime = currentTime;
            if (elapsedTime > exitIntervalMs) {
                Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_SHORT).show();
                // Returning false here skips the default back handling, so the first press only
                // shows the hint.
                return false;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Monitor network changes
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts received while the activity is paused are dropped; onResume runs its own
            // Wi-Fi check instead.
            if (resumed) {
                postWifiInfo(context, true);
            }
        }
    }
}
