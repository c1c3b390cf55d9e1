package storage;

import com.google.gson.Gson;

import java.io.File;

import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.util.PrefsUtil;

/**
 * Recorded tracks: a map screenshot in {@link #trackDir}, and its TrackInfoBean kept as JSON in
 * the "config" preferences under the screenshot's path (see TrackInfoUtils.listTrackInfos).
 */
public class TrackStorage {
    public static String trackDir = StoragePaths.TRACK_DIR;

    public static void saveTrack(String imagePath, TrackInfoBean trackInfo) {
        PrefsUtil.setString2(key(imagePath), new Gson().toJson(trackInfo));
    }

    /** The track saved for the screenshot, or null. */
    public static TrackInfoBean loadTrack(String imagePath) {
        String json = PrefsUtil.getString2(key(imagePath), null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TrackInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The same file under one spelling ("dir//name.jpg" and "dir/name.jpg" alike). */
    private static String key(String imagePath) {
        return new File(imagePath).getAbsolutePath();
    }
}
