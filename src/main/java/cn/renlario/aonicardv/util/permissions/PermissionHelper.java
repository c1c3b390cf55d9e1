package cn.renlario.aonicardv.util.permissions;

import android.content.Context;

/**
 * Permission requests under another name; see {@link PermissionRequester}.
 */
public class PermissionHelper extends PermissionRequester {

    protected PermissionHelper(Context context) {
        super(context);
    }
}
