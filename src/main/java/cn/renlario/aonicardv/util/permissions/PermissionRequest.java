package cn.renlario.aonicardv.util.permissions;

import android.content.Context;

/**
 * Permission requests under another name; see {@link PermissionRequester}.
 */
public class PermissionRequest extends PermissionRequester {

    protected PermissionRequest(Context context) {
        super(context);
    }
}
