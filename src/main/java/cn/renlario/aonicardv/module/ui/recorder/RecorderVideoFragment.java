/*
 * Shows the recorder's normal video files in a three-column grid grouped into dated album
 * sections, and handles viewing, multi-select deletion, downloading and editing of them. The list
 * arrives through a sticky VideoListUpdateEvent and is sorted by name in descending numeric order.
 * refreshVideoList then pushes it into the adapter, rebuilds the section decoration and asks the
 * device for missing thumbnails of the visible rows. Deletion is sent to the device in batches of
 * pageSize paths, each next batch requested from the command callback, and the local list is
 * trimmed only after the last batch. Delete, download and edit requests arrive as EventBus events
 * and are acted on only while this fragment is visible and has videos.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.FileDownloader;
import app.storage.MediaFileStore;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderVideoAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.ListUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NoDataViewHelper;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.httpcontrolutil.CarControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import event.DeleteConfirmEvent;
import event.DownloadRequestEvent;
import event.GenericEvent;
import event.VideoEditEvent;
import event.VideoListEvent;
import event.VideoListUpdateEvent;

import dialog.DownloadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for thumbnail results, device command replies, item clicks and long
 * clicks, and download dialog dismissal.
 */
public class RecorderVideoFragment extends BaseFragment implements CarControl.OnCardvThumbnailCallback, OnAlbumItemClickListener, CarControl.OnCarControlCallback, OnAlbumItemLongClickListener, DialogInterface.OnDismissListener {
    private RecorderVideoAdapter adapter = null;
    private GridLayoutManager gridLayoutManager;
    private List<VideoBean> videoBeans = null;
    /**
     * Checked beans and their paths captured when a delete is confirmed; deletePaths drives the
     * batches and deleteBeans is removed from videoBeans once every batch is acknowledged.
     */
    private List<VideoBean> deleteBeans = null;
    private List<String> deletePaths = null;
    private DialogFactory dialogHelper;
    private ProgressDialog progressDialog;
    /**
     * Start index of the batch being deleted, moved on by pageSize after each device
     * acknowledgement.
     */
    private int deleteOffset;
    private AlbumDecoration albumDecoration;
    private RecorderAlbumActivity albumActivity;
    /**
     * Beans queued by the last download request (status moved from 0 to 1); their rows are redrawn
     * and the list emptied when the download dialog is dismissed.
     */
    private List<VideoBean> downloadBeans = new ArrayList<>();
    private DownloadDialog tipDialog;
    private List<AlbumBean> albumBeans;
    /**
     * Section layout read by the span size lookup at layout time; reassigned by setAlbumDecoration
     * on every refresh.
     */
    public List<AlbumDecoration.AlbumItem> albumItems;
    /**
     * True only during the synchronous download request made by the edit handler, so only the
     * DownloadDialog built then receives true.
     */
    private boolean pendingDownload;
    private RecyclerView recyclerView;
    /**
     * Paths per delete command; loadData lowers it to 5 or 3 depending on the device chip.
     */
    private int pageSize = 10;
    private View emptyView;
    private Handler handler = new Handler();

    //按pageSize个文件分页删除文件
    private void batchDeleteFiles(List<String> filePathList, int offset) {
        // A list of 1 to pageSize paths goes in one command. Longer lists are cut at offset, and
        // the final partial batch runs to the last index. With 7 paths and pageSize 3 the
        // remainder is 1: offset 0 sends indices 0 to 2, offset 3 sends 3 to 5, and offset 6
        // leaves 1 path, equal to the remainder, so it sends 6 to 6. When the size is a multiple
        // of pageSize the remainder is 0 and every batch takes the full-page branch.
        if (filePathList.size() > 0 && filePathList.size() <= pageSize) {
            CarControl.doDeleteFile("normal", filePathList, this);
        } else {
            int remainder = filePathList.size() % pageSize;
            if (filePathList.size() - offset == remainder) {
                CarControl.doDeleteFile("normal", ListUtils.subList(filePathList, offset, filePathList.size() - 1), this);
            } else {
                CarControl.doDeleteFile("normal", ListUtils.subList(filePathList, offset, offset + pageSize - 1), this);
            }
        }
    }

    /**
     * Stored positions must equal list indexes because onDismiss redraws rows by getItemPosition;
     * rerun after any removal from videoBeans.
     */
    private void updateVideoListPosition() {
        //给数据信息更新position，用于刷新单个数据项
        for (int i = 0; i < videoBeans.size(); i++) {
            videoBeans.get(i).setItemPosition(i);
        }
    }

