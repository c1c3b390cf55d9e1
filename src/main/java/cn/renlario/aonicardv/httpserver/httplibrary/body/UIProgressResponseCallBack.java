package cn.renlario.aonicardv.httpserver.httplibrary.body;

/**
 * Upload progress, called on the main thread: bytes written so far, total length, and whether the
 * body is fully written.
 */
public interface UIProgressResponseCallBack {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
