package app.media.save;

/**
 * Signals completion of the loop when no remux failed.
 */
class VideoSuccessTask implements Runnable {

    final VideoSaveTask saveTask;

    VideoSuccessTask(VideoSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        if (saveTask.callback != null) {
            saveTask.callback.onSuccess();
        }
    }
}
