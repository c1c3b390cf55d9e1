/*
 * Lists the photos found in FileDownloader.dcimDir in a three-column grid split into album groups,
 * and opens a preview when a photo is tapped. initView must run before initData and initListener,
 * because both use the adapter it creates. initData starts the loading image and calls loadPhotos.
 * loadPhotos scans at once when storage permission is held, or asks for it first. Either way the
 * result goes into photoList, and a message to loadHandler swaps the loading image for the grid or
 * the empty view. A tap hands the whole list to the preview screen through a sticky EventBus
 * event.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.download.FileDownloader;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.plus.ChoosePhotoAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionChecker;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.aonicardv.widget.CommonDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cydera.PhotoScanner;

import event.PhotoListEvent;

import org.greenrobot.eventbus.EventBus;

public class ChoosePhotoActivity extends BaseActivity implements OnAlbumItemClickListener {
    private ChoosePhotoAdapter photoAdapter;
    private List<PhotoBean> photoList;
    private List<PhotoBean> selectedPhotos = new ArrayList<>();
    private DialogFactory loadingHelper;
    private Dialog loadingDialog;
    private CommonDialog permissionDialog;
    /**
     * Album headers built from albums. The span-size lookup reads this field on every layout, so
     * reassigning it in refreshAlbums changes the spans of the new grid.
     */
    public List<AlbumDecoration.AlbumItem> albumItems;
    private AlbumDecoration albumDecoration;
    private List<AlbumBean> albums;
    @BindView(R.id.rv_photo)
    RecyclerView photoRv;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLL;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;
    private Handler handler = new Handler();
    /**
     * Message code posted once photoList is ready; loadHandler ignores any other code.
     */
    private final int loadedWhat = 200;

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadedWhat) {
                // The ButterKnife unbind sets these fields to null. A message that arrives after
                // unbinding therefore stops here instead of touching views.
                if (photoRv == null) {
                    return;
                }
                // A null or empty list shows the empty view and leaves the grid and any album
                // decoration as they were.
                if (photoList == null || photoList.isEmpty()) {
                    loadingIv.setVisibility(View.GONE);
                    emptyLL.setVisibility(View.VISIBLE);
                } else {
                    emptyLL.setVisibility(View.GONE);
                    photoAdapter.setPhotos(photoList);
                    loadingIv.setVisibility(View.GONE);
                    // 设置分组
                    refreshAlbums();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, so the views already exist while
        // the base class runs.
        setContentView(R.layout.activity_choose_photo);
        super.onCreate(savedInstanceState);
    }

    private void showPermissionDialog(final List<String> permissions) {
        // The dialog is built only once and then reused. Its settings button keeps the permissions
        // list from the first call, so lists passed in later calls are not used.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(ChoosePhotoActivity.this)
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
                            // Sends the user to the app's system settings, because a permanent
                            // denial can no longer be reversed by a runtime prompt.
                            PermissionHelper.openAppSettings(ChoosePhotoActivity.this, permissions);
                        }
                    })
                    .createStoragePermissionDialog();
        }
        // The back key can dismiss the dialog, but a touch outside it cannot.
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * Builds one header per album, with its position, date and photo count, in album order. For
     * albums of 4 and 2 photos the counts are 4 then 2. An empty album list gives an empty result.
     */
    private List<AlbumDecoration.AlbumItem> buildAlbumItems(List<AlbumBean> albums) {
        List<AlbumDecoration.AlbumItem> albumItems = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            albumItems.add(new AlbumDecoration.AlbumItem(albums.get(i).getPosition(), albums.get(i).getDate(), albums.get(i).getPhotoBeanList().size()));
        }
        return albumItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus after the base class has torn down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 triggers a rescan. The 10000 result from the preview, and any
        // other code, is ignored.
        if (requestCode == 1025)
            loadPhotos();
    }

    private void loadPhotos() {
        if (PermissionChecker.hasStoragePermission(ChoosePhotoActivity.this)) {
            // Scans on the calling thread, then posts loadedWhat so the view update runs through
            // loadHandler.
            photoList = PhotoScanner.listPhotos(FileDownloader.dcimDir);
            loadHandler.sendEmptyMessage(loadedWhat);
        } else {
            PermissionHelper.request(ChoosePhotoActivity.this)
                    .permissions(storagePermissions)
                    .callback(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {
                            // SD卡权限
                            MyApplication.initAndPermissions();
                            // Same scan and message as the granted branch above, run once the user
                            // grants access.
                            photoList = PhotoScanner.listPhotos(FileDownloader.dcimDir);
                            loadHandler.sendEmptyMessage(loadedWhat);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean isNever) {
                            Logger.logWarning("llcTest0407", "-------------onDenied:" + isNever);
                            // Only a permanent denial shows the settings dialog. A plain denial
                            // leaves the loading image showing with no list.
                            if (isNever) {
                                showPermissionDialog(permissions);
                            }
                        }
                    });
        }
    }

    /**
     * Asked for only when PermissionChecker reports that storage access is missing.
     */
    private final String[] storagePermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void initListener() {
        photoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(CheckBox checkBox, int position, boolean isAll) {
        // Opens the preview at the tapped index, passing the position as a string and the type
        // "local", under request code 10000. The checkbox and isAll arguments are not used here.
        ActivityNavigator.startActivityForResultWithExtras(ChoosePhotoActivity.this,
                PreviewSharePhotoActivity.class,
                new String[]{"position", "" + position, "type", "local"},
                10000);
        // The event is sticky, so the preview, which subscribes after it has started, still
        // receives it. It carries the whole photoList, not a selection.
        EventBus.getDefault().postSticky(new PhotoListEvent(photoList));
    }

    @Override
    public void initData() {
        // Shows the loading image in loadingIv until loadHandler hides it.
        Glide.with(this)
                .load(Integer.valueOf(R.mipmap.loading))
                .into(loadingIv);
        // The adapter is attached here, but the grid layout manager is only set in refreshAlbums.
        photoRv.setAdapter(photoAdapter);
        titleTv.setText(getString(R.string.plus_select_photo_title));
        loadPhotos();
    }

    private void refreshAlbums() {
        // 获取分组数据源
        albums = AlbumBean.getClassifyAlbumBeanByPhotoBean(photoList);
        GridLayoutManager layoutManager = new GridLayoutManager(ChoosePhotoActivity.this, 3);
        albumItems = buildAlbumItems(albums);
        // A reload, such as the one after request 1025, would otherwise stack a second decoration
        // and draw the headers twice.
        if (albumDecoration != null) {
            photoRv.removeItemDecoration(albumDecoration);//防止原来存在的分组效果残留
        }
        albumDecoration = new AlbumDecoration(albumItems);
        // The span for each position comes from AlbumPositionUtil and the current albumItems. A
        // value above 1 makes a cell cover several of the 3 columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return AlbumPositionUtil.getEdgeType(albumItems, position);
            }
        });
        // A new layout manager, with its own lookup, replaces the old one on every refresh.
        photoRv.setLayoutManager(layoutManager);
        photoRv.addItemDecoration(albumDecoration);
    }

    @Override
    public void initView() {
        // Created here because initData and initListener both use it.
        photoAdapter = new ChoosePhotoAdapter(this);
        loadingHelper = new DialogFactory();
        loadingDialog = loadingHelper.createLoadingDialog(ChoosePhotoActivity.this);
    }
}
