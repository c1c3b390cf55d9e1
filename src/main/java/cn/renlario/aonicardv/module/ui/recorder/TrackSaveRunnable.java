/*
 * Runs on the UI thread after the screenshot scan and opens the view-track dialog with the saved
 * info.
 */
package cn.renlario.aonicardv.module.ui.recorder;

class TrackSaveRunnable implements Runnable {
    final ScanCompleteListener listener;

    TrackSaveRunnable(ScanCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.saver.activity.showViewTrackDialog(listener.trackInfo);
    }
}
