/*
 * Shows one web page inside an in-app WebView. loadViewLayout picks the URL from the intent's
 * "tag" extra, and init then sets caching and JavaScript, loads the page, keeps link navigation in
 * the same view and shows a progress dialog until loading reaches 100.
 */
package com.calvilix.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvilix.yingsu.R;

public class WebViewActivity extends BaseActivity{
    private WebView webView;
    private String weburl="https://www.baidu.com/";
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_webview);

        // Each known tag replaces the default URL, and any other tag keeps the default.
        if(getIntent().getStringExtra("tag").equals("官网")){
            weburl="http://www.portal-site.example/portal/index/index.html";
        }
        if(getIntent().getStringExtra("tag").equals("服务")){
            weburl="http://api.portal-site.example/portal/index/app/clause.html";
        }
        if(getIntent().getStringExtra("tag").equals("功能")){
            weburl="http://api.portal-site.example/portal/index/app/introduce.html";
        }

        init();
    }

    private void init() {

        webView = (WebView) findViewById(R.id.webView);
        //设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //启用javascript,避免js无法使用
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //加载网页
        webView.loadUrl(weburl);
        //重写方法，打开连接继续使用本应用。不开浏览器
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress update below 100 calls showDialog again, so the dialog stays up
                // until the final update dismisses it.
                if (newProgress==100) {
                    //加载完毕，取消进度条
                    dismissDialog();
                }else {
                    //显示进度条提示信息
                    showDialog("加载中...");
                }
            }
        });
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void processLogic() {

    }

}
