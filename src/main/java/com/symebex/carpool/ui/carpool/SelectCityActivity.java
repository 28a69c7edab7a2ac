/*
 * Lets the user pick an address and returns it to the calling screen through setResult. The
 * address can come from AMap input tips for the typed text, limited to the city shown in city_tv;
 * from the user's saved site list fetched from the server; or from the cached user's home and
 * company addresses. The "type" extra sets the mode: with "setting", the home and company row is
 * hidden, a picked tip or site is first saved through UpdateUserInfo, and the screen only returns
 * when SuccessCallback gets a String reply. Otherwise the pick is returned at once under "Local"
 * and "Point". The inherited intent field carries the result from the click handler to
 * SuccessCallback.
 */
package com.symebex.carpool.ui.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.PoiSearchAdapter;
import com.symebex.carpool.adapter.SiteListAdapter;
import com.symebex.carpool.bean.SiteListBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.common_utils.KeyboardUtils;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(CarpoolPresenter.class)
public class SelectCityActivity extends AbstractMvpAppCompatActivity<CarpoolView, CarpoolPresenter>
        implements CarpoolView, OnBottomDragListener, Inputtips.InputtipsListener {

    EditText et_search;
    RecyclerView list_local, list_history;
    /**
     * Tips from the latest successful AMap reply, replaced as a whole in onGetInputtips; these are
     * the rows of list_local.
     */
    List<Tip> mPoiData;
    /**
     * Saved sites from getSiteList, replaced as a whole on each list reply; these are the rows of
     * list_history.
     */
    List<SiteListBean> historyTripBeans;
    PoiSearchAdapter adapter;
    SiteListAdapter siteListAdapter;
    TextView city_tv, cancel, home_address, company_address;
    /**
     * Rebuilt on every text change from the current search text and city.
     */
    InputtipsQuery inputquery;
    LinearLayout default_address;
    /**
     * Read from CacheManager in initData; the home and company handlers read its coordinates at
     * tap time.
     */
    User user;
    RelativeLayout home_rl, company_rl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        default_address = (LinearLayout) this.findViewById(R.id.default_address);
        list_local = (RecyclerView) this.findViewById(R.id.list_local);
        list_history = (RecyclerView) this.findViewById(R.id.list_history);
        home_address = (TextView) this.findViewById(R.id.home_address);
        company_address = (TextView) this.findViewById(R.id.company_address);
        cancel = (TextView) this.findViewById(R.id.cancel);
        company_rl = (RelativeLayout) this.findViewById(R.id.company_rl);
        home_rl = (RelativeLayout) this.findViewById(R.id.home_rl);
        et_search = (EditText) this.findViewById(R.id.et_search);
        city_tv = (TextView) this.findViewById(R.id.city_tv);
        // String.valueOf turns a missing extra into the text "null", so the comparison is simply
        // false instead of throwing; the same pattern guards the "type" and "from" checks below.
        if (String.valueOf(getIntent().getStringExtra("type")).equals("setting")) {
            default_address.setVisibility(View.GONE);
        }
        mPoiData = new ArrayList<>();
        historyTripBeans = new ArrayList<>();
        adapter = new PoiSearchAdapter(mPoiData);
        siteListAdapter = new SiteListAdapter(historyTripBeans);
        list_local.setLayoutManager(new LinearLayoutManager(context));
        list_local.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, DensityUtils.px2dip(context, 10), getResources().getColor(R.color.base_page_color)));
        list_local.setAdapter(adapter);
        list_history.setLayoutManager(new LinearLayoutManager(context));
        list_history.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, DensityUtils.px2dip(context, 10), getResources().getColor(R.color.base_page_color)));
        list_history.setAdapter(siteListAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        user = CacheManager.getInstance().get(User.class, "User");
        // A label is filled only for a non-zero id; zero means no saved address, so the layout's
        // own text stays.
        if (user.getHome_address_id()!=0) {
            home_address.setText(user.getHome_address_name());
        }
        if (user.getCompany_id()!=0) {
            company_address.setText(user.getWork_address_name());
        }
        // The site list is requested by uid, and the reply reaches SuccessCallback as an
        // ArrayList.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        getPresenter().getSiteList(params);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        cancel.setOnClickListener(v -> finish());
        company_rl.setOnClickListener(v -> {
            // Returns the company address only when its id is non-zero and both coordinates are
            // present; otherwise the tap does nothing. The coordinates are stored as text and
            // parsed with Double.parseDouble, which throws NumberFormatException on non-numeric
            // text.
            if (user.getCompany_address_id()!=0&&user.getWork_address_latitude()!=null&&user.getWork_address_longtitude()!=null) {
                intent = new Intent();
                intent.putExtra("Local", user.getWork_address_name());
                intent.putExtra("Point", new LatLonPoint(Double.parseDouble(user.getWork_address_latitude()),
                        Double.parseDouble(user.getWork_address_longtitude())));
                intent.putExtra("addressId", user.getCompany_address_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        home_rl.setOnClickListener(v -> {
            // Same rules as the company row, using the home id and coordinates; "addressId"
            // carries the home address id.
            if (user.getHome_address_id()!=0&&user.getHome_address_latitude()!=null&&user.getHome_address_longtitude()!=null) {
                intent = new Intent();
                intent.putExtra("Local", user.getHome_address_name());
                intent.putExtra("Point", new LatLonPoint(Double.parseDouble(user.getHome_address_latitude()),
                        Double.parseDouble(user.getHome_address_longtitude())));
                intent.putExtra("addressId", user.getHome_address_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit with non-blank trimmed text starts a new asynchronous tip request
                // limited to the city in city_tv, and the results arrive in onGetInputtips. Blank
                // text only hides list_local and leaves mPoiData as it was.
                if (et_search.getText().toString().trim().length() > 0) {
                    list_local.setVisibility(View.VISIBLE);
                    inputquery = new InputtipsQuery(et_search.getText().toString().trim(), city_tv.getText().toString());
                    inputquery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(context, inputquery);
                    inputTips.setInputtipsListener(SelectCityActivity.this);
                    inputTips.requestInputtipsAsyn();
                } else {
                    list_local.setVisibility(View.GONE);
                }
            }
        });

        // The hot-city list is rebuilt on each tap. Picking a city changes only city_tv: the tips
        // already shown stay until the search text changes and a new query uses the new city.
        city_tv.setOnClickListener(v -> {
            final List<HotCity> hotCities = new ArrayList<>();
            hotCities.add(new HotCity("佛山市", "广东", "101280800"));
            hotCities.add(new HotCity("常州市", "江苏", "101191101"));
            hotCities.add(new HotCity("泰州市", "江苏", "101191201"));
            hotCities.add(new HotCity("桂林市", "广西", "101300501"));
            CityPicker.from(context)
                    .enableAnimation(true)
                    .setLocatedCity(null)
                    .setHotCities(hotCities)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            city_tv.setText(data.getName());
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onLocate() {
                        }
                    })
                    .show();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboard(et_search, context);
            // Tips without a point are ignored after the keyboard is hidden, so the screen stays
            // open.
            if (mPoiData.get(position).getPoint() == null) {
                return;
            }
            intent = new Intent();
            intent.putExtra("Local", mPoiData.get(position).getName());
            // Setting mode sends separate Latitude and Longitude doubles; otherwise one
            // LatLonPoint goes under "Point". The city name is added in both cases.
            if (String.valueOf(getIntent().getStringExtra("type")).equals("setting")) {
                intent.putExtra("Latitude", mPoiData.get(position).getPoint().getLatitude());
                intent.putExtra("Longitude", mPoiData.get(position).getPoint().getLongitude());
            } else {
                intent.putExtra("Point", mPoiData.get(position).getPoint());
            }
            intent.putExtra("city", city_tv.getText().toString().trim());
            // In setting mode the address is saved first, and any "from" other than "home",
            // including a missing one, is sent as "company". The built intent stays in the field
            // until SuccessCallback returns it after the server answers with a String.
            if (String.valueOf(getIntent().getStringExtra("type")).equals("setting")) {
                Map<String, Object> params = new HashMap<>();
                params.put("city", city_tv.getText().toString().trim());
                if (String.valueOf(getIntent().getStringExtra("from")).equals("home")) {
                    params.put("from", "home");
                } else {
                    params.put("from", "company");
                }
                params.put("addressname", mPoiData.get(position).getName());
                params.put("latitude", mPoiData.get(position).getPoint().getLatitude());
                params.put("longitude", mPoiData.get(position).getPoint().getLongitude());
                getPresenter().UpdateUserInfo(params, "myaddress", "home");

            } else {
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Saved sites follow the same two modes as tips, but the coordinates come from the bean,
        // the result also carries "addressId", and the save request sends "addressid" instead of a
        // city.
        siteListAdapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboard(et_search, context);
            intent = new Intent();
            intent.putExtra("Local", historyTripBeans.get(position).getAddressname());
            if (String.valueOf(getIntent().getStringExtra("type")).equals("setting")) {
                intent.putExtra("Latitude", historyTripBeans.get(position).getLatitude());
                intent.putExtra("Longitude", historyTripBeans.get(position).getLongtitude());
            } else {
                intent.putExtra("Point", new LatLonPoint(historyTripBeans.get(position).getLatitude(), historyTripBeans.get(position).getLongtitude()));
            }
            intent.putExtra("addressId", historyTripBeans.get(position).getAddressid());
            if (String.valueOf(getIntent().getStringExtra("type")).equals("setting")) {
                Map<String, Object> params = new HashMap<>();
                params.put("addressid", historyTripBeans.get(position).getAddressid());
                if (String.valueOf(getIntent().getStringExtra("from")).equals("home")) {
                    params.put("from", "home");
                } else {
                    params.put("from", "company");
                }
                params.put("addressname", historyTripBeans.get(position).getAddressname());
                params.put("latitude", historyTripBeans.get(position).getLatitude());
                params.put("longitude", historyTripBeans.get(position).getLongtitude());
                getPresenter().UpdateUserInfo(params, "myaddress", "home");
            } else {
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void SuccessCallback(Object... data) {
        // An ArrayList reply is the site list; a String reply confirms an UpdateUserInfo save. The
        // String branch adds the original "from" extra to the intent a click handler built, so
        // that handler must have set the field first.
        if (data[0] instanceof ArrayList) {
            historyTripBeans.clear();
            historyTripBeans.addAll((Collection<? extends SiteListBean>) data[0]);
            siteListAdapter.notifyDataSetChanged();
        } else if (data[0] instanceof String) {
            intent.putExtra("from", getIntent().getStringExtra("from"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A failed request changes nothing here: no message appears, the screen stays open, and a
     * pending save never returns a result.
     */
    @Override
    public void FailCallback(String msg) {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right bottom drag closes the screen; the other direction does nothing.
        if (rightToLeft) {

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {

        // Success replaces every tip with the new list; any other code keeps the previous tips and
        // shows a short toast with the code appended.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            mPoiData.clear();
            mPoiData.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            showShortToast("找不到相应位置" + rCode);
        }
    }
}
