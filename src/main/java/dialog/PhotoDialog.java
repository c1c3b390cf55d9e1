package dialog;

import android.app.Activity;
import android.view.View;

/**
 * The share sheet for one recorder photo (see ConnectDevicePopup); show(view) opens it at the
 * bottom of that view's window.
 */
public class PhotoDialog extends ConnectDevicePopup {

    public PhotoDialog(Activity activity, int type, String shareTitle, String shareSiteUrl,
                       String shareText, String shareImagePath, int sharePlatform) {
        super(activity, type, shareTitle, shareSiteUrl, shareText, shareImagePath, sharePlatform);
    }

    public void show(View view) {
        showAtView(view);
    }
}
