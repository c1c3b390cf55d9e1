/*
 * Defines the three action states as int constants, 0 waiting, 1 in progress and 2 ended; the
 * IntDef with SOURCE retention lets lint check int arguments and is dropped at compile time.
 */
package com.pelvenia.wifitool.lib.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
     * 动作状态
     */
    @IntDef({
            Types$ActionStateType.WAITING,
            Types$ActionStateType.PROCESS,
            Types$ActionStateType.END
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types$ActionStateType {
        /**
         * 等待
         */
        int WAITING = 0;
        /**
         * 过程中
         */
        int PROCESS = 1;
        /**
         * 结束
         */
        int END = 2;
    }
