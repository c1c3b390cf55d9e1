/*
 * Plays a list of local videos, received as a sticky event, one at a time, with a horizontal
 * thumbnail strip for choosing a clip and a map that draws the GPS track of the current clip.
 * Every load goes through loadVideo, which redraws the track, resets speed and title, and queues
 * an automatic start through playRunnable when pendingIndex matches currentIndex. The map setup
 * and track drawing callbacks queue that start again, so a clip can begin once the map side is
 * ready. During playback a one-second timer moves the car marker to the clip's creation time plus
 * the playback position and shows the reported speed. Save, share and delete act on the entry at
 * currentIndex, and delete shrinks videoList, the strip and the index together.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.recyclerview.widget.LinearLayoutManager;

import app.location.GoogleMapView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.media.PlayerController;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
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

import com.zhy.autolayout.utils.AutoUtils;

import app.download.FileDownloader;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import event.VideoListEvent;

import app.media.save.MediaSaver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayVideoOfMediaPlayerActivity extends BaseActivity implements View.OnClickListener, EditLayout.OnEditListener, MediaScannerConnection.OnScanCompletedListener, BaseTrackOption.OnTrackCallBack, MapSettingCompleteCallBack, SlideSelectView.OnScrollSelectListener, OnThumbnailListItemClickListener {
    //UI
    private Handler mainHandler;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    @BindView(R.id.tv_right_text)
    TextView rightTv3;
    private ProgressDialog loadingDialog;
    private DialogFactory dialogFactory;
    @BindView(R.id.rl_edit_layout)
    EditLayout editLayout;
    @BindView(R.id.player)
    MediaPlayerVideoView playerVideoView;
    private PlayerController playerController;
    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.rv_video_list)
    AutoScrollRecycleView videoListRv;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    private ThumbnailListAdapter thumbnailAdapter;
    private SlideSelectView slideSelectView;
    private MapView mapView;
    /**
     * Stays null until the map reports that setup is complete; the track and timer steps check it
     * first, so without a map the video plays with no track or speed.
     */
    public BaseTrackOption trackOption;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;
    /**
     * A single shared instance, so removeCallbacks can drop a queued start before a new one is
     * posted.
     */
    private PlayRunnable playRunnable;
    //DATA
    private int currentIndex;
    /**
     * Speed reported by the track in km/h; the mph text is this value times 0.62.
     */
    private float currentSpeed = 0;
    private Dialog saveDialog;
    /**
     * Index that should start playing by itself once loaded; PlayRunnable resets it to -1 after
     * starting, so only the first load or a thumbnail click sets a new one.
     */
    private int pendingIndex;
    private Timer progressTimer;
    /**
     * Taken from the event; delete removes entries from it in place.
     */
    private List<VideoBean> videoList;

    /**
     * Event
     *
     * @param event video data
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VideoListEvent event) {
        // Sticky delivery means an event posted before this activity existed still arrives, on the
        // main thread, when register runs in onCreate.
        videoList = event.videoList;
        // Falls back to the first clip when no position extra was passed; the same index is made
        // pending so that clip starts on its own.
        currentIndex = getIntent().getIntExtra("position", 0);
        pendingIndex = currentIndex;
        slideSelectView = new SlideSelectView(this, videoListRv, 9, videoList.size(), currentIndex);
        thumbnailAdapter = new ThumbnailListAdapter(this, videoList,slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);
        videoListRv.addItemDecoration(new DividerItemDecoration(0));
        videoListRv.setAdapter(thumbnailAdapter);
        slideSelectView.setOnScrollSelectListener(this);
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(-1, -1));
        // The path is set before loadVideo so the start queued during loading has a source to
        // play.
        playerVideoView.setDataSource(videoList.get(currentIndex).getPath());
        loadVideo(currentIndex);
    }

    /**
     * Starts the loaded clip and the track timer, then clears pendingIndex so later loads from
     * scrolling or map callbacks do not start playback again.
     */
    class PlayRunnable implements Runnable {
        @Override
        public void run() {
            if (playerVideoView != null) {
                playerVideoView.start();
                startProgressTimer();
                pendingIndex = -1;
            }
        }
    }

    PlayerController.OnFullScreenClickListener fullScreenListener = new PlayerController.OnFullScreenClickListener() {
        @Override
        public void onFullScreenClick() {
            // Full screen shows the clip name in the controller; the back and completion handlers
            // clear it again.
            playerVideoView.enterFullScreen();
            playerController.setTitle(videoList.get(currentIndex).getName());
        }
    };

    PlayerController.OnVideoBackListener videoBackListener = new PlayerController.OnVideoBackListener() {
        @Override
        public void back() {
            // Stops rather than releases the player, then rebuilds the thumbnail strip after a
            // delay.
            playerVideoView.stopPlayback();
            playerController.setTitle("");
            postAdapterRefresh();
        }
    };

    PlayerController.OnPlayStatusListener playStatusListener = new PlayerController.OnPlayStatusListener() {
        @Override
        public void onPlayStatus(int status) {
            if (status == 2) {
                playerController.setTitle("");
            }
        }
    };
    PlayerController.OnPlayClickListener playClickListener = new PlayerController.OnPlayClickListener() {
        @Override
        public boolean onPlayClick() {
            Logger.logWarning("llcTest","---20191021---------:onPlayClick");
            // Covers playback the user starts by hand; startProgressTimer cancels any running
            // timer first, so repeated clicks leave one timer.
            startProgressTimer();
            return false;
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // At the end of a clip the speed drops to 0 and the timer stops so the marker no
            // longer moves; no next clip is started.
            playerVideoView.stopPlayback();
            playerController.setTitle("");
            currentSpeed = 0;
            updateSpeedText();
            cancelProgressTimer();
            postAdapterRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and mapView is only assigned in initViews, so
        // that must already have run by the time mapView.onCreate is called.
        setContentView(R.layout.activity_play_video_of_media);
        super.onCreate(savedInstanceState);
        mapView.onCreate(this, savedInstanceState);
        // Registering delivers the sticky VideoListEvent, which fills videoList and loads the
        // first clip.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        cancelProgressTimer();
        EventBus.getDefault().unregister(this);
        // Cancels a save that may still be running so its callbacks do not act on this closed
        // activity.
        MediaSaver.getInstance(this).cancel();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape the back key only stops playback and clears the title, and the event is
            // consumed; otherwise the queued start, the timer and the player are dropped before
            // default back handling.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerVideoView.stopPlayback();
                playerVideoView.getMediaController().setTitle("");
                return true;
            }
            mainHandler.removeCallbacks(playRunnable);
            cancelProgressTimer();
            playerVideoView.releasePlayer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        playerVideoView.onPause();
    }

    //处理相册回调
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Result 200 is set after each scan of a deleted file; once every clip is deleted there is
        // nothing left to show, so the activity closes.
        setResult(200);
        if (videoList.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        Logger.logWarning("llcTest","------------------:playerVideoView");
        super.onResume();
        mapView.onResume();
        playerVideoView.onResume();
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
    public void initData() {
        dialogFactory = new DialogFactory();
        saveDialog = dialogFactory.createLoadingDialog(this);
        saveDialog.setCancelable(false);
        loadingDialog = dialogFactory.createProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(R.string.recorder_album_loading_data_hint));
        loadingDialog.setCancelable(false);
        // Created on the thread running initData; playRunnable and postAdapterRefresh are posted
        // through it.
        mainHandler = new Handler();
        playRunnable = new PlayRunnable();
        playerController = new PlayerController(this);
        ProgressBar bar = new ProgressBar(this);
        playerVideoView.setMediaController(playerController);
        // A 150 by 150 spinner centred in the player while it buffers, sized through AutoUtils.
        playerVideoView.setBufferingIndicator(bar, new FrameLayout.LayoutParams(150,150, Gravity.CENTER));
        AutoUtils.auto(bar);
    }

    /**
     * Waits 200 ms, then sets the same adapter again so every thumbnail rebinds, and scrolls the
     * strip back to the current clip; skipped when the index is -1 after the last clip was
     * deleted.
     */
    private void postAdapterRefresh() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = currentIndex;
                if (position >= 0) {
                    videoListRv.setAdapter(thumbnailAdapter);
                    videoListRv.scrollToPosition(position);
                }
            }
        }, 200);
    }

    @Override
    public void setListeners() {
        editLayout.setOnEditListenr(this);
        playerController.setOnFullScreenClickListener(fullScreenListener);
        playerController.setOnVideoBackListener(videoBackListener);
        playerController.setOnPlayStatusListener(playStatusListener);
        playerVideoView.setOnCompletionListener(completionListener);
        playerController.setOnPlayClickListener(playClickListener);
    }

    @Override
    public void initViews() {
        editLayout.saveText.setBackgroundResource(R.mipmap.save_enable_true);
        editLayout.shareText.setBackgroundResource(R.mipmap.share_enable_true);
        editLayout.deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
        // Registers this activity for mapSettingCompleted or mapSettingError, which create the
        // track helper or just let playback start.
        mapView.mapSetting(this);
        mapView.setLocationEnable(false);
        videoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Releases the current player before pointing it at the new path, then runs the shared load
     * steps.
     */
    private void playVideoAt(int index) {
        playerVideoView.releasePlayer();
        playerVideoView.setDataSource(videoList.get(index).getPath());
        loadVideo(index);
    }

    /**
     * Only the clip marked pending gets a start queued; an earlier queued start is removed first,
     * so repeated calls from updateTrack and the map callbacks leave at most one start, 100 ms
     * later.
     */
    private void postPlayRunnableIfPending() {
        if (pendingIndex == currentIndex) {
            mainHandler.removeCallbacks(playRunnable);
            mainHandler.postDelayed(playRunnable,100);
        }
    }

    private void startProgressTimer() {
        if (trackOption == null) {
            return;
        }
        cancelProgressTimer();
        progressTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The list and index are read on the UI thread, where a delete changes them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the last clip is deleted the index is -1, so the tick does
                        // nothing.
                        if (currentIndex < 0 || currentIndex >= videoList.size()) {
                            return;
                        }
                        Date date = DateUtils.parseDateWithOptions(videoList.get(currentIndex).getFileCreateTime(),true,true,true,true,0);
                        if (date != null && playerVideoView != null) {
                            // Example: a clip created at 10:00:00 and played for 5000 ms moves the
                            // marker to the track point for 10:00:05.
                            trackOption.playbackCarMoveTrack(date.getTime() + playerVideoView.getCurrentPosition());
                            currentSpeed = (float) trackOption.getCurrentPlaybackCarSpeed();
                            updateSpeedText();
                        }
                    }
                });
            }
        };
        // The first tick runs at once, then one runs every 1000 ms until cancelProgressTimer.
        progressTimer.schedule(task, 0, 1000);
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        toggleSpeedUnit();
    }

    /**
     * Flips the stored unit and shows the speed in the new one: with the setting at 0 (km/h) and
     * 50 stored, the text becomes 31.00 miles per hour (50 times 0.62) and the setting becomes 1.
     */
    private void toggleSpeedUnit() {
        String speed;
        if (PreferenceUtils.getInt2("speed_uint", 0) == 0) {
            speed = String.format("%.2f", (float) (currentSpeed * 0.62)) + " " + getString(R.string.mile_hour);
            PreferenceUtils.setInt2("speed_uint", 1);
        } else {
            speed = String.format("%.2f", currentSpeed) + " " + getString(R.string.km_hour);
            PreferenceUtils.setInt2("speed_uint", 0);
        }
        speedTv.setText(speed);
    }

    /**
     * Timer.cancel stops future ticks, but a tick already posted to the UI thread can still run
     * once.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * The title is the clip's creation time; without one it falls back to the current clip's file
     * name minus its extension. The counter is one-based: index 2 of 5 clips shows 3/5.
     */
    private void updateTitleAndIndex(int index) {
        String name = videoList.get(index).fileCreateTime;
        if (name == null) {
            name = videoList.get(currentIndex).getName();
            name = name.substring(0, name.lastIndexOf("."));
        }
        rightTv3.setText((index + 1) + "/" + videoList.size());
        titleTv.setText(name);
    }

    /**
     * Callers must set currentIndex to index first, because updateTrack reads the clip at
     * currentIndex rather than index.
     */
    public void loadVideo(int index) {
        updateTrack();
        currentSpeed = 0;
        updateSpeedText();
        updateTitleAndIndex(index);
        playerController.setThumbnail(videoList.get(index).getPath());
    }

    /**
     * With a track, the map and speed text replace the default background.
     */
    private void setMapVisible(boolean hasMovingTrack) {
        if (hasMovingTrack) {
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

    /**
     * Shows currentSpeed in the stored unit without changing it; in this class only
     * toggleSpeedUnit flips the unit.
     */
    private void updateSpeedText() {
        String speed;
        if (PreferenceUtils.getInt2("speed_uint", 0) == 0) {
            speed = String.format("%.2f", currentSpeed) + " " + getString(R.string.km_hour);
        } else {
            speed = String.format("%.2f", (float) (currentSpeed * 0.62)) + " " + getString(R.string.mile_hour);
        }
        speedTv.setText(speed);
    }

    private void updateTrack() {
        // The old timer is cancelled and the pending start queued before any track check, so
        // playback can begin without storage permission or a map.
        cancelProgressTimer();
        VideoBean video = videoList.get(currentIndex);
        postPlayRunnableIfPending();
        // Without storage permission or a track helper, setMapVisible is not called and the map
        // visibility from the previous clip stays as it was.
        if (PermissionUtils.hasStoragePermission(PlayVideoOfMediaPlayerActivity.this)) {
            if (trackOption != null) {
                // A GPS file stored beside the downloaded video takes priority; otherwise the
                // track is looked up by the clip's creation time.
                boolean hasLocalMovingTrack = trackOption.hasMovingTrackInLocalFile(FileDownloader.getInstance().getGpsPathByDownloadPath(video.getPath()));
                if (hasLocalMovingTrack) {
                    setMapVisible(hasLocalMovingTrack);
                    String path = FileDownloader.getInstance().getGpsPathByDownloadPath(video.getPath());
                    trackOption.drawTrackOfMap(path);
                } else {
                    boolean hasMovingTrack = trackOption.hasMovingTrackByTime(video.getFileCreateTime());
                    setMapVisible(hasMovingTrack);
                    if(hasMovingTrack){
                        Date date = DateUtils.parseDateWithOptions(video.getFileCreateTime(),true,true,true,true,0);
                        if(date!=null){
                            long startTime = date.getTime();
                            // getDuration is added to epoch milliseconds, so the track runs from
                            // creation time to creation time plus the duration in milliseconds.
                            long endTime = startTime+video.getDuration();
                            trackOption.drawTrack(startTime,endTime);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void delete() {
        dialogFactory.createCancelableAlertDialog(this)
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
                        // Read before removal, because afterwards the index points at another
                        // clip.
                        String path = videoList.get(currentIndex).getPath();
                        // The list only changes when the main file is removed. The local
                        // downloaded track is deleted only with it.
                        boolean deleted = new File(path).delete();
                        if (deleted) {
                            new File(FileDownloader.getInstance().getGpsPathByDownloadPath(path)).delete();
                            videoList.remove(currentIndex);
                            // The adapter notices use positions and the item count from
                            // slideSelectView rather than currentIndex.
                            int point = slideSelectView.getEndIndex(currentIndex);
                            int itemCount = slideSelectView.updateItemCount(videoList.size());
                            thumbnailAdapter.notifyItemRemoved(point);
                            thumbnailAdapter.notifyItemRangeChanged(point,(itemCount - point));
                            slideSelectView.setRightItemCount(videoList.size());
                            // The scan reports back through onScanCompleted, which sets the result
                            // and closes the activity when the list is empty.
                            MediaScannerConnection.scanFile(PlayVideoOfMediaPlayerActivity.this, new String[]{path}, null, PlayVideoOfMediaPlayerActivity.this);
                            // Deleting the last entry moves back one: with 3 clips, deleting index
                            // 2 leaves size 2 and index 1. Deleting the only clip gives -1, so
                            // nothing is loaded.
                            if (currentIndex == videoList.size()) {
                                currentIndex = currentIndex - 1;
                            }
                            Logger.logWarning("llcTest0218","--------删除----currentPosition---------:"+(currentIndex));
                            if (currentIndex != -1) {
                                playVideoAt(currentIndex);
                                if (PermissionUtils.hasStoragePermission(PlayVideoOfMediaPlayerActivity.this)) {
                                    if (trackOption != null) {
                                        // Map visibility is reset from the time-based track only,
                                        // after playVideoAt has run its own check.
                                        boolean hasMovingTrack = trackOption.hasMovingTrackByTime(videoList.get(currentIndex).getFileCreateTime());
                                        setMapVisible(hasMovingTrack);
                                    }
                                }
                            }
                            Toast.makeText(PlayVideoOfMediaPlayerActivity.this,getString(R.string.delete_success),Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    @Override
    public void save() {
        // Nothing is saved when the current clip has no path; on failure only the dialog is closed
        // and no message is shown.
        String path = videoList.get(currentIndex).getPath();
        if (path == null) return;
        MediaSaver.getInstance(this).saveVideo(videoList.get(currentIndex).getPath(), new MediaStoreSaveCallBack() {
            @Override
            public void onStart() {
                if (saveDialog != null) {
                    saveDialog.show();
                }
            }

            @Override
            public void onProgress(int curBytes, int totalBytes) {

            }

            @Override
            public void onSuccess() {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Toast.makeText(PlayVideoOfMediaPlayerActivity.this, R.string.video_saved,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String errMsg) {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void share() {
        // The timer and player are released before the editor opens with the clip's path and
        // resolution.
        cancelProgressTimer();
        playerVideoView.releasePlayer();
        String url = videoList.get(currentIndex).getPath();
        if (url == null) return;
        ActivityNavigator.startActivityWithExtras(this,
                VideoEditActivity.class,
                new String[]{"video_url", videoList.get(currentIndex).getPath(), "video_resolution", videoList.get(currentIndex).getResolution()});
    }

    @OnClick(R.id.iv_back_layout)
    public void back() {
        // Drops a queued start so it cannot run after finish.
        mainHandler.removeCallbacks(playRunnable);
        playerVideoView.releasePlayer();
        cancelProgressTimer();
        finish();
    }

    @Override
    public void mapSettingCompleted() {
        // The map is only ready now, so the track helper is created here and updateTrack runs
        // again; the first load had no helper and drew no track.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), this);
        updateTrack();
    }

    @Override
    public void mapSettingError() {
        // Without a map, a pending clip is still started.
        postPlayRunnableIfPending();
    }

    @Override
    public void onDrawComplete() {
        // Starts a pending clip once its track is on the map.
        postPlayRunnableIfPending();
    }

    @Override
    public void onItemSelected(int currentPosition, boolean canSelect) {
        // Selecting by scroll loads the clip but does not mark it pending, so it is normally shown
        // without starting.
        if (currentPosition!=currentIndex) {
            currentIndex = currentPosition;
            playVideoAt(currentIndex);
        }
    }

    @Override
    public void onItemClick(int currentPosition) {
        if (currentPosition!=currentIndex) {
            // A click marks the clip pending before loading, so updateTrack queues its start; the
            // call after loading re-queues it and still leaves one start.
            currentIndex = currentPosition;
            pendingIndex = currentPosition;
            slideSelectView.setSelectItem(currentPosition);
            playVideoAt(currentIndex);
            postPlayRunnableIfPending();
        }
    }
}
