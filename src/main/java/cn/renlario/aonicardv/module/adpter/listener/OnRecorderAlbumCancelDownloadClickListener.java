package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Cancel of one download of the recorder album queue, by position.
 */
public interface OnRecorderAlbumCancelDownloadClickListener {

    void downloadCancel(int position);
}
