/*
 * Plays one video from a list of recordings that a sticky EventBus event delivers, and keeps a
 * thumbnail strip, a title, an index counter and a map track in step with it. A video plays from
 * its downloaded local file if one exists, and otherwise from a proxied HTTP address on the
 * device. onMessageEvent picks the start position and sets the data source, and updateCurrentVideo
 * loads the media info and track. delayPlay then posts CheckPlayRunnable, whose checkPlayable
 * either starts playback or shows a dialog suggesting a download. Shared state: currentPosition,
 * delayPlayPosition, mediaInfo, trackOption and the download flags. Delete, download and share go
 * through CarControl and FileDownloader, whose callbacks update the list and restart playback.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.media.PlayerController;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderThumbnailListAdapter;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtil;
import cn.renlario.aonicardv.util.SharedPrefsUtil;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionRequest;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.RecorderEditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NetworkBinder;

import com.zhy.autolayout.utils.AutoUtils;

import config.RtspConfig;
import drarinix.WarningDialog;
import app.download.DownloadListener;
import app.download.FileDownloader;
import event.VideoListEvent;
import app.location.GoogleMapView;
import app.storage.MediaFileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Acts as the target for the device-control, heartbeat, thumbnail, map, track, edit-bar and
 * thumbnail-strip callbacks, so most behaviour starts in one of the overridden methods below
 * rather than in a linear flow.
 */
