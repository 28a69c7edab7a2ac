package com.example.jacky.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment 基类
 * Subclasses call super.onCreateView, then setContentView(layout), and return rootView.
 */
public class BaseFragment extends Fragment {

    /**
     * 宿主Activity；hostActivity is the same activity under the name some fragments use.
     */
    protected Activity context;
    protected Activity hostActivity;
    /**
     * 根布局；view is the same view under the name some fragments use.
     */
    protected View rootView;
    protected View view;
    /**
     * Intents the fragment starts; pendingIntent is a second one under the name some fragments use.
     */
    protected Intent intent;
    protected Intent pendingIntent;

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        hostActivity = context;
        this.inflater = inflater;
        this.container = container;
        return rootView;
    }

    /**
     * 设置布局，只能在 onCreateView 中调用
     */
    public void setContentView(@LayoutRes int layoutResID) {
        rootView = inflater.inflate(layoutResID, container, false);
        view = rootView;
    }

    public Activity getBaseActivity() {
        return context;
    }

    /**
     * The support library of this app has no Fragment.requireView().
     */
    public View requireView() {
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return root;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) rootView.findViewById(id);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void openActivity(Intent intent) {
        toActivity(intent);
    }

    public void showShortToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化，由子类调用
     */
    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }
}
