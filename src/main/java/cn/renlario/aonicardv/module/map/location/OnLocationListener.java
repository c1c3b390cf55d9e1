package cn.renlario.aonicardv.module.map.location;

import cn.renlario.aonicardv.bean.Location;

/**
 * 定位回调: receives each new fix of a LocationClient.
 */
public interface OnLocationListener {

    void onLocationChanged(Location location);
}
