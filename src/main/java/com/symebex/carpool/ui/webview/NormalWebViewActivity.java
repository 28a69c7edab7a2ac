package com.symebex.carpool.ui.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.symebex.carpool.WebViewNormalBinding;
import com.example.jacky.base.BaseActivity;
import com.example.jacky.base.BoolCallback;

/**
 * Web page screen: shows the page of the INTENT_URL_KEY extra under the INTENT_TITLE_KEY title.
 * WebPageClient hands the page the user's token, language and version.
 */
public class NormalWebViewActivity extends BaseActivity implements BoolCallback {
    public static final String INTENT_TITLE_KEY = "title";
    public static final String INTENT_URL_KEY = "url";

    WebViewNormalBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_normal, this);
        binding = (WebViewNormalBinding) getBaseBinding();
        tvBaseTitle.setText(getIntent().getStringExtra(INTENT_TITLE_KEY));

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // The pages read the token from localStorage.
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebPageClient(this));
        binding.webView.setWebChromeClient(new WebAlertClient(this));
        binding.webView.loadUrl(getIntent().getStringExtra(INTENT_URL_KEY));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        if (!isConnected)
            finish();
    }
}
