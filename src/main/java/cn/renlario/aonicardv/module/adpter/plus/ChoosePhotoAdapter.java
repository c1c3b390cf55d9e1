/*
 * Shows local photos for ChoosePhotoActivity in a grid whose cells are sized to thirds of the
 * screen width, and reports photo taps to a listener. setPhotos hands in the list and rebinds
 * every row. onBindViewHolder sizes the cell by its column, loads the file as a thumbnail and
 * fills the resolution and time labels.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import imageloader.ImageLoader;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.ui.plus.ChoosePhotoActivity;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

/**
 * 选择图片
 */
public class ChoosePhotoAdapter extends RecyclerView.Adapter {

    private ChoosePhotoActivity activity;

    /**
     * Held as given, not copied; until setPhotos runs it is null and getItemCount reports zero.
     */
    private List<PhotoBean> photos;

    private OnAlbumItemClickListener onItemClickListener;

    public ChoosePhotoAdapter(ChoosePhotoActivity activity) {
        this.activity = activity;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // The column comes from the activity's albumItems at this position, not from photos.
        // Columns 0 and 2 take a full third of the width with no side margins, and other columns
        // take a third less 10 px with 5 px on each side. At 1080 px wide, both give 360. The cast
        // needs the RecyclerView to use a GridLayoutManager.
        if (AlbumPositionUtil.getColumnIndex(activity.albumItems, position) == 0 || AlbumPositionUtil.getColumnIndex(activity.albumItems, position) == 2) {
            RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels / 3;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 5;
        } else {
            RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.bottomMargin = 5;
        }

        Uri path = Uri.fromFile(new File(photos.get(position).getPath()));
        ImageLoader.with(activity).load(path).placeholder(R.mipmap.image_loading).into(viewHolder.photoIv);

        String resolution = photos.get(position).getResolution();
        String fileCreateTime = photos.get(position).getFileCreateTime();
        // Empty text, or text starting with null in any case, hides the label. Otherwise the text
        // after the last x gets a P appended, so 1920x1080 gives 1080P. With no x, lastIndexOf
        // returns -1, so the whole text is kept.
        if (StringUtils.isEmpty(resolution) || resolution.toLowerCase().startsWith("null")) {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        } else {
            String sub_res = resolution.substring(resolution.toLowerCase().lastIndexOf("x") + 1, resolution.length()) + "P";//解析资源名称分辨率
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(sub_res);
        }

        if (fileCreateTime != null) {
            // Keeps the text from the first space on, space included, so a yyyy-MM-dd HH:mm:ss
            // value shows as a blank followed by the time. With no space, substring(-1) throws.
            String time = fileCreateTime.substring(fileCreateTime.indexOf(" "), fileCreateTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(time);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }


        // Sends a null item, the position captured at bind time, and false. The listener field is
        // read at tap time, so setting it after binding still works.
        viewHolder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, position, false);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        AutoUtils.autoSize(view);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        public ImageView photoIv;
        @BindView(R.id.tv_resolution)
        public TextView resolutionTv;
        @BindView(R.id.tv_time)
        public TextView timeTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
