/*
 * Wraps a Google Maps view behind the app's MapView interface. The constructor creates the native
 * map view and fills the container with it, and the host's lifecycle calls are forwarded to it one
 * to one. mapSetting checks Play Services and then requests the map asynchronously; onMapReady
 * stores the GoogleMap and reports completion. clear, getMapScreenShot and zoomByLocationList use
 * googleMap without a null check, so that callback must have run first, while location and
 * setLocationEnable do nothing until then. Camera targets come from the shared LocationClient or
 * from a list of locations, and a Handler delays the camera-finished notification.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.module.map.location.LocationClient;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.location.OnCameraUpdateListener;
import cn.renlario.aonicardv.module.map.location.OnMapScreenShotListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * GOOGLE地图
 */
public class GoogleMapView implements MapView, OnMapReadyCallback {
    /**
     * 地图视图
     */
    private com.google.android.gms.maps.MapView mapView;
    /**
     * 谷歌地图
     */
    private GoogleMap googleMap;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Only read here, through getCurrentLocation; this class never starts or stops it.
     */
    private LocationClient locationClient;
    /**
     * May be null, in which case the map view is created but never attached by this class.
     */
    private RelativeLayout container;
    /**
     * Kept from mapSetting so that onMapReady, which arrives later, can report completion.
     */
    private MapSettingCompleteCallBack settingCallback;
    /**
     * Bound to the looper of the constructing thread; used to delay and coalesce the
     * camera-finished notification.
     */
    private Handler handler;

    public GoogleMapView(Context context, RelativeLayout container, LocationClient locationClient) {
        this.context = context;
        this.locationClient = locationClient;
        this.container = container;
        // Created eagerly so lifecycle calls can be forwarded before mapSetting has run.
        mapView = new com.google.android.gms.maps.MapView(context);
        handler = new Handler();
        if (this.container != null) {
            this.container.addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void clear() {
        // Removes all markers, lines and overlays drawn on the map.
        googleMap.clear();
    }

    @Override
    public void getMapScreenShot(OnMapScreenShotListener screenShotListener) {
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // The snapshot arrives asynchronously; with a null listener the bitmap is dropped.
                if (screenShotListener != null) {
                    screenShotListener.onMapScreenShot(bitmap);
                }
            }
        });
    }

    @Override
    public void location() {
        Location location = locationClient.getCurrentLocation();
        if (location != null && googleMap != null) {
            // Zoom 16 gives a street-level view centred on the latest fix; nothing happens without
            // a fix or before the map is ready.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(),
                    location.getLongitude())).zoom(16).build());
            googleMap.moveCamera(cameraUpdate);
        }

    }

    @Override
    public void mapSetting(MapSettingCompleteCallBack callback) {
        settingCallback = callback;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Without Play Services the map cannot load, so the caller gets mapSettingError and
        // getMapAsync is never requested.
        if (result != ConnectionResult.SUCCESS) {
            if (callback != null) {
                callback.mapSettingError();
            }
            return;
        }
        // Completion is reported later from onMapReady through the stored settingCallback.
        mapView.getMapAsync(this);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // The native MapView needs every host lifecycle event; onCreate must come before the
        // others.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on, the methods that null-check googleMap start acting.
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setCompassEnabled(true);
        if (settingCallback != null) {
            settingCallback.mapSettingCompleted();
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setLocationEnable(boolean enable) {
        if (googleMap != null) {
            // Shows the my-location layer; the caller must already hold location permission.
            googleMap.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void setMapVisibility(int visibility) {
        if (mapView != null) {
            // GONE detaches the map view instead of hiding it; any other value, INVISIBLE
            // included, clears every child of the container and re-adds the map view full size.
            if (visibility == View.GONE) {
                if (container != null) {
                    container.removeAllViews();
                }
            } else {
                if (container != null) {
                    container.removeAllViews();
                    container.addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    /**
     * 获取谷歌地图
     *
     * @return 谷歌地图
     */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    @Override
    public void zoomByLocationList(List<Location> locationList, OnCameraUpdateListener cameraListener) {
        // build() throws IllegalStateException if the list is empty, since the bounds need at
        // least one point.
        LatLngBounds.Builder latLngBounds = LatLngBounds.builder();
        for (int i = 0; i < locationList.size(); i++) {
            latLngBounds.include(new LatLng(locationList.get(i).getLatitude(), locationList.get(i).getLongitude()));
        }
        LatLngBounds latLng = latLngBounds.build();
        // 200 is the padding in pixels between the bounds and the view edges.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLng, 200));
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The listener removes itself, so it fires once per call; clearing the handler
                // first means two settles within a second give a single onCameraChangeFinish, one
                // second after the last.
                googleMap.setOnCameraIdleListener(null);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraListener != null) {
                            cameraListener.onCameraChangeFinish();
                        }
                    }
                }, 1000);
            }
        });
    }

}
