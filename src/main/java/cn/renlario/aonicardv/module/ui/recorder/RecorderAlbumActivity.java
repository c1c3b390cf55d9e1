/*
 * Shows the dashcam's album in three tabbed pages: normal videos, event videos and photos. Each
 * list is fetched from the recorder through CarControl the first time its tab is selected, and
 * OnCommandCallback parses the reply. The parsed list reaches the page fragments as a sticky
 * EventBus event, and an empty list is posted instead on an error or after a 15-second timeout. A
 * shared selectedCount drives a select mode with a bottom edit popup for download, delete and
 * share, and other EventBus events keep the count and title in step with the pages. Leaving asks
 * the recorder to stop file access, then finishes on its reply or after 3 seconds.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderAlbumAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.BeanParseUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;
import cn.renlario.aonicardv.widget.RecorderEditPopWindow;
import drarinix.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import event.CancelSelectEvent;
import event.DeleteConfirmEvent;
import event.DeleteRequestEvent;
import event.DownloadRequestEvent;
import event.NormalListDoneEvent;
import event.VideoListUpdateEvent;
import event.PhotoListDoneEvent;
import event.PhotoListEvent;
import event.RightTextEnableEvent;
import event.SelectAllEvent2;
import event.SelectModeEvent;
import event.SelectionChangedEvent;
import event.StickyVideoListEvent;
import event.VideoEditEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderAlbumActivity extends BaseActivity implements TabLayout.OnTabSelectedListener
    , ViewPager.OnPageChangeListener, RecorderEditPopWindow.OnEditListener, CarControl.OnCarControlCallback, CarControl.OnHeartBeatCallBack,
    View.OnClickListener {
  private Dialog loadingDialog;
  @BindView(R.id.tl_album)
  TabLayout albumTl;
  @BindView(R.id.vp_album)
  ControlSlideViewPager albumVp;
  @BindView(R.id.root_layout)
  LinearLayout rootLayout;
  @BindView(R.id.tv_right_text)
  TextView rightTv;
  @BindView(R.id.tv_title)
  TextView titleTv;
  @BindView(R.id.tv_back)
  TextView backTv;
  @BindView(R.id.tv_left)
  TextView leftTv;
  private RecorderAlbumAdapter albumAdapter;
  private DialogFactory dialogBuilder;
  private WarningDialog disconnectDialog;
  private RecorderEditPopWindow editPopWindow;
  private CommonDialog permissionDialog;
  /**
   * A null list means it has not been fetched yet, so each tab's first selection sends a request;
   * once set, even to an empty list, it is never requested again.
   */
  private List<VideoBean> normalVideos;
  private List<VideoBean> events;
  private List<PhotoBean> photos;
  /**
   * Number of items currently selected, shown in the title. It is raised and lowered by
   * SelectionChangedEvent, set from the page count on select-all, and reset to 0 on entering or
   * leaving select mode.
   */
  private int selectedCount;
  /**
   * Set in onDestroy so that recorder callbacks arriving later are ignored by OnCommandCallback.
   */
  private boolean destroyed;
  private long requestTime = 0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_recorder_album);
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void initData() {
    dialogBuilder = new DialogFactory();
    loadingDialog = dialogBuilder.createLoadingDialog(this);
    disconnectDialog = dialogBuilder.createBaseDialog(this);
    albumAdapter = new RecorderAlbumAdapter(getSupportFragmentManager(), this);

    // 初始化视图
    editPopWindow = new RecorderEditPopWindow(getWindow().getWindowManager().getDefaultDisplay()
        .getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, this, false);
  }

  @Override
  public void initViews() {
    rightTv.setText(R.string.select);
    titleTv.setText(R.string.recorder_album);
    loadingDialog.setCancelable(false);
    albumTl.setupWithViewPager(albumVp);
    // Cleared here and set again in onDestroy; OnCommandCallback checks it.
    destroyed = false;
  }

  @Override
  public void bindListeners() {
    albumTl.addOnTabSelectedListener(this);
    editPopWindow.setOnEditListenr(this);
    albumVp.addOnPageChangeListener(this);
    // This activity's onClick is registered only on the disconnect dialog's OK button; the other
    // clickable views get their listeners from the generated binding.
    disconnectDialog.okButton.setOnClickListener(this);
    albumVp.setAdapter(albumAdapter);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Each list is requested once; an empty list is posted if no reply arrives in time
    switch (tab.getPosition()) {
      case 0:
        albumVp.setCurrentItem(0);
        if (normalVideos == null) {
          requestTime = DateUtils.now();
          CarControl.doGetFileList("normal", RecorderAlbumActivity.this);
          // The runnable fills in an empty list only if no reply has set normalVideos by then, so
          // a late or failed reply still leaves the page with an end state.
          messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (normalVideos == null) {
                normalVideos = new ArrayList<>();
                EventBus.getDefault().postSticky(new VideoListUpdateEvent(normalVideos));
                EventBus.getDefault().postSticky(new NormalListDoneEvent());
              }
            }
          }, 15 * 1000);
        }
        break;
      case 1:
        albumVp.setCurrentItem(1);
        if (events == null) {
          requestTime = DateUtils.now();
          CarControl.doGetFileList("event", RecorderAlbumActivity.this);
          messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (events == null) {
                events = new ArrayList<>();
                // For the event page, the timeout posts DeleteRequestEvent next to the empty list,
                // where the other pages post a done event.
                EventBus.getDefault().postSticky(new StickyVideoListEvent(events));
                EventBus.getDefault().postSticky(new DeleteRequestEvent());
              }
            }
          }, 15 * 1000);
        }
        break;
      case 2:
        albumVp.setCurrentItem(2);
        if (photos == null) {
          requestTime = DateUtils.now();
          CarControl.doGetFileList("photo", RecorderAlbumActivity.this);
          messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (photos == null) {
                photos = new ArrayList<>();
                EventBus.getDefault().postSticky(new PhotoListEvent(photos));
                EventBus.getDefault().postSticky(new PhotoListDoneEvent());
              }
            }
          }, 15 * 1000);
        }
        break;
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  private void enterSelectMode() {
    // Tabs and swiping are locked so the current page index stays fixed while selection counts are
    // compared against it.
    setTabsClickable(albumTl, false);
    albumVp.setScroll(false);
    backTv.setVisibility(View.GONE);
    rightTv.setText(getString(R.string.exit));
    leftTv.setText(getString(R.string.all_select));
    leftTv.setVisibility(View.VISIBLE);
    editPopWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    EventBus.getDefault().post(new SelectModeEvent(true));
    // The count starts at 0 even though the select button only enters this mode when the page
    // count is non-zero.
    selectedCount = 0;
    titleTv.setText(getString(R.string.selected) + selectedCount);
  }

  /**
   * Indices 0, 1 and 2 must match the adapter's fragment order, or the casts throw
   * ClassCastException. The photo page reports getPhotoCount rather than getVideoCount. Any other
   * index gives 0.
   */
  private int countSelectedOnCurrentPage() {
    int count = 0;
    if (albumVp.getCurrentItem() == 0) {
      count = ((RecorderVideoFragment) albumAdapter.getItem(0)).getVideoCount();
    } else if (albumVp.getCurrentItem() == 1) {
      count = ((RecorderUrgentFragment) albumAdapter.getItem(1)).getVideoCount();
    } else if (albumVp.getCurrentItem() == 2) {
      count = ((RecorderPhotoFragment) albumAdapter.getItem(2)).getPhotoCount();
    }
    return count;
  }

  private void showPermissionDialog(final List<String> deniedPermissions) {
    if (permissionDialog == null) {
      // The dialog is built only once, so its settings button keeps the deniedPermissions list
      // from the first call. Later calls show the cached dialog again.
      permissionDialog = new CommonDialog.Builder(this)
          .setPositiveButton(
              "",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                    DialogInterface dialogInterface, int i) {
                  dialogInterface.dismiss();
                }
              })
          .setNegativeButton(
              "",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                    DialogInterface dialogInterface, int i) {
                  dialogInterface.dismiss();
                  PermissionHelper.openAppSettings(
                      RecorderAlbumActivity.this, deniedPermissions);
                }
              }).createStoragePermissionDialog();
    }
    permissionDialog.setCancelable(true);
    permissionDialog.setCanceledOnTouchOutside(false);
    permissionDialog.show();
  }

  private void setTabsClickable(TabLayout tabLayout, boolean clickable) {
    // Assumes the TabLayout's first child is the LinearLayout strip holding one view per tab; the
    // cast fails otherwise.
    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
    for (int i = 0; i < tabStrip.getChildCount(); i++) {
      View tabView = tabStrip.getChildAt(i);
      if (tabView != null) {
        tabView.setClickable(clickable);
      }
    }
  }

  private void exitSelectMode() {
    setTabsClickable(albumTl, true);
    albumVp.setScroll(true);
    leftTv.setVisibility(View.GONE);
    titleTv.setText(R.string.recorder_album);
    rightTv.setText(getString(R.string.select));
    // Download, delete and share start disabled again, ready for the next entry into select mode.
    editPopWindow.setDownloadDeleteEnabled(false);
    editPopWindow.setShareEnabled(false);
    backTv.setVisibility(View.VISIBLE);
    editPopWindow.dismiss();
    EventBus.getDefault().post(new SelectModeEvent(false));
    EventBus.getDefault().post(new SelectAllEvent2(false));
    selectedCount = 0;
  }

  private void stopAndFinish() {
    CarControl.doStopGetThumbnail();
    loadingDialog.setOnKeyListener(null);
    loadingDialog.show();
    // Thumbnail loading is stopped first. The finish itself waits for the reply to the stop-access
    // command (msgId 13) in OnCommandCallback.
    CarControl.doStopAccessFiles(this);
    // Finish anyway if the recorder does not confirm in time
    messageHandler.sendEmptyMessageDelayed(finishMessageWhat, 3000);
  }

  /**
   * Only an id, used by stopAndFinish and the stop-access reply to post or cancel the delayed
   * finish.
   */
  private final int finishMessageWhat = 0x20B;
  /**
   * Created on the main thread with an implicit Looper, so the timeout runnables and the delayed
   * finish run on the UI thread.
   */
  private Handler messageHandler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == finishMessageWhat) {
        if (loadingDialog != null) {
          if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
        }
        // The null check above covers a loadingDialog that has already been nulled.
        finish();
      }

      super.handleMessage(msg);
    }
  };

  @Override
  public void OnCommandCallback(int rval, CarControl.CommandInfo info) {
    Logger.logWarning("album123", "--退出记录仪相册返回---info-------:" + info.toString());
    if (destroyed) {
      return;
    }
    switch (info.msgId) {
      case 9: // file list reply
        // A negative result code or a missing type counts as a failure. Codes -31, -32 and -44
        // each show their own SD-card toast; any other failure code shows nothing.
        if (info.resultCode < 0 || info.type == null) {
          if (info.resultCode == -31) {
            Toast.makeText(this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT)
                .show();
          } else if (info.resultCode == -32) {
            Toast.makeText(this, getString(R.string.recorder_format_error_sd_card),
                Toast.LENGTH_SHORT).show();
          } else if (info.resultCode == -44) {
            Toast.makeText(this, getString(R.string.recorder_format_error_new_sd_card),
                Toast.LENGTH_SHORT).show();
          }
          // The empty list goes to whichever page is visible now, not the one named in the reply.
          // For example, a failure while the photo tab is shown with photos still null posts an
          // empty PhotoListEvent and a PhotoListDoneEvent.
          if (albumVp.getCurrentItem() == 0 && normalVideos == null) {
            normalVideos = new ArrayList<>();
            EventBus.getDefault().postSticky(new VideoListUpdateEvent(normalVideos));
            EventBus.getDefault().postSticky(new NormalListDoneEvent());
          } else if (albumVp.getCurrentItem() == 1 && events == null) {
            events = new ArrayList<>();
            EventBus.getDefault().postSticky(new StickyVideoListEvent(events));
            EventBus.getDefault().postSticky(new DeleteRequestEvent());
          } else if (albumVp.getCurrentItem() == 2 && photos == null) {
            photos = new ArrayList<>();
            EventBus.getDefault().postSticky(new PhotoListEvent(photos));
            EventBus.getDefault().postSticky(new PhotoListDoneEvent());
          }
          return;
        }
        // A successful reply replaces the list and posts only the list event, not a done event. A
        // type other than these three is ignored.
        if ("normal".equals(info.type)) {
          DateUtils.now();
          normalVideos = BeanParseUtils.parseVideoList(info.param);
          EventBus.getDefault().postSticky(new VideoListUpdateEvent(normalVideos));
        } else if ("event".equals(info.type)) {
          DateUtils.now();
          events = BeanParseUtils.parseVideoList(info.param);
          EventBus.getDefault().postSticky(new StickyVideoListEvent(events));
        } else if ("photo".equals(info.type)) {
          DateUtils.now();
          photos = BeanParseUtils.parsePhotoList(info.param);
          EventBus.getDefault().postSticky(new PhotoListEvent(photos));
        }
        break;
      case 13: // stop access files reply
        {
          // Removing the fallback message keeps the messageHandler from calling finish a second time.
          messageHandler.removeMessages(finishMessageWhat);
          loadingDialog.dismiss();
          finish();
          break;
        }
    }
  }

  @Override
  public void OnHeartBeatConnectOK() {
  }

  @Override
  public void OnHeartBeatConnectFail() {
  }

  @Override
  public void OnHeartBeatDisconnect() {
    // Any pending "leaving" dialog is closed so the disconnect warning is not hidden behind it.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (!isFinishing()) {
      if (disconnectDialog != null) {
        disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
      }
    }
  }

  @OnClick(R.id.tv_left)
  public void allSelect() {
    // The button acts only in select mode, which is detected from the right button's text no
    // longer reading "select".
    if (!rightTv.getText().toString().equals(getString(R.string.select))) {
      if (leftTv.getText().toString().equals(getString(R.string.all_select))) {
        leftTv.setText(getString(R.string.cancel_all_select));
        EventBus.getDefault().post(new SelectAllEvent2(true));
        // After select-all, selectedCount takes the page's count. Share stays enabled only when
        // that count is exactly 1.
        selectedCount = countSelectedOnCurrentPage();
        editPopWindow.setDownloadDeleteEnabled(true);
        editPopWindow.setShareEnabled(selectedCount == 1);
      } else {
        selectedCount = 0;
        leftTv.setText(getString(R.string.all_select));
        EventBus.getDefault().post(new SelectAllEvent2(false));
        editPopWindow.setDownloadDeleteEnabled(false);
        editPopWindow.setShareEnabled(false);
      }
      titleTv.setText(getString(R.string.selected) + selectedCount);
    }
  }

  @OnClick(R.id.tv_right_text)
  public void select() {
    // When the current page reports 0, the tap does nothing: select mode is neither entered nor
    // left.
    selectedCount = countSelectedOnCurrentPage();
    if (selectedCount == 0) {
      return;
    }
    if (rightTv.getText().toString().equals(getString(R.string.select))) {
      enterSelectMode();
    } else {
      exitSelectMode();
    }
  }

  @OnClick(R.id.tv_back)
  public void back() {
    stopAndFinish();
  }

  @Override
  public void cancel() {
    EventBus.getDefault().post(new CancelSelectEvent());
    exitSelectMode();
  }

  @Override
  public void share() {
    // Share is sent as a VideoEditEvent for the pages to handle, and select mode ends at once.
    EventBus.getDefault().post(new VideoEditEvent());
    exitSelectMode();
  }

  @Override
  public void download() {
    // With storage permission already held, the download request goes out at once. Otherwise the
    // request is deferred to the permission callback.
    if (PermissionUtils.hasStoragePermission(this)) {
      EventBus.getDefault().post(new DownloadRequestEvent());
      exitSelectMode();
      return;
    }
    PermissionHelper.with(this)
        .permissions(storagePermissions)
        .request(
            new OnPermissionCallback() {
              @Override
              public void onGranted(List<String> permissionList, boolean isAll) {
                EventBus.getDefault().post(new DownloadRequestEvent());
                exitSelectMode();
              }

              @Override
              public void onDenied(List<String> permissionList, boolean isInterrupted) {
                // The settings dialog is shown only when the denial is reported as interrupted;
                // other denials end silently.
                if (isInterrupted) {
                  showPermissionDialog(permissionList);
                }
              }
            });
  }

  @Override
  public void delete() {
    // Guards against a confirm dialog when nothing is selected. The confirm button posts
    // DeleteConfirmEvent for the pages to carry out the deletion.
    if (selectedCount == 0) {
      Toast.makeText(this, getString(R.string.select_hint), Toast.LENGTH_LONG).show();
      return;
    }
    dialogBuilder.createAlertDialog(this, R.string.delete_hint)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
          }
        })
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            EventBus.getDefault().post(new DeleteConfirmEvent());
            exitSelectMode();
            dialogInterface.dismiss();
          }
        }).show();
  }

  private final String[] storagePermissions = new String[]{
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When request code 1025 returns, download is called again, which rechecks the permission.
    if (requestCode == 1025) {
      download();
    }
  }

  @Override
  public void onClick(View view) {
    disconnectDialog.dismiss();
    // The OK button on the disconnect warning leads to MainActivity; this activity is not finished
    // here.
    startActivity(new Intent(this, MainActivity.class));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending timeout runnables and the finish message are dropped here.
    messageHandler.removeCallbacksAndMessages(null);
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (disconnectDialog != null) {
      disconnectDialog = null;
    }
    // Sticky lists are cleared on leaving, so a new album screen fetches fresh lists instead of
    // receiving old ones.
    EventBus.getDefault().unregister(this);
    EventBus.getDefault().removeAllStickyEvents();
    destroyed = true;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public boolean onKeyDown(int keyCode, final KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back first leaves select mode when the edit popup is open, and only otherwise starts the
      // stop-and-finish sequence. super.onKeyDown is not called for the back key.
      if (editPopWindow.isShowing()) {
        exitSelectMode();
      } else {
        stopAndFinish();
      }
      return false;
    } else {
      return super.onKeyDown(keyCode, keyEvent);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The heartbeat callback is registered again on each resume, and the warning is shown if the
    // recorder is already disconnected and it is not on screen.
    CarControl.setOnHeartBeatCallBack(this);
    if (disconnectDialog != null) {
      if (!CarControl.IsConnected.get() && !disconnectDialog.isShowing() && !isFinishing()) {
        disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SelectionChangedEvent event) {
    if (event.selected) {
      // Each page reports single toggles, so the count moves by one. For example, a count of 2
      // that drops to 1 enables share again, and a count of 0 disables download and delete.
      selectedCount++;
    } else {
      selectedCount--;
    }
    titleTv.setText(getString(R.string.selected) + selectedCount);
    if (selectedCount > 0) {
      editPopWindow.setDownloadDeleteEnabled(true);
      if (selectedCount == 1) {
        editPopWindow.setShareEnabled(true);
      } else {
        editPopWindow.setShareEnabled(false);
      }
    } else {
      editPopWindow.setDownloadDeleteEnabled(false);
      editPopWindow.setShareEnabled(false);
    }

    // When the count equals the page's reported count, the left button offers to cancel
    // select-all. Otherwise it offers select-all.
    if (selectedCount == countSelectedOnCurrentPage()) {
      leftTv.setText(getString(R.string.cancel_all_select));
    } else {
      leftTv.setText(getString(R.string.all_select));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RightTextEnableEvent event) {
    if (event.enabled) {
      rightTv.setEnabled(true);
    } else {
      rightTv.setEnabled(false);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // Thumbnail fetching is stopped as soon as the user starts dragging between pages.
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      CarControl.doStopGetThumbnail();
    }
  }
}
