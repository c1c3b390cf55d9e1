package config;

import java.io.File;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.util.FileUtil;

/**
 * Folder of the phone's GPS logs (one yyyy-MM-dd.txt file per day).
 */
public class PathConfig {
    public static String gpsDirectory = FileUtil.getRootDir(MyApplication.getApplication()) + File.separator + "avaett/gps";
}
