/*
 * Shows a cancelable hint dialog whose OK button closes it and opens the system Wi-Fi settings
 * screen, using the Context given to the constructor.
 */
package drarinix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import cn.renlario.aonicardv.avaett.R;

public class WifiHintDialog extends Dialog {
    public WifiHintDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        setupWifiHint(context);
    }

    private void setupWifiHint(Context context) {
        setContentView(R.layout.diakog_connect_recorder_wifi);
        TextView hintText = findViewById(R.id.tv_connect_hint);
        hintText.setVisibility(View.VISIBLE);
        setCancelable(true);

        TextView okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 显示wifi连接列表界面
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // With NO_HISTORY, the settings screen leaves the back stack once the user
                // navigates away from it, so Back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            }
        });
    }
}
