package popup;

import android.app.Activity;
import android.view.View;

import dialog.ConnectDevicePopup;

/**
 * The share popup (dialog.ConnectDevicePopup) under the name the recorder's photo viewer and track screen uses, with the same
 * arguments: activity, mode, title or URL, local path, Wi-Fi name, password, scan flag.
 */
public class SharePopup extends ConnectDevicePopup {

    public SharePopup(Activity activity, int mode, String title, String url, String ssid, String password, int scanFlag) {
        super(activity, mode, title, url, ssid, password, scanFlag);
    }

    public void show(View anchor) {
        showAtView(anchor);
    }

    public void showAt(View anchor) {
        showAtView(anchor);
    }
}
