package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Tap on a row of a list, by position.
 */
public interface OnCommonRecycleItemClickListener {

    void OnItemClick(int position);
}
