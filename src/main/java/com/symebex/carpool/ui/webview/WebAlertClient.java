/*
 * Shows a page's JavaScript alert() as a native dialog on the given Activity. The page waits until
 * the single button confirms the JsResult, and returning true keeps WebView from showing its own
 * dialog.
 */
package com.symebex.carpool.ui.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebAlertClient extends WebChromeClient {

    private Activity activity;

    public WebAlertClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    //支持javascript的window.alert("")方法
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", (dialogInterface, i) -> {
            result.confirm();
        });
        // The dialog is not cancelable, so the button is the only way to close it and the JsResult
        // is always confirmed.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

}
