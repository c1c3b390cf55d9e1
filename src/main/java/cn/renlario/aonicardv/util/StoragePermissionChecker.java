package cn.renlario.aonicardv.util;

/**
 * Permission checks under another name; see {@link PermissionUtil}.
 */
public class StoragePermissionChecker extends PermissionUtil {
}
