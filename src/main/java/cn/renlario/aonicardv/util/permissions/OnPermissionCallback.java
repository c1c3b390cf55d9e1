package cn.renlario.aonicardv.util.permissions;

import java.util.List;

/**
 * Result of a runtime-permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         true when every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied permissions
     * @param never       true when at least one was denied with "don't ask again"
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
