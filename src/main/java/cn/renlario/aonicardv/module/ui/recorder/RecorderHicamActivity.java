/*
 * Drives the live view of a dashcam reached over Wi-Fi: RTSP streams from the device play in a
 * DoubleRtspView while a Google map below follows phone location fixes, shows speed and records a
 * route. Device traffic arrives through three channels: the heartbeat callbacks, pushed
 * notifications in OnNotication, and command replies handled by CarControlCallback. These set the
 * shared static display mode MyApplication.speedUnit, the recording progress counters and the
 * capture button states. Photo and short-video commands lock the capture buttons until a reply, a
 * notification or a timer unlocks them. A stopped route is zoomed, screenshotted and handed to
 * ScreenShotSaver, whose chain ends by calling showViewTrackDialog.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnUpdateSuccessListener;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.location.OnCameraUpdateListener;
import cn.renlario.aonicardv.module.map.location.OnLocationListener;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.map.traffic.BaseRealTimeTrafficOption;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PrefsHelper;
import cn.renlario.aonicardv.util.ScreenSize;
import cn.renlario.aonicardv.util.ScreenUtils;
import cn.renlario.aonicardv.util.SettingsInitializer;
import cn.renlario.aonicardv.util.PermissionChecker;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionRequester;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.NetworkBinder;

import app.audio.PcmPlayer;
import app.device.FirmwareUpdater;
import app.download.DownloadListener;
import app.download.FileDownloader;
import app.location.GoogleMapView;
import app.storage.MediaFileStore;

import com.bumptech.glide.Glide;
import com.selnelor.camplayer.DoubleRtspView;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import resolution.ResolutionUtil;

import event.MapDestroyEvent;
import event.SettingsChangedEvent;
import event.TrackEvent;

import popup.ExportPopup;
import drarinix.WarningDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import traffic.TrafficOptionImpl;

import rx.Subscription;

import rtsp.RtspConfig;

// 记录仪实时流界面，同时展示车机视频流和地图轨迹
public class RecorderHicamActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, CarControl.OnNotificationHandler, CarControl.OnCardvThumbnailCallback, DialogInterface.OnKeyListener, View.OnClickListener, OnLocationListener, MapSettingCompleteCallBack, BaseTrackOption.OnTrackCallBack, CarControl.OnCarControlCallback {
    /**
     * Local folder path, built once from the app root directory when the class is loaded, shared
     * by all instances.
     */
    public static String cardvDir = FileUtil.getAppRootDir(MyApplication.getApplication()) + "/avaett/cardv";
    // 短视频录制进度
    public static int recordProgress = 0;
    // 紧急录制进度
    public static int urgentProgress = 0;

    // 上次退出界面的时间
    private static long lastExitTime;
    // 是否正在录制短视频
    private static boolean recording = false;
    // 播放展示容器
    @BindView(R.id.fl_player_root)
    FrameLayout playerRootFl;
    /**
     * Column holding the player and its controls; fullScreenMap hides it to give the map the
     * screen, and reads its visibility to know which way to toggle.
     */
    @BindView(R.id.ll_recorder)
    LinearLayout recorderLL;
    // 地图容器
    @BindView(R.id.rl_map)
    RelativeLayout mapRl;
    // 视频缩略图
    @BindView(R.id.iv_thumb)
    ImageView thumbIv;
    // 标题栏
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    // 标题
    @BindView(R.id.tv_title)
    TextView titleTv;
    // 全屏
    @BindView(R.id.tv_fullscreen)
    TextView fullScreenTv;
    // 录制短视频
    @BindView(R.id.tv_video)
    TextView videoTv;
    // 拍照
    @BindView(R.id.tv_take_photo)
    TextView takePhotoTv;
    // 相册
    @BindView(R.id.tv_recorder_album)
    TextView recorderAlbumTv;
    // 轨迹
    @BindView(R.id.tv_track_record)
    TextView trackRecordTv;
    // 速度
    @BindView(R.id.tv_speed)
    TextView speedTv;
    // 视频分享
    @BindView(R.id.ll_share)
    LinearLayout shareLL;
    /**
     * Its text doubles as state: the download-now string means the file has not been fetched yet,
     * while share_now, set after the media scan, makes the next tap open the local copy instead.
     */
    @BindView(R.id.tv_share)
    TextView shareTv;
    // 录制进度
    @BindView(R.id.pb_recorder_video)
    ProgressBar recorderVideoPb;
    /**
     * Top-right button, given the settings icon in initData; tapping it opens
     * RecorderSettingActivity.
     */
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    /**
     * Second top-right button, made visible with the disconnect icon; after confirmation it stops
     * the heartbeat and closes this screen.
     */
    @BindView(R.id.tv_right_image2)
    TextView rightTv2;
    // 退出全屏
    @BindView(R.id.tv_exit_fullscreen)
    TextView exitfullScreenTv;
    /**
     * Toggles the map-only view; fullScreenMap swaps its icon between the enter and exit versions.
     */
    @BindView(R.id.tv_fullscreen_map)
    TextView fullScreenMapTv;
    /**
     * Capture controls used only in landscape; onConfigurationChanged shows them when the player
     * fills the screen.
     */
    @BindView(R.id.layout_fullscreen_option)
    LinearLayout fullScreenOptionLayout;
    /**
     * Landscape copies of the video and photo buttons; setRecordButtonsEnabled keeps them in step
     * with the portrait ones.
     */
    @BindView(R.id.tv_fullscreen_video)
    TextView fullscreenVideoTv;
    @BindView(R.id.tv_fullscreen_take_photo)
    TextView fullscreenTakePhotoTv;
    /**
     * Portrait control bar, hidden while in landscape or fullscreen.
     */
    @BindView(R.id.layout_recorder_option)
    LinearLayout recorderOptionLayout;
    // 记录仪通知
    @BindView(R.id.tv_record_notication)
    TextView tvRecordnotication;
    // 紧急录制标识
    @BindView(R.id.tv_urgent)
    TextView tvUrgent;
    // 记录仪麦克风开关
    @BindView(R.id.tv_sound_mic)
    TextView soundRecordingMicTv;
    // 记录仪提示音开关
    @BindView(R.id.tv_sound_volume)
    TextView soundRecordingVolumeTv;
    // 实时路况
    @BindView(R.id.tv_real_time_traffic)
    TextView realTimeTrafficTv;
    // 海思车机实时视频显示
    @BindView(R.id.hicam_drv)
    DoubleRtspView mPlayView;
    // 地图控件容器
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;

    /**
     * Marks the device's normal loop recording: set from the launch intent extra and the
     * normal_record_start and normal_record_end notifications, and hidden when an event recording
     * reports it has not finished yet.
     */
    @BindView(R.id.v_red_dot)
    View mVRedDot;

    /**
     * Device-side path of the file that download, share, thumbnail and media-scan handling work
     * on; startDownload returns early while it is null.
     */
    public String currentFilePath;
    /**
     * Created only in mapSettingCompleted, so it is null until the map is ready; the track methods
     * check for that, and ScreenShotSaver reads it for the route distance.
     */
    BaseTrackOption trackOption;
    private MapView mapView;
    private BaseRealTimeTrafficOption realTimeTrafficOption;
    /**
     * True between startTrackRecord and stopTrackRecord; the track button uses it to decide which
     * of the two to call.
     */
    private boolean trackRecording;

    private ExportPopup exportPopup;
    private DialogFactory dialogFactory;
    private ProgressDialog progressDialog;
    private WarningDialog warningDialog;

    private SpeedResetTask speedResetTask;
    private HideShareTask hideShareTask;
    private HideOptionsTask hideOptionsTask;
    private HideNotificationTask hideNotificationTask;

    /**
     * One reply handler shared by every command sent from this screen, so replies are told apart
     * only by msgId.
     */
    private CarControlCallback carControlCallback = new CarControlCallback();

    /**
     * Single timer shared by short-video and event recording; starting either one cancels whatever
     * the other had running, and onDestroy cancels it too.
     */
    private Timer recordTimer;
    /**
     * Stays true until the first location fix; that fix centres the map and starts route
     * recording, and the locate button does nothing before it.
     */
    private boolean firstLocation = true;
    /**
     * True between onResume and onPause; display-mode changes rebuild the player only while
     * resumed, and onResume rebuilds it anyway on return.
     */
    private boolean isResumed = false;
    private boolean fromSubPage = false;
    /**
     * Set by the fullscreen buttons; together with the landscape check it decides the layout and
     * what the back key does.
     */
    private boolean isFullScreen = false;
    private Location lastLocation;
    private float currentSpeed = 0;

    private FirmwareUpdater firmwareUpdater;
    private CommonDialog updateDialog;
    private CommonDialog permissionDialog;
    private Handler handler = new Handler();
    // HTTP 下载
    private DownloadCallback downloadCallback;
    public rx.Subscription downloadSubscription;
    /**
     * Recomputed each time the info dialog opens: true only on API 23 or later with mobile data
     * connected and a fallback network present.
     */
    private Boolean mobileNetworkOn = false;

    /**
     * Timestamps for the 500 ms tap debounce of the track and traffic buttons; clickIntervalMs
     * holds that interval.
     */
    private long lastTrackClickTime = 0;
    private long lastRealTimeClickTime = 0;
    public final long clickIntervalMs = 500;

    // 录制时长
    private int maxRecordSeconds = 10;
    /**
     * True while an event recording is shown; the blink runnable checks it, so the urgent badge
     * stays hidden once the end notification clears it.
     */
    private boolean urgentRecording = false;
    /**
     * Timestamp for the 500 ms debounce in fullScreenMap.
     */
    private long lastMapToggleTime = 0;

    /**
     * Set when route recording stops; ScreenShotSaver subtracts trackStartTime from it to get the
     * route duration in seconds.
     */
    long recordStartTime;
    /**
     * Set when route recording starts; it is also the start time stored in the saved track info.
     */
    long trackStartTime;

    private final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Download kind passed to FileDownloader when building local paths; share sets it to 1 for
     * videos, and deleteCachedFile and openDownloaded both build their paths from this field.
     */
    private int downloadType = 0;
    /**
     * Uptime stamps of the last ten taps on the hidden info area, oldest first; null until the
     * first tap and reset once the dialog opens.
     */
    private long[] tapTimes = null;

    /**
     * Cached device setting items for microphone and prompt sound; the toggle handlers change
     * their values in place and send them to the device.
     */
    private CarControlSettings.SettingItem micSetting;
    private CarControlSettings.SettingItem beepSetting;
    private CommonDialog trackInfoDialog;

    // 记录仪通知普通录像和紧急录像
    private String normalRecordStart = "normal_record_start";
    /**
     * Notification type strings matched against NotificationMessage.type in OnNotication and
     * showRecordNotification.
     */
    private String normalRecordEnd = "normal_record_end";
    private String eventRecordStart = "event_record_start";
    private String eventRecordEnd = "event_record_end";
    // 记录仪通知开大灯
    private String openLightAction = "open_light";
    // 记录仪通知提示前车启动
    private String frontCarMoveAction = "front_car_move";
    // 记录仪通知驾驶时间过长
    private String driverTimeLongAction = "driver_time_long";
    // 记录仪通知切换为双路显示
    private String displayInAction = "in";
    // 记录仪通知切换为前路显示
    private String displayOutAction = "out";

    /**
     * Set by refreshBeepSetting and refreshMicSetting when the device reports that setting;
     * showAndHideOption only reveals a toggle whose flag is true.
     */
    private boolean beepAvailable = false;
    private boolean micAvailable = false;


    private boolean firmwareUpdated = false;
    // 更新弹窗成功监听回调
    private OnUpdateSuccessListener updateSuccessListener = new OnUpdateSuccessListener() {
        @Override
        public void onSuccess(String path) {
            firmwareUpdated = true;
            Logger.logWarning("llcTest0927", "---------------onSuccess:" + path);

            // The success dialog cannot be dismissed by back or an outside touch, so the only way
            // on is its button, which stops the heartbeat and opens MainActivity.
            updateDialog = new CommonDialog.Builder(RecorderHicamActivity.this)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CarControl.HeartBeatStop();
                            startActivity(new Intent(RecorderHicamActivity.this, MainActivity.class));

                        }
                    }).createUpdateSuccessDialog();
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
    };


    @Override
    public void initVariables() {
        // Dialogs and runnables are built once here; the hide runnables are reused so
        // handler.removeCallbacks can cancel a pending one by passing the same instance.
        dialogFactory = new DialogFactory();
        progressDialog = dialogFactory.createProgressDialog(this);
        warningDialog = dialogFactory.createBaseDialog(this);
        hideShareTask = new HideShareTask();

        downloadCallback = new DownloadCallback();
        speedResetTask = new SpeedResetTask();
        hideOptionsTask = new HideOptionsTask();
        hideNotificationTask = new HideNotificationTask();
    }


    @Override
    public void initData() {
        boolean networkConnected = NetworkUtils.isNetworkConnected(this);
        Logger.logWarning(tag, "-----当前初始化移动网络是否连接--networkConnect------:" + networkConnected);
        Logger.logWarning(tag, "-------RtspUrl------:" + RtspConfig.ServerType.frontRtspUrl);
        // Live URLs come from the device info; the rear URL is replaced only when the device
        // reported one, otherwise an earlier value stays.
        RtspConfig.ServerType.frontRtspUrl = CarControl.DeviceInfo.rtspUrl;
        if (CarControl.DeviceInfo.rearRtspUrl != null) {
            RtspConfig.ServerType.rearRtspUrl = CarControl.DeviceInfo.rearRtspUrl;
        }
        Logger.logWarning(tag, "-------RtspUrl------:" + RtspConfig.ServerType.frontRtspUrl);

        RtspConfig.ServerType.httpPort = Integer.valueOf(CarControl.DeviceInfo.fileServerPort == null ? "80" : CarControl.DeviceInfo.fileServerPort);
        RtspConfig.ServerType.httpBaseUrl = "http://" + MyApplication.recorderIp + ":" + RtspConfig.ServerType.httpPort;
        FileDownloader.getInstance().setBaseUrl(RtspConfig.ServerType.httpBaseUrl).setNetwork(NetworkBinder.boundNetwork).init();

        // The portrait player spans the screen width at 16:9; a 1080-pixel width gives 1080 * 9 /
        // 16 = 607 after integer division.
        int playerWidth = ScreenSize.width;
        int playerHeight = playerWidth * 9 / 16;
        setPlayerSize(playerWidth, playerHeight);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);

        // The launching intent says whether the device is already loop recording, which decides
        // the red dot.
        boolean isNormalRecord = getIntent().getBooleanExtra("isNormalRecord", false);
        mVRedDot.setVisibility(isNormalRecord ? View.VISIBLE : View.GONE);

        // 右上角互联按钮
        rightTv2.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.mipmap.setting);
        rightTv2.setBackgroundResource(R.mipmap.discount_link);
        // The title shows MyApplication.lastCacheDownloadPath, the same value the info dialog
        // labels as SSID.
        String ssid = MyApplication.lastCacheDownloadPath;
        titleTv.setText(ssid);

        // Speed starts at 0 with the unit from the speed_uint preference: 0 means km/h, any other
        // value mph.
        speedTv.setText(currentSpeed + getString(PrefsHelper.getInt2("speed_uint", 0) == 0 ? R.string.km_hour : R.string.mile_hour));
        // The phone-based speed label is hidden for special device models and whenever the device
        // reports haveGps or gps equal to 1.
        if (CoordinateTransform.isSpecialDevice(CarControl.DeviceInfo.model) || CarControl.DeviceInfo.haveGps == 1 || CarControl.DeviceInfo.gps == 1) {
            speedTv.setVisibility(View.GONE);
        } else {
            speedTv.setVisibility(View.VISIBLE);
        }

        // The location hint toast appears only while the first-location flag is set; both the
        // preference and the in-memory flag are cleared right after.
        if (MyApplication.firstLocation) {
            Toast.makeText(this, getString(R.string.location_hint), Toast.LENGTH_SHORT).show();
        }
        PrefsHelper.putBoolean("is_first_location", false);
        MyApplication.firstLocation = false;

        // recordProgress, recording and lastExitTime are static, so the seconds spent away are
        // added back after the screen is recreated. Example: left at 4 s and back 3 s later gives
        // 7, which lies in 1..11, so the bar restarts and counts on to 10.
        int deltaSeconds = (int) ((System.currentTimeMillis() - lastExitTime) / 1000);
        recordProgress = recordProgress + deltaSeconds;
        if (recording && recordProgress > 0 && recordProgress < 12) {
            startVideoRecording();
        }

        // Offers to open system location settings when location is off, since the map, speed and
        // track depend on fixes.
        if (!CoordinateTransform.isGpsEnabled(this)) {
            showLocationDialog();
        }

        // The firmware check runs once per app run because openedOnce is cleared, and only with
        // storage permission.
        if (MyApplication.openedOnce && PermissionChecker.hasStoragePermission(this)) {
            Logger.logWarning(tag, "-----------海思实时流--:" + "checkUpdatesVersion");
            MyApplication.openedOnce = false;
            checkFirmware();
        }
    }

    // 连续快速点击后弹出设备信息
    @OnClick(2131297265)
    public void showLogDialog() {
        if (tapTimes == null) {
            tapTimes = new long[10];
        }
        //每次点击时，数组向前移动一位
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        //为数组最后一位赋值
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        // Each tap shifts the ten stamps left and appends the current uptime, and the dialog opens
        // once the oldest of the last ten is at most 2000 ms old. Unfilled slots are 0, so fewer
        // than ten taps do not qualify once the device has been up more than two seconds.
        if (SystemClock.uptimeMillis() - tapTimes[0] <= 2000) {
            // Cleared so the next sequence starts with a fresh array of zeros.
            tapTimes = null;
            StringBuffer sb = new StringBuffer();
            try {
                // A missing package only drops the version line; the rest of the report is still
                // built.
                sb.append("\n-当前版本 : " + getResources().getText(com.zhy.autolayout.R.string.app_name) + " V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sb.append("\n-手机厂商 : " + ScreenUtils.getDeviceBrand());
            sb.append("\n-手机型号 : " + ScreenUtils.getDeviceModel());
            sb.append("\n-手机运营商 : " + NetworkUtils.getSimCountryCode(getApplicationContext()));
            sb.append("\n-系统版本 : " + ScreenUtils.getSystemVersion());
            sb.append("\n-记录仪版本 : " + CarControl.DeviceInfo.fwVersion);
            sb.append("\n-记录仪型号 : " + CarControl.DeviceInfo.model);
            sb.append("\n-SSID: " + MyApplication.lastCacheDownloadPath);
            sb.append("\n-IP : " + MyApplication.recorderIp);
            sb.append("\n-IPHeader : " + MyApplication.ipPrefix);
            mobileNetworkOn = false;
            // Mobile data is reported as on only on API 23 or later, with mobile connected and a
            // fallback network present to bind to.
            if (Build.VERSION.SDK_INT >= 23) {
                if (NetworkUtils.isMobileNetworkConnected(getApplicationContext())) {
                    if (NetworkBinder.fallbackNetwork != null) {
                        mobileNetworkOn = true;
                    }
                }
            }
            sb.append("\n-移动网络 : " + mobileNetworkOn);

            String logStr = sb.toString();
            trackInfoDialog = new CommonDialog.Builder(this)
                    .setMessage(logStr)
                    .setTextSelectable(true)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                            // The positive button copies the whole report text to the clipboard
                            // before closing.
                            clipboard.setText(logStr);
                            Toast.makeText(RecorderHicamActivity.this, "Copy Succeed。", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }).setAnimation(-2).setDimAmount(0.6f).setFullHeight(false).showLogDialog();
            trackInfoDialog.show();
        }
    }

    /**
     * Asks the map for a screenshot; ScreenShotSaver writes it and saves the track info.
     */
    private void captureTrackScreenshot() {
        mapView.getMapScreenShot(new ScreenShotSaver(this));
    }

    /**
     * Pushes the phone clock to the device only when its time setting exists and holds exactly
     * "auto"; the value sent is "auto," followed by the formatted date with spaces turned into
     * underscores.
     */
    private void syncDeviceTime() {
        Logger.logWarning(tag, "-----------------设置时间:");
        CarControlSettings.SettingItem timeSetting = CarControlSettings.findSettingItem("time");
        if (timeSetting != null) {
            if ("auto".equals(timeSetting.settingItemValue)) {
                Logger.logWarning(tag, "-----------------可以设置时间:auto," + DateUtils.formatDateWithOptions(new Date(), true, true, true, true, 0, true).replace(" ", "_"));
                CarControl.doSetSettingItemValue(timeSetting.settingItemKey, "auto," + DateUtils.formatDateWithOptions(new Date(), true, true, true, true, 0, true).replace(" ", "_"), null);
            }
        }
    }

    /**
     * Gives the container and the RTSP view itself the same pixel size.
     */
    private void setPlayerSize(int widthInPixels, int heightInPixels) {
        LinearLayout.LayoutParams playerRootParams = (LinearLayout.LayoutParams) playerRootFl.getLayoutParams();
        playerRootParams.width = widthInPixels;
        playerRootParams.height = heightInPixels;

        mPlayView.setSize(widthInPixels, heightInPixels);
    }

    /**
     * Cancel only closes; the other button opens the system location settings page.
     */
    private void showLocationDialog() {
        dialogFactory.createAlertDialog(this, R.string.location_authorization_alert).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        }).show();
    }

    @Override
    public void initListener() {
        // Back in the download progress dialog goes to onKey, which cancels and deletes the
        // partial file; the warning dialog's OK goes to onClick, which closes this screen.
        progressDialog.setOnKeyListener(this);
        warningDialog.okButton.setOnClickListener(this);

        // The location client can be null; the listener added here is removed again in onDestroy.
        if (MyApplication.getLocationClient() != null) {
            MyApplication.getLocationClient().addLocationListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate because mapContainerRl, a bound view, must exist
        // right after it to host the map.
        setContentView(R.layout.activity_hicam_recorder);
        super.onCreate(savedInstanceState);
        Logger.logWarning(tag, "-------------:海思记录仪实时流界面");
        //初始化地图
        mapView = new GoogleMapView(getApplicationContext(), mapContainerRl, MyApplication.getLocationClient());
        mapView.mapSetting(this);
        mapView.onCreate(this, savedInstanceState);

        // Registered for MapDestroyEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The screen stays on while this screen lives; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The player is rebuilt from the current display mode on every resume, since mode changes
        // received while paused skip that step.
        updatePlayView();
        isResumed = true;
        mapView.onResume();

        // This screen takes over the heartbeat callback on each resume, and a connection lost
        // while away shows the disconnect warning unless it is already showing.
        CarControl.setOnHeartBeatCallBack(this);
        if (!CarControl.IsConnected.get() && !warningDialog.isShowing()) {
            if (firmwareUpdater != null) {
                firmwareUpdater.dismissDialog();
            }
            if (!isFinishing()) {
                if (warningDialog != null) {
                    warningDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
                }
            }
        }
        // Device traffic is routed again, then notifications are reclaimed and the event recording
        // status requested; that status reply comes to this class's own OnCommandCallback.
        bindNetworkForProcess();
        CarControl.setGuiNotificationHandler(this);
        CarControl.doGetSmallRecordStatus(this);

        // The mic and beep toggles are reread from the cached settings and then hidden, so the
        // options panel always starts closed.
        refreshMicSetting();
        refreshBeepSetting();

        fullScreenTv.setVisibility(View.GONE);
        soundRecordingMicTv.setVisibility(View.GONE);
        soundRecordingVolumeTv.setVisibility(View.GONE);
        shareLL.setVisibility(View.GONE);

    }

    // 设置进程默认网络
    private void bindNetworkForProcess() {
        // On API 23 or later every new socket of the process defaults to
        // NetworkBinder.fallbackNetwork.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.fallbackNetwork);
        }
    }

    /**
     * MyApplication.speedUnit holds the display mode here: 0 plays the front stream; 1 plays the
     * rear stream when the device reports rear as "1" and falls back to front otherwise; 2 plays
     * both. Any other value leaves the player unchanged.
     */
    private void updatePlayView() {

        switch (MyApplication.speedUnit) {
            case 0:


                if (RtspConfig.ServerType.frontRtspUrl != null) {
                    mPlayView.setDataSource(RtspConfig.ServerType.frontRtspUrl, null, false);
                }
                break;

            case 1:

                if (RtspConfig.ServerType.rearRtspUrl != null && (CarControl.DeviceInfo.rear != null && CarControl.DeviceInfo.rear.equals("1"))) {

                    mPlayView.setDataSource(RtspConfig.ServerType.rearRtspUrl, null, false);
                } else if (RtspConfig.ServerType.frontRtspUrl != null) {

                    mPlayView.setDataSource(RtspConfig.ServerType.frontRtspUrl, null, false);
                }
                break;

            case 2:

                if (RtspConfig.ServerType.frontRtspUrl != null && RtspConfig.ServerType.rearRtspUrl != null && (CarControl.DeviceInfo.rear != null && CarControl.DeviceInfo.rear.equals("1"))) {

                    mPlayView.setDataSource(RtspConfig.ServerType.frontRtspUrl, RtspConfig.ServerType.rearRtspUrl, true);
                } else {

                    // Without a usable rear camera, mode 2 still passes both URLs but with the
                    // dual flag false.
                    mPlayView.setDataSource(RtspConfig.ServerType.frontRtspUrl, RtspConfig.ServerType.rearRtspUrl, false);

                }
                break;
        }

    }

    /**
     * Stores the local thumbnail path in the TAGS column of the scanned video's media store row.
     */
    public void updateMediaTags(String path, Uri uri) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TAGS, new File(MediaFileStore.thumbnailPath(path)).toString());
        getContentResolver().update(uri, values, null, null);
    }

    /**
     * Clears the short-video counter and bar, hides the share bar and locks the capture buttons;
     * used before the record command and on the small_video_start notification.
     */
    private void resetRecordingUi() {
        recordProgress = 0;
        recorderVideoPb.setProgress(0);
        shareTv.setText(R.string.recorder_album_download_right_now);
        shareLL.setVisibility(View.GONE);
        setRecordButtonsEnabled(false);
    }

    /**
     * Turns the take_photo_end notification into a msgId 2 reply with outer result 0, so it passes
     * the guard and the photo path in CarControlCallback runs just as for a command reply.
     */
    private void handleTakePhotoEnd(CarControl.NotificationMessage notificationMessage) {
        //拍照结束
        CarControl.CommandInfo info = new CarControl.CommandInfo();
        info.msgId = 2;
        info.param = notificationMessage.param;
        carControlCallback.OnCommandCallback(0, info);

    }

    /**
     * Runs when back is pressed in the download dialog: stops the download subscription first,
     * then deletes the local file at the path built from downloadType.
     */
    private void deleteCachedFile() {
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
        }
        String path = FileDownloader.getInstance().buildFilePath(downloadType, currentFilePath);
        File file = new File(path);
        file.delete();
    }

    @Override
    public void OnHeartBeatDisconnect() {
        if (mPlayView != null) {
            mPlayView.stop();
        }
        if (firmwareUpdater != null) {
            firmwareUpdater.dismissDialog();
        }
        if (!isFinishing()) {
            if (warningDialog != null) {
                warningDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
    }

    @Override
    public void OnHeartBeatConnectOK() {
    }

    @Override
    public void OnHeartBeatConnectFail() {
    }


    @Override
    public void OnCommandCallback(int resultCode, CarControl.CommandInfo info) {
        if (resultCode != 0) {
            return;
        }
        // 紧急录制的已录时长和总时长
        if (info.msgId == 21 && !TextUtils.isEmpty(info.eventParam)) {
            // eventParam is split into elapsed and total seconds, and both must be positive.
            // Example: elapsed 4 and total 20 hide the red dot and resume the event bar at 4 of
            // 20.
            int[] nums = ResolutionUtil.parseResolution(info.eventParam);    //seconds
            if (nums[0] > 0 && nums[1] > 0) {
                if (nums[0] < nums[1]) {
                    mVRedDot.setVisibility(View.GONE);
                }
                setUrgentRecording(true, nums[0], nums[1]);
            }
        }
    }

    @Override
    public void OnNotication(CarControl.NotificationMessage notificationMessage) {


        // A new rtsp_url replaces the front URL and requests all settings; the msgId 6 reply then
        // sets the display mode and restarts the player.
        if ("rtsp_url".equals(notificationMessage.type)) {
            RtspConfig.ServerType.frontRtspUrl = notificationMessage.param;
            //获取记录仪显示状态
            CarControl.doGetAllSettings(carControlCallback);
        }else if ("take_photo_start".equals(notificationMessage.type)) {
            // Capture buttons stay locked from photo start until take_photo_end.
            setRecordButtonsEnabled(false);
        } else if ("take_photo_end".equals(notificationMessage.type)) {
            handleTakePhotoEnd(notificationMessage);
        } else if ("small_video_start".equals(notificationMessage.type)) {
            resetRecordingUi();
        } else if ("small_video_end".equals(notificationMessage.type)) {
            onVideoSaved(notificationMessage.param);
        } else if (frontCarMoveAction.equals(notificationMessage.type)) {
            showRecordNotification(notificationMessage.type);
        } else if (driverTimeLongAction.equals(notificationMessage.type)) {
            showRecordNotification(notificationMessage.type);
        } else if (openLightAction.equals(notificationMessage.type)) {
            showRecordNotification(notificationMessage.type);
        } else if (eventRecordStart.equals(notificationMessage.type)) {
            try {
                // event_record_start carries the total seconds; a value that is not a number or
                // not positive is ignored.
                int seconds = Integer.parseInt(notificationMessage.param);
                if (seconds > 0) {
                    setUrgentRecording(true, 0, seconds);
                }
            } catch (Exception ignored) {

            }
        } else if (eventRecordEnd.equals(notificationMessage.type)) {
            setUrgentRecording(false, 0, 0);
        } else if (normalRecordStart.equals(notificationMessage.type)) {
            mVRedDot.setVisibility(View.VISIBLE);
        } else if (normalRecordEnd.equals(notificationMessage.type)) {
            mVRedDot.setVisibility(View.GONE);
        } else if (displayInAction.equals(notificationMessage.type)) {
            // "in" switches to dual display and "out" to front only; settings are fetched again
            // and the player restarts at once if resumed.
            CarControl.doGetAllSettings(carControlCallback);
            MyApplication.speedUnit = 2;
            if (isResumed) {
                updatePlayView();
            }

        } else if (displayOutAction.equals(notificationMessage.type)) {
            CarControl.doGetAllSettings(carControlCallback);
            MyApplication.speedUnit = 0;
            if (isResumed) {
                updatePlayView();
            }
        }
    }

    /**
     * Shows an event recording bar filled from leftSeconds, already elapsed, up to rightSeconds,
     * the total, or hides the bar and badge when disabled.
     */
    private void setUrgentRecording(boolean enabled, int leftSeconds, int rightSeconds) {
        urgentRecording = enabled;
        if (enabled) {
            recorderVideoPb.setVisibility(View.VISIBLE);
            // The urgent drawable tells this bar apart from the short-video bar, which shares the
            // same ProgressBar.
            recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_urgent_recording_progress));
            final int totalSeconds = rightSeconds;
            recorderVideoPb.setMax(totalSeconds);
            urgentProgress = leftSeconds;

            // Cancels whichever recording timer was running, since the one Timer field is shared
            // with startVideoRecording.
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            recordTimer = new Timer();
            // Ticks once a second on the Timer's own thread, adding one second until the total is
            // reached, then cancels itself.
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (urgentProgress < totalSeconds) {
                        ++urgentProgress;
                        // Badge visibility is posted to the main-thread handler because the
                        // TimerTask runs off the UI thread; it shows on even seconds, so the badge
                        // blinks.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (urgentProgress % 2 == 0 && urgentRecording) {
                                    tvUrgent.setVisibility(View.VISIBLE);
                                } else {
                                    tvUrgent.setVisibility(View.GONE);
                                }
                            }
                        });
                        if (recorderVideoPb != null) {
                            recorderVideoPb.setProgress(urgentProgress);
                        }
                    } else {
                        if (recordTimer != null) {
                            recordTimer.cancel();
                            recordTimer = null;
                        }
                    }
                }
            }, 0, 1000);

            // Cleanup waits the remaining seconds plus 5000 ms of slack and acts only if the
            // counter reached the total. Example: elapsed 3 of 30 waits 27000 + 5000 = 32000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (urgentProgress >= totalSeconds) {
                        recorderVideoPb.setVisibility(View.GONE);
                        setRecordButtonsEnabled(true);
                        recording = false;
                    }
                }
            }, (totalSeconds - leftSeconds) * 1000 + 5000);
        } else {
            recorderVideoPb.setVisibility(View.GONE);
            tvUrgent.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the on-screen short-video count after the device accepted the command, or resumes it
     * from initData; recordProgress is not reset here, so a resumed count carries on.
     */
    private void startVideoRecording() {
        Logger.logWarning(tag, "---------------点击录像:");
        tvUrgent.setVisibility(View.GONE);
        recording = true;
        setRecordButtonsEnabled(false);

        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_small_video_recording_progress));
        recorderVideoPb.setVisibility(View.VISIBLE);
        // Bar maximum 10 matches maxRecordSeconds.
        recorderVideoPb.setMax(10);

        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counts recordProgress up once a second to maxRecordSeconds, then clears
                // recording and stops the timer; starting from 0 that is ten ticks.
                if (recordProgress < maxRecordSeconds) {
                    ++recordProgress;
                    if (recorderVideoPb != null) {
                        recorderVideoPb.setProgress(recordProgress);
                    }
                } else {
                    recording = false;
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                }
            }
        }, 0, 1000);

        // Unlocks the buttons 15000 ms later, 10 s plus 5000 ms slack, if the count completed; the
        // small_video_end notification may already have done so.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordProgress >= maxRecordSeconds) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecordButtonsEnabled(true);
                    recording = false;
                }
            }
        }, maxRecordSeconds * 1000 + 5000);
    }

    /**
     * Locks or unlocks the portrait and landscape photo and video buttons and the album button
     * together, swapping each icon for its disabled version.
     */
    private void setRecordButtonsEnabled(boolean enabled) {
        takePhotoTv.setEnabled(enabled);
        videoTv.setEnabled(enabled);
        recorderAlbumTv.setEnabled(enabled);
        fullscreenVideoTv.setEnabled(enabled);
        fullscreenTakePhotoTv.setEnabled(enabled);
        if (enabled) {
            takePhotoTv.setBackgroundResource(R.mipmap.take_photo);
            fullscreenTakePhotoTv.setBackgroundResource(R.mipmap.take_photo);
            videoTv.setBackgroundResource(R.mipmap.record_small_video);
            fullscreenVideoTv.setBackgroundResource(R.mipmap.record_small_video);
            recorderAlbumTv.setBackgroundResource(R.mipmap.recorder_album);
        } else {
            takePhotoTv.setBackgroundResource(R.mipmap.take_photo_disable);
            fullscreenTakePhotoTv.setBackgroundResource(R.mipmap.take_photo_disable);
            videoTv.setBackgroundResource(R.mipmap.record_small_video_disable);
            fullscreenVideoTv.setBackgroundResource(R.mipmap.record_small_video_disable);
            recorderAlbumTv.setBackgroundResource(R.mipmap.recorder_album_disable);
        }
    }

    /**
     * Runs on small_video_end: unlocks the buttons, plays the stop beep, hides the bar and
     * confirms with a toast.
     */
    private void onVideoSaved(String path) {
        setRecordButtonsEnabled(true);
        PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.beep_record_stop);

        recorderVideoPb.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void OnThumbnailGetted(int resultCode) {
        if (isDestroyed()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (currentFilePath.endsWith(".MP4")) {
                Toast.makeText(this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        String thumbPath = MediaFileStore.thumbnailPath(currentFilePath);
        Glide.with(getApplicationContext()).load(new File(thumbPath)).into(thumbIv);

        if (currentFilePath.endsWith(".MP4")) {
            shareLL.setVisibility(View.VISIBLE);
            // Removing first restarts the 5 s window rather than queuing a second hide.
            handler.removeCallbacks(hideShareTask);
            handler.postDelayed(hideShareTask, 5000);
        }
    }


    /**
     * The updater is given the device model and build time; its success path leads to
     * updateSuccessListener.
     */
    private void checkFirmware() {
        firmwareUpdater = new FirmwareUpdater(this, updateSuccessListener);
        firmwareUpdater.start(CarControl.DeviceInfo.model, CarControl.DeviceInfo.buildTime);
    }


    /**
     * Reply handler for photo, short-video, all-settings and SD-space commands; negative outer
     * results and replies after destruction are dropped, and each case is chosen by info.msgId.
     */
    class CarControlCallback implements CarControl.OnCarControlCallback {

        @Override
        public void OnCommandCallback(int resultCode, CarControl.CommandInfo info) {
            if (resultCode < 0 || isDestroyed()) {
                return;
            }

            switch (info.msgId) {
                case 2: {
                    // 拍照结束
                    setRecordButtonsEnabled(true);
                    if (info.resultCode < 0) {
                        if (info.resultCode == -31) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.resultCode == -32) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.resultCode == -44) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.take_photo_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.beep_take_photo);
                        Toast.makeText(RecorderHicamActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case 6: {
                    // 全部设置项
                    List<CarControlSettings.SettingItem> items = CarControlSettings.parseAllSettings(info.param);
                    for (int i = 0; i < items.size(); i++) {
                        String settingItemKey = items.get(i).settingItemKey;
                        String settingItemValue = items.get(i).settingItemValue;

                        if (settingItemKey.equals("screen_display")) {

                            if (settingItemValue.equals("front")) {
                                //前路
                                MyApplication.speedUnit = 0;
                            } else if (settingItemValue.equals("rear")) {
                                //后路
                                MyApplication.speedUnit = 1;
                            } else {
                                //播放双路
                                MyApplication.speedUnit = 2;
                            }
                        }
                    }


                    if (isResumed) {
                        updatePlayView();
                    }


                    // After the mode, the clock is synced, settings are initialised, the sound
                    // toggles refreshed, SD space requested (answered as msgId 19 on this same
                    // callback) and listeners told through SettingsChangedEvent.
                    syncDeviceTime();
                    SettingsInitializer.initSettings();
                    refreshMicSetting();
                    refreshBeepSetting();
                    CarControl.doGetSdCardSpace(carControlCallback);
                    EventBus.getDefault().post(new SettingsChangedEvent());
                }
                break;

                case 3: {
                    // 录制短视频
                    if (info.resultCode < 0) {
                        recording = false;
                        setRecordButtonsEnabled(true);
                        if (info.resultCode == -31) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.resultCode == -32) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.resultCode == -44) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.record_small_video_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.beep_record_start);
                        startVideoRecording();
                    }
                }
                break;

                case 19: {
                    // SD 卡容量
                    if (CarControlSettings.getSettingItems().size() > 0) {
                        CarControlSettings.SettingItem sdSize = CarControlSettings.findSettingItem("sd_card_size");
                        if (sdSize != null) {
                            sdSize.settingItemValue = info.param;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Posted 3000 ms after showAndHideOption to close the fullscreen, mic and sound buttons again.
     */
    class HideOptionsTask implements Runnable {
        @Override
        public void run() {
            fullScreenTv.setVisibility(View.GONE);
            soundRecordingMicTv.setVisibility(View.GONE);
            soundRecordingVolumeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the device notification icon 3000 ms after showRecordNotification.
     */
    class HideNotificationTask implements Runnable {
        @Override
        public void run() {
            tvRecordnotication.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_fullscreen_take_photo})
    public void takePhoto() {
        if (PermissionChecker.hasStoragePermission(this)) {
            setRecordButtonsEnabled(false);
            CarControl.doTakePhoto(carControlCallback);
        } else {
            PermissionRequester.from(this).permissions(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean isAll) {
                    setRecordButtonsEnabled(false);
                    CarControl.doTakePhoto(carControlCallback);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showPermissionDialog(permissions);
                    }
                }
            });
        }
    }

    /**
     * OK opens NewTrackDetailActivity and posts the track as a sticky TrackEvent, so the new
     * screen still receives it when it subscribes after the post.
     */
    final void showViewTrackDialog(final TrackInfoBean trackInfo) {
        dialogFactory.createCancelableAlertDialog(this).setTitle(R.string.view_track).setMessage(R.string.view_track_alert).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityNavigator.startActivityOfClass(RecorderHicamActivity.this, NewTrackDetailActivity.class);
                EventBus.getDefault().postSticky(new TrackEvent(trackInfo));
            }
        }).show();
    }

    /**
     * Does nothing without a file path; only videos get the progress dialog, titled with the part
     * after the last slash, and the subscription is kept so back in that dialog can cancel it.
     */
    private void startDownload(int downloadType) {
        if (currentFilePath == null) {
            return;
        }
        if (currentFilePath.endsWith(".MP4")) {
            progressDialog.setMessage(currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.length()));
            progressDialog.show();
        }
        downloadSubscription = FileDownloader.getInstance().download(currentFilePath, FileDownloader.getInstance().buildFilePath(downloadType, currentFilePath), downloadCallback);
    }

    /**
     * Opens the export popup only when the local file exists.
     */
    private void showExportIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            showExportPopup(null, path);
        }
    }

    /**
     * Videos open in VideoEditActivity from the local path built with the downloadType field;
     * other files go to the export popup.
     */
    private void openDownloaded(int downloadType) {
        String path = FileDownloader.getInstance().buildFilePath(this.downloadType, currentFilePath);
        if (currentFilePath.endsWith(".MP4")) {
            ActivityNavigator.startActivityWithExtras(this, VideoEditActivity.class, new String[]{"video_url", path, "type", "recorder"});
        } else {
            showExportIfExists(path);
        }
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_right_image2)
    public void discountLink() {
        dialogFactory.createAlertDialog(this, R.string.discount_connect_recorder_hint).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CarControl.IsConnected.set(false);
                CarControl.HeartBeatStop();
                finish();
            }
        }).show();
    }

    @OnClick(R.id.tv_recorder_album)
    public void enterAlbum() {
        if (PermissionChecker.hasStoragePermission(this)) {
            fromSubPage = false;
            ActivityNavigator.startActivityOfClass(this, RecorderAlbumActivity.class);
        } else {
            PermissionRequester.from(this).permissions(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean isAll) {
                    fromSubPage = false;
                    ActivityNavigator.startActivityOfClass(RecorderHicamActivity.this, RecorderAlbumActivity.class);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showPermissionDialog(permissions);
                    }
                }
            });
        }
    }



    /**
     * Built once and reused, so its settings button keeps the permission list of the first call;
     * the negative button opens the app settings page.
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
                    PermissionRequester.openAppSettings(RecorderHicamActivity.this, permissions);
                }
            }).createStoragePermissionDialog();

        }
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (isFullScreen || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            isFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posted one second after each fix and removed by the next, so it runs only after a second
     * without fixes; its location is then the same as lastLocation, the latitude test passes and
     * the speed shows 0.00.
     */
    class SpeedResetTask implements Runnable {

        private Location location;

        public void setLocation(Location location) {
            this.location = location;
        }

        @Override
        public void run() {
            if (location != null && lastLocation != null && location.getLatitude() == lastLocation.getLatitude()) {
                String unitText = getString(PrefsHelper.getInt2("speed_uint", 0) == 0 ? R.string.km_hour : R.string.mile_hour);
                speedTv.setText("0.00" + unitText);
            }
        }
    }

    /**
     * Hides the share bar and resets its text to the download-now string, so the next share tap
     * downloads again.
     */
    class HideShareTask implements Runnable {
        @Override
        public void run() {
            if (shareLL != null) {
                shareLL.setVisibility(View.GONE);
            }
            if (shareTv != null) {
                shareTv.setText(R.string.recorder_album_download_right_now);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteCachedFile();
        }
        return false;
    }

    @OnClick(R.id.tv_share)
    public void share() {
        handler.removeCallbacks(hideShareTask);
        shareLL.setVisibility(View.GONE);

        if (currentFilePath.endsWith(".MP4")) {
            if (shareTv.getText().toString().equals(getString(R.string.recorder_album_download_right_now))) {
                downloadType = 1;
                startDownload(downloadType);
            } else {
                openDownloaded(1);
                shareTv.setText(R.string.recorder_album_download_right_now);
            }
        } else {
            openDownloaded(0);
        }
    }

    @OnClick({R.id.tv_video, R.id.tv_fullscreen_video})
    public void recorderVideo() {
        Logger.logWarning(tag, "---------------点击录像:");
        if (PermissionChecker.hasStoragePermission(this)) {
            resetRecordingUi();
            CarControl.doRecordShortVideo(carControlCallback);
        } else {
            PermissionRequester.from(this).permissions(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean isAll) {
                    resetRecordingUi();
                    CarControl.doRecordShortVideo(carControlCallback);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showPermissionDialog(permissions);
                    }
                }
            });
        }
    }

    /**
     * Turns traffic off in the app flag and preference; the map layer is stopped only once the map
     * is ready.
     */
    public void disableRealTimeTraffic() {
        MyApplication.realTimeTraffic = false;
        PrefsHelper.putBoolean("is_open_real_time_traffic", false);
        realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_normal);
        if (realTimeTrafficOption != null) {
            realTimeTrafficOption.stopRealTimeTraffic();
        }
        Toast.makeText(this, R.string.close_read_time_traffic, Toast.LENGTH_SHORT).show();
    }

    public void enableRealTimeTraffic() {
        MyApplication.realTimeTraffic = true;
        PrefsHelper.putBoolean("is_open_real_time_traffic", true);
        realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_selected);
        if (realTimeTrafficOption != null) {
            realTimeTrafficOption.startRealTimeTraffic();
        }
        Toast.makeText(this, R.string.open_read_time_traffic, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the stored traffic flag; called from mapSettingCompleted right after
     * realTimeTrafficOption is created, which this method needs.
     */
    private void refreshRealTimeTraffic() {
        if (MyApplication.realTimeTraffic) {
            realTimeTrafficOption.startRealTimeTraffic();
            realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_selected);
        } else {
            realTimeTrafficOption.stopRealTimeTraffic();
            realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_normal);
        }
    }

    @OnClick(R.id.tv_real_time_traffic)
    public void realTimeTraffic() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastRealTimeClickTime > clickIntervalMs) {
            lastRealTimeClickTime = currentTimeMillis;
            if (!MyApplication.realTimeTraffic) {
                enableRealTimeTraffic();
            } else {
                disableRealTimeTraffic();
            }
        }
    }

    @OnClick(2131297170)
    public void locationMap() {
        if (!firstLocation) {
            mapView.location();
        }
    }

    private void showExportPopup(String title, String url) {
        // A new popup is built for each export and anchored on the root layout.
        exportPopup = null;
        exportPopup = new ExportPopup(this, 0, title, url, null, null, 0);
        exportPopup.show(findViewById(R.id.ll_root));
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MapDestroyEvent event) {
        mapView.onDestroy();
    }

    @OnClick(R.id.tv_fullscreen_map)
    public void fullScreenMap() {
        long time = System.currentTimeMillis();
        long delta = time - lastMapToggleTime;
        if (delta > 500) {
            lastMapToggleTime = time;
        } else {
            return;
        }
        if (recorderLL.getVisibility() == View.GONE) {
            fullScreenMapTv.setBackgroundResource(R.mipmap.fullscreen_map);
            recorderLL.setVisibility(View.VISIBLE);
            mPlayView.setLayoutVisibility(View.VISIBLE);
        } else {
            fullScreenMapTv.setBackgroundResource(R.mipmap.exit_fullscreen_map);
            recorderLL.setVisibility(View.GONE);
            mPlayView.setLayoutVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_track_record)
    public void trackRecordOption() {
        // Same 500 ms debounce, then starts or stops route recording.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTrackClickTime > clickIntervalMs) {
            lastTrackClickTime = currentTimeMillis;
            if (!trackRecording) {
                startTrackRecord();
            } else {
                stopTrackRecord();
            }
        }
    }

    /**
     * The track is drawn only if the map is ready, but the flag and icon change either way.
     */
    private void startTrackRecord() {
        trackStartTime = System.currentTimeMillis();
        trackRecording = true;
        trackRecordTv.setBackgroundResource(R.mipmap.end_track_record);
        if (trackOption != null) {
            Toast.makeText(this, getString(R.string.start_record_track), Toast.LENGTH_SHORT).show();
            trackOption.startRealTimeTrackDraw();
        }
    }

    /**
     * Stops drawing and checks the distance: 0.1 or less discards the track with a toast. Longer
     * tracks zoom the camera to all points and, once it settles, take the screenshot that
     * ScreenShotSaver turns into saved track info.
     */
    private void stopTrackRecord() {
        recordStartTime = System.currentTimeMillis();
        trackRecording = false;
        trackRecordTv.setBackgroundResource(R.mipmap.start_track_record);
        if (trackOption != null) {
            Toast.makeText(this, getString(R.string.stop_record_track), Toast.LENGTH_SHORT).show();
            trackOption.stopRealTimeTrackDraw();
            List<Location> locations = trackOption.getLocationList();
            float km = trackOption.getTrackDistance();
            if (km <= 0.1) {
                Toast.makeText(this, R.string.tip_record_distance_short, Toast.LENGTH_SHORT).show();
                trackOption.clearTrackAndLocation();
            } else {
                if (locations != null && !locations.isEmpty()) {
                    mapView.zoomByLocationList(locations, new OnCameraUpdateListener() {
                        @Override
                        public void onCameraChangeFinish() {
                            captureTrackScreenshot();
                        }
                    });
                }
            }
        }
    }

    @OnClick(R.id.tv_exit_fullscreen)
    public void exitFullScreen() {
        isFullScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @OnClick(R.id.tv_fullscreen)
    public void fullScreen() {
        // Requesting landscape triggers onConfigurationChanged, which switches to the fullscreen
        // layout.
        isFullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        String str = null;
        if (PrefsHelper.getInt2("speed_uint", 0) == 0) {
            float actualSpeed = (float) (currentSpeed * 0.62);
            str = String.format("%.2f", actualSpeed) + " " + getString(R.string.mile_hour);
            PrefsHelper.putInt("speed_uint", 1);
        } else {
            str = String.format("%.2f", currentSpeed) + " " + getString(R.string.km_hour);
            PrefsHelper.putInt("speed_uint", 0);
        }
        speedTv.setText(str);
    }

    @Override
    public void onLocationChanged(Location location) {
        currentSpeed = (float) location.getSpeed();
        if(!TextUtils.isEmpty(location.getSpeed()+"")){
        String str = null;
        if (PrefsHelper.getInt2("speed_uint", 0) == 0) {
            str = String.format("%.2f", currentSpeed) + " " + getString(R.string.km_hour);
        } else {
            double actualSpeed = currentSpeed * 0.62;
            str = String.format("%.2f", actualSpeed) + " " + getString(R.string.mile_hour);
        }
        speedTv.setText(str);}

        if (!isDestroyed()) {
            if (firstLocation) {
                firstLocation = false;
                mapView.location();
                startTrackRecord();
            }
            if (trackOption != null) {
                trackOption.updateRealTimeTrackDraw(location);
            }
            lastLocation = location;
            speedResetTask.setLocation(location);
            handler.removeCallbacks(speedResetTask);
            handler.postDelayed(speedResetTask, 1000);
        }
    }


    @Override
    public void mapSettingCompleted() {
        Logger.logWarning(tag, "-----------------mapSettingCompleted:");
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), this);
        realTimeTrafficOption = new TrafficOptionImpl(this, ((GoogleMapView) mapView).getGoogleMap());
        refreshRealTimeTraffic();
    }

    @Override
    public void mapSettingError() {
        Logger.logWarning(tag, "-----------------mapSettingError:");
    }

    @Override
    public void onClick(View v) {
        warningDialog.dismiss();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        mapView.onPause();
    }


    @OnClick(2131296899)
    public void showAndHideOption() {
        if (micAvailable && soundRecordingMicTv.getVisibility() == View.GONE) {
            soundRecordingMicTv.setVisibility(View.VISIBLE);
        } else {
            soundRecordingMicTv.setVisibility(View.GONE);
        }
        if (beepAvailable && soundRecordingVolumeTv.getVisibility() == View.GONE) {
            soundRecordingVolumeTv.setVisibility(View.VISIBLE);
        } else {
            soundRecordingVolumeTv.setVisibility(View.GONE);
        }
        if (fullScreenTv.getVisibility() == View.GONE) {
            fullScreenTv.setVisibility(View.VISIBLE);
        } else {
            fullScreenTv.setVisibility(View.GONE);
        }
        handler.removeCallbacks(hideOptionsTask);
        handler.postDelayed(hideOptionsTask, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayView != null) {
            mPlayView.stop();
        }
        mapView.onDestroy();
        if (MyApplication.getLocationClient() != null) {
            MyApplication.getLocationClient().removeLocationListener(this);
        }
        handler.removeCallbacksAndMessages(null);
        lastExitTime = System.currentTimeMillis();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);

        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFullScreen || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mapRl.setVisibility(View.GONE);
            mapView.setMapVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            fullScreenOptionLayout.setVisibility(View.VISIBLE);
            fullScreenTv.setVisibility(View.GONE);
            exitfullScreenTv.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.GONE);
            recorderOptionLayout.setVisibility(View.GONE);

            Point point = ScreenUtils.getScreenSize(this);
            setPlayerSize(point.x, point.y);

            if (shareLL != null) {
                shareLL.setVisibility(View.GONE);
            }
        } else {
            mapRl.setVisibility(View.VISIBLE);
            mapView.setMapVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            fullScreenOptionLayout.setVisibility(View.GONE);
            fullScreenTv.setVisibility(View.VISIBLE);
            exitfullScreenTv.setVisibility(View.GONE);
            titleRl.setVisibility(View.VISIBLE);
            recorderOptionLayout.setVisibility(View.VISIBLE);

            int playerWidth = ScreenSize.width;
            int playerHeight = playerWidth * 9 / 16;
            setPlayerSize(playerWidth, playerHeight);
        }
        // Buttons stay locked while a short video is 1 to 9 seconds in, so rotating mid-recording
        // does not unlock them.
        if (recordProgress > 0 && recordProgress < 10) {
            setRecordButtonsEnabled(false);
        } else {
            setRecordButtonsEnabled(true);
        }

    }

    /**
     * Picks the icon for the notification type, plays a sound only for the headlight one, and
     * restarts the 3000 ms hide timer.
     */
    public void showRecordNotification(String name) {
        tvRecordnotication.setVisibility(View.VISIBLE);
        if (openLightAction.equals(name)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_lamp);
            PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.openheadlight);
        } else if (frontCarMoveAction.equals(name)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_starting);
        } else if (driverTimeLongAction.equals(name)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_fatigue);
        }
        handler.removeCallbacks(hideNotificationTask);
        handler.postDelayed(hideNotificationTask, 3000);
    }

    @OnClick(R.id.tv_sound_mic)
    public void optionSoundIn() {
        if (micSetting == null) {
            return;
        }
        if ("on".equals(micSetting.settingItemValue)) {
            micSetting.settingItemValue = "off";
            soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
        } else {
            micSetting.settingItemValue = "on";
            soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
        }
        CarControl.doSetSettingItemValue(micSetting.settingItemKey, micSetting.settingItemValue, null);
    }

    @OnClick(R.id.tv_sound_volume)
    public void optionSoundVolume() {
        if (beepSetting == null) {
            return;
        }
        if ("on".equals(beepSetting.settingItemValue)) {
            beepSetting.settingItemValue = "off";
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
        } else {
            beepSetting.settingItemValue = "on";
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
        }
        CarControl.doSetSettingItemValue(beepSetting.settingItemKey, beepSetting.settingItemValue, null);
    }

    @OnClick(R.id.tv_right_image)
    public void jumpRecorderSetting() {
        fromSubPage = false;
        ActivityNavigator.startActivityOfClass(this, RecorderSettingActivity.class);
    }

    /**
     * Reads the mic item from the cached device settings; when it is missing the toggle is marked
     * unavailable and stays hidden.
     */
    private void refreshMicSetting() {
        micSetting = CarControlSettings.findSettingItem("mic");
        if (micSetting == null || soundRecordingMicTv == null) {
            micAvailable = false;
            return;
        }
        micAvailable = true;
        if ("on".equals(micSetting.settingItemValue)) {
            soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
        } else {
            soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
        }
    }

    private void refreshBeepSetting() {
        beepSetting = CarControlSettings.findSettingItem("beep_sound");
        if (beepSetting == null || soundRecordingVolumeTv == null) {
            beepAvailable = false;
            return;
        }
        beepAvailable = true;
        if ("on".equals(beepSetting.settingItemValue)) {
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
        } else {
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
        }
    }

    /**
     * Receives progress, error and media-scan results for downloads started by startDownload.
     */
    public class DownloadCallback extends DownloadListener {

        @Override
        public void onProgress(long progress, long total) {
            // Percent for the dialog: 512 of 2048 bytes gives 25.
            progressDialog.setProgress((int) (progress * 100 / total));
        }

        @Override
        public void onError2(String tag, String message) {
            Logger.logWarning(RecorderHicamActivity.this.tag, "-----------RecorderDownloadCallBack---onError--:" + message);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onMediaScanned(String path, Uri uri) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
            }

            if (currentFilePath.endsWith(".MP4")) {
                updateMediaTags(currentFilePath, uri);
            } else {
                MediaFileStore.copyFile(new File(MediaFileStore.thumbnailPath(currentFilePath)), path);
            }
            shareTv.setText(R.string.share_now);

            // In landscape a toast confirms; in portrait the share bar shows for 5 seconds.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Toast.makeText(RecorderHicamActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
            } else {
                shareLL.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideShareTask);
                handler.postDelayed(hideShareTask, 5000);
            }
        }
    }


    @Override
    public void onDrawComplete() {
    }
}
