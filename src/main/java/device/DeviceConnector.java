package device;

import android.app.Activity;

import app.device.WifiConnectHelper;

/**
 * Rejoins the recorder's Wi-Fi (ssid, password) after the phone left it, e.g. to share a file:
 * the name some screens use for {@link WifiConnectHelper}.
 */
public class DeviceConnector {
    public static WifiConnectHelper getInstance(Activity activity) {
        return WifiConnectHelper.getInstance(activity);
    }
}
