package popup;

import android.app.Activity;

/**
 * The share popup (SharePopup) under the name the HiCam recorder screen uses.
 */
public class ExportPopup extends SharePopup {

    public ExportPopup(Activity activity, int mode, String title, String url, String ssid, String password, int scanFlag) {
        super(activity, mode, title, url, ssid, password, scanFlag);
    }
}
