/*
 * Turns the shared activity base into one whose window draws under a translucent status bar on
 * KitKat and later, and adds a context getter and init hooks under other names that screens may
 * call from their own onCreate.
 */
package com.example.jacky.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

/**
 * 透明状态栏 Activity 基类：布局延伸到状态栏下
 */
public class TranSparencyBaseActivity extends BaseActivity {

    /**
     * Intents the screen starts, under the name some screens use.
     */
    protected Intent mIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices keep the layout below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public BaseActivity getContext() {
        return this;
    }

    /**
     * 初始化，由子类在 onCreate 中调用
     */
    public void initViews() {
    }

    public void initListeners() {
    }

    public void loadData() {
    }
}
