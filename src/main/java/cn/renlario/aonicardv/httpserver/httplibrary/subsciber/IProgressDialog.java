package cn.renlario.aonicardv.httpserver.httplibrary.subsciber;

import android.app.Dialog;

/**
 * Supplies the dialog that ProgressDialogCallBack shows while a request runs.
 */
public interface IProgressDialog {
    Dialog getDialog();
}
