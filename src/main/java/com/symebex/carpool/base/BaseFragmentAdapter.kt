/*
 * Supplies a fixed list of fragments and matching titles to a ViewPager through the state-saving
 * pager adapter. The constructor passes both lists to updateFragments, which removes the fragments
 * held so far from the FragmentManager in one committed transaction, then stores the new list and
 * notifies the pager. getItem, getCount and getPageTitle then read those stored lists by position.
 */
package com.symebex.carpool.base

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import java.util.ArrayList

class BaseFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>,
                          mTitles: List<String>) :
        FragmentStatePagerAdapter(fm) {

    private var primaryFragment: Fragment? = null
    private var fragments: List<Fragment>? = ArrayList()
    private var titles: List<String>? = null


    init {
        titles = mTitles
        updateFragments(fm, fragmentList, mTitles)
    }


    @SuppressLint("CommitTransaction")
    private fun updateFragments(manager: FragmentManager, fragments: List<Fragment>, titles: List<String>) {
        this.titles = titles
        if (this.fragments != null) {
            val ft = manager.beginTransaction()
            for (fragment in this.fragments!!) {
                ft.remove(fragment)
            }
            ft.commitAllowingStateLoss()
            manager.executePendingTransactions()
        }

        this.fragments = fragments
        notifyDataSetChanged()
    }


    override fun getPageTitle(position: Int): CharSequence? {
        // Titles need at least as many entries as there are fragments, or an index past the end
        // throws.
        return if (null != titles) titles!![position] else ""
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments!!.size
    }


    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Records the fragment that the pager reports as its current page.
        primaryFragment = obj as Fragment
        super.setPrimaryItem(container, position, obj)
    }
}
