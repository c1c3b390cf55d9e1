/*
 * Shows one stored track: a map drawn in its container and summary text fields filled from a
 * sticky TrackEvent, plus a share button. Drawing needs both trackOption, which exists once map
 * setting completes, and trackInfo, which comes from the event. Both callbacks call
 * drawTrackIfReady, so whichever arrives second does the drawing. Lifecycle calls are passed on to
 * mapView.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.location.GoogleMapView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleMapTrackOption;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PreferencesUtil;
import cn.renlario.aonicardv.util.TimeUtil;
import cn.renlario.aonicardv.util.WiFiUtil;

import app.device.DeviceDialogHelper;

import event.TrackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史轨迹.
 */
public class NewTrackDetailActivity extends BaseActivity implements MapSettingCompleteCallBack,
        BaseTrackOption.OnTrackCallBack {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.rl_map_track)
    RelativeLayout mapContainerRl;
    @BindView(R.id.tv_mileage)
    TextView mileageTv;
    @BindView(R.id.tv_average_speed)
    TextView averageSpeedTv;
    @BindView(R.id.tv_speed_unit)
    TextView speedUnitTv;
    @BindView(R.id.tv_departure_ymd)
    TextView departureYmdTv;
    @BindView(R.id.tv_departure_hms)
    TextView departureHmsTv;
    @BindView(R.id.tv_duration)
    TextView durationTv;

    private MapView mapView;
    /**
     * Null until mapSettingCompleted.
     */
    public BaseTrackOption trackOption;

    //intent extra
    private String trackType;

    /**
     * Set by onMessageEvent.
     */
    private TrackInfoBean trackInfo;

    /**
     * When null, trackShare shows no device dialog.
     */
    private String trackImagePath;

    @Override
    public void initMapView() {
        titleTv.setText(R.string.track_detail);
        rightTv.setBackgroundResource(R.mipmap.track_icon_share);
        mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
        mapView.mapSetting(this);
        mapView.setLocationEnable(false);
    }

    @Override
    public void initExtras() {
        trackType = getIntent().getStringExtra("type");
    }

    @Override
    public void mapSettingCompleted() {
        // The cast holds because initMapView always creates a GoogleMapView.
        trackOption = new GoogleMapTrackOption(((GoogleMapView) mapView).getGoogleMap(), this);
        drawTrackIfReady();
    }

    @Override
    public void mapSettingError() {

    }

    @Override
    public void onDrawComplete() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_track_detail);
        super.onCreate(savedInstanceState);

        // mapView must already be non-null here, and initMapView is the only place that assigns
        // it.
        mapView.onCreate(this, savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();

        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the track, tries to draw it, then fills the text views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TrackEvent event) {
        trackInfo = event.trackInfo;
        drawTrackIfReady();

        trackImagePath = trackInfo.getTrackImagePath();
        String duration = trackInfo.getDuration();
        // A five-character duration has no hours part, so "12:34" becomes "00:12:34".
        if (duration.length() == 5) {
            duration = "00:" + duration;
        }
        durationTv.setText(duration);
        // After dashes become dots, the text before the first space goes to the date view and the
        // next piece to the time view. The formatted string must contain a space.
        String[] timeInfo = DateUtils.formatLongWithOptions(trackInfo.getStartRecordTime(), true, true,
                true, true, 0).replaceAll("-", ".").split(" ");
        departureYmdTv.setText(timeInfo[0]);
        departureHmsTv.setText(timeInfo[1]);
        String mileage;
        String averageSpeed;
        // One decimal place; for example, 12.345 shows as "12.3".
        mileage = String.format("%.1f", trackInfo.getMileage());
        // A "speed_uint" preference of 0 keeps the stored speed with a km/h label. Any other value
        // multiplies by 0.62 with a mile/hour label, so 72.0 shows as "44.6".
        if (PreferencesUtil.getInt("speed_uint", 0) == 0) {
            averageSpeed = String.format("%.1f", trackInfo.getAverageSpeed());
            speedUnitTv.setText(R.string.km_hour);
        } else {
            averageSpeed = String.format("%.1f", trackInfo.getAverageSpeed() * 0.62);
            speedUnitTv.setText(R.string.mile_hour);
        }
        mileageTv.setText(mileage);
        averageSpeedTv.setText(averageSpeed);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Draws nothing until trackOption and trackInfo exist; a zero start or stop time also skips drawing.
     */
    private void drawTrackIfReady() {
        if (trackOption == null || trackInfo == null) {
            return;
        }

        long startTime = trackInfo.getStartRecordTime();
        // The stop time is derived from the start time plus the stored duration string.
        long stopTime = TimeUtil.parseDuration(startTime, trackInfo.getDuration());
        if (startTime != 0 && stopTime != 0) {
            trackOption.drawTrack(startTime, stopTime);
        }
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_right_image)
    public void trackShare() {
        // The button is disabled for 500 ms so repeated taps cannot open several dialogs.
        rightTv.setEnabled(false);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightTv.setEnabled(true);
            }
        }, 500);
        // Wi-Fi is turned off only when a network is available and the API level is below 29.
        if (NetworkUtils.isNetworkAvailable(this) && Build.VERSION.SDK_INT < 29) {
            WiFiUtil.getInstance(this).disableWifi();
        }
        if (trackImagePath != null) {
            DeviceDialogHelper.getInstance(this).showConnectedDevices(null, trackImagePath, findViewById(R.id.ll_root));
        }
    }
}
