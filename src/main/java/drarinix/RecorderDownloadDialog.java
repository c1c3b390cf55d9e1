/*
 * Downloads a queue of recorder files one at a time, always working on the head of a private list
 * that a RecyclerView adapter shows, with a completed/total counter in the title. Showing the
 * dialog starts the first item. An item starts only from status 1, becomes 2 while running and 3
 * once the media scan reports it. When no local thumbnail exists, a thumbnail request runs first
 * and its callback starts the file download. After a video, a second map download for a matched
 * file is attempted and only logged. Cancels, errors and completion reset or shrink the queue and
 * may dismiss the dialog.
 */
package drarinix;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnRecorderAlbumCancelDownloadClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderDownloadAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.FileSizeUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.httpcontrolutil.CarControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.download.DownloadListener;
import app.download.FileDownloader;
import event.PhotoListEvent;
import app.storage.MediaFileStore;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * Subclasses supply onDownloaded, which receives the local path of a photo finished in hand-off
 * mode.
 */
public abstract class RecorderDownloadDialog extends Dialog implements OnRecorderAlbumCancelDownloadClickListener, View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * A value of 0 selects the photo title, photo thumbnails and EXIF writing; 1 and any other
     * value take the video paths and differ only in title and fileKind.
     */
    private int mediaType;
    private TextView titleText;
    private TextView cancelAllButton;
    private RecyclerView downloadList;
    private List<FileBean> files;
    /**
     * Starts as the number of files passed in and drops by one for each cancelled row, while
     * completedCount rises for each scanned file, so the title reads for example (2/5).
     */
    private int totalCount;
    private int completedCount;
    private Context ownerContext;
    /**
     * When true, the first completed file is handed off (an event and onDownloaded for photos,
     * VideoEditActivity for videos) and the dialog closes instead of continuing; it is cleared
     * after any completion.
     */
    private boolean finishOnDone;
    private FileDownloadCallback downloadCallback;
    private LogDownloadCallback logCallback;
    /**
     * Handle of the running main download; it is null while a thumbnail request is pending, and
     * the thumbnail callback checks that null before it starts anything.
     */
    private Subscription downloadSubscription;
    /**
     * Recorder videos searched for an F.MP4 partner of a downloaded R.MP4 file; it stays empty
     * when null is passed in.
     */
    private List<VideoBean> videoList=new ArrayList<>();
    /**
     * Category passed to the FileDownloader path builders: 0 for mediaType 0, 1 for mediaType 1, 2
     * for any other value.
     */
    private int fileKind;

    private RecorderDownloadAdapter adapter;

    public RecorderDownloadDialog(@NonNull Context context, @StyleRes int theme,
                                  int mediaType, boolean finishOnDone, List<? extends  FileBean> files,List<VideoBean> videoList) {
        super(context, theme);
        this.ownerContext = context;
        setupDialog(mediaType, finishOnDone, files,videoList);
    }

    /**
     * The resource string is picked by media type, and the counter is appended, so 3 of 7 done
     * gives "<title> (3/7)".
     */
    private void updateTitle(int mediaType, int completed, int total) {
        String title;
        if (mediaType == 0) {
            title = getContext().getString(R.string.recorder_album_photo_download);
        }else if (mediaType == 1) {
            title = getContext().getString(R.string.recorder_album_video_download);
        }else {
            title = getContext().getString(R.string.recorder_album_urgent_video_download);
        }

        title += " (" + completed + "/" + total + ")";
        titleText.setText(title);
    }

    /**
     * Removes only the head item's local file, resets every item to status 0 and stops the running
     * download; unsubscribing a null handle throws, that exception is ignored, so the dialog still
     * closes.
     */
    private void cancelAllDownloads() {
        deleteLocalFile(0);
        for (int i = 0; i < files.size(); i++) {
            files.get(i).setDownloadStatus(0);
        }
        try {
            downloadSubscription.unsubscribe();
        } catch (Exception e) {
        }

        dismiss();
    }

    /**
     * Runs from the constructor, so the views exist before show(). The incoming list is copied
     * into a new ArrayList that the adapter shares, but the FileBean objects are the caller's, so
     * status changes made here are visible outside.
     */
    private void setupDialog(int mediaType, boolean finishOnDone, List<? extends FileBean> files,List<VideoBean> videoList) {
        this.finishOnDone = finishOnDone;
        this.mediaType = mediaType;

        if (mediaType == 0 ) {
            fileKind = 0;
        } else if (mediaType == 1) {
            fileKind = 1;
        }else{
            fileKind = 2;
        }

        if (videoList!=null){
            this.videoList=videoList;
        }

        totalCount = files.size();

        setContentView(R.layout.dialog_recorder_album_download);
        // Back does not close it; only cancel-all, per-row cancel, errors and completion do.
        setCancelable(false);
        titleText = findViewById(R.id.tv_download_type);
        cancelAllButton = findViewById(R.id.tv_cancel_all_download);
        downloadList = findViewById(R.id.rv_download);

        this.files = new ArrayList<>();
        this.files.addAll(files);
        downloadCallback = new FileDownloadCallback();
        logCallback = new LogDownloadCallback();
        adapter = new RecorderDownloadAdapter(this.files, this);

        downloadList.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadList.setAdapter(adapter);
        cancelAllButton.setOnClickListener(this);
        // Downloads begin in onShow, so nothing runs until the dialog is shown.
        setOnShowListener(this);
        updateTitle(mediaType, completedCount, totalCount);
    }

    /**
     * Shows the given message, or a default failure text when it is empty, then resets every item
     * to status 0 and closes the dialog, abandoning the rest of the queue.
     */
    private void onDownloadFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MyApplication.getApplication(), getContext().getString(R.string.recorder_album_download_fail), Toast.LENGTH_LONG).show();
        }
        for (int i = 0; i < files.size(); i++) {
            files.get(i).setDownloadStatus(0);
        }
        dismiss();
    }

    /**
     * Runs when a requested thumbnail arrives. It redraws the head row and starts the head's
     * download only if the head still exists, is still status 2 (not cancelled) and no download
     * has started yet, which prevents a duplicate start.
     */
    CarControl.OnCardvThumbnailCallback thumbnailCallback = new CarControl.OnCardvThumbnailCallback() {
        @Override
        public void OnThumbnailGetted(int i) {
            adapter.notifyItemChanged(0);
            if (files.isEmpty() || files.get(0).getDownloadStatus() != 2 || downloadSubscription != null) {
                return;
            }
            downloadSubscription = FileDownloader.getInstance().download(
                    files.get(0).getPath(),
                    FileDownloader.getInstance().buildFilePath(fileKind, files.get(0).getPath()),
                    downloadCallback
            );
        }
    };
    /**
     * Acts only when the head is waiting (status 1). A head that is already running or finished is
     * left alone, so calling this after a cancel never restarts the active download.
     */
    private void startNextDownload() {
        if (files.get(0).getDownloadStatus() != 1) {
            return;
        }
        files.get(0).setDownloadStatus(2);

        // Fetch the thumbnail first when it is not stored locally yet
        if (!MediaFileStore.thumbnailExists(files.get(0).getPath())) {
            // Cleared so that the thumbnail callback's null check lets it start the download.
            downloadSubscription = null;
            List<Integer> indexList = new ArrayList<>();
            // Only index 0 is requested, in line with head-only processing.
            indexList.add(0);
            if (mediaType == 0) {
                CarControl.doGetPhotoThumbnail(files, indexList, thumbnailCallback);
            } else {

                CarControl.doGetVideoThumbnail(files, indexList, thumbnailCallback);
            }
        } else {
            downloadSubscription = FileDownloader.getInstance().download(
                    files.get(0).getPath(),
                    FileDownloader.getInstance().buildFilePath(fileKind, files.get(0).getPath()),
                    downloadCallback
            );

        }
    }

    /**
     * Deletes whatever exists at the destination path the downloader builds for this item, whether
     * the file is complete or partial.
     */
    private void deleteLocalFile(int position) {
        String filePath = FileDownloader.getInstance().buildFilePath(fileKind, files.get(position).getPath());
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    @Override
    public void downloadCancel(int position) {
        try {
            deleteLocalFile(position);

            if (files.get(position).getDownloadStatus() == 2 && downloadSubscription != null) {
                downloadSubscription.unsubscribe();
            }

            files.get(position).setDownloadStatus(0);
            files.remove(position);
            --totalCount;
            if (files.size() > 0) {
                updateTitle(mediaType, completedCount, totalCount);
                adapter.notifyDataSetChanged();
                startNextDownload();
            } else {
                dismiss();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Stores the text form of the media info read from the file's thumbnail path in the TAGS
     * column of the scanned MediaStore row; nothing happens if either argument or the info is
     * null.
     */
    public void updateMediaTags(String mPath, Uri uri) {
        if (uri != null && mPath != null) {
            CarControl.MediaInfo  mMediaInfo = MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(mPath));

            if (mMediaInfo != null) {
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Video.Media.TAGS, MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(mPath)).toString());
                getContext().getContentResolver().update(uri, cv, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        cancelAllDownloads();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        startNextDownload();
    }

    public class FileDownloadCallback extends DownloadListener {

        @Override
        public void onMediaScanned(String path, Uri uri) {
            ++completedCount;
            updateTitle(mediaType, completedCount, totalCount);

            // If every row was removed meanwhile, this just closes the dialog.
            if (files == null || files.size() <= 0) {
                dismiss();
                return;
            }
            CarControl.MediaInfo mediaInfo = null;
            if (mediaType == 0) {
              // Photo metadata is read from the thumbnail-side info and written as EXIF into the
              // downloaded file.
              mediaInfo = MediaFileStore.readMediaInfo(MediaFileStore.thumbnailPath(files.get(0).path));

                MediaFileStore.writeMediaInfoExif(mediaInfo, path);
            } else {

                updateMediaTags(files.get(0).getPath(), uri);
                try {
                    String MCachePachF=null;
                    String MCachePathR=null;

                    // A path ending in R.MP4 but not FR.MP4 is paired with an F.MP4 entry from
                    // videoList by timestamp, and every other video maps to its own path. Any
                    // exception in this pairing is swallowed, so completion still proceeds.
                    if (files.get(0).getPath()!=null
                            && (!files.get(0).getPath().endsWith("FR.MP4"))
                            &&files.get(0).getPath().endsWith("R.MP4")  ){

                        List<VideoBean> matchingVideoList = new ArrayList<>();


                        for (int i = 0; i <videoList.size() ; i++) {
                            if (videoList.get(i).getPath().endsWith("F.MP4")){
                                matchingVideoList.add(videoList.get(i));

                            }

                        }
                        // Take the recording time from the R file's name
                        int lastIndex1 = files.get(0).getPath().lastIndexOf("/");
                        // The name between the last '/' and the last '.' loses its underscores,
                        // and its first 14 characters are read as yyyyMMddHHmmss, then reformatted
                        // as yyyy-MM-dd HH:mm:ss, the form compared with VideoBean names.
                        int lastIndex2 = files.get(0).getPath().lastIndexOf(".");
                        String dots = files.get(0).getPath().substring(lastIndex1+1,lastIndex2);
                        String replacedDots = dots.replace("_", "");
                        // Parse the time to the second
                        String fileNameRemoveR = replacedDots.substring(0,14);
                        Date date= DateUtils.parseDate(fileNameRemoveR,"yyyyMMddHHmmss");
                        String infoMediaName=DateUtils.formatWithPattern(date,"yyyy-MM-dd HH:mm:ss");
                        // The same instant in milliseconds, the base for the minus and plus 1000
                        // ms fallbacks.
                        long dateLong = DateUtils.parseDate(infoMediaName, "yyyy-MM-dd HH:mm:ss").getTime();

                        // Match the same second
                        for (int i = 0; i < matchingVideoList.size(); i++) {
                            // If several entries match, the last one in the list wins, because the
                            // loop does not stop at the first.
                            if (  matchingVideoList.get(i).getPath().endsWith("F.MP4")  && infoMediaName.equals(matchingVideoList.get(i).getName())){
                                MCachePachF = FileDownloader.getInstance().toMapName(
                                        matchingVideoList.get(i).getPath());
                                MCachePathR = FileDownloader.getInstance().toMapName( files.get(0).getPath());
                                Logger.logWarning("devTest1126","---------\u8fd8\u5b58\u5728\u6ca1\u6709\u5339\u914d\u7684\u503c----------\u76f8\u540c\u5339\u914d\u6210\u529f--:"+MCachePathR);
                            }
                        }
                        // Match one second earlier
                         if (MCachePachF== null){
                             // This second pass runs only when the exact second found nothing; it
                             // accepts a partner whose name is one second earlier.
                             long dataF = (dateLong -1000);
                             String dataS = DateUtils.formatMillisWithPattern(dataF, "yyyy-MM-dd HH:mm:ss");

                             for (int i = 0; i < matchingVideoList.size(); i++) {
                                 if (  matchingVideoList.get(i).getPath().endsWith("F.MP4")  && dataS.equals(matchingVideoList.get(i).getName())){
                                     MCachePachF = FileDownloader.getInstance().toMapName(
                                             matchingVideoList.get(i).getPath());
                                     MCachePathR = FileDownloader.getInstance().toMapName( files.get(0).getPath());
                                     Logger.logWarning("devTest1126","--------------\u8fd8\u5b58\u5728\u6ca1\u6709\u5339\u914d\u7684\u503c-----\u51cf\u4e00\u79d2\u5339\u914d\u6210\u529f--:"+MCachePathR);
                                 }
                             }
                         }
                        // Match one second later
                        if (MCachePachF== null) {
                            long dataF = (dateLong + 1000);

                            String dataS = DateUtils.formatMillisWithPattern(dataF, "yyyy-MM-dd HH:mm:ss");
                            Logger.logWarning("devTest1126","-------------\u8fd8\u5b58\u5728\u6ca1\u6709\u5339\u914d\u7684\u503c-:"+dataF);
                            for (int i = 0; i < matchingVideoList.size(); i++) {
                                if (  matchingVideoList.get(i).getPath().endsWith("F.MP4")  && dataS.equals(matchingVideoList.get(i).getName())){
                                    MCachePachF = FileDownloader.getInstance().toMapName(
                                            matchingVideoList.get(i).getPath());
                                    MCachePathR = FileDownloader.getInstance().toMapName( files.get(0).getPath());
                                    Logger.logWarning("devTest1126","---------\u8fd8\u5b58\u5728\u6ca1\u6709\u5339\u914d\u7684\u503c----------\u52a0\u4e00\u79d2\u5339\u914d\u6210\u529f--:"+MCachePathR);
                                }
                            }
                        }

                    }else {
                        MCachePachF = FileDownloader.getInstance().toMapName(
                                files.get(0).getPath());

                        MCachePathR = FileDownloader.getInstance().toMapName( files.get(0).getPath());
                    }

                    // The map download runs on its own with the logging callback, and its outcome
                    // does not affect the queue.
                    if (MCachePachF!=null&&MCachePathR!=null){
                        FileDownloader.getInstance().download(
                                MCachePachF,
                                FileDownloader.getInstance().buildMapFilePath(fileKind, MCachePathR), logCallback);

                    }
                } catch (Exception e) {

                }

            }

            // The item is marked finished before it is removed or handed off.
            files.get(0).setDownloadStatus(3);

            if (!finishOnDone) {
                // Removing the head moves the next item to index 0, which startNextDownload then
                // picks up.
                files.remove(0);
                adapter.notifyItemRemoved(0);
                adapter.notifyItemRangeChanged(0, files.size());
                if (files.size() > 0) {
                    startNextDownload();
                } else {
                    dismiss();
                }
            } else {
                // In hand-off mode the head stays in the list and the dialog closes after this one
                // file.
                if (mediaType == 0) {
                    List<PhotoBean> photoList2 = new ArrayList<>();
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setPath(path);
                    photoBean.setFileCreateTime(mediaInfo != null ? mediaInfo.fileName : null);
                    photoList2.add(photoBean);
                    // Posted sticky, so a subscriber that registers later still receives this
                    // single-photo list.
                    EventBus.getDefault().postSticky(new PhotoListEvent(photoList2));

                    onDownloaded(path);
                } else {
                    // The editor gets the same destination path that was built for the download.
                    ActivityNavigator.startActivityWithExtras(ownerContext, VideoEditActivity.class,
                            new String[]{"video_url", FileDownloader.getInstance().buildFilePath(fileKind, files.get(0).getPath()),
                            "type", "recorder"});
                }
                dismiss();
            }
            // Cleared so that any later completion follows the queue path instead of handing off
            // again.
            finishOnDone = false;
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            if (files.isEmpty()) {
                return;
            }
            // Only the head row shows progress, and if that row is off screen no holder exists and
            // the update is skipped.
            RecorderDownloadAdapter.ViewHolder holder = (RecorderDownloadAdapter.ViewHolder) downloadList.findViewHolderForAdapterPosition(0);
            if (holder == null) {
                return;
            }

            // Example: 512 of 2048 bytes gives 512*100/2048 = 25; multiplying before dividing
            // keeps whole-percent precision in long arithmetic.
            int percent = (int) (bytesWritten * 100 / totalSize);
            holder.thumbPiv.setProgress(percent);
            holder.progressTv.setText(holder.itemView.getResources().getString(R.string.recorder_album_download_progress) + " " + percent + "%/" + FileSizeUtils.formatSize(totalSize));
        }

        @Override
        public void onError2(String url, String msg) {
            onDownloadFailed(msg);
        }

        @Override
        public void onFailure() {

        }
    }

    /**
     * Callbacks for the map download; they only log and change no state in the dialog.
     */
    public class LogDownloadCallback extends DownloadListener {


        @Override
        public void onStart2() {

            Logger.logWarning( "devTest", "------------:MAP\u4e0b\u8f7donStart");
        }

        @Override
        public void onMediaScanned(String path, Uri uri) {

            Logger.logWarning( "devTest", "------------:MAP\u4e0b\u8f7donCompleted");

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

            Logger.logWarning( "devTest", "------------:MAP\u4e0b\u8f7donProgress"+"----totalSize:"+totalSize);
            Logger.logWarning( "devTest", "------------:MAP\u4e0b\u8f7donProgress"+"----fileSizeDownloaded:"+bytesWritten);
        }

        @Override
        public void onError2(String url, String msg) {
            Logger.logWarning( "devTest", "------------:MAP\u4e0b\u8f7donError"+" url:"+url);
        }

        @Override
        public void onFailure() {
            Logger.logWarning( "devTest", "------------:MAP\u4e0b\u8f7donCancel");
        }
    }




    /**
     * Called only for a photo completed in hand-off mode, with its local path; videos open the
     * editor instead.
     */
    public abstract void onDownloaded(String path);
}
