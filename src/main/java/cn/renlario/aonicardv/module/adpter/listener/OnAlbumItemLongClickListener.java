package cn.renlario.aonicardv.module.adpter.listener;

import android.view.View;

/**
 * Long press on an album item: its view, its position and whether it is checked.
 */
public interface OnAlbumItemLongClickListener {

    void onItemLongClick(View view, int position, boolean isChecked);
}
