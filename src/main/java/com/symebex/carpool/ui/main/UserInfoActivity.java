/*
 * Shows the cached User's profile and lets the user change the name, car number, car colour, phone
 * binding and home and company addresses by opening other screens and applying their results.
 * onCreate runs initView, which loads the User from CacheManager under the key "User", then
 * initData, which fills the text views, then initEvent, which wires each row to a screen with its
 * own request code. onActivityResult matches those codes, writes the returned values into the same
 * User object and puts it back in the cache. The "In_OverSeas" preference decides between the
 * mobile and phone numbers, which binding screen opens, and whether the address block is shown.
 */
package com.symebex.carpool.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.carpool.SelectCityActivityV2;
import com.symebex.carpool.ui.login.PasswordForgetActivity;
import com.symebex.carpool.ui.login.PhoneBindingAbroadActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.Logger;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.google.gson.Gson;

/**
 * @description:用户信息
 */
@BindPresenter(value = MainPresenter.class)
public class UserInfoActivity extends AbstractMvpAppCompatActivity<MainView, MainPresenter> implements
        MainView {

    /**
     * Scratch values for an address screen's result. onActivityResult reads them, and they are
     * reset to their defaults after each home or company result and in FailCallback.
     */
    String local;
    String city;
    /**
     * 1008611 is both the default passed to getIntExtra and the value compared against, so it
     * marks an address result that carried no id.
     */
    int addressId;
    double latitude;
    double longitude;
    /**
     * The profile being edited. Every handler shares it, and it is written back to the cache after
     * each activity result.
     */
    User user;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initData reads user, which initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // May be null when nothing is cached; initData and onActivityResult check for that and
        // show a toast instead.
        user = CacheManager.getInstance().getObject(User.class, "User");
        // These start values are the same ones restored after each address result.
        addressId = 1008611;
        latitude = 0.314151617;
        longitude = 0.314151617;


    }

    @Override
    public void initData() {
        super.initData();
        if (user != null) {
            ((TextView) findView(R.id.user_name)).setText(user.getName());
            // A missing sex defaults to "1". Only "1" shows male; any other value, for example
            // "2", shows female.
            String sex = user.getSex() != null ? user.getSex() : "1";
            if (sex.equals("1")) {
                ((TextView) findView(R.id.sex)).setText(getResources().getString(R.string.male));
            } else {
                ((TextView) findView(R.id.sex)).setText(getResources().getString(R.string.female));
            }


            // Overseas users see the mobile field and others the phone field. A null value shows
            // as an empty string, as with the fields below.
            if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                ((TextView) findViewById(R.id.phone_num)).setText(user.getMobile() != null ? user.getMobile() : "");
            } else {
                ((TextView) findViewById(R.id.phone_num)).setText(user.getPhone() != null ? user.getPhone() : "");
            }

            ((TextView) findView(R.id.inside_company)).setText(user.getCompany_name() != null ? user.getCompany_name() : "");
            ((TextView) findView(R.id.inside_department)).setText(user.getDepartment() != null ? user.getDepartment() : "");
            ((TextView) findView(R.id.car_num)).setText(user.getCarnumber() != null ? user.getCarnumber() : "");
            ((TextView) findView(R.id.car_color)).setText(user.getCarcolor() != null ? user.getCarcolor() : "");

            ((TextView) findView(R.id.home_address)).setText(user.getHome_address_name() != null ? user.getHome_address_name() : "");

            ((TextView) findView(R.id.company_address)).setText(user.getWork_address_name() != null ? user.getWork_address_name() : "");

        } else {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.user_info_null));
        }


    }


    @Override
    public void initEvent() {
        super.initEvent();
        // Each row opens its editor with its own request code: 1001 name, 1002 car number, 1003
        // colour, 1004 home, 1005 company, 5173 phone. onActivityResult relies on these values to
        // tell the results apart.
        findView(R.id.rl_name, (View v) -> {
            intent = new Intent(context, ChangeActivity.class);
            // The "type" extra carries a localized label string rather than a fixed key.
            intent.putExtra("type", getResources().getString(R.string.update_name));
            toActivity(intent, 1001);
        });


        findView(R.id.rl_car_num, (View v) -> {
            intent = new Intent(context, ChangeActivity.class);
            intent.putExtra("type", getResources().getString(R.string.update_car));
            toActivity(intent, 1002);
        });

        findView(R.id.rl_car_color, (View v) -> {
            intent = new Intent(context, ChangeActivity.class);
            intent.putExtra("type", getResources().getString(R.string.update_color));
            toActivity(intent, 1003);
        });

        findViewById(R.id.bind_phone).setOnClickListener((View v) -> {
            // Both binding screens share request code 5173, so the result handler reloads the User
            // from the cache the same way whichever screen ran.
            if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, PhoneBindingAbroadActivity.class);
                toActivity(intent,5173);
            } else {
                intent = new Intent(context, PasswordForgetActivity.class);
                intent.putExtra("type","binding");
                toActivity(intent,5173);
            }
        });

        findView(R.id.rl_home, (View v) -> {
            intent = new Intent(context, SelectCityActivityV2.class);
            // Home and company use the same city screen with type "setting"; only the "from" extra
            // and the request code differ.
            intent.putExtra("type", "setting");
            intent.putExtra("from", "home");
            toActivity(intent, 1004);
        });

        findView(R.id.rl_company, (View v) -> {
            intent = new Intent(context, SelectCityActivityV2.class);
            intent.putExtra("type", "setting");
            intent.putExtra("from", "company");
            toActivity(intent, 1005);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a cached User, no result is applied and only a toast is shown.
        if (user != null) {
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                // Only a name change calls setResult(RESULT_OK), so the screen that opened this
                // one sees OK only if the name was edited during this visit.
                user.setName(data.getStringExtra("result"));
                setResult(RESULT_OK);
                ((TextView) findView(R.id.user_name)).setText(user.getName());
            } else if (requestCode == 1002 && resultCode == RESULT_OK) {
                user.setCarnumber(data.getStringExtra("result"));
                ((TextView) findView(R.id.car_num)).setText(user.getCarnumber());
            } else if (requestCode == 1003 && resultCode == RESULT_OK) {
                user.setCarcolor(data.getStringExtra("result"));
                ((TextView) findView(R.id.car_color)).setText(user.getCarcolor());
            } else if (requestCode == 1004 && resultCode == RESULT_OK) {

                // When the result has no addressId, getIntExtra returns 1008611 and the check
                // below keeps the old home address id. The name and coordinates are still
                // replaced.
                addressId = data.getIntExtra("addressId", 1008611);
                Logger.INSTANCE.logDebug("------addressId111：" + addressId);
                city = data.getStringExtra("city");
                local = data.getStringExtra("Local");
                // Coordinates arrive as strings and are parsed. A missing value leaves the field
                // default in place, and that default is then stored. The value is stored back as
                // text, so 121.47 becomes "121.47".
                if (data.getStringExtra("Latitude") != null) {
                    latitude = Double.valueOf(data.getStringExtra("Latitude"));
                }
                if (data.getStringExtra("Longitude") != null) {
                    longitude = Double.valueOf(data.getStringExtra("Longitude"));
                }

                if (addressId != 1008611) {
                    user.setHome_address_id(addressId);
                }
                // local is null when the result lacks "Local", and it is stored as the home name
                // as it is.
                user.setHome_address_name(local);
                user.setHome_address_longtitude(longitude + "");
                user.setHome_address_latitude(latitude + "");
                ((TextView) findView(R.id.home_address)).setText(user.getHome_address_name());

                // Resetting here keeps one result's values from leaking into the next. Without it,
                // a later result lacking Latitude would reuse these coordinates.
                addressId = 1008611;
                city = null;
                local = null;
                latitude = 0.314151617;
                longitude = 0.314151617;

            } else if (requestCode == 1005 && resultCode == RESULT_OK) {
                // Same steps as the home branch, applied to the company address fields and the
                // company address id.
                addressId = data.getIntExtra("addressId", 1008611);
                city = data.getStringExtra("city");
                local = data.getStringExtra("Local");
                if (data.getStringExtra("Latitude") != null) {
                    latitude = Double.valueOf(data.getStringExtra("Latitude"));
                }
                if (data.getStringExtra("Longitude") != null) {
                    longitude = Double.valueOf(data.getStringExtra("Longitude"));
                }
                if (addressId != 1008611) {
                    user.setCompany_address_id(addressId);
                }
                Logger.INSTANCE.logDebug("------company id::" + addressId);
                user.setWork_address_name(local);
                user.setWork_address_longtitude(longitude + "");
                user.setWork_address_latitude(latitude + "");

                ((TextView) findView(R.id.company_address)).setText(user.getWork_address_name());

                addressId = 1008611;
                city = null;
                local = null;
                latitude = 0.314151617;
                longitude = 0.314151617;
            } else if ( requestCode == 5173&& resultCode == RESULT_OK) {
                // The new number is read from the cached User rather than from the returned
                // intent, and that object replaces the one being edited.
                user = CacheManager.getInstance().getObject(User.class, "User");
                if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                    ((TextView) findViewById(R.id.phone_num)).setText(user.getMobile());
                } else {
                    ((TextView) findViewById(R.id.phone_num)).setText(user.getPhone());
                }
            }

            // Runs for every request code and result, including cancelled ones, so the cache is
            // rewritten whenever this screen gets a result while user is set.
            Logger.INSTANCE.logDebug("------user::" + new Gson().toJson(user));
            CacheManager.getInstance().put(User.class, user, "User");
        } else {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.user_info_null));
        }


    }

    @Override
    public void SuccessCallback(Object... args) {

    }

    @Override
    public void FailCallback(String msg) {
        // A failed call restores the address scratch values to the same defaults used after each
        // address result.
        addressId = 1008611;
        city = null;
        local = null;
        latitude = 0.314151617;
        longitude = 0.314151617;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change to the preference made on another screen takes
        // effect when the user returns here.
        if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            findViewById(R.id.address_china).setVisibility(View.GONE);
        } else {
            findViewById(R.id.address_china).setVisibility(View.VISIBLE);
        }
    }
}
