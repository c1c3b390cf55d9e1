package com.pelvenia.wifitool.lib.type;

/**
 * Whether the phone is on a scanned network now.
 */
public enum WiFiConnectType {
    DISCONNECTED(0),
    CONNECTED(1);

    public final int type;

    WiFiConnectType(int type) {
        this.type = type;
    }
}
