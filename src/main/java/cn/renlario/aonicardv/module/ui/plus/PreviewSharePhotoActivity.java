/*
 * Shows one photo at a time, chosen from a list that arrives as a sticky PhotoListEvent, with a
 * horizontal thumbnail strip and a SlideSelectView laid over it so that the strip and the large
 * image stay in step. The intent's "position" extra picks the first photo to show, and its "type"
 * extra decides whether sharing also opens MainActivity. The fields photos and position are shared
 * by the event handler, both selection callbacks and share(), so none of those work until the
 * event has been delivered after initView registers. Sharing either passes the current path to
 * DeviceDialogHelper or builds a system ACTION_SEND chooser for that same path.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import imageloader.ImageLoader;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.PreviewPhotoThumbnailListAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.aonicardv.widget.ZoomImageView;

import device.DeviceConnector;
import app.device.DeviceDialogHelper;

import imagetarget.ImageTarget;

import java.io.File;
import java.util.List;

import event.PhotoListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.storage.MediaFileStore;
import cydera.PhotoScanner;

public class PreviewSharePhotoActivity extends BaseActivity implements View.OnClickListener, OnThumbnailListItemClickListener, SlideSelectView.OnScrollSelectListener {
    @BindView(R.id.tv_photo_share)
    TextView mTvPhotoShare;
    @BindView(R.id.tv_right_text2)
    TextView rightText2Tv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_photo)
    ZoomImageView photoIv;
    @BindView(R.id.rv_photo_list)
    AutoScrollRecycleView photoListRv;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;

    /**
     * Set only in onMessageEvent and null before it, so showPhoto and share() rely on the event
     * having arrived.
     */
    private List<PhotoBean> photos;
    /**
     * Index of the photo on screen; both selection callbacks compare against it so that picking
     * the current item again does not reload the image.
     */
    private int position;
    /**
     * Copied from the "type" extra; only the exact value "local" stops navigateToMainIfNotLocal
     * from opening MainActivity.
     */
    private String type;

    private SlideSelectView slideSelectView;
    private PreviewPhotoThumbnailListAdapter thumbnailAdapter;

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // Registering here delivers the sticky PhotoListEvent on the main thread once the views
        // are bound, so the strip's layout manager is set first. onDestroy unregisters.
        photoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        EventBus.getDefault().register(this);
        // The counter view is made visible here, but showPhoto only gives it text when the list
        // holds more than one photo.
        rightText2Tv.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * Calls equals on the literal, so a null type counts as not local and MainActivity is started.
     */
    private void navigateToMainIfNotLocal() {
        if (!"local".equals(type)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A thumbnail tap must also move the slide selector itself, unlike onItemSelected, whose
     * selection already comes from that selector.
     */
    @Override
    public void onItemClick(int position) {
        if (position != this.position) {
            this.position = position;
            slideSelectView.setSelectItem(position);
            showPhoto(position);
        }
    }

    /**
     * The slide selector reports a new index here; the large photo and the counter follow it, but
     * the selector is not told again.
     */
    @Override
    public void onItemSelected(int position, boolean isAnim) {
        if (position != this.position) {
            this.position = position;
            showPhoto(position);
        }
    }

    /**
     * For index 2 of 5 photos the counter reads "3/5"; with a single photo its text is left
     * untouched. The image loads asynchronously into photoIv, and the loading placeholder shows
     * until it is ready.
     */
    private void showPhoto(int position) {
        if (photos.size() > 1) {
            rightText2Tv.setText((position + 1) + "/" + photos.size());
        }

        PhotoBean photoBean = photos.get(position);
        String path = photoBean.getPath();
        ImageLoader.with(this)
                .load(path)
                .placeholder(R.mipmap.image_loading)
                .into(new ImageTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        photoIv.setImageDrawable(resource);
                    }
                });
        String time = photoBean.getFileCreateTime();
        if (time == null) {
            // When the bean has no creation time, a fresh bean is built from its name and path
            // only to read the time; the stored bean keeps its null, so this runs again on every
            // visit.
            time = PhotoScanner.buildPhotoBean(photoBean.getName(), path).getFileCreateTime();
        }
        titleTv.setText(time);
    }

    /**
     * Being sticky, the event is delivered even if it was posted before this activity registered,
     * and it is handled on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PhotoListEvent event) {
        //得到传过来的图片
        photos = event.photos;
        //取出点击图片的位置
        Intent intent = getIntent();
        String positionStr = intent.getStringExtra("position");
        // The "position" extra must be a decimal string; Integer.valueOf throws for null or
        // non-numeric text.
        position = Integer.valueOf(positionStr);
        // The selector wraps the strip and is given the photo count and the starting index so that
        // its first highlighted item matches the photo shown.
        slideSelectView = new SlideSelectView(this, photoListRv, 9, photos.size(), position);
        thumbnailAdapter = new PreviewPhotoThumbnailListAdapter(this, photos, slideSelectView);
        thumbnailAdapter.setOnThumbnailListItemClickListener(this);
        DividerItemDecoration decoration = new DividerItemDecoration(0);
        photoListRv.addItemDecoration(decoration);
        photoListRv.setAdapter(thumbnailAdapter);

        slideSelectView.setOnScrollSelectListener(this);
        // The selector fills the whole list container, on top of the strip.
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPhoto(position);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before connecting, so each time it is set the reconnect with the
        // cached path and Wi-Fi password runs once.
        if (MyApplication.debugFlag) {
            MyApplication.debugFlag = false;
            DeviceConnector.getInstance(this).connect(MyApplication.lastCacheDownloadPath, MyApplication.wifiPassword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is also cleared here so that a later screen does not act on it.
        MyApplication.debugFlag = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists while the base class's
        // onCreate runs.
        setContentView(R.layout.activity_preview_share_photo);
        super.onCreate(savedInstanceState);
    }


    /**
     * Uses sharePath, which share() sets. From Android N on, the file is passed as a FileProvider
     * content URI with a read grant; older versions get a plain file URI.
     */
    @Override
    public void onClick(View view) {
        navigateToMainIfNotLocal();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        File mFile = new File(sharePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(this, "cn.renlario.aonicardv.avaett.fileprovider", mFile);
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        } else {
            Uri uri = Uri.fromFile(mFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        startActivity(Intent.createChooser(intent, getString(R.string.system_share)));
    }

    /**
     * Path of the photo most recently passed to share(); onClick reads it.
     */
    private String sharePath;

    @OnClick(R.id.tv_photo_share)
    public void share() {
        // Disabling the button for 500 ms absorbs repeated taps; the re-enable is already posted
        // before the null-path return, so the button never stays disabled.
        mTvPhotoShare.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvPhotoShare.setEnabled(true);
            }
        }, 500);
        sharePath = photos.get(position).getPath();
        if (sharePath == null) {
            return;
        }

        // The root view is passed along so that the helper has a view from this screen to show its
        // device list against.
        DeviceDialogHelper.getInstance(this).showConnectedDevices(null, sharePath, findViewById(R.id.ll_root));
    }
}
