/*
 * Lists recorded tracks for SelectTrackActivity, one row per TrackInfoBean, showing its track
 * image, day of month, mileage, departure time and duration. setTracks hands in the list and
 * rebinds every row. onBindViewHolder formats the start time once and splits it to fill the date
 * and time labels. It shows a year.month header only on rows whose track reports isLastDayOfMonth.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import imageloader.ImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.ui.plus.SelectTrackActivity;
import cn.renlario.aonicardv.util.DateUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SelectTrackAdapter extends RecyclerView.Adapter {

    private SelectTrackActivity activity;

    /**
     * Held as given; null until setTracks runs, which getItemCount reports as zero.
     */
    private List<TrackInfoBean> tracks;

    public SelectTrackAdapter(SelectTrackActivity selectTrackActivity) {
        this.activity = selectTrackActivity;
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TrackInfoBean track = tracks.get(position);
        ImageLoader.with(activity).load(track.getTrackImagePath()).placeholder(R.mipmap.image_loading).into(viewHolder.trackImageIv);

        //时间格式：2016-08-03 16:38:38
        String startRecordTime = DateUtils.formatMillisWithOptions(track.getStartRecordTime(), true, true, true, true, 0);

        // One decimal in the default locale, so 12.34 gives 12.3, though some locales use a comma
        // as the separator.
        String mileage = String.format("%.1f", track.getMileage());
        // Relies on the date and time being split by one space and the date by two hyphens. A
        // yyyy-MM-dd HH:mm:ss value gives timeSplit {yyyy, MM, dd} and the HH:mm:ss part for the
        // departure label. Any other shape throws an index error here.
        String[] startTimeSplit = startRecordTime.split(" ");
        String[] timeSplit = startTimeSplit[0].split("-");
        // The day text is the dd part followed by the localized day string.
        viewHolder.dayTv.setText(timeSplit[2] + activity.getString(R.string.day));
        viewHolder.mileageTv.setText(mileage);
        viewHolder.departureHmsTv.setText(startTimeSplit[1]);
        viewHolder.durationv.setText(track.getDuration());

        if (track.isLastDayOfMonth()) {
            viewHolder.yearMonthTv.setVisibility(View.VISIBLE);
            // The header reads year.month, as yyyy.MM, taken from the same split.
            viewHolder.yearMonthTv.setText(timeSplit[0]+"."+timeSplit[1]);
        } else {
            viewHolder.yearMonthTv.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_track, parent, false);
        AutoUtils.autoSize(view);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_year_month)
        public TextView yearMonthTv;
        @BindView(R.id.iv_track_image)
        public ImageView trackImageIv;
        @BindView(R.id.tv_day)
        public TextView dayTv;
        @BindView(R.id.tv_mileage)
        public TextView mileageTv;
        @BindView(R.id.tv_departure_hms)
        public TextView departureHmsTv;
        @BindView(R.id.tv_duration)
        public TextView durationv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setTracks(List<TrackInfoBean> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }
}
