package cn.renlario.aonicardv.util;

/**
 * The screen width under another name; see {@link ScreenUtils}.
 */
public class ScreenSize {
    public static int width = ScreenUtils.getScreenWidth();
}
