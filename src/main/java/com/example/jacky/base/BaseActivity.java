package com.example.jacky.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jacky.R;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

/**
 * Activity 基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 当前Activity，作 Context 用；mContext is the same activity under the name some screens use.
     */
    protected BaseActivity context;
    protected BaseActivity mContext;
    /**
     * Starts as the launching intent; screens reuse it for the intents they start.
     */
    protected Intent intent;
    /**
     * 标题，布局中 id 为 tvBaseTitle 的 TextView，没有则为 null
     */
    protected TextView tvBaseTitle;
    /**
     * 页面缓存目录
     */
    protected File mAppCache;
    /**
     * 沉浸式状态栏，由 setContentView(int, boolean) 创建，否则为 null
     */
    protected ImmersionBar mImmersionBar;

    private ViewDataBinding baseBinding;
    private BoolCallback boolCallback;
    private OnBottomDragListener onBottomDragListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        intent = getIntent();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        tvBaseTitle = findView(R.id.tvBaseTitle);
    }

    /**
     * 布局延伸到状态栏下，状态栏由 mImmersionBar 控制
     *
     * @param fitsSystemWindows true 时布局内容仍让出状态栏的高度
     */
    public void setContentView(@LayoutRes int layoutResID, boolean fitsSystemWindows) {
        setContentView(layoutResID);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 通过 data binding 设置布局，binding 由 getBaseBinding() 取得
     *
     * @param callback gets onStateChanged(false) when the user leaves through the back button
     */
    public void setContentView(@LayoutRes int layoutResID, BoolCallback callback) {
        boolCallback = callback;
        baseBinding = DataBindingUtil.setContentView(this, layoutResID);
        tvBaseTitle = findView(R.id.tvBaseTitle);
    }

    /**
     * @param listener gets onDragBottom(false) when the user leaves through the back button
     */
    public void setContentView(@LayoutRes int layoutResID, OnBottomDragListener listener) {
        onBottomDragListener = listener;
        baseBinding = DataBindingUtil.setContentView(this, layoutResID);
        tvBaseTitle = findView(R.id.tvBaseTitle);
    }

    /**
     * null unless the layout was set with setContentView(int, BoolCallback/OnBottomDragListener)
     * and has a binding class.
     */
    public ViewDataBinding getBaseBinding() {
        return baseBinding;
    }

    /**
     * 返回键点击，布局中 android:onClick="onReturnClick"
     */
    public void onReturnClick(View v) {
        if (boolCallback != null) {
            boolCallback.onStateChanged(false);
        } else if (onBottomDragListener != null) {
            onBottomDragListener.onDragBottom(false);
        } else {
            finish();
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public <V extends View> V findView(int id, View.OnClickListener l) {
        V v = findView(id);
        v.setOnClickListener(l);
        return v;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void openActivity(Intent intent) {
        toActivity(intent);
    }

    public void showShortToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在新线程中运行
     */
    public void runThread(String name, Runnable runnable) {
        new Thread(runnable, name).start();
    }

    /**
     * 初始化，由子类在 onCreate 中调用
     */
    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }
}
