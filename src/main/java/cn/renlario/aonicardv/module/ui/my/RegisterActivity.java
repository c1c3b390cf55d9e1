/*
 * Registration screen: collects an email, a password typed twice and an emailed verification code,
 * checks them locally, then sends them through UserModel. initView wires the views and click
 * handling, fills the email from the cached name, and builds the agreement text whose two
 * clickable spans open the agreement and privacy pages. onClick routes taps to
 * requestRegisterCode, submitRegister, the back action or the agreement toggle. submitRegister
 * refuses to send anything until agreedToPact has been toggled on. A successful code request locks
 * the code button for a 60-second countdown, and a successful registration caches the email and
 * moves to LoginActivity.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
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

/**
 *注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView verifyCodeButton;//获取验证码按钮
    private TextView registerButton;//注册按钮
    private ImageView pactCheckIcon;//用户协议中的选择图标
    /**
     * Used both as the countdown's starting value and, plus one, as the number of timer ticks
     * taken, so changing it changes the lockout length and the first number shown.
     */
    private int countdownSeconds = 60;//60s后才能再次获取验证码
    private ClearEditText emailInput;
    private ClearEditText passwordInput;
    private ClearEditText passwordAgainInput;
    private ClearEditText verifyCodeInput;

    /**
     * Starts false, so the agreement icon must be tapped once before submitRegister will send
     * anything; onClick flips it and the icon together.
     */
    private boolean agreedToPact = false;//是否同意用户协议或隐私政策

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        pactCheckIcon = findViewById(R.id.iv_register_check_pact);
        verifyCodeButton = findViewById(R.id.tv_v_code);//获取验证码按钮
        verifyCodeButton.setOnClickListener(this);
        emailInput = findViewById(R.id.et_register_email);
        passwordInput = findViewById(R.id.et_register_password);
        passwordAgainInput = findViewById(R.id.et_register_password_again);
        verifyCodeInput = findViewById(R.id.et_register_v_code);
        registerButton = findViewById(R.id.tv_register);
        registerButton.setOnClickListener(this);
        //获取本地保存的缓存名称
        emailInput.setText(UserCacheUtil.getCacheName());
        //设置注册页面协议
        pactCheckIcon.setOnClickListener(this);
        setupPactText();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    //设置注册页面的用户协议文本
    private void setupPactText() {
        TextView pactText = findViewById(R.id.tv_register_pact);
        // The link offsets are read from string resources beside the text, so each translation of
        // mine_login_pact carries its own positions. A non-numeric value makes parseInt throw
        // NumberFormatException, and offsets beyond the text length make setSpan throw.
        SpannableString textToHandle = new SpannableString(getResources().getString(R.string.mine_login_pact));
        //定义用户协议、隐私政策的起始位置、结束位置
        int userPactStartAt = Integer.parseInt(getResources().getString(R.string.mine_login_user_pact_start));
        int userPactEndAt = Integer.parseInt(getResources().getString(R.string.mine_login_user_pact_end));
        int privacyPactStartAt = Integer.parseInt(getResources().getString(R.string.mine_login_privacy_pact_start));
        int privacyPactEndAt = Integer.parseInt(getResources().getString(R.string.mine_login_privacy_pact_end));
        //设置文本间的跳转链接
        int linkColor = getResources().getColor(R.color.color_text_primary);
        // Both spans get the primary text colour and no underline; a tap on the characters from
        // start to end-1 fires that span's onClick.
        textToHandle.setSpan(new UserPactSpan(this, linkColor, false), userPactStartAt, userPactEndAt, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textToHandle.setSpan(new PrivacyPactSpan(this, linkColor, false), privacyPactStartAt, privacyPactEndAt, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches on to ClickableSpan, so
        // the links would be drawn but would do nothing.
        pactText.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        pactText.setHintTextColor(getResources().getColor(R.color.transparent));//设置提示文字颜色为透明
        pactText.setText(textToHandle);

    }

    //请求注册验证码
    private void requestRegisterCode() {
        // Only the email is checked here, empty first and then format; each failure shows its own
        // toast and returns before any request. Unlike submitRegister, connectivity is not checked
        // first.
        String email = emailInput.getText().toString().trim();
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
        // onStart and onCompleted only defer to the base callback; onError adds a toast chosen by
        // the error code after the base handling.
        userModel.getRegisterCode(email, new ProgressDialogCallBack<String>(iProgressDialog, true, true) {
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


            // Runs only after the code request succeeds; the timer it starts is bound to this
            // activity and stops emitting once the activity reaches DESTROY.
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
                                // Example: tick 0 gives 60, tick 45 gives 15, and the last tick
                                // kept by take(61), tick 60, gives 0; the label therefore counts
                                // from 60 down to 0 over about 60 seconds before onComplete runs.
                                return countdownSeconds - aLong;//剩余秒数，从60s开始倒计时
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable dis) throws Exception {
                                //在倒计时开始前的操作
                                verifyCodeButton.setTextColor(getResources().getColor(R.color.color_text_hint));
                                // Runs on subscription, before the first tick, so the button is
                                // greyed and unclickable even while the immediate 60 is shown; no
                                // second request can start until onComplete.
                                verifyCodeButton.setClickable(false);
                            }
                        })
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Each remaining-seconds value is formatted into the
                                // mine_bt_get_v_code_again string on the main thread.
                                verifyCodeButton.setText(getString(R.string.mine_bt_get_v_code_again, aLong));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only printed; onComplete does not follow onError, so
                                // on this path the restore steps below do not run.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // Restores the clickable state, primary colour and original label
                                // that doOnSubscribe set aside.
                                verifyCodeButton.setClickable(true);
                                verifyCodeButton.setTextColor(getResources().getColor(R.color.color_text_primary));
                                verifyCodeButton.setText(getString(R.string.mine_bt_get_v_code));
                            }
                        });

            }
        });
    }

    //提交注册信息
    public void submitRegister() {
        // All four fields are read and trimmed up front. The checks below run in a fixed order and
        // stop at the first failure with one toast: agreement, network, email empty, email format,
        // password empty, passwords equal, length, code empty.
        String email = emailInput.getText().trim();
        String password = passwordInput.getText().trim();
        String passwordAgain = passwordAgainInput.getText().trim();
        String verifyCode = verifyCodeInput.getText().trim();
        //参数检查
        if (!agreedToPact) {
            Toast.makeText(this, getString(R.string.tips_agree_user_pact), Toast.LENGTH_SHORT).show();
            return;
        }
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
        // Compared before the length rule, so a short pair that differs reports a mismatch rather
        // than a length error.
        if (!password.equals(passwordAgain)) {
            Toast.makeText(activity, getString(R.string.tips_password_again_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed password must be 8 to 16 characters inclusive: 'abcdefgh' (8) passes, '
        // abcdefg ' trims to 7 and fails, and 17 characters fail.
        if (!(password.length() >= 8 && password.length() <= 16)) {
            Toast.makeText(activity, getString(R.string.tips_password_can_not_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            Toast.makeText(activity, getString(R.string.tips_v_code_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        //启动注册请求
        IProgressDialog iProgressDialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.mine_login_register_loading));
            }
        };
        // The app_name string resource is read through the R class of the com.zhy.autolayout
        // package and sent as the app argument of the register call.
        String app = getString(com.zhy.autolayout.R.string.app_name);
        UserModel userModel = new UserModel();
        // Sends the email, password, code and app name; the loading dialog text comes from
        // mine_login_register_loading.
        userModel.register(email, password, verifyCode, app, new ProgressDialogCallBack<String>(iProgressDialog, true, true) {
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
                Toast.makeText(RegisterActivity.this, RegisterActivity.this.getString(R.string.tips_register_success), Toast.LENGTH_SHORT).show();
                //注册成功，缓存邮箱并清空缓存的密码
                UserCacheUtil.saveCacheName(email);
                UserCacheUtil.saveCachePassword("");
                //返回登录页面
                ActivityUtil.startActivityOfClass(activity, LoginActivity.class);
                // Finishing after starting LoginActivity takes the register screen off the back
                // stack.
                RegisterActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.layout_title_back:
                finish();
                break;
            case R.id.tv_register:
                submitRegister();
                break;
            case R.id.tv_v_code://获取注册验证码
                requestRegisterCode();
                break;
            case R.id.iv_register_check_pact://协议的选择图标
                // Flipping rather than setting lets repeated taps alternate between agreed and not
                // agreed, with the icon kept in step.
                agreedToPact = !agreedToPact;
                pactCheckIcon.setImageResource(agreedToPact ? R.drawable.icon_common_checkbox_on : R.drawable.icon_common_checkbox_off);
                break;
            default:
                break;
        }
    }


    /**
     * ClickableSpan base for the agreement links. It draws its text in the given colour, with or
     * without underline, and its own onClick does nothing, so subclasses supply the navigation.
     */
    public class PactSpan extends ClickableSpan {
        private Context context;
        private int color;//支持协议的文本颜色
        private boolean underline;//是否需要下划线

        //支持协议的构造方法
        public PactSpan(Context context, int color, boolean underline) {
            this.context = context;
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {//点击由子类处理
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(this.color);
            ds.setUnderlineText(this.underline);
        }
    }

    /**
     * Opens UserAgreementDetailActivity when tapped, unless PrivacyActivity.isFastClick reports
     * the tap as a fast click.
     */
    class UserPactSpan extends PactSpan {

        UserPactSpan(Context context, int color, boolean underline) {
            super(context, color, underline);
        }

        @Override
        public void onClick(View widget) {//用户协议点击事件
            super.onClick(widget);
            if (!PrivacyActivity.isFastClick()) {//非快速响应时
                //跳转到用户协议的详细页面
                ActivityUtil.startActivityOfClass(RegisterActivity.this, UserAgreementDetailActivity.class);
            }
        }
    }


    /**
     * Same pattern as UserPactSpan, but it opens PrivacyDetailActivity.
     */
    class PrivacyPactSpan extends PactSpan {

        PrivacyPactSpan(Context context, int color, boolean underline) {
            super(context, color, underline);
        }

        @Override
        public void onClick(View widget) { //设置隐私政策点击事件
            super.onClick(widget);
            if (!PrivacyActivity.isFastClick()) {//非快速响应时
                ActivityUtil.startActivityOfClass(RegisterActivity.this, PrivacyDetailActivity.class);
            }
        }
    }


}
