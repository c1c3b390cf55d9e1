package popup;

import android.app.Activity;
import android.view.View;

/**
 * The share popup (SharePopup) under the name the recorder's live screen uses.
 */
public class SharePopupWindow extends SharePopup {

    public SharePopupWindow(Activity activity, int mode, String title, String url, String ssid, String password, int scanFlag) {
        super(activity, mode, title, url, ssid, password, scanFlag);
    }

    public void showPopup(View anchor) {
        showAtView(anchor);
    }
}
