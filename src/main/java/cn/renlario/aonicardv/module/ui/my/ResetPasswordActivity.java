/*
 * Password reset screen: takes an email, a new password typed twice and an emailed verification
 * code, checks them locally, and sends them through UserModel.resetPassword. initView wires the
 * views and fills the email from the cached name. onClick routes taps to requestResetCode,
 * submitResetPassword or the back action. A successful code request locks the code button for a
 * 60-second countdown, driven by an Rx interval bound to this activity's lifecycle. A successful
 * reset caches the email, opens LoginActivity and finishes this screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.subsciber.IProgressDialog;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ErrorCodeUtil;
import cn.renlario.aonicardv.util.UserCacheUtil;
import cn.renlario.aonicardv.util.NetworkUtil;
import cn.renlario.aonicardv.util.StringUtil;
import cn.renlario.aonicardv.util.ActivityUtil;
import cn.renlario.aonicardv.widget.ClearEditText;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView verifyCodeButton;//获取验证码按钮
    private TextView submitButton;//确定修改按钮
    /**
     * Serves as the countdown's start value and, plus one, as the number of ticks taken; changing
     * it changes the lockout length and the first number shown.
     */
    private int countdownSeconds = 60;//60s后才能再次获取验证码
    private ClearEditText emailInput;
    private ClearEditText passwordInput;
    private ClearEditText passwordAgainInput;
    private ClearEditText verifyCodeInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        verifyCodeButton = findViewById(R.id.tv_reset_v_code);//获取验证码按钮
        verifyCodeButton.setOnClickListener(this);
        emailInput = findViewById(R.id.et_reset_email);
        passwordInput = findViewById(R.id.et_reset_password);
        passwordAgainInput = findViewById(R.id.et_reset_password_again);
        verifyCodeInput = findViewById(R.id.et_reset_v_code);
        submitButton = findViewById(R.id.tv_reset_submit);
        submitButton.setOnClickListener(this);
        // Prefills the email from the cached name, which a successful reset also updates.
        emailInput.setText(UserCacheUtil.getCacheName());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    //请求修改密码验证码
    private void requestResetCode() {
        // Checks run in the order network, empty email, email format; each failure shows one toast
        // and returns before any request or dialog.
        String email = emailInput.getText().toString().trim();
        if (!NetworkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, getString(R.string.tips_network_connect_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(email)) {
            Toast.makeText(activity, getString(R.string.tips_email_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtil.isValidEmail(email)) {
            Toast.makeText(activity, getString(R.string.tips_email_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }
        //开始请求验证码
        IProgressDialog iProgressDialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.common_load_view_loading));
            }
        };
        UserModel userModel = new UserModel();
        // onStart and onCompleted only defer to the base callback; onError adds a toast selected
        // by the error code after the base handling.
        userModel.getResetPasswordCode(email, new ProgressDialogCallBack<String>(iProgressDialog, true, true) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ErrorCodeUtil.showErrorToast(activity, e.getCode());
            }


            // Only a successful request starts the countdown, so a failed one leaves the button
            // usable for an immediate retry.
            @Override
            public void onSuccess(String s) {
                // The lockout starts only after the server accepts the request.
                //启动定时器,用于刷新倒计时显示
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())// 在子线程计时
                        .observeOn(AndroidSchedulers.mainThread())//回到主线程刷新UI
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))// 和Activity生命周期同步
                        .take(countdownSeconds + 1) //设置循环次数
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                // Ticks 0 through 60 (take keeps 61) map to 60 down to 0: tick 0
                                // shows 60 straight away, tick 60 shows 0 about a minute later,
                                // and then onComplete restores the button.
                                return countdownSeconds - aLong;//剩余秒数，从60s开始倒计时
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable dis) throws Exception {
                                //在倒计时开始前的操作
                                verifyCodeButton.setTextColor(getResources().getColor(R.color.color_text_hint));
                                // Set on subscription, before the first tick, so the button cannot
                                // be pressed again during the countdown.
                                verifyCodeButton.setClickable(false);
                            }
                        })
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                verifyCodeButton.setText(getString(R.string.mine_bt_get_v_code_again, aLong));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // onComplete does not follow an error, so on this path the restore
                                // steps below do not run.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // Undoes the disabled state, colour and label set in
                                // doOnSubscribe.
                                verifyCodeButton.setClickable(true);
                                verifyCodeButton.setTextColor(getResources().getColor(R.color.color_text_primary));
                                verifyCodeButton.setText(getString(R.string.mine_bt_get_v_code));
                            }
                        });

            }
        });
    }


    //提交修改密码信息
    public void submitResetPassword() {
        // The fields are trimmed up front, then checked in a fixed order with one toast per
        // failure: network, email empty, email format, password empty, passwords equal, length,
        // code empty.
        String email = emailInput.getText().trim();
        String password = passwordInput.getText().trim();
        String passwordAgain = passwordAgainInput.getText().trim();
        String verifyCode = verifyCodeInput.getText().trim();
        //参数检查
        if (!NetworkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, getString(R.string.tips_network_connect_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(email)) {
            Toast.makeText(activity, getString(R.string.tips_email_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtil.isValidEmail(email)) {
            Toast.makeText(activity, getString(R.string.tips_email_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(password)) {
            Toast.makeText(activity, getString(R.string.tips_password_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(passwordAgain)) {
            Toast.makeText(activity, getString(R.string.tips_password_again_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is measured on the trimmed password and must be 8 to 16 inclusive: 'abcdefgh'
        // passes, ' abcdefg ' becomes 7 and fails. It is checked after equality, so a short pair
        // that differs reports a mismatch.
        if (!(password.length() >= 8 && password.length() <= 16)) {
            Toast.makeText(activity, getString(R.string.tips_password_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            Toast.makeText(activity, getString(R.string.tips_v_code_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        //启动修改密码请求
        IProgressDialog iProgressDialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.common_load_view_loading));
            }
        };
        UserModel userModel = new UserModel();
        // Only the email, new password and code are sent, with no app name, and the dialog uses
        // the generic loading text.
        userModel.resetPassword(email, password, verifyCode, new ProgressDialogCallBack<String>(iProgressDialog, true, true) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ErrorCodeUtil.showErrorToast(activity, e.getCode());
            }

            @Override
            public void onSuccess(String s) {
                // On success only the cached name is updated; the cached password is left as it
                // was.
                Toast.makeText(activity, ResetPasswordActivity.this.getString(R.string.tips_change_success), Toast.LENGTH_SHORT).show();
                UserCacheUtil.saveCacheName(email);
                //返回登录页面
                ActivityUtil.startActivityOfClass(activity, LoginActivity.class);
                // Finishing after starting LoginActivity takes this screen off the back stack.
                ResetPasswordActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.layout_title_back:
                finish();
                break;
            case R.id.tv_reset_submit:
                submitResetPassword();
                break;
            case R.id.tv_reset_v_code:
                requestResetCode();
                break;
            default:
                break;
        }
    }
}
