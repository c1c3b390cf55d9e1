package com.pelvenia.wifitool.lib.interfaces;

import android.net.wifi.WifiConfiguration;

import com.pelvenia.wifitool.lib.type.Types$ConnectResultType;

/**
 * Callbacks of a connect action. onCreateConfig hands over the configuration built for the
 * network (only where the platform still connects through configurations); onResult ends it.
 */
public interface ConnectWiFiActionListener extends IActionListener {
    void onCreateConfig(WifiConfiguration config);

    void onResult(@Types$ConnectResultType int code);
}
