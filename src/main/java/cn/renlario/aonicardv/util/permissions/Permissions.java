package cn.renlario.aonicardv.util.permissions;

import android.content.Context;

/**
 * Permission requests under another name; see {@link PermissionRequester}.
 */
public class Permissions extends PermissionRequester {

    protected Permissions(Context context) {
        super(context);
    }
}
