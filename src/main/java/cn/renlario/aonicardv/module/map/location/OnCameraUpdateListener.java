/*
 * Single callback the map calls once its camera move has finished.
 */
package cn.renlario.aonicardv.module.map.location;

/**
 * 地图视角变化完成回调 (MapView.zoomByLocationList).
 */
public interface OnCameraUpdateListener {

    void onCameraChangeFinish();
}
