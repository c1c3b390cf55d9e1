package app.media.save;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Handles the FFmpeg run for one file. onFinish saves it; onError marks the save as failed.
 */
class VideoTranscodeSubscriber extends RxFFmpegSubscriber {

    final VideoSaveTask saveTask;
    final String outputPath;

    VideoTranscodeSubscriber(VideoSaveTask saveTask, String outputPath) {
        this.saveTask = saveTask;
        this.outputPath = outputPath;
    }

    @Override
    public void onFinish() {
        // Copies the remuxed temp file into the MediaStore. Its false result for a missing file is
        // ignored.
        MediaStoreHelper.saveVideo(saveTask.saver.context, outputPath);
        saveTask.saver.currentFileName = null;
    }

    @Override
    public void onProgress(int progress, long progressTime) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String message) {
        saveTask.error = message;
    }
}
