/*
 * Shows a list of recorder videos in a three-column grid split into dated sections, and carries
 * out batch delete, download and edit requests that arrive as EventBus events. loadData()
 * registers with EventBus and posts LoadVideoListEvent. The list itself comes in through
 * StickyVideoListEvent, is sorted, and then goes to the adapter, the section decoration and the
 * thumbnail loader in refreshVideoList(). Thumbnails are fetched from the device only for rows on
 * screen, once scrolling stops. Deletion runs as a chain: one batch of at most pageSize paths is
 * sent, and each successful reply sends the next until every selected path is done.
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

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderUrgentAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.CacheStore;
import cn.renlario.aonicardv.util.NoDataViewHelper;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.ListUtils;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.httpcontrolutil.CarControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import event.LoadVideoListEvent;
import event.VideoListEvent;
import event.VideoEditEvent;
import event.DeleteRequestEvent;
import event.DeleteConfirmEvent;
import event.DownloadRequestEvent;
import event.StickyVideoListEvent;

import dialog.DownloadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.download.FileDownloader;

import app.storage.MediaFileStore;

public class RecorderUrgentFragment extends BaseFragment implements
        CarControl.OnCardvThumbnailCallback, OnAlbumItemClickListener
        ,CarControl.OnCarControlCallback, OnAlbumItemLongClickListener
        , DialogInterface.OnDismissListener {

    private static String TAG = RecorderVideoFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;

    private RecorderUrgentAdapter adapter = null;

    private ProgressDialog progressDialog;

    /**
     * videoBeans is replaced whole by each StickyVideoListEvent. selectedBeans and selectedPaths
     * are snapshots of the checked rows, taken when a delete starts.
     */
    private List<VideoBean> videoBeans = null;
    private List<VideoBean> selectedBeans = null;

    private List<String> selectedPaths = null;
    /**
     * Index into selectedPaths of the first path in the batch now being deleted.
     */
    private int pageOffset;

    private DialogFactory dialogFactory;

    /**
     * Number of paths sent in each delete command; loadData() lowers it to 5 or 3 for certain chip
     * values.
     */
    private int pageSize = 10;

    private Handler handler = new Handler();

    private AlbumDecoration albumDecoration;

    /**
     * The span-size lookup reads this field on every call, so reassigning it in
     * setupAlbumDecoration() takes effect without a new lookup.
     */
    public List<AlbumDecoration.AlbumItem> albumItems;

    private RecorderAlbumActivity albumActivity;

    private List<AlbumBean> albumBeans;

    /**
     * Rows queued by the latest download request; onDismiss() empties it.
     */
    private List<VideoBean> downloadBeans = new ArrayList<>();

    private DownloadDialog downloadDialog;

    /**
     * Handed to the DownloadDialog; it is true only while an edit request falls back to
     * downloading.
     */
    private boolean pendingDownload;

    private View emptyView;

    /**
     * Sends one delete command for the batch that starts at startPosition; OnCommandCallback sends
     * the next one after a success. A list no longer than pageSize goes in a single command. With
     * pageSize 10 and 23 paths, start 0 leaves 23, which is not 23 % 10 = 3, so the full-batch
     * branch ends at index 9. Start 20 leaves 3, which matches, so the tail branch ends at index
     * 22.
     */
    private void deleteBatch(List<String> list ,int startPosition){
        if(list.size() > 0 && list.size() <= pageSize){
            CarControl.doDeleteFile("event", list, RecorderUrgentFragment.this);
        } else {
            // the remaining paths form the last, partial batch
            if(list.size() - startPosition == list.size() % pageSize){
                List<String> pathLists = ListUtils.subList(list, startPosition, list.size() -1);
                CarControl.doDeleteFile("event", pathLists, RecorderUrgentFragment.this);
            } else {
                // When the size is a multiple of pageSize, for example 20 with start 10, the
                // remainder is 0 and never matches, so the last batch is also cut here.
                List<String> pathLists = ListUtils.subList(list, startPosition, pageSize + startPosition -1);
                CarControl.doDeleteFile("event", pathLists, RecorderUrgentFragment.this);
            }
        }
    }

    /**
     * Keeps each bean's stored position equal to its index in the list. onDismiss() redraws rows
     * by these positions, so this must run after any removal.
     */
    private void refreshItemPositions(){
        for (int i = 0; i < videoBeans.size(); i++) {
            videoBeans.get(i).setItemPosition(i);
        }
    }

    /**
     * Removes the beans captured when the delete began, so checks changed during the delete do not
     * change what is removed.
     */
    private void afterDeleteRefresh() {
        videoBeans.removeAll(selectedBeans);
        refreshItemPositions();
        refreshVideoList();
    }

    /**
     * Any nonzero error code returns at once, so no later batch is sent and the progress dialog
     * stays as it is. Only message id 11 moves the delete chain on.
     */
    @Override
    public void OnCommandCallback(int errorcode, CarControl.CommandInfo objc) {
        if (errorcode != 0) {
            return;
        }
        switch (objc.msgId) {
            case 11:
                // deleteLocalFiles() clears the cache key of every selected path, not only this
                // batch's, each time a batch finishes.
                FileUtil.deleteRange(selectedPaths, pageOffset, pageSize);
                deleteLocalFiles();
                // With pageSize 10 and 23 paths, the offset goes 0, 10, 20, 30, and the chain
                // stops when it reaches 30.
                pageOffset += pageSize;
                if (pageOffset < selectedPaths.size()) {
                    deleteBatch(selectedPaths, pageOffset);
                } else {
                    // getString needs an attached fragment. The list is still refreshed when
                    // detached, but not once the fragment has left its activity.
                    if (isAdded()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(MyApplication.getApplication(),
                                getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    }
                    // refreshVideoList() reads resources through getActivity(), so the refresh is
                    // skipped once the activity is gone.
                    if (getActivity() != null) afterDeleteRefresh();
                }
                break;
        }
    }

    /**
     * Shows the empty state and returns when there is nothing to list. Otherwise it updates
     * download status, reuses one adapter across calls, and then rebuilds sections and thumbnails.
     * The order matters because the thumbnail loader needs the adapter and the layout manager that
     * setupAlbumDecoration() creates.
     */
    private void refreshVideoList() {
        if (videoBeans == null || videoBeans.isEmpty()) {
            NoDataViewHelper.showStateWithImage(1, emptyView, recyclerView, R.mipmap.urgent_video_empty, getActivity().getResources().getString(R.string.urgent_video_empty_hint));
            return;
        }
        NoDataViewHelper.showStateWithImage(3, emptyView, recyclerView, R.mipmap.urgent_video_empty, getActivity().getResources().getString(R.string.urgent_video_empty_hint));
        updateDownloadStatus(videoBeans);
        if (adapter == null) {
            adapter = new RecorderUrgentAdapter(videoBeans, this);
            // register() is paired with unregister() in onDestroy().
            adapter.register();
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
        } else {
            adapter.setVideoList(videoBeans);
        }
        // setAdapter runs on every refresh, so a rebuilt fragment view also gets the existing
        // adapter.
        recyclerView.setAdapter(adapter);
        setupAlbumDecoration();
        loadVisibleThumbnails();

    }

    /**
     * Removes the cache key for the whole selection, whatever the current batch is.
     */
    private void deleteLocalFiles() {
        for (int i = 0; i < selectedPaths.size(); i++) {
            CacheStore.removeKey(selectedPaths.get(i));
        }
    }

    /**
     * Builds one section entry per AlbumBean, holding its start position, date and video count,
     * for both the decoration and the span lookup.
     */
    private List<AlbumDecoration.AlbumItem> buildAlbumItems(List<AlbumBean> albumBeans) {
        List<AlbumDecoration.AlbumItem> items = new ArrayList<>();
        for (int i = 0; i < albumBeans.size(); i++) {
            AlbumDecoration.AlbumItem item = new AlbumDecoration.AlbumItem(albumBeans.get(i).getPosition(), albumBeans.get(i).getDate(), albumBeans.get(i).getVideoBeanList().size());
            items.add(item);
        }
        return items;
    }

    /**
     * Asks the device only for on-screen rows that have no stored thumbnail. Rows whose thumbnail
     * is already stored but not yet marked loaded are just redrawn.
     */
    private void loadVisibleThumbnails() {
        if (videoBeans == null || videoBeans.isEmpty() || recyclerView == null) {
            return;
        }
        int first = gridLayoutManager.findFirstVisibleItemPosition();
        int last = gridLayoutManager.findLastVisibleItemPosition();
        int total = videoBeans.size() - 1;
        // Before the first layout both positions are -1, so the range falls back to the first 15
        // rows. For example, 30 videos give total 29 and last 14, while 5 videos give last 4.
        if (first < 0) {
            first = 0;
        }
        if (last < 0) {
            last = 14 < total ? 14 : total;
        }

        List<Integer> indices = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            if (!MediaFileStore.thumbnailExists(videoBeans.get(i).getPath())) {
                indices.add(i);
            } else if (!videoBeans.get(i).isLoadStatus()) {
                adapter.notifyItemChanged(i);
            }
        }

        // The request is made even when indices is empty; results come back to OnThumbnailGetted()
        // on this callback.
        CarControl.doGetVideoThumbnail(videoBeans, indices, this);
    }

    @Override
    public void OnThumbnailGetted(int position) {
        // The list may have shrunk since the request, for example after a delete, so stale
        // positions are dropped.
        if (position >= videoBeans.size()) {
            return;
        }
        Logger.logWarning("llcTest0315", "--------:OnThumbnailGetted");
        videoBeans.get(position).setLoadStatus(true);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(CheckBox view, int position, boolean select) {
        // Outside selection mode, a tap opens the player at this position with request code 10001.
        // The list is posted as a sticky event so the player can still receive it after it starts.
        if (!select) {
            ActivityNavigator.startActivityForResultWithExtras(getActivity(), RecorderPlayVideoActivity.class,
                    new String[]{"position", position + "", "type", "type_event"}, 10001);
            EventBus.getDefault().postSticky(new VideoListEvent(videoBeans));
        } else {
            // In selection mode a tap only flips the checkbox; no activity is opened.
            view.setPressed(true);
            if (view.isChecked()) {
                view.setChecked(false);
            } else {
                view.setChecked(true);
            }
            view.setPressed(false);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, boolean select) {
        // A long press only calls the host activity's select(); the position is not used.
        albumActivity.select();
    }

    /**
     * Sorts the list by the numeric value of each file name, largest first.
     */
    public void sortByName(List<VideoBean> list) {
        Collections.sort(list, new Comparator<VideoBean>() {
            @Override
            public int compare(VideoBean a, VideoBean b) {
                if (parseNameAsNumber(a.getName()) < parseNameAsNumber(b.getName())) {
                    return 1;
                } else if (parseNameAsNumber(a.getName()) == parseNameAsNumber(b.getName())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Strips underscores, dashes, colons and spaces before parsing, so "12_34-56" becomes 123456.
     * A null name, or text that still fails to parse, counts as 0, so those files sort to the end.
     */
    private long parseNameAsNumber(String name) {
        try {
            return name != null
                    ? Long.parseLong(name.replace("_", "").replace("-", "").replace(":", "").replace(" ", ""))
                    : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Events are ignored while the list is empty or the fragment is not marked visible to the
     * user.
     */
    private boolean shouldSkip() {
        return videoBeans == null || videoBeans.isEmpty() || !getUserVisibleHint();
    }

    /**
     * Rebuilds the sections from the current list on each refresh. The layout manager is built
     * once per view. The old decoration is removed before the new one is added, so sections are
     * never drawn twice.
     */
    private void setupAlbumDecoration() {
        albumBeans = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeans);
        albumItems = buildAlbumItems(albumBeans);
        if(gridLayoutManager == null){
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each position's span comes from AlbumPositionUtil.getEdgeType, checked
                    // against the current section list, out of the grid's 3 columns.
                    return AlbumPositionUtil.getEdgeType(albumItems, position);
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        if (albumDecoration != null) {
            recyclerView.removeItemDecoration(albumDecoration);
        }
        albumDecoration = new AlbumDecoration(albumItems);
        recyclerView.addItemDecoration(albumDecoration);
    }

    @Override
    public void initDialogs() {
        // The cast requires the host activity to be a RecorderAlbumActivity; any other host throws
        // here.
        albumActivity = (RecorderAlbumActivity)getActivity();
        dialogFactory = new DialogFactory();
        progressDialog = dialogFactory.createProgressDialog(getActivity());
        // Reset so that the next setupAlbumDecoration() builds a layout manager for the newly
        // created RecyclerView.
        gridLayoutManager = null;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_video);
        emptyView = view.findViewById(R.id.layout_no_data_view);
        NoDataViewHelper.showState(0, emptyView, recyclerView);
    }

    @Override
    public void bindListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fetching resumes only once scrolling is idle, and any movement stops it, so only
                // rows the user stops on are requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVisibleThumbnails();
                } else {
                    CarControl.doStopGetThumbnail();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void loadData() {
        // A null or unrecognised chip keeps pageSize at 10.
        if(CarControl.DeviceInfo.chip != null){
            if(CarControl.DeviceInfo.chip.equals("LT")){
                pageSize = 5;
            } else if (CarControl.DeviceInfo.chip.equals("MSTAR")){
                pageSize = 3;
            }
        }
        // The guard lets loadData() run more than once, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registering also delivers any StickyVideoListEvent posted earlier, which is how the list
        // can arrive before this request is answered.
        EventBus.getDefault().post(new LoadVideoListEvent(true));
    }

    /**
     * A row is set to status 3 whenever the file exists at the path FileDownloader builds. Only a
     * stale 3 is reset to 0 once the file is gone; other statuses, such as 1 for a queued row, are
     * left alone.
     */
    public void updateDownloadStatus(List<VideoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String filePath = FileDownloader.getInstance().buildFilePath(2, list.get(i).getPath());
            File file = new File(filePath);
            if (file.exists()) {
                list.get(i).setDownloadStatus(3);
            } else {
                if (list.get(i).getDownloadStatus() == 3) {
                    list.get(i).setDownloadStatus(0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only result code 200 triggers a refresh, and only while
        // this fragment is visible.
        if (!getUserVisibleHint()) return;
        if (resultCode == 200) {
            refreshItemPositions();
            refreshVideoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteConfirmEvent event) {
        if (shouldSkip()) return;
        // Fresh lists are built here, so checks changed after this point do not affect the running
        // delete.
        selectedBeans = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        for(VideoBean cb :videoBeans){
            if(cb.isCheck()){
                selectedPaths.add(cb.getPath());
                selectedBeans.add(cb);
            }
        }
        pageOffset = 0;
        deleteBatch(selectedPaths, pageOffset);
        // The dialog is shown after the first batch has been sent; because it can be cancelled,
        // the chain may still be running after it closes.
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadRequestEvent event) {
        if (shouldSkip()) return;
        for (VideoBean bean : videoBeans) {
            // Only checked rows in status 0 are queued and moved to 1, so a row that is already
            // queued or downloaded is not added twice.
            if (bean.isCheck() && bean.getDownloadStatus() == 0) {
                bean.setDownloadStatus(1);
                downloadBeans.add(bean);
            }
        }
        // No dialog opens when nothing qualifies.
        if (downloadBeans.isEmpty()) return;
        downloadDialog = new DownloadDialog(getActivity(), R.style.BaseDialogStyle, 2, pendingDownload, downloadBeans, videoBeans) {
            @Override
            public void onDownloadComplete(String filePath) {
            }
        };
        downloadDialog.setOnDismissListener(this);
        downloadDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoEditEvent event) {
        if (shouldSkip()) return;
        String finishPath = null;
        for (VideoBean bean : videoBeans) {
            // Uses the first checked row whose download has finished.
            if (bean.isCheck() && bean.getDownloadStatus() == 3) {
                finishPath = bean.getPath();
                break;
            }
        }
        if (TextUtils.isEmpty(finishPath)) {
            // The nested handler reads the flag while it builds the dialog, so resetting it right
            // after leaves later plain download requests with false.
            pendingDownload = true;
            onMessageEvent(new DownloadRequestEvent());
            pendingDownload = false;
        } else {
            // The editor is given the local downloaded path, not the device path.
            String path = FileDownloader.getInstance().buildFilePath(2, finishPath);
            ActivityNavigator.startActivityWithExtras(getActivity(), VideoEditActivity.class, new String[]{"video_url", path, "type", "recorder"});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in loadData(), so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregister();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws each queued row by its stored position so its new status shows, then clears the
        // queue so the next request starts empty.
        for (int i = 0; i < downloadBeans.size(); i++) {
            adapter.notifyItemChanged(downloadBeans.get(i).getItemPosition());
        }
        downloadBeans.clear();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StickyVideoListEvent event) {
        // A null list is ignored; otherwise the list is sorted in place before display.
        List<VideoBean> list = event.videoList;
        if (list != null) {
            this.videoBeans = list;
            sortByName(videoBeans);
            refreshVideoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteRequestEvent event) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_recorder_urgent_video);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh on resume checks again whether the downloaded files still exist.
        if (videoBeans != null) {
            refreshVideoList();
        }
    }

    public int getVideoCount(){
        // Returns 0 until the first list arrives.
        return videoBeans == null ? 0 : videoBeans.size();
    }
}
