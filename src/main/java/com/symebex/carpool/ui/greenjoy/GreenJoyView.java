/*
 * Marker view interface for this screen, adding nothing to BaseMvpView.
 */
package com.symebex.carpool.ui.greenjoy;

import com.example.jacky.mvp.view.BaseMvpView;

public interface GreenJoyView extends BaseMvpView {
}