    /**
     * Removes the deleted beans (matched by VideoBean equality), renumbers the rest so stored
     * positions follow their new indexes, then redraws.
     */
    private void deleteData() {
        videoBeans.removeAll(deleteBeans);
        updateVideoListPosition();
        refreshVideoList();
    }

    /**
     * With videos: refresh download states from local files, build the adapter once (registering
     * it and wiring both click listeners) or hand it the new list, then rebuild sections and fetch
     * thumbnails. A null or empty list shows the empty image and hint instead.
     */
    private void refreshVideoList() {
        if (videoBeans != null && !videoBeans.isEmpty()) {
            NoDataViewHelper.showState(3, emptyView, recyclerView);
            updateDownloadStatus(videoBeans);
            if (adapter == null) {
                adapter = new RecorderVideoAdapter(videoBeans, this);
                adapter.register();
                adapter.setOnItemClickListener(this);
                adapter.setOnItemLongClickListener(this);
            } else {
                adapter.setVideoList(videoBeans);
            }
            recyclerView.setAdapter(adapter);
            // Must run before loadVisibleThumbnails, because it creates the gridLayoutManager that
            // method reads.
            setAlbumDecoration();
            loadVisibleThumbnails();
        } else {
            NoDataViewHelper.showStateWithImage(1, emptyView, recyclerView, R.mipmap.video_empty, getActivity().getResources().getString(R.string.video_empty_hint));
        }
    }

    /**
     * Clears the preference entry keyed by each path in deletePaths.
     */
    private void deleteLocalFiles() {
        for (int i = 0; i < deletePaths.size(); i++) {
            PrefsUtil.removeKey(deletePaths.get(i));
        }
    }

    /**
     * One decoration item per album section, in album order, carrying its start position, date and
     * video count.
     */
    private List<AlbumDecoration.AlbumItem> getAlbumItems(List<AlbumBean> albumBeanList) {
        List<AlbumDecoration.AlbumItem> items = new ArrayList<>();
        for (int j = 0; j < albumBeanList.size(); j++) {
            items.add(new AlbumDecoration.AlbumItem(albumBeanList.get(j).getPosition(), albumBeanList.get(j).getDate(), albumBeanList.get(j).getVideoBeanList().size()));
        }
        return items;
    }


    @Override
    public void initViews(View contentView) {
        emptyView = contentView.findViewById(R.id.layout_no_data_view);
        recyclerView = contentView.findViewById(R.id.rv_video);
        // Shows state 0 until the first list arrives.
        NoDataViewHelper.showState(0, emptyView, recyclerView);
    }

