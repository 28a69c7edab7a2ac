/*
 * Drives page loading in a WebView. A spinner dialog shows from page start until finish or error,
 * every link opens in the same view, and each finished page gets the app token, UI language, app
 * version and overseas flag in its localStorage. The locale, token and overseas flag are read once
 * in the constructor, so later preference changes do not reach an existing client. The host of the
 * first page started is remembered, and only pages on that host receive the token.
 */
package com.symebex.carpool.ui.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symebex.carpool.R;
import com.symebex.carpool.utils.PreferenceUtils;
import com.example.jacky.common_utils.AppUtils;
import com.example.jacky.common_utils.ToastUtils;

import java.util.Locale;

public class WebPageClient extends WebViewClient {

    private ProgressDialog progressDialog;

    private Context context;
    Locale locale;
    /**
     * isOverseas holds the string "1" or "0" taken from the In_OverSeas preference.
     */
    String token,isOverseas;
    // host of the page the app opened: only its pages get the token
    String appHost;

    public WebPageClient(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.LoadingMsg));

        this.context = context;
        // From Android N the configuration holds a locale list, and the first entry is the primary
        // UI locale. Older versions expose a single locale field.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }else{
            locale = context.getResources().getConfiguration().locale;
        }
        // If no token is stored, the default " " is used, and a single space is then written to
        // the page.
        token = String.valueOf(PreferenceUtils.getPreference("token", " "));
        if((Boolean)PreferenceUtils.getPreference("In_OverSeas", false)){
            isOverseas = "1";
        }else{
            isOverseas = "0";
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (appHost == null) appHost = Uri.parse(url).getHost();
        progressDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every navigation inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A URL without a host gives a null host, which equalsIgnoreCase treats as no match, so
        // such pages get no token.
        boolean appPage = appHost != null && appHost.equalsIgnoreCase(Uri.parse(url).getHost());
        // evaluateJavascript exists from KitKat onward. Older versions run the same scripts as
        // javascript: URLs.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            if (appPage) view.evaluateJavascript("window.localStorage.setItem('CP_U_TOKEN','" + token + "');", null);
            view.evaluateJavascript("window.localStorage.setItem('language','" + locale.getLanguage() + "');", null);
            view.evaluateJavascript("window.localStorage.setItem('android_version','" + AppUtils.getVersionName(context) + "');", null);
            view.evaluateJavascript("window.localStorage.setItem('is_overseas','" + isOverseas + "');", null);
        }else{
            // The two-argument loadUrl is given null, which adds no extra headers.
            if (appPage) view.loadUrl("javascript:window.localStorage.setItem('CP_U_TOKEN','" + token + "');", null);
            view.loadUrl("javascript:window.localStorage.setItem('language','" + locale.getLanguage() + "');", null);
            view.loadUrl("javascript:window.localStorage.setItem('android_version','" + AppUtils.getVersionName(context) + "');", null);
            view.loadUrl("javascript:window.localStorage.setItem('is_overseas','" + isOverseas + "');", null);
        }
        // The spinner is dismissed only after the scripts are queued.
        progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int erroCode, String description, String systemUrl) {
        // Dismissing here keeps the spinner from staying up when the page fails and onPageFinished
        // is not reached.
        progressDialog.dismiss();
        ToastUtils.show(context, context.getResources().getString(R.string.Query_failed));
    }

}
