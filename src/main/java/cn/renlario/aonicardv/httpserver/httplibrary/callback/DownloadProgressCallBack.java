package cn.renlario.aonicardv.httpserver.httplibrary.callback;

/**
 * Download result: update reports the bytes saved so far, onComplete the path of the saved file.
 */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {

    @Override
    public void onSuccess(T t) {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
