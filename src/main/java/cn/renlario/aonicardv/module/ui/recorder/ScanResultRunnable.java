/*
 * Runs on the UI thread to show the recorder's view-track dialog for the track info the scan
 * listener holds.
 */
package cn.renlario.aonicardv.module.ui.recorder;

class ScanResultRunnable implements Runnable {
    final ScreenshotScanListener scanListener;

    ScanResultRunnable(ScreenshotScanListener scanLis) {
        scanListener = scanLis;
    }

    @Override
    public void run() {
        scanListener.owner.recorderActivity.showViewTrackDialog(scanListener.trackInfo);
    }
}
