/*
 * Runs the connection to a recorder reached over Wi-Fi and then opens the recorder screen. A
 * RefreshEvent carries the joined network's address and SSID; from these the handler derives the
 * recorder IP and points CarControl's control and data ports at it, then may auto-connect. A tap
 * on the enter button, or auto-connect, goes through location checks to startConnect, which binds
 * the process to Wi-Fi or cellular and begins a delayed step. That step either starts a heartbeat
 * or resumes a request chain at connectStep: heartbeat OK, then device info, then Wi-Fi password,
 * then all settings, and finally RecorderActivity. The isConnecting flag is shared by every
 * callback, and a MSG_POLL watchdog on the main-looper handler ends the attempt after 20
 * one-second ticks.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BannerBean;
import cn.renlario.aonicardv.bean.RecorderConnectListBean;
import cn.renlario.aonicardv.manager.BannerHelper;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.LocationPermissionUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.RecorderConnectListHelper;
import cn.renlario.aonicardv.util.ResourceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NetworkBinder;
import cn.renlario.httpcontrolutil.RecorderAddress;

import app.device.DeviceListCache;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cydera.IpPrefixes;

import event.RecorderConnectedEvent;
import event.RefreshEvent;
import event.RequestMobileNetworkEvent;

import drarinix.WifiHintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as both the heartbeat callback and the command callback, so every CarControl
 * reply lands in OnHeartBeat* or OnCommandCallback. Those methods chain each request to the next.
 */
public class RecorderFragment extends BaseFragment implements CarControl.OnHeartBeatCallBack, View.OnClickListener, CarControl.OnCarControlCallback {

