/*
 * Lists files that are downloading from the recorder, each row with a thumbnail, a name, a
 * progress line and a cancel control. For each row, a thumbnail path is derived from the file's
 * path, and that same path is used to load the image and to read stored media info. Progress is
 * always 0 when a row is bound. Cancel clicks report the row's bound position to cancelListener.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import imageloader.ImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.storage.MediaFileStore;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.listener.OnRecorderAlbumCancelDownloadClickListener;
import cn.renlario.aonicardv.util.FileSizeUtils;
import cn.renlario.aonicardv.widget.ProgressImageView;
import cn.renlario.httpcontrolutil.CarControl;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class RecorderDownloadAdapter extends RecyclerView.Adapter {

    private List<? extends FileBean> files;
    public OnRecorderAlbumCancelDownloadClickListener cancelListener;

    public RecorderDownloadAdapter(List<? extends FileBean> files,
                                   OnRecorderAlbumCancelDownloadClickListener cancelListener) {
        this.files = files;
        this.cancelListener = cancelListener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The derived thumbnail path serves both for the image and for the media info lookup
        // below.
        String filepath = MediaFileStore.thumbnailPath(files.get(position).path);
        File file = (new File(filepath));

        Context context = holder.itemView.getContext();
        // The placeholder image is shown until the thumbnail finishes loading, or stays if the
        // file is missing.
        ImageLoader.with(context).load(file)
                .placeholder(R.mipmap.image_loading)
                .into(((ViewHolder) holder).thumbPiv);

        // These defaults are used when no media info is stored for the path; in that case the
        // progress line reads the label followed by " 0%/0M".
        int progress = 0;
        String fileSize = "0M";
        String fileName = "xx-xx-xx xx:xx:xx";
        CarControl.MediaInfo info = MediaFileStore.readMediaInfo(filepath);
        if (info != null) {
            // The displayed name and size come from the stored media info, not from the FileBean.
            fileSize = FileSizeUtils.formatSize(info.fileSize);
            fileName = info.fileName;
        }

        ((ViewHolder) holder).thumbPiv.setProgress(progress);
        ((ViewHolder) holder).dateTv.setText(fileName);
        ((ViewHolder) holder).progressTv.setText(context.getResources().getString(R.string.recorder_album_download_progress) + " " + progress + "%/" + fileSize);

        ((ViewHolder) holder).cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    // Reports the position captured at bind time, so the listener receives the
                    // index the row had when it was last bound.
                    cancelListener.downloadCancel(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recorder_album_dwnload, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    /**
     * Holds the row's views once they are bound by id; AutoUtils scales them before ButterKnife
     * binds them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumb_piv)
        public ProgressImageView thumbPiv;
        @BindView(R.id.tv_date)
        TextView dateTv;
        @BindView(R.id.tv_progress)
        public TextView progressTv;
        @BindView(R.id.tv_cancel)
        TextView cancelTv;

        public ViewHolder(View v) {
            super(v);
            AutoUtils.auto(v);
            ButterKnife.bind(this, v);
        }
    }
}
