/*
 * Fixed arrays of related permissions that can be passed whole to
 * PermissionRequester.permission(String...).
 */
package cn.renlario.aonicardv.util.permissions;

import android.Manifest;

/**
 * Groups of permissions requested together.
 */
public class PermissionConstants {

    public static class PermissionGroup {
        /**
         * Both entries count as held on newer systems in PermissionRequester.isGranted: WRITE from
         * Android 11, READ from Android 13.
         */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }
}
