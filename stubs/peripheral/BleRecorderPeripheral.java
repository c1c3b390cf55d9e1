/*
 * Stand-in for the dash cam recorder's Bluetooth LE side (a device, which is not rebuilt): a plain
 * peripheral that offers the recorder's GATT service and answers the app's command frames from its
 * own setting values. It runs on Robolectric's Bluetooth radio: getService() is offered for
 * discovery (ShadowBluetoothGatt.addDiscoverableService), and wrap(...) is put between the radio
 * and the app's BluetoothGattCallback (ShadowBluetoothGatt.setGattCallback), so that what the app
 * writes reaches this peripheral and its replies come back as notifications.
 *
 * Frames: AA 55, count (16-bit LE, bytes of the body), body = command byte + data, checksum
 * (16-bit LE sum of the body bytes), BB 66. Commands: 08 the default descriptor of every setting
 * (one frame each: id, value type, option ids), 07 00 00 the current value of every setting (one
 * frame each: id, value), 07 nn nn the value of setting nnnn, 12 SD card (total and free KB,
 * 32-bit LE each), 0d 01 / 0d 00 start / stop recording (reply: the recording state),
 * 0a nn nn vv vv set setting nnnn to one of its options (reply: the setting's value afterwards).
 */
package peripheral;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BleRecorderPeripheral {
    public static final UUID SERVICE = UUID.fromString("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60");
    public static final UUID WRITE = UUID.fromString("b5e22df7-31ee-42ab-be6a-9be0837aa344");
    public static final UUID NOTIFY = UUID.fromString("b5e22df8-31ee-42ab-be6a-9be0837aa344");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Setting id -> value type followed by the option ids, all 4 hex digits. */
    private final Map<String, String[]> descriptors = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private final long totalKb = 30000000L;
    private final long freeKb = 10000000L;
    private boolean recording;
    private boolean notifying;
    private final BluetoothGattService service;

    public BleRecorderPeripheral() {
        define("0100", "0100", "0000", "0000", "0100");
        define("0200", "0100", "0001", "0000", "0100");
        define("0300", "0000", "0000", "0000", "0100", "0200", "0300", "0400", "0500", "0600");
        define("0400", "0000", "0000", "0000", "0100", "0200", "0300", "0400", "0500");
        define("0500", "0100", "0001", "0000", "0100");
        define("0600", "0000", "0000", "0000", "0100", "0200", "0300");
        define("0700", "0100", "0000", "0000", "0100", "0200");
        define("0800", "0000", "0002", "0000", "0100", "0200");
        define("0900", "0000", "0001", "0000", "0100");
        define("0a00", "0200", "0000", "0000", "0100", "0200", "0300");
        define("0b00", "0100", "0001", "0000", "0100");
        define("0c00", "0000", "0001", "0000", "0100");
        define("0d00", "0300", "0000", "0000", "0100", "0200", "0300", "0500");
        define("0e00", "0200", "0000", "0000", "0100", "0200", "0400");
        define("0f00", "0200", "0000", "0000", "0100", "0200");
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    private void define(String id, String value, String valueType, String... options) {
        String[] descriptor = new String[options.length + 1];
        descriptor[0] = valueType;
        System.arraycopy(options, 0, descriptor, 1, options.length);
        descriptors.put(id, descriptor);
        values.put(id, value);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public String getValue(String id) {
        return values.get(id);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The callback the radio calls instead of the app's: everything is passed on to the app, and
     * each frame written to the write characteristic is answered on the notify characteristic,
     * while the app has notifications switched on.
     */
    public BluetoothGattCallback wrap(final BluetoothGattCallback central) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    notifying = false;
                }
                central.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                central.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                central.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (CLIENT_CONFIG.equals(descriptor.getUuid()) && NOTIFY.equals(descriptor.getCharacteristic().getUuid())) {
                    notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                central.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                central.onCharacteristicWrite(gatt, characteristic, status);
                if (status == BluetoothGatt.GATT_SUCCESS && WRITE.equals(characteristic.getUuid())) {
                    for (byte[] reply : answer(characteristic.getValue())) {
                        if (notifying) {
                            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
                            notify.setValue(reply);
                            central.onCharacteristicChanged(gatt, notify, reply);
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                central.onCharacteristicChanged(gatt, characteristic, value);
            }
        };
    }

    /** The reply frames to one request frame; none to a frame that is malformed or unknown. */
    public List<byte[]> answer(byte[] request) {
        List<byte[]> replies = new ArrayList<>();
        byte[] body = unframe(request);
        if (body == null || body.length == 0) {
            return replies;
        }
        int command = body[0] & 0xff;
        if (command == 0x08) {
            for (Map.Entry<String, String[]> entry : descriptors.entrySet()) {
                StringBuilder data = new StringBuilder("08").append(entry.getKey());
                for (String part : entry.getValue()) {
                    data.append(part);
                }
                replies.add(frame(data.toString()));
            }
        } else if (command == 0x07 && body.length >= 3) {
            String id = hex(body, 1, 3);
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (id.equals("0000") || id.equals(entry.getKey())) {
                    replies.add(frame("07" + entry.getKey() + entry.getValue()));
                }
            }
        } else if (command == 0x12) {
            replies.add(frame("12" + le32(totalKb) + le32(freeKb)));
        } else if (command == 0x0d && body.length >= 2) {
            recording = body[1] == 1;
            replies.add(frame(recording ? "0d01" : "0d00"));
        } else if (command == 0x0a && body.length >= 5) {
            String id = hex(body, 1, 3);
            String value = hex(body, 3, 5);
            String[] descriptor = descriptors.get(id);
            if (descriptor != null) {
                if (Arrays.asList(descriptor).subList(1, descriptor.length).contains(value)) {
                    values.put(id, value);
                }
                replies.add(frame("0a" + id + values.get(id)));
            }
        }
        return replies;
    }

    /** The body of a well-formed frame (count and checksum agree), else null. */
    private static byte[] unframe(byte[] frame) {
        if (frame == null || frame.length < 8 || (frame[0] & 0xff) != 0xaa || (frame[1] & 0xff) != 0x55
                || (frame[frame.length - 2] & 0xff) != 0xbb || (frame[frame.length - 1] & 0xff) != 0x66) {
            return null;
        }
        byte[] body = Arrays.copyOfRange(frame, 4, frame.length - 4);
        int count = (frame[2] & 0xff) | (frame[3] & 0xff) << 8;
        int sum = (frame[frame.length - 4] & 0xff) | (frame[frame.length - 3] & 0xff) << 8;
        return count == body.length && sum == sum(body) ? body : null;
    }

    private static byte[] frame(String bodyHex) {
        byte[] body = bytes(bodyHex);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xaa);
        out.write(0x55);
        out.write(body.length & 0xff);
        out.write(body.length >> 8 & 0xff);
        out.write(body, 0, body.length);
        int sum = sum(body);
        out.write(sum & 0xff);
        out.write(sum >> 8 & 0xff);
        out.write(0xbb);
        out.write(0x66);
        return out.toByteArray();
    }

    private static int sum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xff;
        }
        return sum & 0xffff;
    }

    private static String le32(long value) {
        return String.format(Locale.ROOT, "%02x%02x%02x%02x", value & 0xff, value >> 8 & 0xff, value >> 16 & 0xff, value >> 24 & 0xff);
    }

    private static String hex(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format(Locale.ROOT, "%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
