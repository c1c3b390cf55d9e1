package cn.renlario.aonicardv.module.map.location;

import cn.renlario.aonicardv.bean.Location;

/**
 * 定位客户端: a source of position fixes (app.location.GpsLocationClient is the phone GPS one).
 * locationSetting() prepares the client, startLocation()/stopLocation() switch updates on and off,
 * and every fix goes to the registered listeners.
 */
public interface LocationClient {

    void addLocationListener(OnLocationListener locationListener);

    void removeLocationListener(OnLocationListener locationListener);

    /**
     * @return the latest fix, or null when there is none
     */
    Location getCurrentLocation();

    void locationSetting();

    void startLocation();

    void stopLocation();
}
