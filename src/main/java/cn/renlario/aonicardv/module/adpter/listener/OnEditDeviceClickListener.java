package cn.renlario.aonicardv.module.adpter.listener;

import android.content.DialogInterface;

/**
 * Button of the edit-name dialog, with the name typed in.
 */
public interface OnEditDeviceClickListener {

    void onClick(DialogInterface dialog, int which, String name);
}
