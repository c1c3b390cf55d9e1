/*
 * Lists the recordings found on disk, groups them into dated sections, and keeps the grid, its
 * headers and the empty view in step with the list. loadVideos scans the folder and posts a
 * message. The handler then sets the empty state, hands the list to the adapter and rebuilds the
 * sections through refreshAlbumView. EventBus events drive rescans on a tab change, saving of
 * checked videos and deletion of checked files, and the fragment listens for them only while it is
 * visible.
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
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.album.VideoAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.NoDataViewHelper;
import cn.renlario.aonicardv.util.PermissionUtil;
import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;
import cn.renlario.aonicardv.widget.AlbumDecoration;

import app.download.FileDownloader;
import app.media.save.MediaSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cydera.VideoFileScanner;

import event.DeleteSelectionEvent;
import event.ItemLongClickEvent;
import event.SaveSelectionEvent;
import event.TabSelectedEvent;
import event.VideoListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Album page 0: the normal recordings downloaded to FileDownloader.recDir, in dated sections of a
 * 3-column grid, the same way UrgentFragment shows the event recordings. A tap plays the video
 * with PlayVideoOfMediaPlayerActivity; in edit mode taps toggle the checkboxes.
 */
public class VideoFragment extends BaseFragment implements OnAlbumItemLongClickListener, OnAlbumItemClickListener {
    private VideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Null until the first scan; every view refresh, save and delete reads from it.
     */
    public List<VideoBean> videoList;
    /**
     * Paths handed to MediaSaver, refilled from the checked items on each save request.
     */
    private final List<String> selectedPaths = new ArrayList<>();
    /**
     * Collects what a delete actually removed from disk, then is emptied so each delete starts
     * from nothing.
     */
    private final List<VideoBean> deletedVideos = new ArrayList<>();
    private Dialog loadingDialog;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The only message code the handler reacts to; other codes pass straight to the superclass.
     */
    private final int refreshMessageId = 200;
    /**
     * Date sections for the current list; both the span lookup and the header decoration read this
     * field.
     */
    public List<AlbumDecoration.AlbumItem> albumItems;
    private AlbumDecoration albumDecoration;
    private GridLayoutManager gridLayoutManager;
    private DialogFactory dialogFactory;

    /**
     * Bound to the looper of the thread that creates the fragment. sendEmptyMessage queues the
     * refresh there, so it runs after the current call returns.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessageId) {
                // Stops the refresh spinner whether or not the scan found files, then picks the
                // helper's view state by whether the list has items.
                refreshLayout.setRefreshing(false);
                if (videoList != null && !videoList.isEmpty()) {
                    NoDataViewHelper.showState(3, emptyView, refreshLayout);
                } else {
                    NoDataViewHelper.showStateWithImage(1, emptyView, refreshLayout,
                            R.mipmap.video_empty, getString(R.string.video_empty_hint));
                }
                // The adapter gets the new list, and the sections are then rebuilt from the same
                // list so header and span positions match its rows.
                adapter.setVideoList(videoList);
                refreshAlbumView();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds the date sections, span sizes and header decoration from videoList.
     */
    private void refreshAlbumView() {
        // Uses UrgentFragment's grouping so both album pages lay out alike; each call replaces
        // albumItems with a fresh list.
        albumItems = UrgentFragment.buildAlbumGroups(AlbumBean.getClassifyAlbumBeanByVideoBean(videoList));
        // Created on the first refresh after view setup; later refreshes keep it and only swap the
        // sections and the decoration.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup reads albumItems at layout time, so after a rebuild it uses the
                    // new sections without being replaced. The helper's result is the item's span
                    // count in the 3-column grid.
                    return AlbumPositionUtil.getEdgeType(albumItems, position);
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The old decoration is removed first; otherwise every refresh would add another one and
        // the headers would be drawn again.
        if (albumDecoration != null) {
            recyclerView.removeItemDecoration(albumDecoration);
        }
        albumDecoration = new AlbumDecoration(albumItems);
        recyclerView.addItemDecoration(albumDecoration);
    }

    /**
     * Without storage permission the list is empty, so the empty hint shows.
     */
    private void loadVideos() {
        // The scan runs on the calling thread; only the view update goes through the handler.
        if (PermissionUtil.hasStoragePermission(getActivity())) {
            videoList = VideoFileScanner.listVideos(FileDownloader.recDir);
        } else {
            videoList = new ArrayList<>();
        }
        handler.sendEmptyMessage(refreshMessageId);
    }

