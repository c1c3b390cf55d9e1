package cn.renlario.aonicardv.module.map.traffic;

import android.content.Context;

/**
 * 实时路况操作基类: switches the map's live traffic layer on and off.
 */
public abstract class BaseRealTimeTrafficOption {

    protected Context context;

    public BaseRealTimeTrafficOption(Context context) {
        this.context = context;
    }

    /**
     * 开启实时路况
     */
    public abstract void startRealTimeTraffic();

    /**
     * 关闭实时路况
     */
    public abstract void stopRealTimeTraffic();
}
