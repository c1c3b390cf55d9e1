package cn.renlario.aonicardv.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Recorder model groups, matched on the model the recorder reports (CarControl.DeviceInfo.model),
 * case-insensitively. The first commit names no members of these groups, so both start empty:
 * single-camera models get the "single" resolution labels and keep their model name;
 * "alt" models have no time setting; "special" models hide the phone's speed.
 */
public class ModelUtils {

    public static final Set<String> SINGLE_CAMERA_MODELS = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> ALT_MODELS = Collections.synchronizedSet(new HashSet<String>());
    /** Models whose speed comes from their own GPS, so the phone's speed is not shown. */
    public static final Set<String> SPECIAL_MODELS = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isSingleModel(String model) {
        return model != null && SINGLE_CAMERA_MODELS.contains(model.trim().toLowerCase());
    }

    public static boolean containsAltModel(String model) {
        return model != null && ALT_MODELS.contains(model.trim().toLowerCase());
    }

    public static boolean isSpecialModel(String model) {
        return model != null && SPECIAL_MODELS.contains(model.trim().toLowerCase());
    }
}
