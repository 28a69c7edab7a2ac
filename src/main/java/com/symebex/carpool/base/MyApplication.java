/*
 * Sets up the app at startup, exposes the application object and context through static getters,
 * and tracks the activity currently in use. onCreate stores the instance before super.onCreate,
 * registers the lifecycle tracker, then sets up the chat context, emoji provider and WeChat API in
 * that order. The tracker pushes each created activity onto the inherited task stack and removes
 * it on destroy.
 */
package com.symebex.carpool.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.example.jacky.base.JackBaseApplication;
import com.netease.nim.uikit.session.DemoCache;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用入口：保存实例、跟踪当前Activity、注册微信
 */
public class MyApplication extends JackBaseApplication {

    /**
     * 微信开放平台的AppID（发布时替换）
     */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Null until onCreate has run; created and registered once per process.
     */
    public static IWXAPI wxApi;

    /**
     * Set first in onCreate, so getInstance and getAppContext already work during the superclass
     * setup.
     */
    private static MyApplication instance;

    /**
     * Set on create and resume but not cleared on pause or stop, so it can point at a backgrounded
     * activity until that activity is destroyed.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Registered before any activity starts, so the first activity is tracked.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        DemoCache.setContext(this);
        EmojiManager.install(new GoogleEmojiProvider());
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate, because instance is still null.
        return instance.getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 前台Activity即当前Activity，同时维护JackBaseApplication的任务栈
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
            // If A resumes, B opens on top and is then destroyed, the current activity falls back
            // to the stack's top, here A.
            if (currentActivity == activity) {
                currentActivity = getTopActivity();
            }
        }
    }
}
