/*
 * Worker-thread loop that saves videos: each file that exists and is not yet in MediaStore by name
 * is remuxed by FFmpeg into a cache path, and the subscriber copies the result into MediaStore.
 * Start, per-file progress and the final outcome are posted to the main thread.
 */
package app.media.save;

import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;

import app.storage.MediaFileStore;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.List;

class VideoSaveTask implements Runnable {

    final MediaSaver saver;
    final MediaStoreSaveCallBack callback;
    final int count;
    final List files;
    // A remux error, set by VideoTranscodeSubscriber.onError while runCommand runs on this thread.
    String error;

    VideoSaveTask(MediaSaver saver, MediaStoreSaveCallBack callback, int count, List files) {
        this.saver = saver;
        this.callback = callback;
        this.count = count;
        this.files = files;
    }

    @Override
    public void run() {
        saver.mainHandler.post(new VideoStartTask(this));
        for (int i = 0; i < count; i++) {
            File file = new File((String) files.get(i));
            // Posted before the remux, so with 2 files the callback sees 0/2, 1/2, 2/2 and then
            // the outcome.
            saver.mainHandler.post(new VideoProgressTask(this, i));

            if (file.exists()) {
                boolean isExist = MediaStoreHelper.isVideoInMediaStore(saver.context, file.getName());
                if (!isExist) {
                    saver.currentFileName = file.getName();
                    // The remux writes to a cache file named after the source; the subscriber's
                    // onFinish copies that file into MediaStore, which deletes it on success.
                    String tempFilePath = MediaFileStore.convertCachePath(file.getName());
                    VideoTranscodeSubscriber subscriber = new VideoTranscodeSubscriber(this, tempFilePath);
                    RxFFmpegInvoke.getInstance()
                            .runCommand(saver.buildCommand(file.getAbsolutePath(), tempFilePath), subscriber);
                }
            }
        }
        // Success only when no remux failed; otherwise the error is reported.
        if (error == null) {
            saver.mainHandler.post(new VideoSuccessTask(this));
        } else {
            // error keeps only the last failure message, so when several files fail only the final
            // message reaches onFailed.
            saver.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }
            });
        }
    }
}
