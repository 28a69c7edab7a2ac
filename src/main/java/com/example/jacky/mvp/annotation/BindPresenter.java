/*
 * Names the Presenter class for a view class; runtime retention lets it be read by reflection, and
 * @Inherited makes subclasses of an annotated class carry it.
 */
package com.example.jacky.mvp.annotation;

import com.example.jacky.mvp.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标注 Activity/Fragment 使用的 Presenter，由 PresenterFactory 读取并创建
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPresenter {

    Class<? extends Presenter> value();
}
