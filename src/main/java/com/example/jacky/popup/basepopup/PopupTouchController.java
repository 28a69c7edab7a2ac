package com.example.jacky.popup.basepopup;

import android.view.KeyEvent;
import android.view.MotionEvent;

//the return of these method shows whether you want to intercept the event or not
/**
 * 拦截一些操作或者事件的接口
 */
interface PopupTouchController {

    /**
     * Unlike the event hooks below, this answers how dismiss behaves rather than whether an event
     * is intercepted.
     */
    boolean callDismissAtOnce();//dismiss 时是否立即关闭window


    //一些属于来自activity的事件

    boolean onBackPressed();

    boolean onDispatchKeyEvent(KeyEvent event);

    boolean onTouchEvent(MotionEvent event);

    /**
     * 在尝试消失前，你可以在这里对是否消失进行拦截行为
     */
    boolean onBeforeDismiss();


    /**
     * 响应外部的事件
     */
    boolean onOutSideTouch();

}
