package cn.renlario.aonicardv.module.map.location;

/**
 * 地图初始化回调: MapView.mapSetting reports here whether the map is ready to draw on.
 */
public interface MapSettingCompleteCallBack {

    void mapSettingCompleted();

    void mapSettingError();
}
