package com.example.jacky.mvp.view;

/**
 * Results arrive untyped, so caller and view must agree on the count, order and types of obj.
 */
public interface BaseMvpView extends MvpView {
    /**
     * 赋值需要进行数据逻辑处理
     *
     * @param obj 返回参数，元素个数不定
     */
    void SuccessCallback(Object... obj);

    /**
     * 赋值失败处理
     *
     * @param msg 错误信息
     */
    void FailCallback(String msg);
}
