/*
 * Holds one process-wide instance, and all of its state is keyed by the device address. devices
 * maps each address to the app's object, gatts to the open link, and the callback maps to the
 * caller's listeners. Platform GATT callbacks arrive on a binder thread and are each re-posted to
 * the main handler. That handler also runs the operation queue: one operation runs at a time, it
 * starts its request, and it ends when the link answers, when its start fails, when its link is
 * closed, or when the 5 s timer fires. A connect must succeed before queued operations can reach
 * the device. closeGatt is the single place that drops a link and its queued work.
 */
package cn.renlario.aonicardv.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.blue.callback.BleStatusCallback;
import cn.renlario.aonicardv.blue.model.BleDevice;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import callback.BleConnectionCallback;
import callback.BleGattCallback;
import callback.BleReadCallback;
import scanner.BleScanListener;

/**
 * 蓝牙管理: the app's BLE central over the phone's Bluetooth adapter. It scans (10 s at most),
 * connects (10 s time-out) and discovers services, and runs the GATT operations (MTU request,
 * notification switch, characteristic write) one after another, since a link takes one at a time.
 * Every callback reaches the caller on the main thread.
 */
public class BleManager<T extends BleDevice> {

    private static final String TAG = "BleManager";
    private static final long SCAN_PERIOD = 10000;
    private static final long CONNECT_TIMEOUT = 10000;
    /** A GATT operation the device never answers is given up after this long. */
    private static final long OPERATION_TIMEOUT = 5000;
    /**
     * The standard Client Characteristic Configuration descriptor, written to switch a
     * characteristic's notifications on or off.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Created on first getInstance and shared by every caller whatever T they ask for, since the
     * type argument is erased.
     */
    private static BleManager<?> instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards devices, which is read from scan threads and the main thread; getLock hands it to
     * callers that must see devices consistently.
     */
    private final Object lock = new Object();
    private final List<BleStatusCallback> statusCallbacks = new ArrayList<>();
    /**
     * The Bluetooth state receiver is registered at most once, on the application context.
     */
    private boolean statusReceiverRegistered;

    /** Devices by address: those seen in a scan, replaced by the instance last passed to connect. */
    private final Map<String, T> devices = new HashMap<>();
    /**
     * At most one link per address. Callbacks compare their BluetoothGatt with the entry here, so
     * answers from a link that was closed or replaced are dropped.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * The listener given to the latest connect for each address; cancelConnect and the link
     * callbacks look it up here.
     */
    private final Map<String, BleConnectionCallback<T>> connectCallbacks = new HashMap<>();
    private final Map<String, Runnable> connectTimeouts = new HashMap<>();
    /**
     * Keyed by address plus the characteristic UUID in lower case, so each characteristic of a
     * device has its own listener.
     */
    private final Map<String, BleGattCallback<T>> notifyCallbacks = new HashMap<>();
    /**
     * Keyed by address only, so a second read issued before the first is answered replaces the
     * first's callback.
     */
    private final Map<String, BleReadCallback<T>> readCallbacks = new HashMap<>();

    /**
     * Operations wait here in call order. currentOperation is the one that has started and is
     * waiting for its answer; while it is set, nothing else starts.
     */
    private final ArrayDeque<Runnable> operations = new ArrayDeque<>();
    private Runnable currentOperation;
    /** The address of the link each queued or running operation is for. */
    private final Map<Runnable, String> operationAddresses = new HashMap<>();
    /** Links whose operation timed out; their next answer belongs to that operation. */
    private final Set<String> lateAnswers = new HashSet<>();

    private BleScanListener<T> scanListener;
    /**
     * Read on the main thread when results are delivered, so results still in flight after
     * stopScan are dropped.
     */
    private boolean scanning;

    @SuppressWarnings("unchecked")
    public static synchronized <T extends BleDevice> BleManager<T> getInstance() {
        if (instance == null) {
            instance = new BleManager<>();
        }
        return (BleManager<T>) instance;
    }

