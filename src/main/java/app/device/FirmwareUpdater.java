/*
 * Checks a device's firmware against the server and prompts for an upgrade when a newer build
 * exists. start records the model and build time, binds the whole process to the fallback network
 * and builds an HTTP client on it. If a network is available, it then posts a message to a
 * main-looper Handler. The handler calls checkUpdate, whose onNext compares build times and opens
 * the upgrade dialog. checkUpdate uses the client and model set in start, so start must run first.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.bean.ResponseResultBean;
import cn.renlario.aonicardv.module.adpter.listener.OnUpdateSuccessListener;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.httpcontrolutil.NetworkBinder;

import config.RtspConfig;
import config.ServerConfig;

import drarinix.FirmwareUpdateDialog;

import http.ApiClient;
import http.ResponseSubscriber;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 固件升级流程
 */
public class FirmwareUpdater {
    private Activity activity;
    private OnUpdateSuccessListener updateListener;
    private String model;
    private String build_time;
    private FirmwareBean firmwareBean;
    private ConnectivityManager connectivityManager;
    private ApiClient service;
    private ApiManager apiManager;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private final int checkUpdateMessage = 205;
    private FirmwareUpdateDialog updateDialog;
    private int showCount = 10000;

    public FirmwareUpdater(Activity activity, OnUpdateSuccessListener updateListener) {
        this.activity = activity;
        this.updateListener = updateListener;
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Bound to the activity's main looper, so checkUpdate is started on the UI thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == checkUpdateMessage) {
                    checkUpdate();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 显示升级提示模态框
     */
    private void showUpgradeDialog() {
        showCount++;
        // Each call builds a new dialog and replaces updateDialog, so dismissDialog only reaches
        // the most recent one.
        updateDialog = new FirmwareUpdateDialog(activity, R.style.BaseDialogStyle,
                model, firmwareBean.getFirmware_name(), firmwareBean.getFirmware_md5(),
                firmwareBean.getUpgrade_log(), firmwareBean.getVersion(), updateListener);
        updateDialog.show();
    }

    /**
     * 检查固件更新
     */
    private void checkUpdate() {
        // The request path ends in the model name followed by config.json, so model must already
        // be set by start.
        service.subscribe(apiManager.checkFirmwareUpdate(
                ServerConfig.firmwareHost("https://api.ota-server.example") + "/cardv/static/default/ota/" + model + "/config.json"),
                new ResponseSubscriber(activity) {
            @Override
            public void showProgress() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.logWarning("llcTest0414", "-------checkFirmwareUpdate onError:" + e.getMessage());
            }

            @Override
            public void dismissProgress() {

            }

            @Override
            public void onNext(ResponseResultBean resultBean) {
                firmwareBean = (FirmwareBean) resultBean;

                Logger.logWarning("llcTest0414", "-------checkFirmwareUpdate onNext:" + firmwareBean.toString());
                if (firmwareBean != null) {
                    // Both build times are parsed to epoch milliseconds with the same options. A
                    // device build at 10:00 and a server build at 11:00 on the same day give
                    // newDate > oldDate, and the dialog opens; equal times open nothing.
                    long oldDate = DateUtils.parseDateWithOptions(build_time, true, true,
                            true, true, 0).getTime();
                    long newDate = DateUtils.parseDateWithOptions(firmwareBean.getBuild_time(), true, true,
                            true, true, 0).getTime();
                    // The returned model must equal the requested one exactly; on a mismatch
                    // nothing is shown, even for a newer build.
                    if (firmwareBean.getModel().equals(model) && newDate > oldDate)
                        showUpgradeDialog();
                }
            }
        });
    }

    /**
     * 开始固件更新流程
     */
    public void start(String model, String buildTime) {
        // A null model, build time or fallback network leaves all state unchanged, and no check is
        // made.
        if (model == null || buildTime == null || NetworkBinder.fallbackNetwork == null)
            return;
        this.model = model;
        this.build_time = buildTime;

        // 绑定进程到备用网络
        int sdkInt = Build.VERSION.SDK_INT;
        Network network = NetworkBinder.fallbackNetwork;
        if (network != null) {
            // Below API 23 the static setProcessDefaultNetwork is used, and from API 23
            // bindProcessToNetwork. Either way every socket in the process now defaults to this
            // network.
            if (sdkInt < Build.VERSION_CODES.M) {
                ConnectivityManager.setProcessDefaultNetwork(network);
            } else {
                connectivityManager.bindProcessToNetwork(network);
            }
        }

        service = new ApiClient
                .RetrofitClientBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .serverType(RtspConfig.ServerType.DEFAULT)
                .network(NetworkBinder.fallbackNetwork)
                .build();
        apiManager = service.getRetrofit().create(ApiManager.class);
        // The client is built even without a network; only the check is skipped.
        if (!NetworkUtils.isNetworkAvailable(activity))
            return;
        handler.sendEmptyMessage(checkUpdateMessage);
    }

    /**
     * 关闭固件更新模态框
     */
    public void dismissDialog() {
        // Does nothing before a dialog has been shown or once it is closed.
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
    }
}
