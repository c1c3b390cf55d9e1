package device;

import android.app.Activity;

import app.device.WifiConnectHelper;

/**
 * The same as {@link DeviceConnector}: rejoins the recorder's Wi-Fi through
 * {@link WifiConnectHelper}.
 */
public class DeviceReconnector extends DeviceConnector {
}
