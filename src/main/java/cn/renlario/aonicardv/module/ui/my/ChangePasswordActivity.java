/*
 * Lets a logged-in user change their password. initView looks up the inputs and submit button by
 * id, and clicks on back and submit go through onClick. On submit, the inputs are trimmed and
 * checked one at a time. Only then is the request sent through UserModel with the stored token.
 * Success, or error code 1000010, shows a message and closes all activities. Other errors show a
 * toast for their code.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.subsciber.IProgressDialog;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.NetworkUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.widget.ClearEditText;

import request.RequestHandle;

/**
 *  修改用户密码
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the title is bound by annotation; the other views below are found by findViewById in
     * initView.
     */
    @BindView(R.id.tv_title) TextView titleTv;
    private ClearEditText oldPasswordEt;
    private ClearEditText passwordEt;
    private ClearEditText passwordAgainEt;
    private TextView submitTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_change_submit).setOnClickListener(this);

        oldPasswordEt = (ClearEditText)findViewById(R.id.et_change_old_password);
        passwordEt = (ClearEditText)findViewById(R.id.et_change_password);
        passwordAgainEt = (ClearEditText)findViewById(R.id.et_change_password_again);

        submitTv = (TextView)findViewById(R.id.tv_change_submit);
        submitTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText(R.string.mine_change_password_title);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:{
                finish();
                break;
            }
            case R.id.tv_change_submit:{
                submitChangePassword();
                break;
            }
        }
    }


    /**
     * Each check that fails shows one toast and returns, so only the first problem is reported.
     * For example, an old password "abc" (3 characters) stops at the length check, and the new
     * password is never looked at. Inputs are trimmed first, so "  12345678  " passes as 8
     * characters and the trimmed value is sent.
     */
    private void submitChangePassword(){

        if(!UserSession.isLoggedIn()){
            // A user who is not logged in sees no message; every activity is simply closed.
            ActivityNavigator.finishAllActivities(activity);
            return;
        }

        String oldPassword = oldPasswordEt.getText().trim();
        String password = passwordEt.getText().trim();
        String passwordAgain = passwordAgainEt.getText().trim();

        // Connectivity is checked after reading the inputs but before any input rule, so being
        // offline is reported first.
        if(!NetworkUtils.isNetworkConnected(activity)){
            Toast.makeText(activity, getString(R.string.tips_network_connect_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(oldPassword)) {
            Toast.makeText(activity,getString(R.string.tips_old_password_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both password fields must be between 8 and 16 characters after trimming, inclusive at
        // each end.
        if(oldPassword.length()<8||oldPassword.length()>16){
            Toast.makeText(activity,getString(R.string.tips_old_password_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(password)) {
            Toast.makeText(activity,getString(R.string.tips_password_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length()<8||password.length()>16) {
            Toast.makeText(activity,getString(R.string.tips_password_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and case-sensitive, on the trimmed values.
        if(!password.equals(passwordAgain)){
            Toast.makeText(activity,getString(R.string.tips_password_again_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog is built only when the callback asks for it through getDialog.
        IProgressDialog dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.mine_login_register_loading));
            }
        };

        UserModel userModel = new UserModel();
        userModel.changePassword(TokenManager.getTokenType(),TokenManager.getAccessToken(),oldPassword,password,new RequestHandle(), new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException ex) {
                super.onError(ex);
                // Error code 1000010 gets its own message and ends the session by closing every
                // activity. Any other non-null error is shown by its code, and a null error shows
                // nothing.
                if(ex!=null&&ex.getCode()==1000010){
                    Toast.makeText(activity,getString(R.string.tips_requst_error_long_time_no_operation), Toast.LENGTH_SHORT).show();
                    ActivityNavigator.finishAllActivities(activity);
                }else if (ex != null) {
                    ToastUtils.showErrorToast(activity,ex.getCode());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String token) {
                Toast.makeText(activity,getString(R.string.tips_change_success), Toast.LENGTH_SHORT).show();
                //清除所有activity
                ActivityNavigator.finishAllActivities(activity);
                finish();
            }
        }) ;
    }
}
