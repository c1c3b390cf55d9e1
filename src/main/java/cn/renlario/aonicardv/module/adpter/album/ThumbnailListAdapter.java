/*
 * Base thumbnail strip adapter whose row count and position-to-file mapping come from a
 * SlideSelectView. getItemCount asks the SlideSelectView for the count, and each bound position is
 * checked with isValidPosition and mapped to a list index with getStartIndex. Valid rows load the
 * file at that index from its local path and report that index on click, while other rows are
 * blanked. The fields are protected so subclasses such as the preview adapter can reuse them.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.widget.SlideSelectView;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

/**
 * 缩略图列表Adapter
 *
 */

public class ThumbnailListAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected List<? extends FileBean> fileList;
    protected SlideSelectView slideSelectView;
    protected OnThumbnailListItemClickListener onItemClickListener;

    public ThumbnailListAdapter(Context mContext, List<? extends FileBean> fileList, SlideSelectView mSlideSelectView) {
        this.fileList = fileList;
        this.slideSelectView = mSlideSelectView;
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        // The row count is whatever updateItemCount returns for the list size, not the size
        // itself; a null list gives 0 without calling it.
        return fileList == null ? 0 : slideSelectView.updateItemCount(fileList.size());
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they follow rows rather than files.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Rejected positions take the else branch, which clears the click listener and image so a
        // recycled holder neither shows an earlier picture nor fires an earlier click.
        if (slideSelectView.isValidPosition(position)) {
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the mapped file index rather than the adapter position.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(slideSelectView.getStartIndex(position));
                }
            });
            ImageLoader
                    .with(context).load(Uri.fromFile(new File(fileList.get(slideSelectView.getStartIndex(position)).getPath())))
                    .placeholder(R.mipmap.image_loading)
                    .into(viewHolder.imageView);
        } else {
            ((ViewHolder) holder).imageView.setOnClickListener(null);
            ((ViewHolder) holder).imageView.setImageBitmap(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    /**
     * The listener may be null, in which case clicks do nothing.
     */
    public void setOnThumbnailListItemClickListener(OnThumbnailListItemClickListener onThumbnailListItemClickListener) {
        this.onItemClickListener = onThumbnailListItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_thumbnail);
        }
    }

}
