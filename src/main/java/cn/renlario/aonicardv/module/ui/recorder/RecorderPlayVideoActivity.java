/*
 * Plays a dashcam recording picked from a list that arrives in a sticky EventBus event, and shows
 * its driving track on a Google map. Playback uses either the device stream through a proxy or a
 * downloaded local copy. onMessageEvent installs the list and calls loadCurrentVideo, which fills
 * the header, picks local or remote playback (sometimes through a high-resolution prompt) and
 * starts loadTrackMap. Track data comes from a cached map file or is downloaded first; download
 * listeners report back as handler messages that draw the track and start a one-second timer
 * syncing car position and speed with playback. Download and delete callbacks all act on
 * videoList.get(currentIndex), so currentIndex must stay valid while they run. initData must
 * create the dialogs before initListeners wires them, and initViews must create mapView before
 * onCreate forwards lifecycle calls to it.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderThumbnailListAdapter;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ChipChecker;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferencesUtil;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.RecorderEditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NetworkBinder;

import callback.VideoCallbackAdapter;

import com.bumptech.glide.request.transition.Transition;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import drarinix.WarningDialog;

import app.download.DownloadListener;
import app.download.FileDownloader;

import event.VideoListEvent;

import imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.location.GoogleMapView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import playback.DefaultPlayerManager;

import player.PlayerKernelFactory;
import player.SpecialChipPlayerManager;

import rtsp.RtspConfig;

import rx.Subscription;

import app.storage.MediaFileStore;

import target.ResourceTarget;

import videomanager.VideoManager;

/**
 * Receives callbacks from device commands, heartbeat, thumbnail fetching, the edit bar (download,
 * delete, share), map setup, track drawing and the thumbnail strip's click and scroll selection,
 * so most entry points are interface methods called by those components.
 */
