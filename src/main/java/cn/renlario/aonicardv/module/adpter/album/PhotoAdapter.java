/*
 * Shows the photo album grid: each PhotoBean is drawn from its local file with resolution and time
 * labels, a selection checkbox and a mask, and its margins depend on its column from
 * AlbumPositionUtil. Edit mode and select-all arrive as EventBus events, so register must be
 * called before they are received and unregister to stop them; both handlers act only while the
 * owning PhotoFragment is visible. Checkbox changes by the user update the bean and post
 * SelectionChangedEvent, and taps and long presses go to the listeners with the bound position and
 * current edit mode.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.album.PhotoFragment;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import image.ImageLoader;

import java.io.File;
import java.util.List;

import event.EditModeEvent;
import event.SelectAllEvent2;
import event.SelectionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAdapter extends RecyclerView.Adapter {

    private boolean editMode;
    /**
     * Null until setPhotoList is called; getItemCount reports 0 until then.
     */
    private List<PhotoBean> photoList;
    private PhotoFragment fragment;

    public PhotoAdapter(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    private OnAlbumItemClickListener onItemClickListener;
    private OnAlbumItemLongClickListener onItemLongClickListener;

    /**
     * Must be paired with unregister, since EventBus keeps delivering to this adapter while it is
     * registered.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getItemCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        // Columns 0 and 2 take a full third of the screen with no side margins, and any other
        // column takes a third minus 10 with 5 on each side; on a 1080-pixel screen both add up to
        // 360.
        if (AlbumPositionUtil.getColumnIndex(fragment.albumItems, position) == 0 ||
                AlbumPositionUtil.getColumnIndex(fragment.albumItems, position) == 2) {
            GridLayoutManager.LayoutParams layoutParams2 = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams2.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            layoutParams2.leftMargin = 0;
            layoutParams2.rightMargin = 0;
            layoutParams2.bottomMargin = 5;
        } else {
            GridLayoutManager.LayoutParams layoutParams2 = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams2.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            layoutParams2.leftMargin = 5;
            layoutParams2.rightMargin = 5;
            layoutParams2.bottomMargin = 5;
        }

        ImageLoader
                .with(fragment.getContext())
                .load(Uri.fromFile(new File(photoList.get(position).getPath())))
                .placeholder(R.mipmap.image_loading)
                .into(viewHolder.photoIv);

        String resolution = photoList.get(position).getResolution();
        String createTime = photoList.get(position).getFileCreateTime();

        if (!StringUtils.isEmpty(resolution) && !resolution.toLowerCase().startsWith("null")) {
            // Keeps the text after the last x plus a P, so 1920x1080 becomes 1080P; with no x,
            // lastIndexOf gives -1 and the whole string gets the suffix.
            String resolutionShow = resolution.substring(resolution.toLowerCase().lastIndexOf("x") + 1, resolution.length()) + "P";
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(resolutionShow);
        } else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        }

        if (createTime != null) {
            // Keeps everything from the first space on, leading space included; a non-null value
            // without a space makes indexOf return -1, and substring then throws.
            String timeData = createTime.substring(createTime.indexOf(" "), createTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(timeData);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // The listener is set before the setChecked calls below; those programmatic calls also
        // fire it, so the isPressed check limits bean updates and events to user touches.
        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewHolder.selectCb.isPressed()) {
                    photoList.get(position).setCheck(isChecked);
                    // The event carries the new state and the total photo count, not the number
                    // selected.
                    EventBus.getDefault().post(
                            new SelectionChangedEvent(isChecked, photoList.size()));
                }
            }
        });
        if (photoList.get(position).isCheck()) {
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }
        if (editMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode unchecks the box only visually; the programmatic change involves
            // no press, so the bean's check flag and the mask set above stay as they are.
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }
        viewHolder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap only flips the mask; the bean's check flag is left to the
                // click listener, which receives the checkbox.
                if (editMode) {
                    if (viewHolder.mask.getVisibility() == View.GONE){
                        viewHolder.mask.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mask.setVisibility(View.GONE);
                    }
                }
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(viewHolder.selectCb, position, editMode);
            }
        });
        viewHolder.photoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onItemLongClick(v, position, editMode);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        AutoUtils.autoSize(v);
        return new ViewHolder(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditModeEvent event) {
        // Ignored while the owning fragment is not visible to the user, so the adapter of a hidden
        // page keeps its current mode.
        if (!fragment.getUserVisibleHint())
            return;
        editMode = event.editMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAlbumItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener listener){
        onItemLongClickListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setPhotoList(List<PhotoBean> data) {
        photoList = data;
        // data must be non-null; each entry is logged at warning level before the full refresh.
        for (int i = 0 ;i < data.size(); i++){
            Logger.logWarning("xyzTest0316", "--------data:"+data.get(i).toString());

        }
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectAllEvent2 event) {
        if (!fragment.getUserVisibleHint())
            return;
        // Requires setPhotoList to have run, since a null list throws here; every bean takes the
        // event's flag.
        for (PhotoBean fileInfo : photoList) {
            fileInfo.setCheck(event.checked);
        }
        notifyDataSetChanged();
    }

    /**
     * These fields are filled by the generated PhotoAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        public ImageView photoIv;
        @BindView(R.id.tv_resolution)
        public TextView resolutionTv;
        @BindView(R.id.tv_time)
        public TextView timeTv;
        @BindView(R.id.cb_select)
        public CheckBox selectCb;
        @BindView(R.id.mask)
        View mask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
