// Stand-in for the wheelview library of Android-PickerView (com.contrarywind:wheelview, not served):
// the listener a WheelView calls when its selected item changes.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
