/*
 * Lets the user reset their password, bind or unbind WeChat, and choose a region. The cached User
 * decides whether the binding row offers binding or unbinding. Binding sends a WeChat
 * authorization request. Unbinding goes through the presenter, and its success message clears the
 * stored open id. The region choice is kept in the In_OverSeas preference, which also picks the
 * password-reset screen and hides the WeChat row when true. onCreate runs initView before
 * initEvent because the click handlers use the user and the picker that initView creates.
 */
package com.symebex.carpool.ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.login.PasswordForgetAbroadActivity;
import com.symebex.carpool.ui.login.PasswordForgetActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(MainPresenter.class)
public class AccountSafeActivity extends AbstractMvpAppCompatActivity<MainView, MainPresenter> implements MainView {

    /**
     * Loaded from the cache under the key User. A non-null type-1 open id means WeChat is bound.
     */
    User user;
    TextView bindingText;
    private OptionsPickerView areaPicker;
    private ArrayList<String> areaItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initView();
        initData();
        initEvent();
    }

    /**
     * Row 0 maps to the local region and any other row to overseas, so with the two items built in
     * initView, picking row 1 stores true. refreshAreaView then sets the label again from the
     * stored flag.
     */
    private void initAreaPicker() {
        areaPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            TextView areaText = (TextView) findView(R.id.area_detail);
            areaText.setText(areaItems.get(options1));
            if (options1 == 0) {
                PreferenceUtils.putPreference("In_OverSeas", false);
            } else {
                PreferenceUtils.putPreference("In_OverSeas", true);
            }
            refreshAreaView();
        }).setCancelText(getResources().getString(R.string.cancel)).setSubmitText(getResources().getString(R.string.confirm)).build();

        areaPicker.setPicker(areaItems, null, null);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findView(R.id.resetPwd, v -> {
            // The stored flag picks between the overseas and local reset flows, and defaults to
            // false when never set.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                toActivity(new Intent(context, PasswordForgetAbroadActivity.class));
            } else {
                toActivity(new Intent(context, PasswordForgetActivity.class));
            }
        });

        findView(R.id.binding_tv, v -> {
            // A null open id means not bound. In that case the handler checks that WeChat is
            // installed and then sends a user-info authorization request through the shared API
            // object. Otherwise it asks for confirmation before the presenter unbinds.
            if (user.getOpen_id_type_1() == null) {
                if (!isWechatInstalled()) {
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.no_wechat));
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    MyApplication.wxApi.sendReq(req);
                }
            } else {
                new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.ext_wx_bind))
                        .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                            getPresenter().unbind();

                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), null).show();

            }

        });

        findView(R.id.binding_area, o -> {
            areaPicker.show();
        });
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // initView expects a cached User here, unlike onResume, which checks for null.
        user = CacheManager.getInstance().get(User.class, "User");
        bindingText = (TextView) findView(R.id.binding_tv);
        if (user.getOpen_id_type_1() != null) {
            bindingText.setText(getResources().getString(R.string.unbinding));
        } else {
            bindingText.setText(getResources().getString(R.string.binding));
        }
        // The order of these entries is the index the picker reports: 0 is the local region and 1
        // is overseas. Both must be added before initAreaPicker calls setPicker.
        areaItems = new ArrayList<>();
        areaItems.add(getResources().getString(R.string.local_map_detail1));
        areaItems.add(getResources().getString(R.string.local_map_detail2));
        initAreaPicker();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached User is read again on each resume so the label follows changes to it made
        // while this screen was not showing.
        user = CacheManager.getInstance().get(User.class, "User");
        if (user != null) {
            if (user.getOpen_id_type_1() != null) {
                bindingText.setText(getResources().getString(R.string.unbinding));
            } else {
                bindingText.setText(getResources().getString(R.string.binding));
            }
        }
        refreshAreaView();
    }

    /**
     * The UI is derived from the preference rather than from the picker, so onResume and the
     * picker callback apply one rule: overseas hides the WeChat binding row.
     */
    private void refreshAreaView() {
        if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            findView(R.id.binding_wechat).setVisibility(View.GONE);
            TextView areaText = (TextView) findView(R.id.area_detail);
            areaText.setText(getResources().getString(R.string.local_map_detail2));
        } else {
            findView(R.id.binding_wechat).setVisibility(View.VISIBLE);
            TextView areaText = (TextView) findView(R.id.area_detail);
            areaText.setText(getResources().getString(R.string.local_map_detail1));
        }
    }

    @Override
    public void SuccessCallback(Object... objects) {
        // Only a result whose first element is this exact message counts as an unbind. It clears
        // the open id, writes the user back to the cache so later reads agree, and resets the
        // label to binding.
        if (objects[0] instanceof String && objects[0].toString().equals("解绑成功")) {
            user.setOpen_id_type_1(null);
            CacheManager.getInstance().put(User.class, user, "User");
            bindingText.setText(getResources().getString(R.string.binding));
        }
    }

    @Override
    public void FailCallback(String error) {
        ToastUtils.INSTANCE.show2(error);
    }

    /**
     * Scans every installed package for the WeChat package name and returns true on the first
     * match. A null package list counts as not installed.
     */
    public boolean isWechatInstalled() {
        boolean result = false;
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        if (packs != null) {
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo pi = packs.get(i);
                if (pi.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
            return false;
        } else {
            return result;
        }
    }
}
