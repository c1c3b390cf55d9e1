package callback;

/**
 * Told, on the main thread, whether BleManager.enableNotify worked, and of every value the
 * device then notifies on that characteristic. All hooks are optional.
 */
public abstract class BleGattCallback<T> {

    public void onNotifySuccess(T device) {
    }

    public void onNotifyFailed(T device, int status) {
    }

    /**
     * @param value the bytes the device sent
     */
    public void onChanged(T device, byte[] value) {
    }
}
