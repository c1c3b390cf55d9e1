/*
 * Shows a website in a WebView together with a load progress bar. The title, WebView and bar are
 * filled by WebSiteActivity_ViewBinding. initData sets the title, configures the WebView, installs
 * a client that keeps navigation inside the view and a chrome client that drives the bar, then
 * loads the page. back() closes the screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;

public class WebSiteActivity extends BaseActivity {

    /**
     * These three fields are filled by the binding class and set back to null on unbind.
     */
    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.wv_help)
    WebView helpWv;

    @BindView(R.id.pb_progress)
    ProgressBar progressClb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_website);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.about_website));

        //拿到webSetting初始化webview
        WebSettings webSetting= helpWv.getSettings();
        //适配大屏
        webSetting.setUseWideViewPort(true);
        //自动适配手机
        webSetting.setLoadWithOverviewMode(true);
        //是否能对javascript进行处理
        webSetting.setJavaScriptEnabled(true);
        //可控制缩放
        webSetting.setSupportZoom(true);
        //是否显示缩放的控制按钮
        webSetting.setBuiltInZoomControls(true);
        //是否隐藏Zoom buttons
        webSetting.setDisplayZoomControls(false);


        //设置webviewclient
        helpWv.setWebViewClient(webViewClient);
        // The chrome client passes load progress to progressClb through onProgressChanged.
        helpWv.setWebChromeClient(webChromeClient);
        // The site's address is a setting (system property "website.url"); the default is the product site.
        helpWv.loadUrl(System.getProperty("website.url", "https://www.vendor.example/"));
    }

    @Override
    public void initListener() {

    }

    //拦截url
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView. Returning true marks the navigation as
            // handled by the app.
            view.loadUrl(url);
            return true;
        }
    };


    WebChromeClient webChromeClient=new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The binding nulls progressClb on unbind, so a progress callback that arrives
            // afterwards returns here.
            if (progressClb ==null) {
                return;
            }
            // At 100 the bar is hidden; it is shown again while later pages load.
            if (newProgress == 100) {
                progressClb.setVisibility(View.GONE);
            } else {
                progressClb.setVisibility(View.VISIBLE);
                // newProgress runs from 0 to 100. For example, 40 shows the bar at 40, and the bar
                // is hidden once it reaches 100.
                progressClb.setProgress(newProgress);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }



    @OnClick(R.id.tv_back)
    public void back(){
        finish();
    }
}
