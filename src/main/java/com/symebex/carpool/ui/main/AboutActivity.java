/*
 * Shows the about screen, where tapping a row opens an in-app web page by building an Intent for
 * NormalWebViewActivity with a title extra and a URL extra. The version row shows the app's
 * version name, and another row warns when no app store is present. When the manifest's CHANNEL
 * meta-data equals one specific value, the policy label and the notice page title both switch to
 * the privacy-policy string. The activity closes itself when onStateChanged reports false.
 */
package com.symebex.carpool.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.AppStoreChecker;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.ManifestUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.AppUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

@BindPresenter(MainPresenter.class)
public class AboutActivity extends AbstractMvpAppCompatActivity<MainView, MainPresenter> implements MainView, BoolCallback {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about, this);
        TextView privacyText = (TextView) findViewById(R.id.policyText);
        // The null check comes first because the meta-data may be absent; when the value doesn't
        // match, the label keeps its layout text.
        if (ManifestUtils.getMetaDataString(this, "CHANNEL") !=null&& ManifestUtils.getMetaDataString(this, "CHANNEL").equals("meizu")) {
            privacyText.setText(getResources().getString(R.string.privacy_policy));
        }
        findView(R.id.notice_rl, o -> {
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            // This repeats the channel check above so the page heading matches the label the user
            // tapped. The URL is the same in both branches.
            if (ManifestUtils.getMetaDataString(this, "CHANNEL") !=null&& ManifestUtils.getMetaDataString(this, "CHANNEL").equals("meizu")) {
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.privacy_policy));
            } else {
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.claimary_1));
            }
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/docs.html#/carpool_disclaimer");
            toActivity(intent);
        });

        findView(R.id.privacyLayout, o -> {
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.privacy_1));
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/docs.html#/privacy");
            toActivity(intent);
        });
        findView(R.id.download_rl, o -> {
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.app_download));
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/aboutus.html#/qcode");
            toActivity(intent);
        });
        TextView versionText = (TextView) findView(R.id.version);
        // Appending an empty string turns the version name into text, so a null name would show as
        // the word null.
        versionText.setText(AppUtils.getVersionName(context) + "");
        findView(R.id.the_news,o->{
            // Only the no-store case gives feedback; when a store is found, this handler does
            // nothing more.
            if (!AppStoreChecker.hasAppStore(this,"com.symebex.carpool")){
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.no_app_store));
            }
        });
    }


    @Override
    public void SuccessCallback(Object... objects) {

    }

    @Override
    public void FailCallback(String error) {

    }

    /**
     * This is reached through BoolCallback. A false state closes the screen, and true leaves it
     * open.
     */
    @Override
    public void onStateChanged(boolean internalState) {
        if (!internalState) {
            finish();
        }
    }
}
