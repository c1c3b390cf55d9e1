package cn.renlario.aonicardv.util;

/**
 * Single-camera models; see {@link ModelUtils#isSingleModel}.
 */
public class DeviceModelUtil {

    public static boolean containsModel(String model) {
        return ModelUtils.isSingleModel(model);
    }
}
