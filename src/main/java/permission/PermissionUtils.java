package permission;

import android.content.Context;

import cn.renlario.aonicardv.util.permissions.PermissionRequester;

/**
 * Whether one runtime permission is held; see {@link PermissionRequester#isGranted}.
 */
public class PermissionUtils {

    public static boolean isGranted(Context context, String permission) {
        return PermissionRequester.isGranted(context, permission);
    }
}
