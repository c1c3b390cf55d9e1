/*
 * Saves a finished track's map screenshot as a JPEG in the track directory. It then stores a
 * TrackInfoBean with the track's start time, duration, distance, average speed and image path, and
 * requests a media scan. When the scan completes, ScreenshotScanListener shows the recorder's
 * view-track dialog.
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

import storage.TrackStorage;

class MapScreenShotListener implements OnMapScreenShotListener {
    final RecorderActivity recorderActivity;

    MapScreenShotListener(RecorderActivity recorderActivity) {
        this.recorderActivity = recorderActivity;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // A null bitmap saves nothing, so no scan or dialog follows.
        if (bitmap == null) {
            return;
        }
        try {
            File fileDir = new File(TrackStorage.trackDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            float mileage = recorderActivity.trackOption.getTrackDistance();
            // Whole seconds, truncated.
            int duration = (int) ((recorderActivity.trackStopTime - recorderActivity.trackStartTime)/1000);
            //image file name
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = TrackStorage.trackDir + "/" + fileName;
            FileOutputStream fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            String durationStr = TimeUtil.formatDuration((long) (duration * 1000));
            // Distance per second scaled to per hour; for example, 12 over 600 s gives 12/600*3600
            // = 72. Zero duration yields 0 and avoids dividing by zero.
            float averageSpeed = duration > 0 ? mileage / duration * 3600.0F : 0F;
            TrackInfoBean trackInfo = new TrackInfoBean(recorderActivity.trackStartTime, durationStr, mileage, averageSpeed, filePath);
            //save trackInfo
            TrackStorage.saveTrack(filePath, trackInfo);
            //scan bitmap
            MediaScannerConnection.scanFile(recorderActivity, new String[]{filePath}, null, new ScreenshotScanListener(this, trackInfo));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
