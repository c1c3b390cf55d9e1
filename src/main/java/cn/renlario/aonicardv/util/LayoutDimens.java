package cn.renlario.aonicardv.util;

/**
 * The screen width under another name; see {@link ScreenUtils}.
 */
public class LayoutDimens {
    public static int displayWidth = ScreenUtils.getScreenWidth();
}
