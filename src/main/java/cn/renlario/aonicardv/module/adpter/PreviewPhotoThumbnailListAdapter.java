/*
 * Binds the photo-preview thumbnail strip. It reuses the parent thumbnail adapter's list, holder
 * and SlideSelectView mapping, and replaces only the binding. A file with a local path loads from
 * disk, while one without loads from a FileDownloader-built endpoint. Clicks report the mapped
 * list index to the shared listener.
 */
package cn.renlario.aonicardv.module.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.widget.SlideSelectView;

import app.download.FileDownloader;

import com.bumptech.glide.request.transition.Transition;

import target.ImageTarget;

import java.io.File;
import java.util.List;

/** 该类主要负责照片预览界面的图片预览列表
 *
 */
public class PreviewPhotoThumbnailListAdapter extends ThumbnailListAdapter {

    public PreviewPhotoThumbnailListAdapter(Context mContext, List<? extends FileBean> fileList, SlideSelectView mSlideSelectView) {
        super(mContext, fileList, mSlideSelectView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Positions that SlideSelectView rejects get their click listener and image cleared, so a
        // recycled holder does not keep a previous file's picture or click.
        if (slideSelectView.isValidPosition(position)) {
            // The adapter position is mapped to a file-list index through getStartIndex instead of
            // being used directly.
            FileBean fileBean = fileList.get(slideSelectView.getStartIndex(position));
            if (fileBean.getPath() != null) {
                ImageLoader.with(context).load(Uri.fromFile(new File(fileBean.getPath())))
                        .placeholder(R.mipmap.image_loading).into(viewHolder.imageView);
            } else {
                // With no local path, the image source is whatever FileDownloader.buildFilePath
                // returns for 0 and the bean's path.
                String mediaEndPoint = FileDownloader.getInstance().buildFilePath(0, fileBean.getPath());
                ImageLoader.with(viewHolder.itemView.getContext())
                        .load(mediaEndPoint)
                        .placeholder(R.mipmap.image_loading)
                        .into(new ImageTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The load finishes later; if the holder has since been recycled
                                // to another position, the result is dropped rather than
                                // overwriting that row's image.
                                if (viewHolder.getAdapterPosition() == position)
                                    viewHolder.imageView.setImageDrawable(resource);
                            }
                        });
            }
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(slideSelectView.getStartIndex(position));
                }
            });
        } else {
            ((ViewHolder) holder).imageView.setOnClickListener(null);
            ((ViewHolder) holder).imageView.setImageBitmap(null);
        }
    }
}
