package com.example.jacky.popup.basepopup;

import android.view.View;

/**
 * 基类界面 BASE
 */

public interface BasePopup {

    /**
     * 子类重写 加载自己的参考初始化该mPopupView
     */
    View onCreatePopupView();
  /**
     * 返回自定义的插入动画view
     *
     * @return 不提供动画则返回null
     */
    View initAnimaView();

}
