/*
 * Runs the carpool home screen. It inflates the layout, asks the bound presenter for banner
 * pictures once the view exists and for the trip count on every resume, and draws what comes back
 * through updateData. The click handlers set in onReleaseView route to the schedule, passenger,
 * empty-seat, add-trip, shuttle, GreenJoy, message and forum screens. The carpool actions first
 * pass isProfileComplete against the User that onResume reads from the cache. The "In_OverSeas"
 * preference is read again at each use to choose map variants and whether the China-only tab is
 * shown.
 */
package com.symebex.carpool.ui.main.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.symebex.carpool.R
import com.symebex.carpool.bean.CarPoolPicBean
import com.symebex.carpool.bean.TripNumBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.BBSActivity
import com.symebex.carpool.ui.carpool.AddDateCarActivityV2
import com.symebex.carpool.ui.carpool.AddEmptySeatActivityV2
import com.symebex.carpool.ui.carpool.EmptySeatActivityV2
import com.symebex.carpool.ui.carpool.MyScheduleActivityKt
import com.symebex.carpool.ui.carpool.PassengerNeedleActivityKt
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity
import com.symebex.carpool.ui.greenjoy.GreenJoyActivityKt
import com.symebex.carpool.ui.main.CarpoolPresenter
import com.symebex.carpool.ui.main.CarpoolView
import com.symebex.carpool.ui.main.MyMessageActivityV2
import com.symebex.carpool.ui.main.UserInfoActivity
import com.symebex.carpool.ui.mall.MallMainActivity
import com.symebex.carpool.ui.webview.NormalWebViewActivity
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.weights.TopImageHolderView
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment

/**
 * CarpoolPresenter is the presenter type bound to this fragment. updateData below handles the
 * CarPoolPicBean and TripNumBean values produced by its picture and trip-count loads.
 */
@BindPresenter(CarpoolPresenter::class)
class CarpoolFragmentKt: AbstractFragment<CarpoolView, CarpoolPresenter>(),CarpoolView{

    /**
     * setContentView must run after the base call and before rootView is returned, because every
     * later findViewById goes through rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_carpool)
        return rootView
    }

    /**
     * The banner request starts before the click listeners are wired. Both run once for each
     * created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewReady()
        onReleaseView()
    }

    /**
     * Only the banner pictures load here. The trip badge is requested in onResume, so it refreshes
     * each time the screen returns.
     */
    override fun onViewReady() {
        this.presenter.loadCarPoolPics()
    }

    // Overseas users need a mobile number, all others a phone number
    private fun isProfileComplete(): Boolean {
        // The preference defaults to false, so a missing value takes the domestic branch, which
        // checks phone.
        val isOverSea: Boolean = PreferenceUtils.getPreference("In_OverSeas", false) as Boolean

        if (isOverSea) {
            // A null user, an empty number or the literal "0" all count as incomplete. With no
            // cached user, user?.mobile is null, so the first test already fails. Each failing
            // case shows the dialog before returning false, so callers only skip navigation.
            if (user?.mobile == null || user?.mobile?.isEmpty() == true || user?.mobile == "0") {
                showCompleteInfoDialog()
                return false
            }
        } else {
            if (user?.phone == null || user?.phone?.isEmpty() == true || user?.phone == "0") {
                showCompleteInfoDialog()
                return false
            }
        }
        return true
    }

    /**
     * Confirm opens UserInfoActivity so the missing number can be filled in. Cancel has a null
     * listener, so the dialog just dismisses.
     */
    private fun showCompleteInfoDialog() {
        AlertDialog.Builder(hostActivity)
                .setMessage(resources.getString(R.string.complete_info))
                .setPositiveButton(resources.getString(R.string.confirm)) {
                    _, _ ->
                    val intent = Intent(hostActivity, UserInfoActivity::class.java)
                    toActivity(intent)
                }
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .show()
    }

