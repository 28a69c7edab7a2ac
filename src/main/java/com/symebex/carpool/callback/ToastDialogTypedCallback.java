/*
 * Combines TypedCallback's decrypting, code-checked conversion with a modal spinner and an error
 * toast. The spinner is built against the top activity in the constructor, shown in onStart and
 * removed in onFinish. On error, the toast shows the message of the response's exception.
 */
package com.symebex.carpool.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.example.jacky.base.JackBaseApplication;
import com.example.jacky.common_utils.AppUtils;
import com.example.jacky.common_utils.ToastUtils;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.http.request.base.Request;

public abstract class ToastDialogTypedCallback<T> extends TypedCallback<T> {

    private ProgressDialog dialog;

    private void createDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(activity.getResources().getString(R.string.LoadingMsg));
    }

    public ToastDialogTypedCallback() {
        createDialog(JackBaseApplication.getInstance().getTopActivity());
    }

    /**
     * This overrides TypedCallback.onStart without calling super, so the User-Agent header is set
     * here again; removing these lines would send requests without it.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // TODO: 确认是否需要userAgent
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setUserAgent("Carpool/android/"+ AppUtils.getVersionName(MyApplication.getAppContext()) + " ");
        request.headers(httpHeaders);
    }

    /**
     * The toast uses the top activity at error time, while the dialog still belongs to the
     * activity from construction time.
     */
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        ToastUtils.show(JackBaseApplication.getInstance().getTopActivity(), response.getException().getMessage());
    }

    @Override
    public void onFinish() {
        // Only IllegalArgumentException from a detached window is ignored; other errors from
        // dismiss propagate.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // window already detached from the window manager
            }
        }
    }

}
