package ble;

import java.nio.charset.StandardCharsets;

/**
 * 广播包解析: the advertising data of a BLE scan record, read from its AD structures (length,
 * type, data): the advertised local name.
 */
public class ScanRecordParser {

    private static final int TYPE_NAME_SHORT = 0x08;
    private static final int TYPE_NAME_COMPLETE = 0x09;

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
            if (type == TYPE_NAME_SHORT || type == TYPE_NAME_COMPLETE) {
                record.deviceName = new String(scanRecord, pos + 1, length - 1, StandardCharsets.UTF_8);
            }
            pos += length;
        }
        return record;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
