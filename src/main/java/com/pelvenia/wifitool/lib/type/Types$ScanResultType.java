/*
 * Gives the outcomes of a WiFi scan as lint-checked int codes that exist only in source.
 */
package com.pelvenia.wifitool.lib.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
     * 扫描回调结果
     */
    @IntDef({
            // Success is 2, after the errors at 0 and 1, while unknown is -1, so a code's size
            // does not tell whether it is an error.
            Types$ScanResultType.FREQUENTLY_SCAN_ERROR,
            Types$ScanResultType.OPEN_WIFI_ERROR,
            Types$ScanResultType.UNKNOWN,
            Types$ScanResultType.SUCCESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types$ScanResultType {
        /**
         * 频繁扫描的错误
         */
        int FREQUENTLY_SCAN_ERROR = 0;
        /**
         * 开启失败，wifi也无法扫描
         */
        int OPEN_WIFI_ERROR = 1;
        /**
         * 未知错误
         */
        int UNKNOWN = -1;
        /**
         * 成功
         */
        int SUCCESS = 2;
    }
