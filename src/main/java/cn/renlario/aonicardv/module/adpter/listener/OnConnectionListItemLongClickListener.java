package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Long press on a row of the recorder connection list, by position.
 */
public interface OnConnectionListItemLongClickListener {

    void onItemLongClick(int position);
}
