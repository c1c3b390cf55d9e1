package cn.renlario.aonicardv.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.renlario.aonicardv.bean.TrackInfoBean;
import storage.TrackStorage;

public class TrackInfoUtils {

    /**
     * The tracks whose screenshot is still in dir, in the order they were recorded (oldest first;
     * the track list reverses it). A screenshot without saved information is skipped.
     */
    public static List<TrackInfoBean> listTrackInfos(String dir) {
        List<TrackInfoBean> tracks = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return tracks;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            TrackInfoBean track = TrackStorage.loadTrack(file.getAbsolutePath());
            if (track != null) {
                tracks.add(track);
            }
        }
        Collections.sort(tracks, new Comparator<TrackInfoBean>() {
            @Override
            public int compare(TrackInfoBean a, TrackInfoBean b) {
                return Long.compare(a.getStartRecordTime(), b.getStartRecordTime());
            }
        });
        return tracks;
    }
}
