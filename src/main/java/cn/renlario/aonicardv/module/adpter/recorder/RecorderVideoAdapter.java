/*
 * Fills a three-column grid with recorded-video thumbnails from a VideoBean list, adding a
 * resolution tag, a duration text, a downloaded label and, while selecting, a checkbox and mask
 * per row. RecorderVideoFragment provides albumItems for column placement, the screen width, the
 * Glide-style image context and the visibility hint. Each VideoBean carries its own check flag. A
 * real checkbox tap updates it and posts SelectionChangedEvent, while SelectModeEvent clears and
 * SelectAllEvent2 sets every flag before a full rebind. The handlers only run between register and
 * unregister.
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

import image.ImageLoader;
import app.storage.MediaFileStore;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.recorder.RecorderVideoFragment;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import event.SelectModeEvent;
import event.SelectAllEvent2;
import event.SelectionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录制视频
 */
public class RecorderVideoAdapter extends RecyclerView.Adapter {

    /**
     * Captured by the per-row listeners, which index it with the bound position. A null list
     * yields zero items.
     */
    private List<VideoBean> videoList;
    /**
     * Used for the column lookup through albumItems, the screen width, the loading context and the
     * visibility check in both event handlers.
     */
    private RecorderVideoFragment fragment;

    /** 是否处于编辑状态 */
    private boolean editMode;

    /** Item点击事件监听器 */
    private OnAlbumItemClickListener itemClickListener;
    /** ItemLong点击事件监听器 */
    private OnAlbumItemLongClickListener itemLongClickListener;

    public RecorderVideoAdapter(List<VideoBean> videoList, RecorderVideoFragment fragment) {
        this.videoList = videoList;
        this.fragment = fragment;
    }

    /** 更新数据 */
    public void setVideoList(List<VideoBean> videoList){
        // Replaces the reference without notifying, so a redraw needs a separate notify call.
        this.videoList = videoList;
    }

