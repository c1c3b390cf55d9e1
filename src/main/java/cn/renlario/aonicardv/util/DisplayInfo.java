package cn.renlario.aonicardv.util;

/**
 * The screen width under another name; see {@link ScreenUtils}.
 */
public class DisplayInfo {
    public static int screenWidth = ScreenUtils.getScreenWidth();
}
