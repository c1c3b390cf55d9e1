package com.pelvenia.wifitool.lib.interfaces;

import androidx.annotation.Nullable;

import com.pelvenia.wifitool.lib.info.WiFiScanInfo;
import com.pelvenia.wifitool.lib.type.Types$ScanResultType;

import java.util.List;

/**
 * Desction:扫描WiFi回调
 */
public interface ScanWiFiActionListener extends IActionListener {
    /**
     * 扫描结果返回
     */
    void onResult(@Types$ScanResultType int resultState, @Nullable List<WiFiScanInfo> wiFiScanInfoList);
}
