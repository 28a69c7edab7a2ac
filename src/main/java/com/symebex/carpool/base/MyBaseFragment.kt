/*
 * Base fragment that ties a presenter held in a PresenterStore to the fragment lifecycle and runs
 * a one-time lazy load. The store is built by a factory from the concrete class. It is restored in
 * onCreate from the saved bundle, attached with this fragment as its view in onResume, saved in
 * onSaveInstanceState and cleared in onDestroy. Subclasses supply the layout and the init hooks,
 * and lazyLoad runs at most once, after the view exists and the fragment is visible.
 */
package com.symebex.carpool.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.jacky.mvp.factory.PresenterFactory
import com.example.jacky.mvp.presenter.Presenter
import com.example.jacky.mvp.store.PresenterStore
import com.example.jacky.mvp.view.MvpView

abstract class MyBaseFragment<V : MvpView, out P : Presenter<V>> : Fragment() {

    override fun getContext(): Context {
        // Falls back to the application instance when the fragment is detached, so callers always
        // get a non-null context.
        var context: Context? = super.getContext()
        if (context == null)
            context = MyApplication.getInstance()
        return context!!
    }

    /**
     * 自动释放P层memory
     */
    private val presenterSaveKey = "presenter_save_key"
    private val mProxy: PresenterStore<V, P> =
        PresenterStore<V, P>(PresenterFactory.create(javaClass))

    /**
     * Fragment默认Hide
     */
    private var isViewCreated = false
    private var isDataLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            tryLazyLoad()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.isViewCreated = true
        initData()
        initView()
        initListener()
        tryLazyLoad()
    }

    private fun tryLazyLoad() {
        // Either trigger may come first: a visibility hint before the view exists waits for
        // onViewCreated, and isDataLoaded stops repeat loads on later visibility changes.
        if (this.userVisibleHint && this.isViewCreated && !this.isDataLoaded) {
            lazyLoad()
            this.isDataLoaded = true
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProxy.restore(savedInstanceState?.getBundle(presenterSaveKey))
    }


    override fun onResume() {
        super.onResume()
        mProxy.attach(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        mProxy.clear()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(presenterSaveKey, mProxy.save())
    }

    open val presenter: P
        get() = mProxy.get()

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")


    @LayoutRes
    abstract fun getLayoutId(): Int


    /**
     * **************************************
     * @des 初始化view或data
     * **************************************
     */

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    abstract fun lazyLoad()
}
