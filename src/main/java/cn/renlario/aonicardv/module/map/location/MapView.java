package cn.renlario.aonicardv.module.map.location;

import android.content.Context;
import android.os.Bundle;

import cn.renlario.aonicardv.bean.Location;

import java.util.List;

/**
 * 地图视图: the map shown by the track screens (app.location.GoogleMapView implements it). The host
 * forwards its lifecycle; mapSetting must report completion before anything is drawn.
 */
public interface MapView {

    void clear();

    void getMapScreenShot(OnMapScreenShotListener screenShotListener);

    /**
     * Centres the map on the current fix.
     */
    void location();

    void mapSetting(MapSettingCompleteCallBack callback);

    void onCreate(Context context, Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void setLocationEnable(boolean enable);

    void setMapVisibility(int visibility);

    /**
     * Moves the camera so that every point is visible, then reports when it has settled.
     */
    void zoomByLocationList(List<Location> locationList, OnCameraUpdateListener cameraListener);
}
