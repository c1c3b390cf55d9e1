/*
 * Shows one photo at a time from a list that arrives as a sticky event, with a strip of thumbnails
 * and a map that marks where the photo was taken when a track covers its creation time.
 * currentPosition is the shared index: thumbnail clicks, scroll selections and deletes all set it
 * and then call showPhoto, which refreshes the title, counter, image and map. The map can be
 * marked only after mapSettingCompleted creates trackOption; until then, map updates are skipped.
 * The edit bar saves, shares or deletes the current photo, and delete keeps the list, adapter,
 * selector and position in step.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.EditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.aonicardv.widget.ZoomImageView;

import com.bumptech.glide.request.transition.Transition;

import device.DeviceConnector;
import app.device.DeviceDialogHelper;

import event.PhotoListEvent;

import app.location.GoogleMapView;

import imageload.ImageLoader;

import imagetarget.ImageTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.media.save.MediaSaver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigImageActivity extends BaseActivity
        implements EditLayout.OnEditListener, MapSettingCompleteCallBack, OnThumbnailListItemClickListener, SlideSelectView.OnScrollSelectListener {

    @BindView(R.id.iv_photo)
    ZoomImageView photoIv;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;
    @BindView(R.id.rv_photo_list)
    AutoScrollRecycleView photoListRv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    @BindView(R.id.tv_right_text)
    TextView rightTv3;
    @BindView(R.id.rl_edit_layout)
    EditLayout editLayout;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;

    /**
     * Filled only by onMessageEvent; showPhoto, updateMapLocation and delete read it without a
     * null check.
     */
    private List<PhotoBean> photoBeanList;
    /**
     * Index of the displayed photo in photoBeanList; it can briefly equal the list size, which
     * updateMapLocation and delete clamp back by one.
     */
    private int currentPosition;
    private String currentPath;
    private SlideSelectView slideSelectView;
    private ThumbnailListAdapter thumbnailAdapter;
    private DialogFactory dialogBuilder;
    private Dialog loadingDialog;
    private WeakReference activityRef;
    /**
     * Null until the map reports that its setup is complete; while it is null, marking the map is
     * skipped.
     */
    public BaseTrackOption trackOption;
    /**
     * Assigned in initEditLayout and used by onCreate and by each lifecycle forward below.
     */
    private MapView mapView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_big_image);
        super.onCreate(savedInstanceState);
        // mapView is used right after super.onCreate, so it must already exist by then; in this
        // class only initEditLayout assigns it.
        mapView.onCreate(this,savedInstanceState);
        // Registering with a sticky subscriber delivers any PhotoListEvent already posted, which
        // is how the photo list arrives.
        EventBus.getDefault().register(this);
        adjustPhotoLayout();
    }

    /**
     * 调整图像区域尺寸，使其保持16:9的宽高比
     */
    private void adjustPhotoLayout() {
        // The cast requires the image view's parent to be a LinearLayout. Height is the width
        // times 9/16 in integer math; for example, a 1080-pixel-wide screen gives 9720 / 16 = 607
        // pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoIv.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        photoIv.setLayoutParams(params);
    }

    @Override
    public void initEditLayout() {
        editLayout.shareText.setBackgroundResource(R.mipmap.share_enable_true);
        editLayout.saveText.setBackgroundResource(R.mipmap.save_enable_true);
        editLayout.deleteText.setBackgroundResource(R.mipmap.delete_enable_true);

        // The map view is built with its container here, and its setup result comes back through
        // mapSettingCompleted or mapSettingError.
        mapView = new GoogleMapView(BigImageActivity.this, mapContainerRl, MyApplication.getLocationClient());
        //地图设置完成后回调 mapSettingCompleted
        mapView.mapSetting(this);
        //设置当前地图不需要请求定位当前位置
        mapView.setLocationEnable(false);
        photoListRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag that onResume checks, cancels the saver's work, and unregisters
        // from EventBus, undoing the registration made in onCreate.
        MyApplication.debugFlag = false;
        MediaSaver.getInstance(this).cancel();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(PhotoListEvent event) {
        // The event's list object is kept as is, so removals in delete change that same list.
        photoBeanList = event.photoBeans;
        Logger.logWarning(TAG,"---------photoBeanList---------:" + photoBeanList.size());
        // The starting index comes from the launching intent and defaults to 0 when the extra is
        // absent.
        currentPosition = getIntent().getIntExtra("position",0);

        // The selector is given the recycler view, the list size and the starting index, and the
        // adapter shares it so both track the same selection.
        slideSelectView = new SlideSelectView(this, photoListRv,9,
                photoBeanList.size(),currentPosition);
        thumbnailAdapter = new ThumbnailListAdapter(this, photoBeanList,slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);

        photoListRv.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.HORIZONTAL));
        photoListRv.setAdapter(thumbnailAdapter);

        slideSelectView.setOnScrollSelectListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The selector is laid over the whole list container, on top of the thumbnails.
        listContainerFL.addView(slideSelectView,layoutParams);

        showPhoto(currentPosition);
    }

    @Override
    public void bindEditListener() {
        editLayout.setOnEditListenr(this);
    }

    /**
     * 显示指定位置的图片并更新地图标记
     */
    private void showPhoto(int index) {
        // The image loads asynchronously: the placeholder shows until onResourceReady swaps in the
        // drawable, while the title and map update at once.
        updateTitleAndCounter(index);
        Logger.logWarning("llcTest","-------path-------:"+photoBeanList.get(index).getPath());
        ImageLoader.with(BigImageActivity.this).load(photoBeanList.get(index).getPath()).placeholder(R.mipmap.image_loading).into(new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                photoIv.setImageDrawable(drawable);
            }
        });

        // updateMapLocation reads currentPosition rather than index, so every caller sets
        // currentPosition before calling showPhoto.
        updateMapLocation();
    }

    /**
     * 更新地图定位以显示当前选中的图片位置
     */
    private void updateMapLocation() {
        Logger.logWarning("llcTest","--------markerLocation------:");
        // Guards an index one past the end; for example, 5 in a list of 5 becomes 4.
        if (currentPosition == photoBeanList.size()) {
            currentPosition--;
        }
        PhotoBean photoBean = photoBeanList.get(currentPosition);

        // Without storage permission, a ready map or a photo, the map's visibility is left as it
        // was.
        if (PermissionUtils.hasStoragePermission(BigImageActivity.this)
                && trackOption != null && photoBean != null) {
            boolean hasTrack = trackOption.hasTrackAt(photoBean.getFileCreateTime());
            Logger.logWarning("llcTest","--------markerLocation---exits---:"+hasTrack);
            //该时刻图片有轨迹，显示地图
            setMapVisible(hasTrack);
            if (hasTrack) {
                // The creation-time string is parsed to milliseconds for the marker; the boolean
                // options and 0 go straight to DateUtils.
                long startTime = DateUtils.parseDateWithOptions(photoBean.getFileCreateTime(), true, true, true,
                        true, 0).getTime();
                Logger.logWarning("llcTest","--------markerLocation---startTime---:"+startTime);
                trackOption.markerTakePhotoLocation(startTime);
            }
        }
    }
    /**
     * 更新标题栏信息
     */
    private void updateTitleAndCounter(int index) {
        // The counter is one-based; for example, index 2 of 10 photos shows 3/10.
        rightTv3.setText((index + 1) + "/" + photoBeanList.size());
        String title = photoBeanList.get(index).fileCreateTime;
        // Without a creation time, the file name minus its last extension becomes the title; for
        // example, IMG_01.jpg gives IMG_01, so the name must contain a dot.
        if (title == null) {
            String path = photoBeanList.get(index).getName();
            title = path.substring(0, path.lastIndexOf("."));
        }
        titleTv.setText(title);
    }

    /**
     * 控制地图的可见性
     * @param visible 是否显示地图
     */
    private void setMapVisible(boolean visible) {
        // The map and its placeholder background are always set to opposite states.
        if (visible) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);
        }else{
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理缩略图列表项点击事件
     * @param position 点击的位置
     */
    @Override
    public void onItemClick(int position) {
        // A click also moves the selector's highlight. A scroll selection in onItemSelected comes
        // from the selector itself and needs no such update. Picking the current item again does
        // nothing.
        if (position != currentPosition) {
            currentPosition = position;
            slideSelectView.setSelectItem(currentPosition);
            showPhoto(position);
        }
    }

    /**
     * 处理滚动选择更新事件
     * @param position 选择的位置
     */
    @Override
    public void onItemSelected(int position, boolean selected) {
        if (position != currentPosition) {
            currentPosition = position;
            showPhoto(currentPosition);
        }
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void save() {
        // Besides guarding against an empty list or a missing path, the condition stores the path
        // in currentPath.
        if (photoBeanList != null && photoBeanList.size() > 0 && (currentPath = photoBeanList.get(currentPosition)
                .getPath()) != null) {
            // The loading dialog covers the save. It is dismissed on both outcomes, but only
            // success shows a toast, and progress reports are ignored.
            MediaSaver.getInstance(this).saveImage(currentPath, new MediaStoreSaveCallBack() {
                @Override
                public void onStart() {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                }

                @Override
                public void onSuccess() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(BigImageActivity.this, R.string.photo_saved, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String errorMessage) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            });
        }
    }

    @Override
    public void share() {
        if (photoBeanList != null && photoBeanList.size() > 0 && (currentPath = photoBeanList.get(currentPosition)
                .getPath()) != null) {
            DeviceDialogHelper.getInstance(BigImageActivity.this)
                    .showConnectedDevices(null, currentPath,
                            findViewById(R.id.ll_root));
        }
    }

    @Override
    public void delete() {
        // The file is deleted only after the user confirms; cancel just closes the dialog.
        dialogBuilder.createCancelableAlertDialog(this).setMessage(getString(R.string.play_delete_hint))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String deletePath = photoBeanList.get(currentPosition).getPath();
                File file = new File(deletePath);
                // setResult(200) runs whether or not the file was deleted; when delete fails, the
                // list and views stay unchanged.
                boolean isDelete = file.delete();
                setResult(200);
                if (isDelete) {
                    // The item is removed first so that updateItemCount below sees the new size.
                    photoBeanList.remove(currentPosition);
                    int oldItemCount=slideSelectView.getEndIndex(currentPosition);
                    int rightItemCount = slideSelectView.updateItemCount(photoBeanList.size());
                    // 刷新被删除项及其后的缩略图
                    thumbnailAdapter.notifyItemRemoved(oldItemCount);
                    thumbnailAdapter.notifyItemRangeChanged(oldItemCount, rightItemCount-oldItemCount);
                    slideSelectView.setRightItemCount(photoBeanList.size());
                    // 通知媒体扫描器更新文件（例如从相册中删除文件）
                    String[] paths = {deletePath};
                    // Scanning the deleted path lets the media store drop its entry for the file.
                    MediaScannerConnection.scanFile(MyApplication.getApplication(),paths, null, null);

                    //更新当前选择区域图片
                    if (photoBeanList.size() > 0) {
                        // Deleting the last item leaves the position one past the end; for
                        // example, deleting index 4 of 5 leaves 4 items, so the position moves to
                        // 3.
                        if (currentPosition == photoBeanList.size()) {
                            currentPosition--;
                        }
                        showPhoto(currentPosition);

                        if (PermissionUtils.hasStoragePermission(BigImageActivity.this)) {
                            if (trackOption != null && photoBeanList.get(currentPosition) != null) {
                                boolean hasTrack = trackOption.hasTrackAt(photoBeanList.get(currentPosition).getFileCreateTime());
                                setMapVisible(hasTrack);
                            }
                        }
                    } else {
                        // With no photos left there is nothing to show, so the screen closes.
                        finish();
                    }
                    Toast.makeText(BigImageActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }

            }
        }).show();
    }

    /**
     * 初始化加载对话框
     */
    @Override
    public void initDialogs() {
        dialogBuilder = new DialogFactory();
        loadingDialog = dialogBuilder.createLoadingDialog(this);
        // The loading dialog is not cancelable, so only the save callbacks close it.
        loadingDialog.setCancelable(false);
        activityRef = new WeakReference<>(this);
    }

    @Override
    public void mapSettingCompleted() {
        // The cast requires mapView to be the GoogleMapView built in initEditLayout.
        // updateMapLocation then applies the map state to the photo that is already showing.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(),null);
        updateMapLocation();
    }

    @Override
    public void mapSettingError() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded so the map view follows the activity's state.
        mapView.onResume();
        if (MyApplication.debugFlag) {
            // The flag is cleared before connecting, so each time it is set the reconnect with the
            // cached path and password happens once.
            MyApplication.debugFlag = false;
            DeviceConnector.getInstance(this).connect(MyApplication.lastCacheDownloadPath, MyApplication.wifiPassword);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
