/*
 * Answers whether the app holds its storage and location grants, each by asking
 * PermissionRequester about one permission group; isGranted is the storage check alone.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;

import cn.renlario.aonicardv.util.permissions.PermissionConstants;
import cn.renlario.aonicardv.util.permissions.PermissionRequester;

/**
 * Whether the app holds its storage and location permissions.
 */
public class PermissionUtil {

    public static boolean hasStoragePermission(Context context) {
        return PermissionRequester.isGranted(context, PermissionConstants.PermissionGroup.STORAGE);
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionRequester.isGranted(context, PermissionConstants.PermissionGroup.LOCATION);
    }

    /** Storage and location: what recording the tracks needs. */
    public static boolean hasAllPermissions(Context context) {
        // Storage is checked first; when it is missing, location is never queried.
        return hasStoragePermission(context) && hasLocationPermission(context);
    }

    public static boolean isGranted(Context context) {
        return hasStoragePermission(context);
    }
}
