/*
 * Login screens' view type; its callbacks all come from BaseMvpView.
 */
package com.symebex.carpool.ui.login;

import com.example.jacky.mvp.view.BaseMvpView;

public interface LoginView extends BaseMvpView {
}