    @Override
    public void loadData() {
        // LT chips get batches of 5, MSTAR 3; any other or unknown chip keeps 10.
        if (CarControl.DeviceInfo.chip != null) {
            if (CarControl.DeviceInfo.chip.equals("LT")) {
                pageSize = 5;
            } else if (CarControl.DeviceInfo.chip.equals("MSTAR")) {
                pageSize = 3;
            }
        }
        // Registering delivers any sticky VideoListUpdateEvent already posted; the guard avoids
        // EventBus's error on a second register if loadData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //加载可见项的缩略图
    private void loadVisibleThumbnails() {
        // Before the grid has laid out both visible positions are -1, so the range falls back to
        // items 0 to 14 or the whole list if shorter; with 5 videos totalCount is 4 and the range
        // is 0 to 4. Rows whose thumbnail file exists but are not yet marked loaded are only
        // redrawn; the rest are requested from the device, which reports each through
        // OnThumbnailGetted.
        if (videoBeans != null && !videoBeans.isEmpty() && recyclerView != null) {
            //可见的第一个和最后一个位置
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            int pageCount = 14;
            int totalCount = videoBeans.size() - 1;
            if (firstVisibleItem < 0) {
                firstVisibleItem = 0;
            }
            if (lastVisibleItem < 0) {
                if (totalCount < pageCount) {
                    lastVisibleItem = totalCount;
                } else {
                    lastVisibleItem = pageCount;
                }
            }

            List<Integer> needLoadThumbs = new ArrayList<>();
            //加载每一项，还没有缩略图时，加入获取列表
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (!MediaFileStore.thumbnailExists(videoBeans.get(i).getPath())) {
                    needLoadThumbs.add(i);
                } else {
                    if (!videoBeans.get(i).isLoadStatus()) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
            CarControl.doGetVideoThumbnail(videoBeans, needLoadThumbs, this);
        }
    }

    //时间转换成数字，用于排序
    private long nameToLong(String name) {
        // Strips underscores, dashes, colons and spaces and parses the rest, so "12_34-56" gives
        // 123456; null, any other character such as an extension dot, or a value too large for
        // long gives 0.
        if (name != null) {
            try {
                String cardvTimeS = name;
                //去掉各种符号
                cardvTimeS = cardvTimeS.replace("_", "");
                cardvTimeS = cardvTimeS.replace("-", "");
                cardvTimeS = cardvTimeS.replace(":", "");
                cardvTimeS = cardvTimeS.replace(" ", "");
                long timeL = Long.parseLong(cardvTimeS);
                return timeL;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void bindListeners() {
        // Thumbnails load only when scrolling stops (state 0 is RecyclerView's idle state), and
        // pending device thumbnail requests are cancelled as soon as a scroll starts.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 0) {//不在滚动状态
                    loadVisibleThumbnails();
                } else {
                    CarControl.doStopGetThumbnail();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible fragment reacts; result 200 from the player (started with request code
        // 10001) renumbers and redraws the same videoBeans list that was posted to it.
        if (getUserVisibleHint()) {
            if (resultCode == 200) {
                updateVideoListPosition();
                refreshVideoList();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_recorder_video);
    }

    @Override
    public void OnThumbnailGetted(int itemPosition) {
        Logger.logWarning("llcTest0715", "----------------OnThumbnailGetted:" + itemPosition);
        // Positions can outlive the list after a deletion, so out-of-range results are dropped.
        if (itemPosition < videoBeans.size()) {
            //标记该缩略图可用
            videoBeans.get(itemPosition).setLoadStatus(true);
            //刷新显示
            adapter.notifyItemChanged(itemPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in loadData and unregistered only here, so events keep arriving while the
        // fragment is off screen; the handlers' visibility checks filter them.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregister();
        }
    }

    private void setAlbumDecoration() {
        albumBeans = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeans);
        albumItems = getAlbumItems(albumBeans);
        if (gridLayoutManager == null) {
            // Created once after each initDialogs; the span lookup reads the albumItems field when
            // asked, so later reassignments apply without replacing the manager.
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    return AlbumPositionUtil.getEdgeType(albumItems, position);
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The old decoration is removed first so sections are not drawn twice from stale
        // positions.
        if (albumDecoration != null) {
            recyclerView.removeItemDecoration(albumDecoration);
        }
        albumDecoration = new AlbumDecoration(albumItems);
        recyclerView.addItemDecoration(albumDecoration);
    }

    @Override
    public void onItemClick(CheckBox checkBox, int pos, boolean isEdit) {
        // Outside edit mode a tap opens the player at that position and posts the whole list as a
        // sticky event for it; in edit mode it only flips the row's checkbox.
        if (!isEdit) {
            ActivityNavigator.startActivityForResultWithExtras(getActivity(), RecorderPlayVideoActivity.class, new String[]{"position", "" + pos, "type", "type_normal"}, 10001);
            EventBus.getDefault().postSticky(new VideoListEvent(videoBeans));
        } else {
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
    public void OnCommandCallback(int msgId, CarControl.CommandInfo commandInfo) {
        switch (msgId) {
            case 0:
                //删除文件命令的回调
                if (commandInfo.msgId == 11) {
                    // Each acknowledged batch clears its preference entries and moves the offset
                    // one page on; the next batch is requested only from here, so batches run
                    // strictly one after another.
                    FileUtil.removeRange(deletePaths, deleteOffset, pageSize);
                    deleteLocalFiles();
                    deleteOffset += pageSize;
                    if (deleteOffset < deletePaths.size()) {//继续删除下一批
                        batchDeleteFiles(deletePaths, deleteOffset);
                    } else {
                        // UI is touched only while attached, but the list is still updated unless
                        // the fragment has left its activity.
                        if (isAdded()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        }
                        //删除数据项
                        if (getActivity() != null) deleteData();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so download states reflect files saved meanwhile; skipped until the
        // first list has arrived.
        if (videoBeans != null) {
            refreshVideoList();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws each queued row so its new status shows, then empties the queue for the next
        // request.
        for (int i = 0; i < downloadBeans.size(); i++) {
            adapter.notifyItemChanged(downloadBeans.get(i).getItemPosition());
        }
        downloadBeans.clear();
    }

    @Override
    public void initDialogs() {
        albumActivity = (RecorderAlbumActivity) getActivity();
        dialogHelper = new DialogFactory();
        progressDialog = dialogHelper.createProgressDialog(getActivity());
        // Cleared so the next setAlbumDecoration builds and attaches a fresh layout manager.
        gridLayoutManager = null;
    }

    public void updateDownloadStatus(List<VideoBean> allVideoBeans) {
        // Status 3 is set whenever a file exists at the local path FileDownloader builds for the
        // video; a bean marked 3 whose file is gone drops back to 0 so it can be queued again, and
        // other states are left as they are.
        for (int i = 0; i < allVideoBeans.size(); i++) {
            String local = FileDownloader.getInstance().buildFilePath(1, allVideoBeans.get(i).getPath());
            File localFile = new File(local);
            if (localFile.exists()) {
                allVideoBeans.get(i).setDownloadStatus(3);
            } else {
                if (allVideoBeans.get(i).getDownloadStatus() == 3) {
                    allVideoBeans.get(i).setDownloadStatus(0);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position, boolean isEdit) {
        // Every long press just asks the album activity to enter selection mode; position and edit
        // state are unused.
        albumActivity.select();
    }

    //按文件名从大到小排列
    public void sortNames(List<VideoBean> list) {
        // Descending by the numeric form of the name, so names 300 and 120 order as 300, 120;
        // names that parse to 0 end up last and keep their relative order because Collections.sort
        // is stable.
        Collections.sort(list, new Comparator<VideoBean>() {

            @Override
            public int compare(VideoBean o1, VideoBean o2) {
                if (nameToLong(o1.getName()) < nameToLong(o2.getName())) {
                    return 1;
                } else if (nameToLong(o1.getName()) == nameToLong(o2.getName())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    public int getVideoCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GenericEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final DeleteConfirmEvent event) {
        if (videoBeans == null || videoBeans.isEmpty()) {
            return;
        }
        // Like the download and edit handlers, acts only when the fragment is visible and has
        // videos.
        if (!getUserVisibleHint()) {
            return;
        }
        deleteBeans = new ArrayList<>();
        deletePaths = new ArrayList<>();
        for (VideoBean videoBean : videoBeans) {
            if (videoBean.isCheck()) {
                deletePaths.add(videoBean.getPath());
                deleteBeans.add(videoBean);
            }
        }
        deleteOffset = 0;
        // The first batch is sent before the progress dialog opens; the dialog is cancelable and
        // is closed in OnCommandCallback after the last batch.
        batchDeleteFiles(deletePaths, 0);
        //显示等待框
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadRequestEvent event) {
        if (videoBeans == null || videoBeans.isEmpty()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        for (VideoBean videoBean : videoBeans) {
            // Only checked videos at status 0 are queued and marked 1; if none qualify, no dialog
            // opens.
            if (videoBean.isCheck() && videoBean.getDownloadStatus() == 0) {
                videoBean.setDownloadStatus(1);
                downloadBeans.add(videoBean);
            }
        }
        if (downloadBeans.isEmpty()) {
            return;
        }
        // The dialog gets the queue, the full list and the pendingDownload flag; its dismissal
        // calls onDismiss here.
        tipDialog = new DownloadDialog(getActivity(), R.style.BaseDialogStyle, 1, pendingDownload, downloadBeans, videoBeans) {
            @Override
            public void onMessage(String msg) {
            }
        };
        tipDialog.setOnDismissListener(this);
        tipDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoEditEvent event) {
        if (videoBeans == null || videoBeans.isEmpty()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        String videoPath = null;
        for (VideoBean videoBean : videoBeans) {
            // Editing uses the first checked video already at status 3, and the editor gets its
            // local file path, not the device path.
            if (videoBean.isCheck() && videoBean.getDownloadStatus() == 3) {
                videoPath = videoBean.getPath();
                break;
            }
        }
        if (TextUtils.isEmpty(videoPath)) {//选择文件没有下载，先下载
            // With no downloaded checked video, the download request runs synchronously with the
            // flag set, so only that dialog sees true.
            pendingDownload = true;//等待下载
            onMessageEvent(new DownloadRequestEvent());
            pendingDownload = false;
        } else {
            ActivityNavigator.startActivityWithExtras(getActivity(), VideoEditActivity.class,
                    new String[]{"video_url",
                            FileDownloader.getInstance().buildFilePath(1, videoPath),
                            "type", "recorder"});

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoListUpdateEvent event) {
        // Sticky, so a list posted before registration arrives when loadData registers; the
        // event's list object becomes videoBeans and is sorted in place.
        if (event.videoList != null) {
            this.videoBeans = event.videoList;
            sortNames(this.videoBeans);
            refreshVideoList();
        }
    }

}
