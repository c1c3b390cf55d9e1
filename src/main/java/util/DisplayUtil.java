package util;

import android.content.Context;

import cn.renlario.aonicardv.util.ScreenUtils2;

/**
 * dp to pixels; see {@link ScreenUtils2#dpToPx}.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return ScreenUtils2.dpToPx(context, dp);
    }
}