    /**
     * Each handler reads user and the overseas flag only when clicked. Values refreshed in
     * onResume therefore take effect without rewiring the listeners.
     */
    override fun onReleaseView() {

        rootView.findViewById<TextView>(R.id.btn_my_distance).setOnClickListener() {
            if ( isProfileComplete() ) {
                val intent = Intent(hostActivity, MyScheduleActivityKt::class.java)
                toActivity(intent)
            }
        }
        rootView.findViewById<TextView>(R.id.btn_needle).setOnClickListener() {
            if ( isProfileComplete() ) {
                val intent = Intent(hostActivity, PassengerNeedleActivityKt::class.java)
                toActivity(intent)
            }
        }
        rootView.findViewById<TextView>(R.id.btn_empty).setOnClickListener() {
            if ( isProfileComplete() ) {
                val intent = Intent(hostActivity, EmptySeatActivityV2::class.java)
                toActivity(intent)
            }
        }

        // Creation screens are gated twice. The profile check runs first, then the overseas flag
        // picks the Google map activity over the V2 one.
        rootView.findViewById<TextView>(R.id.add_empty).setOnClickListener() {
            if ( isProfileComplete() ) {
                val isOverSea: Boolean = PreferenceUtils.getPreference("In_OverSeas", false) as Boolean

                if (isOverSea) {
                    val intent = Intent(hostActivity, AddEmptySeatGoogleMapActivity::class.java)
                    toActivity(intent)
                } else {
                    val intent = Intent(hostActivity, AddEmptySeatActivityV2::class.java)
                    toActivity(intent)
                }
            }
        }

        rootView.findViewById<TextView>(R.id.add_date_car).setOnClickListener() {
            if ( isProfileComplete() ) {
                val isOverSea: Boolean = PreferenceUtils.getPreference("In_OverSeas", false) as Boolean

                if (isOverSea) {
                    val intent = Intent(hostActivity, AddDateCarGoogleActivity::class.java)
                    toActivity(intent)
                } else {
                    val intent = Intent(hostActivity, AddDateCarActivityV2::class.java)
                    toActivity(intent)
                }
            }
        }

        // No profile check applies here. The URL extra is user?.shuttle_path, which is null when
        // onResume found no cached user.
        rootView.findViewById<TextView>(R.id.schedule_bus).setOnClickListener() {
            val intent = Intent(activity, NormalWebViewActivity::class.java)
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, resources.getString(R.string.title_activity_bus_info))
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, user?.shuttle_path)
            toActivity(intent)
        }

        // GreenJoy, messages and the forum open without any profile check.
        rootView.findViewById<TextView>(R.id.second_hand).setOnClickListener() {
            val intent = Intent(hostActivity, GreenJoyActivityKt::class.java)
            toActivity(intent)
        }

        rootView.findViewById<ImageView>(R.id.message_btn).setOnClickListener() {
            val intent = Intent(hostActivity, MyMessageActivityV2::class.java)
            toActivity(intent)
        }

        rootView.findViewById<TextView>(R.id.bbs).setOnClickListener() {
            BBSActivity.start(hostActivity)
        }
    }

    /**
     * Stays null until the first onResume, then holds the object cached under the "User" key.
     */
    private var user: User? = null

    /**
     * The user is re-read on every resume, so a number entered on UserInfoActivity after the
     * completion dialog is seen when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        user = CacheManager.getInstance().getObject(User::class.java, "User")

        val isOverSeas: Boolean = PreferenceUtils.getPreference("In_OverSeas", false) as Boolean
        // Visibility is set in both branches because the preference can change between resumes.
        if (isOverSeas) {
            rootView.findViewById<RelativeLayout>(R.id.tab_in_china_1).visibility = View.GONE
        } else {
            rootView.findViewById<RelativeLayout>(R.id.tab_in_china_1).visibility = View.VISIBLE
        }


        // Auto-turning restarts on each resume and pairs with stopTurning in onStop. The trip
        // count is then requested again.
        rootView.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).startTurning()
        this.presenter.loadTripNum()
    }

    /**
     * Stops the banner's page timer while the fragment is not visible.
     */
    override fun onStop() {
        super.onStop()
        rootView.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).stopTurning()
    }

    override fun showError(message: String?) {
    }

    /**
     * Dispatch uses only the runtime type of the first argument. Any other type falls through both
     * branches and changes nothing.
     */
    override fun updateData(vararg data: Any?) {
        if (data[0] is CarPoolPicBean) {
            val bean = data[0] as CarPoolPicBean

            // A non-empty list shows the banner. TopImageHolderView builds each page with the
            // total page count, the two drawables serve as normal and focused indicators, and
            // turning starts at once. An empty list hides the banner instead.
            if (bean.lists.isNotEmpty()) {
                rootView.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).visibility = View.VISIBLE
                // the banner is star-projected, so its pages are handed over as List<Nothing>
                rootView.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).setPages(object : CBViewHolderCreator{
                    override fun createHolder(itemView: View): Holder<*> {
                        return TopImageHolderView(itemView, bean.lists.size)
                    }
                    override fun getLayoutId(): Int {
                        return R.layout.item_index_top_pic
                    }
                }, bean.lists as List<Nothing>).setPageIndicator(intArrayOf(R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused)).startTurning()
                rootView.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).setOnItemClickListener(object : OnItemClickListener{
                    override fun onItemClick(position: Int) {
                        // link_type 1 opens a web view with the item's title and link. link_type 2
                        // compares link against two fixed codes: "ESSC" opens GreenJoy and "JFCJ"
                        // opens the mall. For example, type 2 with "JFCJ" starts MallMainActivity,
                        // while any other type or code does nothing.
                        if (bean.lists[position].link_type == 1) {
                            pendingIntent = Intent(activity, NormalWebViewActivity::class.java)
                            pendingIntent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, bean.lists[position].title)
                            pendingIntent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, bean.lists[position].link)
                            toActivity(pendingIntent)

                        } else if (bean.lists[position].link_type == 2) {
                            if (bean.lists[position].link == "ESSC") {
                                pendingIntent = Intent(hostActivity, GreenJoyActivityKt::class.java)
                                toActivity(pendingIntent)
                            } else if (bean.lists[position].link == "JFCJ") {
                                pendingIntent = Intent(hostActivity, MallMainActivity::class.java)
                                toActivity(pendingIntent)
                            }
                        }
                    }
                })
            } else {
                rootView.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).visibility = View.GONE
            }
        } else if (data[0] is TripNumBean) {
            var bean = data[0] as TripNumBean
            // badge_count is compared as a string. "3" shows the badge with the text 3, while "0"
            // hides it.
            if (bean.badge_count != "0") {
                rootView.findViewById<TextView>(R.id.myTripNum).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.myTripNum).text = bean.badge_count
            } else {
                rootView.findViewById<TextView>(R.id.myTripNum).visibility = View.GONE
            }
        }


    }

    override fun onDestroyView(){
        super.onDestroyView()

    }
}
