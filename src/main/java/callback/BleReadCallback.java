package callback;

/**
 * Told, on the main thread, the result of BleManager.read: the link's MTU in bytes once the
 * device has answered the request, or the failure status. Both hooks are optional.
 */
public abstract class BleReadCallback<T> {

    public void onReadSuccess(T device, int mtu) {
    }

    public void onReadFailed(T device, int status) {
    }
}
