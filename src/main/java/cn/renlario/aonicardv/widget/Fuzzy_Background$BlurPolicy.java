/*
 * Enum of two blur choices; no behaviour is attached to either constant.
 */
package cn.renlario.aonicardv.widget;

public enum Fuzzy_Background$BlurPolicy {
    //使用系统RenderScript进行模糊
    RS_BLUR,
    //使用快速模糊算法
    FAST_BLUR,
}
