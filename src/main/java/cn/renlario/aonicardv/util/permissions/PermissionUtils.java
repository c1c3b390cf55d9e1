package cn.renlario.aonicardv.util.permissions;

import android.content.Context;

/**
 * Permission requests under another name; see {@link PermissionRequester}.
 */
public class PermissionUtils extends PermissionRequester {

    protected PermissionUtils(Context context) {
        super(context);
    }
}
