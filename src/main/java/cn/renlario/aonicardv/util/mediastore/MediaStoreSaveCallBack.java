package cn.renlario.aonicardv.util.mediastore;

/**
 * Progress of saving files into the phone's gallery (MediaStore).
 */
public interface MediaStoreSaveCallBack {
    void onStart();

    /** count files of total are saved. */
    void onProgress(int count, int total);

    void onSuccess();

    void onFailed(String error);
}
