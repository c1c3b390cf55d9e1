/*
 * Shows a dash camera's live RTSP stream above a map, and lets the user take photos, record short
 * clips, switch the device's mic and beep settings, record a GPS track and download or share the
 * newest file. Lifecycle, surface and player callbacks post codes to the main-thread handler built
 * in initListeners: 100 start, 101 retry, 102 stop, 200 success, 400 failure, 502 one-second poll
 * and 123 command timeout. All playback and retry logic runs through that handler. Device command
 * replies reach CarCommandCallback, and pushed device events reach OnNotication, which feeds the
 * same paths. Static fields (elapsedSeconds, smallVideoRecording, lastDestroyTime) carry a running
 * clip's progress across a new instance of the screen.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnUpdateSuccessListener;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.location.OnCameraUpdateListener;
import cn.renlario.aonicardv.module.map.location.OnLocationListener;
import cn.renlario.aonicardv.module.map.location.OnMapScreenShotListener;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.map.traffic.BaseRealTimeTrafficOption;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DeviceUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.DisplayInfo;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.ScreenUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.VideoDirectLineView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NetworkBinder;

import com.bumptech.glide.Glide;
import com.welnorel.player.RtspPlayer;
import com.welnorel.player.RtspPlayerView;

import app.audio.PcmPlayer;
import config.RtspConfig;
import app.download.DownloadListener;
import app.download.FileDownloader;
import event.MapDestroyEvent;
import event.SettingsLoadedEvent;
import event.TrackEvent;
import app.device.FirmwareUpdater;
import app.location.GoogleMapView;
import app.storage.MediaFileStore;
import parser.EventParamParser;
import popup.SharePopupWindow;
import drarinix.WarningDialog;
import car.settings.SettingsDataBean;
import car.settings.SettingsManager;
import stream.RtspState;
import traffic.TrafficOptionImpl;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 录像仪实时流界面
 */
