/*
 * Package-private callbacks that report how a popup is dismissed or shown. Subclasses must handle
 * both dismiss paths; the show hooks default to doing nothing.
 */
package com.example.jacky.popup.basepopup;

/**
 * 弹窗窗口状态回调
 */
abstract class InnerPopupWindowStateListener {

    //       ---------****   dismiss   start   ****---------
    abstract void onAnimateDismissStart();

    abstract void onNoAnimateDismiss();

    //       ---------****   dismiss   end   ****---------

    public void onAnimateShowStar() {

    }

    /**
     * The flag tells whether an animated show will follow.
     */
    public void onTryToShow(boolean willCreateAnimateShow) {

    }
}
