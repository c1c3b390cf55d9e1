package cn.renlario.aonicardv.util;

/**
 * Error-code toasts under another name; see {@link ToastUtils}.
 */
public class ErrorCodeUtils extends ToastUtils {
}
