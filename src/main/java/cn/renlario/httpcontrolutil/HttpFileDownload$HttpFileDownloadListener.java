package cn.renlario.httpcontrolutil;

/**
 * Receives download progress and numeric event codes. The code that fires them decides what the
 * codes mean.
 */
public interface HttpFileDownload$HttpFileDownloadListener {
        /**
         * 下载进度
         *
         * @param progress 进度
         */
        void OnDownloadProgress(int progress);

        /**
         * 事件
         *
         * @param evtCode 事件代码
         */
        void OnEvent(int evtCode);
    }
