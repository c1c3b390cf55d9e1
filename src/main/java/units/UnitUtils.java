package units;

import android.content.Context;

import cn.renlario.aonicardv.util.ScreenUtils;

/**
 * dp to pixels; see {@link ScreenUtils#dpToPx}.
 */
public class UnitUtils {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
