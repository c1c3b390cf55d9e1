package cn.renlario.aonicardv.util;

/**
 * Bluetooth instruction frames under another name; see {@link BlueSettingUtils}.
 */
public class InstructionUtils extends BlueSettingUtils {

    /** The status byte of a reply frame (e.g. "01" recording on, "00" off), or "error". */
    public static String parseResponse(String response) {
        return getStatusByte(response);
    }
}