public class RecorderPlayVideoActivity extends BaseActivity
        implements CarControl.OnCarControlCallback, RecorderEditLayout.OnEditListener,
        DialogInterface.OnKeyListener, View.OnClickListener, DialogInterface.OnDismissListener, CarControl.OnHeartBeatCallBack, CarControl.OnCardvThumbnailCallback
        , BaseTrackOption.OnTrackCallBack, MapSettingCompleteCallBack, SlideSelectView.OnGetThumbnailListener,
        OnThumbnailListItemClickListener, SlideSelectView.OnScrollSelectListener {


    /**
     * Only write-external-storage is requested; download() asks for it before starting
     * startDownload.
     */
    private final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @BindView(R.id.rl_edit_layout)
    RecorderEditLayout recorderEditLayout;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rv_video_list)
    AutoScrollRecycleView videoListRv;
    @BindView(R.id.player)
    StandardGSYVideoPlayer playerVideoView;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.tv_right_text)
    TextView rightTv3;
    /**
     * Built lazily on the first permanent denial and reused afterwards.
     */
    private CommonDialog permissionDialog;
    /**
     * Set once the player reports onPrepared; it gates rotation handling in onConfigurationChanged
     * and the player release in onDestroy.
     */
    private boolean playerPrepared;
    /**
     * Cleared each time playVideo starts a URL, so each new video gets one automatic restart after
     * a play error.
     */
    private boolean playErrorRetried;
    private OrientationUtils orientationUtils;
    /**
     * True between onPause and onResume; rotation is ignored while it is set.
     */
    private boolean paused;
    /**
     * Holds whichever download started last: first the video download from startDownload, then the
     * map download begun once the video is saved. cancelDownload and onDestroy unsubscribe it.
     */
    public Subscription downloadSubscription;
    /**
     * True when the current item's local thumbnail, and with it its media info, existed or has
     * since arrived; OnThumbnailGetted uses it to refresh the title only once.
     */
    public boolean hasThumbnail;
    /**
     * Index into videoList of the item being shown; every download, delete and track step reads
     * videoList.get(currentIndex).
     */
    public int currentIndex;
    private List<VideoBean> videoList;
    /**
     * Target file of the running video download, deleted by cancelDownload when the user backs out
     * of the progress dialog.
     */
    private String downloadPath;
    private DownloadCompleteListener downloadCompleteListener;
    private RecorderThumbnailListAdapter thumbnailAdapter;
    /**
     * Value of the intent extra "type". "type_normal" selects storage type 1 and the "normal"
     * delete folder; any other value selects type 2 and "event".
     */
    private String videoType;
    private ProgressDialog downloadProgressDialog;
    private ProgressDialog deleteProgressDialog;
    private WarningDialog disconnectDialog;
    private SlideSelectView slideSelectView;
    //是否正在下载
    private boolean downloading;
    /**
     * Set to currentIndex when an item is opened, and reset to -1 once remote playback starts or a
     * download completes.
     */
    public int pendingIndex;
    /**
     * Records whether the high-resolution play dialog was closed through one of its buttons, so
     * its dismiss listener starts playback only when it was closed some other way.
     */
    private boolean resumePlayChosen = false;
    private DialogFactory dialogFactory;
    //当前视频的文件信息
    public CarControl.MediaInfo currentFileInfo;
    //Google地图
    private MapView mapView;
    /**
     * Listener for the map file downloaded after a video download; it only logs.
     */
    private MapDownloadLogger mapLogListener;
    /**
     * Listener for the map file fetched by loadTrackMap; it turns the outcome into a handler
     * message.
     */
    private MapDownloadNotifier mapDownloadNotifier;
    //地图轨迹
    public BaseTrackOption trackOption;
    //行车轨迹定时器
    private Timer trackTimer;
    /**
     * Handler message that draws the track once map data should be available, either from the
     * cached map file or from the track store.
     */
    private final int MSG_LOAD_MAP = 100;
    /**
     * Handler message sent when no map file could be fetched; it draws from the track store only.
     */
    private final int MSG_LOAD_APP_LOCATION = 101;
    /**
     * Created on the main thread during field initialisation, so messages are handled on the UI
     * thread where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {

                case MSG_LOAD_MAP:
                    Logger.logWarning("devTest1030", "-------2019102211--DownLoadCallBack---加载map文件:");
                    // Drawing needs media info for the current item and storage permission;
                    // without either, the map keeps its previous visibility.
                    if (currentFileInfo != null&&PermissionUtils.hasStoragePermission(RecorderPlayVideoActivity.this)) {
                        if (trackOption != null) {
                            // A map file already saved for this clip under the current storage
                            // type is preferred. Its path is rebuilt and handed straight to
                            // drawTrackOfMap, and no timer is started on this branch.
                            if (trackOption.hasMovingTrackData(storageType(), videoList.get(currentIndex).getPath())) {
                                Logger.logWarning("devTest1030", "-------2019102211---handleMessage--:MSG_LOAD_CACHE_FILE");
                                setMapVisible(true);

                                String targetPath = MediaFileStore.buildTargetPath(storageType(), videoList.get(currentIndex).getPath());
                                trackOption.drawTrackOfMap(targetPath);

                            } else {
                                // Otherwise the track store is asked by file name, and the map is
                                // shown only when it has data for that name.
                                boolean hasTrack = trackOption.hasTrackData(currentFileInfo.fileName);
                                setMapVisible(hasTrack);
                                if (hasTrack) {
                                    Date startDate = DateUtils.parseDateWithOptions(currentFileInfo.fileName, true, true,
                                            true, true, 0);
                                    // The track spans from the time parsed out of the file name to
                                    // that time plus the media duration, added directly to
                                    // milliseconds. For example, start T with duration 60000 draws
                                    // T to T+60000.
                                    long startTime = startDate.getTime();
                                    trackOption.drawTrack(startTime, startTime + currentFileInfo.duration);
                                    Logger.logWarning("devTest1030", "-------2019102211---handleMessage--:22222222222");
                                    // Starts the per-second syncing of the car marker and speed
                                    // with the playback position.
                                    startTrackTimer();
                                }
                            }
                        }
                    }
                    break;

                case MSG_LOAD_APP_LOCATION:
                    Logger.logWarning("devTest1030", "-------2019102211--DownLoadCallBack---加载APP文件:");
                    // Repeats the track-store branch of MSG_LOAD_MAP but skips the
                    // storage-permission check and the cached-file lookup, since it follows a
                    // failed or erroneous map download.
                    if (currentFileInfo != null) {
                        if (trackOption != null) {
                            Logger.logWarning("devTest", "------------:MSG_LOAD_APP_LOCATION");
                            boolean hasTrack = trackOption.hasTrackData(currentFileInfo.fileName);
                            setMapVisible(hasTrack);
                            if (hasTrack) {
                                Date startDate = DateUtils.parseDateWithOptions(currentFileInfo.fileName, true, true,
                                        true, true, 0);
                                long startTime = startDate.getTime();
                                trackOption.drawTrack(startTime, startTime + currentFileInfo.duration);
                                Logger.logWarning("devTest1030", "-------2019102211---handleMessage--:3333333333");
                                startTrackTimer();
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Waits 200 ms, then reattaches the thumbnail adapter and scrolls to the current item; it runs
     * after leaving fullscreen so the strip shows the current item again.
     */
    private void scheduleRefreshList() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The index is read when the runnable runs, not when it was posted, so a selection
                // made during the delay is used; a negative index skips the refresh.
                final int index = currentIndex;
                if (index >= 0) {
                    videoListRv.setAdapter(thumbnailAdapter);
                    videoListRv.scrollToPosition(index);
                }
            }
        }, 200);
    }

    /**
     * Offers to open the permission screen after a permanent denial. The dialog is built once, so
     * its positive button keeps the permission list of the first call, and later calls only show
     * it again.
     */
    private void showPermissionDialog(final List<String> permissions) {
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(RecorderPlayVideoActivity.this)
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionHelper.startPermissionActivity(RecorderPlayVideoActivity.this, permissions);
                        }
                    }).createStoragePermissionDialog();
        }
        // Back may close it, but a touch outside does not.
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * Starts url, either a proxied device stream or a local file, in the embedded GSY player,
     * replacing whatever was playing.
     */
    private void playVideo(String url, boolean loadUrlPre) {

        // The player kernel is chosen on each call from the connected device's chip, before the
        // player is rebuilt below.
        if (ChipChecker.isSpecialChip(CarControl.DeviceInfo.chip)) {
            PlayerKernelFactory.setPlayerManager(SpecialChipPlayerManager.class);
        } else {
            PlayerKernelFactory.setPlayerManager(DefaultPlayerManager.class);
        }

        Logger.logWarning("devlog0512", "--------------播放路径--:" + url);
        // The previous media is released before the builder attaches a new URL to the same view.
        playerVideoView.getCurrentPlayer().release();
        playErrorRetried = false;
        // The cover image is the locally cached thumbnail of the current item, loaded
        // asynchronously into a fresh ImageView behind a loading placeholder.
        String relPath = MediaFileStore.thumbnailPath(videoList.get(currentIndex).getPath());
        File file = new File(relPath);

        final ImageView thumbView = new ImageView(this);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(file.getAbsolutePath())) {
            Logger.logWarning("devlog0512", "--------------有封面--:");
            //本地图片地址
            ImageLoader.with(this)
                    .load(file.getAbsolutePath())
                    .placeholder(R.mipmap.image_loading)
                    .into(new ResourceTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            thumbView.setImageDrawable(resource);
                        }
                    });
        }

        //增加封面
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        //增加封面、url地址、标题
        gsyVideoOption.setThumbImageView(thumbView)
                .setUrl(url)
                .setVideoTitle(getVideoTitle(currentIndex))
                .setVideoAllCallBack(new VideoCallbackAdapter() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // Reaching the end is handled like leaving fullscreen, which restores
                        // portrait and refreshes the thumbnail strip.
                        super.onAutoComplete(url, objects);
                        onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        Logger.logWarning("devlog0513", "-------------onPlayError:");
                        // A play error restarts the same URL once.
                        if (playerVideoView != null && !playErrorRetried) {
                            playErrorRetried = true;
                            playerVideoView.getCurrentPlayer().startPlayLogic();
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // From here on, rotations reach the player through onConfigurationChanged,
                        // and onDestroy releases it.
                        playerPrepared = true;
                    }

                    @Override
                    public void onPreparedError(String s, Object... objects) {
                        super.onPreparedError(s, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Returns the orientation helper to portrait before the strip refresh is
                        // scheduled.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                        scheduleRefreshList();
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(playerVideoView);

        //开始播放
        playerVideoView.getCurrentPlayer().startPlayLogic();
    }

    /**
     * Collects the indexes in the inclusive range from..to whose thumbnails are not cached yet and
     * asks the device for only those. For example, 2 to 5 with index 3 cached sends [2, 4, 5].
     * Each arrival is reported through OnThumbnailGetted.
     */
    private void requestThumbnails(int from, int to) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            if (MediaFileStore.thumbnailExists(videoList.get(i).getPath())) {
                continue;
            }
            indexes.add(i);
        }

        // CarControl receives the whole list together with the chosen indexes, even when none were
        // chosen.
        CarControl.doGetVideoThumbnail(videoList, indexes, this);
    }

    /**
     * Aborts the running video download. It unsubscribes, closes the progress dialog, puts the
     * item back to status 0 so download() will offer it again, and deletes the partial file at
     * downloadPath.
     */
    private void cancelDownload() {
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
        }
        downloadProgressDialog.dismiss();
        VideoBean fileBean = videoList.get(currentIndex);
        fileBean.setDownloadStatus(0);
        File f = new File(downloadPath);
        f.delete();
    }

    private void loadCurrentVideo() {
        // Must run first, because checkPlayOrPromptDownload and the map code read the
        // currentFileInfo it sets.
        prepareCurrentVideo(currentIndex);
        // A downloaded copy under either storage type wins over streaming from the device.
        if (!TextUtils.isEmpty(findLocalVideoPath(currentIndex))) {
            Logger.logWarning("devTest0409", "存在本地视频:" + findLocalVideoPath(currentIndex));
            playVideo(findLocalVideoPath(currentIndex), true);
        } else {
            checkPlayOrPromptDownload();
        }
        // Runs whichever playback path was taken, including while a prompt dialog is waiting.
        loadTrackMap();
    }

    /**
     * Resets the header for index: speed 0, title, and a one-based counter, so index 2 of 10 items
     * shows "3/10". Media info is read only when the thumbnail file exists; otherwise
     * currentFileInfo becomes null, which later skips the resolution checks and the track.
     * currentIndex is not changed here.
     */
    private void prepareCurrentVideo(int index) {
        setSpeedText(0);
        titleTv.setText(getVideoTitle(index));
        rightTv3.setText(index + 1 + "/" + videoList.size());
        hasThumbnail = false;
        String thumbPath = MediaFileStore.thumbnailPath(videoList.get(index).getPath());
        File file = new File(thumbPath);
        if (file.exists()) {
            currentFileInfo = MediaFileStore.readMediaInfo(thumbPath);
            hasThumbnail = true;
        } else {
            currentFileInfo = null;
        }

    }

    /**
     * 高分辨率在线播放或高分辨率下载
     */
    private boolean checkPlayOrPromptDownload() {
        // Returns true when a dialog was queued instead of playback. Without media info, or with
        // an empty resolution text, the stream plays at once.
        if (currentFileInfo != null) {
            final String pixelText = currentFileInfo.modifiedTime;
            if (!TextUtils.isEmpty(pixelText)) {
                // Takes the text after the last 'x' as the resolution number, so "1920x1080" gives
                // "1080". Text without an 'x' is used whole, and a non-numeric remainder makes
                // Integer.valueOf throw.
                String res = pixelText.substring(pixelText.lastIndexOf("x") + 1, pixelText.length());
                VideoBean fileBean = videoList.get(currentIndex);
                //设备是否支持高分辨率在线播放
                if (fileBean.getDownloadStatus() != 3 && CarControl.DeviceInfo.onlinePlay == 0) {
                    // The dialog is posted rather than shown directly, so it opens after this call
                    // returns. When DeviceInfo.onlinePlay is 0 and the item is not at status 3,
                    // the only choices are download or cancel.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            (highResDialog = createHighResDownloadDialog()).show();
                        }
                    });
                    return true;
                }
                //如果分辨率大于1080(1080@60FPS)
                else if (fileBean.getDownloadStatus() != 3
                        && (Integer.valueOf(res) > 1080 || Integer.valueOf(res) == 1080 && currentFileInfo.flag == 60)) {
                    // For example, "3840x2160" gives 2160 and prompts, "1920x1080" prompts only
                    // when flag is 60, and "1280x720" plays directly.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            (highResDialog = createHighResPlayDialog()).show();
                        }
                    });
                    return true;
                } else {
                    playVideo(getVideoPath(currentIndex), false);
                    // The stream is playing, so nothing is pending for this item any more.
                    pendingIndex = -1;
                }
            } else {
                playVideo(getVideoPath(currentIndex), false);
            }
        } else {
            playVideo(getVideoPath(currentIndex), false);
        }
        return false;
    }

    /**
     * 是否存在本地文件
     */
    private String findLocalVideoPath(int currentIndex) {
        // Looks for a downloaded copy under storage type 1 first and then type 2, whatever
        // videoType is; null means neither file exists.
        VideoBean bean = videoList.get(currentIndex);
        String localPath = FileDownloader.getInstance().buildFilePath(1, bean.getPath());
        String sportPath = FileDownloader.getInstance().buildFilePath(2, bean.getPath());
        if (new File(localPath).exists()) {
            return localPath;
        } else  if (new File(sportPath).exists()) {
            return sportPath;
        } else  {
            return null;
        }

    }

    /**
     * 设置行驶速度的值上
     */
    private void setSpeedText(double speed) {
        // Keeps the raw value in speed so toggleSpeedUnit can redraw it in the other unit without
        // waiting for the next timer tick.
        this.speed = (float) speed;
        String s;
        // Unit preference 0 shows km/h; any other value converts with the factor 0.62, so 80
        // becomes "49.60".
        if (PreferencesUtil.getInt2("speed_uint", 0) == 0) {
            s = String.format("%.2f", speed) + getString(R.string.km_hour);
        } else {
            s = String.format("%.2f", speed*0.62) + getString(R.string.mile_hour);
        }
        speedTv.setText(s);
    }

    /**
     * The title is the fileName from the media info stored next to the thumbnail. A single space
     * is returned when the list is missing or empty, the index is too large, or no info was
     * stored.
     */
    private String getVideoTitle(int index) {
        if(videoList != null && videoList.size()> 0 && index < videoList.size()){
            String relPath = MediaFileStore.thumbnailPath(videoList.get(index).getPath());
            CarControl.MediaInfo mediaInfo = MediaFileStore.readMediaInfo(relPath);
            return mediaInfo != null ? mediaInfo.fileName : " ";
        }
        return " ";
    }

    /**
     * 加载行车轨迹
     */
    private void loadTrackMap() {
        // The previous clip's timer is stopped before any new track data is loaded, so it no
        // longer drives the marker.
        stopTrackTimer();

        // Requires storage permission, a track option (set only after mapSettingCompleted) and a
        // path; otherwise nothing is drawn and the map keeps its last state.
        if(PermissionUtils.hasStoragePermission(RecorderPlayVideoActivity.this) && trackOption != null && videoList.get(currentIndex).getPath()!= null) {
            // A cached map file goes straight to drawing via MSG_LOAD_MAP; otherwise the map file
            // is fetched from the device, and drawing waits for MapDownloadNotifier.
            if (trackOption.hasMovingTrackData(storageType(), videoList.get(currentIndex).getPath())) {
                Logger.logWarning("devTest1030", "-------2019102211--drawTrack---:有map文件");
                handler.sendEmptyMessage(MSG_LOAD_MAP);
            } else {
                Logger.logWarning("devTest1030", "-------加载记录仪的map文件到缓存");

                // When already on the main thread this runs immediately. Any exception inside, for
                // example from a name that does not parse as a date, is caught and leaves the map
                // undownloaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String mapPath = null;
                            String mapSavePath = null;
                            // A clip ending in "R.MP4" but not "FR.MP4" takes its map from a front
                            // clip ending in "F.MP4". The "FR.MP4" exclusion is needed because
                            // that suffix also ends in "R.MP4".
                            if (videoList.get(currentIndex).getPath() != null && !videoList.get(currentIndex).getPath().endsWith("FR.MP4") && videoList.get(currentIndex).getPath().endsWith("R.MP4")) {
                                // Candidate front clips are all list entries whose path ends in
                                // "F.MP4".
                                List<VideoBean> videoBeenlist = new ArrayList<>();
                                for (int i = 0; i < videoList.size(); i++) {
                                    if (videoList.get(i).getPath().endsWith("F.MP4")) {
                                        videoBeenlist.add(videoList.get(i));
                                    }
                                }
                                // Clip names are compared as "yyyy-MM-dd HH:mm:ss" timestamps; the
                                // parsed time is used only by the fallback matches below.
                                long currentVideolistTime = DateUtils.parseDate(videoList.get(currentIndex).getName(), "yyyy-MM-dd HH:mm:ss").getTime();

                                // An exact name match is tried first. The loop does not stop at a
                                // hit, so with several matches the last one wins. The map is
                                // fetched under the front clip's map name but saved under the rear
                                // clip's map name.
                                for (int i = 0; i < videoBeenlist.size(); i++) {
                                    if (videoBeenlist.get(i).getPath().endsWith("F.MP4")) {
                                        if (videoList.get(currentIndex).getName().equals(videoBeenlist.get(i).getName())) {
                                            mapPath = FileDownloader.getInstance().toMapName(videoBeenlist.get(i).getPath());
                                            mapSavePath = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                        }
                                    }
                                }

                                // If no front clip has the same second, one stamped one second
                                // earlier is tried, so a rear clip ending :05 matches a front clip
                                // ending :04.
                                if (mapPath == null) {
                                    //比例的时间减一秒
                                    long videoListTime = currentVideolistTime - 1000;
                                    String videoliststring = DateUtils.formatMillisWithPattern(videoListTime, "yyyy-MM-dd HH:mm:ss");
                                    Logger.logWarning("devTest1126","-------------还存在没有匹配的值-:"+videoListTime);
                                    for (int i = 0; i < videoBeenlist.size(); i++) {
                                        if (videoBeenlist.get(i).getPath().endsWith("F.MP4")) {
                                            if (videoliststring.equals(videoBeenlist.get(i).getName())) {
                                                mapPath = FileDownloader.getInstance().toMapName(videoBeenlist.get(i).getPath());
                                                mapSavePath = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                                Logger.logWarning("devTest1126","--------------还存在没有匹配的值-----减一秒匹配成功--:"+mapSavePath);
                                            }
                                        }
                                    }
                                }

                                // Then one stamped one second later is tried, so :05 matches :06.
                                if (mapPath == null) {
                                    //比例的时间加一秒
                                    long videoListTime = currentVideolistTime + 1000;
                                    String videoliststring = DateUtils.formatMillisWithPattern(videoListTime, "yyyy-MM-dd HH:mm:ss");
                                    Logger.logWarning("devTest1126","-------------还存在没有匹配的值-:"+videoListTime);
                                    for (int i = 0; i < videoBeenlist.size(); i++) {
                                        if (videoBeenlist.get(i).getPath().endsWith("F.MP4")) {
                                            if (videoliststring.equals(videoBeenlist.get(i).getName())) {
                                                mapPath = FileDownloader.getInstance().toMapName(videoBeenlist.get(i).getPath());
                                                mapSavePath = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                                Logger.logWarning("devTest1126","---------还存在没有匹配的值----------加一秒匹配成功--:"+mapSavePath);
                                            }
                                        }
                                    }
                                }

                            } else {
                                // Any other clip fetches and saves its own map file.
                                mapPath = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                mapSavePath = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                            }
                            Logger.logWarning("devTest1030", "-------mapPath:" + mapPath);
                            Logger.logWarning("devTest1030", "-------mapSavePath:" + mapSavePath);
                            // With no match at all nothing is downloaded, so MapDownloadNotifier
                            // never fires and no track is drawn.
                            if (mapPath != null && mapSavePath != null) {
                                // The save location follows the storage type. The notifier then
                                // sends MSG_LOAD_MAP on success, or MSG_LOAD_APP_LOCATION on error
                                // or failure.
                                if ("type_normal".equals(videoType)) {
                                    FileDownloader.getInstance().download(mapPath, MediaFileStore.buildTargetPath(1, mapSavePath), mapDownloadNotifier);
                                } else {
                                    FileDownloader.getInstance().download(mapPath, MediaFileStore.buildTargetPath(2, mapSavePath), mapDownloadNotifier);
                                }

                            }
                        } catch (Exception e) {


                        }
                    }
                });


            }
        }
    }

    private void onDownloadFinished() {
    }

    /**
     * 启动行车轨迹定时器
     */
    private void startTrackTimer() {
        //地图对象不为空，
        if (trackOption == null) {
            // Without a track option there is no marker to move, so no timer starts.
            return;
        }

        // A new Timer is created on every call. Any previous one is stopped first.
        stopTrackTimer();
        // Each Timer owns a background thread until stopTrackTimer cancels it.
        trackTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //更新行车轨迹和速度
                if (currentFileInfo != null) {
                    if (currentFileInfo.fileName != null) {
                        final Date startDate = DateUtils.parseDateWithOptions(currentFileInfo.fileName, true, true,
                                true, true, 0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (playerVideoView != null) {
                                    // The marker position is the start time plus the player's
                                    // current position in ms, so start T and 42000 ms into
                                    // playback gives T+42000.
                                    trackOption.playbackCarMoveTrack(startDate.getTime()
                                            + playerVideoView.getCurrentPlayer().getCurrentPositionWhenPlaying());
                                    // The speed label shows the track's speed at that moment in
                                    // the chosen unit.
                                    setSpeedText(trackOption.getCurrentPlaybackCarSpeed());
                                }
                            }
                        });
                    }
                }
            }
        };

        // The first tick runs immediately, then one runs every 1000 ms until stopTrackTimer is
        // called from loadTrackMap, a restart or onDestroy.
        trackTimer.schedule(timerTask, 0, 1000);
    }

    /*录像类型对应的存储类型*/
    private int storageType() {
        // Storage type 1 for "type_normal", and 2 for any other value, including null.
        return "type_normal".equals(videoType) ? 1 : 2;
    }

    /**
     * 停止计时器
     */
    private void stopTrackTimer() {
        // Does nothing when no timer is running, so it can be called repeatedly.
        if (trackTimer != null) {
            trackTimer.cancel();
            trackTimer = null;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // The back icon behaves exactly like the system back key.
        onBackPressed();
    }

    /**
     * 删除
     */
    @Override
    public void delete() {
        // Playback pauses while the user decides; cancel resumes it.
        if (playerVideoView != null) {
            playerVideoView.getCurrentPlayer().onVideoPause();
        }
        dialogFactory.createCancelableAlertDialog(this).setMessage(getString(R.string.play_delete_hint))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (playerVideoView != null) {
                            playerVideoView.getCurrentPlayer().onVideoResume();
                        }
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (playerVideoView != null) {
                    // On confirm the player is moved to the end of the clip before the delete is
                    // sent.
                    int duration = playerVideoView.getCurrentPlayer().getDuration();
                    playerVideoView.getCurrentPlayer().seekTo(duration);
                }
                deleteProgressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
                deleteProgressDialog.show();

                // Only the current item is deleted; its path is captured now, while currentIndex
                // still points at it.
                String path = videoList.get(currentIndex).getPath();
                final List<String> paths = new ArrayList<>();
                paths.add(path);

                // The delete command is sent 3200 ms later to the "normal" or "event" folder,
                // chosen by videoType. The reply arrives in OnCommandCallback, which removes the
                // item and closes the progress dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("type_normal".equals(videoType)) {
                            CarControl.doDeleteFile("normal", paths, RecorderPlayVideoActivity.this);
                        } else {
                            CarControl.doDeleteFile("event", paths, RecorderPlayVideoActivity.this);
                        }
                    }
                }, 3200);
            }
        }).show();
    }

    /**
     * 下载
     */
    @Override
    public void download() {
        // A null entry at currentIndex ends the call without any action.
        if (videoList.get(currentIndex) == null) {
            return;
        }

        // Only status 0 starts a download: playback pauses, then storage permission is checked or
        // requested before startDownload. Status 3 shows a toast, and other statuses, such as 2
        // while a download runs, do nothing.
        if (videoList.get(currentIndex).getDownloadStatus() == 0) {
            //暂停播放
            if (playerVideoView != null) {
                playerVideoView.getCurrentPlayer().onVideoPause();
            }

            if (PermissionUtils.hasStoragePermission(RecorderPlayVideoActivity.this)) {
                startDownload();
            } else {
                PermissionHelper.with(this).permission(storagePermissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        startDownload();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial opens the dialog that leads to the permission
                        // screen; a one-time denial does nothing.
                        if (never) {
                            showPermissionDialog(permissions);
                        }

                    }
                });
            }

        } else if (videoList.get(currentIndex).getDownloadStatus() == 3) {
            Toast.makeText(MyApplication.getApplication(), getString(R.string.recorder_album_downloaded),Toast.LENGTH_SHORT).show();
        }

    }

    /*地图设置结束*/
    @Override
    public void mapSettingCompleted() {
        // The map is usable only after setup, so trackOption is created here and the track for the
        // current clip is loaded. The cast holds because initViews creates mapView as a
        // GoogleMapView.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), this);
        loadTrackMap();
    }

    /*地图设置错误*/
    @Override
    public void mapSettingError() {

    }


    /**
     * Listener for the map file fetched after a video download; it only logs start and failure.
     */
    public class MapDownloadLogger extends DownloadListener {

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onMediaScanned(String res, Uri uri) {

        }

        @Override
        public void onStart2() {
            Logger.logWarning("devTest", "------------:MAP下载onStart");
        }

        @Override
        public void onError2(String url, String error) {
        }

        @Override
        public void onFailure() {
            Logger.logWarning("devTest", "------------:MAP下载onCancel");
        }
    }


    /**
     * Passes loadTrackMap's map download result to the handler. A scanned file triggers
     * MSG_LOAD_MAP; an error or failure triggers MSG_LOAD_APP_LOCATION, so the track store is
     * tried instead.
     */
    public class MapDownloadNotifier extends DownloadListener {

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onMediaScanned(String res, Uri uri) {
            handler.sendEmptyMessage(MSG_LOAD_MAP);
        }

        @Override
        public void onStart2() {
        }


        @Override
        public void onError2(String error, String error2) {
            handler.sendEmptyMessage(MSG_LOAD_APP_LOCATION);
        }

        @Override
        public void onFailure() {
            handler.sendEmptyMessage(MSG_LOAD_APP_LOCATION);
        }
    }


    /**
     * 下载视频的回调
     */
    public class DownloadCompleteListener extends DownloadListener {

        /**
         * Runs after the downloaded video is scanned into the media store. It tags the entry,
         * starts the companion map download, marks the item downloaded, reports result 200 and
         * switches to the local file.
         */
        @Override
        public void onMediaScanned(String videoUri, Uri uri) {
            //下载完成更新标记
            updateTags(uri);
            // Uses the same front/rear map matching as loadTrackMap, but saves with
            // buildMapFilePath and reports to mapLogListener, and its subscription replaces the
            // video download's.
            try {
                String s = null;
                String e = null;
                if (videoList.get(currentIndex).getPath() != null && !videoList.get(currentIndex).getPath().endsWith("FR.MP4") && videoList.get(currentIndex).getPath().endsWith("R.MP4")) {
                    List<VideoBean> videoBeenlist = new ArrayList<>();
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getPath().endsWith("F.MP4")) {
                            videoBeenlist.add(videoList.get(i));
                        }
                    }
                    long currentVideolistTime = DateUtils.parseDate(videoList.get(currentIndex).getName(), "yyyy-MM-dd HH:mm:ss").getTime();
                    for (int i = 0; i < videoBeenlist.size(); i++) {
                        if (videoBeenlist.get(i).getPath().endsWith("F.MP4")) {
                            if (videoList.get(currentIndex).getName().equals(videoBeenlist.get(i).getName())) {
                                s = FileDownloader.getInstance().toMapName(videoBeenlist.get(i).getPath());
                                e = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                Logger.logWarning("devTest1126","---------还存在没有匹配的值----------相同匹配成功--:"+e);
                            }
                        }
                    }

                    if (s == null) {
                        //比例的时间减一秒
                        long videoListTime = currentVideolistTime - 1000;
                        String videoliststring = DateUtils.formatMillisWithPattern(videoListTime, "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < videoBeenlist.size(); i++) {
                            if (videoBeenlist.get(i).getPath().endsWith("F.MP4")) {
                                if (videoliststring.equals(videoBeenlist.get(i).getName())) {
                                    s = FileDownloader.getInstance().toMapName(videoBeenlist.get(i).getPath());
                                    e = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                }
                            }
                        }
                    }

                    if (s == null) {
                        //比例的时间加一秒
                        long videoListTime = currentVideolistTime + 1000;
                        String videoliststring = DateUtils.formatMillisWithPattern(videoListTime, "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < videoBeenlist.size(); i++) {
                            if (videoBeenlist.get(i).getPath().endsWith("F.MP4")) {
                                if (videoliststring.equals(videoBeenlist.get(i).getName())) {
                                    s = FileDownloader.getInstance().toMapName(videoBeenlist.get(i).getPath());
                                    e = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                                }
                            }
                        }
                    }

                } else {
                    s = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                    e = FileDownloader.getInstance().toMapName(videoList.get(currentIndex).getPath());
                }
                // If no front clip matches, no map is fetched, but the steps after the try block
                // still run.
                if (s != null && e != null) {
                    if ("type_normal".equals(videoType)) {
                        downloadSubscription = FileDownloader.getInstance().download(s, FileDownloader.getInstance().buildMapFilePath(1, e), mapLogListener);
                    } else {
                        downloadSubscription = FileDownloader.getInstance().download(s, FileDownloader.getInstance().buildMapFilePath(2, e), mapLogListener);
                    }

                }
            } catch (Exception e) {

            }

            downloading = false;
            // Status 3 makes download() show the "downloaded" toast and makes
            // checkPlayOrPromptDownload skip both high-resolution prompts.
            videoList.get(currentIndex).setDownloadStatus(3);

            if (downloadProgressDialog != null) {
                downloadProgressDialog.dismiss();
            }

            //通知相册页可以更新了
            setResult(200);
            //播放本地视频
            if (!TextUtils.isEmpty(findLocalVideoPath(currentIndex))) {
                Logger.logWarning("devTest0409", "存在本地视频:" + findLocalVideoPath(currentIndex));
                playVideo(findLocalVideoPath(currentIndex), true);
            } else {
                // If no local file is found under either storage type, the paused stream resumes
                // instead.
                Logger.logWarning("devTest0409", "----666--------:没有本地视频，播放记录仪视频:");
                playerVideoView.getCurrentPlayer().onVideoResume();
            }
            onDownloadFinished();
            pendingIndex = -1;
        }

        @Override
        public void onProgress(long progress, long total) {
            // Percent done for the dialog, so 512 of 2048 bytes gives 25.
            downloadProgressDialog.setProgress((int) (progress * 100 / total));
        }

        @Override
        public void onStart2() {
            super.onStart2();
        }

        //如果下载出错，设置下载失败
        @Override
        public void onError2(String url, String error) {
            Logger.logWarning("devTest","----666--------:错误下载:");
            Toast.makeText(MyApplication.getApplication(),error,Toast.LENGTH_LONG).show();
            // Status 0 lets the item be downloaded again; the dialog closes and the paused player
            // resumes.
            videoList.get(currentIndex).setDownloadStatus(0);
            downloadProgressDialog.dismiss();
            playerVideoView.getCurrentPlayer().onVideoResume();
        }

        @Override
        public void onFailure() {
            Logger.logWarning("devTest1030", "----666--------:取消下载:");
            // A cancelled download follows the same rule as an error: back to status 0, dialog
            // closed, player resumed.
            VideoBean fileBean = videoList.get(currentIndex);
            fileBean.setDownloadStatus(0);
            downloadProgressDialog.dismiss();
            playerVideoView.getCurrentPlayer().onVideoResume();
        }
    }

    /**
     * Writes currentFileInfo as text into the "tags" column of the media row at uri through the
     * content resolver; nothing happens when either is null.
     */
    public void updateTags(Uri uri) {
        if (uri != null) {
            if (currentFileInfo != null) {
                ContentValues values = new ContentValues();
                values.put("tags", currentFileInfo.toString());
                getContentResolver().update(uri, values, null, null);
            }

        }

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // Device media is released at once; the warning shows only while the activity is not
        // finishing and after initData has created the dialog.
        playerVideoView.getCurrentPlayer().release();
        if (!isFinishing()) {
            if (disconnectDialog != null) {
                disconnectDialog.
                        setWarningText(getString(R.string.tip_cardv_disconnect)).
                        show();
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
    public void OnThumbnailGetted(int index) {
        // Callbacks that arrive after destruction are ignored.
        if (isDestroyed()) return;
        // slideSelectView maps the list index to the adapter position that gets refreshed.
        int endPosition = slideSelectView.getEndIndex(index);
        thumbnailAdapter.notifyItemChanged(endPosition);

        // The title depends on media info stored with the thumbnail, so the first thumbnail for
        // the current item refreshes it once.
        if (!hasThumbnail && index == currentIndex) {
            hasThumbnail = true;
            titleTv.setText(getVideoTitle(currentIndex));
        }
    }

    @Override
    public void getThumbnail(int from, int to) {
        // Called by the thumbnail strip for the range it is about to show.
        requestThumbnails(from, to);
    }

    @Override
    public void stopGetThumbnail() {
        CarControl.doStopGetThumbnail();
    }

    @Override
    public void initListeners() {
        // Requires initData to have run, because the progress and disconnect dialogs are used
        // here. The download listeners are also created here, so no download may start earlier.
        recorderEditLayout.setOnEditListener(this);
        downloadProgressDialog.setOnKeyListener(this);
        downloadProgressDialog.setOnDismissListener(this);
        // The disconnect dialog's OK button routes to onClick, which opens MainActivity.
        disconnectDialog.okButton.setOnClickListener(this);

        downloadCompleteListener = new DownloadCompleteListener();
        mapLogListener = new MapDownloadLogger();
        mapDownloadNotifier = new MapDownloadNotifier();

    }

    @Override
    public void initViews() {
        // On API levels above M, the whole process's default network is set to
        // NetworkBinder.fallbackNetwork.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.fallbackNetwork);
        }
        RecorderPlayVideoActivity.this.recorderEditLayout.downloadText.setBackgroundResource(R.mipmap.download_enable_true);
        RecorderPlayVideoActivity.this.recorderEditLayout.deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        RecorderPlayVideoActivity.this.recorderEditLayout.shareText.setBackgroundResource(R.mipmap.share_enable_true);
        // Read once here; storageType and the download and delete paths all depend on it.
        videoType = getIntent().getStringExtra("type");
        // The map reports setup completion to mapSettingCompleted, which creates trackOption;
        // until then no track is loaded.
        mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
        mapView.mapSetting(this);
        mapView.setLocationEnable(false);

        videoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //隐藏标题
        playerVideoView.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        playerVideoView.getBackButton().setVisibility(View.GONE);
        //设置旋转
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, playerVideoView);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        //全屏显示
        playerVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                playerVideoView.startWindowFullscreen(RecorderPlayVideoActivity.this, true, true);
            }
        });
    }


    @Override
    public void share() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_play_video);
        super.onCreate(savedInstanceState);

        // Registering delivers the sticky VideoListEvent to onMessageEvent on the main thread,
        // which builds the list and starts playback.
        EventBus.getDefault().register(this);
        // mapView is created in initViews, so it must already exist here.
        mapView.onCreate(this, savedInstanceState);

        // Keeps the screen on while the activity lives; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever download subscription is current, video or map.
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
        }

        if (disconnectDialog != null) {
            disconnectDialog = null;
        }
        if (downloadProgressDialog != null) {
            downloadProgressDialog = null;
        }
        // Only the high-resolution prompt is dismissed here; the other dialog fields are just
        // dropped.
        if (highResDialog != null && highResDialog.isShowing()) {
            highResDialog.dismiss();
        }

        // Only a player that reached onPrepared is released.
        if (playerPrepared) {
            if (playerVideoView != null) {
                playerVideoView.getCurrentPlayer().release();
            }
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }


        mapView.onDestroy();
        stopTrackTimer();
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onResume() {
        if (playerVideoView != null) {
            // The player resumes before super.onResume. The heartbeat callback is registered again
            // on every resume so disconnects reach this activity.
            playerVideoView.getCurrentPlayer().onVideoResume(false);
        }
        super.onResume();
        paused = false;
        mapView.onResume();
        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    public void OnCommandCallback(int msgId, CarControl.CommandInfo cmdInfo) {
        // Only a successful reply (msgId 0) with command id 11 proceeds, and only while the
        // activity is alive. An error reply just closes the delete progress dialog, and other
        // replies are ignored.
        if (msgId != 0 || isDestroyed() || cmdInfo.msgId != 11) {
            if (msgId != 0 && !isDestroyed() && deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                deleteProgressDialog.dismiss();
            }
            return;
        }
        // Result 200 tells the calling screen that its list changed.
        setResult(200);
        //删除缩略图
        String path = MediaFileStore.thumbnailPath(videoList.get(currentIndex).getPath());
        // The deleted clip's cached thumbnail is removed before its list entry, since its path is
        // derived from that entry.
        new File(path).delete();
        videoList.remove(currentIndex);

        // Adapter positions come from slideSelectView before and after it learns the new count;
        // the removed position and those after it up to endPosition are refreshed.
        int startPosition = slideSelectView.getEndIndex(currentIndex);
        int endPosition = slideSelectView.updateItemCount(videoList.size());

        thumbnailAdapter.notifyItemRemoved(startPosition);
        thumbnailAdapter.notifyItemRangeChanged(startPosition, endPosition - startPosition);
        slideSelectView.setRightItemCount(videoList.size());
        if (videoList.size() > 0) {
            LinearLayoutManager lm = (LinearLayoutManager) videoListRv.getLayoutManager();
            int firstVisibleItem = lm.findFirstVisibleItemPosition();
            int lastVisibleItem = lm.findLastVisibleItemPosition();
            int toPosition = slideSelectView.getStartPosition(firstVisibleItem);
            int fromPosition = slideSelectView.getEndPosition(lastVisibleItem);
            // If the last item was deleted, currentIndex equals the new size and moves back by
            // one: deleting index 4 of 5 leaves size 4 and index 3. Thumbnails then load from the
            // first visible position up to it.
            if (currentIndex == videoList.size()) {
                --currentIndex;
                requestThumbnails(toPosition, currentIndex);
            } else if (videoList.size() - 1 >= fromPosition) {
                requestThumbnails(currentIndex, fromPosition);
            } else {
                requestThumbnails(currentIndex, videoList.size() - 1);
            }
            // Loads the item that now sits at currentIndex.
            loadCurrentVideo();

            if (trackOption != null && currentFileInfo != null) {
                setMapVisible(trackOption.hasTrackData(currentFileInfo.fileName));
            }

        } else {
            // An emptied list stops playback and the timer and closes the screen.
            playerVideoView.getCurrentPlayer().release();
            stopTrackTimer();
            finish();
        }
        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
            deleteProgressDialog.dismiss();
        }
        Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
    }

    //行车轨迹轨迹监听方法
    @Override
    public void onDrawComplete() {

    }

    @Override
    public void onBackPressed() {
        // Portrait is restored first; when VideoManager reports the press as handled, the activity
        // stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (VideoManager.handleBackPress(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (playerPrepared && !paused && playerVideoView != null) {
            // Runs only while prepared and not paused; the lock listener also disables
            // orientationUtils while the screen is locked.
            playerVideoView.onConfigurationChanged(RecorderPlayVideoActivity.this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onPause() {
        if (playerVideoView != null) {
            // The player pauses before super.onPause; paused then blocks rotation handling until
            // onResume.
            playerVideoView.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        paused = true;
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view needs the same lifecycle calls as the activity, including saved state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the download progress dialog cancels the download; returning false lets the
        // dialog handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDownload();
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        // Only the disconnect dialog's OK button is wired to this handler.
        disconnectDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 re-runs download(), which checks the permission again.
        if (requestCode == 1025) {
            download();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VideoListEvent event) {
        // The list object from the event is used directly; removals in OnCommandCallback act on
        // that same object.
        videoList = event.videoList;
        // The "position" extra is parsed as an integer; a missing or non-numeric value throws.
        pendingIndex = currentIndex = Integer.valueOf(getIntent().getStringExtra("position"));
        // The strip's selection overlay is built over the RecyclerView from the list size and
        // start index, then added on top of the list container.
        slideSelectView = new SlideSelectView(this, videoListRv, 9, videoList.size(), currentIndex);
        thumbnailAdapter = new RecorderThumbnailListAdapter(this, videoList, slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);
        videoListRv.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.HORIZONTAL));
        videoListRv.setAdapter(thumbnailAdapter);
        slideSelectView.setOnOnGetThumbnailListener(this);
        slideSelectView.setOnScrollSelectListener(this);
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // First playback of the item named by the intent.
        loadCurrentVideo();
    }

    @Override
    public void onItemSelected(int index, boolean continuePlay) {
        // The header switches to the selected item even when playback does not, and the player
        // pauses. With continuePlay, a new index becomes current and loads while the same index
        // resumes; without it, currentIndex stays unchanged.
        prepareCurrentVideo(index);
        playerVideoView.getCurrentPlayer().onVideoPause();
        if (continuePlay) {
            if (index != currentIndex) {
                currentIndex = index;
                loadCurrentVideo();
            } else {
                playerVideoView.getCurrentPlayer().onVideoResume();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the current item does nothing; any other item becomes current, pending and
        // selected in the strip, then loads.
        if (position != currentIndex) {
            currentIndex = position;
            pendingIndex = currentIndex;
            slideSelectView.setSelectItem(currentIndex);
            loadCurrentVideo();
        }
    }

    /** The high-resolution prompt on screen, if any; dismissed in onDestroy. */
    private Dialog highResDialog;

    /**
     * Builds the high-resolution prompt. "Resume play" streams anyway, "download" calls
     * download(), and any other dismissal also streams because resumePlayChosen stays false.
     */
    public Dialog createHighResPlayDialog() {
        {
            // Reset for each new dialog so an earlier choice does not block streaming.
            resumePlayChosen = false;
            return dialogFactory.createCancelableAlertDialog(this)
                    .setCancelable(true)
                    .setMessage(getString(R.string.high_resolution_play_hint))
                    .setNegativeButton(
                            getString(R.string.resume_play),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Set before dismiss so the dismiss listener skips its own
                                    // playback.
                                    resumePlayChosen = true;
                                    dialog.dismiss();
                                    playVideo(getVideoPath(currentIndex), false);
                                    pendingIndex = -1;
                                }
                            }
                    )
                    .setPositiveButton(
                            getString(R.string.download_video),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    resumePlayChosen = true;
                                    dialog.dismiss();
                                    download();
                                }
                            }
                    ).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!resumePlayChosen) {
                                playVideo(getVideoPath(currentIndex), false);
                                pendingIndex = -1;
                            }
                        }
                    })
                    .create();
        }
    }

    /**
     * Builds the prompt for devices that cannot stream high resolution. Cancel only closes it and
     * leaves nothing playing; download calls download().
     */
    public Dialog createHighResDownloadDialog() {
        {
            return dialogFactory.createCancelableAlertDialog(this)
                    .setCancelable(true)
                    .setMessage(getString(R.string.high_resolution_online_play_hint))
                    .setNegativeButton(
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    )
                    .setPositiveButton(
                            getString(R.string.download_video),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    download();
                                }
                            }
                    )
                    .create();
        }
    }


    /**
     * 实际下载
     */
    void startDownload() {
        // Status 2 marks the item as downloading, so download() ignores further taps until it
        // becomes 0 or 3.
        videoList.get(currentIndex).setDownloadStatus(2);
        String path = videoList.get(currentIndex).getPath();
        //下载的路径
        if ("type_normal".equals(videoType)) {
            // The destination uses the same buildFilePath layout that findLocalVideoPath checks,
            // so the finished file is found there afterwards.
            downloadPath = FileDownloader.getInstance().buildFilePath(1, path);
        } else {
            downloadPath = FileDownloader.getInstance().buildFilePath(2, path);
        }
        downloadSubscription = FileDownloader.getInstance().download(path, this.downloadPath, downloadCompleteListener);

        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog message is the file name after the last '/', so "dir/clip.MP4" shows
        // "clip.MP4".
        downloadProgressDialog.setMessage(path.substring(path.lastIndexOf("/") + 1, path.length()));
        // Cancelable, so the back key reaches onKey, which cancels the download.
        downloadProgressDialog.setCancelable(true);

        downloadProgressDialog.show();
    }

    //通过代理获取设备视频的播放地址
    private String getVideoPath(int position) {
        // The device URL is RtspConfig.ServerType.httpUrl joined with the item's path, passed
        // through the app's proxy.
        VideoBean bean = videoList.get(position);
        return MyApplication.getProxy(this).getProxyUrl(RtspConfig.ServerType.httpUrl + bean.getPath(), false);
    }


    @Override
    public void initData() {
        // Creates the factory and all three dialogs that delete(), download(), initListeners and
        // the callbacks rely on.
        dialogFactory = new DialogFactory();
        disconnectDialog = dialogFactory.createBaseDialog(this);
        downloadProgressDialog = dialogFactory.createProgressDialog(this);
        deleteProgressDialog = dialogFactory.createProgressDialog(this);
    }

    @OnClick({R.id.ll_speed_unit})
    public void switchSpeedUnit() {
        toggleSpeedUnit();
    }

    /**
     * Flips the unit preference and redraws the last speed in the new unit. For example, 50 km/h
     * becomes "31.00" miles per hour and the preference becomes 1.
     */
    private void toggleSpeedUnit() {
        String s;
        if (PreferencesUtil.getInt2("speed_uint", 0) == 0) {
            s = String.format("%.2f", (float) (speed*0.62)) + " " + getString(R.string.mile_hour);
            PreferencesUtil.putInt("speed_uint", 1);
        } else {
            s =  String.format("%.2f", speed) + " " + getString(R.string.km_hour) ;
            PreferencesUtil.putInt("speed_uint", 0);
        }
        speedTv.setText(s);
    }

    private void setMapVisible(boolean visible) {
        // When the map is shown, the speed label hides for special models or when either GPS flag
        // is 1, and shows otherwise. Hiding the map also hides the speed label.
        if (visible) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);

            if (CoordinateTransform.isSpecialDevice(CarControl.DeviceInfo.model) || CarControl.DeviceInfo.haveGps == 1 || CarControl.DeviceInfo.gps == 1) {
                speedTv.setVisibility(View.GONE);
            } else {
                speedTv.setVisibility(View.VISIBLE);
            }

        } else {
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);
            speedTv.setVisibility(View.GONE);
        }
    }

    /**
     * Last speed given to setSpeedText, in km/h, reused by toggleSpeedUnit.
     */
    private float speed = 0;

}