    private Context context() {
        return MyApplication.getApplication();
    }

    private BluetoothAdapter adapter() {
        Context context = context();
        // Returns null with no application context or no Bluetooth hardware; every caller of
        // adapter() checks for null.
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && adapter() != null;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The callback hears every later switch of Bluetooth on or off.
     */
    public void addStatusCallback(BleStatusCallback callback) {
        if (callback != null && !statusCallbacks.contains(callback)) {
            statusCallbacks.add(callback);
        }
        // The receiver is registered even for a null callback, once a context exists.
        if (!statusReceiverRegistered && context() != null) {
            statusReceiverRegistered = true;
            context().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // TURNING_ON and TURNING_OFF are ignored, so listeners hear only the settled
                    // states.
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        // A copy is iterated, so a listener may remove itself during the call.
                        for (BleStatusCallback c : new ArrayList<>(statusCallbacks)) {
                            c.onBluetoothStatusChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public void removeStatusCallback(BleStatusCallback callback) {
        statusCallbacks.remove(callback);
    }

    public Object getLock() {
        return lock;
    }

    // ---------------------------------------------------------------- scan

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            deliverScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                deliverScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            BlueLog.printLine(TAG, "scan failed: " + errorCode);
            stopScan();
        }
    };

    private void deliverScanResult(final ScanResult result) {
        // The device object is obtained on the scan thread; only the listener call is moved to the
        // main thread.
        final T device = obtainDevice(result.getDevice());
        final byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        final int rssi = result.getRssi();
        // The scanning flag is checked when the post runs, not when the result arrives.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (scanning && scanListener != null) {
                    scanListener.onDeviceFound(device, rssi, record);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T obtainDevice(BluetoothDevice bluetoothDevice) {
        String name = null;
        try {
            // Since Android 12, getName throws SecurityException without the BLUETOOTH_CONNECT
            // permission.
            name = bluetoothDevice.getName();
        } catch (SecurityException e) {
            // no BLUETOOTH_CONNECT permission: the device stays unnamed
        }
        synchronized (lock) {
            T device = devices.get(bluetoothDevice.getAddress());
            if (device == null) {
                // An address seen for the first time gets a plain BleDevice. A known address keeps
                // its stored instance, and only its name is refreshed when a name was readable.
                device = (T) new BleDevice(bluetoothDevice.getAddress(), name);
                devices.put(device.getAddress(), device);
            } else if (name != null) {
                device.setName(name);
            }
            return device;
        }
    }

    /**
     * Starts a scan of at most 10 s, unless one is running or Bluetooth is off.
     */
    public void startScan(BleScanListener<T> listener) {
        BluetoothAdapter adapter = adapter();
        // A call while a scan runs or with Bluetooth off does nothing, and the listener hears
        // neither start nor stop.
        if (scanning || adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            BlueLog.printLine(TAG, "scan refused: " + e.getMessage());
            return;
        }
        // The state is set only after the platform accepted the scan, so a refused scan leaves the
        // manager idle.
        scanning = true;
        scanListener = listener;
        // stopScan runs by itself after SCAN_PERIOD unless it was called first, and it removes
        // this post.
        mainHandler.postDelayed(scanTimeout, SCAN_PERIOD);
        if (listener != null) {
            listener.onScanStart();
        }
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        // Cleared first, so a second stopScan, for example from onScanFailed after a timeout,
        // returns at once.
        scanning = false;
        mainHandler.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                BlueLog.printLine(TAG, "stop scan: " + e.getMessage());
            }
        }
        // The listener field is cleared before onScanStop, so a listener that starts a new scan
        // from onScanStop keeps the new listener in place.
        BleScanListener<T> listener = scanListener;
        scanListener = null;
        if (listener != null) {
            listener.onScanStop();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    // ---------------------------------------------------------------- connection

    /**
     * Connects to the device; the callback hears each state change, then the discovered services,
     * or the error / time-out.
     */
    public void connect(final T device, final BleConnectionCallback<T> callback) {
        final String address = device.getAddress();
        BluetoothAdapter adapter = adapter();
        // An error found before connecting is posted, so the callback never runs inside connect
        // itself.
        if (adapter == null || !device.isValid()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConnectError(device, BluetoothGatt.GATT_FAILURE);
                    }
                }
            });
            return;
        }
        synchronized (lock) {
            devices.put(address, device);
        }
        // Any earlier attempt or link to the same address is dropped first, along with its timer
        // and queued operations.
        cancelConnectTimeout(address);
        closeGatt(address);
        connectCallbacks.put(address, callback);
        // The CONNECTING change is reported at once on the calling thread, before the platform is
        // asked.
        device.setConnectionState(BleDevice.CONNECTING);
        if (callback != null) {
            callback.onConnectionChanged(device);
        }
        BluetoothDevice remote = adapter.getRemoteDevice(address);
        BluetoothGatt gatt;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // autoConnect is false, so the platform makes one direct attempt. TRANSPORT_LE
                // makes a dual-mode device connect over LE rather than classic Bluetooth.
                gatt = remote.connectGatt(context(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = remote.connectGatt(context(), false, gattCallback);
            }
        } catch (SecurityException e) {
            gatt = null;
        }
        // A refused connectGatt is reported as DISCONNECTED followed by an error, with no timer
        // left behind.
        if (gatt == null) {
            device.setConnectionState(BleDevice.DISCONNECTED);
            if (callback != null) {
                callback.onConnectionChanged(device);
                callback.onConnectError(device, BluetoothGatt.GATT_FAILURE);
            }
            return;
        }
        gatts.put(address, gatt);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                connectTimeouts.remove(address);
                // The timer acts only while the device is still connecting. A device that
                // connected or failed in the meantime is left as it is.
                if (device.isConnecting()) {
                    closeGatt(address);
                    device.setConnectionState(BleDevice.DISCONNECTED);
                    if (callback != null) {
                        callback.onConnectionChanged(device);
                        callback.onConnectTimeOut(device);
                    }
                }
            }
        };
        connectTimeouts.put(address, timeout);
        mainHandler.postDelayed(timeout, CONNECT_TIMEOUT);
    }

    public void disconnect(T device) {
        // With no link the state is just set, and no callback is told.
        BluetoothGatt gatt = gatts.get(device.getAddress());
        if (gatt == null) {
            device.setConnectionState(BleDevice.DISCONNECTED);
            return;
        }
        try {
            // The link reports STATE_DISCONNECTED, and the GATT is closed then.
            gatt.disconnect();
        } catch (SecurityException e) {
            closeGatt(device.getAddress());
            device.setConnectionState(BleDevice.DISCONNECTED);
        }
    }

    /**
     * Gives up a connection still being made.
     */
    public void cancelConnect(T device) {
        String address = device.getAddress();
        // The same callback that connect registered hears DISCONNECTED and then the cancel.
        cancelConnectTimeout(address);
        closeGatt(address);
        device.setConnectionState(BleDevice.DISCONNECTED);
        BleConnectionCallback<T> callback = connectCallbacks.get(address);
        if (callback != null) {
            callback.onConnectionChanged(device);
            callback.onConnectCancel(device);
        }
    }

    public List<T> getConnectedDevices() {
        // A snapshot taken under the lock; later state changes do not alter the returned list.
        List<T> list = new ArrayList<>();
        synchronized (lock) {
            for (T device : devices.values()) {
                if (device.isConnected()) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    private void cancelConnectTimeout(String address) {
        Runnable timeout = connectTimeouts.remove(address);
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
    }

    private void closeGatt(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                BlueLog.printLine(TAG, "close: " + e.getMessage());
            }
        }
        // Operations queued for a closed link would never be answered.
        lateAnswers.remove(address);
        // Queued operations for this address are removed together with their address entries, so
        // the map does not keep stale runnables.
        for (Iterator<Runnable> it = operations.iterator(); it.hasNext(); ) {
            Runnable op = it.next();
            if (address.equals(operationAddresses.get(op))) {
                it.remove();
                operationAddresses.remove(op);
            }
        }
        // A running operation for this link will get no answer, so the queue moves on at once
        // instead of waiting 5 s.
        if (currentOperation != null && address.equals(operationAddresses.get(currentOperation))) {
            completeOperation();
        }
    }

    // ---------------------------------------------------------------- GATT operations

    /**
     * Asks the device for a larger MTU (the most bytes one packet may carry) and reads back the
     * MTU the link settled on.
     */
    public void read(String address, final int mtu, final BleReadCallback<T> callback) {
        final T device;
        synchronized (lock) {
            device = devices.get(address);
        }
        // A null callback leaves any callback already registered for the address in place.
        if (callback != null) {
            readCallbacks.put(address, callback);
        }
        final String key = address;
        enqueue(key, new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = gatts.get(key);
                boolean started = false;
                try {
                    started = gatt != null && gatt.requestMtu(mtu);
                } catch (SecurityException e) {
                    BlueLog.printLine(TAG, "mtu: " + e.getMessage());
                }
                // When the request could not even be sent, the failure is reported and the queue
                // advanced here, since no onMtuChanged will follow.
                if (!started) {
                    BleReadCallback<T> c = readCallbacks.remove(key);
                    if (c != null) {
                        c.onReadFailed(device, BluetoothGatt.GATT_FAILURE);
                    }
                    completeOperation();
                }
            }
        });
    }

    /**
     * Switches notifications of a characteristic on or off (with its client configuration
     * descriptor). The callback then hears every value the device notifies there; a later call
     * for the same characteristic replaces it.
     */
    public void enableNotify(final T device, final boolean enable, final UUID serviceUuid, final UUID characteristicUuid,
                             final BleGattCallback<T> callback) {
        if (device == null) {
            return;
        }
        final String address = device.getAddress();
        // The address plus the UUID; onDescriptorWrite and deliverNotification build the same key
        // to find this listener.
        final String key = key(address, characteristicUuid);
        if (callback != null) {
            notifyCallbacks.put(key, callback);
        }
        enqueue(address, new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = gatts.get(address);
                BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
                boolean started = false;
                try {
                    // setCharacteristicNotification only changes what the phone forwards; the
                    // device itself sends notifications only after the descriptor below is
                    // written.
                    if (characteristic != null && gatt.setCharacteristicNotification(characteristic, enable)) {
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                        // Without the configuration descriptor there is nothing to wait for, so
                        // success is reported and the queue advanced at once.
                        if (descriptor == null) {
                            // Nothing to write: the switch is done.
                            if (callback != null) {
                                callback.onNotifySuccess(device);
                            }
                            completeOperation();
                            return;
                        }
                        // The operation stays current until onDescriptorWrite answers it.
                        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        started = gatt.writeDescriptor(descriptor);
                    }
                } catch (SecurityException e) {
                    BlueLog.printLine(TAG, "notify: " + e.getMessage());
                }
                if (!started) {
                    if (callback != null) {
                        callback.onNotifyFailed(device, BluetoothGatt.GATT_FAILURE);
                    }
                    completeOperation();
                }
            }
        });
    }

    /**
     * Writes the bytes to a characteristic of the device, after the operations queued before.
     *
     * @return false when the device has no open link
     */
    public boolean write(T device, final UUID serviceUuid, final UUID characteristicUuid, final byte[] data) {
        // A link must exist when write is called; one that closes before the write runs drops the
        // queued write in closeGatt.
        if (device == null || gatts.get(device.getAddress()) == null) {
            return false;
        }
        final String address = device.getAddress();
        enqueue(address, new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = gatts.get(address);
                BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
                boolean started = false;
                try {
                    if (characteristic != null) {
                        characteristic.setValue(data);
                        // The default write type asks for a response, so onCharacteristicWrite
                        // follows and ends the operation.
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        started = gatt.writeCharacteristic(characteristic);
                    }
                } catch (SecurityException e) {
                    BlueLog.printLine(TAG, "write: " + e.getMessage());
                }
                // A write that could not be sent is only logged; the caller has already received
                // true.
                if (!started) {
                    BlueLog.printLine(TAG, "write not sent to " + characteristicUuid);
                    completeOperation();
                }
            }
        });
        return true;
    }

    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    private static String key(String address, UUID characteristicUuid) {
        // Lower case makes keys from UUIDs written in either case the same.
        return address + "/" + characteristicUuid.toString().toLowerCase(Locale.ROOT);
    }

    private final Runnable operationTimeout = new Runnable() {
        @Override
        public void run() {
            BlueLog.printLine(TAG, "GATT operation not answered");
            // Without an address the timed-out operation's link is unknown, and the queue simply
            // moves on.
            String address = operationAddresses.get(currentOperation);
            if (address != null) {
                // The link may still answer the abandoned operation. That answer must not end the
                // next operation for the same link.
                lateAnswers.add(address);
            }
            completeOperation();
        }
    };

    private void enqueue(final Runnable operation) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                operations.add(operation);
                runNextOperation();
            }
        });
    }

    private void enqueue(final String address, final Runnable operation) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Posted before the operation's own enqueue post. The handler runs posts in order,
                // so the address is recorded before the operation can start.
                operationAddresses.put(operation, address);
            }
        });
        enqueue(operation);
    }

    private void runNextOperation() {
        // Returns when an operation is already running or nothing is waiting; completeOperation
        // calls this again.
        if (currentOperation != null || operations.isEmpty()) {
            return;
        }
        currentOperation = operations.poll();
        // The timer is posted before run, so an operation that fails at once and calls
        // completeOperation also removes it.
        mainHandler.postDelayed(operationTimeout, OPERATION_TIMEOUT);
        currentOperation.run();
    }

    private void completeOperation() {
        mainHandler.removeCallbacks(operationTimeout);
        // The address entry goes with the operation. Every exit path, whether answer, failure,
        // timeout or closed link, passes through here.
        operationAddresses.remove(currentOperation);
        currentOperation = null;
        runNextOperation();
    }

    /** An answer of the link at the address ends the running operation when it is for that link. */
    private void completeOperationOf(String address) {
        // Example: an MTU request times out, and a write for the same link starts. The late
        // onMtuChanged is swallowed here, so the write keeps waiting for its own answer.
        if (lateAnswers.remove(address)) {
            return;
        }
        // An answer for another link does not end the running operation.
        if (currentOperation != null && address.equals(operationAddresses.get(currentOperation))) {
            completeOperation();
        }
    }

    // ---------------------------------------------------------------- GATT callbacks

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Platform callbacks arrive on a binder thread; all state changes run on the main
            // thread.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handleConnectionState(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    String address = gatt.getDevice().getAddress();
                    T device = deviceOf(address);
                    BleConnectionCallback<T> callback = connectCallbacks.get(address);
                    // Services of a link that was replaced, or with no listener, are ignored.
                    if (device == null || callback == null || gatts.get(address) != gatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onServicesDiscovered(device, gatt.getServices());
                    } else {
                        callback.onConnectError(device, status);
                    }
                }
            });
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    String address = gatt.getDevice().getAddress();
                    // The callback is removed when the answer arrives, so each read is answered
                    // once.
                    BleReadCallback<T> callback = readCallbacks.remove(address);
                    if (callback != null) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            callback.onReadSuccess(deviceOf(address), mtu);
                        } else {
                            callback.onReadFailed(deviceOf(address), status);
                        }
                    }
                    // The operation is ended even without a callback, since the MTU request was
                    // the running operation.
                    completeOperationOf(address);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    String address = gatt.getDevice().getAddress();
                    // Only configuration-descriptor writes are reported to notify listeners, but
                    // any descriptor answer ends the running operation.
                    if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                        BleGattCallback<T> callback = notifyCallbacks.get(key(address, descriptor.getCharacteristic().getUuid()));
                        if (callback != null) {
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                callback.onNotifySuccess(deviceOf(address));
                            } else {
                                callback.onNotifyFailed(deviceOf(address), status);
                            }
                        }
                    }
                    completeOperationOf(address);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Only ends the queue's wait; the write's status reaches no caller.
                    completeOperationOf(gatt.getDevice().getAddress());
                }
            });
        }

        /** Before Android 13 the value is read from the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            // The characteristic object is shared and may be overwritten by the next notification,
            // so its value is copied before the post.
            deliverNotification(gatt, characteristic, value == null ? new byte[0] : value.clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // The array is copied as well, so the listener gets its own bytes.
            deliverNotification(gatt, characteristic, value.clone());
        }
    };

    private void handleConnectionState(BluetoothGatt gatt, int status, int newState) {
        String address = gatt.getDevice().getAddress();
        // Closing a link removes it from gatts first, so a callback that arrives later ends here.
        if (gatts.get(address) != gatt) {
            // A link already closed or replaced.
            return;
        }
        T device = deviceOf(address);
        if (device == null) {
            return;
        }
        BleConnectionCallback<T> callback = connectCallbacks.get(address);
        cancelConnectTimeout(address);
        // Connected counts only with a success status; a connected state with an error status
        // takes the failure branch.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            device.setConnectionState(BleDevice.CONNECTED);
            if (callback != null) {
                callback.onConnectionChanged(device);
                callback.onConnectSuccess(device);
            }
            try {
                // Services are discovered right after connecting. The result reaches the callback
                // through onServicesDiscovered.
                gatt.discoverServices();
            } catch (SecurityException e) {
                BlueLog.printLine(TAG, "discover: " + e.getMessage());
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            // closeGatt also drops the link's queued operations, so a disconnect never leaves the
            // queue stuck.
            closeGatt(address);
            device.setConnectionState(BleDevice.DISCONNECTED);
            if (callback != null) {
                callback.onConnectionChanged(device);
                // A normal disconnect reports only the state change; a failure status also reports
                // the error with that status.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    callback.onConnectError(device, status);
                }
            }
        }
    }

    private void deliverNotification(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] value) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String address = gatt.getDevice().getAddress();
                // Notifications with no listener registered for that characteristic are dropped.
                BleGattCallback<T> callback = notifyCallbacks.get(key(address, characteristic.getUuid()));
                if (callback != null) {
                    callback.onChanged(deviceOf(address), value);
                }
            }
        });
    }

    private T deviceOf(String address) {
        synchronized (lock) {
            return devices.get(address);
        }
    }

    private void runOnMain(Runnable runnable) {
        // The runnable is always posted, even when already on the main thread, so it runs after
        // the current code returns.
        mainHandler.post(runnable);
    }

    // ---------------------------------------------------------------- frames

    /**
     * "AA5503" gives {0xAA, 0x55, 0x03}; spaces are ignored, an odd last digit is dropped.
     */
    public static byte[] hexToBytes(String hex) {
        // Only spaces are removed; any other non-hex character makes Integer.parseInt throw
        // NumberFormatException.
        String clean = hex.replace(" ", "");
        // Integer division drops an odd last digit: "AA 5" becomes "AA5", which gives one byte,
        // 0xAA.
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed as 0..255, and the byte cast turns values above 127 negative:
            // 0xAA is stored as -86.
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
