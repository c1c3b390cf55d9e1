/*
 * Main-thread progress report for the video loop: index i is shown as i+1 of count and is posted
 * before that file is remuxed.
 */
package app.media.save;

class VideoProgressTask implements Runnable {

    final VideoSaveTask saveTask;
    final int index;

    VideoProgressTask(VideoSaveTask saveTask, int index) {
        this.saveTask = saveTask;
        this.index = index;
    }

    @Override
    public void run() {
        if (saveTask.callback != null) {
            saveTask.callback.onProgress(index+1,saveTask.count);
        }
    }
}
