/*
 * Sorts a scan result's capability string into one of three security classes by looking for marker
 * substrings.
 */
package com.pelvenia.wifitool.lib.type;

/**
 * Security of a Wi-Fi network, read from a scan result's capabilities.
 */
public enum WiFiCipherType {
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA,
    WIFI_CIPHER_NO_PASS;

    public static WiFiCipherType fromCapabilities(String capabilities) {
        if (capabilities == null) {
            return WIFI_CIPHER_NO_PASS;
        }
        // WEP is tested first, so a string naming both WEP and WPA counts as WEP. A null string,
        // or one with no marker, counts as open.
        if (capabilities.contains("WEP")) {
            return WIFI_CIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("SAE")) {
            return WIFI_CIPHER_WPA;
        }
        return WIFI_CIPHER_NO_PASS;
    }
}
