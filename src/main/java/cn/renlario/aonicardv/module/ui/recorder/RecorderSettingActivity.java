/*
 * Shows the dashcam's settings in four tabs, opens an editor screen per item, sends format and
 * factory-reset commands to the recorder, and checks a remote config file for newer firmware. Each
 * tab handler loads a list from the SettingsManager singleton into one RecyclerView adapter, and
 * item clicks are routed by the item's type code and name. Firmware checks go through a Retrofit
 * client and are driven by a main-looper Handler; the shared flags requesting, manualCheck and
 * firmwareUpdateAvailable link the check, the click path and the upgrade dialog. Recorder replies
 * arrive in OnCommandCallback. Leaving starts RTSP and waits for reply 13 or a 4-second timeout
 * before finishing.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.bean.ResponseResultBean;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnUpdateSuccessListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderSettingAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionRequester;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NetworkBinder;

import config.ServerConfig;

import drarinix.FirmwareUpdateDialog;
import drarinix.WarningDialog;

import events.NetworkUnavailableEvent;
import events.SettingsRefreshEvent;

import http.ApiClient;
import http.ResponseSubscriber;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.converter.gson.GsonConverterFactory;

import rtsp.RtspConfig;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

/**
 * 行车记录仪主要设置类
 *
 */
public class RecorderSettingActivity extends BaseActivity implements OnCommonRecycleItemClickListener, CarControl.OnCarControlCallback, CarControl.OnHeartBeatCallBack, View.OnClickListener {

    /**
     * Holds the settings of whichever tab is selected; every tab reuses the same adapter.
     */
    @BindView(R.id.rv_recorder_setting)
    RecyclerView recorderSettingRv;

    //汽车设置
    @BindView(R.id.ll_car_setting)
    LinearLayout carSetting;
    //系统设置
    @BindView(R.id.ll_system_setting)
    LinearLayout systemSettingRb;
    //WiFi设置
    @BindView(R.id.ll_wifi_setting)
    LinearLayout wifiSettingRb;
    //行车记录仪设置
    @BindView(R.id.ll_recorder_setting)
    LinearLayout recorderSettingRb;

    //当前设置的标签页，默认是系统设置
    private int settingTab = 0;

    /**
     * Used only as the tag of the firmware-check log line.
     */
    private String logTag = RecorderSettingActivity.class.getSimpleName();

    /**
     * Set true only by a background check (manualCheck false) that found newer firmware. While
     * true, tapping the firmware item opens the upgrade dialog at once instead of checking again.
     * An error or a not-newer result clears it.
     */
    private boolean firmwareUpdateAvailable;

    /**
     * Last parsed firmware config; showUpgradeDialog reads its fields, so a successful check must
     * have set it before the dialog opens.
     */
    private FirmwareBean firmwareBean;

    private RecorderSettingAdapter adapter;

    /**
     * Copied once in weltlp from CarControl.DeviceInfo; it is both part of the config URL path and
     * the model the server reply must match.
     */
    private String deviceModel;

    /**
     * Device firmware build time, compared with the server's build time in onNext.
     */
    private String deviceBuildTime;

    private ApiManager apiManager;

    /**
     * Created in updateSuccessListener each time an upgrade reports success.
     */
    private CommonDialog updateSuccessDialog;

    /**
     * Replaced with a new instance on every showUpgradeDialog call; a heartbeat disconnect may
     * dismiss it.
     */
    private FirmwareUpdateDialog firmwareDialog;
    /**
     * Shown around commands and firmware checks. onDestroy sets it to null, which is why the
     * handler and request callbacks check it first.
     */
    public Dialog loadingDialog;
    /**
     * Disconnect warning; auredc routes its OK button to onClick(View).
     */
    private WarningDialog disconnectDialog;
    private DialogFactory dialogFactory;
    /**
     * Wrapper whose subscribe method runs the firmware request with a ResponseSubscriber.
     */
    private ApiClient retrofit;

    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * Index of the last clicked item, stored even when out of range; onResume checks the range
     * again before refreshing that row.
     */
    private int selectedPosition;

    /**
     * Used for bindProcessToNetwork on API 23 and above.
     */
    private ConnectivityManager connectivityManager2;

