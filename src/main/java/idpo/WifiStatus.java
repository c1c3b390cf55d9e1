/*
 * Plain holder for a Wi-Fi enabled flag and an SSID.
 */
package idpo;

public class WifiStatus {
	public boolean enabled;
	public String ssid;
	
	public WifiStatus() {
	}
}
