/*
 * Collects an email and password, checks the agreement box and the input rules locally, then sends
 * the login through UserModel. On success it caches the credentials, saves the returned user info
 * as JSON and opens MainActivity. initView binds the widgets and routes every clickable view to
 * onClick, which toggles the two checkboxes, opens the register or reset screen, or calls
 * attemptLogin. initData restores the remember-password choice from preferences, and onResume
 * refills empty fields from the UserSession cache. Two spans in the agreement text open the
 * agreement and privacy pages.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.httpserver.api.bean.UserInfoBean;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.subsciber.IProgressDialog;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.ErrorCodeUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.widget.ClearEditText;

import com.google.gson.Gson;

import request.RequestOptions;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText emailInput;
    private ClearEditText passwordInput;
    private ImageView rememberIcon;
    private ImageView pactIcon;
    private TextView registerText;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Defaults to true, which is also the fallback when the preference has not been stored yet. In
     * onSuccess it decides whether the password is cached.
     */
    private boolean rememberPassword = true;
    /**
     * Never persisted, so the agreement box starts unchecked each time the activity is created and
     * login is refused until the box is tapped.
     */
    private boolean pactAgreed = false;

    /**
     * Validates in a fixed order and stops at the first failure with a short toast (duration 0 is
     * Toast.LENGTH_SHORT): agreement, empty account, email format, empty password, then length.
     * Both inputs are trimmed first, so a password made only of spaces counts as empty.
     */
    private void attemptLogin() {
        final String account = emailInput.getText().trim();
        final String password = passwordInput.getText().trim();

        if (!pactAgreed) {
            Toast.makeText(this, getString(R.string.tips_agree_user_pact), 0).show();
        } else if (StringUtils.isEmpty(account)) {
            Toast.makeText(this, getString(R.string.tips_email_can_not_empty), 0).show();
        } else {
            Logger.logWarning("LoginTrace", "-----------login:" + account);
            if (!StringUtils.isValidEmail(account)) {
                Toast.makeText(this, getString(R.string.tips_email_can_not_error), 0).show();
            } else {
                Logger.logWarning("LoginTrace", "-----------login 1111:" + StringUtils.isValidEmail(account));
                // Length is checked on the trimmed text and accepted from 6 to 16 characters
                // inclusive: "abc12" (5) and any 17-character string show the error, while
                // "abc123" passes.
                if (StringUtils.isEmpty(password)) {
                    Toast.makeText(this, getString(R.string.tips_password_can_not_empty), 0).show();
                } else if (password.length() < 6 ||
                        password.length() > 16) {
                    Toast.makeText(this, getString(R.string.tips_password_can_not_error), 0).show();
                } else {
                    Logger.logWarning("LoginTrace", "-----------isRememberPassword:" + rememberPassword);

                    // Builds a new loading dialog each time the callback calls getDialog.
                    IProgressDialog iProgressDialog = new IProgressDialog() {

                        @Override
                        public Dialog getDialog() {

                            return createLoadingDialog(getString(R.string.common_load_view_loading));
                        }
                    };

                    // account and password are final locals, so the anonymous callback can still
                    // read them when the request returns.
                    new UserModel().login(account, password, new RequestOptions(), new ProgressDialogCallBack<UserInfoBean>(iProgressDialog, true, true) {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            // After the superclass handling, the error code becomes a toast. Code
                            // 1009 also arrives here from onSuccess when storing or navigating
                            // throws.
                            ErrorCodeUtils.showErrorToast(LoginActivity.this.activity, e.getCode());
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(UserInfoBean userInfoBean) {
                            new StringBuilder().append(">---- login onSuccess tokenBean:").append(userInfoBean.toString());
                            // The account is cached whatever the remember setting is, and onResume
                            // reads it back to prefill the email field.
                            UserSession.setCacheName(account);
                            // The password is remembered only once the server has accepted it.
                            if (rememberPassword) {
                                UserSession.setCachePassword(password);
                            } else {
                                UserSession.setCachePassword(null);
                            }
                            // The password for the current login is stored apart from the
                            // remembered one, so it is set even when remembering is off.
                            UserSession.setLoginPassword(password);
                            try {
                                // Saving the JSON, starting MainActivity and finishing all run in
                                // one try block. If any of them throws, the user stays on this
                                // screen and sees the 1009 error through onError.
                                PreferenceUtils.putString2("login_info", new Gson().toJson(userInfoBean));
                                ActivityNavigator.startActivityOfClass(LoginActivity.this.activity, MainActivity.class);
                                LoginActivity.this.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApiException apiException = new ApiException(null, 1009);
                                onError(apiException);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Turns the agreement sentence into two clickable links. The start and end offsets are
     * integers read from string resources, so each translation marks its own range. A non-numeric
     * value throws NumberFormatException, and an out-of-range value makes setSpan throw.
     * SPAN_INCLUSIVE_EXCLUSIVE covers from start up to but not including end, so offsets 5 and 9
     * link four characters.
     */
    private void setupPactText() {
        TextView selectRequestText = (TextView) findViewById(R.id.tv_login_pact);
        String selectRequestStr = getResources().getString(R.string.mine_login_pact);
        SpannableString spannableString = new SpannableString(selectRequestStr);
        int userAgreementStart = Integer.parseInt(getResources().getString(R.string.mine_login_user_pact_start));
        int userAgreementEnd = Integer.parseInt(getResources().getString(R.string.mine_login_user_pact_end));
        int privacyStart = Integer.parseInt(getResources().getString(R.string.mine_login_privacy_pact_start));
        int privacyEnd = Integer.parseInt(getResources().getString(R.string.mine_login_privacy_pact_end));

        LoginUserAgreementSpan loginUserAgreementSpan = new LoginUserAgreementSpan(this, this, getResources().getColor(R.color.color_text_primary), false);
        spannableString.setSpan(loginUserAgreementSpan, userAgreementStart, userAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        LoginPrivacySpan loginPrivacySpan = new LoginPrivacySpan(this, this, getResources().getColor(R.color.color_text_primary), false);
        spannableString.setSpan(loginPrivacySpan, privacyStart, privacyEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so the
        // links would draw but not respond.
        LinkMovementMethod linkMovementMethod = (LinkMovementMethod) LinkMovementMethod.getInstance();
        selectRequestText.setMovementMethod(linkMovementMethod);
        selectRequestText.setHintTextColor(getResources().getColor(R.color.transparent));
        selectRequestText.setText(spannableString);
    }

    @Override
    public void initView() {
        emailInput = (ClearEditText) findViewById(R.id.et_login_email);
        passwordInput = (ClearEditText) findViewById(R.id.et_login_password);
        rememberIcon = (ImageView) findViewById(R.id.iv_login_remember_password);
        pactIcon = (ImageView) findViewById(R.id.iv_login_check_pact);
        // The whole remember-password row is clickable, but for the agreement only the icon is;
        // onClick switches on these view ids.
        findViewById(R.id.ll_login_remember_password).setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.tv_register);
        registerText.setText(getString(R.string.mine_login_register) + " >");
        registerText.setOnClickListener(this);
        findViewById(R.id.tv_retrieve_password).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        pactIcon.setOnClickListener(this);
        setupPactText();
    }

    @Override
    public void initData() {
        rememberPassword = PreferenceUtils.getBoolean2("login_is_save_password", rememberPassword);
        rememberIcon.setImageResource(rememberPassword ? R.drawable.icon_common_checkbox_on : R.drawable.icon_common_checkbox_off);
        pactIcon.setImageResource(pactAgreed ? R.drawable.icon_common_checkbox_on : R.drawable.icon_common_checkbox_off);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_check_pact:
                pactAgreed = !pactAgreed;
                pactIcon.setImageResource(pactAgreed ? R.drawable.icon_common_checkbox_on : R.drawable.icon_common_checkbox_off);
                break;
            case R.id.ll_login_remember_password:
                rememberPassword = !rememberPassword;
                rememberIcon.setImageResource(rememberPassword ? R.drawable.icon_common_checkbox_on : R.drawable.icon_common_checkbox_off);
                PreferenceUtils.putBoolean2("login_is_save_password", rememberPassword);
                break;
            case R.id.tv_retrieve_password:
                ActivityNavigator.startActivityOfClass(this, ResetPasswordActivity.class);
                break;
            case R.id.tv_register:
                ActivityNavigator.startActivityOfClass(this, RegisterActivity.class);
                break;
            case R.id.tv_login:
                attemptLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 1500) {
                Toast.makeText(this, getString(R.string.exit_hint), 0).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (emailInput != null && StringUtils.isEmpty(emailInput.getText().trim())) {
            emailInput.setText(UserSession.getCacheName());
        }
        if (passwordInput != null && StringUtils.isEmpty(passwordInput.getText().trim())) {
            passwordInput.setText(UserSession.getCachePassword());
        }
    }

    /**
     * Base for the two login links. It draws the span text in the given colour and underline
     * setting and does nothing on click; subclasses override onClick. As an inner class, it can
     * only be built with an enclosing LoginActivity.
     */
    public class LoginLinkSpan extends ClickableSpan {
        private Context context;
        private int color;
        private boolean underline;

        public LoginLinkSpan(Context context, int color, boolean underline) {
            this.context = context;
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }
}
