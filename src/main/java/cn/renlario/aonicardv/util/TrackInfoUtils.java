package cn.renlario.aonicardv.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.renlario.aonicardv.bean.TrackInfoBean;
import storage.TrackStorage;

public class TrackInfoUtils {

    /**
     * The tracks whose screenshot is still in dir, newest first. A screenshot without saved
     * information is skipped.
     */
    public static List<TrackInfoBean> listTrackInfos(String dir) {
        List<TrackInfoBean> tracks = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return tracks;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            TrackInfoBean track = TrackStorage.loadTrack(file.getAbsolutePath());
            if (track == null) {
                track = TrackStorage.loadTrack(file.getPath());
            }
            if (track != null) {
                tracks.add(track);
            }
        }
        return tracks;
    }
}