    /**
     * Runs on the main looper so its branches can touch dialogs and toasts; it is created at the
     * end of weltlp.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;
    /**
     * True only after msgStartUpdate, that is, a user-started check. It decides whether errors and
     * "no update" toasts appear and whether a newer firmware opens the dialog or only shows the
     * adapter icon.
     */
    private boolean manualCheck;
    /**
     * What codes for messageHandler; only the fact that the four values differ matters to the
     * switch.
     */
    private static final int msgFinish = 523;
    private static final int msgStartUpdate = 0xC8;
    private static final int msgCheckUpdate = 0xC9;
    private static final int msgNetworkError = 0x190;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * Requested before the firmware flow when PermissionUtils reports the storage permission
     * missing.
     */
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built lazily on first use and then reused.
     */
    private CommonDialog permissionDialog;
    /**
     * True while a firmware request is in flight; the firmware item shows a busy toast instead of
     * starting a second request.
     */
    private boolean requesting = false;
    /**
     * 固件是否升级成功
     */
    private boolean updateSucceeded = false;

    @Override
    public void weltlp() {
        connectivityManager2 = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // Binds the process to the fallback network before any request can be made.
        ensureNetworkBound();
        dialogFactory = new DialogFactory();
        loadingDialog = dialogFactory.createLoadingDialog(this);
        disconnectDialog = dialogFactory.createBaseDialog(this);
        titleTv.setText(getString(R.string.my_recorder_setting));
        adapter = new RecorderSettingAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recorderSettingRv.setLayoutManager(mLayoutManager);
        recorderSettingRv.setAdapter(adapter);
        // The Gson converter turns the config JSON into the ResponseResultBean that onNext casts
        // to FirmwareBean.
        retrofit = new ApiClient
                .RetrofitClientBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .setServerType(RtspConfig.ServerType.DEFAULT)
                .build();

        apiManager = retrofit.getRetrofit().create(ApiManager.class);
        deviceModel = CarControl.DeviceInfo.model;
        deviceBuildTime = CarControl.DeviceInfo.buildTime;
        // Opens on the system tab. This only touches the adapter and the network binding, so it
        // can run before messageHandler exists.
        switchSystemSetting();

        messageHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message arg3) {
                switch (arg3.what) {
                    // User-started check: rebinds, shows loading, and sets manualCheck before
                    // checkFirmwareUpdate because onRequestStart reads it. If loadingDialog is
                    // already null, nothing runs.
                    case msgStartUpdate: {
                        ensureNetworkBound();
                        if (loadingDialog != null) {
                            loadingDialog.show();
                            manualCheck = true;
                            checkFirmwareUpdate();
                        }
                        break;
                    }
                    // Background check; it keeps manualCheck as prepareNetwork left it, which is
                    // false.
                    case msgCheckUpdate: {
                        checkFirmwareUpdate();
                        break;
                    }
                    case msgNetworkError: {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.net_err_enable_hint), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Shared finish path for leaveSettings; reply 13 in OnCommandCallback removes
                    // the delayed copy.
                    case msgFinish: {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        finish();
                        break;
                    }
                }
                super.handleMessage(arg3);
            }
        };


    }

    @RequiresApi(api = 21)
    private void ensureNetworkBound() {


        // Binds only when Wi-Fi is available and NetworkBinder holds a network. API 23 and above
        // uses the instance method; older levels use the static process default. With Wi-Fi
        // available but no fallback network, nothing happens.
        int v1 = Build.VERSION.SDK_INT;
        if (NetworkUtils.isWifiAvailable(this)) {

            Network wifi = NetworkBinder.fallbackNetwork;
            if (wifi != null) {

                if (v1 >= 23) {
                    connectivityManager2.bindProcessToNetwork(wifi);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(wifi);
                }

            }
        } else {

            // No Wi-Fi: it only posts NetworkUnavailableEvent for other subscribers and leaves any
            // existing binding alone.
            EventBus.getDefault().post(new NetworkUnavailableEvent());
        }
    }

    @Override
    public void OnItemClick(int position) {
        selectedPosition = position;
        // Guards getItem against a stale index, for example after a tab switch that shortened the
        // list.
        if (position >= adapter.getSettings().size()) {
            return;
        }

        SettingsDataBean settingsDataBean = adapter.getItem(position);
        SettingsDataBean item = settingsDataBean;
        switch (settingsDataBean.getType()) {
            // 子菜单
            case 521: {
                Logger.logWarning("llcTest1013", "--------------子菜单:");
                // Every editor screen receives the setting's name under the extra "setting_key"
                // and looks the setting up by that name.
                ActivityNavigator.startActivityWithExtra(this, SettingMultipleSelectActivity.class, "setting_key", item.getName());
                break;
            }
            // 普通设置项
            case 520: {
                if ("time".equals(item.getName())) {
                    ActivityNavigator.startActivityWithExtra(this, TimeSettingActivity.class, "setting_key", item.getName());

                } else if ("ev".equals(item.getName())) {
                    ActivityNavigator.startActivityWithExtra(this, EVActivity.class, "setting_key", item.getName());

                } else if ("driver_id".equals(item.getName())) {
                    ActivityNavigator.startActivityWithExtra(this, DriverNumberActivity.class, "setting_key", item.getName());

                } else {
                    // "stamp" opens the simple select screen with select_mode false; every other
                    // name not matched above gets true.
                    boolean select_mode = !"stamp".equals(item.getName());
                    ActivityNavigator.startActivityWithBooleanExtra(this, SettingSimpleSelectActivity.class, "setting_key", item.getName(), "select_mode", select_mode);

                }
                break;
            }
            // 操作项：格式化、恢复出厂设置、修改WiFi密码
            case 525: {
                Logger.logWarning("llcTest1013", "--------------点击事件:");
                if ("format_sd_card".equals(item.getName())) {
                    // Confirmed formatting sends the command with this activity as callback and
                    // shows loading; the reply with msgId 4 hides it and reports the result.
                    dialogFactory.createAlertDialog(this, R.string.my_format_sd_card_hint).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CarControl.doFormatTFCard(RecorderSettingActivity.this);
                            loadingDialog.show();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if ("restore_factory_settings".equals(item.getName())) {

                    dialogFactory.createAlertDialog(this, R.string.my_restore_factory_settings_hint).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records the restart time before the reset command is sent; reply 5
                            // then stops the heartbeat.
                            PreferenceUtils.putValue("last_recorder_restart_time", DateUtils.getCurrentTime());
                            CarControl.doDefaultSetting(RecorderSettingActivity.this);
                            loadingDialog.show();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if ("wifi_password_modify".equals(item.getName())) {
                    ActivityNavigator.startActivity(this, WifiSettingActivity.class);
                }

                break;
            }
            // 固件升级
            case 524: {
                // Without storage permission, the checks below run again inside the permission
                // callback. That path checks SIM and connectivity but not fallbackNetwork, and it
                // queues msgStartUpdate after 600 ms, whose branch rebinds through
                // ensureNetworkBound.
                if (!PermissionUtils.hasStoragePermission(this)) {
                    PermissionRequester.with(RecorderSettingActivity.this)
                            .permission(storagePermissions)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // SIM readiness is checked first, so a phone with no SIM gets
                                    // the mobile-network hint even on Wi-Fi.
                                    if (!NetworkUtils.isSimReady(getApplicationContext())) {
                                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.open_mobile_network_hint), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Logger.logWarning("llcTest0803", "----------isNetworkConnected:" + NetworkUtils.getNetworkInfo(getApplicationContext()));
                                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.net_err_enable_hint), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (requesting) {
                                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.system_busy), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (firmwareUpdateAvailable) {
                                        showUpgradeDialog();

                                    } else {
                                        messageHandler.sendEmptyMessageDelayed(msgStartUpdate, 600);
                                    }
                                }


                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Only a permanent denial shows the guidance dialog; an
                                    // ordinary denial does nothing.
                                    if (never) {
                                        showPermissionDialog(permissions);
                                    }

                                }
                            });
                } else {

                    if (!NetworkUtils.isSimReady(getApplicationContext())) {
                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.open_mobile_network_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Logger.logWarning("llcTest0803", "----------isNetworkConnected:" + NetworkUtils.getNetworkInfo(getApplicationContext()));
                    // This path also needs a fallback network, because it binds to it below.
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext()) || NetworkBinder.fallbackNetwork == null) {
                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.net_err_enable_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (requesting) {
                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.system_busy), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int v = Build.VERSION.SDK_INT;

                    Network wifi = NetworkBinder.fallbackNetwork;
                    if (wifi != null) {
                        // Cleared here, but msgStartUpdate sets it true again before the check
                        // starts.
                        manualCheck = false;
                        if (v >= 23) {
                            connectivityManager2.bindProcessToNetwork(wifi);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(wifi);
                        }
                    }

                    if (firmwareUpdateAvailable) {
                        showUpgradeDialog();

                    } else {
                        // Sent without a delay here, unlike the 600 ms used after a permission
                        // grant.
                        messageHandler.sendEmptyMessage(msgStartUpdate);
                    }
                }
                break;
            }
            default: {
                Logger.logWarning("llcTest1013", "--------------其他的:");
                break;
            }
        }
    }

    /**
     * Creates the dialog once, so the permissions list captured on the first call is the one later
     * calls pass on. The negative button hands that list to
     * PermissionRequester.startPermissionActivity; the positive button only dismisses.
     */
    private void showPermissionDialog(final List<String> permissions) {
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(this).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionRequester.startPermissionActivity(RecorderSettingActivity.this, permissions);
                }
            }).createPermissionDialog();
        }
        // Back can close it; a touch outside cannot.
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }


    @Override
    public void talriren() {
        // Sets the same title weltlp sets.
        titleTv.setText(getString(R.string.my_recorder_setting));
    }

    @Override
    public void auredc() {
        // Item clicks go to OnItemClick, and the disconnect dialog's OK button goes to
        // onClick(View).
        adapter.setOnItemClickListener(this);
        disconnectDialog.okButton.setOnClickListener(this);
    }

    @OnClick(R.id.ll_system_setting)
    public void switchSystemSetting() {
        settingTab = 0;
        resetTabBackgrounds();
        systemSettingRb.setBackgroundResource(R.drawable.circle_bg_setting_item_s);
        // When the manual-time flag is stored and the shared time setting still says "auto", it is
        // rewritten to "manual" with the manual label before listing. Example: flag true with
        // value "auto" shows manual; value "manual" is left alone.
        if (PreferenceUtils.getBoolean2("is_sett_time_of_manual", false)) {
            SettingsDataBean timeSetting = SettingsManager.getInstance().getSettingByName("time");
            if (timeSetting != null && timeSetting.getValue() != null && "auto".equals(timeSetting.getValue())) {
                timeSetting.setValueText(R.string.car_setting_time_option_manual);
                timeSetting.setValue("manual");
            }
        }

        List<SettingsDataBean> settings = SettingsManager.getInstance().getTypeZeroSettings();
        adapter.setSettings(settings);
        // Rebinds on every tab switch, without posting an event when Wi-Fi is missing.
        bindProcessNetwork();
    }

    @OnClick(R.id.ll_car_setting)
    public void switchCarSetting() {
        settingTab = 1;
        resetTabBackgrounds();
        // Each tab handler clears all four backgrounds and then highlights its own.
        carSetting.setBackgroundResource(R.drawable.circle_bg_setting_item_s);

        List<SettingsDataBean> settings = SettingsManager.getInstance().getTypeOneSettings();
        adapter.setSettings(settings);
        bindProcessNetwork();
    }

    @OnClick(R.id.ll_wifi_setting)
    public void switchWifiSetting() {
        settingTab = 2;
        resetTabBackgrounds();
        wifiSettingRb.setBackgroundResource(R.drawable.circle_bg_setting_item_s);

        List<SettingsDataBean> settings = SettingsManager.getInstance().getTypeTwoSettings();
        if (settings != null) {
            // Reorders the returned list in place before it reaches the adapter.
            Collections.reverse(settings);
        }
        adapter.setSettings(settings);
        bindProcessNetwork();
    }

    @OnClick(R.id.ll_recorder_setting)
    public void switchRecorderMsg() {
        settingTab = 3;
        resetTabBackgrounds();
        recorderSettingRb.setBackgroundResource(R.drawable.circle_bg_setting_item_s);
        // Requests SD space; the reply goes to sdCardCallback, not OnCommandCallback.
        CarControl.doGetSdCardSpace(sdCardCallback);
        List<SettingsDataBean> settings = SettingsManager.getInstance().getTypeThreeSettings();
        adapter.setSettings(settings);
        ensureNetworkBound();
        // Opening this tab starts the background firmware check, which can set the update icon.
        prepareNetwork();
    }

    /**
     * Same binding as ensureNetworkBound, but without posting NetworkUnavailableEvent when Wi-Fi
     * is missing.
     */
    private void bindProcessNetwork() {
        int v = Build.VERSION.SDK_INT;
        if (NetworkUtils.isWifiAvailable(this)) {


            Network wifi = NetworkBinder.fallbackNetwork;
            if (wifi != null) {

                if (v >= 23) {
                    connectivityManager2.bindProcessToNetwork(wifi);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(wifi);
                }

            }
        }
    }

    private void resetTabBackgrounds() {
        systemSettingRb.setBackgroundResource(R.drawable.circle_bg_setting_item_n);
        carSetting.setBackgroundResource(R.drawable.circle_bg_setting_item_n);
        wifiSettingRb.setBackgroundResource(R.drawable.circle_bg_setting_item_n);
        recorderSettingRb.setBackgroundResource(R.drawable.circle_bg_setting_item_n);
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    /**
     * Stores the disconnect time. The firmware dialog is dismissed unless the device runs API 23
     * or lower and the recorder tab is open; for example, API 24 always dismisses it, and API 23
     * on tab 3 keeps it. The warning is skipped after a successful upgrade or while finishing.
     */
    @Override
    public void OnHeartBeatDisconnect() {
        PreferenceUtils.putValue("last_disconnect_time", DateUtils.getCurrentTime());
        if (Build.VERSION.SDK_INT > 23 || settingTab != 3) {
            if (firmwareDialog != null && firmwareDialog.isShowing()) {
                firmwareDialog.dismiss();
            }
        }

        if (!updateSucceeded && !this.isFinishing() && disconnectDialog != null) {
            disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    @OnClick(R.id.iv_back_attribute_activity)
    public void back() {
        // On API 23 and below with no connection, the screen stays open and the warning appears
        // 500 ms later.
        if (Build.VERSION.SDK_INT > 23 || CarControl.IsConnected.get()) {
            leaveSettings();
        } else {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && disconnectDialog != null) {
                        disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
                    }
                }
            }, 500);
        }
    }


    private void leaveSettings() {
        // loadingDialog must still be non-null here; only onDestroy clears it.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // While connected, the 4000 ms msgFinish is a fallback that is cancelled when command 13
        // arrives. Without a connection, the finish is queued at once.
        if (CarControl.IsConnected.get()) {
            // Passes this activity as callback, so the RTSP reply (msgId 13) reaches
            // OnCommandCallback and finishes the activity early.
            CarControl.doStartRtsp(this);
            messageHandler.sendEmptyMessageDelayed(msgFinish, 4000);
        } else {
            messageHandler.sendEmptyMessage(msgFinish);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_setting);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; onMessageEvent needs it.
        EventBus.getDefault().register(this);
        updateSucceeded = false;

        // Fetches SD space early so the "sd_card_size" setting can be filled before its tab opens.
        CarControl.doGetSdCardSpace(sdCardCallback);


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
        // Refreshes the row the user edited. Resolution, screen display and scenario mode reload
        // the whole system tab, switching to tab 0 even if another tab was open.
        if (selectedPosition > -1 && selectedPosition < adapter.getSettings().size()) {
            SettingsDataBean asetItem = (SettingsDataBean) adapter.getSettings().get(selectedPosition);
            if (asetItem != null && asetItem.getName() != null) {
                boolean needLoadPlayer = asetItem.getName().equals("resolution") || asetItem.getName().equals("screen_display") || asetItem.getName().equals("scenario_mode");
                if (needLoadPlayer) {
                    switchSystemSetting();
                } else {
                    adapter.notifyItemChanged(selectedPosition);
                }
            } else {
                adapter.notifyItemChanged(selectedPosition);
            }
        }
        // Registered on each resume so heartbeat events come back to this activity.
        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    public void onBackPressed() {
        // Unlike back() and onKeyDown, this leaves without checking the connection or API level.
        leaveSettings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API 23 and below with no connection, the back key is consumed and the warning appears
        // after 500 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT > 23 || CarControl.IsConnected.get()) {
                return super.onKeyDown(keyCode, event);
            } else {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && disconnectDialog != null) {
                            disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
                        }
                    }
                }, 500);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsRefreshEvent wifiConnectedEvent) {
        switchSystemSetting();
    }

    /**
     * Starts a background check only when a network is available and NetworkBinder holds a
     * network; otherwise it returns with manualCheck false and no request.
     */
    private void prepareNetwork() {
        manualCheck = false;

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }

        int v = Build.VERSION.SDK_INT;

        Network wifi = NetworkBinder.fallbackNetwork;
        if (wifi != null) {
            manualCheck = false;
            if (v >= 23) {
                connectivityManager2.bindProcessToNetwork(wifi);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(wifi);
            }
            messageHandler.sendEmptyMessage(msgCheckUpdate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (firmwareDialog != null) {
            firmwareDialog = null;
        }

        if (disconnectDialog != null) {
            disconnectDialog = null;
        }
        // Dismisses a showing dialog before dropping its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (loadingDialog != null) {
            loadingDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the disconnect dialog's OK button is wired to this listener; it returns to
        // MainActivity.
        disconnectDialog.dismiss();
        startActivity(new Intent(RecorderSettingActivity.this, MainActivity.class));
    }

    private void checkFirmwareUpdate() {

        Logger.logWarning(logTag, "llcTest:https://api.firmware-host.example/cardv/static/default/ota/" + deviceModel + "/config.json");
        // The URL is built from ServerConfig's host, a fixed path and deviceModel, so each model
        // has its own config file.
        retrofit.subscribe(apiManager.checkFirmwareUpdate(ServerConfig.firmwareHost("https://api.firmware-host.example") + "/cardv/static/default/ota/" + deviceModel + "/config.json"), new ResponseSubscriber(this) {
            @Override
            public void onRequestStart() {
                // Marks the request busy; the base start handling runs only for a user-started
                // check.
                requesting = true;
                if (manualCheck) {
                    super.onRequestStart();
                }
            }

            @Override
            public void onCompleted() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRequestEnd() {
                // Clears the busy flag however the request ends.
                requesting = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                requesting = false;
                // Any failure forgets an earlier found update, so the next tap checks again.
                firmwareUpdateAvailable = false;

                if (manualCheck) {
                    super.onError(e);
                    String info = e.toString();
                    // Only a manual check shows a message. An error that is not a network error
                    // and contains "404" means no config exists and shows "no update"; every other
                    // error shows the time-out text.
                    if (!StringUtils.isNetworkError(info) && info.contains("404")) {
                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.no_enable_update), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNext(ResponseResultBean responseResultBean) {
                super.onNext(responseResultBean);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                firmwareBean = (FirmwareBean) responseResultBean;

                // Both build times are parsed with the same options, so comparing their
                // millisecond values orders them.
                Date date = DateUtils.parseDateWithOptions(deviceBuildTime, true, true, true, true, 0);
                long currentTime = date.getTime();

                Date date1 = DateUtils.parseDateWithOptions(firmwareBean.getBuild_time(), true, true, true, true, 0);
                long serverTime = date1.getTime();

                // An update needs the same model and a strictly later server build; equal times
                // count as no update. A background result only shows the adapter icon, while a
                // manual one opens the dialog.
                if (firmwareBean.getModel().equals(deviceModel) && serverTime > currentTime) {
                    if (!manualCheck) {
                        firmwareUpdateAvailable = true;
                        adapter.setIconVisible(firmwareUpdateAvailable);
                    } else {

                        showUpgradeDialog();
                    }
                } else {
                    firmwareUpdateAvailable = false;
                    if (manualCheck) {
                        Toast.makeText(RecorderSettingActivity.this, RecorderSettingActivity.this.getString(R.string.no_enable_update), Toast.LENGTH_SHORT).show();
                    }
                }
                // Also cleared here, in case onRequestEnd has not run yet.
                requesting = false;
            }
        });

    }

    private void showUpgradeDialog() {

        // The dialog gets the model plus the config's name, MD5, log and version, and reports
        // success through updateSuccessListener.
        firmwareDialog = new FirmwareUpdateDialog(this, R.style.BaseDialogStyle, deviceModel, firmwareBean.getFirmware_name(), firmwareBean.getFirmware_md5(), firmwareBean.getUpgrade_log(), firmwareBean.getVersion(), updateSuccessListener);
        firmwareDialog.show();
    }

    /**
     * 固件升级成功
     */
    private OnUpdateSuccessListener updateSuccessListener = new OnUpdateSuccessListener() {
        @Override
        public void onSuccess(String version) {
            // Set before the dialog so a later heartbeat disconnect neither shows the warning nor
            // re-prompts.
            updateSucceeded = true;

            Logger.logWarning("llcTest0927", "---------------onSuccess:" + version);

            // The dialog cannot be cancelled; its only button stops the heartbeat and returns to
            // MainActivity.
            updateSuccessDialog = new CommonDialog.Builder(RecorderSettingActivity.this).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CarControl.HeartBeatStop();
                    startActivity(new Intent(RecorderSettingActivity.this, MainActivity.class));
                }
            }).createUpdateSuccessDialog();
            updateSuccessDialog.setCancelable(false);
            updateSuccessDialog.setCanceledOnTouchOutside(false);
            updateSuccessDialog.show();
        }
    };


    /**
     * Separate callback for SD-space requests, so those replies skip the loading and result
     * handling in the activity's own callback.
     */
    class SdCardSpaceCallback implements CarControl.OnCarControlCallback {

        @Override
        public void OnCommandCallback(int cmdid, CarControl.CommandInfo cmd) {
            // Ignores failed commands and replies that arrive after the activity is destroyed.
            if (cmdid < 0 || isDestroyed()) {
                return;
            }

            if (cmd.msgId == 19) {

                // Writes the space only once settings are loaded and "sd_card_size" exists, then
                // redraws the list.
                if (SettingsManager.getInstance().getSettingsCount() > 0) {
                    SettingsDataBean sizeBean = SettingsManager.getInstance().getSettingByName("sd_card_size");
                    if (sizeBean != null) {
                        sizeBean.setValue(cmd.param);
                    }
                }

                adapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * One instance is shared by onCreate, the recorder tab and the post-format refresh.
     */
    private SdCardSpaceCallback sdCardCallback = new SdCardSpaceCallback();

    @Override
    public void OnCommandCallback(int cmdid, CarControl.CommandInfo cmd) {


        // A negative command id is a failure; it only hides loading, with no toast.
        if (cmdid < 0) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        switch (cmd.msgId) {

            case 4:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Format result: -31, -32 and -44 each have their own message, any other negative
                // code gets the generic failure text, 0 refreshes SD space and reports success,
                // and positive codes get the failure text.
                if (cmd.resultCode < 0) {
                    if (cmd.resultCode == -31) {
                        Toast.makeText(this, this.getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                    } else if (cmd.resultCode == -32) {//sd格式化异常
                        Toast.makeText(this, this.getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                    } else if (cmd.resultCode == -44) {//sd格式化异常
                        Toast.makeText(this, this.getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.my_format_sd_card_hint3), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (cmd.resultCode == 0) {

                        CarControl.doGetSdCardSpace(sdCardCallback);
                        Toast.makeText(this, getString(R.string.my_format_sd_card_hint2), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.my_format_sd_card_hint3), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 5:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // After a factory reset the heartbeat is stopped and only a toast follows; the
                // activity stays open.
                CarControl.HeartBeatStop();
                Toast.makeText(this, getString(R.string.my_restore_factory_settings_hint2), Toast.LENGTH_SHORT).show();
                break;

            case 13:
                // RTSP reply: cancels the 4-second fallback from leaveSettings and finishes now.
                messageHandler.removeMessages(msgFinish);
                finish();
                break;

            default:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
        }

    }

}
