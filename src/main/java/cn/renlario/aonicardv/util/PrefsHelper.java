package cn.renlario.aonicardv.util;

/**
 * The "config" preferences under another name: same store and members as {@link PrefsUtil}.
 */
public class PrefsHelper extends PrefsUtil {
}
