/*
 * Shows the photo list of a device reached through CarControl as a date-grouped grid, fetches
 * thumbnails for the rows on screen, and acts on delete, download and open requests that arrive as
 * EventBus events. A sticky PhotoListEvent supplies the list. The list is sorted newest-first by
 * the number in each name, and refreshView then rebinds the adapter, rebuilds the date groups and
 * decoration, and requests thumbnails. Deletes are sent in batches of spanCount paths. Each
 * batch's completion callback (msgId 11) sends the next batch until none remain, and then the
 * deleted photos are dropped from the list. Events are ignored while the list is empty or the
 * fragment is not the visible page.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.FileDownloader;
import app.storage.MediaFileStore;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderPhotoAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.ListUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NoDataViewHelper;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.httpcontrolutil.CarControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import event.DeleteConfirmEvent;
import event.DownloadRequestEvent;
import event.PhotoListEvent;
import event.AlbumPhotosEvent;
import event.RefreshEvent;
import event.VideoEditEvent;

import dialog.DownloadDialog;
import dialog.PhotoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderPhotoFragment extends BaseFragment
        implements CarControl.OnCardvThumbnailCallback, OnAlbumItemClickListener, CarControl.OnCarControlCallback, OnAlbumItemLongClickListener, DialogInterface.OnDismissListener {

    public RecyclerView recyclerView;
    private View emptyView;
    private RecorderAlbumActivity albumActivity;

    private PhotoDialog photoDialog;
    private DownloadDialog downloadDialog;

    /**
     * Paths of the photos checked for deletion, and the start index of the batch in flight. These
     * are shared by deleteBatch and the msgId 11 branch of OnCommandCallback.
     */
    private List<String> deletePaths = null;
    private int deleteIndex = 0;
    private List<AlbumBean> albumBeans;
    /**
     * Built from albumBeans on every setupLayout; the span-size lookup reads this field, so
     * reassigning it changes spans without a new lookup.
     */
    public List<AlbumDecoration.AlbumItem> decorationBeans;
    private AlbumDecoration albumDecoration;
    private RecorderPhotoAdapter photoAdapter = null;

    /**
     * The same list object that PhotoListEvent delivered; it is sorted in place, and each bean's
     * item position must match its index here.
     */
    private List<PhotoBean> photoList = null;
    /**
     * The beans removed from photoList once every delete batch has been acknowledged.
     */
    private List<PhotoBean> selectedPhotos = null;
    /**
     * Beans marked with status 1 for download; it keeps growing across requests until the download
     * dialog is dismissed.
     */
    private List<PhotoBean> downloadQueue = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Number of paths per delete request: 10 by default, 5 for chip "LT", 3 for chip "MSTAR"; the
     * grid's own span count is fixed at 3.
     */
    private int spanCount = 10;
    /**
     * True only during the synchronous download request made from the VideoEditEvent handler; it
     * is passed into DownloadDialog.
     */
    private boolean downloadPending;
    private ProgressDialog progressDialog;
    private DialogFactory dialogHelper;
    /**
     * Created and attached once in setupLayout; initDialogs resets it to null so the next
     * setupLayout attaches a fresh one.
     */
    GridLayoutManager layoutManager;
    private RelativeLayout rootLayout;

    /**
     * Runs before any event can arrive, since this is where the fragment registers on EventBus;
     * the isRegistered guard avoids EventBus's error on a second registration.
     */
    @Override
    public void loadData() {
        if (CarControl.DeviceInfo.chip != null) {
            if (CarControl.DeviceInfo.chip != null && CarControl.DeviceInfo.chip.equals("LT")) {
                // Any other chip value, or a null chip, keeps the default batch size of 10.
                spanCount = 5;
            } else if (CarControl.DeviceInfo.chip != null && CarControl.DeviceInfo.chip.equals("MSTAR")) {
                spanCount = 3;
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Cached for onItemLongClick; the cast fails if the host is not a RecorderAlbumActivity.
        albumActivity = (RecorderAlbumActivity) getActivity();
    }

    /**
     * Derives each bean's status from disk: 3 when the local copy at FileDownloader's type-0 path
     * exists, otherwise 0, which also overwrites a status 1 set by a pending download.
     */
    public void updateDownloadStatus(List<PhotoBean> photoBeans) {
        if (photoBeans == null) {
            return;
        }

        for (int i = 0; i < photoBeans.size(); i++) {
            String localPath = FileDownloader.getInstance().buildFilePath(0, photoBeans.get(i).getPath());
            File file = new File(localPath);
            if (file.exists()) {
                photoBeans.get(i).setDownloadStatus(3);
            } else {
                photoBeans.get(i).setDownloadStatus(0);
            }
        }
    }

    /**
     * Replaces any earlier dialog reference with a new one anchored on rootLayout.
     */
    private void showPhotoDialog(String serverPath, String localPath) {
        photoDialog = null;
        photoDialog = new PhotoDialog(getActivity(), 0, serverPath, localPath, null, null
                , 0);
        photoDialog.show(rootLayout);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int resId = R.layout.fragment_recorder_photo;
        return inflateView(resId);
    }

    @Override
    public void bindListeners() {
        // When scrolling stops, thumbnails are requested for the visible rows; dragging or
        // settling stops the thumbnail fetch that is in progress.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    //停止滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        loadVisibleThumbnails();
                        break;
                    default:
                        CarControl.doStopGetThumbnail();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void initDialogs() {
        dialogHelper = new DialogFactory();
        progressDialog = dialogHelper.createProgressDialog(getContext());
        layoutManager = null;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_photo);
        emptyView = view.findViewById(R.id.layout_no_data_view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.ll_mroot);
        // State 0 is shown until the first list arrives and refreshView picks state 1 (empty) or 3
        // (has photos).
        NoDataViewHelper.showState(0, emptyView, recyclerView);
    }

    /**
     * Recomputes download status, reuses one adapter (created on first call, fed with setPhotos
     * afterwards), reattaches it, rebuilds groups and decoration, then requests thumbnails. It
     * also runs for an empty list, where the thumbnail step returns early.
     */
    private void refreshView() {
        if (photoList == null || photoList.isEmpty()) {
            NoDataViewHelper.showStateWithImage(1,
                    emptyView,
                    recyclerView,
                    R.mipmap.photo_empty,
                    getActivity().getResources().getString(R.string.photo_empty_hint));
        } else {
            NoDataViewHelper.showStateWithImage(3,
                    emptyView,
                    recyclerView,
                    R.mipmap.photo_empty,
                    getActivity().getResources().getString(R.string.photo_empty_hint));
            updateDownloadStatus(photoList);
        }

        if (photoAdapter == null) {
            photoAdapter = new RecorderPhotoAdapter(photoList, this);
            // The adapter's own EventBus registration is undone in onDestroy.
            photoAdapter.registerEventBus();
            photoAdapter.setOnItemClickListener(this);
            photoAdapter.setOnItemLongClickListener(this);
        } else {
            photoAdapter.setPhotos(photoList);
        }

        recyclerView.setAdapter(photoAdapter);
        setupLayout();

        loadVisibleThumbnails();

    }

    /**
     * Guard for every bus handler: act only when there are photos and this fragment is the page
     * the user sees.
     */
    private boolean isEmptyOrHidden() {
        return photoList == null || photoList.isEmpty() || !getUserVisibleHint();
    }

    /**
     * Groups photoList by date into AlbumBeans, then sizes each grid cell through
     * AlbumPositionUtil.getEdgeType over the 3-span grid.
     */
    private void setupLayout() {
        albumBeans = AlbumBean.getClassifyAlbumBeanByPhotoBean(photoList);
        decorationBeans = buildDecorationBeans(albumBeans);
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return AlbumPositionUtil.getEdgeType(decorationBeans, position);
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }

        // The old decoration must be removed first, or every refresh would stack another one on
        // the list.
        if (albumDecoration != null) recyclerView.removeItemDecoration(albumDecoration);
        albumDecoration = new AlbumDecoration(decorationBeans);
        recyclerView.addItemDecoration(albumDecoration);

    }

    /**
     * Before the grid is laid out, both visible positions are -1, so the range falls back to
     * 0..min(14, size-1). For example, 6 photos give indices 0..5 and 30 photos give 0..14. Rows
     * whose thumbnail is already stored but not marked loaded are only redrawn; the rest are
     * fetched in one CarControl call.
     */
    private void loadVisibleThumbnails() {
        if (photoList == null || photoList.isEmpty() || recyclerView == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int limit = 14;
        int count = photoList.size() - 1;
        if (count < limit) {
            limit = count;
        }

        if (start < 0) {
            start = 0;
        }

        if (lastPosition < 0) {
            lastPosition = limit;
        }
        List<Integer> loads = new ArrayList<>();
        for (int i = start; i <= lastPosition; i++) {
            if (!MediaFileStore.thumbnailExists(photoList.get(i).getPath())) {
                loads.add(i);
            } else {
                if (!photoList.get(i).isLoadStatus()) {
                    photoAdapter.notifyItemChanged(i);
                }
            }
        }

        CarControl.doGetPhotoThumbnail(photoList, loads, this);
    }

    /**
     * Writes each bean's index into it; onDismiss relies on these numbers to redraw rows, so this
     * must rerun after any removal.
     */
    private void updateItemPositions() {
        for (int i = 0; i < photoList.size(); i++) {
            photoList.get(i).setItemPosition(i);
        }
    }

    /**
     * Takes a device path, maps it to the local download path, and opens the viewer only if that
     * file exists.
     */
    private void showLocalPhoto(String path) {
        String localPath = FileDownloader.getInstance().buildFilePath(0, path);
        File file = new File(localPath);
        if (file.exists()) {
            showPhotoDialog(null, localPath);
        }
    }

    /**
     * With 1 to spanCount paths, everything goes in one call. Otherwise, with spanCount 10 and 23
     * paths, the calls get bounds (0, 9), (10, 19) and, since 23-20 equals the remainder 3, (20,
     * 22). An empty list falls to the remainder branch with bounds 0 and -1.
     */
    private void deleteBatch(List<String> deletePaths, int deleteIndex) {
        if (deletePaths.size() > 0 && deletePaths.size() <= spanCount) {
            CarControl.doDeleteFile("photo", deletePaths, RecorderPhotoFragment.this);
        } else {
            int remainder = deletePaths.size() % spanCount;
            if (deletePaths.size() - deleteIndex == remainder) {
                CarControl.doDeleteFile("photo", ListUtils.subList(deletePaths, deleteIndex, deletePaths.size() - 1), RecorderPhotoFragment.this);
            } else {
                CarControl.doDeleteFile("photo", ListUtils.subList(deletePaths, deleteIndex, deleteIndex + spanCount - 1), RecorderPhotoFragment.this);
            }
        }
    }

    /**
     * Strips underscores, dashes, colons and spaces and parses the rest as a long, so "12-34_56"
     * gives 123456. A null name, letters, or more digits than a long holds all give 0.
     */
    private long parseTimestamp(String timeStr) {
        if (timeStr != null) {
            try {
                return Long.parseLong(timeStr.replace("_", "").replace("-", "")
                        .replace(":", "").replace(" ", ""));
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Sorts in place in descending order of parsed number, so names parsing to 0 end up last;
     * Collections.sort is stable, so ties keep their order.
     */
    public void sortByName(List<PhotoBean> photoBeanList) {
        Collections.sort(photoBeanList, new Comparator<PhotoBean>() {
            @Override
            public int compare(PhotoBean o1, PhotoBean o2) {
                if (parseTimestamp(o1.getName()) < parseTimestamp(o2.getName())) {
                    return 1;
                } else if (parseTimestamp(o1.getName()) == parseTimestamp(o2.getName())) {
                    return 0;
                }
                return -1;
            }
        });
    }


    /**
     * One decoration item per date group: its start position, its date and its photo count.
     */
    private List<AlbumDecoration.AlbumItem> buildDecorationBeans(List<AlbumBean> albumBeans) {
        List<AlbumDecoration.AlbumItem> albumItems = new ArrayList<>();
        for (int i = 0; i < albumBeans.size(); i++) {
            albumItems.add(new AlbumDecoration.AlbumItem(albumBeans.get(i).getPosition(), albumBeans.get(i).getDate(),
                    albumBeans.get(i).getPhotoBeanList().size()));
        }
        return albumItems;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
    }


    /**
     * removeAll matches by equals, then positions are renumbered before the view is rebuilt.
     */
    private void removeDeletedPhotos() {
        photoList.removeAll(selectedPhotos);
        updateItemPositions();
        refreshView();
    }


    /**
     * Collects the checked photos, sends the first batch from index 0, and shows a cancelable
     * progress dialog that the last batch's callback dismisses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteConfirmEvent confirmEvent) {
        if (isEmptyOrHidden()) {
            return;
        }

        selectedPhotos = new ArrayList<PhotoBean>();
        deletePaths = new ArrayList<>();
        for (PhotoBean photoBean : photoList) {
            if (photoBean.isCheck()) {
                deletePaths.add(photoBean.getPath());
                selectedPhotos.add(photoBean);
            }
        }
        deleteIndex = 0;

        deleteBatch(deletePaths, 0);
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Queues only checked photos with status 0 and marks them 1, so repeated requests do not queue
     * a photo twice. Nothing is shown if the queue is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadRequestEvent downloadEvent) {
        if (isEmptyOrHidden()) {
            return;
        }
        for (PhotoBean photoBean : photoList) {
            if (photoBean.isCheck() && photoBean.getDownloadStatus() == 0) {
                photoBean.setDownloadStatus(1);
                downloadQueue.add(photoBean);
            }
        }
        if (downloadQueue.isEmpty()) {
            return;
        }
        // The completion hook passes the reported path to showLocalPhoto, which opens it only if
        // the mapped local file exists.
        downloadDialog = new DownloadDialog(getActivity(), R.style.BaseDialogStyle, 0, downloadPending, downloadQueue, null) {
            @Override
            public void onDownloadComplete(String localPath) {
                if (localPath != null) {
                    RecorderPhotoFragment.this.showLocalPhoto(localPath);
                }
            }
        };
        downloadDialog.setOnDismissListener(this);
        downloadDialog.show();
    }

    /**
     * Opens the first checked photo that is already downloaded. Otherwise it runs a download
     * request with downloadPending set, resetting the flag right after the call so only that
     * dialog sees true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoEditEvent videoEditEvent) {
        if (isEmptyOrHidden()) {
            return;
        }
        String name = null;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isCheck() && photoList.get(i).getDownloadStatus() == 3) {
                name = photoList.get(i).getPath();
                break;
            }
        }

        if (name != null) {
            showLocalPhoto(name);
        } else {
                downloadPending = true;
                onMessageEvent(new DownloadRequestEvent());
                downloadPending = false;
            }
    }


    /**
     * Sticky, so a list posted before this fragment registered is still delivered on registration;
     * a null list is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhotoListEvent event) {
        List<PhotoBean> photoBeans = event.photos;
        if (photoBeans != null) {
            photoList = photoBeans;
            sortByName(photoList);
            refreshView();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 200 triggers renumbering and a full refresh; the request code is not
        // checked.
        if (getUserVisibleHint() && resultCode == 200) {
            updateItemPositions();
            refreshView();
        }
    }

    /**
     * In normal mode, opens the large-image screen at this position with request code 10000 and
     * posts the full list as a sticky event for it. When isLongClick is true, it only toggles the
     * checkbox, briefly showing the pressed state.
     */
    @Override
    public void onItemClick(CheckBox isCheck, int postion, boolean isLongClick) {
        if (!isLongClick) {
            if (albumBeans == null) return;
            ActivityNavigator.startActivityWithStringExtra(getActivity(),
                    RecorderBigImageActivity.class, "position",
                    "" + postion, 10000);

            EventBus.getDefault().postSticky(new AlbumPhotosEvent(photoList));

        } else {
            isCheck.setPressed(true);
            if (isCheck.isChecked()) {
                isCheck.setChecked(false);
            } else {
                isCheck.setChecked(true);
            }
            isCheck.setPressed(false);
        }
    }

    /**
     * msgId is used as an index into photoList; values beyond the list are ignored, and otherwise
     * the photo is marked loaded and its row redrawn.
     */
    @Override
    public void OnThumbnailGetted(int msgId) {
        Logger.logWarning("llcTest", "--------notifyItemChanged------OnThumbnailGetted--:" + msgId);
        if (msgId < photoList.size()) {
            photoList.get(msgId).setLoadStatus(true);
            photoAdapter.notifyItemChanged(msgId);
        }
    }

    /**
     * Only msgType 0 with msgId 11 is handled. With 23 paths and spanCount 10, deleteIndex goes 0,
     * 10, 20, 30, and at 30 the loop ends.
     */
    @Override
    public void OnCommandCallback(int msgType, CarControl.CommandInfo cmdInfo) {
            switch (msgType) {
                case 0:
                    int msgId = cmdInfo.msgId;
                    switch (msgId) {
                        // a delete batch was handled: send the next one or finish
                        case 11:
                            FileUtil.removeBatch(deletePaths, deleteIndex, spanCount);
                            deleteIndex += spanCount;
                            if (deleteIndex < deletePaths.size()) {
                                deleteBatch(deletePaths, deleteIndex);
                            } else {
                                // The toast and dialog need a live fragment, but the list is still
                                // updated if it has detached, though not once it has left its activity.
                                if (isAdded()) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                }
                                // refreshView reads resources through getActivity(), so the list
                                // update is skipped once the activity is gone.
                                if (getActivity() != null) removeDeletedPhotos();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes again on resume, which also rechecks the download status of each file on disk.
        if (photoList != null) {
            refreshView();
        }
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData; the adapter's registration from refreshView is
        // undone next.
        EventBus.getDefault().unregister(this);
        if (photoAdapter!=null){
            photoAdapter.unregisterEventBus();
        }
    }

    @Override
    public void onItemLongClick(View view, int isCheck, boolean isLongClick) {
        // Any long click switches the host activity into selection; both arguments are ignored.
        albumActivity.select();
    }


    public int getPhotoCount() {
        // Returns 0 before the first list arrives.
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws each queued photo's row by its stored item position, then empties the queue so
        // later requests start fresh.
        for (int i = 0; i < downloadQueue.size(); i++) {
            photoAdapter.notifyItemChanged(downloadQueue.get(i).getItemPosition());
        }
        downloadQueue.clear();
    }

}
