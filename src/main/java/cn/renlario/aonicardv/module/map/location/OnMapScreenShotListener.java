/*
 * Single callback that receives the bitmap captured from the map view.
 */
package cn.renlario.aonicardv.module.map.location;

import android.graphics.Bitmap;

/**
 * 地图截图回调 (MapView.getMapScreenShot).
 */
public interface OnMapScreenShotListener {

    void onMapScreenShot(Bitmap bitmap);
}
