package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Tap on a thumbnail of the strip, by position.
 */
public interface OnThumbnailListItemClickListener {

    void onItemClick(int position);
}
