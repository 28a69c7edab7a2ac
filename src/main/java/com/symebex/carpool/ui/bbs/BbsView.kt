/*
 * Contract a BBS page implements so its presenter can hand back results or an error message.
 */
package com.symebex.carpool.ui.bbs

import com.example.jacky.mvp.view.MvpView

interface BbsView : MvpView {

    /**
     * 请求成功，data 的个数和类型由 BbsPresenter 的各个方法决定
     */
    fun showSuccess(vararg data: Any?)

    /**
     * 请求失败；回调自己已经提示过的错误，页面可以不处理
     */
    fun showError(msg: String?) {
    }
}
