/*
 * Lists the videos from the downloader's event directory as a three-column grid grouped by date,
 * and lets the user play, save or delete them. A load scans the directory when storage permission
 * is granted, or uses an empty list otherwise, then posts a message whose handler updates the
 * empty state, the adapter and the grid grouping. videoList is the state every path reads. Save
 * and delete requests arrive as EventBus events and act on videos whose check flag is set, and the
 * subscription follows the fragment's visibility hint.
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
import cn.renlario.aonicardv.module.adpter.album.UrgentVideoAdapter;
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

public class UrgentFragment extends BaseFragment implements OnAlbumItemLongClickListener, OnAlbumItemClickListener {
  private UrgentVideoAdapter adapter;
  RecyclerView recyclerView;
  public List<VideoBean> videoList;
  private List<String> selectedPaths = new ArrayList<>();
  private List<VideoBean> deletedVideos = new ArrayList<>();
  private Dialog loadingDialog;
  private ProgressDialog progressDialog;
  private SwipeRefreshLayout refreshLayout;
  private View emptyView;
  /**
   * Tags the message that loadVideos posts so handleMessage acts only on refresh requests.
   */
  private final int refreshMessageId = 200;
  /**
   * One entry per date group, read by both the span lookup and the decoration.
   */
  public List<AlbumDecoration.AlbumItem> albumItems;
  private List<AlbumBean> albumBeans;
  private AlbumDecoration albumDecoration;
  private GridLayoutManager gridLayoutManager;
  private DialogFactory dialogFactory;

  /**
   * Rebuilds the date groups from videoList, creates the grid manager only when none exists, and
   * replaces the decoration with one built on the new groups.
   */
  private void refreshAlbumView() {
    albumBeans = AlbumBean.getClassifyAlbumBeanByVideoBean(videoList);
    albumItems = buildAlbumGroups(albumBeans);
    if (gridLayoutManager == null) {
      gridLayoutManager = new GridLayoutManager(getContext(), 3);
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // The lookup reads the albumItems field each time it is called, so groups rebuilt later
          // take effect without a new manager.
          return AlbumPositionUtil.getEdgeType(albumItems, position);
        }

      });
      recyclerView.setLayoutManager(gridLayoutManager);
    }
    // Removing the old decoration first keeps refreshes from stacking one decoration per call.
    if (albumDecoration != null) {
      recyclerView.removeItemDecoration(albumDecoration);
    }
    albumDecoration = new AlbumDecoration(albumItems);
    recyclerView.addItemDecoration(albumDecoration);
  }

  /**
   * Builds one item per AlbumBean from its position, date and video count, and an empty input
   * gives an empty list. For example, beans holding 4 and 2 videos yield two items with counts 4
   * and 2.
   */
  static List<AlbumDecoration.AlbumItem> buildAlbumGroups(List<AlbumBean> albumBeans) {
    List<AlbumDecoration.AlbumItem> albumItems = new ArrayList<>();
    for (int i = 0; i < albumBeans.size(); i++) {
      AlbumDecoration.AlbumItem albumItem =
          new AlbumDecoration.AlbumItem(albumBeans.get(i).getPosition(), albumBeans.get(i).getDate(),
              albumBeans.get(i).getVideoBeanList().size());
      albumItems.add(albumItem);
    }
    return albumItems;
  }

  // Shows either the video list or the empty hint once the videos have been loaded
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == refreshMessageId) {
        refreshLayout.setRefreshing(false);
        if (videoList != null && !videoList.isEmpty()) {
          NoDataViewHelper.showState(3, emptyView, refreshLayout);
        } else {
          NoDataViewHelper.showStateWithImage(1, emptyView, refreshLayout,
              R.mipmap.video_empty, getActivity().getResources().getString(R.string.urgent_video_empty_hint));
        }
        // The adapter receives the list even when it is empty, so stale rows are replaced.
        adapter.setVideoList(videoList);
        refreshAlbumView();
      }
      super.handleMessage(msg);
    }
  };

  /**
   * The scan runs on the calling thread, and every UI update is left to handleMessage through the
   * posted message. Without permission an empty list is used, so the empty hint still appears.
   */
  private void loadVideos() {
    if (PermissionUtil.hasStoragePermission(getActivity())) {
      videoList = VideoFileScanner.listVideos(FileDownloader.eventDir);
      handler.sendEmptyMessage(refreshMessageId);
    } else {
      videoList = new ArrayList<>();
      handler.sendEmptyMessage(refreshMessageId);
    }
  }

  @Override public void loadData() {
    // The adapter's events are registered before the first load, and onDestroy unregisters them.
    adapter.registerEvents();
    loadVideos();
  }

  /**
   * Returns 0 before the first load, when videoList is still null.
   */
  public int getVideoCount() {
    return videoList == null ? 0 : videoList.size();
  }

  /**
   * Returns the first checked video in list order, or null when none is checked.
   */
  public VideoBean getCheckedVideo() {
    VideoBean videoBean = null;
    for (int i = 0; i < videoList.size(); i++) {
      if (videoList.get(i).isCheck()) {
        videoBean = videoList.get(i);
        return videoBean;
      }
    }
    return null;
  }

  @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflateView(R.layout.fragment_urgent);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Cancels any save still running through MediaSaver before the adapter's events are
    // unregistered.
    MediaSaver.getInstance(getActivity()).cancel();
    adapter.unregisterEvents();
  }

  @Override public void onItemClick(CheckBox checkBox, int position, boolean editModeEnable) {
    if (!editModeEnable) {
      // The tapped position is passed under "position" with request code 10001. The list is posted
      // as sticky so the player activity can read it after it starts.
      ActivityNavigator.startForResult(getActivity(), PlayVideoActivity.class, "position", position, 10001);
      EventBus.getDefault().postSticky(new VideoListEvent(videoList));
    } else {
      // The pressed state is set around the toggle to give the checkbox its touch feedback.
      checkBox.setPressed(true);
      if (checkBox.isChecked()) {
        checkBox.setChecked(false);
      } else {
        checkBox.setChecked(true);
      }
      checkBox.setPressed(false);
    }
  }

  @Override public void onItemLongClick(View view, int position, boolean editModeEnable) {
    // Only broadcasts the long click, and the receiver decides what it triggers.
    EventBus.getDefault().post(new ItemLongClickEvent());
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(TabSelectedEvent event) {
    // Only type 1 reloads, and other tab types are ignored.
    if (event.type == 1) {
      loadVideos();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // An already loaded list is redisplayed without a rescan. A null or empty list is rescanned
    // only when permission is granted.
    if (videoList != null && !videoList.isEmpty()) {
      NoDataViewHelper.showState(3, emptyView, refreshLayout);
      adapter.notifyDataSetChanged();
      refreshAlbumView();
    } else if (PermissionUtil.hasStoragePermission(getActivity())) {
      loadVideos();
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Subscribed only while visible, so save and delete events act on this tab's selection alone.
    if (!isVisibleToUser) {
      EventBus.getDefault().unregister(this);
    } else {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void bindListeners() {
    refreshLayout.setColorSchemeResources(R.color.com_background3);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // While selecting, the pull-to-refresh is cancelled so the list is not replaced under the
        // user's selection.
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

  @Override public void initDialogs() {
    dialogFactory = new DialogFactory();
    loadingDialog = dialogFactory.createLoadingDialog(getContext());
    loadingDialog.setCancelable(false);
    progressDialog = dialogFactory.createProgressDialog(getContext());
    // Cleared so that refreshAlbumView builds a new grid manager for the newly created
    // RecyclerView.
    gridLayoutManager = null;
  }

  @Override public void initViews(View view) {
    emptyView = view.findViewById(R.id.layout_no_data_view);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_urgent);
    recyclerView = (RecyclerView) view.findViewById(R.id.rv_urgent);
    // Starts in state 0 until the first load result arrives.
    NoDataViewHelper.showState(0, emptyView, refreshLayout);
    adapter = new UrgentVideoAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(SaveSelectionEvent saveEvent) {
    // Collects the paths of checked videos in list order, starting from an empty list each time.
    selectedPaths.clear();
    for (int i = 0; i < videoList.size(); i++) {
      if (videoList.get(i).isCheck()) {
        selectedPaths.add(videoList.get(i).path);
      }
    }
    if (selectedPaths != null) {
      // The loading dialog is shown on start and dismissed on success or failure. Progress is
      // ignored, and a toast appears only on success.
      MediaSaver.getInstance(getActivity()).saveVideos(selectedPaths, new MediaStoreSaveCallBack() {
        @Override public void onSuccess() {
          if (loadingDialog != null) {
            loadingDialog.dismiss();
          }
          Toast.makeText(getActivity(), R.string.video_saved, Toast.LENGTH_SHORT).show();
        }

        @Override public void onProgress(int progress, int totalNum) {
        }

        @Override public void onStart() {
          if (loadingDialog != null) {
            loadingDialog.show();
          }
        }

        @Override public void onFailed(String errorInfo) {
          if (loadingDialog != null) {
            loadingDialog.dismiss();
          }
        }
      });
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(DeleteSelectionEvent deleteEvent) {
    progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
    progressDialog.setCancelable(false);
    progressDialog.show();
    // Deletes each checked video file. The companion file is removed only when the video deletion
    // succeeded, and a video whose file could not be deleted stays in the list.
    for (int i = 0; i < videoList.size(); i++) {
      if (videoList.get(i).isCheck()) {
        boolean result = new File(videoList.get(i).getPath())
            .delete();

        // Also remove the companion file derived from the video path
        if (result) {
          new File(FileDownloader.getInstance()
              .getGpsPathByDownloadPath(videoList.get(i).getPath())).delete();
          deletedVideos.add(videoList.get(i));
        }
      }
    }
    if (deletedVideos.size() > 0) {
      // The deleted entries are removed from the list and the buffer is cleared, so the next
      // delete starts empty.
      videoList.removeAll(deletedVideos);
      deletedVideos.clear();
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (videoList == null || videoList.isEmpty()) {
            NoDataViewHelper.showStateWithImage(1, emptyView, refreshLayout,
                R.mipmap.video_empty, getActivity().getResources().getString(R.string.urgent_video_empty_hint));
          } else {
            adapter.setVideoList(videoList);
            // Setting the adapter again forces every row to rebind against the shortened list.
            recyclerView.setAdapter(adapter);
            refreshAlbumView();
          }
          progressDialog.dismiss();
          Toast.makeText(MyApplication.getApplication(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      // Nothing was deleted, so only the dialog is dismissed and no success toast is shown.
      progressDialog.dismiss();
    }
  }
}
