/*
 * Holds a growing list of VideoEditInfo entries and shows each one's path as an image through
 * Glide, one fixed-width cell per entry. Callers add entries one at a time with addVideo, which
 * notifies only the inserted row; no method here removes entries.
 */
package cn.renlario.aonicardv.module.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.bean.VideoEditInfo;
import cn.renlario.aonicardv.util.LayoutDimens;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoEditAdapter extends RecyclerView.Adapter {

    private Context context;
    private double scale;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until the first addVideo.
     */
    private List<VideoEditInfo> videoList = new ArrayList<>();

    private int viewTypeFirst = 1000;
    private int viewTypeSecond = 1001;
    private int viewTypeThird = 1002;

    public VideoEditAdapter(Context context, double scale) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.scale = scale;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoItemViewHolder viewHolder = (VideoItemViewHolder) holder;

        // Both Glide caches are skipped, so every bind decodes the path again and a file changed
        // at the same path shows its fresh content.
        RequestOptions options;
        options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(videoList.get(position).path)
                .apply(options)
                .into(viewHolder.imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.video_item, viewGroup, false);
        final VideoItemViewHolder holder = new VideoItemViewHolder(view);
        return holder;
    }

    public void addVideo(VideoEditInfo videoTest) {
        videoList.add(videoTest);
        // Only the new last index is notified; for example, after a third add the size is 3 and
        // item 2 is inserted.
        notifyItemInserted(videoList.size() - 1);
    }

    private final class VideoItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        VideoItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.id_image);
            // The cast requires the image's parent in video_item to be a LinearLayout, or a
            // ClassCastException is thrown when a holder is created.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Integer division: a 1080-pixel display gives 72-pixel cells, fixed at creation and
            // reused for every bind.
            params.width = LayoutDimens.displayWidth/15;
            imageView.setLayoutParams(params);
        }
    }
}