    public int getVideoCount() {
        // Returns 0 before the first scan, while videoList is still null.
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * The first checked video, or null when none is checked.
     */
    public VideoBean getFirstCheckedVideo() {
        if (videoList == null) {
            return null;
        }
        for (VideoBean videoBean : videoList) {
            if (videoBean.isCheck()) {
                return videoBean;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_video);
    }

    @Override
    public void initDialogs() {
        dialogFactory = new DialogFactory();
        loadingDialog = dialogFactory.createLoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        progressDialog = dialogFactory.createProgressDialog(getContext());
        // Reset because the setup hooks run again for a new view, so refreshAlbumView attaches a
        // fresh manager to the new RecyclerView instead of keeping the old one.
        gridLayoutManager = null;
    }

    @Override
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.layout_no_data_view);
        refreshLayout = view.findViewById(R.id.srl_video);
        recyclerView = view.findViewById(R.id.rv_video);
        // Stays in the helper's state 0 until the first scan result arrives.
        NoDataViewHelper.showState(0, emptyView, refreshLayout);
        adapter = new VideoAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        refreshLayout.setColorSchemeResources(R.color.com_background3);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No rescan during a selection, so the checked items stay.
                if (adapter.isSelectMode()) {
                    refreshLayout.setRefreshing(false);
                } else {
                    loadVideos();
                }
            }
        });
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    @Override
    public void loadData() {
        // The adapter starts listening for its events before the first scan queues a refresh.
        adapter.registerEvents();
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with a list already loaded only redraws. A rescan happens only when the list
        // is empty and storage may be read.
        if (videoList != null && !videoList.isEmpty()) {
            NoDataViewHelper.showState(3, emptyView, refreshLayout);
            adapter.notifyDataSetChanged();
            refreshAlbumView();
        } else if (PermissionUtil.hasStoragePermission(getActivity())) {
            loadVideos();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Events arrive only while this page is the visible tab. isRegistered guards the register
        // call, because EventBus throws when the same subscriber registers twice.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Ending the fragment also cancels any save MediaSaver is running.
        MediaSaver.getInstance(getActivity()).cancel();
        if (adapter != null) {
            adapter.unregisterEvents();
        }
    }

    @Override
    public void onItemClick(CheckBox checkBox, int position, boolean editModeEnable) {
        // Outside edit mode, a tap opens the player at this position with request code 10001. The
        // list is sent as a sticky event, so the player can still read it after it registers, even
        // though the post follows the start call.
        if (!editModeEnable) {
            ActivityNavigator.startForResult(getActivity(), PlayVideoOfMediaPlayerActivity.class, "position", position, 10001);
            EventBus.getDefault().postSticky(new VideoListEvent(videoList));
        } else {
            // In edit mode the tap flips the box, and the pressed state around the flip gives the
            // box its touch feedback.
            checkBox.setPressed(true);
            checkBox.setChecked(!checkBox.isChecked());
            checkBox.setPressed(false);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, boolean editModeEnable) {
        // A long press only posts an event; the view and position are not passed on.
        EventBus.getDefault().post(new ItemLongClickEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabSelectedEvent event) {
        // Type 0 is this page's tab; selections of other tabs are ignored.
        if (event.type == 0) {
            loadVideos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveSelectionEvent event) {
        // Refilled from the checked videos; an empty selection is still passed to MediaSaver.
        selectedPaths.clear();
        for (VideoBean videoBean : videoList) {
            if (videoBean.isCheck()) {
                selectedPaths.add(videoBean.path);
            }
        }
        MediaSaver.getInstance(getActivity()).saveVideos(selectedPaths, new MediaStoreSaveCallBack() {
            @Override
            public void onStart() {
                // The loading dialog covers the whole save. Progress updates are ignored, and a
                // failure only closes the dialog without a message.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onProgress(int progress, int totalNum) {
            }

            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), R.string.video_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String errorInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Deletes the checked videos with their GPS (.map) files, then redraws the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteSelectionEvent event) {
        // The dialog is shown first, and the deletions then run on the main thread inside this
        // handler.
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(false);
        progressDialog.show();
        for (VideoBean videoBean : videoList) {
            if (videoBean.isCheck()) {
                // The .map file is removed only when its video was. A failed video delete leaves
                // both files, and the item stays checked in the list.
                boolean deleted = new File(videoBean.getPath()).delete();
                if (deleted) {
                    new File(FileDownloader.getInstance().getGpsPathByDownloadPath(videoBean.getPath())).delete();
                    deletedVideos.add(videoBean);
                }
            }
        }
        // When nothing could be deleted, the list stays as it was and no toast is shown.
        if (deletedVideos.isEmpty()) {
            progressDialog.dismiss();
            return;
        }
        // Example: 5 videos with 2 checked and both deleted leave 3, and the sections are rebuilt
        // for those 3.
        videoList.removeAll(deletedVideos);
        deletedVideos.clear();
        // An emptied list swaps the grid for the empty-state image instead of redrawing the
        // sections.
        if (videoList.isEmpty()) {
            NoDataViewHelper.showStateWithImage(1, emptyView, refreshLayout,
                    R.mipmap.video_empty, getString(R.string.video_empty_hint));
        } else {
            adapter.setVideoList(videoList);
            refreshAlbumView();
        }
        progressDialog.dismiss();
        Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
    }
}
