package com.symebex.carpool.ui.bbs

import com.example.jacky.mvp.view.MvpView

/**
 * Shared view contract for the bbs fragments, which all bind BbsPresenter.
 */
interface BbsView : MvpView
