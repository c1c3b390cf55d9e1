/*
 * Wraps a scanned BleDevice with its parsed scan record and signal strength. The constructor sets
 * these three, and each field has a plain getter and setter.
 */
package cn.renlario.aonicardv.bean;

import cn.renlario.aonicardv.blue.model.BleDevice;

import ble.ScanRecordParser;

public class BleRssiDevice {

    private BleDevice device;
    private ScanRecordParser scanRecord;
    private int rssi;
    // 扫描信号更新时间
    private long rssiUpdateTime;

    public BleRssiDevice(BleDevice device, ScanRecordParser scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public BleDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public long getRssiUpdateTime() {
        return rssiUpdateTime;
    }

    public ScanRecordParser getScanRecord() {
        return scanRecord;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setRssiUpdateTime(long rssiUpdateTime) {
        this.rssiUpdateTime = rssiUpdateTime;
    }

    public void setScanRecord(ScanRecordParser scanRecord) {
        this.scanRecord = scanRecord;
    }
}
