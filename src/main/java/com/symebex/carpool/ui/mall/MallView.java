package com.symebex.carpool.ui.mall;

import com.example.jacky.mvp.view.MvpView;

public interface MallView extends MvpView {
}
