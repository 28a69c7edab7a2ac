/*
 * Shows a fixed privacy-policy page in a full-screen WebView built in code rather than from a
 * layout. Links stay inside the WebView, the page title becomes the window title, and the back key
 * walks the WebView history before closing the screen.
 */
package com.symebex.carpool.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

//WebView页面
public class PrivacyWebActivity extends Activity {
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // -1 is MATCH_PARENT, so the WebView fills both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        webView.setLayoutParams(layoutParams);
        setContentView(webView);
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every clicked link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // 设置WebChromeClient以处理页面标题
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title); // 设置页面标题为网页的标题
            }
        });
        // 加载网页
        webView.loadUrl("https://legal.igexin.com/geyou_privacy_zh.html");
    }


    @Override
    public void onBackPressed() {
        // Back first steps through pages opened from links; only at the first page does it close
        // the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack(); // 返回上一页
        } else {
            super.onBackPressed(); // 默认的返回逻辑
        }
    }
}
