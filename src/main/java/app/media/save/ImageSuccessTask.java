/*
 * Posted after the loop has handled every path, whichever files were skipped, and reports success
 * on the main thread.
 */
package app.media.save;

class ImageSuccessTask implements Runnable {

    final ImageSaveTask saveTask;

    ImageSuccessTask(ImageSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        if (saveTask.callback != null) {
            saveTask.callback.onSuccess();
        }
    }
}
