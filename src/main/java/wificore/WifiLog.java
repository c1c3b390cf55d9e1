package wificore;

import android.util.Log;

/**
 * Log lines of the Wi-Fi connector, under one tag.
 */
public class WifiLog {
    private static final String TAG = "WiFiConnector";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
