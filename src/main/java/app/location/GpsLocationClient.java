/*
 * Supplies device positions from Android's LocationManager, passing the coordinates through
 * CoordinateTransform.wgs84ToGcj02Coords and giving speed in km/h. locationSetting must run first:
 * it obtains the manager and builds the one LocationListener, and until then startLocation and
 * stopLocation do nothing and getCurrentLocation returns null. Once started, the GPS and network
 * providers both feed that listener with a 1000 ms minimum interval and no minimum distance. Each
 * update is converted and pushed to every registered OnLocationListener. The newest converted fix
 * is cached in lastLocation, which getCurrentLocation falls back on when the GPS provider has no
 * last known position.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.module.map.location.LocationClient;
import cn.renlario.aonicardv.module.map.location.OnLocationListener;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.PermissionUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * GPS定位
 */
public class GpsLocationClient implements LocationClient {

    /**
     * Used for the permission check and to look up the location service.
     */
    private Context context;
    /**
     * 监听器
     */
    private List<OnLocationListener> listeners = new ArrayList<>();
    /**
     * 位置管理
     */
    private LocationManager locationManager;
    /**
     * 位置监听器
     */
    private LocationListener listener;
    /**
     * 最后一次位置
     */
    private Location lastLocation;

    /**
     * Does no setup; locationSetting must be called before startLocation.
     */
    public GpsLocationClient(Context context) {
        this.context = context;
    }


    @Override
    public void addLocationListener(OnLocationListener locationListener) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // update.
        if (locationListener != null && !listeners.contains(locationListener)) {
            listeners.add(locationListener);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getCurrentLocation() {
        // The timestamp is taken at query time, not from the fix itself.
        String date = DateUtils.formatDateWithOptions(new Date(), true, true, true, true, 0, true);
        if (locationManager != null && PermissionUtil.hasLocationPermission(context)) {
            // Only the GPS provider's cached fix is read here, although updates also come from the
            // network provider.
            android.location.Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) {
                // getSpeed is metres per second; times 3600 divided by 1000 gives km/h, so 10 m/s
                // becomes 36 km/h.
                float speed = l.getSpeed() * 3600f / 1000;
                double[] coord = CoordinateTransform.wgs84ToGcj02Coords(l.getLatitude(), l.getLongitude());
                Location location = new Location("", coord[0],
                        coord[1],
                        speed, date, l.getAccuracy());
                lastLocation = location;
                return location;
            }
            if (lastLocation != null) {
                return lastLocation;
            }
        }
        // Reached without permission, before locationSetting, or when no fix has been obtained
        // yet.
        Logger.logWarning("Darren0418", "-------getCurrentLocation----null");
        return null;
    }

    @Override
    public void locationSetting() {
        Logger.logError("Darren0418", "-----------locationSetting");
        // The manager and listener are only built here; no updates are requested until
        // startLocation.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull android.location.Location l) {
                DateUtils.getCurrentTimeMillis();
                boolean autoConnect = MyApplication.autoConnectRecorder;
                l.getSpeed();
                Logger.logWarning("Darren0418", "location  latitude:" + l.getLatitude()+" longitude:" + l.getLongitude());
                // A new Location is built for each listener, so every listener gets its own
                // instance; lastLocation is only updated when at least one listener is registered.
                for (OnLocationListener l1 : listeners) {
                    String simpleDate = DateUtils.formatDateWithOptions(new Date(), true, true, true, true, 0, true);
                    if (l1 != null) {
                        float speed = l.getSpeed() * 3600f / 1000;
                        double[] coord = CoordinateTransform.wgs84ToGcj02Coords(l.getLatitude(), l.getLongitude());
                        Location location = new Location("", coord[0],
                                coord[1],
                                speed, simpleDate, l.getAccuracy());
                        lastLocation = location;
                        l1.onLocationChanged(location);
                    }
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
    }

    @Override
    public void removeLocationListener(OnLocationListener locationListener) {
        if (locationListener != null) {
            listeners.remove(locationListener);
        }
    }

    @Override
    public void startLocation() {
        Logger.logError("Darren0418", "-----------startLocation");
        if (locationManager != null && listener != null) {

            try {
                // Both providers deliver into the same listener, so listeners see GPS and network
                // fixes interleaved; a SecurityException from a missing permission is caught and
                // ignored, leaving updates off.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listener);
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public void stopLocation() {
        Logger.logError("Darren0418", "-----------stopLocation");
        if (locationManager != null && listener != null) {
            try {
                // One removeUpdates call unregisters the listener from both providers.
                locationManager.removeUpdates(listener);
            } catch (SecurityException e) {
            }
        }
    }

}
