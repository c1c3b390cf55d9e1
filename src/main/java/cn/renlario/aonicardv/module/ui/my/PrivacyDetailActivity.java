/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, picking the file by the saved
 * app language and falling back to English. The back control reaches back() through the
 * ButterKnife binding class, and back() finishes the activity.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.PreferenceUtils;

public class PrivacyDetailActivity extends BaseActivity {
    WebView webView;
    TextView titleText;

    private String language;

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy_detail);
        super.onCreate(savedInstanceState);
        titleText = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wv_privacy);
        titleText.setText(getString(R.string.privacy_detail_title));

        // The wide viewport combined with overview mode scales the page to the screen width, and
        // the zoom controls are never displayed.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//设置是否支持支持去执行Js脚本
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(webViewClient);
        // The language defaults to en when the preference is missing. Adding a comma before
        // searching the list matches whole entries: zh gives "zh," and loads privacy_zh.html,
        // while fr is not found and loads privacy_en.html.
        language = PreferenceUtils.getString2("app_lanuage", "en");
        if ("en,zh,".contains(language + ",")) {
            webView.loadUrl("file:///android_asset/privacy_" + language + ".html");
        } else {
            webView.loadUrl("file:///android_asset/privacy_en.html");
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Initialised when the object is constructed, before onCreate runs, so it is already non-null
     * when installed in the WebView. Returning true after loadUrl keeps followed links inside this
     * WebView.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
}
