/*
 * Binds a list of PhotoBean items into grid cells for a recorder photo album. Each cell shows a
 * stored thumbnail when its file exists, resolution and time labels read from stored media info, a
 * checkbox with a mask for selection, and a downloaded marker. Selection lives in each PhotoBean's
 * check flag. A user tap on a checkbox writes that flag and posts a SelectionChangedEvent.
 * SelectModeEvent and SelectAllEvent2 arrive over EventBus, switch select mode or set every flag,
 * and then rebind all cells. They reach the adapter only between registerEventBus and
 * unregisterEventBus, and are ignored while the fragment's user-visible hint is false.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.MediaFileStore;
import imaging.ImageLoader;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.recorder.RecorderPhotoFragment;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import event.SelectAllEvent2;
import event.SelectModeEvent;
import event.SelectionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderPhotoAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so changes made through it show up on the next bind.
     * setPhotos swaps the reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    private List<PhotoBean> photos;
    private RecorderPhotoFragment fragment;
    /**
     * Starts false and changes only through SelectModeEvent. It decides whether checkboxes are
     * visible and whether a tap toggles the mask.
     */
    private boolean selectMode;
    private OnAlbumItemClickListener itemClickListener;
    private OnAlbumItemLongClickListener itemLongClickListener;

    public RecorderPhotoAdapter(List<PhotoBean> photos, RecorderPhotoFragment fragment) {
        this.photos = photos;
        this.fragment = fragment;
    }

    public void setPhotos(List<PhotoBean> list) {
        photos = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid draws no cells until a list is set.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item that moves in the list gets a new id.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Column index 0 or 2 gets a full third of the screen width with no side margins. Any
        // other index gets a third minus 10 px with 5 px on each side, so every column still takes
        // the same room. On a 1080 px screen this gives 360 px versus 350 + 5 + 5.
        if (AlbumPositionUtil.getColumnIndex(fragment.decorationBeans, position) == 0 || AlbumPositionUtil.getColumnIndex(fragment.decorationBeans, position) == 2) {
            GridLayoutManager.LayoutParams manager = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            manager.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            manager.leftMargin = 0;
            manager.rightMargin = 0;
            manager.bottomMargin = 5;
        } else {
            GridLayoutManager.LayoutParams manager = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            manager.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            manager.leftMargin = 5;
            manager.rightMargin = 5;
            manager.bottomMargin = 5;
        }


        // The info is looked up by the thumbnail path. Its modifiedTime field is used as the
        // resolution text and its fileName field as the time text.
        CarControl.MediaInfo mediaInfo = MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(photos.get(position).getPath()));
        if (mediaInfo != null) {
            String resolution = mediaInfo.modifiedTime;
            String sn = mediaInfo.fileName;
            // A missing or empty value, or one starting with "null" in any case, hides the label
            // rather than showing a made-up resolution.
            if (!StringUtils.isEmpty(resolution) && !resolution.toLowerCase().startsWith("null")) {
                // e.g. "1920x1080" is shown as "1080P"
                resolution = resolution.substring(resolution.toLowerCase().lastIndexOf("x") + 1, resolution.length()) + "P";
                viewHolder.resolutionTv.setVisibility(View.VISIBLE);
                viewHolder.resolutionTv.setText(resolution);
            } else {
                viewHolder.resolutionTv.setVisibility(View.GONE);
            }
            if (sn != null) {
                // Keeps everything from the first space to the end, the space included, or the
                // whole value when it has no space.
                int start = Math.max(sn.indexOf(" "), 0);
                int end = sn.length();
                sn = sn.substring(start, end);
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(sn);
            } else {
                viewHolder.timeTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled holder never reports its old
        // position. The isPressed check lets only user touches change the bean and post events,
        // while the setChecked calls made during binding below do nothing to the bean.
        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewHolder.selectCb.isPressed()) {
                    photos.get(position).setCheck(isChecked);
                    // The event carries the new state and the total item count, not the number of
                    // items checked.
                    EventBus.getDefault().post(new SelectionChangedEvent(isChecked, photos.size()));
                }
            }
        });
        if (photos.get(position).isCheck()) {
            viewHolder.selectCb.setChecked(true);
            viewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.maskView.setVisibility(View.GONE);
        }

        // Leaving select mode clears the checkbox on screen only. The bean's flag stays set
        // because the listener ignores changes that were not pressed.
        if (selectMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }
        // In select mode a tap only flips the mask. Changing the checked flag is left to the item
        // click listener, which receives the checkbox itself.
        viewHolder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    if (viewHolder.maskView.getVisibility() == View.GONE) {
                        viewHolder.maskView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.maskView.setVisibility(View.GONE);
                    }
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.selectCb, position, selectMode);
                }
            }
        });
        viewHolder.photoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position, selectMode);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        Logger.logWarning("20190213llcTest", "-----------------当前返回路径--:" + photos.get(position).getPath());
        // loadStatus records whether a stored thumbnail was found. Without one the cell just shows
        // the loading image.
        String path = MediaFileStore.thumbnailPath(photos.get(position).getPath());
        File file = new File(path);
        if (file.exists()) {
            Logger.logWarning("20190213llcTest", "-----------------有缓存--:" + path);
            photos.get(position).setLoadStatus(true);
            ImageLoader.with(fragment.getContext())
                    .load(file)
                    .placeholder(R.mipmap.image_loading)
                    .into(viewHolder.photoIv);
        } else {
            Logger.logWarning("20190213llcTest", "-----------------无缓存--:");
            photos.get(position).setLoadStatus(false);
            viewHolder.photoIv.setImageResource(R.mipmap.image_loading);
        }

        // The marker is hidden first so a recycled cell does not keep it from an earlier item.
        // Status 3 then shows it again.
        viewHolder.downloadStatusTv.setVisibility(View.GONE);
        // 3: download finished
        if (photos.get(position).getDownloadStatus() == 3) {
            viewHolder.downloadStatusTv.setText(R.string.recorder_album_downloaded);
            viewHolder.downloadStatusTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        AutoUtils.autoSize(view);
        return new ViewHolder(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectModeEvent event) {
        // Only the adapter whose fragment is visible changes mode, so other registered adapters
        // keep their state.
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        selectMode = event.selectMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAlbumItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener listener) {
        itemLongClickListener = listener;
    }


    /**
     * Must be called before the two onMessageEvent handlers receive anything. Pair it with
     * unregisterEventBus so the bus does not keep calling a dead adapter.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectAllEvent2 event) {
        // Without a list there is nothing to select. Otherwise every flag is set to the event's
        // value and all cells are rebound, which refreshes their checkboxes and masks.
        if (photos == null) {
            return;
        }
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        for (PhotoBean bean : photos) {
            bean.setCheck(event.checked);
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up the cell's child views once, when the holder is created, so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoIv;
        public TextView resolutionTv;
        public TextView timeTv;
        public CheckBox selectCb;
        public TextView downloadStatusTv;
        public View maskView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.photoIv = (ImageView) rootView.findViewById(R.id.iv_photo);
            this.resolutionTv = (TextView) rootView.findViewById(R.id.tv_resolution);
            this.timeTv = (TextView) rootView.findViewById(R.id.tv_time);
            this.selectCb = (CheckBox) rootView.findViewById(R.id.cb_select);
            this.downloadStatusTv = (TextView) rootView.findViewById(R.id.tv_download_status);
            this.maskView = rootView.findViewById(R.id.mask);
        }
    }
}
