package trackinfo;

import cn.renlario.aonicardv.bean.TrackInfoBean;

import storage.TrackStorage;

/**
 * The track store under the name the live-view screenshot saver uses; it is
 * {@link storage.TrackStorage}.
 */
public class TrackInfoStore {

    public static String screenshotDir = TrackStorage.trackDir;

    public static void saveTrackInfo(String imagePath, TrackInfoBean trackInfo) {
        TrackStorage.saveTrack(imagePath, trackInfo);
    }
}
