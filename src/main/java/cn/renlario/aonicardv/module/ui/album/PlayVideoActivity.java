/*
 * Plays videos from a list delivered through a sticky EventBus event, with a horizontal thumbnail
 * strip for switching videos and a map that can replay a GPS track in step with playback. Once the
 * list arrives, loadVideo sets the title and counter, starts the GSY player and calls
 * refreshTrack, which draws a track either from a GPS file derived from the video's path or from
 * track data at the video's creation time. A one-second Timer then maps the creation time plus the
 * player position onto that track and shows the speed. currentIndex is the shared cursor that
 * loading, track sync, share, save and delete all read. trackOption stays null until the map
 * reports that its settings are complete, and until then no track is drawn.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.res.R;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.EditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;

import app.location.GoogleMapView;
import app.media.save.MediaSaver;

import imageloader.ImageLoader;

import com.bumptech.glide.request.transition.Transition;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import imagetarget.ImageTarget;

import app.download.FileDownloader;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import playerkernel.HardwareDecodePlayerFactory;
import playerkernel.PlayerKernelSelector;
import playerkernel.SoftwareDecodePlayerFactory;

import event.VideoListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.BackHelper;

import videocallback.VideoCallBackAdapter;

/**
 * Implements the edit bar actions (share, save, delete), media-scan completion, map and track
 * callbacks and both thumbnail strip listeners, so this one object receives every event that
 * changes or acts on the current video.
 */
