package scanner;

/**
 * Receives the results of a BLE scan (BleManager.startScan): each device seen, with its RSSI and
 * raw scan record, and the start and stop of the scan. Start and stop are optional.
 */
public abstract class BleScanListener<T> {

    public abstract void onDeviceFound(T device, int rssi, byte[] scanRecord);

    public void onScanStart() {
    }

    public void onScanStop() {
    }
}
