/*
 * Sends hex instructions to a connected BLE device and reports replies through
 * InstructionCallback. sendInstruction posts onStart to the main thread and checks that the static
 * service and characteristic UUID lists contain the fixed service, write and notify UUIDs. It then
 * enables notifications on the notify characteristic and writes the instruction bytes to the write
 * characteristic, and each notification reply is handed to onSuccess. The other public methods
 * assemble specific command bytes with InstructionUtils and pass them to sendInstruction;
 * bleDevice and both UUID lists must be set before any of them can succeed.
 */
package cn.renlario.aonicardv.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.renlario.aonicardv.blue.model.BleDevice;
import cn.renlario.aonicardv.blue.BleManager;
import cn.renlario.aonicardv.util.InstructionUtils;
import cn.renlario.aonicardv.util.LogUtils;
import cn.renlario.aonicardv.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.http.util.HashUtils;
import callback.BleGattCallback;

/**
 * 蓝牙指令管理类
 *
 */
public class BlueInstructionManager {
    private String logTag = BlueInstructionManager.class.getSimpleName();
    private Context context;
    /**
     * sendInstruction fails unless this list contains the fixed service UUID.
     */
    public static List<String> serviceUuids = new ArrayList<>();
    /**
     * Must contain both the write and the notify characteristic UUIDs used in sendInstruction.
     */
    public static List<String> characteristicUuids = new ArrayList<>();
    public static BleDevice bleDevice;
    private static BlueInstructionManager instance; // 单例实例

    // 私有构造函数
    private BlueInstructionManager(Context context) {
        this.context = context;
    }

    // 获取单例实例的方法
    public static BlueInstructionManager getInstance(Context context) {
        // Not synchronized; the Context from the first call is kept and later ones are ignored.
        if (instance == null) {
            instance = new BlueInstructionManager(context);
        }
        return instance;
    }

    /**
     * Bound to the main looper, so onStart and onFailed reach the callback on the UI thread
     * whatever thread calls sendInstruction.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 指令回调监听
     */
    public interface InstructionCallback {
        void onStart();

        void onSuccess(String instructionCmd, String result);

        void onFailed(String errorMsg);
    }

    /**
     * 发送指令
     *
     * @param instruction 指令
     * @param callback    回调
     */
    public void sendInstruction(final String instruction, final InstructionCallback callback) {
        // Posted rather than called, so onStart runs later on the main thread, possibly after the
        // BLE calls below have started.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        LogUtils.logError(logTag, "characteristicList.size():" + characteristicUuids.size());
        LogUtils.logError(logTag, "serverUuid:" + serviceUuids.size());
        LogUtils.logError(logTag, "writeInstruction:" + StringUtils.isEmpty(instruction));
        LogUtils.logError(logTag, "seviceUUID:" + StringUtils.isEmpty("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60"));
        LogUtils.logError(logTag, "CharacteristicUUID:" + StringUtils.isEmpty("b5e22df7-31ee-42ab-be6a-9be0837aa344"));
        LogUtils.logError(logTag, "BlueCommand.NotifyUUID:" + StringUtils.isEmpty("b5e22df8-31ee-42ab-be6a-9be0837aa344"));
        LogUtils.logError(logTag, "serverUuid:" + !characteristicUuids.contains("b5e22df7-31ee-42ab-be6a-9be0837aa344"));
        LogUtils.logError(logTag, "111:" + !characteristicUuids.contains("b5e22df7-31ee-42ab-be6a-9be0837aa344"));
        LogUtils.logError(logTag, "222:" + !characteristicUuids.contains("b5e22df8-31ee-42ab-be6a-9be0837aa344"));
        LogUtils.logError(logTag, "333:" + !serviceUuids.equals("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60"));
        // An empty UUID list, an empty instruction or a missing expected UUID ends here with
        // onFailed, and nothing is written.
        if (characteristicUuids.size() == 0
                || serviceUuids.size() == 0
                || StringUtils.isEmpty(instruction)
                || StringUtils.isEmpty("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60")
                || StringUtils.isEmpty("b5e22df7-31ee-42ab-be6a-9be0837aa344")
                || StringUtils.isEmpty("b5e22df8-31ee-42ab-be6a-9be0837aa344")
                || !characteristicUuids.contains("b5e22df7-31ee-42ab-be6a-9be0837aa344")
                || !characteristicUuids.contains("b5e22df8-31ee-42ab-be6a-9be0837aa344")
                || !serviceUuids.contains("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60")) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed("参数填写错误");
                    }
                }
            });
            return;
        }
        LogUtils.logError(logTag, "writeInstruction:" + instruction);
        // Notifications are enabled before the write so that the reply to this instruction can be
        // delivered; each call registers a new notify callback tied to the caller's callback.
        BleManager.getInstance().enableNotify(bleDevice, true, UUID.fromString("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60"),
                UUID.fromString("b5e22df8-31ee-42ab-be6a-9be0837aa344"), new BleGattCallback<BleDevice>() {
                    @Override
                    public void onChanged(BleDevice device, byte[] value) {
                        // Each notification is one reply frame, "aa55" + count + cmd + payload + sum + "bb66".
                        String result = HashUtils.toHex(value);
                        // onSuccess runs directly on the BLE callback thread, unlike onStart and
                        // onFailed, and replies shorter than 10 hex characters (5 bytes) are
                        // dropped. The command field is hex characters 8–9, the fifth byte: in a
                        // 7-byte reply of 14 characters, characters 8 and 9 are passed as
                        // instructionCmd.
                        if (callback != null && result.length() >= 10) {
                            callback.onSuccess(result.substring(8, 10), result);
                        }
                    }
                });
        BleManager.getInstance().write(bleDevice, UUID.fromString("c46b558b-8dbb-46a8-a991-d0b6ea0ddd60"),
                UUID.fromString("b5e22df7-31ee-42ab-be6a-9be0837aa344"), BleManager.hexToBytes(instruction));
    }

    /**
     * 获取容量
     */
    public void getSdCardSpace(final InstructionCallback callback) {
        final String instruction = InstructionUtils.buildInstruction("08", "00", "00");
        // Runs on a new thread so the caller returns at once; onStart and onFailed still arrive on
        // the main thread through mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendInstruction(instruction, callback);
            }
        }).start();
    }

    /**
     * 发送区间指令，两个参数都必须是4个字符
     */
    public void sendRangeInstruction(String sIndex, String eIndex, final InstructionCallback callback) {
        // Other lengths are silently ignored, so no instruction is sent and no callback fires.
        // Each 4-character index is split into two 2-character parts, so "0102" becomes "01" and
        // "02".
        if (sIndex.length() == 4 && eIndex.length() == 4) {
            String instruction = InstructionUtils.buildInstruction("0a",
                    sIndex.substring(0, 2), sIndex.substring(2, 4),
                    eIndex.substring(0, 2), eIndex.substring(2, 4));
            sendInstruction(instruction, callback);
        }
    }

    public void sendQueryInstruction(final InstructionCallback callback) {
        // Sent on the calling thread, unlike getSdCardSpace.
        String instruction = InstructionUtils.buildInstruction(
                "12");
        sendInstruction(instruction, callback);
    }

    public void sendStatusInstruction(final InstructionCallback callback) {
        // Also sent on the calling thread; only the onStart and onFailed callbacks are moved to
        // the main thread.
        String instruction = InstructionUtils.buildInstruction(
                "07", "00", "00");
        sendInstruction(instruction, callback);
    }
}
