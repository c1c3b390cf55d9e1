package cn.renlario.aonicardv.blue.callback;

/**
 * 蓝牙开关状态回调: told when the phone's Bluetooth is turned on or off.
 */
public interface BleStatusCallback {

    void onBluetoothStatusChanged(boolean isOn);
}
