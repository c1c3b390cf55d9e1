/*
 * Walks a firmware update through four stages in one dialog: download, MD5 check, HTTP upload to
 * the recorder, and a wait for the recorder's verdict. Clicking update starts a FileDownloader
 * download. FirmwareDownloadListener then compares the file's MD5 with serverMd5 and either asks
 * the device to verify the MD5 first (MSTAR chips) or uploads directly. After the upload succeeds,
 * a CarControl notification whose param is "ok" means success. A Handler runs two one-second tick
 * timeouts that dismiss the dialog, and the dismiss listener tears down the uploader, the download
 * subscription and the notification registration.
 */
package drarinix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import api.ApiClient;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnUpdateSuccessListener;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.Md5Utils;
import cn.renlario.aonicardv.widget.CircleProgressView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.HttpFirmwareUpload;
import cn.renlario.httpcontrolutil.NetworkBinder;
import config.ServerConfig;
import app.download.DownloadListener;
import app.download.FileDownloader;
import rtsp.RtspConfig;
import rx.Subscription;
import subscriber.ResultSubscriber;

import java.io.File;

/**
 * Registers itself as CarControl's GUI notification handler from construction, so OnNotication
 * sees messages during the whole update; the dismiss listener hands that role back.
 */
public class FirmwareUpdateDialog extends Dialog implements CarControl.OnNotificationHandler {
    private Context context;
    private DialogFactory dialogBuilder;
    private CircleProgressView progressView;
    private TextView progressText,statusText,rocketView;
    private TextView updateButton, cancelButton;
    private TextView contentText, versionText;
    /**
     * Directory segment placed in the download URL between the fixed OTA path and
     * firmwareFileName; firmwareFileName also names the local file.
     */
    private String firmwareDir;
    private String firmwareFileName;
    /**
     * Expected digest; it is compared case-insensitively with the downloaded file and, for MSTAR
     * chips, also sent to the device through doVerifyMd5.
     */
    private String serverMd5;
    private String releaseNotes;
    private String versionCode;
    private FirmwareDownloadListener downloadListener;
    private Subscription downloadSubscription;
    private HttpFirmwareUpload firmwareUploader;
    private OnUpdateSuccessListener successListener;
    private String logTag = FirmwareUpdateDialog.class.getSimpleName();
    /**
     * Local path reported by the downloader's media scan; startUpload reads it, so it must be set
     * before any upload starts.
     */
    private String filePath;
    /**
     * Set only in the upload onSuccess; OnNotication treats a non-"ok" notification as failure
     * only while this is true.
     */
    private boolean uploadSucceeded = false;

    /**
     * Handler message codes: the wait code covers the gap until the upload starts, the check code
     * covers the device's work after upload, and the failed code reports an API error.
     */
    private final int MSG_WAIT_TIMEOUT = 100, MSG_CHECK_TIMEOUT = 101,MSG_UPDATE_FAILED = 102;
    /**
     * Tick counters for the two timeouts; progressTicks is reset to 0 in upload onSuccess.
     */
    private int waitTicks = 0, progressTicks = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAIT_TIMEOUT:
                    // The first message is sent with no delay and each tick re-posts itself one
                    // second later, so tick 10 arrives about nine seconds after the first; at that
                    // point the dialog gives up with a time-out toast.
                    waitTicks++;
                    if (waitTicks >= 10) {
                        // Removing queued copies stops a second send from continuing the chain
                        // after it ends.
                        handler.removeMessages(MSG_WAIT_TIMEOUT);
                        // isShowing skips the toast when another path has already dismissed the
                        // dialog.
                        if (isShowing()) {
                            Toast.makeText(context, context.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_WAIT_TIMEOUT, 1000);
                    }
                    break;
                case MSG_CHECK_TIMEOUT:
                    progressTicks++;
                    // Same pattern with 45 ticks: if no device notification arrives about 44
                    // seconds after upload success, the update is abandoned.
                    if (progressTicks >= 45) {
                        handler.removeMessages(MSG_CHECK_TIMEOUT);
                        if (isShowing()) {
                            Toast.makeText(context, context.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 1000);
                    }
                    break;
                // Posted only by resultSubscriber.onError; it shows a long toast and then
                // dismisses.
                case MSG_UPDATE_FAILED:
                    Logger.logWarning("llcTest0704","---------------MSG_DEFULT_UPDATE_FAILED:");
                    if (isShowing()) {
                        Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                    break;
            }
        }
    };
    private ApiManager apiManager;
    /**
     * Replies to the doDownloadFwupdate status reports are ignored.
     */
    private CarControl.OnCarControlCallback commandCallback = new CarControl.OnCarControlCallback() {
        @Override
        public void OnCommandCallback(int cmdId, CarControl.CommandInfo commandInfo) {

        }
    };
    private ApiClient retrofitClient;

