/*
 * Lists the recorded tracks read from StorageDirs.trackDir in a swipe-menu list. Each load stores
 * the list in tracks and then posts a tracksLoadedWhat message; the handler updates the views,
 * reversing the list and marking rows that start a new period. A row tap opens the track detail
 * screen and hands it the track through a sticky TrackEvent; the swipe delete action removes the
 * track's image file and loads the list again. Loading first goes through the storage permission
 * check, and request code 1025 in onActivityResult also triggers a reload.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.adpter.plus.SelectTrackAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.recorder.NewTrackDetailActivity;
import cn.renlario.aonicardv.util.TrackInfoUtils;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.ScreenUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.util.StoragePermissionChecker;
import cn.renlario.aonicardv.widget.CommonDialog;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import event.TrackEvent;

import org.greenrobot.eventbus.EventBus;

import storage.StorageDirs;

public class SelectTrackActivity extends BaseActivity implements SwipeItemClickListener, SwipeMenuItemClickListener {
    @BindView(R.id.rv_track)
    SwipeMenuRecyclerView trackRv;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLL;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;

    private List<TrackInfoBean> tracks;
    /**
     * Created when the field is initialised, so the same adapter is attached in initView and
     * refilled on every reload.
     */
    private SelectTrackAdapter adapter = new SelectTrackAdapter(this);

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        trackRv.setSwipeItemClickListener(this);
        trackRv.setSwipeMenuItemClickListener(this);
    }

    @Override
    public void initView() {
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        trackRv.setLayoutManager(new LinearLayoutManager(this));
        trackRv.setSwipeMenuCreator(swipeMenuCreator);
        trackRv.setAdapter(adapter);
        titleTv.setText(R.string.plus_select_track_title);
        loadTracks();
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reloads the list; other results are ignored.
        switch (requestCode) {
            case 1025:
                loadTracks();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_track);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The track goes out as a sticky event, so the detail screen receives it whenever it
        // registers.
        ActivityNavigator.startActivityWithStringExtra(this, NewTrackDetailActivity.class, "type", "local");
        EventBus.getDefault().postSticky(new TrackEvent(tracks.get(position)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Walks the list in display order. The first item is always flagged, and a later item is
     * flagged when the previous item's formatted date is after its own. For formatted dates A, A,
     * B with A after B, the flags set are true, unchanged, true. Flags are only ever set to true
     * here, never cleared.
     */
    private void markLastDayOfMonth(List<TrackInfoBean> trackInfos) {
        String lastDate = null;
        for (int i = 0; i < trackInfos.size(); i++) {
            TrackInfoBean trackInfoBean = trackInfos.get(i);

            // Formatting and then parsing with the same options puts both sides of each comparison
            // through the same conversion.
            String creationDate = DateUtils.formatMillisWithOptions(trackInfos.get(i).getStartRecordTime(), true, false, false, false, 0);
            Date date = DateUtils.parseDateWithOptions(creationDate, true, false, false, false, 0);
            if (TextUtils.isEmpty(lastDate)) {
                trackInfoBean.setLastDayOfMonth(true);
            } else {
                Date parseDate = DateUtils.parseDateWithOptions(lastDate, true, false, false, false, 0);
                if (parseDate.after(date)) {
                    trackInfoBean.setLastDayOfMonth(true);
                }
            }
            lastDate = creationDate;
        }
    }

    /**
     * Adapter position of the last tapped swipe-menu item.
     */
    private int clickedPosition;
    private final int tracksLoadedWhat = 0x00c8;
    @SuppressLint("HandlerLeak")
    private Handler tracksHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == tracksLoadedWhat) {
                if (trackRv == null) {
                    // 禁止销毁后刷新
                    return;
                }
                if (tracks == null || tracks.isEmpty()) {
                    loadingIv.setVisibility(View.GONE);
                    emptyLL.setVisibility(View.VISIBLE);
                    // A null or empty list is still handed to the adapter so that rows from an
                    // earlier load are replaced.
                    adapter.setTracks(tracks);
                } else {
                    emptyLL.setVisibility(View.GONE);
                    // Reverses tracks in place, so positions from click callbacks index the same
                    // order the adapter shows.
                    Collections.reverse(tracks);

                    markLastDayOfMonth(tracks);
                    adapter.setTracks(tracks);
                    loadingIv.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * With permission already granted, the list is read straight away. Otherwise it is read only
     * after the grant. A denial marked as permanent shows the settings dialog; any other denial
     * leaves the loading image on screen.
     */
    private void loadTracks() {
        if (!StoragePermissionChecker.hasStoragePermission(this)) {
            PermissionHelper.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            tracks = TrackInfoUtils.listTrackInfos(StorageDirs.trackDir);
                            tracksHandler.sendEmptyMessage(tracksLoadedWhat);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showPermissionDialog(permissions);
                            }

                        }
                    });
        } else {

            tracks = TrackInfoUtils.listTrackInfos(StorageDirs.trackDir);
            tracksHandler.sendEmptyMessage(tracksLoadedWhat);
        }
    }

    /**
     * Built on the first permanent denial and reused afterwards.
     */
    private CommonDialog dialog;

    private void showPermissionDialog(List<String> permissions) {
        // The dialog is built once and reused. Its negative button opens settings for the
        // permissions captured on the first build, as in the other storage permission dialogs.
        if (dialog == null) {
            dialog = new CommonDialog.Builder(this)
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
                            PermissionHelper.openPermissionSettings(SelectTrackActivity.this, permissions);
                        }
                    })
                    .createStoragePermissionDialog();
        }
        dialog.setCancelable(true);
        // The dialog can be dismissed with back but not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The position indexes tracks, which the handler has reversed to match the adapter, so it
        // names the row that was swiped.
        clickedPosition = menuBridge.getAdapterPosition();
        menuBridge.closeMenu();
        TrackInfoBean trackInfoBean = tracks.get(clickedPosition);
        String str = trackInfoBean.getTrackImagePath();
        File file = new File(str);
        file.delete();
        // The directory is read again, so the list shows what is left on disk rather than editing
        // the in-memory list.
        tracks = TrackInfoUtils.listTrackInfos(StorageDirs.trackDir);
        tracksHandler.sendEmptyMessage(tracksLoadedWhat);
    }

    /**
     * Every row gets the same right-side menu: one red delete item, 78 dp wide and as tall as the
     * row.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, @NonNull SwipeMenu rightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(SelectTrackActivity.this);
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setWidth(ScreenUtils.dpToPx(SelectTrackActivity.this, 78));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setImage(R.mipmap.delete_recorder);
            rightMenu.addMenuItem(deleteItem);
        }
    };
}
