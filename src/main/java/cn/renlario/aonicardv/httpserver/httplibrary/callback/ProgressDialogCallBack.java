/*
 * Runs a dialog alongside one request: onStart shows it, and onCompleted or onError dismisses it;
 * subclasses still supply onSuccess. The dialog is fetched from the provider on the first show and
 * reused after that. Its cancel listener disposes whatever Disposable subscription last stored.
 * BaseRequest.run calls subscription before onStart, so a cancel during the request reaches it.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.callback;

import android.app.Dialog;
import android.content.DialogInterface;

import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

/**
 * Shows the supplied dialog from onStart until onCompleted or onError. A cancelable dialog that
 * the user cancels also cancels the request.
 */
public abstract class ProgressDialogCallBack<T> extends CallBack<T> {

    private final IProgressDialog progressDialog;
    private final boolean isShowProgress;
    private final boolean isCancel;
    private Dialog mDialog;
    private Disposable disposable;

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        this.isCancel = isCancel;
    }

    /**
     * The running request, disposed when the dialog is cancelled.
     */
    public void subscription(Disposable disposable) {
        this.disposable = disposable;
    }

    private void showProgress() {
        if (!isShowProgress || progressDialog == null) {
            return;
        }
        // The dialog is built once. setCancelable and the cancel listener are applied only here,
        // so later onStart calls just show it again.
        if (mDialog == null) {
            mDialog = progressDialog.getDialog();
            // A provider that returns null means no dialog at all, and dismissProgress then does
            // nothing.
            if (mDialog == null) {
                return;
            }
            mDialog.setCancelable(isCancel);
            if (isCancel) {
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // disposable is still null if the dialog is cancelled before subscription
                        // was called. The isDisposed check skips a request that has already ended
                        // or been cancelled.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
            }
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(ApiException e) {
        dismissProgress();
    }
}
