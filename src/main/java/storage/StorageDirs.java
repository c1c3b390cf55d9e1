package storage;

/**
 * Folders of the app under another name; see {@link StoragePaths}.
 */
public class StorageDirs {
    public static String trackDir = StoragePaths.TRACK_DIR;
}
