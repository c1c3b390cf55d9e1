/*
 * Shows the locally stored photos in a three-column grid grouped into dated sections, and handles
 * the select, save and delete requests that arrive over EventBus. loadPhotos fills photoList from
 * the DCIM download directory, or with an empty list when storage permission is missing, and then
 * posts a message to loadHandler. The handler gives the list to the adapter and rebuilds the
 * section headers and decoration through updateAlbumView. initDialogs creates photoAdapter, so it
 * must run before bindListeners, loadData, onResume or onDestroy touch the adapter. photoList is
 * shared by the click, save and delete handlers, and each photo's check flag serves as the current
 * selection.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.album.PhotoAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.NoDataViewHelper;
import cn.renlario.aonicardv.util.PermissionHelper;
import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;
import cn.renlario.aonicardv.widget.AlbumDecoration;

import app.media.save.MediaSaver;

import app.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cydera.PhotoScanner;

import event.DeleteSelectionEvent;
import event.ItemLongClickEvent;
import event.PhotoListEvent;
import event.SaveSelectionEvent;
import event.TabSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 相册照片
 */

public class PhotoFragment extends BaseFragment implements OnAlbumItemLongClickListener, OnAlbumItemClickListener {
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<PhotoBean> photoList;
    private Dialog saveDialog;
    private AlbumDecoration albumDecoration;

    /**
     * Reused buffer holding the paths of checked photos; it is cleared at the start of every save
     * request.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private ProgressDialog loadingDialog;
    private Handler uiHandler = new Handler();
    private PhotoAdapter photoAdapter;

    // 分段视图
    public List<AlbumDecoration.AlbumItem> albumItems;
    GridLayoutManager layoutManager;
    private List<AlbumBean> albumList;
    private DialogFactory dialogFactory;
    /**
     * Holds the photos whose files were deleted during the current delete pass; it is emptied once
     * they are removed from photoList.
     */
    private List<PhotoBean> pendingDeletePhotos = new ArrayList<>();
    /**
     * 加载完毕刷新相册
     */
    private final int loadDoneWhat = 200;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, so the list and empty-page updates below run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only loadDoneWhat is acted on; any other message goes straight to the superclass.
            if (msg.what == loadDoneWhat) {
                // The refresh spinner is stopped in both branches, so a load that finds no photos
                // still ends the pull-to-refresh.
                refreshLayout.setRefreshing(false);
                // 如果有数据，显示数据
                if (photoList != null && !photoList.isEmpty()) {
                    NoDataViewHelper.showState(3, emptyView, refreshLayout);
                    photoAdapter.setPhotoList(photoList);
                    recyclerView.setAdapter(photoAdapter);
                    // Section headers are rebuilt after the adapter gets the new list, so header
                    // positions match the items being shown.
                    updateAlbumView();
                } else {
                    // 显示空页面
                    String hint = getActivity().getResources().getString(R.string.photo_empty_hint);
                    NoDataViewHelper.showStateWithImage(1, emptyView, refreshLayout, R.mipmap.photo_empty, hint);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据 AlbumBean 的位置、日期和照片数量生成 AlbumItem 列表
     */
    private List<AlbumDecoration.AlbumItem> buildAlbumHeaders(List<AlbumBean> albums) {
        // Makes one header per album, in the order the albums are given; for example, albums of 4
        // and 2 photos give two items with counts 4 and 2, each at its album's own position.
        List<AlbumDecoration.AlbumItem> headers = new ArrayList<>();
        // 遍历 AlbumBean 列表，生成对应的 AlbumItem
        for (int i = 0; i < albums.size(); i++) {
            AlbumBean album = albums.get(i);
            headers.add(new AlbumDecoration.AlbumItem(album.getPosition(), album.getDate(), album.getPhotoBeanList().size()));
        }
        return headers;
    }

    // 有权限时加载本地照片，否则使用空列表
    private void loadPhotos() {
        // Both branches post the same message, so the handler always runs and shows either the
        // grid or the empty page.
        if (PermissionHelper.hasStoragePermission(getActivity())) {
            // The directory scan runs synchronously on the calling thread before the message is
            // posted.
            photoList = PhotoScanner.listPhotos(FileDownloader.dcimDir);
            loadHandler.sendEmptyMessage(loadDoneWhat);
        } else {
            photoList = new ArrayList<>();
            loadHandler.sendEmptyMessage(loadDoneWhat);
        }
    }

    private void updateAlbumView() {
        // 刷新管理分段布局
        albumList = AlbumBean.getClassifyAlbumBeanByPhotoBean(photoList);
        albumItems = buildAlbumHeaders(albumList);
        if (layoutManager == null) {
            // The manager is created only once per view; initDialogs resets it to null so that a
            // recreated view gets a fresh one.
            layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return AlbumPositionUtil.getEdgeType(albumItems, position);
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }
        // The old decoration is removed before the new one is added; otherwise decorations would
        // stack up and headers would be drawn again on every refresh.
        if (albumDecoration != null) {
            recyclerView.removeItemDecoration(albumDecoration);
        }
        albumDecoration = new AlbumDecoration(albumItems);
        recyclerView.addItemDecoration(albumDecoration);
    }

    /**
     * Returns the first checked photo in list order, or null if none is checked; photoList must
     * already be loaded.
     */
    public PhotoBean getCheckedPhoto() {
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isCheck()) {
                return photoList.get(i);
            }
        }
        return null;
    }

