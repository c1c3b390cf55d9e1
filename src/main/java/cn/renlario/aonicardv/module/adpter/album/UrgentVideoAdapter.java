/*
 * Turns a list of VideoBean into grid cells, each showing a thumbnail loaded from the bean's file
 * path, a resolution label, a time label, a checkbox and a mask. Edit mode and select-all arrive
 * over the default EventBus, which reaches this adapter only between registerEvents and
 * unregisterEvents, and both handlers act only while the fragment's user-visible hint is true. A
 * tap on the checkbox writes the bean's flag and posts SelectionChangedEvent. Taps and long
 * presses on the thumbnail go to the listeners set on the adapter, and every rebind redraws
 * checkbox and mask from the beans.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import imageloader.ImageLoader;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.album.UrgentFragment;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import event.SelectAllEvent2;
import event.EditModeEvent;
import event.SelectionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid adapter for the urgent album page. Rows have three columns, placed using
 * fragment.albumItems. Selection state lives in each VideoBean's check flag.
 */
public class UrgentVideoAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the resources, context, visibility hint and albumItems used to find each position's
     * column.
     */
    private UrgentFragment fragment;
    private List<VideoBean> videoList;
    private OnAlbumItemClickListener itemClickListener;
    private OnAlbumItemLongClickListener itemLongClickListener;
    /**
     * True while edit mode is on. It sets checkbox visibility on bind and is passed to both
     * listeners.
     */
    private boolean selectMode;

    public UrgentVideoAdapter(UrgentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Must be called before EditModeEvent or SelectAllEvent2 can reach this adapter, and paired
     * with unregisterEvents, because the bus keeps a reference to each registered subscriber.
     */
    public void registerEvents() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getItemCount() {
        // Reports no items until setVideoList supplies a list.
        return (videoList == null) ? 0 : videoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Columns 0 and 2 take a full third of the screen width, while column 1 is 10 px narrower
        // with 5 px on each side, so a row still spans the screen. With a width of 1080 that gives
        // 360, then 5+350+5, then 360. The cast requires the RecyclerView to use a
        // GridLayoutManager.
        if(AlbumPositionUtil.getColumnIndex(fragment.albumItems, position) == 0 || AlbumPositionUtil.getColumnIndex(fragment.albumItems, position) == 2) {
            // 每行第一/三个，没有分割线
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 5;
        }else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // 每行第二个,两边有分割线
            params.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.bottomMargin = 5;
        }

        // 加载缩略图
        ImageLoader.with(fragment.getContext())
                .load(Uri.fromFile(new File(videoList.get(position).getPath())))
                .placeholder(R.mipmap.image_loading)
                .into(viewHolder.videoIv);

        // 分辨率
        String resolution = videoList.get(position).getResolution();
        // 时间
        String fileCreateTime = videoList.get(position).getFileCreateTime();
        // Empty values, and values starting with null in any letter case, hide the label.
        if(!StringUtils.isEmpty(resolution) && !resolution.toLowerCase().startsWith("null")){
            // Keeps what follows the last x in either case and appends P, so 1920x1080 or
            // 1920X1080 gives 1080P. A value with no x, such as 720, is kept whole, giving 720P.
            String resolution_last = resolution.substring(resolution.toLowerCase().lastIndexOf("x") + 1,resolution.length());
            resolution_last += "P";
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(resolution_last);
        }else{
            viewHolder.resolutionTv.setVisibility(View.GONE);
        }
        if(fileCreateTime != null) {
            // Shows the text from the first space on, leading space included. A non-null value
            // with no space is shown whole.
            String fileCreateTime_last = fileCreateTime.substring(Math.max(0, fileCreateTime.indexOf(" ")), fileCreateTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(fileCreateTime_last);
        }else{
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // 判断是否选中
        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(viewHolder.selectCb.isPressed()){ // 解决二次加载
                    videoList.get(position).setCheck(isChecked);
                    // Carries the new state and the list size, not a count of checked items.
                    EventBus.getDefault().post(new SelectionChangedEvent(isChecked, videoList.size()));
                }
            }
        });

        // 先设置checkbox状态，再设置checkbox可见性
        // 先设置选中状态
        if(videoList.get(position).isCheck()){ // 选中时显示遮罩层
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        }else{ // 未选中时不显示遮罩层
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }
        // 再设置可见性
        if(selectMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        }else {
            // Outside edit mode the box is cleared and hidden, but the bean flag is left as is, so
            // the mask set above still follows it.
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }

        // 点击事件
        viewHolder.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mask is toggled here. The bean flag and the checkbox are left alone,
                // and the click listener receives the checkbox.
                if (selectMode){
                    if (viewHolder.mask.getVisibility() == View.GONE){
                        viewHolder.mask.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.mask.setVisibility(View.GONE);
                    }
                }

                if(itemClickListener != null){
                    // position is the one captured when this cell was bound.
                    itemClickListener.onItemClick(viewHolder.selectCb, position, selectMode);
                }
            }
        });

        // 长按事件
        viewHolder.videoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemLongClickListener != null){
                    itemLongClickListener.onItemLongClick(v, position, selectMode);
                }
                // Returning true marks the long press as handled even when no listener is set.
                return true;
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent gives the item the layout params that the cast in
        // onBindViewHolder relies on. attachToRoot false leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditModeEvent event) {
        // 判断当前是否显示该Fragment
        if (!fragment.getUserVisibleHint()) {
            return;
        }

        // 获取选择模式，启动：true；关闭：false；
        selectMode = event.editMode;
        // Rebinds every cell so the checkboxes show or hide for the new mode.
        notifyDataSetChanged();
    }

    // 属性
    public void setOnItemClickListener(OnAlbumItemClickListener listener){
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener listener){
        itemLongClickListener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * The list is kept by reference, so check flags set by this adapter change the caller's beans.
     */
    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectAllEvent2 event) {
        // 判断当前是否显示该Fragment
        if (!fragment.getUserVisibleHint()) {
            return;
        }

        // 选中功能：全选/全不选
        for(VideoBean video : videoList){
            video.setCheck(event.selected);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Field names and types must match what the ViewBinding class assigns. ButterKnife.bind in the
     * constructor fills them from the item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video)
        public ImageView videoIv;
        @BindView(R.id.tv_resolution)
        public TextView resolutionTv;
        @BindView(R.id.tv_time)
        public TextView timeTv;
        @BindView(R.id.cb_select)
        public CheckBox selectCb;
        @BindView(R.id.mask)
        public View mask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