public class RecorderPlayVideoOfMediaPlayerActivity extends BaseActivity implements
        CarControl.OnCarControlCallback,
        RecorderEditLayout.OnEditListener, DialogInterface.OnKeyListener, View.OnClickListener,
        DialogInterface.OnDismissListener,
        CarControl.OnHeartBeatCallBack, CarControl.OnCardvThumbnailCallback,
        BaseTrackOption.OnTrackCallBack,
        MapSettingCompleteCallBack,
        SlideSelectView.OnGetThumbnailListener, OnThumbnailListItemClickListener, SlideSelectView.OnScrollSelectListener {
    /**
     * Position that the next delayed play check belongs to; delayPlay posts the check only while
     * this equals currentPosition. It is set to -1 once playback starts after a check, a download
     * or the resume button, so later delayPlay calls such as onDrawComplete post nothing.
     */
    public int delayPlayPosition;
    /**
     * Holds the most recent FileDownloader subscription; after a video download finishes it is
     * replaced by the track-file download, and cancelDownload and onDestroy unsubscribe whatever
     * it holds at that moment.
     */
    public Subscription subscription;
    private CheckPlayRunnable checkPlayRunnable;
    private Timer timer;
    private MapDownloadCallback mapDownloadCallback;
    private ProgressDialog downloadProgressDialog;
    private AppDownloadCallback appDownloadCallback;
    /**
     * True when the current video's media-info file was found at the last updateCurrentVideo;
     * OnThumbnailGetted reads it to refresh the current video once that file arrives.
     */
    public boolean fileExists;
    private RecorderThumbnailListAdapter thumbnailAdapter;
    private SlideSelectView slideSelectView;
    private CommonDialog permissionDialog;
    private String recorderType;
    private ProgressDialog deleteProgressDialog;
    private DialogFactory dialogBuilder;
    private List<VideoBean> videoList;
    /**
     * Index into videoList of the video being shown; delete, download, share, title and track code
     * all read the entry at this index.
     */
    public int currentPosition;
    public CarControl.MediaInfo mediaInfo;
    /**
     * Created only in mapSettingCompleted, so until the map is ready, track drawing and the track
     * timer do nothing.
     */
    public BaseTrackOption trackOption;
    private float speedKmh = 0.0f;
    private PlayerController playerController;
    private MapView mapView;
    /**
     * Runs on the thread that builds the activity and handles two message codes that both end by
     * drawing a track for the current mediaInfo. msgLoadMap comes from drawTrackForCurrent or a
     * finished track download; msgLoadAppLocation comes from a failed or cancelled one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // This branch needs both mediaInfo and storage permission, because it may read a local
            // track file.
            if (msg.what == msgLoadMap) {
                Logger.logWarning("llcTest", "-------2019102211--DownLoadCallBack---加载map文件:");
                if (mediaInfo != null && PermissionUtil.hasStoragePermission(RecorderPlayVideoOfMediaPlayerActivity.this)) {
                    if (trackOption != null) {
                        // A local moving-track file of this recording's type takes precedence over the track looked
                        // up by file name. This branch also requires storage permission.
                        if (trackOption.hasMovingTrackData(storageType(), videoList.get(currentPosition).getPath())) {
                            Logger.logWarning("llcTest", "-------2019102211---handleMessage--:MSG_LOAD_CACHE_FILE");
                            setMapVisible(true);
                            String mapFilePath = MediaFileStore.buildTargetPath(storageType(), videoList.get(currentPosition).getPath());
                            trackOption.drawTrackOfMap(mapFilePath);
                        } else {
                            // Without a local track file, the map is shown only if the track
                            // option has data for this file name, and it is hidden otherwise.
                            boolean hasTrack = trackOption.hasTrackForFile(mediaInfo.fileName);
                            setMapVisible(hasTrack);
                            if (hasTrack) {
                                // The recording start time is parsed from the file name, and the
                                // duration is added to those milliseconds, so the drawn track
                                // covers exactly the span of the recording.
                                long time = DateUtils.parseDateWithOptions(mediaInfo.fileName, true, true, true, true, 0).getTime();
                                trackOption.drawTrack(time, mediaInfo.duration + time);
                            }
                        }
                    }
                }
            } else if (msg.what == msgLoadAppLocation) {
                Logger.logWarning("llcTest", "-------2019102211--DownLoadCallBack---加载APP文件:");
                if (mediaInfo != null && trackOption != null) {
                    Logger.logWarning("llcTest", "------------:MSG_LOAD_APP_LOCATION");
                    boolean hasTrack = trackOption.hasTrackForFile(mediaInfo.fileName);
                    setMapVisible(hasTrack);
                    if (hasTrack) {
                        long time = DateUtils.parseDateWithOptions(mediaInfo.fileName, true, true, true, true, 0).getTime();
                        trackOption.drawTrack(time, mediaInfo.duration + time);
                    }
                }
            }
        }
    };
    /**
     * Message codes shared by handler, drawTrackForCurrent and AppDownloadCallback; they only need
     * to differ from each other.
     */
    private final int msgLoadMap = 100;
    private final int msgLoadAppLocation = 101;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    @BindView(R.id.player)
    MediaPlayerVideoView playerVideoView;
    @BindView(R.id.rv_video_list)
    AutoScrollRecycleView videoListRv;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;
    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.rl_edit_layout)
    RecorderEditLayout recorderEditLayout;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_text)
    TextView rightTv3;
    private WarningDialog disconnectDialog;
    /**
     * Requested by download when storage permission is missing.
     */
    private final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set only when share starts a download, and read on completion to open the video editor
     * instead of only resuming playback.
     */
    private boolean shareAfterDownload;
    private Dialog highResPlayDialog;
    private Dialog highResOnlineDialog;
    private VideoDownloadCallback videoDownloadCallback;

    /**
     * 单位切换
     */
    private void toggleSpeedUnit() {
        // Reads the stored unit flag, renders speedKmh in the other unit and stores that unit as
        // the new flag. Example: flag 0 with 100 km/h shows "62.00" plus the miles-per-hour label
        // and stores 1; the next tap shows "100.00" with the km/h label and stores 0.
        String speedText;
        int unit_flag = SharedPrefsUtil.getInt2("speed_uint", 0);
        if (unit_flag == 0) {
            speedText = String.format("%.2f", (float) (speedKmh * 0.62));
            speedText += " " + getString(R.string.mile_hour);
            SharedPrefsUtil.putInt("speed_uint", 1);
        } else {
            speedText = String.format("%.2f", speedKmh);
            speedText += " " + getString(R.string.km_hour);
            SharedPrefsUtil.putInt("speed_uint", 0);
        }
        speedTv.setText(speedText);
    }

    /*弹出无权限对话框*/
    private void showPermissionDialog(List<String> deniedPermissions) {
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(this)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionRequest.openPermissionSettings(RecorderPlayVideoOfMediaPlayerActivity.this, deniedPermissions);
                        }
                    }).createStoragePermissionDialog();
        }
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /*延迟播放*/
    private void delayPlay() {
        Logger.logWarning("llcTest1212", "-------------delayPlay-:" + delayPlayPosition);
        // Waits 280 ms before checking playback, and only while the pending position still matches
        // the shown one, so a quick switch to another video drops the earlier check.
        if (delayPlayPosition == currentPosition) {
            handler.postDelayed(checkPlayRunnable, 280);
        }
    }

    /*开始定时器*/
    private void startTrackTimer() {
        // No track option means there is no map to animate, so nothing is scheduled. An older
        // timer is stopped first, so at most one timer created here keeps running.
        if (trackOption == null) {
            return;
        }
        stopTrackTimer();
        timer = new Timer();
        // Fires at once and then every 1000 ms on the timer thread; the marker and the speed label
        // are changed on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mediaInfo == null || mediaInfo.fileName == null) {
                    return;
                }
                // Parsed on every tick, because mediaInfo can change when the user switches videos
                // while the timer runs.
                Date date = DateUtils.parseDateWithOptions(mediaInfo.fileName, true, true, true, true, 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playerVideoView != null) {
                            // Recording start plus the player's position gives the moment to show.
                            // Example: a file starting at 10:00:00 that has played 5000 ms puts
                            // the car at 10:00:05, and the speed label shows the car's speed at
                            // that point.
                            trackOption.playbackCarMoveTrack(date.getTime() + playerVideoView.getCurrentPosition());
                            updateSpeedText(trackOption.getCurrentPlaybackCarSpeed());
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    /*结束定时器*/
    private void stopTrackTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /*取消下载*/
    private void cancelDownload() {
        // Runs when back is pressed on the download dialog: the download stops, playback restarts,
        // and the status returns to 0 so download can start again. The partial file at the local
        // target path is then deleted.
        if (null != subscription) {
            subscription.unsubscribe();
        }
        startPlayback();

        downloadProgressDialog.dismiss();
        videoList.get(currentPosition).setDownloadStatus(0);
        File file = new File(FileDownloader.getInstance().buildFilePath(storageType(), videoList.get(currentPosition).getPath()));
        file.delete();
    }

    /*切换url播放播放*/
    private void playVideoAt(int position) {
        // The old player is released before the new source is set; updateCurrentVideo then
        // refreshes the title, counter and track and schedules the delayed play check.
        playerVideoView.releasePlayer();
        playerVideoView.setDataSource(getVideoPath(position));
        updateCurrentVideo(position);
    }

    /*下载错误提示*/
    private void showDownloadError(String msg) {
        // Status 0 lets download or share start again; the player is resumed because startDownload
        // released it.
        Logger.logWarning("llcTest", "-----------msg-----------:" + msg);
        Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_LONG).show();
        videoList.get(currentPosition).setDownloadStatus(0);
        downloadProgressDialog.dismiss();
        playerVideoView.onResume();
    }

    /**
     * 车速度更新
     */
    private void updateSpeedText(double speed) {
        // Speed arrives in km/h; with the miles flag set it is multiplied by 0.62, so 50 km/h
        // shows "31.00" followed by the miles-per-hour label.
        String speedText;
        int unit_flag = SharedPrefsUtil.getInt2("speed_uint", 0);
        if (unit_flag == 0) {
            speedText = String.format("%.2f", speed) + getString(R.string.km_hour);
        } else {
            speedText = String.format("%.2f", speed * 0.62) + getString(R.string.mile_hour);
        }
        speedTv.setText(speedText);
    }

    /**
     * After 200 ms the adapter is attached again and the strip scrolls to the current video;
     * completion and the return from full screen both use this to re-sync the strip.
     */
    private void restoreListPosition() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPosition >= 0) {
                    videoListRv.setAdapter(thumbnailAdapter);
                    videoListRv.scrollToPosition(currentPosition);
                }
            }
        }, 200);
    }

    /*请求缩略图*/
    private void requestThumbnails(int startPosition, int endPosition) {
        // Both bounds are inclusive and must be valid indices of videoList. Only positions whose
        // thumbnail file is missing are requested, and each one that arrives is reported through
        // OnThumbnailGetted.
        List<Integer> positionList = new ArrayList<Integer>();
        for (int i = startPosition; i <= endPosition; i++) {
            String path = videoList.get(i).getPath();
            if (!MediaFileStore.thumbnailExists(path)) {
                positionList.add(i);
            }
        }
        CarControl.doGetVideoThumbnail(videoList, positionList, this);
    }

    /*返回图标*/
    @OnClick(R.id.ib_back)
    public void back() {
        // The pending play check is removed first, so it cannot start the player while the
        // activity is finishing.
        handler.removeCallbacks(checkPlayRunnable);
        playerVideoView.releasePlayer();
        stopTrackTimer();
        finish();
    }

    @Override
    public void OnThumbnailGetted(int position) {
        // Thumbnails can arrive after the activity has been destroyed, when the views and list can
        // no longer be updated.
        if (isDestroyed()) {
            return;
        }
        // If the current video had no info file when it was loaded, arrival of its thumbnail
        // reruns updateCurrentVideo, which now finds the file and loads the title and track.
        if (!fileExists && position == currentPosition) {
            updateCurrentVideo(position);
        }
        // The list position is converted through slideSelectView.getEndIndex before the adapter is
        // told which item changed.
        int endIndex = slideSelectView.getEndIndex(position);
        thumbnailAdapter.notifyItemChanged(endIndex);
    }

    /*点击item 切换视频*/
    @Override
    public void onItemClick(int position) {
        Logger.logWarning("llcTest0113", "-------------onItemClick-:" + position);
        if (position != currentPosition) {
            currentPosition = position;
            delayPlayPosition = position;
            slideSelectView.setSelectItem(position);
            playVideoAt(position);
        }
    }

    /*滑动选中item 切换视频*/
    @Override
    public void onItemSelected(int position, boolean isSelected) {
        Logger.logWarning("llcTest0113", "-------------onItemSelected-:" + position);
        if (position != currentPosition) {
            currentPosition = position;
            playVideoAt(position);
        }
    }

    @Override
    public void initListener() {
        recorderEditLayout.setOnEditListener(this);
        downloadProgressDialog.setOnKeyListener(this);
        downloadProgressDialog.setOnDismissListener(this);
        disconnectDialog.okButton.setOnClickListener(this);
        playerController.setOnFullScreenClickListener(fullScreenListener);
        playerController.setOnVideoBackListener(videoBackListener);
        playerController.setOnPlayStatusListener(playStatusListener);
        playerController.setOnPlayClickListener(playClickListener);
        playerVideoView.setOnCompletionListener(completionListener);
    }

    @Override
    public void initView() {
        // On API levels above 23 the process is bound to NetworkBinder.fallbackNetwork, so the
        // proxied HTTP stream and device commands use that network.
        if (Build.VERSION.SDK_INT > 23) {
            ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.fallbackNetwork);
        }
        recorderEditLayout.downloadText.setBackgroundResource(R.mipmap.download_enable_true);
        recorderEditLayout.deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        recorderEditLayout.shareText.setBackgroundResource(R.mipmap.share_enable_true);

        // The "type" extra decides the storage area: "type_normal" maps to storage type 1 and
        // "normal" delete commands, and any other value maps to 2 and "event".
        recorderType = getIntent().getStringExtra("type");
        mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
        // The map reports back through mapSettingCompleted or mapSettingError; location display
        // stays off because only recorded tracks are shown.
        mapView.mapSetting(this);
        mapView.setLocationEnable(false);
        videoListRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    /**
     * 删除
     */
    @Override
    public void delete() {
        // After confirmation, one path is sent to the device for deletion with the folder chosen
        // by recorderType; the result arrives in OnCommandCallback with msgId 11, which dismisses
        // the progress dialog.
        dialogBuilder.createCancelableAlertDialog(this)
                .setMessage(getString(R.string.play_delete_hint))

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteProgressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
                        deleteProgressDialog.show();
                        String path = videoList.get(currentPosition).getPath();
                        List<String> pathList = new ArrayList<>();
                        pathList.add(path);
                        if ("type_normal".equals(recorderType)) {
                            CarControl.doDeleteFile("normal", pathList, RecorderPlayVideoOfMediaPlayerActivity.this);
                        } else {
                            CarControl.doDeleteFile("event", pathList, RecorderPlayVideoOfMediaPlayerActivity.this);
                        }
                    }
                }).show();
    }

    /*下载*/
    @Override
    public void download() {
        // Status values used here are 0 for not downloaded, 2 for downloading and 3 for
        // downloaded; status 2 is ignored, so a second tap during a download does nothing. The
        // share flag is cleared so that finishing this download does not open the editor.
        shareAfterDownload = false;
        if(videoList.get(currentPosition) == null){
            return;
        }
        if (videoList.get(currentPosition).getDownloadStatus() == 0) {
            playerVideoView.releasePlayer();
            if (PermissionUtil.hasStoragePermission(this)) {
                startDownload();
            } else {
                PermissionRequest.with(this).permissions(storagePermissions)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> deniedPermissions, boolean never) {
                                // Only a permanent denial shows the settings dialog; an ordinary
                                // denial leaves the player released and does nothing else.
                                if (never) {
                                    showPermissionDialog(deniedPermissions);
                                }
                            }

                            @Override
                            public void onGranted(List<String> grantedPermissions, boolean all) {
                                startDownload();
                            }
                        });
            }

        } else if (videoList.get(currentPosition).getDownloadStatus() == 3) {
            Toast.makeText(MyApplication.getApplication(), getString(R.string.recorder_album_downloaded), Toast.LENGTH_SHORT).show();
        }
    }

    /*分享*/
    @Override
    public void share() {
        // The flag is set only when a download starts here, so that successful download opens the editor.
        if(videoList.get(currentPosition) == null){
            return;
        }
        if (videoList.get(currentPosition).getDownloadStatus() == 0) {
            shareAfterDownload = true;
            startDownload();
        } else if (videoList.get(currentPosition).getDownloadStatus() == 3) {
            // A downloaded video goes to the editor as its local file path; the timer is stopped
            // and the player released first so playback does not continue behind the editor.
            stopTrackTimer();
            playerVideoView.releasePlayer();
            ActivityNavigator.startActivityWithExtras(
                    this,
                    VideoEditActivity.class,
                    new String[]{
                            "video_url", FileDownloader.getInstance().buildFilePath(storageType(), videoList.get(currentPosition).getPath()),
                            "type", "recorder",
                    });
        }
    }

    /*取消获取缩略图*/
    @Override
    public void stopGetThumbnail() {
        CarControl.doStopGetThumbnail();
    }

    @Override
    public void getThumbnail(int startPosition, int endPosition) {
        requestThumbnails(startPosition, endPosition);
    }

    @Override
    protected void onDestroy() {
        // The download is unsubscribed and the player released before super.onDestroy; dialogs
        // still showing are dismissed so none outlives the window.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if(playerVideoView != null){
            playerVideoView.releasePlayer();
        }
        super.onDestroy();
        if (disconnectDialog != null) {
            disconnectDialog = null;
        }
        if (downloadProgressDialog != null) {
            downloadProgressDialog = null;
        }
        if (highResPlayDialog != null && highResPlayDialog.isShowing()) {
            highResPlayDialog.dismiss();
        }
        if (highResOnlineDialog != null && highResOnlineDialog.isShowing()) {
            highResOnlineDialog.dismiss();
        }
        mapView.onDestroy();
        stopTrackTimer();
        // Unregistering here pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void startDownload() {
        // Status 2 is set before the request starts, so download and share ignore the item while
        // it is in flight.
        playerVideoView.releasePlayer();
        videoList.get(currentPosition).setDownloadStatus(2);
        String path = videoList.get(currentPosition).getPath();
        if ("type_normal".equals(recorderType)) {
            subscription = FileDownloader.getInstance().download(path, FileDownloader.getInstance().buildFilePath(1, path), videoDownloadCallback);
        } else {
            subscription = FileDownloader.getInstance().download(path, FileDownloader.getInstance().buildFilePath(2, path), videoDownloadCallback);
        }
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog shows only the part of the path after the last slash; for "a/b/c.MP4" that is
        // "c.MP4".
        downloadProgressDialog.setMessage(path.substring(path.lastIndexOf("/") + 1, path.length()));
        downloadProgressDialog.setCancelable(true);
        downloadProgressDialog.show();
    }

    /*录像类型对应的存储类型*/
    private int storageType() {
        // Storage type 1 is used for normal recordings and 2 for any other type; the download
        // target, local lookup and track paths all use this value.
        return "type_normal".equals(recorderType) ? 1 : 2;
    }

    /*获取视频播放地址，已下载时用本地文件*/
    private String getVideoPath(int position) {
        // A file already downloaded to the local target path plays from disk; otherwise the
        // device's HTTP address plus the video path is passed through the app's proxy.
        VideoBean video = videoList.get(position);
        String videoPath = FileDownloader.getInstance().buildFilePath(storageType(), video.getPath());
        File file = new File(videoPath);
        if (file.exists()) {
            return videoPath;
        } else {
            Logger.logWarning("llcTest", "----666--------:" + "路径:" + RtspConfig.ServerType.httpUrl + video.getPath());
            return MyApplication.getAppComponent(this).getProxyUrl(RtspConfig.ServerType.httpUrl + video.getPath(), false);
        }
    }

    /*绘制轨迹*/
    private void drawTrackForCurrent() {
        // The timer is stopped first so the marker does not move on a track that is about to be
        // replaced. Without storage permission, a track option or a path, nothing is drawn or
        // downloaded.
        stopTrackTimer();
        if (!PermissionUtil.hasStoragePermission(this)) {
            return;
        }
        if (trackOption == null) {
            return;
        } else {
            if(videoList.get(currentPosition).getPath() == null){
                return;
            }
            // A local track file already present is drawn straight away through msgLoadMap;
            // otherwise the track file is downloaded and AppDownloadCallback sends the message
            // when it finishes.
            if (trackOption.hasMovingTrackData(storageType(), videoList.get(currentPosition).getPath())) {
                Logger.logWarning("llcTest", "-------2019102211--drawTrack---:" + "有map文件");
                handler.sendEmptyMessage(msgLoadMap);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String cacheFrontFilePath = null;
                        String cacheRearFilePath = null;
                        try {
                            // Any path other than one ending in "R.MP4" but not "FR.MP4" uses its
                            // own track name for both source and target. "FR.MP4" is listed
                            // because it also ends in "R.MP4".
                            if (videoList.get(currentPosition).getPath() == null || videoList.get(currentPosition).getPath().endsWith("FR.MP4") || !videoList.get(currentPosition).getPath().endsWith(
                                    "R.MP4")) {
                                    cacheFrontFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                    cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                            } else {
                                // Candidates are only files ending in "F.MP4"; a name ending in
                                // "FR.MP4" does not qualify because it ends in "R.MP4".
                                List<VideoBean> list = new ArrayList<VideoBean>();
                                for (int i = 0; i < videoList.size(); i++) {
                                    if (videoList.get(i).getPath().endsWith("F.MP4")) {
                                        list.add(videoList.get(i));
                                    }
                                }
                                String name = videoList.get(currentPosition).getName();
                                // The display name must parse with the pattern "yyyy-MM-dd
                                // HH:mm:ss"; its milliseconds are the base for the one-second
                                // tolerance below.
                                Date time = DateUtils.parseDate(name, "yyyy-MM-dd HH:mm:ss");
                                long l = time.getTime();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getPath().endsWith("F.MP4")) {
                                        // The match is on the full display name; when several
                                        // candidates match, the last one in list order wins.
                                        if(videoList.get(currentPosition).getName().equals(list.get(i).getName())) {
                                            cacheFrontFilePath = FileDownloader.getInstance().toMapName(list.get(i).getPath());
                                            cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                        }
                                    }
                                }
                                // With no exact match, a candidate named one second earlier is
                                // accepted. Example: a video named at 10:00:05 tries 10:00:04 here
                                // and then 10:00:06.
                                if(cacheFrontFilePath == null){
                                    l -= 1000;
                                    String format = DateUtils.formatMillisWithPattern(l, "yyyy-MM-dd HH:mm:ss");
                                    Logger.logWarning("llcTest1126", "-------------还存在没有匹配的值-:" + l);
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getPath().endsWith("F.MP4")) {
                                            if(format.equals(list.get(i).getName())) {
                                                cacheFrontFilePath = FileDownloader.getInstance().toMapName(list.get(i).getPath());
                                                cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                                Logger.logWarning("llcTest1126", "--------------还存在没有匹配的值-----减一秒匹配成功--:" + cacheRearFilePath);
                                            }
                                        }
                                    }
                                }
                                if(cacheFrontFilePath == null){
                                    // 上一步已减一秒，这里取原时间加一秒
                                    l += 2000;
                                    String format = DateUtils.formatMillisWithPattern(l, "yyyy-MM-dd HH:mm:ss");
                                    Logger.logWarning("llcTest1126", "-------------还存在没有匹配的值-:" + l);

                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getPath().endsWith("F.MP4")) {
                                            if(format.equals(list.get(i).getName())) {
                                                cacheFrontFilePath = FileDownloader.getInstance().toMapName(list.get(i).getPath());
                                                cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                                Logger.logWarning("llcTest1126", "---------还存在没有匹配的值----------加一秒匹配成功--:" + cacheRearFilePath);
                                            }
                                        }
                                    }
                                }

                            }
                                // The source is the matching video's track name, while the local
                                // target is built from the current video's track name, so a
                                // matching pair can share one track file.
                                if(cacheFrontFilePath != null && cacheRearFilePath != null) {
                                    if (("type_normal").equals(recorderType)) {//normal
                                        FileDownloader.getInstance().download(cacheFrontFilePath, MediaFileStore.buildTargetPath(1, cacheRearFilePath), appDownloadCallback);
                                    } else {//event
                                        FileDownloader.getInstance().download(cacheFrontFilePath, MediaFileStore.buildTargetPath(2, cacheRearFilePath), appDownloadCallback);
                                    }
                                }
                        }catch (Exception e){
                        }
                    }
                });
            }
        }
    }

    /*保存视频标签数据*/
    public void saveTagsToUri(Uri uri) {
        // Writes mediaInfo's text form into the "tags" column of the media entry at the given uri;
        // without a uri or media info nothing is written.
        if (uri == null || mediaInfo == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("tags", mediaInfo.toString());
        getContentResolver().update(uri, contentValues, null, null);
    }

    /*地图设置完成*/
    @Override
    public void mapSettingCompleted() {
        // The track option needs the map object, so it can only be made once the map is ready; the
        // current video's track is drawn immediately afterwards.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), this);
        drawTrackForCurrent();
    }

    @Override
    public void mapSettingError() {
        // With no map, playback still has to be checked, so the delayed play check is scheduled
        // anyway.
        delayPlay();
    }

    @Override
    public void onDrawComplete() {
        // Once the track is drawn, playback can start; delayPlay still posts the check only if the
        // user has not switched away.
        delayPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request code 1025, download is called again whatever the result code.
        if (requestCode == 1025) {
            download();
        }
    }

    /*更新标题*/
    private void updateTitle(int position) {
        // The title comes from the media-info file stored at the thumbnail path; without it the
        // title is a single space.
        CarControl.MediaInfo mediaInfo = MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(videoList.get(position).getPath()));
        if (mediaInfo != null) {
            titleTv.setText(mediaInfo.fileName);
        } else {
            titleTv.setText(" ");
        }
    }

    /*更新标题、轨迹和缩略图*/
    private void updateCurrentVideo(int position) {
        Logger.logWarning("llcTest1212", "-------------updateTitleAndTrackAndThumbnail-:" + currentPosition);
        // The media-info file at the thumbnail path controls everything else: if present it is
        // loaded and the speed, title and track are refreshed; if absent only the flag is cleared
        // and OnThumbnailGetted repeats this later.
        String path = MediaFileStore.thumbnailPath(videoList.get(position).getPath());
        File file = new File(path);
        if (file.exists()) {
            fileExists = true;
            mediaInfo = MediaFileStore.readMediaInfo(path);
            updateSpeedText(0);
            updateTitle(position);
            drawTrackForCurrent();
        } else {
            fileExists = false;
        }
        // The controller gets the thumbnail path even when the file does not exist yet.
        playerController.setThumbnail(file.getAbsolutePath());

        // Counter is one-based: position 2 of 10 videos shows "3/10".
        rightTv3.setText((position+1) + "/" + videoList.size());
        delayPlay();
    }

    @Override
    public void onClick(View v) {
        // Only the disconnect dialog's OK button uses this listener, so any click here closes that
        // dialog and opens MainActivity.
        disconnectDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_play_video_of_media);
        // mapView is assigned only in initView, so initView must have run during super.onCreate
        // before mapView.onCreate is called below.
        super.onCreate(savedInstanceState);
        // Because the list event is sticky, registering delivers the last posted VideoListEvent to
        // onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
        mapView.onCreate(this, savedInstanceState);
        // The screen stays on while this activity is shown; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        playerVideoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        playerVideoView.onResume();
        // The heartbeat callback is set again on every resume, so disconnects are reported to
        // whichever instance resumed last.
        CarControl.setOnHeartBeatCallBack(this);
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
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the download dialog cancels the download; returning false lets the dialog go on
        // to handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDownload();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back only pauses and clears the title, and the event is consumed. In
        // portrait, the pending check, the timer and the player are stopped before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerVideoView.pause();
                playerVideoView.getMediaController().setTitle("");
                return true;
            } else {
                handler.removeCallbacks(checkPlayRunnable);
                stopTrackTimer();
                playerVideoView.releasePlayer();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void initData() {
        // Creates the dialogs, download callbacks, play-check runnable and player controller that
        // initListener and later callbacks use; the buffering spinner is 150 by 150 and centred
        // over the video.
        dialogBuilder = new DialogFactory();
        disconnectDialog = dialogBuilder.createBaseDialog(this);
        deleteProgressDialog = dialogBuilder.createProgressDialog(this);
        downloadProgressDialog = dialogBuilder.createProgressDialog(this);
        videoDownloadCallback = new VideoDownloadCallback();
        mapDownloadCallback = new MapDownloadCallback();
        appDownloadCallback = new AppDownloadCallback();
        checkPlayRunnable = new CheckPlayRunnable();
        playerController = new PlayerController(this);
        ProgressBar progressBar = new ProgressBar(this);
        playerVideoView.setMediaController(playerController);
        playerVideoView.setBufferingIndicator(progressBar, new FrameLayout.LayoutParams(150, 150, Gravity.CENTER));
        AutoUtils.auto(progressBar);
    }
    
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoListEvent videoListEvent) {
        // The "position" extra is a string parsed with Integer.valueOf, so a missing or
        // non-numeric value throws here. Both the current and the pending positions start at that
        // index, so the first delayed check may play.
        videoList = videoListEvent.videoList;
        delayPlayPosition = currentPosition = Integer.valueOf(getIntent().getStringExtra("position"));
        // The strip is built for the whole list with the current index selected; the adapter and
        // thumbnail callbacks are attached before the first video source is set.
        slideSelectView = new SlideSelectView(this, videoListRv, 9, videoList.size(), currentPosition);
        thumbnailAdapter = new RecorderThumbnailListAdapter(this, videoList, slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);
        videoListRv.addItemDecoration(new DividerItemDecoration(RecyclerView.HORIZONTAL));
        videoListRv.setAdapter(thumbnailAdapter);
        slideSelectView.setOnOnGetThumbnailListener(this);
        slideSelectView.setOnScrollSelectListener(this);
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        String videoUrl = getVideoPath(currentPosition);
        Logger.logWarning(tag, "------------videoUrl-------:" + videoUrl);
        playerVideoView.setDataSource(videoUrl);
        updateCurrentVideo(currentPosition);
    }

    @Override
    public void OnCommandCallback(int resultCode, final CarControl.CommandInfo commandInfo) {
        // A non-zero result only closes the delete progress dialog; results are ignored once the
        // activity is destroyed.
        if (resultCode != 0) {
            if (!isDestroyed() && deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                deleteProgressDialog.dismiss();
            }
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // msgId 11 is handled as a successful delete of the current video: result code 200 is set
        // for the caller, the local thumbnail file is deleted and the entry is removed from the
        // list.
        if (commandInfo.msgId == 11) {
            setResult(200);
            File file = new File(MediaFileStore.thumbnailPath(videoList.get(currentPosition).getPath()));
            file.delete();
            videoList.remove(currentPosition);
            // Adapter indices come from slideSelectView: the removed item's index and the new end
            // index bound the range that is rebound after the removal.
            int startClearPosition = slideSelectView.getEndIndex(currentPosition);
            int endClearPosition = slideSelectView.updateItemCount(videoList.size());
            thumbnailAdapter.notifyItemRemoved(startClearPosition);
            thumbnailAdapter.notifyItemRangeChanged(startClearPosition, endClearPosition - startClearPosition);
            slideSelectView.setRightItemCount(videoList.size());
            if (videoList.size() > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) videoListRv.getLayoutManager();
                int startVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int endVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int startClearVisiblePosition = slideSelectView.getStartPosition(startVisiblePosition);
                int endVisibleClearPosition = slideSelectView.getEndPosition(endVisiblePosition);
                // After removal the same index points to the next video, unless the last one was
                // deleted. Example: with 5 videos, deleting index 4 leaves 4, so the index becomes
                // 3 and thumbnails are requested from the first visible position up to 3.
                if (currentPosition == videoList.size()) {
                    currentPosition -= 1;
                    requestThumbnails(startClearVisiblePosition, currentPosition);
                } else {
                    // Otherwise thumbnails are requested from the new current index to the last
                    // visible position, capped at the last index of the list.
                    if (videoList.size() - 1 >= endVisibleClearPosition) {
                        requestThumbnails(currentPosition, endVisibleClearPosition);
                    } else {
                        requestThumbnails(currentPosition, videoList.size() - 1);
                    }
                }
                playVideoAt(currentPosition);
                if (trackOption != null && mediaInfo != null) {
                    setMapVisible(trackOption.hasTrackForFile(mediaInfo.fileName));
                }
            } else {
                // When the list becomes empty, the timer and player stop and the activity closes.
                playerVideoView.releasePlayer();
                stopTrackTimer();
                finish();
            }
            if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                deleteProgressDialog.dismiss();
            }
            Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // The player is released even when the activity is finishing; the warning dialog appears
        // only if the activity is not finishing.
        playerVideoView.releasePlayer();
        if (isFinishing()) {
            return;
        }
        if (disconnectDialog != null) {
            disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        toggleSpeedUnit();
    }

    /**
     * The speed label appears only with a visible map when the device is not special and neither
     * GPS flag is 1. CarControl.DeviceInfo must be set.
     */
    private void setMapVisible(boolean visible) {
        if (visible) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);
            if(!CoordinateTransform.isSpecialDevice(CarControl.DeviceInfo.model) && CarControl.DeviceInfo.haveGps != 1 && CarControl.DeviceInfo.gps != 1) {
                speedTv.setVisibility(View.VISIBLE);
            }else{
                speedTv.setVisibility(View.GONE);
            }
        } else {
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);
            speedTv.setVisibility(View.GONE);
        }
    }

    /*下载视频回调方法*/
    public class VideoDownloadCallback extends DownloadListener {

        @Override
        public void onMediaScanned(String filePath, Uri uri) {
            // Only downloads started from share open the editor, using the local file path.
            if (shareAfterDownload) {
                playerVideoView.releasePlayer();
                ActivityNavigator.startActivityWithExtras(
                        RecorderPlayVideoOfMediaPlayerActivity.this,
                        VideoEditActivity.class,
                        new String[]{
                                "video_url", FileDownloader.getInstance().buildFilePath(storageType(), videoList.get(currentPosition).getPath()),
                                "type", "recorder",
                        });
            }
            saveTagsToUri(uri);
            String cacheFrontFilePath = null;
            String cacheRearFilePath = null;
            try {
                // This is the same pairing as in drawTrackForCurrent: same name, then minus one
                // second, then plus one second. Here the result goes to buildMapFilePath and
                // mapDownloadCallback, which only logs.
                if (videoList.get(currentPosition).getPath() == null || videoList.get(currentPosition).getPath().endsWith("FR.MP4") || !videoList.get(currentPosition).getPath().endsWith(
                        "R.MP4")) {
                        cacheFrontFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                        cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                } else {
                    List<VideoBean> list = new ArrayList<VideoBean>();
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getPath().endsWith("F.MP4")) {
                            list.add(videoList.get(i));
                        }
                    }
                    String name = videoList.get(currentPosition).getName();
                    Date time = DateUtils.parseDate(name, "yyyy-MM-dd HH:mm:ss");
                    long l = time.getTime();

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPath().endsWith("F.MP4")) {
                            if(videoList.get(currentPosition).getName().equals(list.get(i).getName())) {
                                cacheFrontFilePath = FileDownloader.getInstance().toMapName(list.get(i).getPath());
                                cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                Logger.logWarning("llcTest1126", "---------还存在没有匹配的值----------相同匹配成功--:" + cacheRearFilePath);
                            }
                        }
                    }
                    if(cacheFrontFilePath == null){
                        l -= 1000;
                        String format = DateUtils.formatMillisWithPattern(l, "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getPath().endsWith("F.MP4")) {
                                if(format.equals(list.get(i).getName())) {
                                    cacheFrontFilePath = FileDownloader.getInstance().toMapName(list.get(i).getPath());
                                    cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                    Logger.logWarning("llcTest1126", "--------------还存在没有匹配的值-----减一秒匹配成功--:" + cacheRearFilePath);
                                }
                            }
                        }
                    }
                    if(cacheFrontFilePath == null){
                        // 上一步已减一秒，这里取原时间加一秒
                        l += 2000;
                        String format = DateUtils.formatMillisWithPattern(l, "yyyy-MM-dd HH:mm:ss");

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getPath().endsWith("F.MP4")) {
                                if(format.equals(list.get(i).getName())) {
                                    cacheFrontFilePath = FileDownloader.getInstance().toMapName(list.get(i).getPath());
                                    cacheRearFilePath = FileDownloader.getInstance().toMapName(videoList.get(currentPosition).getPath());
                                    Logger.logWarning("llcTest1126", "---------还存在没有匹配的值----------加一秒匹配成功--:" + cacheRearFilePath);
                                }
                            }
                        }
                    }
                }
                    if (cacheFrontFilePath != null && cacheRearFilePath != null) {
                        if (("type_normal").equals(recorderType)) {//normal
                            // The track-file download replaces the video subscription, so a later
                            // cancel or destroy unsubscribes the track download.
                            subscription = FileDownloader.getInstance().download(cacheFrontFilePath, FileDownloader.getInstance().buildMapFilePath(1, cacheRearFilePath), mapDownloadCallback);
                        } else {//event
                            subscription = FileDownloader.getInstance().download(cacheFrontFilePath, FileDownloader.getInstance().buildMapFilePath(2, cacheRearFilePath), mapDownloadCallback);
                        }
                    }
            }catch (Exception e){
            }
            // Status 3 marks the video as downloaded, so later play clicks skip the resolution
            // check and share opens the editor directly.
            shareAfterDownload = false;
            videoList.get(currentPosition).setDownloadStatus(3);
            if (downloadProgressDialog != null)
                downloadProgressDialog.dismiss();
            setResult(200);
            // getVideoPath now finds the local file, so playback switches from the stream to disk;
            // setting delayPlayPosition to -1 stops any pending check from starting it again.
            playerVideoView.setDataSource(getVideoPath(currentPosition));
            playerVideoView.onResume();
            startPlayback();
            delayPlayPosition = -1;
        }

        @Override
        public void onProgress(long finished, long total) {
            // Progress is a whole percentage: 512 of 2048 bytes gives 25.
            downloadProgressDialog.setProgress((int) (finished * 100 / total));
        }

        @Override
        public void onStart2() {
            super.onStart2();
        }

        @Override
        public void onError2(String url, String msg) {
            Logger.logWarning("llcTest", "----666--------:" + "错误下载:");
            showDownloadError(msg);
        }

        @Override
        public void onFailure() {
            Logger.logWarning("llcTest", "----666--------:" + "取消下载:");
            // Cancel and error reset the status to 0 and resume the player; unlike cancelDownload,
            // neither deletes the partial file.
            videoList.get(currentPosition).setDownloadStatus(0);
            downloadProgressDialog.dismiss();
            playerVideoView.onResume();
        }
    }

    /*高分辨率播放提示*/
    public Dialog createHighResPlayDialog() {
        // Shown when an undownloaded video is above 1080 lines or is 1080 at flag 60. "Resume
        // play" starts streaming anyway and ends the pending play check; the other button
        // downloads.
        return dialogBuilder.createCancelableAlertDialog(this)
                .setCancelable(true)
                .setMessage(getString(R.string.high_resolution_play_hint))

                .setNegativeButton(getString(R.string.resume_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayback();
                        delayPlayPosition = -1;
                    }
                })

                .setPositiveButton(getString(R.string.download_video), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .create();
    }

    /*在线播放提示*/
    public Dialog createHighResOnlineDialog() {
        // Shown when the device does not allow online play for an undownloaded video; cancel only
        // closes the dialog, so nothing plays until the user starts a download.
        return dialogBuilder.createCancelableAlertDialog(this)
                .setCancelable(true)
                .setMessage(getString(R.string.high_resolution_online_play_hint))

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton(getString(R.string.download_video), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .create();
    }

    /*地图下载轨迹回调方法*/
    public class MapDownloadCallback extends DownloadListener {

        @Override
        public void onMediaScanned(String filePath, Uri uri) {
            Logger.logWarning("llcTest", "------------:MAP下载onCompleted");
        }

        @Override
        public void onProgress(long finished, long total) {
            Logger.logWarning("llcTest", "------------:MAP下载onProgress----totalSize:" + total);
            Logger.logWarning("llcTest", "------------:MAP下载onProgress----fileSizeDownloaded:" + finished);
        }

        @Override
        public void onStart2() {
            Logger.logWarning("llcTest", "------------:MAP下载onStart");

        }

        @Override
        public void onError2(String url, String msg) {
            Logger.logWarning("llcTest", "------------:MAP下载onError:" + msg);

        }

        @Override
        public void onFailure() {
            Logger.logWarning("llcTest", "------------:MAP下载onCancel");

        }
    }

    /*App下载轨迹回调*/
    public class AppDownloadCallback extends DownloadListener {

        @Override
        public void onMediaScanned(String filePath, Uri uri) {
            Logger.logWarning("llcTest", "-------2019102211--DownLoadCallBack---onCompleted:");
            handler.sendEmptyMessage(msgLoadMap);
        }

        @Override
        public void onProgress(long finished, long total) {

        }

        @Override
        public void onStart2() {
            Logger.logWarning("llcTest", "-------2019102211--DownLoadCallBack---onStart:");
        }

        @Override
        public void onError2(String url, String msg) {
            Logger.logWarning("llcTest", "-------2019102211--DownLoadCallBack---onError:");
            handler.sendEmptyMessage(msgLoadAppLocation);
        }

        @Override
        public void onFailure() {
            Logger.logWarning("llcTest", "-------2019102211--DownLoadCallBack---onCancel:");
            handler.sendEmptyMessage(msgLoadAppLocation);
        }
    }

    /*播放完成*/
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {//视频完成播放的时候调用
            // At the end of the video, the timer stops, the speed returns to 0, the player is
            // released and the strip re-syncs after 200 ms.
            if (playerController != null && playerVideoView != null) {
                playerVideoView.pause();
                playerController.setTitle("");
                updateSpeedText(0);
                stopTrackTimer();
                playerVideoView.releasePlayer();
                restoreListPosition();
            }
        }
    };

    /*播放状态*/
    PlayerController.OnPlayStatusListener playStatusListener = new PlayerController.OnPlayStatusListener() {
        @Override
        public void onPlayStatus(int status) {
            // Only status 2 is handled here, and it only clears the title.
            if (status == 2 && playerController != null) {
                playerController.setTitle("");
            }
        }
    };
    /*播放点击*/
    PlayerController.OnPlayClickListener playClickListener = new PlayerController.OnPlayClickListener() {
        @Override
        public boolean onPlayClick() {
            // Downloaded videos start the track timer at once and return false; any other video
            // goes through checkPlayable, which returns true when it posted a dialog instead of
            // playing.
            if (videoList.get(currentPosition).getDownloadStatus() != 3) {
                return checkPlayable();
            } else {
                startTrackTimer();
                return false;
            }
        }
    };

    /*是否播放*/
    private boolean checkPlayable() {
        // Nothing happens without media info or a non-empty modifiedTime, and false is returned.
        // The text after the last "x" is parsed as the line count, so "1920x1080" gives 1080; text
        // that is not numeric throws.
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.modifiedTime)) {
            String heightStr = mediaInfo.modifiedTime.substring(mediaInfo.modifiedTime.lastIndexOf("x") + 1, mediaInfo.modifiedTime.length());
            VideoBean video = videoList.get(currentPosition);
            // Checks run in order: first whether online play is disabled for an undownloaded
            // video, then the resolution. Example: 1920x1080 at flag 60 with online play allowed
            // shows the high-resolution dialog, while 1280x720 plays at once.
            if (video.getDownloadStatus() != 3 && CarControl.DeviceInfo.onlinePlay == 0) {
                // Dialogs are posted to the handler, so they are shown on the main thread even
                // when this check is reached from elsewhere.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        highResOnlineDialog = createHighResOnlineDialog();
                        highResOnlineDialog.show();
                    }
                });
                return true;
            } else if (video.getDownloadStatus() != 3 && (Integer.valueOf(heightStr) > 1080 ||
                    (Integer.valueOf(heightStr) == 1080 && mediaInfo.flag == 60))) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        highResPlayDialog = createHighResPlayDialog();
                        highResPlayDialog.show();
                    }
                });
                return true;
            } else {
                startPlayback();
                delayPlayPosition = -1;
            }
        }
        return false;
    }

    /**
     * 全屏点击
     */
    PlayerController.OnFullScreenClickListener fullScreenListener = new PlayerController.OnFullScreenClickListener() {
        @Override
        public void onFullScreenClick() {
            // Full screen shows the current video's display name as the title.
            if (playerController != null && playerVideoView != null) {
                playerVideoView.enterFullScreen();
                playerController.setTitle(videoList.get(currentPosition).getName());
            }
        }
    };

    /*横屏回到竖屏时 执行的回调*/
    PlayerController.OnVideoBackListener videoBackListener = new PlayerController.OnVideoBackListener() {
        @Override
        public void back() {
            // On returning from landscape, the video pauses rather than stops, and the strip
            // re-syncs.
            if (playerController != null && playerVideoView != null) {
                playerVideoView.pause();
                playerController.setTitle("");
                restoreListPosition();
            }
        }
    };

    /*开始播放*/
    private void startPlayback() {
        // The timer starts after the player so the first tick already reads a playing position;
        // without a track option it does nothing.
        if (playerVideoView != null) {
            playerVideoView.start();
        }
        startTrackTimer();
    }

    /*延迟检查是否播放*/
    class CheckPlayRunnable implements Runnable {
        @Override
        public void run() {
            checkPlayable();
        }
    }

}
