/*
 * Shows local videos for SelectVideoActivity in a grid whose cells are sized to thirds of the
 * screen width, and reports thumbnail taps to a listener. setVideos hands in the list and rebinds
 * every row. onBindViewHolder sizes the cell by its column, loads the file through the image
 * loader, fills the resolution and time labels and logs the resolution.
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
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.ui.plus.SelectVideoActivity;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter {

    private SelectVideoActivity activity;

    private OnAlbumItemClickListener onItemClickListener;

    /**
     * Held as given, not copied; null until setVideos runs, which getItemCount reports as zero.
     */
    private List<VideoBean> videos;

    public SelectVideoAdapter(SelectVideoActivity activity) {
        this.activity = activity;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // The column is read from the activity's albumItems at this position, not from videos.
        // Columns 0 and 2 span a full third with no side margins, and other columns a third less
        // 10 px with 5 px on each side, so at 1080 px every cell takes 360. The cast requires a
        // GridLayoutManager.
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

        Uri path = Uri.fromFile(new File(videos.get(position).getPath()));
        ImageLoader.with(activity).load(path).placeholder(R.mipmap.image_loading).into(viewHolder.videoIv);

        String resolution = videos.get(position).getResolution();
        // Logs the raw resolution at warning level on every bind.
        Logger.logWarning("devTest1102", "----------resolution:" + resolution);

        // Empty text, or text starting with null in any case, hides the label. Otherwise the text
        // after the last x gets a P appended, so 1280x720 gives 720P. With no x, lastIndexOf
        // returns -1 and the whole text is kept.
        if (StringUtils.isEmpty(resolution) || resolution.toLowerCase().startsWith("null")) {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        } else {
            String sub_res = resolution.substring(resolution.toLowerCase().lastIndexOf("x") + 1, resolution.length()) + "P";//解析资源名称分辨率
            Logger.logWarning("devTest1102", "----------sub_res:" + sub_res);

            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(sub_res);
        }

        String fileCreateTime = videos.get(position).getFileCreateTime();
        if (fileCreateTime != null) {
            // Keeps the text from the first space on, space included. With no space, indexOf
            // returns -1 and substring throws.
            String time = fileCreateTime.substring(fileCreateTime.indexOf(" "), fileCreateTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(time);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // Sends a null item, the bind-time position and false. The listener is read at tap time,
        // so it may be set after rows are bound.
        viewHolder.videoIv.setOnClickListener(new View.OnClickListener() {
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
        View view = inflater.inflate(R.layout.item_video, parent, false);
        // Applies the autolayout scaling to the inflated row before the holder binds its views.
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video)
        public ImageView videoIv;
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
