/*
 * Binds thumbnail cells for a recorder file list on top of ThumbnailListAdapter. Each adapter
 * position is mapped through the SlideSelectView to an index in fileList. A valid position shows
 * that file's stored thumbnail, or a loading image when the thumbnail file is missing, and reports
 * the file index when tapped. Any other position gets a white drawable and no click handler.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.MediaFileStore;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.widget.SlideSelectView;

import java.io.File;
import java.util.List;

public class RecorderThumbnailListAdapter extends ThumbnailListAdapter {

    public RecorderThumbnailListAdapter(Context context, List<? extends FileBean> list, SlideSelectView slideSelectView) {
        super(context, list, slideSelectView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // For an invalid position, the click listener is removed as well, so a recycled holder
        // cannot report an index left over from an earlier bind.
        if(slideSelectView.isValidPosition(position)) {
            String path = this.fileList.get(slideSelectView.getStartIndex(position)).getPath();
            path= MediaFileStore.thumbnailPath(path);
            File file = new File(path);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(onItemClickListener != null){
                        // The file index is computed again at tap time from the position captured
                        // at bind.
                        onItemClickListener.onItemClick(slideSelectView.getStartIndex(position));
                    }
                }
            });
            if(file.exists()){
                viewHolder.imageView.setImageURI(Uri.fromFile(file));
            }else {
                viewHolder.imageView.setImageResource(R.mipmap.image_loading);
            }

        } else {
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
    }
}
