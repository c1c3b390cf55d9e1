package callback;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Told how a BleManager.connect goes, on the main thread: every state change of the device
 * (onConnectionChanged), and the success, error, time-out, cancel and discovered services of the
 * link. Only onConnectionChanged must be implemented.
 */
public abstract class BleConnectionCallback<T> {

    public abstract void onConnectionChanged(T device);

    public void onConnectSuccess(T device) {
    }

    /**
     * @param errorCode the GATT status the link failed with
     */
    public void onConnectError(T device, int errorCode) {
    }

    public void onConnectTimeOut(T device) {
    }

    public void onConnectCancel(T device) {
    }

    public void onServicesDiscovered(T device, List<BluetoothGattService> gattServices) {
    }
}
