package cn.renlario.aonicardv.blue.model;

import android.bluetooth.BluetoothAdapter;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 蓝牙设备: a BLE peripheral seen by BleManager, by name and address, with the state of its link.
 * Parcelable, so a screen can hand it to the next one (extra "device"); BleManager keeps the
 * instance last passed to connect up to date.
 */
public class BleDevice implements Parcelable {

    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    private String name;
    private final String address;
    private int connectionState = DISCONNECTED;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    protected BleDevice(Parcel in) {
        name = in.readString();
        address = in.readString();
        connectionState = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == CONNECTING;
    }

    public boolean isDisconnected() {
        return connectionState == DISCONNECTED;
    }

    /**
     * A device can be used when it has a well-formed Bluetooth address ("00:11:22:AA:BB:CC").
     */
    public boolean isValid() {
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(connectionState);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    @Override
    public String toString() {
        return "BleDevice{" + name + ", " + address + ", state=" + connectionState + '}';
    }
}
