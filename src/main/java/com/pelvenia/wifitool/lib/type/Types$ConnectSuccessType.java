/*
 * Names the kinds of successful connection as int codes 1 to 3, from no match through a system
 * match; the annotation only serves lint checks at compile time.
 */
package com.pelvenia.wifitool.lib.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
     * 连接成功的类型
     */
    @IntDef({
            Types$ConnectSuccessType.NOT_MATCH,
            Types$ConnectSuccessType.NORMAL,
            Types$ConnectSuccessType.SYSTEM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types$ConnectSuccessType {
        /**
         * 不匹配
         */
        int NOT_MATCH = 1;
        /**
         * 匹配的
         */
        int NORMAL = 2;
        /**
         * 匹配的——系统
         */
        int SYSTEM = 3;
    }
