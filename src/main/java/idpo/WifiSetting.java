/*
 * Wi-Fi entry holder; isConfigured requires both enabled and a non-null configuration.
 */
package idpo;

import android.net.wifi.WifiConfiguration;

public class WifiSetting {
	public String name;
	public boolean enabled;
	public WifiConfiguration config;
	
	public boolean isConfigured() {
		return enabled && null != config;
	}
}
