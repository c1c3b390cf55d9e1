package cn.renlario.aonicardv.util;

/**
 * Log calls under another name; see {@link LogUtil}.
 */
public class LogUtils extends LogUtil {
}
