/*
 * Worker-thread loop that copies image files into MediaStore one at a time, posting start,
 * per-file progress and success callbacks to the main thread through the saver's handler. Files
 * that are missing, or whose name already appears in MediaStore, are skipped but still counted in
 * the progress.
 */
package app.media.save;

import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;

import java.io.File;
import java.util.List;

class ImageSaveTask implements Runnable {

    final MediaSaver saver;
    final MediaStoreSaveCallBack callback;
    final int count;
    final List files;

    ImageSaveTask(MediaSaver saver, MediaStoreSaveCallBack callback, int count, List files) {
        this.saver = saver;
        this.callback = callback;
        this.count = count;
        this.files = files;
    }

    @Override
    public void run() {
        saver.mainHandler.post(new ImageStartTask(this));
        for (int i = 0; i < count; i++) {
            File file = new File((String) files.get(i));
            // Progress is posted before the copy, so with 3 files the callback sees 0/3, then 1/3,
            // 2/3 and 3/3, and then success.
            saver.mainHandler.post(new ImageProgressTask(this, i));
            if (file.exists()) {
                boolean isExist = MediaStoreHelper.isImageInMediaStore(saver.context, file.getName());
                if (!isExist) {
                    saver.currentFileName = file.getName();
                    MediaStoreHelper.saveImage(saver.context, file);
                    saver.currentFileName = null;
                }
            }
        }
        saver.mainHandler.post(new ImageSuccessTask(this));
    }
}
