package ble;

import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 广播包解析: the advertising data of a BLE scan record, read from its AD structures (length,
 * type, data): the advertised service UUIDs and local name.
 */
public class ScanRecordParser {

    private static final int TYPE_UUID16_PARTIAL = 0x02;
    private static final int TYPE_UUID16 = 0x03;
    private static final int TYPE_UUID32_PARTIAL = 0x04;
    private static final int TYPE_UUID32 = 0x05;
    private static final int TYPE_UUID128_PARTIAL = 0x06;
    private static final int TYPE_UUID128 = 0x07;
    private static final int TYPE_NAME_SHORT = 0x08;
    private static final int TYPE_NAME_COMPLETE = 0x09;

    private final List<ParcelUuid> serviceUuids = new ArrayList<>();
    private String deviceName;

    /**
     * Parses a raw scan record. A malformed tail is ignored; null gives an empty record.
     */
    public static ScanRecordParser parseScanRecord(byte[] scanRecord) {
        ScanRecordParser record = new ScanRecordParser();
        if (scanRecord == null) {
            return record;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            int start = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case TYPE_UUID16_PARTIAL:
                case TYPE_UUID16:
                    record.addUuids(scanRecord, start, dataLength, 2);
                    break;
                case TYPE_UUID32_PARTIAL:
                case TYPE_UUID32:
                    record.addUuids(scanRecord, start, dataLength, 4);
                    break;
                case TYPE_UUID128_PARTIAL:
                case TYPE_UUID128:
                    record.addUuids(scanRecord, start, dataLength, 16);
                    break;
                case TYPE_NAME_SHORT:
                case TYPE_NAME_COMPLETE:
                    record.deviceName = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                default:
                    break;
            }
            pos += length;
        }
        return record;
    }

    /** UUIDs are little-endian in the record; 16/32-bit ones live in the Bluetooth base range. */
    private void addUuids(byte[] data, int start, int length, int size) {
        for (int i = start; i + size <= start + length; i += size) {
            StringBuilder hex = new StringBuilder();
            for (int j = size - 1; j >= 0; j--) {
                hex.append(String.format(Locale.ROOT, "%02x", data[i + j] & 0xFF));
            }
            String uuid;
            if (size == 16) {
                uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                        + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
            } else {
                String padded = size == 2 ? "0000" + hex : hex.toString();
                uuid = padded + "-0000-1000-8000-00805f9b34fb";
            }
            serviceUuids.add(ParcelUuid.fromString(uuid));
        }
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
