/*
 * Collects a user's feedback text and optional contact, writes it with device details and the
 * app's stored local logs into one log file, and uploads that file with a request body. The submit
 * button first makes sure storage permission is held, asking for it or pointing to app settings if
 * it was permanently denied. uploadFeedback validates the text and network state on the UI thread,
 * then builds the file and sends it on a worker thread. Every result path dismisses the loading
 * dialog through handler. The content box is capped at 200 characters with a live counter, and
 * both boxes drop any typed or pasted chunk that contains an emoji-range character.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.LocalLogBean;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.LogLocalUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.util.ScreenUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionRequest;
import cn.renlario.aonicardv.widget.CommonDialog;

import com.google.gson.Gson;

import request.FeedbackRequestBody;

import storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cydera.LoadingDialog;

/**
 * 意见反馈
 */
public class FeedbackAdviceActivity extends BaseActivity  implements DialogInterface.OnKeyListener {



    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.et_feedback_content)
    EditText feedBackContentEd;
    @BindView(R.id.et_feedback_contacts)
    EditText feedBackContactsEd;
    @BindView(R.id.tv_feedback_content_num)
    TextView feedBackNumTv;

    @BindView(R.id.iv_clear)
    ImageView mClearIv;//清除输入框

    /**
     * Builds waitDialog and progressDialog in initView; the upload flow itself only shows and
     * dismisses loadingDialog.
     */
    private DialogFactory dialogFactory;
    private Dialog waitDialog;
    private ProgressDialog progressDialog;
    /**
     * Starts at zero and is not read or changed by any method here.
     */
    private int pendingCount = 0;


    /**
     * The only dialog the upload flow uses: shown before the worker thread starts, and dismissed
     * on a write failure, on completion, on error and on success.
     */
    private LoadingDialog loadingDialog = null;




    /**
     * Created lazily on the first permanent denial and reused afterwards, so later denials show
     * the same dialog instance.
     */
    private CommonDialog permissionDialog;
    /**
     * The single permission checked and requested before any feedback file is written under the
     * log directory.
     */
    private final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 显示获取权限提示
     * @param permissions
     */
    private void showPermissionDialog(final List<String> permissions) {
        // The dialog captures the permissions list from its first creation, so the settings button
        // always opens settings for that first list.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog.Builder(this)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button leads anywhere, opening the app settings
                            // page where a permanently denied permission can be granted by hand.
                            PermissionRequest.openAppSettings(FeedbackAdviceActivity.this, permissions);
                        }
                    })
                    .createStoragePermissionDialog();
        }
        // Back can close the dialog, but a touch outside cannot.
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }


    @Override
    public void initView() {

        dialogFactory = new DialogFactory();
        waitDialog = dialogFactory.createLoadingDialog(this);
        waitDialog.setCancelable(false);
        progressDialog = dialogFactory.createProgressDialog(this);
        waitDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.saving_video));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Returning false from onKey leaves every key, including back, to the dialog's default
        // handling.
        progressDialog.setOnKeyListener(this);

        // The translucent theme lets the screen stay visible behind the loading indicator.
        loadingDialog = new LoadingDialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        titleTv.setText(getString(R.string.my_feedback));
        // limitWatcher enforces the 200 character cap and updates the counter and clear icon after
        // every edit of the content box.
        feedBackContentEd.addTextChangedListener(limitWatcher);
        // Each box gets a one-element filter array, so emojiFilter is the only input filter on
        // either one.
        feedBackContentEd.setFilters(new InputFilter[]{emojiFilter});
        feedBackContactsEd.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    public void initListener() {

    }
    @Override
    public void initData() {

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_advice);
        super.onCreate(savedInstanceState);
    }


    /**
     * 返回事件
     */
    @OnClick(R.id.tv_back)
    public void back() {
        this.finish();
    }

    /**
     * 清除事件
     */
    @OnClick(R.id.iv_clear)
    public void clear() {
        // Setting empty text fires limitWatcher, which then hides the clear icon and resets the
        // counter to "0/200".
        feedBackContentEd.setText("");
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Not consuming the event keeps normal key behaviour on progressDialog.
        return false;
    }

    /**
     * 上传日志
     */
    @OnClick(R.id.tv_submit)
    public void submit() {
        Logger.logWarning("Darren0701", "submit ----------------------------" + "000000:");

        // With permission already held the upload starts at once; otherwise it starts only from
        // the grant callback.
        if (PermissionUtils.hasStoragePermission(this)) {
            uploadFeedback();
        }else {
            PermissionRequest.request(this)
                    // 申请权限
                    .permissions(storagePermissions)
                    // 设置回调监听
                    .start(new OnPermissionCallback() {


                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                            // Starts the upload whenever the grant callback fires, whatever the
                            // value of all.
                            uploadFeedback();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A plain denial does nothing, so the user can tap submit again and be
                            // asked again; only a permanent denial opens the settings prompt.
                            if (never) {
                                showPermissionDialog(permissions);
                            }
                        }
                    });
        }


    }
    /**
     * Returns early, before any dialog or thread, on empty content or a blocked network; after
     * that, every path dismisses loadingDialog through handler.
     */
    private void uploadFeedback(  ){

        // Trimming means text made only of spaces counts as empty and is rejected with a toast.
        String content = feedBackContentEd.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.my_feedback_questions_describe_empty), Toast.LENGTH_SHORT).show();
            return;
        }


        //联网没有, 勾选不允许使用移动网络
        if(NetworkUtils.isNetworkBlocked(this)){
            Toast.makeText(this, getString(R.string.my_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        Logger.logWarning("Darren0701", "submit ----------------------------" + "0000001:");
        //联网了, 勾选不允许使用移动网络
        if(NetworkUtils.isNetworkConnected(this)&&!NetworkUtils.isMobileDataEnabled(this)){
            Toast.makeText(this, getString(R.string.my_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        Logger.logWarning("Darren0701", "submit ----------------------------" + "0000002:");
        // Shown on the UI thread before the worker starts, so each exit inside the worker must
        // dismiss it.
        loadingDialog.setMessage(getString(R.string.tip_upload_file_start));
        loadingDialog.show();

        new Thread(new Runnable() {//请求不能放在主线程
            @Override
            public void run() {
                // Both strings start empty so the request body still gets values; appversion stays
                // empty if the package lookup throws.
                String sdk =  "" + Build.VERSION.RELEASE;
                String appversion = "";

                try {
                    appversion =   getResources().getText(R.string.app_name) + " V"
                            +getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


                // Writes the file on this worker thread; a null or empty path means writing
                // failed, so the dialog is closed and nothing is uploaded.
                String upLoadPath = writeFeedbackLog(content);
                if(StringUtils.isEmpty(upLoadPath)){

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    return;
                }
                // The last device value from preferences, empty if none is stored, goes into the
                // request body along with the system version, app version and content.
                String lastDevice = PrefsUtil.getString2("user_info_last_device","");

                 new UserModel().uploadFeedbackFile(upLoadPath,new FeedbackRequestBody(sdk,appversion,content ,lastDevice), new ProgressDialogCallBack<String>(null, true, true) {
                     @Override
                     public void onStart() {
                     }

                     @Override
                     public void onCompleted() {
                         // The dialog may also be dismissed by onError or onSuccess; the null
                         // check makes each of these posts harmless when repeated.
                         handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (loadingDialog != null) {
                                     loadingDialog.dismiss();
                                 }
                             }
                         });
                     }

                     @Override
                     public void onError(ApiException exception) {
                         handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (loadingDialog != null) {
                                     loadingDialog.dismiss();
                                 }
                                 if (exception != null) {
                                     // That one code shows the long-inactivity message and
                                     // restarts to the login screen instead of the generic error
                                     // toast.
                                     if (exception.getCode() == 1000010) {
                                         Toast.makeText(activity, getString(R.string.tips_requst_error_long_time_no_operation), Toast.LENGTH_SHORT).show();
                                         ActivityNavigator.restartToLogin(activity);
                                         return;
                                     }
                                     ToastUtils.showErrorToast(activity, exception.getCode());
                                 }
                             }
                         });
                     }

                     @Override
                     public void onSuccess(final String result) {
                         handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (loadingDialog != null) {
                                     loadingDialog.dismiss();
                                 }
                                 Toast.makeText(activity, getString(R.string.tips_submit_success), Toast.LENGTH_SHORT).show();
                                 // Finishing only on success keeps the typed text on screen after
                                 // any failure, so the user can resubmit.
                                 finish();
                             }
                         });
                     }
                 });
            }
        }).start();


    }


    /**
     * Returns the path of a new file holding the feedback header followed by one JSON line per
     * stored local log entry, or null if any write fails or the file does not exist at the end.
     */
    private String writeFeedbackLog(String describe){

        // Uses one fixed file name, so each submission overwrites the file from the previous one
        // instead of adding to it.
        String upLoadPath = StoragePaths.LOG_DIR + "Android_Test.log";
        File file = new File(upLoadPath);
        // Deleting first keeps old contents out, because every later write appends.
        if (file.exists()) {//移除历史
            file.delete();
        }
        Logger.logWarning(TAG, "submit upLoadPath:" + upLoadPath);
        Logger.logWarning(TAG, "submit LOG_FILE_PATH:" + LogLocalUtil.LOG_FILE_PATH);

        String logInfo = buildFeedbackInfo( describe,feedBackContactsEd.getText().toString().trim());
        try {
            FileUtil.appendToFile(upLoadPath, logInfo + "\n", true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // With no local log file, or an empty or null list, the upload holds only the header
        // block.
        File fileApp = new File(LogLocalUtil.LOG_FILE_PATH);
        if (fileApp.exists()) {
            List<LocalLogBean> logs = LogLocalUtil.readLogs();
            if(logs != null && logs.size() > 0) {
                for (LocalLogBean log : logs) {
                    try {
                        // Each entry becomes one JSON object on its own line, after the header
                        // lines.
                        String gsonLog = new Gson().toJson(log);
                        FileUtil.appendToFile(upLoadPath, gsonLog + "\n", true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // One failed append abandons the whole file, so a partial log is never
                        // uploaded.
                        return null;
                    }
                }
            }
        }

        File newFile = new File(upLoadPath);
        if (!newFile.exists()) {
            return null;
        }
        return upLoadPath;
    }

    /**
     * Produces "-key : value" lines joined by newlines, for example "-describe : ..." and then
     * "-contact_us : ..."; the contact line is written even when the contact box is empty.
     */
    private  String buildFeedbackInfo( String describe,String contact ) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-describe : " + describe);
        stringBuffer.append("\n-contact_us : " +contact);
            try {
                // If the package lookup fails, the app line is left out and the remaining lines
                // are still added.
                stringBuffer.append("\n-app: " + getResources().getText(R.string.app_name) + " V"
                        +getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


        stringBuffer.append("\n-device_brand : " + ScreenUtils.getDeviceBrand());
        stringBuffer.append("\n-system_model : " + ScreenUtils.getDeviceModel());
        // The operator_name line holds the SIM country code returned by NetworkUtils.
        stringBuffer.append("\n-operator_name : " + NetworkUtils.getSimCountryCode(getApplicationContext()));
        stringBuffer.append("\n-system_version : " + ScreenUtils.getSystemVersion());
        Logger.logWarning(TAG, "submit upLoadPath logInfo:" + stringBuffer.toString());
        return stringBuffer.toString();
    }


    /**
     * 限制输入字数(200字)
     */
    private TextWatcher limitWatcher = new TextWatcher() {
        // The selection is read after each edit and used as the point from which extra characters
        // are removed backwards.
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = feedBackContentEd.getSelectionStart();
            selectionEnd = feedBackContentEd.getSelectionEnd();
            // Removing the watcher keeps the setText below from firing this method again inside
            // itself.
            feedBackContentEd.removeTextChangedListener(limitWatcher);
            // Removes one character before the caret per pass. For example, a paste that leaves
            // 203 characters with the caret at 203 runs three passes, which delete characters 202,
            // 201 and 200 and leave the caret at 200.
            while (feedBackContentEd.getText().toString().length() > 200) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // Writing the trimmed text back and then setting the selection keeps the caret at the
            // point where extra characters were removed.
            feedBackContentEd.setText(s);
            feedBackContentEd.setSelection(selectionStart);
            feedBackContentEd.addTextChangedListener(limitWatcher);
            int textSize = feedBackContentEd.getText().toString().length();
            // The clear icon shows only while there is text. The counter reads e.g. "57/200", and
            // the caret stays where the user was editing.
            mClearIv.setVisibility(textSize > 0 ? View.VISIBLE : View.GONE);
            feedBackContentEd.setSelection(selectionStart);
            feedBackNumTv.setText(textSize + "/200");
        }
    };


    /**
     * 过滤表情
     */
    private Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


    /**
     * If any emoji-range character appears in the inserted chunk, returning an empty string drops
     * the whole chunk, not just the emoji; returning null keeps the input unchanged.
     */
    private InputFilter emojiFilter = (source, start, end, dest, dstart, dend) -> {
        Matcher emojiMatcher = emojiPattern.matcher(source);
        if (emojiMatcher.find()) {
            return "";
        }
        return null;
    };
}
