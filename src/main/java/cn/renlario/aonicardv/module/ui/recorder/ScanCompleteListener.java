/*
 * Waits for the media scan of a saved track screenshot, then hands the track info to the UI
 * thread, where TrackSaveRunnable asks whether to view the track.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.renlario.aonicardv.bean.TrackInfoBean;

class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {

    final ScreenShotSaver saver;
    final TrackInfoBean trackInfo;

    ScanCompleteListener(ScreenShotSaver saver, TrackInfoBean trackInfo) {
        this.saver = saver;
        this.trackInfo = trackInfo;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        saver.activity.runOnUiThread(new TrackSaveRunnable(this));
    }
}
