package dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.bean.VideoBean;

import drarinix.RecorderDownloadDialog;

import java.util.List;

/**
 * The recorder album's download queue (drarinix.RecorderDownloadDialog) as the fragments use it:
 * a finished photo download is reported through onDownloadComplete. onMessage is a hook for
 * status texts that a screen may override.
 */
public class DownloadDialog extends RecorderDownloadDialog {

    public DownloadDialog(@NonNull Context context, @StyleRes int theme, int mediaType, boolean finishOnDone,
                          List<? extends FileBean> files, List<VideoBean> videoList) {
        super(context, theme, mediaType, finishOnDone, files, videoList);
    }

    @Override
    public void onDownloaded(String path) {
        onDownloadComplete(path);
    }

    public void onDownloadComplete(String path) {
    }

    public void onMessage(String msg) {
    }
}