    @Override
    public void loadData() {
        // The adapter is registered before loading, and onDestroy unregisters it.
        photoAdapter.register();
        // 加载列表
        loadPhotos();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_photo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Cancels any save to the system album that is still running when the fragment is
        // destroyed.
        MediaSaver.getInstance(getActivity()).cancel();
        photoAdapter.unregister();
    }


    // *********************
    // 接口回调方法
    // *********************
    @Override
    public void onItemClick(CheckBox checkBox, int position, boolean isEditMode) {
        if (!isEditMode) {
            // Opening the viewer is ignored until the first load has built the album grouping.
            if (albumList == null) {
                return;
            }
            // Opens the large-image screen with the clicked position and request code 10000, then
            // posts the full list as a sticky event so the viewer can still receive it if it
            // subscribes later.
            ActivityNavigator.startForResult(getActivity(), BigImageActivity.class, "position", position, 10000);
            EventBus.getDefault().postSticky(new PhotoListEvent(photoList));
        } else {
            // In edit mode a click flips the checkbox, and the pressed state is set around the
            // flip for visual feedback.
            checkBox.setPressed(true);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            checkBox.setPressed(false);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, boolean isEditMode) {
        // A long click only broadcasts an event; the position and edit mode are not passed on.
        EventBus.getDefault().post(new ItemLongClickEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabSelectedEvent event) {
        // Only tab events of type 2 trigger a reload.
        if (event.type == 2) {
            loadPhotos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 已有数据则刷新列表，否则重新加载
        if (photoList != null && !photoList.isEmpty()) {
            NoDataViewHelper.showState(3, emptyView, refreshLayout);
            photoAdapter.notifyDataSetChanged();
            updateAlbumView();
        } else {
            loadPhotos();
        }
    }

    public int getPhotoCount() {
        // Returns 0 before the first load has assigned photoList.
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // EventBus registration follows visibility, so the save, delete and tab events are handled
        // only while this page is visible.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void bindListeners() {
        // 下拉刷新
        refreshLayout.setColorSchemeResources(R.color.com_background3);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is refused in edit mode so that reloading does not replace the
                // list holding the user's checked photos.
                if (photoAdapter.isEditMode()) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // 加载列表
                    loadPhotos();
                }
            }
        });
        // 点击监听
        photoAdapter.setOnItemClickListener(this);
        photoAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void initDialogs() {
        photoAdapter = new PhotoAdapter(this);
        dialogFactory = new DialogFactory();
        // The save dialog cannot be cancelled, so it stays up until the save callback dismisses
        // it; the progress dialog is used for deleting.
        saveDialog = dialogFactory.createLoadingDialog(getContext());
        saveDialog.setCancelable(false);
        loadingDialog = dialogFactory.createProgressDialog(getContext());
        layoutManager = null;
    }

    @Override
    public void initViews(View root) {
        emptyView = root.findViewById(R.id.layout_no_data_view);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srl_photo);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_photo);
        // Sets the initial view state before any data has been loaded.
        NoDataViewHelper.showState(0, emptyView, refreshLayout);
    }

    // *********************
    // EventBus 回调
    // *********************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveSelectionEvent event) {
        // 将选择保存至系统相册的图片路径保存至list
        selectedPaths.clear();
        // Collects the paths of checked photos in list order.
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isCheck()) {
                selectedPaths.add(photoList.get(i).path);
            }
        }
        if (selectedPaths != null) {
            // The dialog is shown on start and dismissed on both success and failure; only success
            // shows a toast, and progress updates are ignored.
            MediaSaver.getInstance(getActivity()).saveImages(selectedPaths, new MediaStoreSaveCallBack() {
                @Override
                public void onStart() {
                    if (saveDialog != null) saveDialog.show();
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onSuccess() {
                    if (saveDialog != null) saveDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.photo_saved, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String msg) {

                    if (saveDialog != null) saveDialog.dismiss();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteSelectionEvent event) {
        // The dialog is shown before the files are deleted synchronously on this thread.
        loadingDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // 本地文件删除完毕再删除列表
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isCheck()) {
                File file = new File(photoList.get(i).getPath());
                // Only photos whose file was actually deleted are collected; a photo whose
                // deletion fails stays in the list and stays checked.
                if (file.delete()) {
                    pendingDeletePhotos.add(photoList.get(i));
                }
            }
        }
        // 删除
        if (pendingDeletePhotos.size() > 0) {
            // Removal happens after the index loop so that the list does not shrink while it is
            // being walked by index.
            photoList.removeAll(pendingDeletePhotos);
            pendingDeletePhotos.clear();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the last photo is deleted, the empty page is shown instead of
                    // refreshing an empty grid.
                    if (photoList == null || photoList.isEmpty()) {
                        // 显示空页面
                        String hint = getActivity().getResources().getString(R.string.photo_empty_hint);
                        NoDataViewHelper.showStateWithImage(1, emptyView, refreshLayout, R.mipmap.photo_empty, hint);
                    } else {
                        // 刷新页面
                        photoAdapter.notifyDataSetChanged();
                        updateAlbumView();
                    }
                    loadingDialog.dismiss();
                    Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // If nothing was deleted, the dialog is closed without a toast and the list is left
            // unchanged.
            loadingDialog.dismiss();
        }
    }
}
