/*
 * Shows the user agreement as a local HTML page in a WebView, choosing the page from the app
 * language saved in preferences. onCreate sets the layout, finds the title and WebView, configures
 * the WebView, installs a client that keeps navigation inside the view, and loads the page.
 * initView, initData and initListener do nothing. The back view reaches back() through
 * UserAgreementDetailActivity_ViewBinding, and back() closes the screen.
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

public class UserAgreementDetailActivity extends BaseActivity {

    TextView titleTv;

    WebView webView;

    private String language;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, so the content view already exists
        // when the base class does its own setup.
        setContentView(R.layout.activity_privacy_detail);
        super.onCreate(savedInstanceState);
        titleTv = findViewById(R.id.tv_title);
        webView = findViewById(R.id.wv_privacy);
        titleTv.setText(getString(R.string.user_detail_title));

        //拿到webSetting初始化webview
        WebSettings webSetting=webView.getSettings();
        //适配大屏
        webSetting.setUseWideViewPort(true);
        //自动适配手机
        webSetting.setLoadWithOverviewMode(true);
        //是否能对javascript进行处理
        webSetting.setJavaScriptEnabled(true);
        //可控制缩放
        webSetting.setSupportZoom(false);
        //是否显示缩放的控制按钮
        webSetting.setBuiltInZoomControls(true);
        //是否隐藏Zoom buttons
        webSetting.setDisplayZoomControls(false);
        //自适应屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);

        //设置webviewclient
        webView.setWebViewClient(webViewClient);

        // If no "app_lanuage" entry is saved, the language defaults to "en".
        language=PreferenceUtils.getString("app_lanuage", "en");
        String supLanugage = "en,zh,";
        // Each supported code in the list is followed by a comma, and the code plus a comma is
        // looked up. For example, "zh" becomes "zh,", which is found, so user_zh.html loads. "fr"
        // becomes "fr,", which is not found, so the page falls back to user_en.html.
        if(supLanugage.contains(language+",")) {
            webView.loadUrl("file:///android_asset/user_"+language+".html");
        }else{
            webView.loadUrl("file:///android_asset/user_en.html");
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    //拦截url
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link followed from the page loads in this same WebView. Returning true tells
            // WebView that the app has already handled the navigation.
            view.loadUrl(url);
            return true;
        }
    };

    @OnClick(R.id.tv_back)
    public void back(){
        finish();
    }
}
