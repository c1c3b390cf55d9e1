/*
 * Shows the privacy consent screen: the policy text with two links in it, plus agree and decline
 * buttons. Declining opens a dialog that is built once and reused, and leaves the user on this
 * screen. Agreeing stores two consent flags, then a posted runnable goes to map setup, the main
 * screen or login before finishing. isFastClick is a static debounce with one shared timestamp,
 * used by both buttons here and by every link span on this screen and the login screen. A tap on
 * any of them therefore resets the window for the others.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.widget.CommonDialog;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    private DialogFactory dialogFactory;
    /**
     * Loading dialog created in onCreate; the agree runnable dismisses it before leaving.
     */
    public Dialog dialog;
    /**
     * Built on the first decline and reused for later ones.
     */
    private CommonDialog commonDialog;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread after the current click handler returns.
     */
    private Handler handler = new Handler();
    /**
     * Time in ms of the last isFastClick call. It is static, so it is shared by all instances and
     * the span classes. Because it starts at 0, the first call is never counted as fast.
     */
    private static long lastClickTime;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        if (Build.VERSION.SDK_INT > 21){
            getWindow().setStatusBarColor(getResources().getColor(R.color.com_background));
        }
        TextView titleText = (TextView) findViewById(R.id.tv_privacy_title);
        TextPaint titlePaint = titleText.getPaint();
        // Fake bold draws the title heavier without needing a bold typeface.
        titlePaint.setFakeBoldText(true);
        findViewById(R.id.tv_privacy_no_agree).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agree).setOnClickListener(this);

        dialogFactory = new DialogFactory();
        dialog  = dialogFactory.createLoadingDialog(this);

        TextView privacyText = (TextView) findViewById(R.id.tv_privacy_content);
        String privacyStr = getResources().getString(R.string.privacy_content);
        SpannableString spannableString = new SpannableString(privacyStr);
        // The link ranges come from string resources, so each translation marks its own offsets. A
        // non-numeric value throws NumberFormatException when the screen opens.
        int userStart = Integer.parseInt(getResources().getString(R.string.user_start));
        int userEnd = Integer.parseInt(getResources().getString(R.string.user_end));
        int privacyStart = Integer.parseInt(getResources().getString(R.string.privacy_start));
        int privacyEnd = Integer.parseInt(getResources().getString(R.string.privacy_end));

        PrivacyUserAgreementSpan privacyUserAgreementSpan = new PrivacyUserAgreementSpan(this, this, getResources().getColor(R.color.privacy_content_special_color), false);
        spannableString.setSpan(privacyUserAgreementSpan, userStart, userEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this, this, getResources().getColor(R.color.privacy_content_special_color), false);
        spannableString.setSpan(privacyPolicySpan, privacyStart, privacyEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        // Needed so taps reach the two ClickableSpans.
        LinkMovementMethod linkMovementMethod = (LinkMovementMethod) LinkMovementMethod.getInstance();
        privacyText.setMovementMethod(linkMovementMethod);
        privacyText.setHintTextColor(getResources().getColor(R.color.transparent));
        privacyText.setText(spannableString);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_no_agree:
                if (isFastClick()) {
                    return;
                }
                if (commonDialog == null) {
                    commonDialog = new CommonDialog.Builder(this)
                            .setCancelable(true)
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setAnimation(-2)
                            .setDimAmount(0.6f)
                            .setCanceledOnTouchOutside(false)
                            .createPrivacyDialog();
                }
                commonDialog.show();
                break;
            case R.id.tv_privacy_agree:
                if (isFastClick()) {
                    return;
                }
                // Both consent flags are written before the runnable is posted, so the next screen
                // already finds them stored.
                PreferenceUtils.putBoolean2("is_agree_privacy", true);
                PreferenceUtils.putBoolean2("is_agree_mob_privacy", true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Map setup comes first while is_init_google_map is unset or false.
                        // Otherwise the login state picks MainActivity or LoginActivity.
                        if (!Boolean.valueOf(PreferenceUtils.getBoolean2("is_init_google_map",
                                false))) {
                            ActivityNavigator.startActivityOfClass(
                                    activity,
                                    InitGoogleMapActivity.class);
                        } else {
                            ActivityNavigator.startActivityOfClass(
                                    activity,
                                    UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class);
                        }
                        // Finishing removes the consent screen, so pressing back on the next
                        // screen does not return to it.
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when called less than 800 ms after the previous call: calls at 1000 and 1700
     * give true, calls at 1000 and 1800 give false. The timestamp is updated on every call,
     * including calls that return true.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag;
        if ((time - lastClickTime) < 800) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = time;
        return flag;
    }

    /**
     * Base for the consent-text links. It applies the given colour and underline when drawn and
     * ignores clicks; subclasses override onClick to open the documents.
     */
    public class PrivacyLinkSpan extends ClickableSpan {
        private Context context;
        private int color;
        private boolean underline;

        public PrivacyLinkSpan(Context context, int color, boolean underline) {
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
