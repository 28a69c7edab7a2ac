/*
 * Shows a tabbed list of GreenJoyFragment pages for one selected company, with a floating menu for
 * posting and the user's own area. The presenter replies through SuccessCallback, which branches
 * on the type of the first argument. The company list comes first: it picks a default company and
 * requests its market categories. The categories reply then fills cities and rebuilds the pager.
 * companyId, companies and cities are shared by the popup, the callbacks and onActivityResult, so
 * each reload reads whatever was selected last.
 */
package com.symebex.carpool.ui.greenjoy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.symebex.carpool.R
import com.symebex.carpool.base.BaseFragmentAdapter
import com.symebex.carpool.bean.CategoriesList
import com.symebex.carpool.bean.CompanyBean
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.bean.MarketCategoriesBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.greenjoy.fragment.GreenJoyFragment
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.CompanyPopup
import com.symebex.carpool.view.PopupGravity
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu as ActionMenu
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_greenjoy.*
import java.util.Locale

@BindPresenter(GreenJoyPresenter::class)
class GreenJoyActivityKt : AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter>(),
        GreenJoyView {

    private var menu: ActionMenu? = null
    /**
     * Passed when starting the post screen and matched again in onActivityResult, so only that
     * screen's RESULT_OK triggers a reload.
     */
    private val requestCode = 10010
    /**
     * Stays empty until the company list arrives or the user picks from the popup; every fragment
     * and category request uses its current value.
     */
    private var companyId = ""
    private val companies = ArrayList<CompanyBean>()
    /**
     * Category entries for the current company; each one becomes one pager tab after the fixed
     * "all" tab.
     */
    private val cities = ArrayList<CategoriesList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_greenjoy)
        initView()
        initEvent()
        loadCategories()
        loadPosts()
    }

    private fun loadPosts() {
        // The Handler binds to the thread running onCreate, the main thread, so
        // presenter.loadPosts runs there 2000 ms later.
        Handler().postDelayed({
            presenter.loadPosts()
        }, 2000)
    }

    private fun loadCategories() {
        val mainImageView = ImageView(this)
        mainImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_green_m))
        val floatingActionButton = FloatingActionButton.Builder(this)
                .setContentView(mainImageView)
                .build()
        val itemBuilder = SubActionButton.Builder(this)

        val itemIcon1 = ImageView(this)
        val itemIcon2 = ImageView(this)
        itemIcon1.setImageResource(R.drawable.ic_publish)
        itemIcon2.setImageResource(R.drawable.ic_me)

        // The guard keeps a second call from replacing the menu, so a later call builds icons and
        // listeners that are never attached to it.
        if (menu == null) {
            menu = ActionMenu.Builder(this)
                    .addSubActionView(itemBuilder.setContentView(itemIcon1).build())
                    .addSubActionView(itemBuilder.setContentView(itemIcon2).build())
                    .attachTo(floatingActionButton)
                    .build()
        }

        itemIcon1.setOnClickListener {
            menu?.close(true)
            val intent = Intent(context, GreenJoyPostActivityV2::class.java)
            toActivity(intent, requestCode)
        }
        itemIcon2.setOnClickListener {
            menu?.close(true)
            val intent = Intent(context, GreenJoyTabActivity::class.java)
            toActivity(intent)
        }

        // The translucent translateBg overlay is visible only while the menu is open, and tapping
        // it closes the menu.
        menu?.setStateChangeListener(object : ActionMenu.MenuStateChangeListener {
            override fun onMenuOpened(menu: ActionMenu) {
                translateBg.visibility = View.VISIBLE
            }

            override fun onMenuClosed(menu: ActionMenu) {
                translateBg.visibility = View.GONE
            }
        })
    }

    override fun initEvent() {
        presenter.loadCompanies()
        search.setOnClickListener {
            GreenJoySearchActivity.launch(this)
        }
        translateBg.setOnClickListener {
            menu?.close(true)
        }
        // Each title tap creates a new popup; the variable lets the select and dismiss lambdas
        // reach the instance they belong to.
        var popup: CompanyPopup? = null
        tvBaseTitle?.setOnClickListener {
            titleArrow.setImageResource(R.drawable.ic_arrow_up)
            popup = object : CompanyPopup(this@GreenJoyActivityKt, R.layout.popwindow_area,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    companyId, companies) {}
            // Choosing a company reloads its categories, which in turn rebuilds the pager. The
            // title then shows the chosen company's name; if no company id matches, bean is null
            // and the title is set to null.
            popup?.setOnSelectListener { companyId ->
                this.companyId = companyId
                presenter.loadMarketCategories(this.companyId)
                popup?.dismiss()
                val bean = companies.firstOrNull {
                    it.company_id.toString() == companyId
                }
                when (Locale.getDefault().language) {
                    "vi" -> tvBaseTitle?.text = bean?.vi
                    "zh" -> tvBaseTitle?.text = bean?.zh
                    else -> tvBaseTitle?.text = bean?.en
                }
            }
            popup?.setOnDismissListener { titleArrow.setImageResource(R.drawable.ic_arrow_down) }
            val gravity = PopupGravity(4)
            popup?.showAnchored(tool, gravity, 0, 0)
        }
    }

    override fun initView() {
        tvBaseTitle?.text = resources.getString(R.string.carpool_send_hand)
    }

    /**
     * Reads data[0], so the presenter must pass at least one value. Any List is treated as the
     * company list.
     */
    override fun SuccessCallback(vararg data: Any?) {
        if (data[0] is MarketCategoriesBean) {
            val categories = data[0] as MarketCategoriesBean
            cities.clear()
            cities.addAll(categories.list)
            loadCompanies()
        } else if (data[0] is List<*>) {
            val list = data[0] as ArrayList<CompanyBean>
            companies.clear()
            companies.addAll(list)
            val user = CacheManager.getInstance().get(User::class.java, "User")
            // move the user's own company to the front
            val n = companies.filter {
                it.company_id == user?.company_id
            }
            if (n.isNotEmpty()) {
                companies.remove(n[0])
                companies.add(0, n[0])
            }

            // The front company, which is the user's own when found, becomes the default
            // selection; an empty list leaves companyId and the title unchanged.
            if (companies.isNotEmpty()) {
                companyId = companies[0].company_id.toString()
                presenter.loadMarketCategories(companyId)
                // Only the "vi" and "zh" language codes get their own name field; every other
                // locale falls back to the English name.
                when (Locale.getDefault().language) {
                    "vi" -> tvBaseTitle?.text = companies[0].vi
                    "zh" -> tvBaseTitle?.text = companies[0].zh
                    else -> tvBaseTitle?.text = companies[0].en
                }
            }
        } else if (data[0] is GreenJoyBean) {
            val myPost = data[0] as GreenJoyBean
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.greenjoy_main_tip))
                    .setPositiveButton(resources.getString(R.string.confirm)) { _, _ ->
                        val intent = Intent(this, MyGreenJoyActivity::class.java)
                        intent.putExtra("myPost", myPost)
                        startActivity(intent)
                    }
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                    .setCancelable(false).show()
        }
    }

    /**
     * Builds the pager tabs: the first fragment has an empty category id under the "all" label,
     * followed by one fragment per city. For example, two cities give three tabs. A new adapter
     * replaces the old one on every call.
     */
    private fun loadCompanies() {
        val fragments = ArrayList<GreenJoyFragment>()
        val strings = ArrayList<String>()
        fragments.add(GreenJoyFragment.newInstance(companyId = companyId, categoryId = ""))
        strings.add(resources.getString(R.string.All_city))
        (0 until cities.size).forEach {
            fragments.add(GreenJoyFragment.newInstance(companyId = companyId, categoryId = cities[it].id))
            strings.add(cities[it].name)
        }
        viewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, strings)
        viewPager.offscreenPageLimit = 1
        tabLayout.setViewPager(viewPager)
    }

    override fun FailCallback(errorMsg: String?) {
        // This error string is handled like an empty category list: cities is cleared so the pager
        // is rebuilt with only the "all" tab.
        if (errorMsg == resources.getString(R.string.http_20002)) {
            cities.clear()
            loadCompanies()
        } else if (errorMsg == "errorPost" || errorMsg == "emptyPost") {
            // no toast for post errors
        } else {
            ToastUtils.show2(errorMsg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a post succeeds, reloading categories for the current companyId rebuilds every tab
        // and refreshes the fragments.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            presenter.loadMarketCategories(companyId)
        }
    }
}
