/*
 * Posted once before the loop; on the main thread it signals the start and an initial progress of
 * zero out of count.
 */
package app.media.save;

class ImageStartTask implements Runnable {

    final ImageSaveTask saveTask;

    ImageStartTask(ImageSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        if (saveTask.callback != null) {
            saveTask.callback.onStart();
            saveTask.callback.onProgress(0,saveTask.count);
        }
    }
}