    @BindView(R.id.iv_big_product_image)
    ImageView bigProductImageIv;
    @BindView(R.id.tv_enter_recorder)
    TextView enterRecorderTv;
    @BindView(R.id.tv_connect_wifi_name)
    TextView connectWifiNameTv;
    @BindView(R.id.iv_connected_state)
    ImageView connectedStateIv;
    @BindView(R.id.iv_unconnect_state)
    ImageView unConnectStateIv;
    /**
     * Set in initDialogs. releaseNetworkCallback checks it for null, and both network request
     * methods need it assigned first.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Hold the latest registered request callbacks. A new request can then unregister the one it
     * replaces, and onDestroy can release both.
     */
    private ConnectivityManager.NetworkCallback wifiNetworkCallback;
    private ConnectivityManager.NetworkCallback cellularNetworkCallback;
    /**
     * Static, so the two-second guard in openRecorderActivity holds across fragment instances, not
     * just within one.
     */
    private static long lastClickTime;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.tv_left)
    TextView leftTv;
    /**
     * Each showConnectingDialog call replaces it, so a RefreshEvent can only dismiss the most
     * recently shown hint dialog.
     */
    private WifiHintDialog loadingDialog;
    private DialogFactory dialogHelper;

    /**
     * Built in initDialogs on the main looper. The delayed connect step, the watchdog and the
     * error toasts all need initDialogs to have run.
     */
    private Handler handler;
    @BindView(R.id.rl_enter_recorder)
    RelativeLayout enterRecorderRl;
    @BindView(R.id.tv_progress)
    TextView progressTv;
    /**
     * True from startConnect until stopConnectAnimation. Every callback checks it, so if the
     * attempt has been stopped, late replies only stop the animation again instead of sending the
     * next request.
     */
    private boolean isConnecting;
    private BannerHelper bannerHelper;
    private View bannerRootLayout;
    private CommonDialog tipDialog;
    /**
     * SSID of the last network that autoConnect chose to start on. A second RefreshEvent for the
     * same SSID won't start again until a receiver event clears it.
     */
    private String lastSsid;

    private boolean isPaused;
    /**
     * Set when the watchdog gives up, and reset by startConnectAnimation. While set,
     * openRecorderActivity does nothing.
     */
    private boolean albumOpenFailed = false;

    /**
     * Message codes for the handler's switch. Only their distinctness matters.
     */
    private final int MSG_CONNECT_ERROR = 525;
    private final int MSG_DEVICE_INFO_ERROR = 527;
    private final int MSG_CONNECT_NETWORK_ERROR = 528;
    private final int MSG_POLL = 522;
    /**
     * Number of MSG_POLL ticks in the current attempt. startConnectAnimation and
     * stopConnectAnimation zero it.
     */
    private int retryCount = 0;
    /**
     * Last stage reached: 500 for the heartbeat, then 501, 502 and 503 for the three requests. The
     * timeout toast shows this number after the message.
     */
    private int requestStep = 0;

    /**
     * Both location permissions are requested together before a manual connect.
     */
    private final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // 0: device info next, 1: wifi password next, otherwise all settings next
    private int connectStep = 0;

    /**
     * Registers with EventBus here and unregisters in onDestroy, so the event handlers live for
     * the whole fragment lifecycle, hidden or not.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_recorder);
    }

    /**
     * Fills the title bar: left button opens the drawer, right button opens the connect list.
     */
    @Override
    public void loadData() {
        titleTv.setText(getString(R.string.recorder_title));
        rightTv.setBackgroundResource(R.mipmap.recorder_connect_record);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setBackgroundResource(R.mipmap.setting);
    }

    @Override
    public void bindListeners() {
        ResourceUtils.adjustImageView(11,bigProductImageIv);
        enterRecorderTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        leftTv.setOnClickListener(this);
    }

    /**
     * Besides the dialog factory, creates the connectivity manager and the main-looper handler
     * that the connect flow depends on.
     */
    @Override
    public void initDialogs() {
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        dialogHelper = new DialogFactory();
        handler = new Handler(getActivity().getMainLooper()) {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message message) {
                String error;
                switch (message.what) {
                    // The message obj is a short code string from the failing step, shown after a
                    // colon, e.g. the toast text followed by ":400" when the heartbeat fails.
                    case MSG_CONNECT_ERROR:
                        stopConnectAnimation();
                        error = (String) message.obj;
                        Toast.makeText(getActivity(), getString(R.string.tip_cardv_connect_fail) + ":" + error, Toast.LENGTH_SHORT).show();
                        break;
                    // Ends the attempt and shows the Wi-Fi hint dialog rather than a toast.
                    case MSG_CONNECT_NETWORK_ERROR:
                        Logger.logWarning("llcTest", "------------------MSG_CONNECT_NETWORK_ERROR:");
                        stopConnectAnimation();
                        showConnectingDialog();
                        break;
                    case MSG_DEVICE_INFO_ERROR:
                        Logger.logWarning("llcTest0607", "MSG_GET_DEVICE_INFO_ERROR:");
                        stopConnectAnimation();
                        Toast.makeText(getActivity(), getString(R.string.tip_cardv_connect_fail), Toast.LENGTH_SHORT).show();
                        break;
                    // Watchdog tick. The first tick comes from delayEnterRecorder and later ones
                    // reschedule every 1000 ms while connecting. On the 20th tick, about 19 s
                    // after the first, it marks albumOpenFailed and stops. If connecting already
                    // ended, it just stops the animation.
                    case MSG_POLL:
                        retryCount++;
                        if (isConnecting) {
                            if (retryCount >= 20) {
                                albumOpenFailed = true;
                                stopConnectAnimation();
                                // requestStep shows how far the chain got, e.g. ":502" means the
                                // Wi-Fi password request was the last one sent.
                                Toast.makeText(getActivity(), getString(R.string.recorder_album_open_failed_hint) + ":" + requestStep, Toast.LENGTH_SHORT).show();
                            } else {
                                sendEmptyMessageDelayed(MSG_POLL, 1000);
                            }
                        } else {
                            stopConnectAnimation();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };

    }

    /**
     * Sets up the banner shown while disconnected, with a single product image. updateConnectState
     * hides it once connected.
     */
    @Override
    public void initViews(View view) {
        bannerHelper = BannerHelper.bindActivity(getActivity());
        bannerRootLayout = view.findViewById(R.id.banner_rootlayout);
        bannerHelper.bindView(bannerRootLayout);
        List<BannerBean> banners = new ArrayList<>();
        BannerBean bannerBean1 = new BannerBean(1, R.mipmap.camera_product_nt_d123_avaett_large);
        banners.add(bannerBean1);
        bannerHelper.setBanners(banners, null);

    }


    /**
     * Unregisters both network callbacks so ConnectivityManager keeps no reference to this
     * fragment. Nulling them stops a later call from releasing them twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerHelper != null) {
            bannerHelper.release();
        }
        releaseNetworkCallback(wifiNetworkCallback);
        wifiNetworkCallback = null;
        releaseNetworkCallback(cellularNetworkCallback);
        cellularNetworkCallback = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The connection may have changed while hidden, so views are refreshed whenever visibility
     * flips.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateConnectState();
    }


    /**
     * Handles a network change. It does nothing unless the phone's current Wi-Fi address has a
     * known prefix and the event isn't flagged ignore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        Logger.logWarning("Darren0806", "----UpdateWifiName event：" + event.toString());
        String prefix = IpPrefixes.findPrefix(NetworkUtils.getWifiIpAddress(getContext()));
        if (StringUtils.isEmpty(prefix) || event.ignore) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // cacheDownloadPath takes the event's IP address and lastCacheDownloadPath its SSID.
        // isConnectedToRecorderWifi and autoConnect later read them.
        MyApplication.cacheDownloadPath = event.ipAddress;
        MyApplication.lastCacheDownloadPath = event.ssid;
        MyApplication.ipPrefix = IpPrefixes.findPrefix(event.ipAddress);
        // the recorder sits at the ".1" address of the joined network
        MyApplication.recorderIp = RecorderAddress.host(IpPrefixes.findPrefix(event.ipAddress) + "1");
        // Control traffic goes to port 80 and data traffic to port 9999 on the same recorder host.
        CarControl.setParam(MyApplication.recorderIp, RecorderAddress.port(80));
        CarControl.setDataParam(MyApplication.recorderIp, RecorderAddress.port(9999));
        updateConnectState();
        Logger.logWarning("llcTest0317", "---- event.isReceiver：" + event.isReceiver);
        // For a receiver event, lastSsid is cleared so the same SSID may auto-connect again, but
        // only when the fragment isn't paused. Other events always try, and autoConnect still
        // checks isPaused itself.
        if (event.isReceiver) {
            lastSsid = null;
            if (!isPaused) {
                autoConnect();
            }
        } else {
            autoConnect();
        }
    }


    /**
     * Starts a connection without a tap only when every condition holds. Auto-connect must be
     * enabled (default true), the phone must be on the recorder's network, and the stored connect
     * list must contain the current SSID. The recorder must also be not yet connected, no attempt
     * running, and the SSID different from lastSsid.
     */
    @SuppressLint("LongLogTag")
    private void autoConnect() {
        boolean auto_connect_recorder = PreferenceUtils.getBoolean2("auto_connect_recorder", true);
        if (auto_connect_recorder) {
            if (isConnectedToRecorderWifi()) {
                String connectListJson = PreferenceUtils.getString2("recorder_connect_list", null);
                if (!TextUtils.isEmpty(connectListJson)) {
                    // The list is stored as JSON and parsed with Gson into connect-list beans each
                    // time. An empty or missing string skips auto-connect entirely.
                    List<RecorderConnectListBean> connectList = new Gson().fromJson(connectListJson, new TypeToken<List<RecorderConnectListBean>>() {
                    }.getType());
                    // Duplicate entries for the same SSID start only one attempt: the first match
                    // sets lastSsid, and later matches then fail the lastSsid check.
                    for (int i = 0; i < connectList.size(); i++) {
                        RecorderConnectListBean recorderBean = connectList.get(i);
                        if (MyApplication.lastCacheDownloadPath != null && recorderBean.getWifiSSID() != null) {
                            if (MyApplication.lastCacheDownloadPath.equals(recorderBean.getWifiSSID())) {
                                if (!CarControl.IsConnected.get()) {
                                    if (!isConnecting) {
                                        if (lastSsid == null || !lastSsid.equals(MyApplication.lastCacheDownloadPath)) {
                                            // lastSsid is recorded before the pause check. A match
                                            // seen while paused therefore won't start later for
                                            // the same SSID unless a receiver event clears it.
                                            lastSsid = MyApplication.lastCacheDownloadPath;
                                            if (!isPaused) {
                                                startConnect();
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The three clickable views are the enter button, the drawer toggle on the left and the
        // connect-list screen on the right.
        switch (view.getId()) {
            case R.id.tv_enter_recorder:
                Logger.logWarning("llcTest1203", "------------点击进入实时流界面:" + Build.VERSION.SDK_INT);
                Logger.logWarning("llcTest1203", "------------Build.VERSION_CODES.O_MR1:" + Build.VERSION_CODES.O_MR1);
                // Without location permission it asks first, and the grant callback continues to
                // checkLocationAndConnect.
                if (!LocationPermissionUtils.hasLocationPermission(getContext())) {
                    requestLocationPermissions();
                } else {
                    checkLocationAndConnect();
                }
                break;
            case R.id.tv_left:
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.toggleDrawer();
                }
                break;
            case R.id.tv_right_image:
                ActivityNavigator.startActivityOfClass(getActivity(), RecorderConnectListActivity.class);
                break;
        }
    }

    public void requestLocationPermissions() {

        // onGranted can report a partial grant, so it re-checks the permission before initialising
        // and connecting.
        PermissionHelper.with(getActivity()).permission(REQUIRED_PERMISSIONS).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean isAll) {
                if (LocationPermissionUtils.hasLocationPermission(getActivity())) {
                    MyApplication.initAndPermissions();
                    checkLocationAndConnect();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean quick) {
                // Only when the helper reports quick denial does it show the dialog that leads to
                // the permission settings screen. Otherwise nothing happens.
                if (quick) {
                    showPermissionDeniedDialog(denied);
                }
            }
        });
    }

    /**
     * The dialog is built only on the first call. Its settings button keeps the denied list from
     * that first call and is reused on every later show.
     */
    private void showPermissionDeniedDialog(List<String> rejectPermissions) {
        if (tipDialog == null) {
            tipDialog = new CommonDialog.Builder(getActivity())
                    .setCancelButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionHelper.startPermissionActivity(getActivity(), rejectPermissions);
                        }
                    })
                    .createLocationPermissionDialog();
        }
        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }


    /**
     * On API 28 and above, location must be switched on, otherwise the location dialog is shown.
     * On the recorder's network it connects directly; off it, it shows the Wi-Fi hint dialog
     * instead.
     */
    private void checkLocationAndConnect() {
        if (!(Build.VERSION.SDK_INT > 27) || CoordinateTransform.isGpsEnabled(getActivity())) {
            if (!isConnectedToRecorderWifi()) {
                showConnectingDialog();
            } else {
                startConnect();
            }
        } else {
            showLocationDialog();
        }
    }

    /**
     * Network binding is requested on every call, even while an attempt runs. The isConnecting
     * guard only stops a second connect chain from starting.
     */
    private void startConnect() {
        prepareNetworkBinding();
        if (!isConnecting) {
            isConnecting = true;
            beginConnect();
        }
    }

    /**
     * Both requests run only above API 23.
     */
    private void prepareNetworkBinding() {
        if (Build.VERSION.SDK_INT > 23) {
            requestWifiNetwork();
            requestCellularNetwork();
        }
    }

    /**
     * Requests a cellular network with internet capability. When available it becomes
     * NetworkBinder's fallback and the process is bound to it. On loss the fallback is cleared and
     * the callback unregisters itself.
     */
    @TargetApi(23)
    private void requestCellularNetwork() {
        if (Build.VERSION.SDK_INT > 23) {
            try {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                NetworkRequest request = builder.build();
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        NetworkBinder.setFallbackNetwork(network);
                        if (Build.VERSION.SDK_INT >= 23) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        NetworkBinder.setFallbackNetwork(null);
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                };
                // The new request is registered before the previous callback is released, then
                // stored as current, so one callback at a time stays tracked per transport.
                connectivityManager.requestNetwork(request, networkCallback);
                releaseNetworkCallback(cellularNetworkCallback);
                cellularNetworkCallback = networkCallback;
            } catch (Exception e) {
                Logger.logWarning("llcTest", "------------------requestCellularNetwork failed:" + e);
            }
        }
    }

    /**
     * Requests Wi-Fi with the internet capability removed, so a Wi-Fi network without internet
     * access still matches. Because both callbacks bind the whole process, whichever onAvailable
     * fires last decides where traffic goes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void requestWifiNetwork() {
        try {
            NetworkRequest request = new NetworkRequest.Builder()
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    try {
                        // The network is recorded in NetworkBinder before the process is bound.
                        // Exceptions from either call are dropped so the callback thread keeps
                        // running.
                        NetworkBinder.setBoundNetwork(network);
                        if (Build.VERSION.SDK_INT >= 23) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    NetworkBinder.setBoundNetwork(null);
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
            releaseNetworkCallback(wifiNetworkCallback);
            wifiNetworkCallback = networkCallback;
        } catch (Exception e) {
        }
    }

    /**
     * Null-safe for both arguments. An unregister that throws is only logged, so callers can
     * release without checking state.
     */
    private void releaseNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        if (callback == null || connectivityManager == null) {
            return;
        }
        try {
            connectivityManager.unregisterNetworkCallback(callback);
        } catch (Exception e) {
            Logger.logWarning("llcTest", "------------------unregisterNetworkCallback:" + e);
        }
    }


    /**
     * Starts the spinning animation first so the button is disabled during the delay before the
     * first connect step.
     */
    private void beginConnect() {
        // 开启动画
        startConnectAnimation();
        delayEnterRecorder();
    }

    /**
     * Each new attempt clears the failure flag and the retry count. The view's old animation is
     * cleared before a fresh one starts.
     */
    private void startConnectAnimation() {
        albumOpenFailed = false;
        retryCount = 0;
        setEnterButtonEnabled(false);
        progressTv.setVisibility(View.VISIBLE);
        enterRecorderRl.clearAnimation();
        Animation animation = createRecorderAnimation();
        enterRecorderRl.startAnimation(animation);
    }

    /**
     * Waits longer right after a recorder restart. If the stored restart time is under 3000 ms
     * ago, e.g. 1000 ms, the delay is 3000 + 800 = 3800 ms; otherwise 800 ms.
     */
    private void delayEnterRecorder() {

        boolean isRecorderRestart = DateUtils.getCurrentTime() - PreferenceUtils.getLong2("last_recorder_restart_time", 0) < 3000;
        int DELAY_TIME = isRecorderRestart ? 3 * 1000 + 800 : 800;//3秒
        Logger.logWarning("llcTest", "---delayEnterRecorder delayMillis:" + DELAY_TIME);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.logWarning("llcTest", "------------------当前是否已连接:" + CarControl.IsConnected.get());
                // Starts the watchdog at the same moment the step begins, so the 20-tick limit
                // covers the whole chain.
                handler.sendEmptyMessage(MSG_POLL);
                // Not connected: the old heartbeat is stopped and a new one started to the
                // recorder on port 3333. OnHeartBeatConnectOK or OnHeartBeatConnectFail continues
                // the flow.
                if (!CarControl.IsConnected.get()) {
                    CarControl.IsConnected.set(false);
                    CarControl.HeartBeatStop();
                    requestStep = 500;
                    Logger.logWarning("llcTest", "------------------建立心跳 IP:" + MyApplication.recorderIp);
                    Logger.logWarning("llcTest", "------------------建立心跳 CarControlNotifyPort:3333");
                    CarControl.HeartBeatStart(MyApplication.recorderIp, RecorderAddress.port(3333), "hi", "aoni");
                } else if (SettingsManager.getInstance().getSettings().size() > 0 && connectStep != 0) {
                    stopConnectAnimation();
                    openRecorderActivity();
                } else {
                    // Already connected otherwise: the chain resumes at the request named by
                    // connectStep, or ends if the attempt was stopped.
                    if (isConnecting) {
                        if (connectStep == 0) {
                            requestDeviceInfo();
                        } else if (connectStep == 1) {
                            requestWifiPassword();
                        } else {
                            requestAllSettings();
                        }
                    } else {
                        stopConnectAnimation();
                    }

                }
            }
        }, DELAY_TIME);
    }

    /**
     * Combines a reversing pulse, scaling 0.95 to 1.05 every 600 ms, with an endless 800 ms
     * rotation about the centre. Interpolators aren't shared, so the rotation alone runs linearly.
     */
    private Animation createRecorderAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scaleAnimation);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(rotateAnimation);
        return animationSet;
    }


    /**
     * Each request records requestStep before sending. Its reply comes back through
     * OnCommandCallback, identified by msgId.
     */
    private void requestDeviceInfo() {
        Logger.logWarning("llcTest", "------------------doGetDeviceInfo:");
        requestStep = 501;
        CarControl.doGetDeviceInfo(this);
    }

    private void requestWifiPassword() {
        Logger.logWarning("llcTest", "------------------doGetWifiPassword:");
        requestStep = 502;
        CarControl.doGetWifiPassword(this);
    }


    private void requestAllSettings() {
        Logger.logWarning("llcTest", "------------------doGetAllSettings:");
        requestStep = 503;
        CarControl.doGetAllSettings(this);
        // Besides requesting settings, registers the device in the cache with its model, the
        // phone's WLAN MAC and a text holding the SSID and Wi-Fi password.
        DeviceListCache.getInstance().registerDevice(CarControl.DeviceInfo.model, NetworkUtils.getWlanMacAddress(getActivity()), "ssid:" + MyApplication.lastCacheDownloadPath + "  password:" + MyApplication.wifiPassword);
    }


    /**
     * Two guards apply. Taps within 2 s of the previous open attempt are ignored, and nothing
     * opens after a watchdog timeout. lastClickTime is updated before the failure check, so a
     * blocked call still starts a new 2-second window.
     */
    public void openRecorderActivity() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 2 * 1000) {
            return;
        }
        lastClickTime = currentTime;

        if (albumOpenFailed) {
            return;
        }
        ActivityNavigator.startActivityOfClass(getActivity(), RecorderActivity.class);
    }


    /**
     * Re-registers this fragment as the heartbeat callback on every resume, and refreshes the
     * views in case the connection changed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (bannerHelper != null) {
            bannerHelper.startAutoScroll();
        }
        CarControl.setOnHeartBeatCallBack(this);
        updateConnectState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerHelper != null) {
            bannerHelper.stopAutoScroll();
        }
        isPaused = true;
    }

    /**
     * Shows the connected layout only when the prefix and SSID are known and CarControl reports a
     * connection. The product image is then loaded by model, and the SSID replaces the hint text.
     */
    private void updateConnectState() {
        if (MyApplication.ipPrefix != null && MyApplication.lastCacheDownloadPath != null && CarControl.IsConnected.get()) {
            enterRecorderTv.setText(getString(R.string.enter_recorder));
            bannerRootLayout.setVisibility(View.GONE);
            bigProductImageIv.setVisibility(View.VISIBLE);
            ResourceUtils.loadProductImage(CarControl.DeviceInfo.model,bigProductImageIv,true);
            connectedStateIv.setVisibility(View.VISIBLE);
            connectWifiNameTv.setText(MyApplication.lastCacheDownloadPath);
            unConnectStateIv.setVisibility(View.GONE);
            connectWifiNameTv.setTextColor(getResources().getColor(R.color.text_state_no_connect));

        } else {
            enterRecorderTv.setText(getString(R.string.connect_recorder));
            bannerRootLayout.setVisibility(View.VISIBLE);
            bigProductImageIv.setVisibility(View.GONE);
            connectedStateIv.setVisibility(View.GONE);
            connectWifiNameTv.setTextColor(getResources().getColor(R.color.text_state_no_connect));
            connectWifiNameTv.setText(R.string.recorder_no_connect_hint);
            unConnectStateIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A fresh heartbeat always restarts the chain at step 0, with the device info request.
     */
    @Override
    public void OnHeartBeatConnectOK() {
        Logger.logWarning("llcTest0414", "-------OnHeartBeatConnectOK isConnecting:" + isConnecting);
        connectStep = 0;
        if (isConnecting) {
            requestDeviceInfo();
        } else {
            stopConnectAnimation();
        }
    }

    /**
     * The failure is sent through the main-looper handler with code "400", which ends the attempt
     * and shows the toast.
     */
    @Override
    public void OnHeartBeatConnectFail() {
        Logger.logWarning("llcTest", "------------------OnHeartBeatConnectFail:");
        if (isConnecting) {
            Message msg = new Message();
            msg.what = MSG_CONNECT_ERROR;
            msg.obj = "400";
            handler.sendMessage(msg);
        } else {
            stopConnectAnimation();
        }
    }

    @Override
    public void OnHeartBeatDisconnect() {
        stopConnectAnimation();
    }


    /**
     * A non-zero code on any reply ends the attempt with the device-info error toast. A zero code
     * moves on by msgId: 1 is device info, 20 is the Wi-Fi password and 6 is all settings.
     */
    @Override
    public void OnCommandCallback(int code, CarControl.CommandInfo info) {
        Logger.logWarning("llcTest", "------------------OnCommandCallback code:" + code + " info:" + info);
        if (code == 0) {
            switch (info.msgId) {
                case 1:
                    Logger.logWarning("llcTest0111", "------OnCommandCallback-----CAR_CONTROL_COMMAND_ID_GET_DEVICE_INFO:" + isConnecting);
                    if (isConnecting) {
                        // connectStep is advanced before the next request, so a later
                        // delayEnterRecorder resumes from the password step.
                        connectStep = 1;
                        requestWifiPassword();
                    } else {
                        stopConnectAnimation();
                    }
                    break;
                case 6:
                    Logger.logWarning("llcTest0111", "------OnCommandCallback-----CAR_CONTROL_COMMAND_ID_GET_ALL_SETTINGS:" + isConnecting);
                    if (isConnecting) {
                        // Missing or failed settings end the attempt with code "403".
                        if (info.resultCode == 0 && info.param != null) {
                            List<SettingsDataBean> settingsDataBeans = SettingsManager.getInstance().parseAllSettings(info.param);
                            SettingsManager.getInstance().initDefaultSettings();
                            if (settingsDataBeans != null && settingsDataBeans.size() > 0) {
                                for (int i = 0; i < settingsDataBeans.size(); i++) {
                                    String name = settingsDataBeans.get(i).getName();
                                    String value = settingsDataBeans.get(i).getValue();
                                    // The screen_display value maps into speedUnit: "both" gives
                                    // 2, "rear" gives 1, anything else 0. If several entries share
                                    // the name, the last one wins.
                                    if (name != null && name.equals("screen_display")) {
                                        if (value != null && value.equals("both")) {
                                            MyApplication.speedUnit = 2;
                                        } else if (value != null && value.equals("rear")) {
                                            MyApplication.speedUnit = 1;
                                        } else {
                                            MyApplication.speedUnit = 0;
                                        }
                                    }
                                }
                            }
                            // The order matters. The time is synced, then stopConnectAnimation
                            // clears isConnecting, then the connection is saved and announced
                            // before the activity opens.
                            syncTimeSetting();
                            stopConnectAnimation();
                            RecorderConnectListHelper.saveRecorderConnect(MyApplication.lastCacheDownloadPath, MyApplication.wifiPassword, CarControl.DeviceInfo.model);
                            EventBus.getDefault().post(new RecorderConnectedEvent());
                            openRecorderActivity();

                        } else {
                            Message msg = new Message();
                            msg.what = MSG_CONNECT_ERROR;
                            msg.obj = "403";
                            handler.sendMessage(msg);
                        }
                    } else {
                        stopConnectAnimation();
                    }
                    break;
                case 20:
                    Logger.logWarning("llcTest0111", "------OnCommandCallback-----CAR_CONTROL_COMMAND_GET_WIFI_PASSWORD:" + isConnecting);
                    if (isConnecting) {
                        // The password is kept globally and written into the saved list entry for
                        // this SSID before settings are requested. A failure ends with code "402".
                        if (info.resultCode == 0 && info.param != null) {
                            MyApplication.wifiPassword = info.param;
                            RecorderConnectListHelper.updateRecorderField(MyApplication.lastCacheDownloadPath, "wifiPassword", MyApplication.wifiPassword);
                            connectStep = 2;
                            requestAllSettings();
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_CONNECT_ERROR;
                            msg.obj = "402";
                            handler.sendMessage(msg);
                        }
                    } else {
                        stopConnectAnimation();
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (isConnecting) {
                handler.sendEmptyMessage(MSG_DEVICE_INFO_ERROR);
            } else {
                stopConnectAnimation();
            }
        }
    }


    /**
     * Clears the manual-time flag. When the recorder's time setting is "auto", it sends the
     * phone's current time as "auto," plus the formatted date with spaces turned into underscores,
     * e.g. "A B" becomes "auto,A_B".
     */
    private void syncTimeSetting() {
        PreferenceUtils.putBoolean("is_sett_time_of_manual", false);
        SettingsDataBean timeSetting = SettingsManager.getInstance().getSettingByName("time");
        if (timeSetting != null && timeSetting.getValue() != null) {
            if ("auto".equals(timeSetting.getValue())) {
                Logger.logWarning("llcTest", "-----------------可以设置时间:");
                CarControl.doSetSettingItemValue(timeSetting.getName(), "auto," + DateUtils.formatDateWithOptions(new Date(), true, true, true, true, 0, true).replace(" ", "_"), null);
            }
        }
    }

    /**
     * Safe to call repeatedly. It ends the attempt, cancels pending watchdog ticks and re-enables
     * the button. The view null checks let it run after the views are gone.
     */
    private void stopConnectAnimation() {
        Logger.logWarning("Darren0712", "---stopConnectAnimation:");
        retryCount = 0;
        isConnecting = false;
        handler.removeMessages(MSG_POLL);

        if (enterRecorderRl != null && progressTv != null) {
            enterRecorderRl.clearAnimation();
            progressTv.setVisibility(View.GONE);

        }
        setEnterButtonEnabled(true);
    }


    private void setEnterButtonEnabled(boolean enabled) {

        if (enterRecorderTv == null) {
            return;
        }
        if (enabled) {
            enterRecorderTv.setEnabled(true);
        } else {
            enterRecorderTv.setEnabled(false);
        }
    }


    /*
     * 等待wifi连接动画
     * */
    private void showConnectingDialog() {
        // Creates a new dialog on each call rather than reusing the previous one.
        loadingDialog = new WifiHintDialog(getContext(), R.style.BaseDialogStyle);
        loadingDialog.show();
    }


    /**
     * All three fields are filled only by a RefreshEvent. Until one arrives, this returns false
     * before the Wi-Fi address is read.
     */
    private boolean isConnectedToRecorderWifi() {
        return MyApplication.recorderIp != null
                && MyApplication.ipPrefix != null
                && MyApplication.lastCacheDownloadPath != null
                && NetworkUtils.getWifiIpAddress(getContext()).startsWith(MyApplication.ipPrefix);
    }

    /**
     * Only logs the event; no network is requested here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestMobileNetworkEvent event) {
        Logger.logWarning("llcTest", "------------------RequestMobileNetworkEvent:");
    }


    /**
     * Offers to open the system location settings through the LOCATION_SOURCE_SETTINGS action.
     * Cancel just dismisses.
     */
    private void showLocationDialog() {
        dialogHelper.createAlertDialog(getActivity(), R.string.location_authorization_alert)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent, 0);
                    }
                })
                .show();
    }


}
