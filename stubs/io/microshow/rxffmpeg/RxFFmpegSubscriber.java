// Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served): the callbacks of one ffmpeg run.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Receives the reports of RxFFmpegInvoke.runCommandRxJava / runCommand and turns them into
 * onProgress, then exactly one of onFinish, onCancel (after exit()) or onError.
 */
public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress report) {
        switch (report.state) {
            case RxFFmpegProgress.STATE_PROGRESS:
                onProgress(report.progress, report.progressTime);
                break;
            case RxFFmpegProgress.STATE_FINISHED:
                onFinish();
                break;
            case RxFFmpegProgress.STATE_CANCELLED:
                onCancel();
                break;
            default:
                onError(report.message);
                break;
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(String.valueOf(t.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
