package cn.renlario.aonicardv.module.adpter.listener;

import android.widget.CheckBox;

/**
 * Tap on an album item: its check box, its position and whether it is now checked.
 */
public interface OnAlbumItemClickListener {

    void onItemClick(CheckBox checkBox, int position, boolean isChecked);
}
