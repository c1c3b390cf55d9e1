/*
 * Shows one photo at a time from a list of recorder photos that arrives as a sticky
 * AlbumPhotosEvent, with a strip of thumbnails below it, a map panel for the location track, and
 * buttons to download, share and delete. photoList and currentPosition are the shared state: every
 * action, callback and dialog reads or changes the entry at currentPosition, and each entry's
 * download status moves from 0 to 2 when a download starts and to 3 once the file is scanned.
 * Selecting an item in the strip calls showPhoto. showPhoto reads the cached thumbnail's media
 * info, which drives the title, the counter and the track marker. Downloads run through
 * FileDownloader and report back through DownloadCallback. Deletes go to CarControl and are
 * applied locally in OnCommandCallback.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import imageloader.ImageLoader;

import butterknife.BindView;
import butterknife.OnClick;

import app.download.DownloadListener;
import app.download.FileDownloader;
import app.location.GoogleMapView;
import app.storage.MediaFileStore;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderThumbnailListAdapter;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionUtils;
import cn.renlario.aonicardv.util.StoragePermission;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.RecorderEditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.aonicardv.widget.ZoomImageView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.NetworkBinder;

import com.bumptech.glide.request.transition.Transition;

import imagetarget.ImageTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import event.AlbumPhotosEvent;
import event.PhotoListEvent;

import popup.SharePopup;
import drarinix.WarningDialog;

import rtsp.RtspConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Registers itself as the listener for recorder commands, heartbeats, thumbnail fetches, map
 * setup, the edit buttons, the progress dialog's keys and the strip's selection, so most behaviour
 * lives in these callbacks rather than in separate listener objects.
 */
