/*
 * Builds dialog objects without showing them; each method takes the caller's Context and returns
 * the dialog or builder for the caller to finish and show. Each result is configured so that
 * touching outside it does not dismiss it, and all except the loading dialog also ignore the back
 * key.
 */
package cn.renlario.aonicardv.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;

import com.zhy.autolayout.utils.AutoUtils;

import drarinix.WarningDialog;

public class DialogFactory {

    /**
     * Inflates the alert layout, puts the string resource into its message view and uses it as the
     * builder's content. The caller still adds buttons.
     */
    public AlertDialog.Builder createAlertDialog(Context context, int messageId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogButton);
        View popLayout = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        TextView popLayoutText = (TextView) popLayout.findViewById(R.id.tv_msg);
        popLayoutText.setText(messageId);

        builder.setView(popLayout);

        builder.setCancelable(false);
        // Hands the inflated view to the AutoLayout library so its sizes are scaled to the screen.
        AutoUtils.auto(popLayout);

        return builder;
    }

    public ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public WarningDialog createBaseDialog(Context context) {

        WarningDialog dialg = new WarningDialog(context, R.style.BaseDialogStyle);

        return dialg;
    }

    /**
     * Unlike the other dialogs, this one can be dismissed with back but not by touching outside
     * it.
     */
    public Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialogStyle);

        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Deprecated
    public AlertDialog.Builder createCancelableAlertDialog(Context context) {

        // Returns a bare builder with the DialogButton theme that cannot be dismissed by back.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogButton);

        builder.setCancelable(false);

        return builder;
    }

    /**
     * Forwards to the deprecated builder method, so it returns the same non-cancelable builder.
     */
    public AlertDialog.Builder createDialogBuilder(Context context) {
        return createCancelableAlertDialog(context);
    }
}
