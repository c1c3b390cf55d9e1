/*
 * Entry point for saving image and video files into the shared MediaStore. Each public save call
 * wraps its paths in an ImageSaveTask or VideoSaveTask and runs it on a new single-thread
 * executor, so the copying stays off the caller's thread while every callback is posted to the
 * main looper through mainHandler. The single instance holds the Context and handler that the
 * tasks read, plus the name of the file currently being saved.
 */
package app.media.save;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.renlario.aonicardv.util.mediastore.MediaStoreSaveCallBack;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaSaver {

    private ThreadPoolExecutor executor;
    private static MediaSaver instance;
    Context context;
    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    Handler mainHandler;
    private String tag = MediaSaver.class.getSimpleName();
    String currentFileName;

    private MediaSaver(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    /**
     * Builds FFmpeg arguments that copy the streams of source into dest without re-encoding, with
     * trace logging; source a.ts and dest b.mp4 give -i a.ts -loglevel trace -c copy b.mp4.
     */
    final String[] buildCommand(String source, String dest) {
        RxFFmpegCommandList mVideoCompressCommand = new RxFFmpegCommandList();
        // 输入文件
        mVideoCompressCommand.append("-i").append(source);
        mVideoCompressCommand.append("-loglevel").append("trace");
        mVideoCompressCommand.append("-c").append("copy");
        mVideoCompressCommand.append(dest);

        return mVideoCompressCommand.build();
    }

    /**
     * Creates the instance on the first call and keeps that first context; contexts passed in
     * later calls are ignored.
     */
    public static MediaSaver getInstance(Context context) {
        if (instance == null) {
            instance = new MediaSaver(context);
        }
        return instance;
    }

    public void saveVideos(final List<String> sourcePaths,
                           final MediaStoreSaveCallBack callback) {
        // A null or empty list returns without any callback, unlike saveImages.
        if (sourcePaths == null || sourcePaths.size() == 0) {
            return;
        }
        // A new executor for each call; calling shutdown right after execute still lets the queued
        // task run to the end.
        executor = new ThreadPoolExecutor(1, 1, 0,
                keepAliveUnit, new LinkedBlockingQueue<Runnable>());
        int count = sourcePaths.size();
        VideoSaveTask videoSaveTask = new VideoSaveTask(MediaSaver.this, callback, count, sourcePaths);
        if (!executor.isShutdown()) {
            executor.execute(videoSaveTask);
        }
        executor.shutdown();

    }

    public void saveImages(final List<String> sourcePaths,
                           final MediaStoreSaveCallBack callback) {
        if (sourcePaths == null || sourcePaths.size() == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onFailed(null);
                    }
                }
            });

            return;
        }
        int count = sourcePaths.size();
        executor = new ThreadPoolExecutor(1, 1, 0,
                keepAliveUnit, new LinkedBlockingQueue<Runnable>());
        ImageSaveTask imageSaveTask = new ImageSaveTask(MediaSaver.this, callback, count, sourcePaths);
        if (!executor.isShutdown()) {
            executor.execute(imageSaveTask);
        }
        executor.shutdown();

    }

    /**
     * Shuts down only the executor of the most recent save call; shutdown does not interrupt a
     * task already running, so its loop continues to the end.
     */
    public void cancel() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public void saveImage(String sourcePath, final MediaStoreSaveCallBack callback) {
        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(sourcePath);
        saveImages(sourcePaths, callback);
    }

    public void saveVideo(String sourcePath, final MediaStoreSaveCallBack callback) {
        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(sourcePath);
        saveVideos(sourcePaths, callback);
    }
}