public class RecorderActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, CarControl.OnNotificationHandler,
        CarControl.OnCardvThumbnailCallback, DialogInterface.OnKeyListener, View.OnClickListener, OnLocationListener,
        MapSettingCompleteCallBack, BaseTrackOption.OnTrackCallBack, RtspPlayer.OnPlayStartListener, RtspPlayerView.OnSurfaceViewListener, CarControl.OnCarControlCallback {

    /**
     * Computed once, when the class is loaded, from the application's storage path; being static,
     * it does not follow later storage changes.
     */
    public static String cardvDir = FileUtil.getStoragePath(MyApplication.getApplication()) + "/sampleapp/cardv";
    public final long pollIntervalMs = 500;
    /**
     * The views below are injected by ButterKnife from activity_recorder, which is why some code
     * paths null-check them before touching them.
     */
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.rl_map)
    RelativeLayout mapRl;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    @BindView(R.id.ll_recorder)
    LinearLayout recorderLL;
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.tv_right_image2)
    TextView rightTv2;
    @BindView(R.id.v_red_dot)
    View mVRedDot;
    @BindView(R.id.fl_player_root)
    FrameLayout playerRootFl;
    @BindView(R.id.fl_player_container)
    FrameLayout playerContainerFl;
    @BindView(R.id.iv_video)
    ImageView videoIv;
    @BindView(R.id.iv_fullscreen_video)
    ImageView fullscreenVideoIv;
    @BindView(R.id.iv_take_photo)
    ImageView takePhotoIv;
    @BindView(R.id.iv_fullscreen_take_photo)
    ImageView fullscreenTakePhotoIv;
    @BindView(R.id.iv_recorder_album)
    ImageView recorderAlbumIv;
    @BindView(R.id.ll_recorder_album)
    LinearLayout recorderAlbumRoot;
    @BindView(R.id.ll_take_photo)
    LinearLayout takePhotoRoot;
    @BindView(R.id.ll_video)
    LinearLayout videoRoot;
    @BindView(R.id.ll_fullscreen_take_photo)
    LinearLayout fullscreenTakePhotoRoot;
    @BindView(R.id.ll_fullscreen_video)
    LinearLayout fullscreenVideoRoot;
    @BindView(R.id.tv_fullscreen_map)
    TextView fullScreenMapTv;
    @BindView(R.id.tv_fullscreen)
    TextView fullScreenTv;
    @BindView(R.id.tv_exit_fullscreen)
    TextView exitfullScreenTv;
    @BindView(R.id.layout_fullscreen_option)
    LinearLayout fullScreenOptionLayout;
    @BindView(R.id.layout_recorder_option)
    LinearLayout recorderOptionLayout;
    @BindView(R.id.pb_recorder_video)
    ProgressBar recorderVideoPb;
    @BindView(R.id.ll_share)
    LinearLayout shareLL;
    @BindView(R.id.tv_share)
    TextView shareTv;
    @BindView(R.id.tv_sound_mic)
    TextView soundRecordingMicTv;
    @BindView(R.id.tv_sound_volume)
    TextView soundRecordingVolumeTv;
    @BindView(R.id.pb_deviceplay_loading)
    ProgressBar loadingPb;
    @BindView(R.id.vdlv_line)
    VideoDirectLineView lineVdlv;
    @BindView(R.id.tv_track_record)
    TextView trackRecordTv;
    @BindView(R.id.tv_real_time_traffic)
    TextView realTimeTrafficTv;
    @BindView(R.id.tv_record_notication)
    TextView tvRecordnotication;
    @BindView(R.id.iv_thumb)
    ImageView thumbIv;
    @BindView(R.id.tv_urgent)
    TextView tvUrgent;
    /**
     * Seconds into the current short clip, counted up to maxSmallVideoSeconds by the progress
     * timer. It is static, so setupListeners can add the seconds that passed while no instance
     * existed.
     */
    public static int elapsedSeconds;
    /**
     * Seconds into the current urgent recording; it is incremented on the Timer thread and read on
     * the main thread for the blinking label.
     */
    public static int urgentProgress;
    /**
     * Set in onDestroy; setupListeners subtracts it from the current time to resume a clip's
     * progress bar in a new instance.
     */
    private static long lastDestroyTime;
    /**
     * True from a successful short-video start reply until the timer reaches the limit, a command
     * times out, a start fails, or the urgent end check runs.
     */
    private static boolean smallVideoRecording;
    /**
     * Device-side path of the newest photo or clip, taken from a command reply or a
     * small_video_end notification. Thumbnail display, download, cancel and share all build their
     * paths from it.
     */
    public String currentFilePath;
    /**
     * One shared reply handler, passed to every capture and settings command, so all replies meet
     * the same timedOut and destroyed checks.
     */
    private final CarCommandCallback commandCallback = new CarCommandCallback();
    private MapView mapLayer;
    private RtspPlayerView playerView;
    /**
     * True until the first location fix arrives. Until then locationMap ignores taps, and the
     * first fix centres the map and starts track recording.
     */
    private boolean firstLocation = true;
    /**
     * Set by the first surface callback and cleared before leaving for the album or settings
     * screen. Message 100 is sent only when this is true, so playback starts once a surface
     * exists.
     */
    private boolean playerReady = false;
    private boolean trackRecording;
    private boolean fullScreen = false;

    /**
     * Set once the firmware update succeeds, so the disconnect expected while the device restarts
     * does not open the disconnect dialog.
     */
    private boolean rebootRequired;
    private float currentSpeed = 0;
    /**
     * Created in initListeners on the main looper; lifecycle methods send messages to it, so they
     * rely on initListeners having run first.
     */
    private Handler messageHandler;
    private DialogFactory dialogFactory;
    private CommonDialog permissionDialog;
    private ProgressDialog progressDialog;
    private WarningDialog tipDialog;

    /**
     * Shared by the urgent and short-video progress bars; each start cancels the previous timer,
     * so at most one bar advances at a time.
     */
    private Timer progressTimer;

    private FirmwareUpdater carConnector;

    BaseTrackOption trackOption;
    private BaseRealTimeTrafficOption trafficOption;

    public Subscription subscription;
    private Location currentLocation;

    private ShareDownloadCallback downloadCallback;
    private SharePopupWindow sharePopup;
    /**
     * Set by message 123 after 3 s without a reply. While true, late replies for photo (2) and
     * clip (3) are dropped, because the timeout already re-enabled the buttons and showed a toast.
     */
    private boolean timedOut = false;

    private HideNotificationTask hideNotificationTask;
    private HideShareTask hideShareTask;
    private ResetSpeedTask resetSpeedTask;
    private HideOptionsTask hideOptionsTask;

    private String rtspUrl = null;//RTSP流链接

    /**
     * retryCount caps failure retries at 10 through message 400. rtspRequestCount counts
     * one-second 502 ticks. playResult holds the player's last error code, or 500 after a poll
     * timeout.
     */
    private int retryCount = 0;
    private int rtspRequestCount = 0;
    private int playResult = 0;

    long trackStopTime, trackStartTime;

    //连续点击标题的时间记录
    long[] tapTimes = null;

    private ConnectivityManager connectivityManager;//移动网络绑定需要
    private Boolean mobileNetworkAvailable = false;
    private CommonDialog logDialog;

    /**
     * Times of the last accepted taps, used to ignore a second tap on the same button within 500
     * ms.
     */
    private long lastTrackClickTime = 0;
    private long lastTrafficClickTime = 0;
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};//存储权限
    /**
     * Device setting beans for the beep and mic, refreshed from SettingsManager. The available
     * flags record whether the device reported each setting, which decides if its toggle can be
     * shown.
     */
    private SettingsDataBean beepSetting;
    private SettingsDataBean micSetting;
    private boolean beepAvailable = false;
    private boolean micAvailable = false;

    private int maxSmallVideoSeconds = 10;

    private boolean urgentRecording = false;
    private long lastMapClickTime = 0;
    /**
     * Notification types compared against NotificationMessage.type in OnNotication, and against
     * the id passed to showNotification.
     */
    private String normalStartEvent = "normal_record_start";
    private String normalEndEvent = "normal_record_end";
    private String eventStartEvent = "event_record_start";
    private String eventEndEvent = "event_record_end";
    private String openLightEvent = "open_light";
    private String frontCarMoveEvent = "front_car_move";
    private String driverFatigueEvent = "driver_time_long";

    /**
     * Resets the clip progress to zero, hides the share bar and disables the capture buttons
     * before the device answers. A failure reply, the 123 timeout or onSmallVideoSaved turns the
     * buttons back on.
     */
    private void prepareSmallVideo() {
        elapsedSeconds=0;
        recorderVideoPb.setProgress(0);
        Logger.logWarning("recTest", "-------1--------prepareRecordSmaillVideo:");
        shareTv.setText(R.string.recorder_album_download_right_now);
        shareLL.setVisibility(View.GONE);
        setRecordButtonsEnabled(false);
    }

    /**
     * 录像仪状态回调
     */
    @Override
    public void OnCommandCallback(final int resultCode, CarControl.CommandInfo commandInfo) {
        if (resultCode != 0) {
            return;
        }
        switch (commandInfo.msgId) {
            case 21:// 视频 URGENT紧急录像
                if (TextUtils.isEmpty(commandInfo.eventParam)) {
                    break;
                }
                int[] progress = EventParamParser.parseResolution(commandInfo.eventParam);
                if (progress[0] > 0 && progress[1] > 0) {
                    if (progress[0] < progress[1]) {
                        mVRedDot.setVisibility(View.GONE);
                    }
                    showUrgentRecording(true, progress[0], progress[1]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies to commands sent with commandCallback. The method's resultCode is the
     * transport result, while commandInfo.resultCode is the device's outcome. It returns early
     * once the activity is destroyed, so no toast or view is touched after onDestroy.
     */
    class CarCommandCallback implements CarControl.OnCarControlCallback {
        @Override
        public void OnCommandCallback(int resultCode, CarControl.CommandInfo commandInfo) {
            if (resultCode < 0) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            switch (commandInfo.msgId) {
                case 2: //拍照指令返回
                    if (timedOut) return;
                    // Removing the pending 123 means a reply within 3 s cancels the timeout toast
                    // and its re-enabling of the buttons.
                    messageHandler.removeMessages(123);
                    setRecordButtonsEnabled(true);
                    // Device codes −31, −32 and −44 each map to an SD card message; any other
                    // negative code shows the generic photo failure.
                    if (commandInfo.resultCode < 0) {
                        if (commandInfo.resultCode == -31) {
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandInfo.resultCode == -32) {
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandInfo.resultCode == -44) {
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderActivity.this, getString(R.string.take_photo_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.beep_take_photo);
                        Toast.makeText(RecorderActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
                        // The reply's param is the new photo's path: its thumbnail is fetched (OnThumbnailGetted).
                        if (!TextUtils.isEmpty(commandInfo.param)) {
                            // The reply's path is kept, and a one-item thumbnail request follows;
                            // OnThumbnailGetted then shows the result with this activity as
                            // callback.
                            currentFilePath = commandInfo.param;
                            CarControl.doGetPhotoThumbnail(Collections.singletonList(new PhotoBean(null, currentFilePath, null)), Collections.singletonList(0), RecorderActivity.this);
                        }
                    }
                    break;
                case 3://短视频录制指令返回
                    if (timedOut) return;
                    messageHandler.removeMessages(123);
                    // On failure the clip flag is cleared and the buttons come back. On success
                    // they stay disabled while startSmallVideoProgress runs, until the save or the
                    // timer end turns them on.
                    if (commandInfo.resultCode < 0) {
                        smallVideoRecording = false;
                        setRecordButtonsEnabled(true);
                        if (commandInfo.resultCode == -31) {
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandInfo.resultCode == -32) {
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandInfo.resultCode == -44) {
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderActivity.this, getString(R.string.record_small_video_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.beep_record_start);
                        startSmallVideoProgress();
                    }
                    break;
                case 6:
                    // Parses the full settings reply, then calls initDefaultSettings before
                    // reading the list. Among the parsed items only screen_display is mapped here:
                    // "both" gives 2, "rear" gives 1 and any other value gives 0. If the item is
                    // absent, the static field keeps its old value.
                    List<SettingsDataBean> settingsDataBeans = SettingsManager.getInstance().parseAllSettings(commandInfo.param);

                    SettingsManager.getInstance().initDefaultSettings();
                    if (settingsDataBeans != null && settingsDataBeans.size() > 0) {
                        String name;
                        String value;
                        for (int i = 0; i < settingsDataBeans.size(); i++) {
                            name = settingsDataBeans.get(i).getName();
                            value = settingsDataBeans.get(i).getValue();
                            if (name != null && name.equals("screen_display")) {
                                if (value != null && value.equals("both")) {
                                    MyApplication.screen_display = 2;
                                } else if (value != null && value.equals("rear")) {
                                    MyApplication.screen_display = 1;
                                } else {
                                    MyApplication.screen_display = 0;
                                }
                            }
                        }
                    }

                    // Mic and beep are re-read only now that settings exist. The time sync and SD
                    // space request follow, and the space reply returns through this same callback
                    // as msgId 19. The EventBus post tells other subscribers the settings are
                    // loaded.
                    refreshMicState();
                    refreshBeepState();
                    syncTimeSetting();

                    //---------此处收到指令后再请求获取剩余空间指令:----

                    CarControl.doGetSdCardSpace(commandCallback);
                    //发出eventbus告知录像仪设置已经拿到
                    EventBus.getDefault().post(new SettingsLoadedEvent());
                    break;
                case 19://获取sd剩余及总空间大小
                    // The raw reply text is stored unparsed into the sd_card_size setting, and
                    // only when settings were already loaded; otherwise it is discarded.
                    if (SettingsManager.getInstance().getSettingsCount() > 0) {
                        SettingsDataBean sdcardSize = SettingsManager.getInstance().getSettingByName("sd_card_size");
                        if (sdcardSize != null) {
                            sdcardSize.setValue(commandInfo.param);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already sees the
        // inflated views. The map is created inside mapContainerRl, and mapSetting(this) later
        // calls mapSettingCompleted, which builds the track and traffic helpers.
        setContentView(R.layout.activity_recorder);
        super.onCreate(savedInstanceState);
        Logger.logWarning(tag, "-------------:记录仪实时流界面");
        rebootRequired = false;
        mapLayer = new GoogleMapView(getApplicationContext(), mapContainerRl, MyApplication.getLocationClient());
        mapLayer.mapSetting(this);

        Logger.logWarning("devTest0801", "-------------google map:" + DateUtils.getCurrentDateTime());
        mapLayer.onCreate(RecorderActivity.this, savedInstanceState);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        bindMobileNetwork();

        // Registration is undone in onDestroy; without the matching unregister, EventBus would
        // keep delivering events to a finished activity.
        EventBus.getDefault().register(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕保持常亮指令
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the counter means a failure after returning to the screen starts a new run of
        // up to 10 retries. Message 102 also removes any pending 101 retry.
        retryCount = 0;
        RtspPlayer.getInstance().stopPlayAndClearListener();
        messageHandler.sendEmptyMessage(102);
        if (mapLayer != null) {
            mapLayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapLayer != null) {
            mapLayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The stream is stopped before super.onDestroy. removeCallbacksAndMessages(null) later
        // drops every pending retry, poll, timeout and hide task, so none of them runs against the
        // destroyed screen.
        RtspPlayer.getInstance().stopPlayAndClearListener();
        messageHandler.sendEmptyMessage(102);
        if (tipDialog != null) {
            tipDialog = null;
        }
        super.onDestroy();
        if (mapLayer != null) {
            mapLayer.onDestroy();
        }
        if (MyApplication.getLocationClient() != null) {
            MyApplication.getLocationClient().removeLocationListener(this);
        }
        messageHandler.removeCallbacksAndMessages(null);
        // Saved so a new instance can work out how many seconds of a short clip passed while this
        // one was gone.
        lastDestroyTime = System.currentTimeMillis();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除
        EventBus.getDefault().unregister(this);
        // The Timer runs on its own thread and would keep posting progress updates after
        // destruction, so it is cancelled here.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        bindMobileNetwork();
        mapLayer.onResume();
        // When the heartbeat reports the device disconnected, the stream stops and the disconnect
        // dialog opens; its OK button finishes the screen. The isShowing check prevents a second
        // show on repeated resumes.
        if (!CarControl.IsConnected.get() && !tipDialog.isShowing()) {
            RtspPlayer.getInstance().stopPlayAndClearListener();
            messageHandler.sendEmptyMessage(102);
            if (this.carConnector != null) {
                carConnector.dismissDialog();
            }
            Logger.logWithTimestamp("-------isFinishing():" + isFinishing());
            if (!isFinishing()
                    && tipDialog != null) {
                Logger.logWithTimestamp("-------:弹出");
                tipDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
        // The notification, heartbeat and small-record-status handlers are pointed at this
        // instance on every resume, so the instance in front receives device events. The status
        // reply goes to this activity's OnCommandCallback.
        CarControl.setGuiNotificationHandler(this);
        CarControl.setOnHeartBeatCallBack(this);
        CarControl.doGetSmallRecordStatus(this);
        refreshMicState();
        refreshBeepState();
        fullScreenTv.setVisibility(View.GONE);
        soundRecordingMicTv.setVisibility(View.GONE);
        soundRecordingVolumeTv.setVisibility(View.GONE);
        shareLL.setVisibility(View.GONE);

        Logger.logWarning("devTest0812", "-------------onResume rtspPlayerViewReady:" + playerReady);
        // Playback restarts here only if a surface already exists; otherwise the first surface
        // callback sends 100 instead.
        if (playerReady) {
            Logger.logWarning("devTest0812", "--------onResume-----准备播放:");
            messageHandler.sendEmptyMessage(100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapLayer != null) {
            mapLayer.onSaveInstanceState(outState);
        }
    }

    @Override
    public void initViews() {
        // Builds the dialogs, reusable hide and reset tasks and the player view that later code
        // dereferences without checks. The player view gets the application context, and its
        // surface listener is what starts playback.
        dialogFactory = new DialogFactory();
        progressDialog = dialogFactory.createProgressDialog(this);
        tipDialog = dialogFactory.createBaseDialog(RecorderActivity.this);
        hideShareTask = new HideShareTask();
        downloadCallback = new ShareDownloadCallback();
        resetSpeedTask = new ResetSpeedTask();
        hideOptionsTask = new HideOptionsTask();
        hideNotificationTask = new HideNotificationTask();

        playerView = new RtspPlayerView(this.getApplication());
        playerView.setRtspPlayerSurfaceListerner(this);//配置监听

    }

    @Override
    public void initListeners() {
        progressDialog.setOnKeyListener(RecorderActivity.this);
        tipDialog.okButton.setOnClickListener(RecorderActivity.this);
        if (MyApplication.getLocationClient() != null) {
            MyApplication.getLocationClient().addLocationListener(RecorderActivity.this);
        }
        RtspPlayer.getInstance().setPlayListener(this);
        // All stream and command-timeout control runs on the main thread through these message
        // codes, so the state fields they touch are not changed concurrently by player callbacks.
        messageHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100: //发送播放的命令

                        // Starts a fresh play attempt: the poll flag is cleared, retries go back
                        // to zero, and the spinner replaces the guide line. The configured URL is
                        // the fallback when no URL was pushed. startRtspPolling then begins the 15
                        // s watchdog.
                        clearRtspFlag();
                        Logger.logWarning("devTest0812", "-------------准备播放:");
                        retryCount = 0;
                        if (lineVdlv != null) lineVdlv.setVisibility(View.GONE);
                        if (loadingPb != null) loadingPb.setVisibility(View.VISIBLE);

                        if (StringUtils.isEmpty(rtspUrl)) {
                            rtspUrl = RtspConfig.ServerType.rtspUrl;
                        }
                        RtspPlayer.getInstance().setPlayUrl(rtspUrl);
                        RtspPlayer.getInstance().startPlay();
                        startRtspPolling();
                        break;

                    case 101: //请再次发送播放命令
                        // A retry reuses rtspUrl and, unlike 100, keeps retryCount, so the limit
                        // in 400 counts across repeated failures.
                        clearRtspFlag();
                        if (lineVdlv != null) lineVdlv.setVisibility(View.GONE);
                        if (loadingPb != null) loadingPb.setVisibility(View.VISIBLE);
                        Logger.logWarning("devTest0812", "-------------重新播放:");
                        RtspPlayer.getInstance().setPlayUrl(rtspUrl);
                        RtspPlayer.getInstance().startPlay();
                        startRtspPolling();
                        break;
                    case 102: //暂停
                        Logger.logWarning("devTest0812", "-------------暂停播放:");
                        // Removing a queued retry keeps a stop from being followed by a restart.
                        // Clearing the loading flag ends the 502 chain at its next tick.
                        RecorderActivity.this.messageHandler.removeMessages(101);
                        Logger.logWarning("devTest0812", "-------------移除超时:");
                        clearRtspFlag();
                        RtspPlayer.getInstance().stopPlayAndClearListener();
                        break;
                    case 123: //拍照/录像指令超时

                        // Runs 3 s after a photo or clip command got no reply. The flag makes a
                        // later reply for message 2 or 3 be dropped, so the timeout and a late
                        // reply do not both handle the same command.
                        timedOut = true;
                        smallVideoRecording = false;//停止当前短视频录制
                        setRecordButtonsEnabled(true);
                        Toast.makeText(RecorderActivity.this, getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                        break;
                    case 200://拉流成功,视频渲染准备就绪

                        Logger.logWarning("devTest0812", "-------------拉流成功:");
                        // Once frames render, any queued retry is cancelled and the retry count is
                        // reset. The guide line appears only if the show_video_line preference is
                        // on.
                        RecorderActivity.this.messageHandler.removeMessages(101);
                        retryCount = 0;
                        if (loadingPb != null) loadingPb.setVisibility(View.GONE);
                        if (lineVdlv != null && PreferenceUtils.getBoolean2("show_video_line", false)) {
                            lineVdlv.setVisibility(View.VISIBLE);
                        }//实时流稳定后再显示图层
                        clearRtspFlag();
                        Logger.logWarning("devTest0812", "-----MSG_RTSP_PLAY_STATE_SUCCESS--------isRtspLoading:" + RtspState.rtspLoading);
                        break;
                    case 400://拉流失败，最多重试10次

                        clearRtspFlag();
                        if (lineVdlv != null) lineVdlv.setVisibility(View.GONE);
                        if (loadingPb != null) loadingPb.setVisibility(View.VISIBLE);
                        // Stops the failed stream and retries 1 s later while retryCount ≤ 10.
                        // Starting from 0, failures 1 through 10 each schedule a 101, and the 11th
                        // schedules nothing, leaving the spinner visible.
                        RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
                            @Override
                            public void playStopped() {
                            }
                        });
                        retryCount++;
                        if (retryCount <= 10) {
                            messageHandler.sendEmptyMessageDelayed(101, 1000);
                        }
                        break;
                    case 502://sdk回调超时

                        // One tick per second while a play attempt is loading. The 16th tick,
                        // about 15 s after start, stops the player, records 500 and takes the
                        // failure path through 400. If 200, 400 or 102 has cleared the flag, no
                        // further tick is scheduled.
                        rtspRequestCount++;
                        if (RtspState.rtspLoading) {
                            if (rtspRequestCount > 15) {//15s
                                RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
                                    @Override
                                    public void playStopped() {
                                    }
                                });
                                Logger.logWarning("devTest0812", "-------------播放超时:");
                                playResult = 500;
                                sendEmptyMessage(400);
                            } else {
                                sendEmptyMessageDelayed(502, 1000);
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    // Runs after initViews and initListeners (BaseActivity hook order): it uses their dialogs,
    // player view and handler.
    @Override
    public void setupListeners() {
        RtspConfig.ServerType.rtspUrl = CarControl.DeviceInfo.rtspUrl;
        Logger.logWarning("devTest123", "-------RtspUrl------:" + RtspConfig.ServerType.rtspUrl);
        String port = CarControl.DeviceInfo.fileServerPort;
        if (port == null) {
            port = "80";
        }
        RtspConfig.ServerType.port = Integer.valueOf(port);
        RtspConfig.ServerType.httpUrl = "http://" + MyApplication.recorderIp + ":" + RtspConfig.ServerType.port;
        FileDownloader.getInstance().setBaseUrl(RtspConfig.ServerType.httpUrl).setNetwork(NetworkBinder.boundNetwork).init();

        // Keeps the player at 16:9 of the screen width with integer division; a width of 1080
        // gives 1080·9/16 = 607.
        int playerWidth = DisplayInfo.screenWidth;
        int playerHeight = playerWidth * 9 / 16;
        //修改播放器大小
        resizePlayer(playerWidth, playerHeight);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);

        boolean isNormalRecord = getIntent().getBooleanExtra("isNormalRecord", false);
        mVRedDot.setVisibility(isNormalRecord ? View.VISIBLE : View.GONE);

        rightTv2.setVisibility(View.VISIBLE);// 右侧记录仪设置
        rightTv.setBackgroundResource(R.mipmap.recorder_setting);
        rightTv2.setBackgroundResource(R.mipmap.discount_link);
        titleTv.setText(MyApplication.lastCacheDownloadPath);
        // Unit preference 0 means km/h and anything else mph. Since currentSpeed is still 0, the
        // first text is "0.0" followed by the unit name, until a location arrives.
        int speedUnit = PreferenceUtils.getInt2("speed_uint", 0);
        String speedUint = getString((speedUnit == 0) ? R.string.km_hour : R.string.mile_hour);
        String allSpeed = currentSpeed + speedUint;
        speedTv.setText(allSpeed);
        // The speed label is shown only when the device model is not a special device and neither
        // GPS field equals 1, so the phone's own fix supplies the speed.
        if (!CoordinateTransform.isSpecialDevice(CarControl.DeviceInfo.model)
                && CarControl.DeviceInfo.haveGps != 1
                && CarControl.DeviceInfo.gps != 1) {
            speedTv.setVisibility(View.VISIBLE);

        } else {
            speedTv.setVisibility(View.GONE);

        }
        // The reply arrives in CarCommandCallback as msgId 6, which then chains the time sync and
        // SD space request.
        CarControl.doGetAllSettings(commandCallback);

        if (MyApplication.firstLocation) {
            Toast.makeText(RecorderActivity.this, getString(R.string.location_hint), Toast.LENGTH_SHORT).show();

        }
        PreferenceUtils.putBoolean2("is_first_location", false);
        MyApplication.firstLocation = false;

        // Adds the seconds since the last destroy to the stored clip seconds. Example: destroyed 4
        // s ago with 3 s recorded gives 7; a clip is still marked running and 0 < 7 < 12, so the
        // bar resumes at 7. On a first launch lastDestroyTime is 0, the sum is in the billions,
        // and no bar resumes.
        int elapsed = (int) ((System.currentTimeMillis() - lastDestroyTime) / 1000 + elapsedSeconds);
        RecorderActivity.elapsedSeconds = elapsed;
        if (smallVideoRecording && elapsed > 0 && elapsed < 12) {
            //进行中的短视频进度条
            startSmallVideoProgress();
        }

        rtspUrl = RtspConfig.ServerType.rtspUrl;

        if (!CoordinateTransform.isGpsEnabled(this)) {
            showLocationAuthDialog();
        }
        // The firmware check starts at most once while openedOnce stays cleared, and only when
        // storage permission is already granted.
        if (MyApplication.openedOnce && PermissionUtils.hasStoragePermission(RecorderActivity.this)) {
            MyApplication.openedOnce = false;
            startCarMonitor();
        }
    }

   private void showLocationAuthDialog() {
        // Asks the user to turn on location; the positive button opens the system location
        // settings screen.
        dialogFactory.createAlertDialog(this, R.string.location_authorization_alert)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                })
                .show();
    }

    /**
     * Starts the firmware check for the connected model and build time. The update listener's
     * onSuccess raises rebootRequired, and the connector's dialog is dismissed on disconnect.
     */
    private void startCarMonitor() {
        carConnector = new FirmwareUpdater(this, updateListener);
        carConnector.start(CarControl.DeviceInfo.model, CarControl.DeviceInfo.buildTime);
    }

    /**
     * 查看轨迹提示
     */
    final void showViewTrackDialog(final TrackInfoBean trackInfo) {
        dialogFactory.createDialogBuilder(this).setTitle(R.string.view_track).setMessage(R.string.view_track_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityNavigator.startActivityOfClass(RecorderActivity.this, NewTrackDetailActivity.class);
                        EventBus.getDefault().postSticky(new TrackEvent(trackInfo));
                    }
                })
                .show();
    }

    /**
     * Runs once the map is configured; the casts hold because onCreate creates a GoogleMapView.
     * Until this runs, trackOption and trafficOption are null, so track and traffic toggles only
     * change state and icons.
     */
    @Override
    public void mapSettingCompleted() {
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapLayer).getGoogleMap(), this);
        trafficOption = new TrafficOptionImpl(this, ((GoogleMapView) mapLayer).getGoogleMap());
        applyRealTimeTrafficState();
    }

    @Override
    public void mapSettingError() {
        Logger.logWarning("devTest0801", "-------------google map mapSettingError:" + DateUtils.getCurrentDateTime());
    }

    @Override
    public void onDrawComplete() {

    }

    /**
     * 进入图片/视频文件管理列表
     */
    @OnClick(R.id.ll_recorder_album)
    public void enterAlbum() {
        if (PermissionUtils.hasStoragePermission(RecorderActivity.this)) {
            playerReady = false; //标记播放器停止渲染
            RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
                @Override
                public void playStopped() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityNavigator.startActivityOfClass(RecorderActivity.this, RecorderAlbumActivity.class);
                        }
                    });
                }
            });
        } else {
            PermissionHelper.with(this).permissions(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> granted, boolean all) {
                    MyApplication.initAndPermissions();
                    playerReady = false; //标记播放器停止渲染
                    RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
                        @Override
                        public void playStopped() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityNavigator.startActivityOfClass(RecorderActivity.this, RecorderAlbumActivity.class);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onDenied(List<String> denied, boolean permanent) {
                    if (permanent) {
                        showPermissionDeniedDialog(denied);//系统权限被拒绝提示
                    }
                }
            });
        }
    }
    /**
     * The dialog is built once and reused. Its settings button therefore uses the permission list
     * from the first denial, and later denials only show it again.
     */
    private void showPermissionDeniedDialog(final List<String> permissions) {
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(this)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionHelper.openAppSettings(RecorderActivity.this, permissions);
                        }
                    })
                    .createStoragePermissionDialog();
        }
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * 断开记录仪连接
     */
    @OnClick(R.id.tv_right_image2)
    public void discountLink() {
        dialogFactory.createAlertDialog(this, R.string.discount_connect_recorder_hint)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils.putString2("last_disconnect_time", DateUtils.getCurrentCompactTime());
                        dialog.dismiss();
                        CarControl.IsConnected.set(false);
                        CarControl.HeartBeatStop();
                        finish();
                    }
                })
                .show();
    }

    /**
     * 进入录制设置界面
     */
    @OnClick(R.id.tv_right_image)
    public void jumpRecorderSetting() {
        playerReady = false;
        RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
            @Override
            public void playStopped() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.startActivityOfClass(RecorderActivity.this, RecorderSettingActivity.class);
                    }
                });
            }
        });

    }

    /**
     * 定位到当前位置
     */
    @OnClick(R.id.tv_left_image)
    public void locationMap() {
        if(!firstLocation)
        mapLayer.location();
    }

    /**
     * 返回
     */
    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * 拍照
     */
    @OnClick({R.id.ll_take_photo, R.id.ll_fullscreen_take_photo})
    public void takePhoto() {
        if (PermissionUtils.hasStoragePermission(RecorderActivity.this)) {
            timedOut = false;
            setRecordButtonsEnabled(false);
            CarControl.doTakePhoto(commandCallback);
            messageHandler.sendEmptyMessageDelayed(123, 3000);
        } else {
            PermissionHelper.with(this).permissions(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> granted, boolean all) {
                    MyApplication.initAndPermissions();
                    timedOut = false;
                    setRecordButtonsEnabled(false);
                    CarControl.doTakePhoto(commandCallback);
                    messageHandler.sendEmptyMessageDelayed(123, 3000);
                }

                @Override
                public void onDenied(List<String> denied, boolean permanent) {
                    if (permanent) {
                        showPermissionDeniedDialog(denied);//系统权限被拒绝提示
                    }
                }
            });
        }
    }

    /**
     * 短视频录制
     */
    @OnClick({R.id.ll_video, R.id.ll_fullscreen_video})
    public void recorderVideo() {
        Logger.logWarning("recTest", "-------1--------点击录像:");
        if (PermissionUtils.hasStoragePermission(RecorderActivity.this)) {
            timedOut = false;
            prepareSmallVideo();
            CarControl.doRecordShortVideo(commandCallback);
            messageHandler.sendEmptyMessageDelayed(123, 3000);
        } else {
            PermissionHelper.with(this).permissions(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> granted, boolean all) {
                    MyApplication.initAndPermissions();
                    timedOut = false;
                    prepareSmallVideo();
                    CarControl.doRecordShortVideo(commandCallback);
                    messageHandler.sendEmptyMessageDelayed(123, 3000);
                }

                @Override
                public void onDenied(List<String> denied, boolean permanent) {
                    if (permanent) {
                        showPermissionDeniedDialog(denied);//系统权限被拒绝提示
                    }
                }
            });
        }
    }

    /**
     * 全屏模式
     */
    @OnClick(R.id.tv_fullscreen)
    public void fullScreen() {
        fullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 退出全屏
     */
    @OnClick(R.id.tv_exit_fullscreen)
    public void exitFullScreen() {
        fullScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Toggles between the map alone and the map with the recorder panel and player, ignoring taps
     * within 500 ms. The icon shows the action the next tap will take.
     */
    @OnClick(R.id.tv_fullscreen_map)
    public void fullScreenMap() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastMapClickTime <= 500) return;
        lastMapClickTime = curTime;
        if (recorderLL.getVisibility() == View.GONE) {
            fullScreenMapTv.setBackgroundResource(R.mipmap.fullscreen_map);
            recorderLL.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
        } else {
            fullScreenMapTv.setBackgroundResource(R.mipmap.exit_fullscreen_map);
            recorderLL.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
        }
    }

    /**
     * 轨迹记录
     */
    @OnClick(R.id.tv_track_record)
    public void trackRecordOption() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastTrackClickTime <= 500) return;
        lastTrackClickTime = curTime;
        if (!trackRecording) {
            startTrackRecording();
        } else {
            stopTrackRecording();
        }
    }

    /**
     * The state and icon flip even when trackOption is still null, but drawing starts only once
     * the map helper exists.
     */
    private void startTrackRecording() {
        trackStartTime = System.currentTimeMillis();
        trackRecording = true;
        trackRecordTv.setBackgroundResource(R.mipmap.end_track_record);
        if (trackOption != null) {
            Toast.makeText(RecorderActivity.this, getString(R.string.start_record_track), Toast.LENGTH_SHORT).show();
            trackOption.startRealTimeTrackDraw();
        }
    }

    /**
     * A track of at most 0.1, in getTrackDistance's units, is discarded with a toast. Otherwise
     * the camera zooms to fit every point and the screenshot is taken only after the camera
     * settles, so the image shows the whole track.
     */
    private void stopTrackRecording() {
        trackStopTime = System.currentTimeMillis();
        trackRecording = false;
        trackRecordTv.setBackgroundResource(R.mipmap.start_track_record);
        if (trackOption != null) {

            Toast.makeText(RecorderActivity.this, getString(R.string.stop_record_track), Toast.LENGTH_SHORT).show();
            trackOption.stopRealTimeTrackDraw();
            List<Location> locations = trackOption.getLocationList();
            double trackDistance = trackOption.getTrackDistance();
            if (trackDistance <= 0.1) {
                Toast.makeText(this, R.string.tip_record_distance_short, Toast.LENGTH_SHORT).show();
                trackOption.clearTrackAndLocation();
                return;
            }

            if (locations != null && !locations.isEmpty()) {
                mapLayer.zoomByLocationList(locations, new OnCameraUpdateListener() {
                    @Override
                    public void onCameraChangeFinish() {
                        takeMapScreenshot();
                    }
                });
            }
        }
    }

    /**
     * The player reports its start result; 0 becomes message 200 and any other code becomes 400.
     * The code is also kept in playResult.
     */
    @Override
    public void playStarted(final int error_code) {
        Logger.logWarning("netTest0711", "----playStarted error_code:" + error_code);
        playResult = error_code;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error_code == 0) {
                    messageHandler.sendEmptyMessage(200);
                } else {
                    messageHandler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Both surface callbacks check playerReady first, so only the first one after a stop sends the
     * start message.
     */
    @Override
    public void onRtspPlayerViewSurfaceChanged() {
        if (!playerReady) {
            playerReady = true;
            Logger.logWarning("devTest0812", "--------onRtspPlayerViewSurfaceChanged-----准备播放:");
            messageHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onRtspPlayerViewSurfaceCreated() {
        if (playerReady) {
            return;
        }
        Logger.logWarning("devTest0812", "--------onRtspPlayerViewSurfaceCreated-----准备播放:");
        playerReady = true;
        messageHandler.sendEmptyMessage(100);
    }

    /**
     * 显示缩略图
     */
    @Override
    public void OnThumbnailGetted(int resultCode) {
        if (isDestroyed()) return;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            String opath = MediaFileStore.thumbnailPath(currentFilePath);
            Glide.with(getApplicationContext()).load(new File(opath)).into(thumbIv);
            if (currentFilePath.endsWith(".MP4")) {
                shareLL.setVisibility(View.VISIBLE);
                messageHandler.removeCallbacks(hideShareTask);
                messageHandler.postDelayed(hideShareTask, 5000);
            }
        } else {
            if (currentFilePath.endsWith(".MP4")) {
                Toast.makeText(RecorderActivity.this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 短视频保存完成
     */
    private void onSmallVideoSaved(String jpgpath) {
        setRecordButtonsEnabled(true);
        // The clip's path: its thumbnail is fetched, then OnThumbnailGetted shows the share bar.
        if (!TextUtils.isEmpty(jpgpath)) {
            currentFilePath = jpgpath;
            CarControl.doGetVideoThumbnail(Collections.singletonList(new VideoBean(null, jpgpath, 0L)), Collections.singletonList(0), this);
        }
        PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.beep_record_stop);
        if (recorderVideoPb != null) {
            recorderVideoPb.setVisibility(View.GONE);
        }
        Toast.makeText(RecorderActivity.this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the disconnect dialog's OK button is wired to this listener, so any click here closes
     * the dialog and the screen.
     */
    @Override
    public void onClick(View v) {
        tipDialog.dismiss();
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Speed is shown with two decimals, in km/h or ×0.62 for mph; 50 gives "50.00" km/h or
        // "31.00" mph.
        currentSpeed = (float) location.getSpeed();
        if (!TextUtils.isEmpty(location.getSpeed() + "")) {
            String currentSpeed;
            if (PreferenceUtils.getInt2("speed_uint", 0) == 0) {
                currentSpeed = String.format("%.2f", this.currentSpeed) + " " + getString(R.string.km_hour);
            } else {
                currentSpeed = String.format("%.2f", this.currentSpeed * 0.62) + " " + getString(R.string.mile_hour);
            }
            speedTv.setText(currentSpeed);
        }
        if (!isDestroyed()) {
            //如果是第一次定位
            if (firstLocation) {
                mapLayer.location();
                startTrackRecording();
            }
            if (trackOption != null) {//记录轨迹
                trackOption.updateRealTimeTrackDraw(location);
            }
            // Each fix reposts the reset task with that fix. If no other fix arrives within 1 s,
            // the task finds the same latitude in currentLocation and shows "0.00", so a stalled
            // GPS reads as standing still.
            this.currentLocation = location;
            resetSpeedTask.setLocation(location);
            messageHandler.removeCallbacks(resetSpeedTask);
            messageHandler.postDelayed(resetSpeedTask, 1000);
        }
        firstLocation = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MapDestroyEvent event) {
        mapLayer.onDestroy();
    }

    //移动网络绑定
    private void bindMobileNetwork() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (NetworkBinder.fallbackNetwork != null) {
            Logger.logWarning("netTest0609", "----buildMobileNetwork------mobileNetwork ok:");
            if (sdkInt >= 23) {
                connectivityManager.bindProcessToNetwork(NetworkBinder.fallbackNetwork);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.fallbackNetwork);
            }
        } else {
            Logger.logWarning("netTest0609", "----buildMobileNetwork------mobileNetwork is null:");
        }
    }

    /**
     * Applies the stored traffic preference once the map helper exists; both branches call
     * trafficOption, so it needs mapSettingCompleted to have run.
     */
    private void applyRealTimeTrafficState() {
        if (MyApplication.realTimeTraffic) {
            trafficOption.startRealTimeTraffic();
            realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_selected);
        } else {
            trafficOption.stopRealTimeTraffic();
            realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_normal);
        }
    }

    /**
     * Saves the choice in both the static flag and preferences. The map layer is updated only if
     * the traffic helper already exists.
     */
    public void closeRealTimeTraffic() {
        MyApplication.realTimeTraffic = false;
        PreferenceUtils.putBoolean2("is_open_real_time_traffic", false);
        realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_normal);
        if (trafficOption != null) {
            trafficOption.stopRealTimeTraffic();
        }
        Toast.makeText(RecorderActivity.this, R.string.close_read_time_traffic, Toast.LENGTH_SHORT).show();
    }

    public void openRealTimeTraffic() {
        MyApplication.realTimeTraffic = true;
        PreferenceUtils.putBoolean2("is_open_real_time_traffic", true);
        realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_selected);
        if (trafficOption != null) {
            trafficOption.startRealTimeTraffic();
        }
        Toast.makeText(RecorderActivity.this, R.string.open_read_time_traffic, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tv_real_time_traffic)
    public void realTimeTraffic() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastTrafficClickTime <= 500) return;
        lastTrafficClickTime = curTime;
        if (!MyApplication.realTimeTraffic) {
            openRealTimeTraffic();
        } else {
            closeRealTimeTraffic();
        }
    }

    /**
     * Back on the progress dialog cancels the download. Returning false lets the dialog's own back
     * handling dismiss it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://取消下载
                cancelDownload();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Unsubscribing stops the transfer, then the partial file is deleted. Its path is rebuilt from
     * downloadType and currentFilePath, the same inputs downloadCurrentFile used for the target.
     */
    private void cancelDownload() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        File cacheFile = new File(FileDownloader.getInstance().buildFilePath(downloadType, currentFilePath));
        cacheFile.delete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen or landscape, Back returns to portrait and is consumed; otherwise the
        // normal Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//全屏返回
            if (fullScreen || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnHeartBeatConnectFail() {
        Logger.logWithTimestamp("-------:OnHeartBeatConnectFail");
    }

    @Override
    public void OnHeartBeatConnectOK() {
    }

    /**
     * Saves the disconnect time, stops the stream and closes the firmware dialog. The disconnect
     * dialog is skipped when a reboot after a firmware update is expected.
     */
    @Override
    public void OnHeartBeatDisconnect() {
        Logger.logWithTimestamp("-------:OnHeartBeatDisconnect");
        PreferenceUtils.putString2("last_disconnect_time", DateUtils.getCurrentCompactTime());
        messageHandler.sendEmptyMessage(102);
        if (carConnector != null) {
            carConnector.dismissDialog();
        }
        Logger.logWithTimestamp("---OnHeartBeatConnectFail----isFinishing():" + isFinishing());
        if (!rebootRequired && !isFinishing()
                && tipDialog != null) {
            Logger.logWithTimestamp("-------断开:");
            tipDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    /**
     * Sets the icon for the known event ids; only the headlight event plays a sound. An unknown id
     * keeps the previous icon. The hide timer restarts, so the icon disappears 3 s after the last
     * event.
     */
    public void showNotification(String eventId) {

        tvRecordnotication.setVisibility(View.VISIBLE);
        if (openLightEvent.equals(eventId)) {//前车灯亮了
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_lamp);
            PcmPlayer.getInstance().useDefaultFormat().playRawResource(getApplicationContext(), R.raw.openheadlight);
        } else if (frontCarMoveEvent.equals(eventId)) {//前车移动了
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_starting);
        } else if (driverFatigueEvent.equals(eventId)) {//疲劳驾驶
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_fatigue);
        }

        messageHandler.removeCallbacks(hideNotificationTask);
        messageHandler.postDelayed(hideNotificationTask, 3000);
    }

    @Override
    public void OnNotication(final CarControl.NotificationMessage Msg) {
        Logger.logWarning("devTest1011", "---------------OnNotication----:" + Msg.type);
        // A pushed stream URL replaces both the shared and local URL, and settings are fetched
        // again. Playback restarts only when a surface exists.
        if ("rtsp_url".equals(Msg.type)) {
            RtspConfig.ServerType.rtspUrl = Msg.param;
            CarControl.doGetAllSettings(commandCallback);
            rtspUrl = Msg.param;
            Logger.logWarning("devTest0812", "--------OnNotication-----准备播放:");
            if (playerReady) {//播放器就绪后再播放
                Logger.logWarning("devTest0812", "--------onResume-----准备播放:");
                messageHandler.sendEmptyMessage(100);
            }
        } else if ("take_photo_start".equals(Msg.type)) {
            // A photo from the device's own button: an earlier command's timeout must not drop its end.
            timedOut = false;
            setRecordButtonsEnabled(false);
        } else if ("take_photo_end".equals(Msg.type)) {
            onTakePhotoEnd(Msg);
        } else if ("small_video_start".equals(Msg.type)) {
            // Clip start and end can come from the device itself, and the end is handled 3 s later
            // through onSmallVideoSaved.
            prepareSmallVideo();
        } else if ("small_video_end".equals(Msg.type)) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSmallVideoSaved(Msg.param);
                }
            }, 3000);
        } else if (frontCarMoveEvent.equals(Msg.type)) {//前车移动了
            showNotification(Msg.type);
        } else if (driverFatigueEvent.equals(Msg.type)) {//疲劳驾驶
            showNotification(Msg.type);
        } else if (openLightEvent.equals(Msg.type)) {//前车灯亮了
            showNotification(Msg.type);
        } else if (eventStartEvent.equals(Msg.type)) {//紧急录像开始
            // The parameter is read as the total seconds. A non-numeric value is swallowed and a
            // value of 0 or less shows nothing; 20 starts the urgent bar at 0 of 20.
            int seconds = 0;
            try {
                seconds = Integer.parseInt(Msg.param);
                if (seconds > 0) {
                    showUrgentRecording(true, 0, seconds);
                }
            } catch (Exception e) {
            }


        } else if (eventEndEvent.equals(Msg.type)) {//紧急录像结束
            showUrgentRecording(false, 0, 0);
        } else if (normalStartEvent.equals(Msg.type)) {//正常录像开始
            mVRedDot.setVisibility(View.VISIBLE);
        } else if (normalEndEvent.equals(Msg.type)) {//正常录像结束
            mVRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fake msgId 2 success reply from the notification and sends it through the normal
     * photo reply path, so toast, beep and thumbnail logic stay in one place.
     */
    private void onTakePhotoEnd(CarControl.NotificationMessage Msg) {
        CarControl.CommandInfo info = new CarControl.CommandInfo();
        info.msgId = 2;
        // The notification reports a photo taken; the -1 default would show it as failed.
        info.resultCode = 0;
        info.param = Msg.param;
        commandCallback.OnCommandCallback(0, info);
    }

    /**
     * 隐藏分享栏
     */
    class HideShareTask implements Runnable {
        @Override
        public void run() {
            if (shareLL != null) shareLL.setVisibility(View.GONE);
            if (shareTv != null) shareTv.setText(R.string.recorder_album_download_right_now);
        }
    }

    /**
     * Download progress and completion for share. An error closes the progress dialog. When the
     * media scan ends, a clip gets its thumbnail path written into the media store, while a photo
     * gets its thumbnail copied next to the download. The label then switches to "share now".
     */
    public class ShareDownloadCallback extends DownloadListener {
        @Override
        public void onError2(String msg, String errCode) {
            Logger.logWarning(tag, "-----------RecorderDownloadCallBack---onError--:" + errCode);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // The multiplication stays in long before the int cast; 5 MB of 20 MB gives 25.
            progressDialog.setProgress((int) (current * 100 / total));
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
            //下载完成后，把缩略图地址存进video
            if (currentFilePath.endsWith(".MP4")) {
                updateVideoTags(currentFilePath, uri);
            } else {
                //下载完成后，把缩略图复制到下载路径
                String oServerPath = MediaFileStore.thumbnailPath(currentFilePath);
                MediaFileStore.copyFile(new File(oServerPath), path);
            }
            shareTv.setText(R.string.share_now);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                shareLL.setVisibility(View.VISIBLE);
                messageHandler.removeCallbacks(hideShareTask);
                messageHandler.postDelayed(hideShareTask, 5000);
            } else {
                Toast.makeText(RecorderActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Writes the thumbnail's local path into the TAGS column of the scanned video's media store
     * row, so the clip can be linked back to its thumbnail.
     */
    public void updateVideoTags(String srcpath, Uri uri) {
        ContentValues valuesx = new ContentValues();
        String opath = MediaFileStore.thumbnailPath(srcpath);
        valuesx.put(MediaStore.Video.Media.TAGS, new File(opath).toString());
        getContentResolver().update(uri, valuesx, null, null);
    }

    /**
     * Set to 1 just before share starts a download, so cancelDownload rebuilds the same target
     * path.
     */
    private int downloadType = 0;

    /**
     * Does nothing without a current file. Only clips show the progress dialog, titled with the
     * name after the last slash, so "/x/y/A.MP4" shows "A.MP4". The subscription is kept so Back
     * on the dialog can cancel it.
     */
    private void downloadCurrentFile(int type) {
        if (currentFilePath == null) return;
        if (currentFilePath.endsWith(".MP4")) {
            progressDialog.setMessage(currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.length()));
            progressDialog.show();
        }

        subscription = FileDownloader.getInstance().download(currentFilePath, FileDownloader.getInstance()
                .buildFilePath(type, currentFilePath), downloadCallback);
    }

    /**
     * The label doubles as state for clips: "download now" downloads with type 1, and any other
     * text opens the downloaded copy and resets the label. Photos go straight to the local file
     * built with type 0.
     */
    @OnClick(R.id.tv_share)
    public void share() {
        messageHandler.removeCallbacks(hideShareTask);
        // 隐藏shareLL
        shareLL.setVisibility(View.GONE);
        if (currentFilePath.endsWith(".MP4")) {
            if (shareTv.getText().toString().equals(getString(R.string.recorder_album_download_right_now))) {
                downloadType = 1;
                downloadCurrentFile(1);//分享--
            } else {
                openPlaybackFile(1);//分享--
                // TextView中的文字改为"立即下载"
                shareTv.setText(R.string.recorder_album_download_right_now);
            }
        } else {
            openPlaybackFile(0);
        }
    }

    /**
     * 打开文件并分享
     */
    private void openPlaybackFile(int type) {
        String localFilePath = FileDownloader.getInstance().buildFilePath(type, currentFilePath);
        if (currentFilePath.endsWith(".MP4")) {
            ActivityNavigator.startActivityWithExtras(this, VideoEditActivity.class, new String[]{"video_url", localFilePath, "type", "recorder"});
        } else {
            openFileIfExists(localFilePath);
        }
    }

    /**
     * 打开文件
     */
    private void openFileIfExists(String localFilePath) {
        File file = new File(localFilePath);
        if (file.exists()) {
            showSharePopup(null, localFilePath);
        }
    }


    /**
     * A new popup is created for each share and anchored to the root layout.
     */
    private void showSharePopup(String videoUrl, String videoPath) {

        sharePopup = null;
        sharePopup = new SharePopupWindow(this, 0, videoUrl, videoPath, null, null, 0);
        sharePopup.showPopup(findViewById(R.id.ll_root));

    }

    /**
     * 显示隐藏选项
     */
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

        if (!fullScreen && fullScreenTv.getVisibility() == View.GONE) {
            fullScreenTv.setVisibility(View.VISIBLE);
        } else {
            fullScreenTv.setVisibility(View.GONE);
        }

        messageHandler.removeCallbacks(hideOptionsTask);
        messageHandler.postDelayed(hideOptionsTask, 3000);
    }

    /**
     * 连续点击标题10次弹出设备信息
     */
    @OnClick(R.id.tv_title)
    public void showLogDialog() {
        if (tapTimes == null) {
            tapTimes = new long[10];
        }
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - tapTimes[0] <= 2000) {
            tapTimes = null;
            final StringBuffer info = new StringBuffer();
            try {
                info.append("\n-当前版本 : " + getResources().getText(com.zhy.autolayout.R.string.app_name) + " V"
                        + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            info.append("\n-手机厂商 : " + DeviceUtils.getManufacturer());
            info.append("\n-手机型号 : " + DeviceUtils.getModel());
            info.append("\n-手机运营商 : " + NetworkUtils.getOperatorName(getApplicationContext()));
            info.append("\n-系统版本 : " + DeviceUtils.getSystemVersion());
            info.append("\n-记录仪版本 : " + CarControl.DeviceInfo.fwVersion);
            info.append("\n-记录仪型号 : " + CarControl.DeviceInfo.model);
            info.append("\n-SSID: " + MyApplication.lastCacheDownloadPath);
            info.append("\n-IP : " + MyApplication.recorderIp);
            info.append("\n-IPHeader : " + MyApplication.ipPrefix);
            mobileNetworkAvailable = false;
            if (Build.VERSION.SDK_INT >= 23 && NetworkUtils.isMobileDataEnabled(getApplicationContext())
                    && NetworkBinder.fallbackNetwork != null) {
                mobileNetworkAvailable = true;
            }
            info.append("\n-移动网络 : " + mobileNetworkAvailable);
            // The single button copies the shown text to the clipboard before dismissing.
            logDialog = new CommonDialog.Builder(this).setMessage(info.toString()).setSingleButton(true)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(info.toString());
                            Toast.makeText(RecorderActivity.this, "Copy Succeed。", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }).setHeight(-2).setWidthScale(0.6F).setCancelable(false).createMessageDialog();
            logDialog.show();
        }
    }

    /**
     * 切换速度单位
     */
    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        // Flips the stored unit and redraws the last speed; 100 km/h shows "62.00" mph. Later
        // location updates use the new unit.
        String speed;
        if (PreferenceUtils.getInt2("speed_uint", 0) == 0) {
            speed = String.format("%.2f", (float) (currentSpeed * 0.62)) + " " + getString(R.string.mile_hour);
            PreferenceUtils.putInt2("speed_uint", 1);
        } else {
            speed = String.format("%.2f", currentSpeed) + " " + getString(R.string.km_hour);
            PreferenceUtils.putInt2("speed_uint", 0);
        }
        speedTv.setText(speed);
    }

    /**
     * 录音开关
     */
    @OnClick(R.id.tv_sound_mic)
    public void optionSoundIn() {
        // Flips the local value and icon first, then sends the setting with no callback, so a
        // rejected change is not reported back here.
        if (micSetting == null) {
            return;
        }
        if ("on".equals(micSetting.getValue())) {
            micSetting.setValue("off");
            soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
        } else {
            micSetting.setValue("on");
            soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
        }
        CarControl.doSetSettingItemValue(micSetting.getName(), micSetting.getValue(), null);
    }

    /**
     * 提示音开关
     */
    @OnClick(R.id.tv_sound_volume)
    public void optionSoundVolume() {
        // Same local-first toggle as the mic, for the device's beep setting.
        if (beepSetting == null) {
            return;
        }
        if ("on".equals(beepSetting.getValue())) {
            beepSetting.setValue("off");
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
        } else {
            beepSetting.setValue("on");
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
        }
        CarControl.doSetSettingItemValue(beepSetting.getName(), beepSetting.getValue(), null);
    }

    /**
     * 隐藏选项
     */
    class HideOptionsTask implements Runnable {

        @Override
        public void run() {
            fullScreenTv.setVisibility(View.GONE);
            soundRecordingMicTv.setVisibility(View.GONE);
            soundRecordingVolumeTv.setVisibility(View.GONE);
        }
    }

    // 隐藏提醒图标
    class HideNotificationTask implements Runnable {

        @Override
        public void run() {
            tvRecordnotication.setVisibility(View.GONE);

        }
    }

    /**
     * Each capture path disables these five buttons first and relies on a later call with true: a
     * failure reply, the 123 timeout, a saved clip or a finished progress bar. Portrait and
     * full-screen controls get different drawables for each state.
     */
    private void setRecordButtonsEnabled(boolean available) {
        takePhotoRoot.setEnabled(available);
        videoRoot.setEnabled(available);
        recorderAlbumRoot.setEnabled(available);
        fullscreenVideoRoot.setEnabled(available);
        fullscreenTakePhotoRoot.setEnabled(available);
        if (available) {
            videoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);
            fullscreenVideoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);

            takePhotoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);
            fullscreenTakePhotoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);

            recorderAlbumRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);

            takePhotoIv.setImageResource(R.mipmap.take_photo);
            videoIv.setImageResource(R.mipmap.record_small_video);
            recorderAlbumIv.setImageResource(R.mipmap.recorder_album);

            fullscreenTakePhotoIv.setImageResource(R.mipmap.take_photo_disable);
            fullscreenVideoIv.setImageResource(R.mipmap.record_small_video_disable);
        } else {
            videoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);
            fullscreenVideoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_s);

            takePhotoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);
            fullscreenTakePhotoRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_s);

            recorderAlbumRoot.setBackgroundResource(R.drawable.circle_bg_recorder_bt_n);

            takePhotoIv.setImageResource(R.mipmap.take_photo_disable);
            videoIv.setImageResource(R.mipmap.record_small_video_disable);
            recorderAlbumIv.setImageResource(R.mipmap.recorder_album_disable);

            fullscreenTakePhotoIv.setImageResource(R.mipmap.take_photo);
            fullscreenVideoIv.setImageResource(R.mipmap.record_small_video);
        }
    }

    /**
     * The container is emptied before the player view is added again, because adding a view that
     * already has a parent throws IllegalStateException. The root frame then takes the new size.
     */
    private void resizePlayer(int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerRootFl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerContainerFl.removeAllViews();
        playerView.setViewLayoutParam(0, 0, width, height);
        playerContainerFl.addView(playerView);
    }

    /**
     * Holds the fix that armed it. When it runs, an unchanged latitude in currentLocation means no
     * newer fix came, and the speed label is set to zero.
     */
    class ResetSpeedTask implements Runnable {
        private Location location;

        @Override
        public void run() {
            if (location != null && currentLocation != null) {
                if (location.getLatitude() == currentLocation.getLatitude()) {
                    int speedUnit = PreferenceUtils.getInt2("speed_uint", 0);
                    String speedUint = getString((speedUnit == 0) ? R.string.km_hour : R.string.mile_hour);
                    speedTv.setText("0.00" + speedUint);
                }
            }
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape or the full-screen flag hides the map, title and portrait controls and applies
        // immersive system UI flags. The player is sized to the whole screen, and portrait
        // restores a 16:9 player.
        if (fullScreen || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mapRl.setVisibility(View.GONE);
            mapLayer.setMapVisibility(View.GONE);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            fullScreenOptionLayout.setVisibility(View.VISIBLE);
            fullScreenTv.setVisibility(View.GONE);
            exitfullScreenTv.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.GONE);
            recorderOptionLayout.setVisibility(View.GONE);
            resizePlayer(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            if (shareLL != null) {
                shareLL.setVisibility(View.GONE);
            }

        } else {
            mapRl.setVisibility(View.VISIBLE);
            mapLayer.setMapVisibility(View.VISIBLE);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            fullScreenOptionLayout.setVisibility(View.GONE);
            fullScreenTv.setVisibility(View.VISIBLE);
            exitfullScreenTv.setVisibility(View.GONE);
            titleRl.setVisibility(View.VISIBLE);
            recorderOptionLayout.setVisibility(View.VISIBLE);
            resizePlayer(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);

        }
        // While a clip is between 1 and 9 seconds in, the rebuilt controls stay disabled; for
        // example 4 disables them and 10 enables them.
        if (elapsedSeconds > 0 && elapsedSeconds < 10) {
            setRecordButtonsEnabled(false);
        } else {
            setRecordButtonsEnabled(true);
        }
    }

    /**
     * The manual-time preference is cleared first. The device clock is set only when its time mode
     * is "auto", by sending "auto," plus the formatted phone time with spaces replaced by
     * underscores.
     */
    private void syncTimeSetting() {
        //设置当前轮询是否要同步时间状态为false
        PreferenceUtils.putBoolean2("is_sett_time_of_manual", false);
        SettingsDataBean time = SettingsManager.getInstance().getSettingByName("time");

        if (time != null && time.getValue() != null) {
            if ("auto".equals(time.getValue())) {
                Logger.logWarning("devTest", "-----------------可以设置时间:");
                String curTime = DateUtils.formatDateWithOptions(new Date(), true, true, true, true, 0, true).replace(" ", "_");
                String value = "auto" + "," + curTime;
                CarControl.doSetSettingItemValue(time.getName(), value, null);
            }
        }
    }

    /**
     * Reads the beep setting from SettingsManager; before settings load it is absent, the toggle
     * is marked unavailable and optionSoundVolume does nothing.
     */
    private void refreshBeepState() {
        SettingsDataBean beep = SettingsManager.getInstance().getSettingByName("beep_sound");
        beepSetting = beep;
        if (beep != null && soundRecordingVolumeTv != null) {
            beepAvailable = true;
            if ("on".equals(beep.getValue())) {
                soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
            } else {
                soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
            }
        } else {
            beepAvailable = false;
        }
    }

    /**
     * Same as refreshBeepState for the mic setting, which gates the mic toggle.
     */
    private void refreshMicState() {
        SettingsDataBean mic = SettingsManager.getInstance().getSettingByName("mic");
        micSetting = mic;
        if (mic != null && soundRecordingMicTv != null) {
            micAvailable = true;
            if ("on".equals(mic.getValue())) {
                soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
            } else {
                soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
            }
        } else {
            micAvailable = false;
        }

    }

    /**
     * Clearing the flag stops the 502 watchdog at its next tick, since it reschedules itself only
     * while loading.
     */
    private void clearRtspFlag() {
        Logger.logWarning("devTest0812", "-------------removeRtspMessage:");
        RtspState.rtspLoading = false;
        rtspRequestCount = 0;
    }

    /**
     * The first tick is sent at once, and each later tick follows 1 s after the previous one while
     * loading lasts.
     */
    private void startRtspPolling() {
        Logger.logWarning("devTest0812", "-------------sendRtspMessage:");
        RtspState.rtspLoading = true;
        rtspRequestCount = 0;
        messageHandler.sendEmptyMessage(502);
    }

    /**
     * A false first argument hides the bar and label. Otherwise the Timer adds one second per tick
     * from the given progress up to max, and the label shows only on even seconds. An end check
     * runs after (max−progress)·1000+5000 ms; with 0 of 20 it runs at 25 s, after the timer has
     * reached 20.
     */
    private void showUrgentRecording(final boolean b, final int progress, final int max) {
        this.urgentRecording = b;
        if (!b) {
            recorderVideoPb.setVisibility(View.GONE);
            tvUrgent.setVisibility(View.GONE);
            return;
        }
        //实现闪动的UI
        recorderVideoPb.setVisibility(View.VISIBLE);
        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_urgent_recording_progress));
        recorderVideoPb.setMax(max);
        urgentProgress = progress;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int limit = max;
                if (urgentProgress < limit) {
                    urgentProgress++;
                    messageHandler.post(new Runnable() {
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
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                    }
                }
            }
        }, 0, 1000);

        // 进度按秒递增，等剩余秒数走完后再多等5秒
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (urgentProgress >= max) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecordButtonsEnabled(true);
                    smallVideoRecording = false;
                }
            }
        }, (max - progress) * 1000 + 5000);
    }

    /**
     * The clip bar runs to 10 from the current elapsedSeconds: 0 after prepareSmallVideo, or the
     * resumed value from setupListeners. The first tick comes at once, so from 0 it reaches 10 at
     * about 9 s and the next tick clears the flag. A fixed 15 s check then hides the bar and
     * re-enables buttons.
     */
    private void startSmallVideoProgress() {
        tvUrgent.setVisibility(View.GONE);
        smallVideoRecording = true;
        setRecordButtonsEnabled(false);
        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_small_video_recording_progress));
        recorderVideoPb.setVisibility(View.VISIBLE);
        recorderVideoPb.setMax(10);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (elapsedSeconds < maxSmallVideoSeconds) {
                    elapsedSeconds++;
                    if (recorderVideoPb != null) {
                        recorderVideoPb.setProgress(elapsedSeconds);
                    }
                } else {
                    smallVideoRecording = false;
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                    }
                }
            }
        }, 0, 1000);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (elapsedSeconds >= maxSmallVideoSeconds) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecordButtonsEnabled(true);
                    smallVideoRecording = false;
                }
            }
        }, 15000);
    }

    /**
     * The map bitmap is passed to a MapScreenShotListener created for this screen, which handles
     * the captured track image.
     */
    private void takeMapScreenshot() {
        mapLayer.getMapScreenShot(new OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                new MapScreenShotListener(RecorderActivity.this).onMapScreenShot(bitmap);
            }
        });
    }

    /**
     * After a successful update, rebootRequired hides the coming disconnect dialog. The success
     * dialog cannot be cancelled; its button stops the heartbeat and opens MainActivity.
     */
    private OnUpdateSuccessListener updateListener = new OnUpdateSuccessListener() {
        @Override
        public void onSuccess(String msg) {
            rebootRequired = true;
            Logger.logWarning("devTest0927", "---------------onSuccess:" + msg);
            updateSuccessDialog = new CommonDialog.Builder(RecorderActivity.this)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CarControl.HeartBeatStop();
                            startActivity(new Intent(RecorderActivity.this, MainActivity.class));
                        }
                    }).createUpdateSuccessDialog();
            updateSuccessDialog.setCancelable(false);
            updateSuccessDialog.setCanceledOnTouchOutside(false);
            updateSuccessDialog.show();
        }
    };

    /**
     * Assigned only inside updateListener's onSuccess. Declaring it after the listener is legal
     * because the anonymous class reads it only when onSuccess runs.
     */
    private CommonDialog updateSuccessDialog;

}
