/*
 * Lists the recorded videos found in two storage directories as a three-column grid grouped into
 * dated albums, and opens VideoEditActivity for a tapped video. initView loads the loading image,
 * attaches the adapter and calls loadVideos. Once storage permission is held, loadVideos scans the
 * normal directory and then the event directory, asking for the permission first if needed. The
 * scan result is kept in the videos field and handed to loadHandler, whose message either fills
 * the grid and its album decoration or shows the empty layout. A result for request code 1025
 * repeats the whole load, and the grid setup replaces its previous decoration each time.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.plus.SelectVideoAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionHelper;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.aonicardv.widget.CommonDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cydera.VideoFileScanner;
import config.AppPaths;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description : 类作用描述 选择视频列表界面
 */
public class SelectVideoActivity extends BaseActivity implements OnAlbumItemClickListener {

    @BindView(R.id.rv_video)
    RecyclerView videoRecycler;
    @BindView(R.id.iv_loading)
    ImageView loadingView;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLayout;

    /**
     * The activity is both the adapter's context and, after initListener, its item click listener.
     */
    private SelectVideoAdapter videoAdapter = new SelectVideoAdapter(this);
    private AlbumDecoration albumDecoration;
    private Handler handler = new Handler();
    private List<VideoBean> videoCache = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Filled by loadVideos in scan order and read by position in onItemClick, so adapter positions
     * are taken to match indexes in this list.
     */
    public  List<VideoBean> videos;
    /**
     * Kept as a field because the span size lookup built in setupRecyclerView reads it on every
     * layout pass.
     */
    public List<AlbumDecoration.AlbumItem> albumItems;
    private List<AlbumBean> albumBeans;
    private DialogFactory dialogFactory;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initData having already created progressDialog; a null field here would throw.
        progressDialog.dismiss();
    }

    @Override
    public void initData() {
        dialogFactory = new DialogFactory();
        progressDialog = dialogFactory.createProgressDialog(this);
    }

    @Override
    public void initListener() {
        videoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        Glide.with(this).load(R.mipmap.loading).into(loadingView);
        videoRecycler.setAdapter(videoAdapter);
        titleView.setText(getString(R.string.plus_select_video_title));
        loadVideos();
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void onItemClick(CheckBox checkbox, int position, boolean isChecked) {
        String videoUrl = videos.get(position).getPath();
        if(videoUrl != null){
            String videoRes = videos.get(position).getResolution();
            String[] extras = {"video_url", videoUrl,"video_resolution", videoRes};
            ActivityNavigator.startActivityWithExtras(SelectVideoActivity.this, VideoEditActivity.class, extras);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadVideosWhat) {
                // The views are nulled when the bindings are cleared, so a message arriving after
                // that is dropped.
                if (videoRecycler == null) return;
                if(videos!=null && !videos.isEmpty()) {
                    loadingView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    videoAdapter.setVideos(videos);
                    setupRecyclerView();
                }else{
                    loadingView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    };

    private void setupRecyclerView() {

        // Videos are grouped into album beans before the layout is built, since both the span
        // sizes and the decoration come from these groups.
        albumBeans = AlbumBean.getClassifyAlbumBeanByVideoBean(videos);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        albumItems = buildAlbumItems(albumBeans);
        // On a reload the old decoration is removed first; without this each reload would add
        // another and the headers would be drawn more than once.
        if (albumDecoration != null) {
            videoRecycler.removeItemDecoration(albumDecoration);
        }
        albumDecoration = new AlbumDecoration(albumItems);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span width out of the three columns is whatever AlbumPositionUtil returns
                // for this position in the album items.
                return AlbumPositionUtil.getEdgeType(albumItems, position);
            }
        });
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.addItemDecoration(albumDecoration);
    }
    /**
     * Builds one decoration item per album, carrying its position, date and video count; for
     * example, albums of 4 and 2 videos give two items with counts 4 and 2.
     */
    private List<AlbumDecoration.AlbumItem> buildAlbumItems(List<AlbumBean> albumBeans) {
        List<AlbumDecoration.AlbumItem> albumItems = new ArrayList<>();
        for (int i = 0; i < albumBeans.size(); i++) {
            albumItems.add(new AlbumDecoration.AlbumItem(albumBeans.get(i).getPosition(), albumBeans.get(i).getDate(), albumBeans.get(i).getVideoBeanList().size()));
        }
        return albumItems;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            loadVideos();
        }
    }

    /**
     * Message code used only between loadVideos and loadHandler.
     */
    private final int loadVideosWhat = 200;
    private final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Normal videos come first and event videos are appended after them, so the grid follows that
     * order. The event list is added only when it is non-null and non-empty. Rendering is posted
     * to loadHandler instead of being done here.
     */
    private void loadVideos() {
        if (PermissionUtils.hasStoragePermission(this)) {
            videos = VideoFileScanner.listVideos(AppPaths.normalDir);
            List<VideoBean> videoList = VideoFileScanner.listVideos(AppPaths.eventDir);
            if(videoList!=null && videoList.size()>0){
                videos.addAll(videoList);
            }
            loadHandler.sendEmptyMessage(loadVideosWhat);
        } else {
            PermissionHelper.request(this)
                    .permissions(storagePermissions)
                    .callback(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {
                            // Same scan as the granted path above, run once the request succeeds.
                            videos = VideoFileScanner.listVideos(AppPaths.normalDir);
                            List<VideoBean> videoList = VideoFileScanner.listVideos(AppPaths.eventDir);
                            if(videoList!=null && videoList.size()>0){
                                videos.addAll(videoList);
                            }
                            loadHandler.sendEmptyMessage(loadVideosWhat);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean isNoLongerRemind) {
                            // A plain denial leaves the screen as it is, with the loading image
                            // still shown; only a denial marked as no longer asking opens the
                            // dialog.
                            if (isNoLongerRemind) {
                                showPermissionDialog(permissions);
                            }
                        }
                    });
        }
    }

    private CommonDialog permissionDialog;

    private void showPermissionDialog(final List<String> permissions) {
        // The dialog is built once and reused, so the settings button keeps the permission list
        // given on the first call.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(this)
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
                            // The negative button is the one that opens the system settings page
                            // for the permissions; the positive button only closes the dialog.
                            PermissionHelper.openSettings(SelectVideoActivity.this, permissions);
                        }
                    })
                    .create();
        }
        permissionDialog.setCancelable(true);
        // Back can close the dialog, but a touch outside it cannot.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }
}
