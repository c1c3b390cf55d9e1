/*
 * Keeps one process-wide holder of the WifiManager, taken from the application context, and turns
 * Wi-Fi off only when it is on.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Switching the phone's Wi-Fi (only allowed to apps below Android 10).
 */
public class WiFiUtil {
    private static WiFiUtil instance;
    private final WifiManager wifiManager;

    private WiFiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Synchronized so that racing first calls build a single instance; the context passed to any
     * later call is ignored.
     */
    public static synchronized WiFiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WiFiUtil(context);
        }
        return instance;
    }

    public void disableWifi() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }
}
