package storage;

import java.io.File;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.util.FileUtil;

/**
 * Folders of the app under its storage root ({@link FileUtil#getRootDir}); each ends with "/".
 */
public class StoragePaths {
    /** Local log and the feedback report. */
    public static String LOG_DIR = FileUtil.getRootDir(MyApplication.getApplication()) + File.separator + "avaett/log/";
    /** Track screenshots (one .jpg per recorded track). */
    public static String TRACK_DIR = FileUtil.getRootDir(MyApplication.getApplication()) + File.separator + "avaett/track/";
}
