/*
 * Shows whether location and a permission are granted, with a normal or error icon for each flag,
 * and lets the user cancel or jump to the system location settings. The title and connect label
 * change when autoConnectMode is 1. All texts and icons are drawn once from the constructor's
 * values.
 */
package drarinix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import cn.renlario.aonicardv.avaett.R;

/**
 * 分享WIFI密码时出错
 */
public class ShareWarnDialog extends Dialog implements View.OnClickListener{
    private TextView titleText, cancelButton, nextButton,connectButton,locationText,primissionText;
    private ImageView locationIcon,primissionIcon;
    private Activity activity;
    /**
     * Snapshot flags that refreshContent reads; nothing here updates them after construction.
     */
    private boolean locationGranted,primissionGranted;
    private int autoConnectMode;
    /**
     * Needs an Activity, not just a Context, because the next button starts the settings screen
     * for a result.
     */
    public ShareWarnDialog(@NonNull Activity context, @StyleRes int themeResId,boolean primissionGranted,boolean locationGranted,int autoConnectMode) {
        super(context,themeResId);
        this.activity = context;
        this.primissionGranted = primissionGranted;
        this.locationGranted = locationGranted;
        this.autoConnectMode = autoConnectMode;
        initViews();
    }
    private void refreshContent(){
        // Only the value 1 selects the auto-connect wording; every other mode uses the default
        // texts.
        if(autoConnectMode == 1){
            titleText.setText(activity.getString(R.string.share_warn_dialog_auto_connect_title));
            connectButton.setText(activity.getString(R.string.share_warn_dialog_auto_connect_connect));
        }else{
            titleText.setText(activity.getString(R.string.share_warn_dialog_title));
            connectButton.setText(activity.getString(R.string.share_warn_dialog_connect));
        }
        // A granted flag shows selected_circle; a missing one shows selected_circle_error.
        locationIcon.setBackgroundResource(locationGranted ? R.mipmap.selected_circle : R.mipmap.selected_circle_error);
        locationText.setText(activity.getString(R.string.share_warn_dialog_location));
        primissionIcon.setBackgroundResource(primissionGranted ? R.mipmap.selected_circle : R.mipmap.selected_circle_error);
        primissionText.setText(activity.getString(R.string.share_warn_dialog_primission));
        cancelButton.setText(activity.getString(R.string.share_warn_dialog_cancel));
        nextButton.setText(activity.getString(R.string.share_warn_dialog_next));
    }
    private void initViews() {
        setContentView(R.layout.dialog_share_warn);
        // The back key cannot dismiss, so the user must choose cancel or next.
        setCancelable(false);
        titleText = (TextView)findViewById(R.id.tv_share_title);
        connectButton = (TextView)findViewById(R.id.tv_share_connect);
        locationIcon = (ImageView)findViewById(R.id.iv_share_location);
        locationText = (TextView)findViewById(R.id.tv_share_location);
        primissionIcon = (ImageView)findViewById(R.id.iv_share_primission);
        primissionText = (TextView)findViewById(R.id.tv_share_primission);

        cancelButton = (TextView)findViewById(R.id.tv_share_cancel);
        cancelButton.setOnClickListener(this);
        nextButton = (TextView)findViewById(R.id.tv_share_next);
        nextButton.setOnClickListener(this);
        // Runs after all views are looked up, since it writes to each of them.
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_share_cancel:
                dismiss();
                break;
            case R.id.tv_share_next:
                // The dialog closes before the settings screen opens; the result returns to the
                // activity's onActivityResult with request code 0.
                dismiss();
                Intent openLocationSetting = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(openLocationSetting,0);
                break;
            default:break;
        }
    }
}