    /**
     * Stores the update metadata and builds the whole UI through initDialog, so views and
     * listeners exist before show(). The context must be an Activity because startUpload casts it.
     */
    public FirmwareUpdateDialog(@NonNull Context context, int themeResId,
                                String firmwarePath, String firmwareFileName, String serverMd5,
                                String releaseNotes, String versionNumber,OnUpdateSuccessListener onUpdateSuccessListener) {
        super(context, themeResId);
        this.context = context;
        this.firmwareDir = firmwarePath;
        this.firmwareFileName = firmwareFileName;
        this.serverMd5 = serverMd5;
        this.releaseNotes = releaseNotes;
        this.versionCode = versionNumber;
        this.successListener = onUpdateSuccessListener;
        initDialog();
    }
    private void startUpload(){
        // DeviceInfo.otaPath takes precedence; when it is null or empty, the upload goes to port
        // 80 on the recorder IP with the fixed query string.
        String ota_url = CarControl.DeviceInfo.otaPath;
        if(TextUtils.isEmpty(ota_url)){
            ota_url = "http://" + MyApplication.recorderIp + ":80/?custom=1&file_upload&md5=";
        }
        Logger.logWarning("llcTest1229","----------------otaUrl-:" + ota_url);
        // The uploader runs on its own thread, which the dismiss listener stops, and reports back
        // through mHttpFileUploadListener.
        firmwareUploader = new HttpFirmwareUpload((Activity) context, ota_url,
                "upload_key", filePath, mHttpFileUploadListener);
        firmwareUploader.start();
    }
    private void initDialog() {
        // The API client and the downloader singleton are both given
        // NetworkBinder.fallbackNetwork. The upload later runs after the process default network
        // has been set to boundNetwork.
        retrofitClient = new ApiClient.Builder()
                .baseUrl(ServerConfig.getBaseUrl())
                .serverType(RtspConfig.ServerType.PRIMARY)
                .network(NetworkBinder.fallbackNetwork)
                .build();
        apiManager = retrofitClient.getServiceFactory().create(ApiManager.class);
        Logger.logWarning("llcTest0701","------------ setNetwork mobileNetwork:" + NetworkBinder.fallbackNetwork);
        FileDownloader.getInstance()
                .setNetwork(NetworkBinder.fallbackNetwork)
                .init();
        uploadSucceeded = false;
        setContentView(R.layout.dialog_firmware_update);
        setCanceledOnTouchOutside(false);
        // The back key may close the dialog while it is idle; this is turned off once a download
        // starts.
        setCancelable(true);
        statusText = (TextView) findViewById(R.id.tv_update_status);
        contentText = (TextView) findViewById(R.id.tv_update_content);
        rocketView = (TextView) findViewById(R.id.tv_update_rocket);
        versionText = (TextView) findViewById(R.id.tv_version_code);
        progressView = (CircleProgressView) findViewById(R.id.circleProgressView);
        progressText = (TextView) findViewById(R.id.tv_progress);
        updateButton = (TextView) findViewById(R.id.tv_update);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // Concatenating with an empty string shows a null value as the text "null" instead of
        // failing.
        contentText.setText("" + releaseNotes);
        versionText.setText("" + versionCode);
        dialogBuilder = new DialogFactory();
        // Takes device notifications at once; the dismiss listener restores the previous owner.
        CarControl.setGuiNotificationHandler(this);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the state. The update label means idle; any other
                // label (update_cancel after starting) means a transfer is running, and the click
                // asks for confirmation.
                if (updateButton.getText().toString().equals(v.getContext().getString(R.string.update))) {
                    // Tells the device the download began and disables back-key cancelling, so the
                    // only exits are the confirmation dialog, an error or a timeout.
                    CarControl.doDownloadFwupdate("fw_download_start",commandCallback);
                    setCancelable(false);
                    rocketView.setVisibility(View.GONE);
                    updateButton.setText(R.string.update_cancel);
                    statusText.setText(R.string.downloading_firmware);
                    progressText.setText("0%");
                    downloadListener = new FirmwareDownloadListener();
                    // The remote path is host + /cardv/static/default/ota/ + firmwareDir + / +
                    // firmwareFileName; the file is written under FileDownloader.downloadDir with
                    // the same name.
                    String url = ServerConfig.firmwareHost("https://ota.example") + "/cardv/static/default/ota/"+FirmwareUpdateDialog.this.firmwareDir+"/"+FirmwareUpdateDialog.this.firmwareFileName;
                    Logger.logWarning("llcTest0708","----------------download:" + url);
                    // Keeping the Subscription lets the dismiss listener unsubscribe and stop the
                    // download.
                    downloadSubscription = FileDownloader.getInstance().download(url,
                            FileDownloader.downloadDir + "/" + firmwareFileName, downloadListener);

                } else {
                    confirmCancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping both timeout chains keeps a later tick from toasting or dismissing
                // after the dialog is gone.
                handler.removeMessages(MSG_WAIT_TIMEOUT);
                handler.removeMessages(MSG_CHECK_TIMEOUT);
                // The screen that opened the dialog takes the notifications back.
                CarControl.setGuiNotificationHandler(context instanceof CarControl.OnNotificationHandler
                        ? (CarControl.OnNotificationHandler) context : null);
                // Teardown order: stop the upload thread, unsubscribe the download, then clear the
                // references held in these fields.
                uploadSucceeded = false;
                if (firmwareUploader != null) {
                    firmwareUploader.stopThread(true);
                    firmwareUploader = null;
                }
                if (downloadSubscription != null) {
                    downloadSubscription.unsubscribe();
                }
                resultSubscriber.unsubscribe();
                downloadListener = null;
                downloadSubscription = null;
                resultSubscriber = null;
            }
        });
    }

    /**
     * Asks before aborting. The negative button closes only the alert; the positive one dismisses
     * this dialog, whose dismiss listener stops the download or upload.
     */
    private void confirmCancel() {
        dialogBuilder.createCancelableAlertDialog(context)
                .setMessage(R.string.update_cancel_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).show();
    }

    /**
     * Asks the device to check serverMd5 itself; the wait timeout runs alongside, and
     * Md5VerifyCallback removes it when a reply arrives.
     */
    private void verifyFirmware() {
        CarControl.doVerifyMd5(serverMd5, md5VerifyCallback);
        handler.sendEmptyMessage(MSG_WAIT_TIMEOUT);
    }

    private HttpFirmwareUpload.HttpFileUploadListener mHttpFileUploadListener = new HttpFirmwareUpload.HttpFileUploadListener() {
        @Override
        public void onStart() {
            // The upload has begun, so the wait-for-start timeout no longer applies.
            handler.removeMessages(MSG_WAIT_TIMEOUT);
        }

        @Override
        public void onUploadProgress(float percent) {
            // The percent value is a fraction from 0 to 1: 0.5 shows 50% and sets the circle to
            // 180 of 360 degrees.
            progressText.setText((int) (percent * 100) + "%");
            progressView.setProgress((int) (percent * 360.0));
        }

        @Override
        public void onSuccess() {
            Logger.logWarning("llcTest0707","---------------HttpFirmwareUpload onSuccess:");
            // Both buttons are disabled, so the user cannot cancel while the device checks the
            // image.
            cancelButton.setEnabled(false);
            updateButton.setEnabled(false);
            statusText.setText(R.string.upload_firmware_success);
            // The switch to the spinning checking state waits one second, so the upload-success
            // text is visible first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressText.setText(" ");
                    progressView.startAnimation();
                    statusText.setText(R.string.checking_firmware);
                }
            },1000);
            updateButton.setTextColor(context.getResources().getColor(R.color.btn_com_disable_background));
            // Registers again so the device's verdict, which arrives as a notification, reaches
            // OnNotication.
            CarControl.setGuiNotificationHandler(FirmwareUpdateDialog.this);
            uploadSucceeded = true;
            progressTicks = 0;
            // Starts the 45-tick check timeout from zero.
            handler.sendEmptyMessage(MSG_CHECK_TIMEOUT);
        }

        @Override
        public void onError(String info) {
            Logger.logWarning("llcTest0704","---------------mHttpFileUploadListener onError:" + info);
            // Any upload error ends the update; dismissing triggers the teardown.
            Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
            dismiss();
        }

        @Override
        public void onCancel() {
            // Cancellation is only logged here.
            Logger.logWarning("llcTest0704","---------------mHttpFileUploadListener onCancel:");
        }
    };

    /**
     * Handles the device's reply to doVerifyMd5. A reply whose msgId is not 22, or whose
     * resultCode is nonzero, fails the update; otherwise the upload starts. The wait timeout
     * removed here is not re-armed before startUpload.
     */
    class Md5VerifyCallback implements CarControl.OnCarControlCallback {

        @Override
        public void OnCommandCallback(int cmdId, CarControl.CommandInfo commandInfo) {
            handler.removeMessages(MSG_WAIT_TIMEOUT);
            if (commandInfo.msgId != 22) {
                Toast.makeText(context, context.getString(R.string.fw_firmware_md5_failed), Toast.LENGTH_LONG).show();
                dismiss();
                return;
            }
            if (commandInfo.resultCode == 0) {
                startUpload();
            } else {
                Toast.makeText(context, context.getString(R.string.fw_firmware_md5_failed), Toast.LENGTH_LONG).show();
                dismiss();
            }
        }
    }

    private Md5VerifyCallback md5VerifyCallback = new Md5VerifyCallback();

    /**
     * Receives FileDownloader events; onMediaScanned, not onProgress, is the completion point that
     * hands the file to verification and upload.
     */
    public class FirmwareDownloadListener extends DownloadListener {
        @Override
        public void onProgress(long currentLength, long totalLength) {
            // This is float division, so a totalLength of 0 gives NaN or Infinity instead of an
            // ArithmeticException.
            float percent = (float) currentLength / (float)totalLength;
            progressText.setText((int) (percent * 100) + "%");
            progressView.setProgress((int) (percent * 360.0));
        }

        @Override
        public void onStart2() {
            super.onStart2();
        }

        @Override
        public void onMediaScanned(String filePath, Uri uri) {
            // Reports completion to the device before the local MD5 check.
            CarControl.doDownloadFwupdate("fw_download_completed",commandCallback);
            // check the downloaded file's md5
            FirmwareUpdateDialog.this.filePath = filePath;
            Logger.logWarning("llcTest0701","------------ getMd5ByFile:"+Md5Utils.computeFileMd5(new File(filePath)));
            Logger.logWarning("llcTest0701","------------ serverMd5:"+serverMd5);
            // computeFileMd5 runs twice, once for the log; the comparison ignores case, so upper-
            // and lower-case digests both match.
            if (!Md5Utils.computeFileMd5(new File(filePath)).equalsIgnoreCase(serverMd5)) {
                Toast.makeText(context, context.getString(R.string.fw_firmware_md5_failed), Toast.LENGTH_LONG).show();
                dismiss();
                return;
            }

            // On releases before M this block is skipped, and only the labels below change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置进程默认网络为路由器网络,非局域网环境无法访问
                ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.boundNetwork);
                String chipType = CarControl.DeviceInfo.chip;
                // A null chip type takes the direct-upload branch, as does any value other than
                // MSTAR.
                if (chipType != null && chipType.equals("MSTAR")) {
                    verifyFirmware();
                } else {
                    // Without device-side verification, the wait timeout is armed here, just
                    // before the upload starts.
                    handler.sendEmptyMessage(MSG_WAIT_TIMEOUT);
                    startUpload();
                }
            }
            // Progress is reset for the upload phase, which reuses the same circle and text.
            progressText.setText("0%");
            statusText.setText(R.string.updating_firmware);
        }

        @Override
        public void onError2(String s, final String error) {
            Logger.logWarning("llcTest0701","------------FirmwareDownloadCallback onError:" + error);
            // Reports failure to the device, then closes the dialog, which unsubscribes the
            // download.
            CarControl.doDownloadFwupdate("fw_download_failed",commandCallback);
            Toast.makeText(context, context.getString(R.string.my_download_failed), Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onFailure() {
            Logger.logWarning("llcTest0701","------------FirmwareDownloadCallback onCancel:");
            // Cancellation is reported to the device, but the dialog stays open.
            super.onFailure();
            CarControl.doDownloadFwupdate("fw_download_cancel",commandCallback);
        }
    }
    /**
     * onNext clears the wait timeout; onError routes through MSG_UPDATE_FAILED so the toast and
     * dismiss run on the Handler.
     */
    ResultSubscriber<String> resultSubscriber = new ResultSubscriber<String>() {
        @Override
        public void onNext(String s) {
            handler.removeMessages(MSG_WAIT_TIMEOUT);
        }
        @Override
        public void onError(Throwable e) {
            Logger.logWarning("llcTest0704","---------------MSG_DEFULT_UPDATE_FAILED:");
            handler.sendEmptyMessage(MSG_UPDATE_FAILED);
        }
    };

    @Override
    public void OnNotication(CarControl.NotificationMessage info) {
        // Any notification ends the post-upload check timeout, whatever its param.
        handler.removeMessages(MSG_CHECK_TIMEOUT);
        Logger.logWarning("llcTest0927","---------------OnNotication:" + info.param);
        // Only the exact param "ok" counts as success.
        if(info.param.equals("ok")){
            if(successListener != null){
                // With a listener, the dialog closes before the caller is told. Without one, it
                // stops the heartbeat and opens MainActivity itself.
                dismiss();
                successListener.onSuccess(info.param+"");
            }else{
                Toast.makeText(context, context.getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                CarControl.HeartBeatStop();
                context.startActivity(new Intent(context, MainActivity.class));
                dismiss();
            }
        }else{
            // Before the upload succeeds, nothing is done here.
            if (uploadSucceeded) {
                Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
        }
    }
}
