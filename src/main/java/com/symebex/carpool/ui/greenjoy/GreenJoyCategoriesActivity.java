/*
 * Shows a list of trade categories and returns the one the user taps. onCreate runs initView,
 * which builds the list and adapter, then initData, which asks the presenter to load categories,
 * then initEvent. The presenter answers through SuccessCallback, which refills the shared list. A
 * tap puts the chosen item under the extra "categories", sets result code 100 and finishes.
 * onStateChanged(false) also closes the screen, and FailCallback leaves the list as it is.
 */
package com.symebex.carpool.ui.greenjoy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.CategoriesListAdapter;
import com.symebex.carpool.bean.CategoriesBean;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(GreenJoyPresenter.class)
public class GreenJoyCategoriesActivity extends AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter> implements GreenJoyView, BoolCallback {
    RecyclerView recyclerView;
    CategoriesListAdapter adapter;
    List<CategoriesBean.ListBean> categories;
    Map<String, Object> requestParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a RecyclerView with the uikit id rvBaseRecycler, since initView
        // looks it up by that id.
        setContentView(R.layout.activity_green_joy_categories, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter is given this same list instance, so SuccessCallback must refill it in place rather
        // than assign a new list.
        categories = new ArrayList<>();
        requestParams = new HashMap<>();
        recyclerView = findView(com.netease.nim.uikit.R.id.rvBaseRecycler);
        adapter = new CategoriesListAdapter(categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The data arrives later, through SuccessCallback, not as a return value.
        getPresenter().loadCategories();

    }

    @Override
    public void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // The position indexes categories directly, which is valid because the adapter
            // displays that same list. putExtra only accepts the item if ListBean is Serializable
            // or Parcelable.
            intent.putExtra("categories", categories.get(position));
            // Callers must check for result code 100, not RESULT_OK, and read the extra
            // "categories".
            setResult(100, intent);
            finish();
        });
    }


    @Override
    public void FailCallback(String message) {

    }

    @Override
    public void SuccessCallback(Object... data) {
        // Only an ArrayList in the first slot is applied; any other payload leaves the current
        // list unchanged.
        if (data[0] instanceof ArrayList) {
            categories.clear();
            categories.addAll((List<? extends CategoriesBean.ListBean>)data[0]);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(boolean state) {
        // A false state closes the screen with no result set.
        if (!state) {
           finish();
        }
    }
}
