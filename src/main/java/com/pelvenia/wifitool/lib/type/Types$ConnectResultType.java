/*
 * Lists the int codes that a connection attempt reports; the IntDef is checked by lint and kept
 * only in source.
 */
package com.pelvenia.wifitool.lib.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
     * 连接结果回调
     */
    @IntDef({
            // The codes are not a range: unknown is -1, the four errors are 0 to 3 and success is
            // 5, so compare against the constants rather than by order or bounds.
            Types$ConnectResultType.SYSTEM_LIMIT_ERROR,
            Types$ConnectResultType.TIMEOUT_ERROR,
            Types$ConnectResultType.PASSWORD_ERROR,
            Types$ConnectResultType.DIRECT_PASSWORD_ERROR,
            Types$ConnectResultType.UNKNOWN,
            Types$ConnectResultType.SUCCESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types$ConnectResultType {
        /**
         * 系统不满足要求导致的错误
         */
        int SYSTEM_LIMIT_ERROR = 0;
        /**
         * 连接超时
         */
        int TIMEOUT_ERROR = 1;
        /**
         * 密码错误
         */
        int PASSWORD_ERROR = 2;
        /**
         * 密码错误——直接连接
         */
        int DIRECT_PASSWORD_ERROR = 3;
        /**
         * 未知错误
         */
        int UNKNOWN = -1;
        /**
         * 成功
         */
        int SUCCESS = 5;
    }