    @Override
    public int getItemCount() {
        return (videoList == null) ? 0 : videoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Columns 0 and 2 get exactly a third of the screen width with no side margins. The middle
        // column loses 10px of width to two 5px margins, keeping the row total equal: at 720px
        // wide, 240 + (230 + 10) + 240 = 720. Every row also gets a 5px bottom margin.
        if (AlbumPositionUtil.getColumnIndex(fragment.albumItems, position) == 0
                || AlbumPositionUtil.getColumnIndex(fragment.albumItems, position) == 2){
            // 第一列和第三列没有左右外边距
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            int itemWidth = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            layoutParams.width = itemWidth;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 5;
        }else {
            // 第二列有左右外边距
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            int itemWidth = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            layoutParams.width = itemWidth - 10;
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.bottomMargin = 5;
        }

        // Reads the stored MediaInfo for the item's thumbnail path. A null result hides both the
        // resolution and duration tags.
        CarControl.MediaInfo mediaInfo = MediaFileStore.readMediaInfo(
                MediaFileStore.thumbnailPath(videoList.get(position).getPath()));
        if (mediaInfo != null) {
            // Resolution text comes from the modifiedTime field and duration text from the
            // fileName field.
            String sizeText = mediaInfo.modifiedTime;
            String timeText = mediaInfo.fileName;
            if (!StringUtils.isEmpty(sizeText) && sizeText.toLowerCase().startsWith("null") == false) {
                // Text after the last "x", matched case-insensitively, plus "P": "1280x720"
                // becomes "720P". Without an "x", the -1 index plus 1 keeps the entire text. Empty
                // or "null"-prefixed text hides the tag instead.
                String resolution = sizeText.substring(sizeText.toLowerCase().lastIndexOf("x") + 1, sizeText.length()) + "P";
                viewHolder.resolution.setVisibility(View.VISIBLE);
                viewHolder.resolution.setText(resolution);
            } else {
                viewHolder.resolution.setVisibility(View.GONE);
            }
            if (timeText != null) {
                // From the first space to the end, leading space kept: "rec 01:05" becomes "
                // 01:05". A missing space gives -1, which Math.max turns into 0, so nothing is
                // cut.
                String duration = timeText.substring(Math.max(timeText.indexOf(" "), 0), timeText.length());
                viewHolder.duration.setVisibility(View.VISIBLE);
                viewHolder.duration.setText(duration);
            } else {
                viewHolder.duration.setVisibility(View.GONE);
            }
        } else {
            viewHolder.resolution.setVisibility(View.GONE);
            viewHolder.duration.setVisibility(View.GONE);
        }

        // 设置选中状态改变监听器
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked during binding also triggers this listener. Only an actual press
                // updates the bean and posts the event, so rebinding stays silent.
                if (viewHolder.checkBox.isPressed() == false) {
                    return;
                }
                videoList.get(position).setCheck(isChecked);
                // Sends the checked state with the list size as the total.
                EventBus.getDefault().post(new SelectionChangedEvent(isChecked, videoList.size()));
            }
        });

        // 更新选中状态
        if (videoList.get(position).isCheck()) {
            // The mask is shown exactly when the bean is checked, in or out of edit mode.
            viewHolder.checkBox.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }

        // 更新编辑状态
        if (editMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode unticks the checkbox and hides it. The unpressed change is ignored
            // by the listener, so the bean flag is untouched.
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // 点击事件
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit-mode taps toggle only the mask locally. The click listener receives the
                // checkbox, position and mode to act on the selection.
                if (editMode) {
                    if (viewHolder.mask.getVisibility() == View.GONE) {
                        viewHolder.mask.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mask.setVisibility(View.GONE);
                    }
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.checkBox, position, editMode);
                }
            }
        });

        // 长按事件
        viewHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, position, editMode);
                }
                // true marks the long press as handled, so it does not also count as a click.
                return true;
            }
        });

        String storePath = MediaFileStore.thumbnailPath(videoList.get(position).getPath());
        File file = new File(storePath);
        // The bean's loadStatus notes whether the thumbnail file was present when this row was
        // bound. A missing file leaves the loading image in place.
        if (file.exists()) {
            videoList.get(position).setLoadStatus(true);
            ImageLoader.with(fragment.getContext())
                    .load(file)
                    .placeholder(R.mipmap.image_loading)
                    .into(viewHolder.thumbnail);
        } else {
            videoList.get(position).setLoadStatus(false);
            viewHolder.thumbnail.setImageResource(R.mipmap.image_loading);
        }

        // Reset for every bind because rows are recycled. The downloaded label appears only for
        // download status 3.
        viewHolder.downloadStatus.setVisibility(View.GONE);
        if (videoList.get(position).getDownloadStatus() == 3) {
            viewHolder.downloadStatus.setText(R.string.recorder_album_downloaded);
            viewHolder.downloadStatus.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        // The row is passed through AutoUtils.auto before its children are looked up.
        AutoUtils.auto(itemView);
        return new ViewHolder(itemView);
    }

    /**
     * 多选模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectModeEvent event) {
        // Other album adapters may be subscribed to the same event; only the one on the visible
        // page handles it.
        if (fragment.getUserVisibleHint() == false) {
            return;
        }
        // Entering or leaving selection mode resets every check flag to false and rebinds the
        // whole grid.
        this.editMode = event.selectMode;
        // 切换模式时，取消所有选择
        for (VideoBean video:videoList){
            video.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置item点击监听器
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnAlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置item长按监听器
     * @param itemLongClickListener
     */
    public void setOnItemLongClickListener(OnAlbumItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void register() {
        // Must run before either onMessageEvent handler can be delivered. unregister releases the
        // adapter from the bus.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择和取消选择所有
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectAllEvent2 event) {
        // Skipped when the list is null or the fragment is not visible. Otherwise every item takes
        // event.selected and all rows are rebound.
        if(videoList==null){
            return;
        }
        if (fragment.getUserVisibleHint() == false){
            return;
        }
        for (VideoBean video:videoList){
            video.setCheck(event.selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the item_video child views found once at creation, reused on every bind of that row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView resolution;
        public TextView duration;
        public TextView downloadStatus;
        public CheckBox checkBox;
        public View mask;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_video);
            resolution = (TextView) view.findViewById(R.id.tv_resolution);
            duration = (TextView) view.findViewById(R.id.tv_time);
            downloadStatus = (TextView) view.findViewById(R.id.tv_download_status);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            mask = view.findViewById(R.id.mask);
        }
    }
}