public class RecorderBigImageActivity extends BaseActivity implements
        CarControl.OnCarControlCallback, RecorderEditLayout.OnEditListener,
        DialogInterface.OnKeyListener, CarControl.OnHeartBeatCallBack, View.OnClickListener,
        CarControl.OnCardvThumbnailCallback, MapSettingCompleteCallBack, SlideSelectView.OnGetThumbnailListener, SlideSelectView.OnScrollSelectListener, OnThumbnailListItemClickListener {

    private static String TAG = "RecorderBigImageActivity";

    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;

    @BindView(R.id.iv_photo)
    ZoomImageView photoIv;

    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;

    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;

    @BindView(R.id.rv_photo_list)
    AutoScrollRecycleView photoListRv;

    @BindView(R.id.rl_edit_layout)
    RecorderEditLayout recorderEditLayout;

    @BindView(R.id.rl_title)
    RelativeLayout titleRl;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.tv_right_text)
    TextView rightTv3;

    /**
     * Asked for at runtime only when StoragePermission.isGranted reports that storage access is
     * missing.
     */
    private final String[] writePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MapView mapView;
    public BaseTrackOption trackOption;

    private DialogFactory dialogFactory;
    //信息弹出框
    private WarningDialog warningDialog;
    //下载进度条
    private ProgressDialog downloadProgressDialog;
    public DownloadCallback downloadCallback;
    public Subscription downloadSubscription;

    private List<PhotoBean> photoList;
    private int currentPosition;
    /**
     * Media info read from the current photo's local thumbnail. It is null while that thumbnail
     * has not arrived, and updateTrackMarker and the Exif write after a download both read it.
     */
    private CarControl.MediaInfo currentFileInfo;
    /**
     * Records whether showPhoto found a local thumbnail for the current photo. OnThumbnailGetted
     * uses it to decide whether a newly arrived thumbnail should redraw the large image.
     */
    public boolean localFileExists;

    private SlideSelectView slideSelectView;

    private RecorderThumbnailListAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_big_image);
        // mapView is assigned only in initViews, so this later mapView.onCreate relies on
        // initViews having run inside super.onCreate.
        super.onCreate(savedInstanceState);
        // Registering here delivers the sticky AlbumPhotosEvent at once, which fills photoList and
        // builds the thumbnail strip.
        EventBus.getDefault().register(this);

        mapView.onCreate(this, savedInstanceState);

        adjustPhotoHeight();
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @Override
    public void setListeners() {
        recorderEditLayout.setOnEditListener(this);
        // These calls use dialogs created in initData, so they depend on initData having run
        // first.
        downloadProgressDialog.setOnKeyListener(this);
        warningDialog.okButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // On API levels above 23, the process's default network is set to the bound network, so
        // later HTTP requests from this process, including image loads from httpUrl, go over it.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.boundNetwork);
        }

        recorderEditLayout.downloadText.setBackgroundResource(R.mipmap.download_enable_true);
        recorderEditLayout.deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        recorderEditLayout.shareText.setBackgroundResource(R.mipmap.share_enable_true);

        //初始化地图
        mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
        // The map reports back through mapSettingCompleted, which creates trackOption; until then,
        // track markers are skipped.
        mapView.mapSetting(this);
        mapView.setLocationEnable(false);

        // The strip scrolls horizontally and is not reversed.
        photoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        downloadCallback = new DownloadCallback();
        dialogFactory = new DialogFactory();
        downloadProgressDialog = dialogFactory.createProgressDialog(this);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        warningDialog = dialogFactory.createBaseDialog(this);
        dialogFactory = new DialogFactory();
    }

    /**
     * 删除按钮
     */
    @Override
    public void delete() {
        dialogFactory.createCancelableAlertDialog(this)
                .setMessage(getString(R.string.play_delete_hint))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The path is read when the user confirms, so it belongs to whichever
                        // photo is current at that moment. The recorder's answer arrives in
                        // OnCommandCallback.
                        String path = photoList.get(currentPosition).getPath();
                        List<String> deleteList = new ArrayList<>();
                        deleteList.add(path);
                        CarControl.doDeleteFile("photo", deleteList, RecorderBigImageActivity.this);
                    }
                })
                .show();
    }

    /**
     * Set by share and cleared by download, so pressing download during a share download drops the
     * pending share. onMediaScanned reads it and then resets it.
     */
    private boolean shareAfterDownload;

    /**
     * 下载按钮
     */
    @Override
    public void download() {
        shareAfterDownload = false;

        // A null list means the sticky event has not been delivered yet, and there is nothing to
        // download.
        if (photoList == null) {
            return;
        }

        // Status 0 starts a download, and status 3 only shows a toast. Status 2, a download
        // already running, does nothing.
        if (photoList.get(currentPosition).getDownloadStatus() == 0) {
            if (StoragePermission.isGranted(this)) {
                startDownload();
            } else {
                PermissionUtils.with(this)
                        .permissions(writePermissions)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                startDownload();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Only a permanent denial opens the settings dialog. A plain
                                // denial is silently dropped.
                                if (never) {
                                    showPermissionDialog(permissions);
                                }
                            }

                        });
            }
        } else if (photoList.get(currentPosition).getDownloadStatus() == 3) {
            Toast.makeText(MyApplication.getApplication(), getString(R.string.recorder_album_downloaded), Toast.LENGTH_SHORT).show();
        }
    }

    private CommonDialog commonDialog;

    private void showPermissionDialog(final List<String> permissions) {
        // The dialog is built once, so its confirm button keeps the permissions list from the
        // first call for all later calls.
        if (commonDialog == null) {
            commonDialog = new CommonDialog.Builder(this)
                    .setCancelButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirmButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtils.openAppSettings(RecorderBigImageActivity.this, permissions);
                        }
                    })
                    .createStoragePermissionDialog();
        }
        // The dialog can be dismissed with back but not by touching outside it.
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 分享按钮
     * 点击分享时，就要告知MainActivity
     */
    @Override
    public void share() {
        // Setting the flag before the status check means that if a download is already running
        // (status 2), it will also share when it finishes.
        shareAfterDownload = true;

        if (photoList.get(currentPosition) == null) {
            return;
        }

        if (photoList.get(currentPosition).getDownloadStatus() == 0) {
            startDownload();
        } else if (photoList.get(currentPosition).getDownloadStatus() == 3) {
            shareLocalPhoto();
        }
    }


    @Override
    public void getThumbnail(int startPosition, int endPosition) {
        // The range comes from the slide selector. loadThumbnails treats both ends as inclusive.
        loadThumbnails(startPosition, endPosition);
    }

    @Override
    public void stopGetThumbnail() {
        CarControl.doStopGetThumbnail();
    }

    @Override
    public void OnThumbnailGetted(int index) {
        // Thumbnail callbacks can arrive after the activity is gone, so the views are not touched
        // then.
        if (!isDestroyed()) {
            // The large image is redrawn only when showPhoto found no thumbnail for the current
            // photo. An arrived thumbnail then completes the same index's view.
            if (!localFileExists) {
                if (index == currentPosition) {
                    showPhoto(index);
                }
            }

            // Converts the list index into the adapter position that the slide selector uses
            // before refreshing that single item.
            int positionEnd = slideSelectView.getEndIndex(index);

            thumbnailAdapter.notifyItemChanged(positionEnd);
        }
    }


    @Override
    public void OnCommandCallback(int cmdTag, CarControl.CommandInfo cmdInfo) {
        // Only command tag 0 is handled. Every other tag is ignored.
        if (cmdTag != 0) {
            return;
        }

        // 11: 删除文件
        if (cmdInfo.msgId == 11) {
            // The same result code is set after a successful download, so the caller receives it
            // whenever the album changed.
            setResult(200);

            //删除本地缩略图
            String photoPath = photoList.get(currentPosition).getPath();
            String tbnPath = MediaFileStore.thumbnailPath(photoPath);
            new File(tbnPath).delete();

            //更新鎖定删除数据和视图
            photoList.remove(currentPosition);

            // Computed after removal, so this is the adapter position now occupied by the photo
            // that followed the deleted one.
            int sItem = slideSelectView.getEndIndex(currentPosition);

            //更新有效末尾下标
            int newItemCount = slideSelectView.updateItemCount(photoList.size());

            //相应删除一个item
            thumbnailAdapter.notifyItemRemoved(sItem);
            //相应更新当前所有可见item
            thumbnailAdapter.notifyItemRangeChanged(sItem, newItemCount - sItem);

            // Keeps the selector's item count equal to the shortened list before any visible
            // positions are read.
            slideSelectView.setRightItemCount(photoList.size());

            // 如果删除完了，那么就要返回了
            if (photoList.size() > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) photoListRv.getLayoutManager();
                int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();

                int startPosition = slideSelectView.getStartPosition(firstVisibleItemIndex);
                int endPosition = slideSelectView.getEndPosition(lastVisibleItemIndex);

                // Deleting the last photo leaves currentPosition equal to the size, for example 4
                // in a list now of size 4. It steps back to 3 and loads from the first visible
                // item up to it.
                if (currentPosition == photoList.size()) {
                    --currentPosition;
                    loadThumbnails(startPosition, currentPosition);
                } else if (photoList.size() - 1 >= endPosition) {
                    loadThumbnails(currentPosition, endPosition);
                } else {
                    loadThumbnails(currentPosition, photoList.size() - 1);
                }

                // Refreshes the large image, counter and, when a thumbnail exists, currentFileInfo
                // before the map check below reads it.
                showPhoto(currentPosition);
            } else {
                finish();
            }

            // Uses currentFileInfo as just set by showPhoto. If that photo has no thumbnail yet,
            // the info is null and the map is left as it was.
            if (currentPosition != 0) {
                if (trackOption != null) {
                    if (currentFileInfo != null) {
                        boolean exits = trackOption.hasMovingTrackInLocalFile(currentFileInfo.fileName);
                        setMapVisible(exits);
                    }
                }
            }

            Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the warning dialog's OK button is given this listener, so any click here means the
     * disconnect warning was acknowledged.
     */
    @Override
    public void onClick(View view) {
        warningDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }


    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // The disconnect warning is not shown while finishing. warningDialog is nulled in
        // onDestroy, which the null check covers.
        if (!isFinishing()) {
            if (warningDialog != null) {
                warningDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
    }

    /**
     * Every caller passes currentPosition, so index and currentPosition refer to the same photo
     * here.
     */
    private void showPhoto(int index) {
        String photoPath = photoList.get(index).getPath();
        String tbPath;

        Logger.logWarning("llcTest", "-----------------当前大图显示路径--:" + photoPath);

        tbPath = MediaFileStore.thumbnailPath(photoPath);

        // Title and track marker are updated only from a local thumbnail. Without one, the
        // previous title stays on screen.
        if (new File(tbPath).exists()) {
            currentFileInfo = MediaFileStore.readMediaInfo(tbPath);

            updateTitle(index);
            updateTrackMarker();

            localFileExists = true;
        } else {
            // No info until the thumbnail arrives, so the last photo's is not written into this one.
            currentFileInfo = null;
            localFileExists = false;
        }

        // A one-based counter: index 0 in a list of 5 shows "1/5".
        rightTv3.setText((index + 1) + "/" + photoList.size());

        //设置预览窗口

        if (CarControl.DeviceInfo.onlinePlay != 0) {
            Logger.logWarning("20190213llcTest", "-----------------当前大图显示缓存路径--:" + RtspConfig.ServerType.httpUrl + photoPath);
            ImageLoader.with(this)
                    .load(RtspConfig.ServerType.httpUrl + photoPath)
                    .placeholder(R.mipmap.image_loading)
                    .into(new ImageTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable res, @androidx.annotation.Nullable Transition<? super Drawable> transition) {
                            photoIv.setImageDrawable(res);
                        }
                    });
        } else {
            if (photoList.get(currentPosition).getDownloadStatus() == 0) {
                // The large image is drawn later by onMediaScanned from the downloaded file.
                startDownload();
            } else {
                ImageLoader.with(this)
                        .load(tbPath)
                        .placeholder(R.mipmap.image_loading)
                        .into(new ImageTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable res, @androidx.annotation.Nullable Transition<? super Drawable> transition) {
                                photoIv.setImageDrawable(res);
                            }
                        });
            }
        }
    }

    private void updateTitle(int index) {
        String thumbnailName = photoList.get(index).getPath();
        // Reads the media info again from the same thumbnail file that showPhoto used, and falls
        // back to a single space when it cannot be read.
        CarControl.MediaInfo fileInfo = MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(thumbnailName));
        if (fileInfo != null) {
            titleTv.setText(fileInfo.fileName);
        } else {
            titleTv.setText(" ");
        }
    }

    private void adjustPhotoHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoIv.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 16:9 frame across the screen width. With 1080 pixels, the height is 1080 × 9 /
        // 16 = 607 after integer division.
        layoutParams.height = (getResources().getDisplayMetrics().widthPixels) * 9 / 16;
        photoIv.setLayoutParams(layoutParams);
    }

    void startDownload() {
        // Marking status 2 before starting lets cancelDownload and the buttons see the download as
        // running.
        photoList.get(currentPosition).setDownloadStatus(2);

        String downloadPath = photoList.get(currentPosition).getPath();
        Logger.logWarning(TAG, "-----------DownLoadManager-----downloadPath:" + downloadPath);

        // The same buildFilePath(0, …) call is used in shareLocalPhoto and cancelDownload, so all
        // three agree on where the local copy lives.
        String path = FileDownloader.getInstance().buildFilePath(0, downloadPath);

        // The subscription is kept so that the back key or onDestroy can stop the transfer.
        downloadSubscription = FileDownloader.getInstance().download(downloadPath, path, downloadCallback);

        //文件路径
        String temp = downloadPath.substring(downloadPath.lastIndexOf("/") + 1, downloadPath.length());
        downloadProgressDialog.setMessage(temp);
        downloadProgressDialog.show();
    }

    public class DownloadCallback extends DownloadListener {
        @Override
        public void onProgress(long curLen, long totalLen) {
            // Percentage from bytes: 512 of 2048 gives 512 × 100 / 2048 = 25. Multiplying before
            // dividing keeps the precision in long arithmetic.
            downloadProgressDialog.setProgress((int) (curLen * 100 / totalLen));
        }

        @Override
        public void onMediaScanned(String path, Uri uri) {
            // Sharing happens before the status and dialog are updated, using the same local path
            // that the download wrote.
            if (shareAfterDownload) {
                shareLocalPhoto();
            }

            // Copies the current photo's media info into the downloaded file's Exif data.
            // currentFileInfo may still be null if no thumbnail was read.
            MediaFileStore.writeMediaInfoExif(currentFileInfo, path);

            photoList.get(currentPosition).setDownloadStatus(3);

            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                downloadProgressDialog.dismiss();
            }

            setResult(200);
            shareAfterDownload = false;

            // In the mode where showPhoto waited for a download, the finished file is now shown as
            // the large image.
            if (CarControl.DeviceInfo.onlinePlay == 0) {
                ImageLoader.with(RecorderBigImageActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.image_loading)
                        .into(new ImageTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable res, @androidx.annotation.Nullable Transition<? super Drawable> transition) {
                                photoIv.setImageDrawable(res);
                            }
                        });
            }
        }

        @Override
        public void onError2(String errorMsg1, String errorMsg2) {
            // Only the second message is shown to the user.
            onDownloadError(errorMsg2);
        }

        @Override
        public void onFailure() {
        }
    }

    private void onDownloadError(String errorMsg) {
        Toast.makeText(MyApplication.getApplication(), errorMsg, Toast.LENGTH_LONG).show();
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }
        // Resetting to 0 lets download or share start a new attempt.
        photoList.get(currentPosition).setDownloadStatus(0);
    }

    private void shareLocalPhoto() {
        // A local list that shadows the field. It holds one bean pointing at the downloaded copy
        // and is posted as a sticky event for whoever reads PhotoListEvent.
        List<PhotoBean> photoList = new ArrayList<>();
        String path = FileDownloader.getInstance().buildFilePath(0, this.photoList.get(currentPosition).getPath());
        photoList.add(new PhotoBean(null, path, null));
        EventBus.getDefault().postSticky(new PhotoListEvent(photoList));

        // The share popup opens only if the downloaded file is actually on disk.
        if (new File(path).exists()) {
            showSharePopup(null, path);
        }
    }

    private void showSharePopup(String thumbnailPath, String photoPath) {
        sharePopup = null;
        // A new popup replaces any earlier one on each share, anchored to the root layout.
        sharePopup = new SharePopup(this, 0, thumbnailPath, photoPath, null, null, 0);
        sharePopup.showAt(findViewById(R.id.ll_root));
    }

    private SharePopup sharePopup;


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // The heartbeat listener is set again on every resume, so this screen takes disconnect
        // notices while it is in front.
        CarControl.setOnHeartBeatCallBack(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 retries the download when the user returns with that code.
        if (requestCode == 1025) {
            download();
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // Stops a running transfer so that its callbacks do not touch views of a destroyed
        // activity.
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
        }

        if (warningDialog != null) {
            // Nulling the dialog makes a later disconnect callback skip showing it.
            warningDialog = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription on the main thread: the last posted AlbumPhotosEvent is delivered on
     * registration in onCreate, even if it was posted before this screen opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(AlbumPhotosEvent event) {

        // The event's list is used as it is, so removals on delete change the list that the event
        // holds.
        photoList = event.photos;

        // The start position comes as a string extra. A missing or non-numeric value makes
        // Integer.valueOf throw.
        currentPosition = Integer.valueOf(getIntent().getStringExtra("position"));

        // The selector receives the list size and the start position so that it can map list
        // indices to strip positions. 9 is passed as given.
        slideSelectView = new SlideSelectView(this, photoListRv, 9,
                photoList.size(), currentPosition);

        thumbnailAdapter = new RecorderThumbnailListAdapter(this, photoList, slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);
        photoListRv.addItemDecoration(new DividerItemDecoration(0));

        photoListRv.setAdapter(thumbnailAdapter);

        slideSelectView.setOnOnGetThumbnailListener(this);
        slideSelectView.setOnScrollSelectListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listContainerFL.addView(slideSelectView, params);

        // First display of the photo that the caller opened.
        showPhoto(currentPosition);
    }

    private void loadThumbnails(int start, int end) {
        List<Integer> indexList = new ArrayList<>();
        // Both ends are inclusive, and photos whose thumbnails are already cached are skipped. If
        // start is greater than end, the request is still sent with an empty list.
        for (int i = start; i <= end; i++) {
            if (!MediaFileStore.thumbnailExists(photoList.get(i).getPath())) {
                indexList.add(i);
            }
        }
        CarControl.doGetPhotoThumbnail(photoList, indexList, this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the progress dialog cancels the transfer. Returning false leaves the key to the
        // dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDownload();
        }
        return false;
    }

    private void cancelDownload() {
        // Acts only while a download is running (status 2), so back after completion leaves the
        // saved file alone.
        if (photoList.get(currentPosition).getDownloadStatus() == 2) {
            if (downloadSubscription != null) {
                downloadSubscription.unsubscribe();
            }

            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                downloadProgressDialog.dismiss();
            }

            photoList.get(currentPosition).setDownloadStatus(0);

            //删除临时文件
            String filePath = photoList.get(currentPosition).getPath();
            String path = FileDownloader.getInstance().buildFilePath(0, filePath);
            // Removes the partly written file at the same path that startDownload wrote to.
            new File(path).delete();
        }
    }

    private void updateTrackMarker() {
        // Needs both the photo's media info and the map's trackOption. Either can be ready first,
        // which is why showPhoto and mapSettingCompleted both call this.
        if (currentFileInfo != null) {
            if (trackOption != null) {
                boolean exits = trackOption.hasMovingTrackInLocalFile(currentFileInfo.fileName);

                Logger.logWarning("llcTest", "--------exits------:" + exits);

                setMapVisible(exits);

                if (exits) {
                    // The photo time is parsed from the file name, and the map marks where the
                    // track was at that time.
                    long currentTakePhotoTime = DateUtils.parseDateWithOptions(currentFileInfo.fileName, true, true, true, true, 0).getTime();
                    trackOption.markerTakePhotoLocation(currentTakePhotoTime);
                }
            }
        }
    }

    @Override
    public void mapSettingCompleted() {
        // The cast holds because initViews always builds mapView as a GoogleMapView.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), null);

        updateTrackMarker();
    }

    @Override
    public void mapSettingError() {

    }

    /**
     * Shows exactly one of the map and the default background, never both.
     */
    private void setMapVisible(boolean visible) {
        if (visible) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);
        } else {
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelected(int position, boolean isScrollDataChanged) {
        // Reselecting the current item does nothing, which avoids reloading the same photo while
        // scrolling.
        if (position != currentPosition) {
            currentPosition = position;
            showPhoto(position);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            // A tap also moves the slide selector to the item, whereas a scroll selection has
            // already moved it.
            slideSelectView.setSelectItem(position);
            showPhoto(position);
        }
    }


}
