package traffic;

import android.content.Context;

import cn.renlario.aonicardv.module.map.traffic.BaseRealTimeTrafficOption;

import com.google.android.gms.maps.GoogleMap;

/**
 * 谷歌地图实时路况: the traffic layer of a GoogleMap. The map is null until it is ready, and then
 * nothing is switched.
 */
public class TrafficOptionImpl extends BaseRealTimeTrafficOption {

    private GoogleMap googleMap;

    public TrafficOptionImpl(Context context, GoogleMap googleMap) {
        super(context);
        this.googleMap = googleMap;
    }

    @Override
    public void startRealTimeTraffic() {
        if (googleMap != null) {
            googleMap.setTrafficEnabled(true);
        }
    }

    @Override
    public void stopRealTimeTraffic() {
        if (googleMap != null) {
            googleMap.setTrafficEnabled(false);
        }
    }
}
