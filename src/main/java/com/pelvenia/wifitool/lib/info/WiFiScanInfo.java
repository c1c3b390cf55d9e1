package com.pelvenia.wifitool.lib.info;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.pelvenia.wifitool.lib.type.WiFiCipherType;
import com.pelvenia.wifitool.lib.type.WiFiConnectType;

/**
 * One network of a scan: the scan result, whether the phone is on it now
 * (a {@link WiFiConnectType#type}), and the saved configuration for it, or null.
 */
public class WiFiScanInfo {
    public ScanResult scanResult;
    public int connectType = WiFiConnectType.DISCONNECTED.type;
    public WifiConfiguration configuration;

    public WiFiScanInfo(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public WiFiCipherType getCipherType() {
        return WiFiCipherType.fromCapabilities(scanResult == null ? null : scanResult.capabilities);
    }
}
