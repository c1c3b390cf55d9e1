/*
 * Shows a local help page in a WebView, picking the asset file from the language stored in
 * preferences and falling back to English. The WebView gets wide-viewport, overview-mode,
 * single-column layout with JavaScript on, and its client loads every link inside the same view.
 * The title text is set again on each resume.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.PrefsUtil;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.wv_help)
    WebView helpWv;

    /**
     * Holds the stored language code, with "en" as the default, and is used only to build the
     * asset file name.
     */
    private String language;

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        WebSettings sSet = helpWv.getSettings();
        sSet.setUseWideViewPort(true); //  设置此属性，可任意比例缩放
        sSet.setLoadWithOverviewMode(true);
        sSet.setJavaScriptEnabled(true);// 设置网页可以使用js
        // Zoom support is turned off here even though the built-in zoom controls are enabled on
        // the next line.
        sSet.setSupportZoom(false);// 设置是否可以缩放
        sSet.setBuiltInZoomControls(true);//设置可以放大缩小
        sSet.setDisplayZoomControls(false);//不要显示显示放大缩小的按钮；
        sSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        sSet.setLoadWithOverviewMode(true);
        helpWv.setWebViewClient(webViewClient);
        language = PrefsUtil.getString2("app_lanuage","en");

        // Checks whether the code plus a comma appears in the list "en,zh,ja,". For example, "zh"
        // finds "zh," and loads help_zh.html, while "fr" does not match and loads help_en.html.
        if ("en,zh,ja,".contains(language+",")) {
            helpWv.loadUrl("file:///android_asset/help_"+language+".html");
        } else {
            helpWv.loadUrl("file:///android_asset/help_"+"en"+".html");

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回事件
     */
    @OnClick(R.id.tv_back)
    public void back() {
        this.finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The title is set in onResume rather than initView, so it is written again each time the
        // screen comes back to the front.
        titleTv.setText(R.string.my_help);
    }


    /**
     * Returning true after loadUrl keeps every followed link in this WebView instead of passing it
     * to another app.
     */
    public WebViewClient webViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
}
