/*
 * Turns a map screenshot into a saved track record: writes the bitmap as JPEG, derives duration
 * and average speed from the activity's track timestamps, stores a TrackInfoBean and starts a
 * media scan whose callback offers to view the track.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.map.location.OnMapScreenShotListener;
import cn.renlario.aonicardv.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import trackinfo.TrackInfoStore;

// 保存轨迹截图和轨迹信息
class ScreenShotSaver implements OnMapScreenShotListener {

    final RecorderHicamActivity activity;

    ScreenShotSaver(RecorderHicamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapScreenShot(final Bitmap bitmap) {
        // A null bitmap ends without saving anything.
        if (bitmap == null) {
            return;
        }
        try {
            String dir = TrackInfoStore.screenshotDir;
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            float distance = activity.trackOption.getTrackDistance();
            // Duration in whole seconds between start and stop of recording; average speed is
            // distance / seconds * 3600, so 2.5 over 600 s gives 15 per hour, and 0 under one
            // second.
            int times = (int) ((activity.recordStartTime - activity.trackStartTime) / 1000);
            // The file is named by the current time in milliseconds inside the screenshot
            // directory.
            String screenshot = dir + "/" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fos = new FileOutputStream(screenshot);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            String timeStr = TimeUtil.formatDuration(times * 1000L);
            TrackInfoBean trackInfoBean = new TrackInfoBean(activity.trackStartTime, timeStr, distance, times > 0 ? distance / times * 3600.0F : 0F, screenshot);
            TrackInfoStore.saveTrackInfo(screenshot, trackInfoBean);
            MediaScannerConnection.scanFile(activity, new String[]{screenshot}, null, new ScanCompleteListener(this, trackInfoBean));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
