/*
 * Inflates a group layout through the base fragment and returns its root view. It ignores
 * presenter results and errors and holds no state or listeners.
 */
package com.symebex.carpool.ui.bbs.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.ui.bbs.BbsPresenter
import com.symebex.carpool.ui.bbs.BbsView
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment

@BindPresenter(BbsPresenter::class)
class GroupFragment : AbstractFragment<BbsView, BbsPresenter>(), BbsView {

    companion object {
        /**
         * Takes no arguments because the fragment has no per-instance state to carry.
         */
        fun newInstance() = GroupFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The returned view is whatever rootView holds after setContentView, so this order must
        // stay.
        setContentView(R.layout.fragment_group)
        return this.rootView
    }

    override fun showSuccess(vararg data: Any?) {

    }


    override fun showError(s: String?) {

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

}
