package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Tap on one of the device command buttons, by position.
 */
public interface OnDevicesItemClickListener {

    void onItemClick(int position);
}
