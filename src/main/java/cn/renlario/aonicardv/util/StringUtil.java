package cn.renlario.aonicardv.util;

/**
 * String checks under another name; see {@link StringUtils}.
 */
public class StringUtil extends StringUtils {
}
