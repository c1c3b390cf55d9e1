package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.device.ShareHelper;

import cn.renlario.aonicardv.avaett.R;

/**
 * Share sheet: lists the share targets and hands the chosen one to ShareHelper.shareByType with
 * the values given here. type 0 shares an image, 1 a video; the four strings and the last int are
 * shareByType's title, site url, text, image path and platform flag, in that order. The system
 * share sheet is the one target ShareHelper serves.
 */
public class ConnectDevicePopup extends PopupWindow {
    private final Activity activity;
    private final int type;
    private final String shareTitle;
    private final String shareSiteUrl;
    private final String shareText;
    private final String shareImagePath;
    private final int sharePlatform;

    public ConnectDevicePopup(Activity activity, int type, String shareTitle, String shareSiteUrl,
                              String shareText, String shareImagePath, int sharePlatform) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.type = type;
        this.shareTitle = shareTitle;
        this.shareSiteUrl = shareSiteUrl;
        this.shareText = shareText;
        this.shareImagePath = shareImagePath;
        this.sharePlatform = sharePlatform;
        getContentView().findViewById(R.id.tv_share_system).setOnClickListener(v -> share("System"));
        getContentView().findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    private void share(String platformName) {
        dismiss();
        ShareHelper.getInstance(activity).shareByType(type, platformName, shareTitle, shareSiteUrl,
                shareText, shareImagePath, sharePlatform);
    }

    /** Shows the sheet at the bottom of the window that holds the given view. */
    public void showAtView(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
