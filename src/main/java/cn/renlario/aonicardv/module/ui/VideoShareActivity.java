/*
 * Shows a recorded clip's thumbnail with an editable title and passes the clip on through
 * DeviceDialogHelper's connect dialog. onCreate reads the thumbnail and clip paths from the
 * launching intent. It then binds the process to a fallback network when binding is allowed, and
 * creates the loading dialog that the upload callbacks and onResume use. Tapping the right
 * title-bar text runs share(), which reuses stored upload URLs when both exist and otherwise
 * checks connectivity first. uploadFile's failure callback and the handler's 0x209 message form a
 * retry loop that shares uploadRetryCount, and the clip at filePath is deleted when the activity
 * is destroyed.
 */
package cn.renlario.aonicardv.module.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.ContextLocaleUtils;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.httpcontrolutil.HttpFileUpload;
import cn.renlario.httpcontrolutil.NetworkBinder;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLayoutActivity;

import app.device.DeviceDialogHelper;
import device.DeviceReconnector;

import java.io.File;
import java.util.Calendar;

import cydera.LoadingDialog;
import cydera.UiUtils;

import event.RebindNetworkEvent;

import org.greenrobot.eventbus.EventBus;

public class VideoShareActivity extends AutoLayoutActivity implements View.OnClickListener {
    private String tag = this.getClass().getSimpleName();

    private TextView titleText;
    private TextView rightText;
    private TextView backText;
    /**
     * Both paths come from the launching intent's "thumb_path" and "file_path" extras in onCreate;
     * filePath is also the file deleted in onDestroy.
     */
    private String thumbPath;
    private String filePath;

    private LoadingDialog loadingDialog = null;
    private EditText titleEdit = null;
    private ImageView thumbImage = null;

    private ConnectivityManager connectivityManager;

    private String shareVideoUrl; //上传后的视频路径
    private String shareImageUrl; //上传后的缩略图

    /**
     * Shared by the upload failure callback and the 0x209 handler, which each add one per failed
     * attempt; it goes back to zero on success and when retries stop.
     */
    private int uploadRetryCount = 0;

