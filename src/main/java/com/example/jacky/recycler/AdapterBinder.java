package com.example.jacky.recycler;

/**
 * 列表 Adapter 的创建与刷新
 */
public interface AdapterBinder<A> {

    /**
     * Called once, when the list has no adapter yet.
     */
    A createAdapter();

    /**
     * Called on every later load.
     */
    void refreshAdapter();
}
