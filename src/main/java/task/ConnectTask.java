/*
 * Drives one join from run to a single reported outcome. run chooses a path by platform version:
 * on Android 10 and later requestNetwork files a network request; earlier, createConfiguration
 * builds a configuration that is added and handed to enableAndWait, which listens to Wi-Fi
 * broadcasts. Every outcome goes through result: broadcasts, network callbacks, the timeout and a
 * thrown error alike. The end call inside result lets only the first outcome reach the listener
 * and runs cleanUp. The static heldRequest is shared by all instances, so a successful request
 * outlives its task until the next requestNetwork releases it.
 */
package task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import com.pelvenia.wifitool.lib.interfaces.ConnectWiFiActionListener;
import com.pelvenia.wifitool.lib.type.Types$ConnectResultType;
import com.pelvenia.wifitool.lib.type.WiFiCipherType;

import wificore.WifiLog;

/**
 * Joins the network ssid. From Android 10 apps cannot add networks, so there the join is a
 * network request with a Wi-Fi specifier (the system asks the user); the request stays held
 * until the next connect task, so the phone keeps the network. Before Android 10 a
 * configuration is added and enabled, and the task waits for the phone to be on ssid.
 */
public class ConnectTask extends WifiTask {
    /** The network request of the last successful join on Android 10+, released by the next join. */
    private static ConnectivityManager.NetworkCallback heldRequest;

    protected final String ssid;
    private final WiFiCipherType type;
    private final String password;
    protected final ConnectWiFiActionListener listener;
    /**
     * The request still pending for this task; a successful join moves it to heldRequest and sets
     * this to null, so cleanUp does not withdraw it.
     */
    private ConnectivityManager.NetworkCallback callback;

    public ConnectTask(String ssid, WiFiCipherType type, String password, ConnectWiFiActionListener listener) {
        this.ssid = ssid;
        this.type = type;
        this.password = password;
        this.listener = listener;
    }

    @Override
    protected void run() {
        if (listener != null) {
            listener.onStart();
        }
        // This path returns at once; the configuration code below runs only on older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetwork();
            return;
        }
        WifiConfiguration configuration = createConfiguration();
        if (listener != null) {
            listener.onCreateConfig(configuration);
        }
        WifiManager wifiManager = queue.getWifiManager();
        // addNetwork gives -1 when the platform refuses the configuration, and enableAndWait turns
        // that into SYSTEM_LIMIT_ERROR.
        int networkId = wifiManager.addNetwork(configuration);
        enableAndWait(networkId);
    }

    private WifiConfiguration createConfiguration() {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes a text SSID in quotes, so "Car" is stored as "\"Car\"".
        config.SSID = "\"" + ssid + "\"";
        if (type == WiFiCipherType.WIFI_CIPHER_WEP) {
            // The key is quoted as text and used as transmit key 0, and both open and shared
            // authentication are allowed.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == WiFiCipherType.WIFI_CIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Any other type, null included, gives an open network with no key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * Enables a configured network and waits until the phone is on ssid, or the password is
     * refused, or the timeout runs out.
     */
    protected void enableAndWait(int networkId) {
        WifiManager wifiManager = queue.getWifiManager();
        // Short-circuit order matters: enableNetwork is not called with -1, and true asks the
        // platform to prefer this network over the others.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            result(Types$ConnectResultType.SYSTEM_LIMIT_ERROR);
            return;
        }
        // Kept in the inherited field so the cleanUp run by end unregisters it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // Supplicant broadcasts are read only for an authentication failure; their
                    // other states are ignored, and the return skips the network-info check meant
                    // for network-state broadcasts.
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                        result(Types$ConnectResultType.PASSWORD_ERROR);
                    }
                    return;
                }
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A connected network alone is not enough, because the phone may join a different
                // network; isOnSsid checks that it is the one asked for.
                if (info != null && info.isConnected() && isOnSsid()) {
                    result(Types$ConnectResultType.SUCCESS);
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        queue.getContext().registerReceiver(receiver, filter);
        // The receiver is registered before reconnect so no broadcast is missed; if the phone is
        // already on ssid no broadcast may come, so that is checked directly.
        wifiManager.reconnect();
        if (isOnSsid()) {
            result(Types$ConnectResultType.SUCCESS);
        }
    }

    private boolean isOnSsid() {
        WifiInfo info = queue.getWifiManager().getConnectionInfo();
        // getSSID returns the name in quotes, so it is unquoted before it is compared with ssid.
        return info != null && info.getSupplicantState() == SupplicantState.COMPLETED
                && TextUtils.equals(ssid, ScanTask.unquote(info.getSSID()));
    }

    private void requestNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // WPA gets a WPA2 passphrase; an open type sets nothing and joins without a key.
        if (type == WiFiCipherType.WIFI_CIPHER_WPA) {
            specifier.setWpa2Passphrase(password);
        } else if (type == WiFiCipherType.WIFI_CIPHER_WEP) {
            // WEP networks cannot be requested by an app from Android 10 on.
            result(Types$ConnectResultType.SYSTEM_LIMIT_ERROR);
            return;
        }
        // Removing the internet capability lets a network without internet access still satisfy
        // the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        final ConnectivityManager connectivityManager = queue.getConnectivityManager();
        // The network kept by the previous join is released before the new one is asked for.
        releaseHeldRequest(connectivityManager);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The callbacks are posted to the queue's main-thread handler, so result and end
                // run on the thread the queue works on.
                queue.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isEnded()) {
                            // The callback is moved to heldRequest and cleared before result,
                            // because result calls end and cleanUp would otherwise unregister it
                            // and drop the network. When the task has already ended, cleanUp has
                            // already withdrawn it.
                            heldRequest = callback;
                            callback = null;
                            result(Types$ConnectResultType.SUCCESS);
                        }
                    }
                });
            }

            @Override
            public void onUnavailable() {
                queue.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reported as a timeout; if the task has already ended, result ignores it.
                        result(Types$ConnectResultType.TIMEOUT_ERROR);
                    }
                });
            }
        };
        connectivityManager.requestNetwork(request, callback);
    }

    private static void releaseHeldRequest(ConnectivityManager connectivityManager) {
        if (heldRequest != null) {
            unregister(connectivityManager, heldRequest);
            heldRequest = null;
        }
    }

    private static void unregister(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback callback) {
        try {
            connectivityManager.unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException ignored) {
            // not registered, or already released
        }
    }

    /**
     * end is true only on the first call, so an outcome that arrives after the timeout, for
     * example a late success, is dropped without logging.
     */
    protected void result(int code) {
        if (end()) {
            WifiLog.log("connect " + ssid + ": " + code);
            if (listener != null) {
                listener.onResult(code);
            }
        }
    }

    @Override
    protected void onTimeout() {
        result(Types$ConnectResultType.TIMEOUT_ERROR);
    }

    @Override
    protected void onError() {
        result(Types$ConnectResultType.SYSTEM_LIMIT_ERROR);
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();
        // A callback still set here means the join did not succeed (timeout, unavailable or
        // error), so the request is withdrawn.
        if (callback != null) {
            unregister(queue.getConnectivityManager(), callback);
            callback = null;
        }
    }
}