    /**
     * Built during field initialisation, so it is tied to the thread that constructs the activity;
     * it runs upload retries and the delayed re-enable of the share control.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Retry path: the title is read again from titleEdit, so an edit made between
                // attempts goes into the next upload.
                case 0x209:
                    uploadRetryCount++;
                    uploadFile(filePath, titleEdit.getText().toString(), thumbPath);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 上传文件
     *
     * @param filepath
     */
    private void uploadFile(final String filepath, final String title, String thumbpath) {
        Calendar calendar = Calendar.getInstance();
        // The calendar fields are added together as ints before the string conversion, so the id
        // is a single summed number, not the fields written side by side.
        String share_unique_ID = "" + (calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.HOUR)
                + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND));

        // The listener reports result 0 at start, 2 on failure and 1 on success, and
        // OnUploadProgress carries a percentage; all of them use loadingDialog, so onCreate must
        // have created it first.
        new HttpFileUpload(this, "http://share.media-host.example/upload", share_unique_ID, filepath, new HttpFileUpload.HttpFileUploadListener() {
            @Override
            public void OnEvent(int result, HttpFileUpload.UploadResult uploadResult) {
                switch (result) {
                    case 0: // 上传开始
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.setMessage(getString(R.string.tip_upload_file_start));
                            loadingDialog.show();
                        }
                        break;
                    case 2: // 上传失败
                        // With this increment and the handler's, the first failure takes the count
                        // to 1 and the retry to 2, the second to 3 and then 4, and the third to 5,
                        // which stops retrying: three attempts in all.
                        uploadRetryCount++;
                        if (uploadRetryCount < 4) {
                            handler.sendEmptyMessage(0x209);
                        } else {
                            uploadRetryCount = 0;
                            // Removing any queued 0x209 message keeps a pending retry from
                            // starting after the failure toast has been shown.
                            handler.removeMessages(0x209);
                            Toast.makeText(getApplicationContext(), getString(R.string.tip_upload_file_fail), Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }
                        break;
                    case 1: // 上传成功
                        uploadRetryCount = 0;
                        handler.removeMessages(0x209);
                        loadingDialog.dismiss();
                        // The URLs are kept and the dialog shown only when the result code is
                        // non-negative and both URLs are non-empty; otherwise the loading dialog
                        // just closes.
                        if (uploadResult.resultCode >= 0 && !TextUtils.isEmpty(uploadResult.thumbUrl) && !TextUtils.isEmpty(uploadResult.videoUrl)) {
                            // Keeping the URLs lets a later share() go straight to the dialog
                            // without uploading again.
                            shareVideoUrl = uploadResult.videoUrl;
                            shareImageUrl = uploadResult.thumbUrl;

                            DeviceDialogHelper.getInstance(VideoShareActivity.this).showConnectDialog(title, shareImageUrl, shareVideoUrl, filepath, findViewById(R.id.layout_main_root), 1);
                        }
                        break;
                }
            }

            @Override
            public void OnUploadProgress(int uploadProgress) {
                // The percentage follows the start text, so a progress of 42 shows that text
                // followed by " 42%".
                loadingDialog.setMessage(getString(R.string.tip_upload_file_start) + " " + uploadProgress + "%");
            }
        }).start();
    }

    /**
     * 点击分享
     */
    private void share() {
        // Once an upload has produced both URLs, a repeat tap reuses them and skips the network
        // checks.
        if (!TextUtils.isEmpty(shareVideoUrl) && !TextUtils.isEmpty(shareImageUrl)) {
            DeviceDialogHelper.getInstance(VideoShareActivity.this).showConnectDialog(titleEdit.getText().toString(), shareImageUrl, shareVideoUrl, filePath, findViewById(R.id.layout_main_root), 1);
            return;
        }
        if (NetworkUtils.isNetworkBlocked(this)) {
            Toast.makeText(this, getString(R.string.my_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // A network that reports as connected but has no internet access is refused with the same
        // toast as a blocked one.
        if (NetworkUtils.isConnected(this) && !NetworkUtils.isInternetAvailable(this)) {
            Toast.makeText(this, getString(R.string.my_network_error), Toast.LENGTH_SHORT).show();
            return;
        }


        // Binding is done before the dialog opens, so traffic it starts uses the fallback network
        // when binding is enabled and Wi-Fi is available.
        bindUploadNetwork();
        // The share control stays disabled for 500 ms, so a quick second tap cannot open a second
        // dialog.
        rightText.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightText.setEnabled(true);
            }
        }, 500);

        DeviceDialogHelper.getInstance(VideoShareActivity.this).showConnectDialog(titleEdit.getText().toString(), "mShareImageUrl", "mShareVideoUrl", filePath, findViewById(R.id.layout_main_root), 1);
    }

    /**
     * 可以时把进程绑定到备用网络，否则通知重新绑定网络
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void bindUploadNetwork() {
        // On API 23 and later the ConnectivityManager instance's bindProcessToNetwork is used, and
        // before that the static setProcessDefaultNetwork; when NetworkBinder.fallbackNetwork is
        // null nothing is bound and no event is posted.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        boolean flag = NetworkUtils.isBindEnabled();
        if (flag && NetworkUtils.isWifiAvailable(this)) {
            if (NetworkBinder.fallbackNetwork != null) {
                if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(NetworkBinder.fallbackNetwork);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.fallbackNetwork);
                }
            }
        } else {
            // When binding is off or there is no Wi-Fi, a RebindNetworkEvent goes to
            // EventBus.getDefault().post instead.
            EventBus.getDefault().post(new RebindNetworkEvent());
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language, "en" when none is stored, is applied to the base context before the
        // activity uses it, so resources resolve in that locale.
        String language = PreferenceUtils.getString2("app_lanuage", "en");
        super.attachBaseContext(ContextLocaleUtils.setLocale(newBase, language));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text://分享按钮
                share();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The status bar colour is changed only on API levels above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.com_background3));
        }

        titleEdit = (EditText) findViewById(R.id.txtVideoUploadTitle);
        thumbImage = (ImageView) findViewById(R.id.imgVideoUploadThumb);

        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right_text);
        backText = (TextView) findViewById(R.id.tv_back);

        titleText.setText(R.string.title_activity_video_upload);

        rightText.setText(R.string.share);

        rightText.setOnClickListener(this);
        backText.setOnClickListener(this);

        UiUtils.setVideoViewSize(this, thumbImage);

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // connectivityManager is assigned on the line before because bindUploadNetwork needs it on
        // API 23 and later.
        bindUploadNetwork();

        thumbPath = getIntent().getStringExtra("thumb_path");
        filePath = getIntent().getStringExtra("file_path");

        Glide.with(this).load("file:///" + thumbPath).into(thumbImage);

        loadingDialog = new LoadingDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
    }


    @Override
    protected void onDestroy() {
        // The clip at filePath is removed from storage when the activity goes away.
        File f = new File(filePath);
        f.delete();
        super.onDestroy();
        MyApplication.debugFlag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any loading dialog left open by an upload is closed whenever the activity returns to the
        // foreground.
        loadingDialog.dismiss();
        // The flag is cleared before connecting, so each time it is set the reconnect runs once,
        // and only below API 29.
        if (MyApplication.debugFlag && Build.VERSION.SDK_INT < 29) {
            MyApplication.debugFlag = false;
            DeviceReconnector.getInstance(this).connect(MyApplication.lastCacheDownloadPath, MyApplication.wifiPassword);
        }

    }
}
