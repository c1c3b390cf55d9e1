/*
 * Waits for the media scan of a saved track screenshot, then posts a ScanResultRunnable to the
 * recorder activity's UI thread. The scanned path and URI are not used.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.renlario.aonicardv.bean.TrackInfoBean;

class ScreenshotScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final MapScreenShotListener owner;
    final TrackInfoBean trackInfo;

    ScreenshotScanListener(MapScreenShotListener mapScreenShotListener, TrackInfoBean trackInfoBean) {
        owner = mapScreenShotListener;
        trackInfo = trackInfoBean;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        owner.recorderActivity.runOnUiThread(new ScanResultRunnable(this));
    }
}