public class PlayVideoActivity extends BaseActivity implements EditLayout.OnEditListener, MediaScannerConnection.OnScanCompletedListener,
        BaseTrackOption.OnTrackCallBack, MapSettingCompleteCallBack, SlideSelectView.OnScrollSelectListener, OnThumbnailListItemClickListener {

    @BindView(R.id.rl_edit_layout)
    EditLayout editLayout;

    @BindView(R.id.detail_player)
    StandardGSYVideoPlayer playerVideoView;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.tv_right_text)
    TextView rightTv3;

    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;

    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;

    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;

    @BindView(R.id.rv_video_list)
    AutoScrollRecycleView videoListRv;

    @BindView(R.id.tv_speed)
    TextView speedTv;

    @BindView(R.id.rl_title)
    RelativeLayout titleRl;

    /**
     * Videos to browse, taken from the sticky event; it stays null until onMessageEvent runs and
     * shrinks in place when a file is deleted.
     */
    private List<VideoBean> videoList;
    private Handler mainHandler;
    /**
     * Non-null only while a track sync is scheduled; onResume treats null as the signal to restart
     * the sync.
     */
    private Timer playbackTimer;
    private MapView mapView;
    /**
     * Created in mapSettingCompleted once the map is ready; before that, refreshTrack and
     * schedulePlaybackSync do nothing.
     */
    public BaseTrackOption trackOption;
    /**
     * Speed reported by the track, treated as km/h; it is shown as is or multiplied by 0.62 for
     * miles per hour.
     */
    private float currentSpeed = 0f;
    private DialogFactory loadingDialogHelper;

    private ProgressDialog progressDialog;
    private Dialog saveDialog;
    private SlideSelectView slideSelectView;
    private OrientationUtils orientationUtils;
    private int selectedPosition;
    private ThumbnailListAdapter thumbnailAdapter;

    /**
     * Set once the player reports it is prepared; together with paused it gates
     * onConfigurationChanged.
     */
    private boolean playerPrepared;
    /**
     * Index into videoList of the video being played; it becomes -1 when the only remaining video
     * is deleted.
     */
    private int currentIndex;
    private boolean paused;

    @Override
    public void setupEditListener() {
        editLayout.setOnEditListenr(this);
    }

    @Override
    public void initDialogs() {
        loadingDialogHelper = new DialogFactory();
        progressDialog = loadingDialogHelper.createProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.recorder_album_loading_data_hint));
        progressDialog.setCancelable(false);

        saveDialog = (loadingDialogHelper.createLoadingDialog(this));
        saveDialog.setCancelable(false);

        // Main-thread handler used by restoreVideoList to delay the thumbnail reset.
        mainHandler = new Handler();
    }

    @Override
    public void initViews() {

        editLayout.saveText.setBackgroundResource(R.mipmap.save_enable_true);
        editLayout.shareText.setBackgroundResource(R.mipmap.share_enable_true);
        editLayout.deleteText.setBackgroundResource(R.mipmap.delete_enable_true);

        mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());

        // mapSetting reports back through mapSettingCompleted or mapSettingError, and the track
        // layer is only created in the former.
        mapView.mapSetting(this);
        mapView.setLocationEnable(false);

        videoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        playerVideoView.getTitleTextView().setVisibility(View.GONE);
        //设置返回键
        playerVideoView.getBackButton().setVisibility(View.GONE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, playerVideoView);
        // Rotation stays off until onPrepared enables it, so the screen cannot rotate before a
        // video is playing.
        orientationUtils.setEnable(false);
        playerVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates through OrientationUtils and then opens the player full screen with both
                // the action bar and the status bar hidden.
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                playerVideoView.startWindowFullscreen(PlayVideoActivity.this, true, true);
            }
        });
    }

    /**
     * Sticky, so a list posted before this activity registered in onCreate is still delivered, on
     * the main thread. Playback starts at the "position" intent extra, which defaults to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VideoListEvent videoListEvent) {
        videoList = videoListEvent.videoList;
        currentIndex = getIntent().getIntExtra("position", 0);
        selectedPosition = currentIndex;
        // The slide selector gets the list size and the starting index so it can mark the chosen
        // thumbnail; it is laid over the strip inside listContainerFL.
        slideSelectView = new SlideSelectView(this, videoListRv, 9, videoList.size(), currentIndex);
        //设置缩略图
        thumbnailAdapter = new ThumbnailListAdapter(this, videoList, slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);
        videoListRv.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.HORIZONTAL));
        videoListRv.setAdapter(thumbnailAdapter);
        slideSelectView.setOnScrollSelectListener(this);

        FrameLayout.LayoutParams slideSelectParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listContainerFL.addView(slideSelectView, slideSelectParams);

        //加载视频
        loadVideo(currentIndex);
    }

    /**
     * Example: position 2 of 10 videos shows "3/10". refreshTrack reads currentIndex rather than
     * position, so every caller sets currentIndex first. The speed is reset to 0 until the track
     * sync reports a new value.
     */
    private void loadVideo(int position) {
        titleTv.setText(getVideoTitle(position));
        rightTv3.setText((position + 1) + "/" + videoList.size());

        String url = videoList.get(position).getPath();
        playVideo(getVideoTitle(position), url);

        refreshTrack();

        currentSpeed = 0f;
        updateSpeedText();
    }

    /**
     * Stops any running sync first so at most one timer exists. It needs storage permission and a
     * ready trackOption; without either, the map visibility is left as it was.
     */
    private void refreshTrack() {
        cancelPlaybackTimer();
        VideoBean videoBean = videoList.get(currentIndex);
        if (PermissionUtils.hasStoragePermission(this)) {

            if (trackOption != null) {
                // The first choice is a GPS file whose path is derived from the video's download
                // path; if it holds a moving track, that file is drawn.
                boolean mapExist = trackOption.hasMovingTrackInLocalFile(FileDownloader.getInstance().getGpsPathByDownloadPath(videoBean.getPath()));
                Logger.logWarning("llcTest1031", "----------------videoBean.getPath():" + videoBean.getPath());
                Logger.logWarning("llcTest1031", "----------------getGpsPathPathByDownloadPath:" + FileDownloader.getInstance().getGpsPathByDownloadPath(videoBean.getPath()));
                if (mapExist) {
                    setMapVisible(mapExist);
                    String filePath = FileDownloader.getInstance().getGpsPathByDownloadPath(videoBean.getPath());
                    trackOption.drawTrackOfMap(filePath);
                    schedulePlaybackSync();
                } else {
                    // Otherwise looks for track data at the video's creation time, and hides the
                    // map when none is found.
                    boolean mapExist1 = trackOption.hasTrackAtTime(videoBean.getFileCreateTime());
                    Logger.logWarning("llcTest1031", "----------------mapExist111:" + mapExist);

                    setMapVisible(mapExist1);
                    if (mapExist1) {
                        Date date = DateUtils.parseDateWithOptions(videoBean.getFileCreateTime(), true, true, true, true, 0);
                        if (date != null) {
                            long startTime = date.getTime();
                            // The duration is added to epoch milliseconds, so the drawn window
                            // runs from the creation time to the creation time plus the clip
                            // length; for example, start T with a duration of 60000 gives T to
                            // T+60000.
                            long endTime = startTime + videoBean.getDuration();
                            trackOption.drawTrack(startTime, endTime);
                            schedulePlaybackSync();
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放视频
     *
     * @param videoPath 视频地址
     */
    private void playVideo(String title, String videoPath) {
        // Files ending in "mov", in any case, use the software-decoding kernel and all others use
        // the hardware one. The kernel is chosen before the old player is released and the new one
        // is built.
        if (videoPath.toLowerCase().endsWith("mov")) {
            PlayerKernelSelector.setPlayManager(SoftwareDecodePlayerFactory.class);
        } else {
            PlayerKernelSelector.setPlayManager(HardwareDecodePlayerFactory.class);
        }
        playerVideoView.getCurrentPlayer().release();

        //加载封面图
        ImageView thumbImageView = new ImageView(this);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(videoPath)) {
            ImageLoader.with(this)
                    .load(videoPath)
                    .placeholder(R.mipmap.image_loading)
                    .into(new ImageTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            thumbImageView.setImageDrawable(resource);
                        }
                    });
        }

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(thumbImageView)
                .setUrl(videoPath)
                .setVideoTitle(title)
                .setVideoAllCallBack(new VideoCallBackAdapter() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // This flag gates onConfigurationChanged.
                        playerPrepared = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // A finished video is handled like leaving full screen: the player returns
                        // to portrait and the thumbnail strip is restored.
                        super.onAutoComplete(url, objects);
                        onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                        restoreVideoList();
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        // Each play error starts the play logic again on the same player; no
                        // attempt count is kept.
                        super.onPlayError(url, objects);
                        Logger.logWarning("luolc0513", "-------------onPlayError:");
                        if (playerVideoView != null && playerVideoView.getCurrentPlayer() != null)
                            playerVideoView.getCurrentPlayer().startPlayLogic();
                    }
                }).setLockClickListener((view, lock) -> {
                    // Locking the screen disables rotation and unlocking enables it again, which
                    // keeps onConfigurationChanged from rotating a locked player.
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        orientationUtils.setEnable(!lock);
                    }
                }).build(playerVideoView);

        playerVideoView.getCurrentPlayer().startPlayLogic();
    }

    /**
     * Uses the creation-time string as the title. If that is null, it falls back to the current
     * item's file name with the last extension removed, e.g. "clip.MP4" gives "clip". A name with
     * no dot makes lastIndexOf return -1, and substring then throws.
     */
    private String getVideoTitle(int position) {
        VideoBean videoBean = videoList.get(position);
        String videoTitle = videoBean.fileCreateTime;
        if (videoTitle == null) {
            String name = videoList.get(currentIndex).getName();
            videoTitle = name.substring(0, name.lastIndexOf("."));
        }
        return videoTitle;
    }


    @Override
    public void onBackPressed() {
        // Back returns to portrait first. If BackHelper reports that it handled the press, the
        // activity stays open and the sync keeps running.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (BackHelper.handleBackPressed(this)) {
            return;
        }
        cancelPlaybackTimer();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (playerVideoView != null) {
            playerVideoView.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        // paused is set after the player pauses, so configuration changes that arrive while the
        // activity is in the background are ignored.
        paused = true;
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        if (playerVideoView != null) {
            playerVideoView.getCurrentPlayer().onVideoResume(false);
        }
        super.onResume();
        paused = false;
        mapView.onResume();
        // Restarts the track sync that share cancelled, but only once the list has arrived and a
        // video is current.
        if (playbackTimer == null && videoList != null && currentIndex >= 0) {
            refreshTrack();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels the timer, the map, the player, the orientation listener and any
        // pending save, then unregisters from EventBus so no sticky event reaches a destroyed
        // activity.
        super.onDestroy();
        cancelPlaybackTimer();
        mapView.onDestroy();
        // The player is released here whether or not it was ever prepared.
        if (playerVideoView != null && playerVideoView.getCurrentPlayer() != null)
            playerVideoView.getCurrentPlayer().release();

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        MediaSaver.getInstance(this).cancel();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_back)
    public void back() {
        onBackPressed();
    }

    @Override
    public void share() {
        // Track sync stops here and starts again when this screen resumes or a video is loaded.
        cancelPlaybackTimer();
        // Hands the path and resolution to VideoEditActivity under the keys "video_url" and
        // "video_resolution"; nothing is opened for a video with no path.
        if (videoList.get(currentIndex).getPath() != null) {
            ActivityNavigator.startActivityWithExtras(this, VideoEditActivity.class, new String[]{"video_url", videoList.get(currentIndex).getPath(), "video_resolution", videoList.get(currentIndex).getResolution()});
        }
    }


    @Override
    public void save() {
        // Copies the current video through MediaSaver, with the blocking dialog shown from onStart
        // until success or failure. Failure only dismisses the dialog, and progress updates are
        // ignored.
        if (videoList.get(currentIndex).getPath() != null) {
            MediaSaver.getInstance(this).saveVideo(videoList.get(currentIndex).getPath(), new MediaStoreSaveCallBack() {
                @Override
                public void onStart() {
                    if (saveDialog != null) {
                        saveDialog.show();
                    }
                }

                @Override
                public void onSuccess() {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    Toast.makeText(PlayVideoActivity.this, R.string.video_saved, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String errStr) {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(int curCount, int totalCount) {

                }
            });
        }
    }

    @Override
    public void delete() {
        // Playback pauses while the confirmation is up; cancelling resumes it, and confirming
        // deletes the file.
        if (playerVideoView != null) {
            //暂停播放
            playerVideoView.getCurrentPlayer().onVideoPause();
        }

        //弹出删除确认提示框
        loadingDialogHelper.createCancelableAlertDialog(this)
                .setMessage(getString(R.string.play_delete_hint))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (playerVideoView != null) {
                            playerVideoView.getCurrentPlayer().onVideoResume(true);
                        }
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //删除视频
                String path = videoList.get(currentIndex).getPath();
                File file = new File(path);
                boolean delete = file.delete();

                // The GPS file is removed only when the video delete succeeded; the list changes only
                // when the video file is gone.
                String gpsPath = FileDownloader.getInstance().getGpsPathByDownloadPath(path);
                File gpsFile = new File(gpsPath);

                if (delete) {
                    gpsFile.delete();
                    //删除数据
                    videoList.remove(currentIndex);
                    // The old end index must be read before updateItemCount changes the count. The
                    // adapter is then told about the removal and about the range between the old
                    // and new end.
                    int oldEndIndex = slideSelectView.getEndIndex(currentIndex);

                    int newEndIndex = slideSelectView.updateItemCount(videoList.size());
                    thumbnailAdapter.notifyItemRemoved(oldEndIndex);
                    thumbnailAdapter.notifyItemRangeChanged(oldEndIndex, newEndIndex - oldEndIndex);
                    slideSelectView.setRightItemCount(videoList.size());

                    //广播通知单个文件扫描
                    MediaScannerConnection.scanFile(PlayVideoActivity.this, new String[]{path}, null, PlayVideoActivity.this);

                    // Deleting the last item steps back one: with 5 videos and index 4, the list
                    // drops to 4 and the index becomes 3. Deleting the only video leaves -1, so
                    // nothing is loaded.
                    if (currentIndex == videoList.size()) {
                        currentIndex -= 1;
                    }
                    if (currentIndex != -1) {
                        loadVideo(currentIndex);
                    }

                    Toast.makeText(PlayVideoActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        //删除成功要通知上一个界面刷新
        setResult(200);
        if (videoList.isEmpty()) {
            finish();
        }
    }

    @Override
    public void mapSettingCompleted() {
        Logger.logWarning("llcTest1031", "----------------mapSettingCompleted:");
        // The map's settings are now applied, so the track layer can be built on the Google map
        // and the current video's track drawn.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), this);
        refreshTrack();
    }

    @Override
    public void mapSettingError() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDrawComplete() {

    }

    private void updateSpeedText() {
        // Preference "speed_uint" 0 means km/h and 1 means mph; for example, 50 km/h shows "50.00"
        // with the km/h label or "31.00" with the mph label.
        int speedUint = PreferenceUtils.getInt("speed_uint", 0);//0.公里/小时  1.英里/小时
        String str;
        if (speedUint == 0) {
            str = String.format("%.2f", currentSpeed) + " " + this.getString(R.string.km_hour);
        } else {
            str = String.format("%.2f", (float) (currentSpeed * 0.62)) + " " + this.getString(R.string.mile_hour);
        }
        speedTv.setText(str);
    }

    private void restoreVideoList() {
        // Runs 200 ms later, after leaving full screen, to re-attach the adapter and scroll to the
        // current thumbnail; it is skipped when no video is current.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int curSelectPosition = currentIndex;

                if (curSelectPosition >= 0) {

                    videoListRv.setAdapter(thumbnailAdapter);
                    videoListRv.scrollToPosition(curSelectPosition);
                }
            }
        }, 200);
    }

    /**
     * Shows the map and the speed label when a track exists, and the default background otherwise.
     * The speed text is refreshed on show so that it uses the chosen unit.
     */
    private void setMapVisible(boolean visible) {
        if (visible) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);

            speedTv.setVisibility(View.VISIBLE);
            updateSpeedText();
        } else {
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);

            speedTv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        String str;
        int speedUint = PreferenceUtils.getInt("speed_uint", 0);//0.公里/小时  1.英里/小时
        if (speedUint == 0) {
            str = String.format("%.2f", (float) (currentSpeed * 0.62)) + " " + this.getString(R.string.mile_hour);
            PreferenceUtils.putInt("speed_uint", 1);
        } else {
            str = String.format("%.2f", currentSpeed) + " " + this.getString(R.string.km_hour);
            PreferenceUtils.putInt("speed_uint", 0);
        }
        speedTv.setText(str);
    }

    private void cancelPlaybackTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    /**
     * Does nothing without trackOption. Starting now and then every second, it runs on the UI
     * thread and maps the creation time plus the player position onto the track. For example, a
     * creation time of 10:00:00 and a position of 15000 ms moves the marker to 10:00:15, after
     * which that point's speed is shown.
     */
    private void schedulePlaybackSync() {
        if (trackOption == null) {
            return;
        }

        playbackTimer = new Timer();
        playbackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against an index left invalid by a deletion before the list is
                        // read.
                        if (currentIndex < 0 || currentIndex >= videoList.size()) {
                            return;
                        }

                        VideoBean videoBean = videoList.get(currentIndex);
                        Date date = DateUtils.parseDateWithOptions(videoBean.getFileCreateTime(), true, true, true, true, 0);
                        if (date == null) {
                            return;
                        }

                        if (playerVideoView == null) {
                            return;
                        }

                        long currentPlayTime = date.getTime() + playerVideoView.getCurrentPlayer().getCurrentPositionWhenPlaying();
                        trackOption.playbackCarMoveTrack(currentPlayTime);
                        currentSpeed = (float) trackOption.getCurrentPlaybackCarSpeed();
                        updateSpeedText();
                    }
                });
            }
        }, 0, 1000L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a prepared player in the foreground is rotated, passing true for both bars as the
        // fullscreen button does.
        if (playerPrepared && !paused && playerVideoView != null) {
            playerVideoView.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView is dereferenced right after super.onCreate, so it must be assigned by then.
        // Registering comes last, so the sticky list is delivered only after the map has been
        // created.
        setContentView(R.layout.activity_play_video);
        super.onCreate(savedInstanceState);
        mapView.onCreate(this, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemSelected(int position, boolean isDragging) {
        // Called as the strip is scrolled; a video is loaded only when the selection lands on a
        // different one.
        Logger.logWarning("llcTest0108", "------------onItemSelected---------:" + position);
        if (position != currentIndex) {
            currentIndex = position;
            loadVideo(currentIndex);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A tapped thumbnail also moves the slide selector so that it matches the new current
        // video.
        if (position != currentIndex) {
            currentIndex = position;
            selectedPosition = currentIndex;
            slideSelectView.setSelectItem(currentIndex);
            loadVideo(currentIndex);
        }
    }

}
