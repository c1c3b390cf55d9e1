package storage;

import java.io.File;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.util.FileUtil;

/**
 * Folders of the app under its storage root ({@link FileUtil#getRootDir}); each ends with "/".
 */
public class StoragePaths {
    /** Local log and the feedback report. */
    public static String LOG_DIR = appDir("log");
    /** Track screenshots (one .jpg per recorded track). */
    public static String TRACK_DIR = appDir("track");

    /** The folder {@code name} under the app's storage root, ending with "/". */
    public static String appDir(String name) {
        return FileUtil.getRootDir(MyApplication.getApplication()) + File.separator + "avaett/" + name + "/";
    }
}
