package videomanager;

import android.content.Context;

import player.BackHelper;

/**
 * The name the recorder player uses for {@link BackHelper}.
 */
public class VideoManager {
    public static boolean handleBackPress(Context context) {
        return BackHelper.handleBackPressed(context);
    }
}
