/*
 * Shows the details of one recorded track. A sticky TrackEvent is taken from the default EventBus
 * on the main thread once onCreate registers the activity, and its TrackInfoBean fills the image,
 * duration, departure date and time, mileage and average speed views. Average speed is shown in
 * km/h, or converted to mph when the stored "speed_uint" preference is not 0. The share button
 * opens a SharePopup for the image file whose path the event stored.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.PrefsUtils;
import cn.renlario.aonicardv.widget.ZoomImageView;

import java.io.File;

import event.TrackEvent;

import popup.SharePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackDetailActivity extends BaseActivity {

    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.ziv_track)
    ZoomImageView trackZiv;
    @BindView(R.id.tv_average_speed)
    TextView averageSpeedTv;
    @BindView(R.id.tv_mileage)
    TextView mileageTv;
    @BindView(R.id.tv_departure_ymd)
    TextView departureYmdTv;
    @BindView(R.id.tv_departure_hms)
    TextView departureHmsTv;
    @BindView(R.id.tv_duration)
    TextView durationTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_speed_unit)
    TextView speedUnitTv;


    private String type;
    private SharePopup sharePopup;
    private String trackImagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_track_detail);
        super.onCreate(savedInstanceState);
        // Because the subscriber is sticky, registering here at once delivers the last TrackEvent
        // posted, even one posted before this activity started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate so the bus no longer holds or calls this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TrackEvent trackEvent) {
        TrackInfoBean ti = trackEvent.trackInfo;
        trackImagePath = ti.getTrackImagePath();
        trackZiv.setImageURI(Uri.fromFile(new File(trackImagePath)));
        String duration = ti.getDuration();
        // A five-character duration such as "12:34" becomes "00:12:34", so every duration shows an
        // hours part.
        if (duration.length() == 5) {
            duration = "00:" + duration;
        }
        durationTv.setText(duration);
        String time = DateUtils.formatRecordTime(ti.getStartRecordTime(), true, true, true, true, 0)
                .replaceAll("-", ".");
        // Index 0 is the date and index 1 the time. This relies on the formatted text having a
        // space between them, or yhm[1] is out of range.
        String[] yhm = time.split(" ");
        departureYmdTv.setText(yhm[0]);
        departureHmsTv.setText(yhm[1]);
        String mileage = String.format("%.1f", ti.getMileage());
        String averageSpeed;
        // A stored 0 means km/h, and so does an unset preference, since 0 is also the default.
        if (PrefsUtils.getInt2("speed_uint", 0) == 0){
            averageSpeed = String.format("%.1f", ti.getAverageSpeed());
            speedUnitTv.setText(R.string.km_hour);
        }else {
            // km/h to mph
            averageSpeed = String.format("%.1f", ti.getAverageSpeed()*0.62);
            speedUnitTv.setText(R.string.mile_hour);
        }
        mileageTv.setText(mileage);
        averageSpeedTv.setText(averageSpeed);
    }


    @Override
    public void initView() {
        titleTv.setText(R.string.track_detail);
        rightTv.setBackgroundResource(R.mipmap.track_icon_share);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initListener() {
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_right_image)
    public void trackShare() {
        // The button stays disabled for 500 ms so that quick repeated taps cannot open several
        // popups. The Handler re-enables it on the thread that handled the click.
        rightTv.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rightTv.setEnabled(true);
            }
        }, 500);
        shareTrack(trackImagePath);
    }

    private void shareTrack(String path) {
        File file = new File(path);
        // If the image file is not on disk, the tap does nothing.
        if (file.exists()) {
            showPopup(null,path);
        }
    }

    private void showPopup(String shareFileUrl, String shareLoacalImage) {
        sharePopup = null;
        sharePopup = new SharePopup(this, 0, shareFileUrl,
                shareLoacalImage, null,null, 0);
        // The popup is shown against the layout's ll_root view.
        sharePopup.show(findViewById(R.id.ll_root));
    }
}
