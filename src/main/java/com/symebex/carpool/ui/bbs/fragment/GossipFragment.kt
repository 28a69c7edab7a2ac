/*
 * Shows a RecyclerView filled with six fixed strings, and opens an input popup at the bottom of
 * the page when the reply area is tapped. Presenter results and errors are ignored, so nothing
 * fetched reaches the list. onViewCreated runs setup by calling onViewReady and then
 * onReleaseView. Both need the views from the layout that onCreateView sets, so that layout must
 * already be inflated.
 */
package com.symebex.carpool.ui.bbs.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.adapter.GossipAdapter
import com.symebex.carpool.ui.bbs.BbsPresenter
import com.symebex.carpool.ui.bbs.BbsView
import com.symebex.carpool.view.InputPopup
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment
import kotlinx.android.synthetic.main.fragment_gossip.*

@BindPresenter(BbsPresenter::class)
class GossipFragment : AbstractFragment<BbsView, BbsPresenter>(), BbsView {
    companion object {}

    override fun showSuccess(vararg data: Any?) {

    }


    override fun showError(s: String?) {

    }

    // Shared by reference with the adapter, so every edit needs a notify call before the
    // RecyclerView shows it.
    private val items = java.util.ArrayList<String>()


    // Built on first access, which happens in onViewReady once baseActivity is available.
    private val adapter by lazy {
        GossipAdapter(baseActivity, items)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_gossip)
        return this.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewReady()
        onReleaseView()
    }


    override fun onViewReady() {
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.adapter = adapter
        // Cleared first so that a repeated call does not append a second copy of the same six
        // entries.
        items.clear()
        items.add("a")
        items.add("b")
        items.add("a")
        items.add("b")
        items.add("a")
        items.add("b")
        adapter.notifyDataSetChanged()
    }

    override fun onReleaseView() {
        replyLayout.setOnClickListener {
            // A new anonymous popup is built on each tap, full width and as tall as its content,
            // anchored to parentLayout's bottom edge.
            val popUpWindow = object : InputPopup(baseActivity as FragmentActivity, R.layout.pop_apply, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {}
            popUpWindow.show(parentLayout, Gravity.BOTTOM, 0, 0)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
