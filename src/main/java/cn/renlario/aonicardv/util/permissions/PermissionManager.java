package cn.renlario.aonicardv.util.permissions;

import android.content.Context;

/**
 * Permission requests under another name; see {@link PermissionRequester}.
 */
public class PermissionManager extends PermissionRequester {

    protected PermissionManager(Context context) {
        super(context);
    }
}
