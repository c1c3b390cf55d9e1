package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Told when a firmware update has finished, with its message.
 */
public interface OnUpdateSuccessListener {

    void onSuccess(String msg);
}
