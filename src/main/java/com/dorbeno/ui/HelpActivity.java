/*
 * Shows a bundled HTML help page in a WebView. initWebView applies the settings and loads the
 * page, and it runs from both initView and onResume, so each resume sets the view up and loads the
 * page again. Links open in the same view. The page is loaded only when the device language is
 * Chinese.
 */
package com.dorbeno.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorbeno.base.BaseActivity;
import com.dorbeno.securitycheck.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {
    @ViewInject(R.id.wv_help)
    WebView wv_help;
    @ViewInject(R.id.tv_no_network)
    TextView tv_no_network;

    @Override
    public void initView() {
        initTitleText("使用帮助");
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = wv_help.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.supportMultipleWindows();
        webSettings.setNeedInitialFocus(true); // 当webview调用requestFocus时为webview设置节点
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                // 则返回true,否则返回false
                wv_help.loadUrl(url);
                return true;
            }
        });
        // The language is the locale's language code, for example "zh" for Chinese locales. Any
        // other language loads no page.
        String language = getResources().getConfiguration().locale.getLanguage();
        if (language.equals("zh")) {//判断语言版本
            wv_help.loadUrl("file:///android_asset/helpHtml/htmls/help_zh.html");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        initWebView();//将webview计算一下，再重新加载
    }
}
