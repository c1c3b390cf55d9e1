/*
 * Gives the two outcomes of a remove action as lint-checked int codes: 0 when system requirements
 * block it and 1 on success.
 */
package com.pelvenia.wifitool.lib.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
     * 删除操作的回调结果
     */
    @IntDef({
            Types$RemoveResultType.SYSTEM_LIMIT_ERROR,
            Types$RemoveResultType.SUCCESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types$RemoveResultType {
        /**
         * 系统不满足要求导致的错误
         */
        int SYSTEM_LIMIT_ERROR = 0;
        /**
         * 成功
         */
        int SUCCESS = 1;
    }
