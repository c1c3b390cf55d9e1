package cn.renlario.aonicardv.module.adpter.listener;

/**
 * Tap on a setting row, or a flip of its switch, by position.
 */
public interface OnSimpleSettingItemClickListener {

    void OnItemClick(int position);

    void OnItemSwitch(int position, boolean isChecked);
}
