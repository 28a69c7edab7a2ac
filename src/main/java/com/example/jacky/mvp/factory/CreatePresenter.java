/*
 * A runtime-retained, inherited annotation that names the presenter class an MVP Activity or
 * Fragment should use.
 */
package com.example.jacky.mvp.factory;

import com.example.jacky.mvp.presenter.BaseMvpPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 谁使用该注解，则谁需要是一个实现了MPV的Activity和Fragment
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {

    Class<? extends BaseMvpPresenter> value();
}
