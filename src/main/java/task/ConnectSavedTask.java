package task;

import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.pelvenia.wifitool.lib.interfaces.ConnectWiFiActionListener;
import com.pelvenia.wifitool.lib.type.Types$ConnectResultType;

/**
 * Joins a network the phone has saved, by enabling its configuration. From Android 10 apps can
 * no longer enable saved networks, so there it ends with SYSTEM_LIMIT_ERROR.
 */
public class ConnectSavedTask extends ConnectTask {
    private final WifiConfiguration configuration;

    public ConnectSavedTask(String ssid, WifiConfiguration configuration, ConnectWiFiActionListener listener) {
        super(ssid, null, null, listener);
        this.configuration = configuration;
    }

    @Override
    protected void run() {
        if (listener != null) {
            listener.onStart();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result(Types$ConnectResultType.SYSTEM_LIMIT_ERROR);
            return;
        }
        enableAndWait(configuration.networkId);
    }
}
