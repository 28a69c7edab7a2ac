/*
 * Settings and profile screen that shows the user's avatar, name, carbon and distance totals and
 * point balance, and links to mall, history, account and logout screens. onViewCreated runs
 * onViewReady, which reads the cached User, creates the photo popup and requests user info, and
 * then onReleaseView, which wires every click listener. MainPresenter answers through
 * SuccessCallback, which branches on the runtime type of the first argument. Avatar changes pass
 * from album or camera, through compression and upload, back to SuccessCallback, with the fields
 * user and imagePath carrying state between these steps.
 */
package com.symebex.carpool.ui.main.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.CoAccountBean
import com.symebex.carpool.bean.MallConfigBean
import com.symebex.carpool.bean.PointInfo
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.bean.UserInfo
import com.symebex.carpool.ui.main.AboutActivity
import com.symebex.carpool.ui.main.AccountSafeActivity
import com.symebex.carpool.ui.main.CoAccountActivity
import com.symebex.carpool.ui.main.MainActivity
import com.symebex.carpool.ui.main.MainPresenter
import com.symebex.carpool.ui.main.MainView
import com.symebex.carpool.ui.main.UserInfoActivity
import com.symebex.carpool.ui.mall.MallMainActivity
import com.symebex.carpool.ui.mall.history.MyPointHistoryActivityKt
import com.symebex.carpool.ui.webview.NormalWebViewActivity
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ImageFileUtils
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.ServiceUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.PhotoPopup
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import java.io.File

/**
 * Names MainPresenter as the presenter for this fragment; the presenter property used below has
 * that type.
 */
@BindPresenter(MainPresenter::class)

class SettingFragmentV2 : AbstractFragment<MainView,MainPresenter>(), MainView {

    /**
     * Latest result of loadUserInfo, passed on to CoAccountActivity; it stays null until that
     * result arrives.
     */
    private var userInfo:UserInfo?=null
    /**
     * Read from CacheManager under key "User", reread after a successful profile edit, and written
     * back after an avatar upload.
     */
    private var user: User? = null
    private var typePopup: PhotoPopup? = null
    /**
     * Local path of the compressed file last sent for upload; SuccessCallback shows this local
     * file rather than the server path.
     */
    private var imagePath: String? = null
    /**
     * Sent with UserInfoActivity and matched in onActivityResult, where a parameter of the same
     * name forces the use of this.requestCode.
     */
    private val requestCode = 10120
    /**
     * Cleared before each fill, so index 0 always holds the current pick.
     */
    private val chooseImgList: MutableList<AlbumFile> = ArrayList()
    /**
     * Only data[0] is examined; a payload of any other type is ignored.
     */
    override fun SuccessCallback(vararg data: Any?) {
        if (data[0] is UserInfo) {
            val info = data[0] as UserInfo
            userInfo=info
            requireView().findViewById<TextView>(R.id.man_time).setText(info.total_carbon.toString())
            requireView().findViewById<TextView>(R.id.total_km).setText(info!!.total_distance.toString())

        }else if (data[0] is PointInfo) {
            requireView().findViewById<TextView>(R.id.point).setText((data[0] as PointInfo).balance.toString()+"")
        } else if (data[0] is MallConfigBean) {
            // The config is cached under "MallConfig" before the visibility decision, so it can be
            // read back later from CacheManager.
            CacheManager.getInstance().put(MallConfigBean::class.java, data[0] as MallConfigBean?, "MallConfig")
            val cfg = data[0] as MallConfigBean
            // The mall entry is hidden only when all three switches are 0; order 0, integral 0 and
            // material 1, for example, leaves it visible.
            if (cfg.order_switch == 0 && cfg.lottery_integral_switch==0 && cfg.lottery_material_switch == 0) {
                requireView().findViewById<RelativeLayout>(R.id.mall_rl).visibility=View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.mall_rl).visibility=View.VISIBLE
            }
        } else if (data[0] is UpLoadImageBean) {

            // Stores the server path in the cached user, since onViewReady builds the avatar URL
            // from imgpath; a null user skips the assignment.
            user?.imgpath = (data[0] as UpLoadImageBean).filepath_o
            CacheManager.getInstance().put(User::class.java, user, "User")

            ImageLoader.getInstance().loadImage(
                baseActivity, imagePath, requireView().findViewById<ImageView>(R.id.head_image),
                R.drawable.nim_avatar_default
            )
        } else if (data[0] is CoAccountBean) {
            val bean = data[0] as CoAccountBean
            // userInfo may still be null here if loadUserInfo has not returned yet.
            intent = Intent(
                baseActivity,
                CoAccountActivity::class.java
            )
            intent.putExtra("Name", user?.name)
            intent.putExtra("mData", bean)
            intent.putExtra("userInfo", userInfo)
            openActivity(intent)
        }
    }

    override fun FailCallback(s: String?) {
        ToastUtils.show2(s)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The returned rootView becomes what requireView() gives back in all later callbacks.
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_setting_v2)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewReady must come first: it creates typePopup, and onReleaseView attaches listeners
        // through safe calls that would silently do nothing on null.
        onViewReady()
        onReleaseView()
    }

    override fun onViewReady() {
        user = CacheManager.getInstance().get(User::class.java, "User")

        typePopup= object :PhotoPopup(baseActivity,R.layout.pop_img_type,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT){};
        // If user is null, the string template inserts the text "null" into the path.
        ImageLoader.getInstance().loadImage(
            baseActivity,
            "http://server.example/carpool/images/users/${user?.imgpath}",
            requireView().findViewById<ImageView>(R.id.head_image),
            R.drawable.nim_avatar_default
        );
        requireView().findViewById<TextView>(R.id.name_tv).setText(user?.name)
        // The result arrives in SuccessCallback as a UserInfo and fills the carbon and distance
        // fields.
        presenter.loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the mall visibility and point balance are refreshed each time
        // the screen returns.
        presenter.loadMallConfig()
        presenter.loadPointInfo()
        // Preference defaults to false; when true, the report entry is hidden.
        var inOverSeas=PreferenceUtils.getPreference("In_OverSeas",false) as Boolean
        if (inOverSeas){
            requireView().findViewById<RelativeLayout>(R.id.report_ll).visibility=View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.report_ll).visibility=View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // Only RESULT_OK refreshes the name; a cancelled edit leaves the old one shown.
            if (resultCode == Activity.RESULT_OK) {
                user = CacheManager.getInstance().get(User::class.java, "User")
                requireView().findViewById<TextView>(R.id.name_tv).setText(user?.name)
            }
        }
    }

    override fun onReleaseView() {
        typePopup?.setOnChoosePhotoListener {
            // selectCount(1) keeps the selection to one image, so chooseImgList[0] below is the
            // chosen file.
            Album.image(this).multipleChoice()
                .selectCount(1).onResult(object : Action<ArrayList<AlbumFile>> {

                    override fun onAction(result: ArrayList<AlbumFile>) {
                        chooseImgList.clear();
                        chooseImgList.addAll(result);
                        val file = ImageFileUtils.compressImageToFile(chooseImgList[0].path)
                        // imagePath is set before the upload so SuccessCallback can display this
                        // file once the upload succeeds.
                        imagePath = file.path;
                        presenter.uploadAvatar(file);
                    }
                }).start();
        }

        typePopup?.setOnChooseCameraListener {
            // The camera result is a file path string, which goes through the same
            // compress-and-upload steps as the album pick.
            Album.camera(baseActivity).image().onResult(object : Action<String> {
                override fun onAction(result: String) {
                    val imageFile = File(result)
                    val file = ImageFileUtils.compressImageToFile(imageFile.path)
                    imagePath = file.path;
                    presenter.uploadAvatar(file);
                }

            }).start()
        }


       requireView().findViewById<LinearLayout>(R.id.point_history).setOnClickListener{
            val intent = Intent(baseActivity, MyPointHistoryActivityKt::class.java)
            openActivity(intent)
        }

       requireView().findViewById<RelativeLayout>(R.id.mall_rl).setOnClickListener{
            val intent = Intent(baseActivity, MallMainActivity::class.java)
            openActivity(intent)
        }

       requireView().findViewById<ImageView>(R.id.head_image).setOnClickListener{
            // Shows the photo popup at the bottom of parentLayout.
            typePopup?.show(requireView().findViewById<LinearLayout>(R.id.parentLayout), Gravity.BOTTOM, 0, 0)
        }
       requireView().findViewById<RelativeLayout>(R.id.user_edit).setOnClickListener{
            val intent = Intent(baseActivity, UserInfoActivity::class.java)
            // Started with requestCode so the result comes back to onActivityResult.
            toActivity(intent, requestCode)
        }

       requireView().findViewById<RelativeLayout>(R.id.co_account_rl).setOnClickListener{
            // Only requests the co-account data; navigation to CoAccountActivity happens later in
            // SuccessCallback.
            presenter.loadCoAccount()
        }

       requireView().findViewById<RelativeLayout>(R.id.report_ll).setOnClickListener{
            // Opens the report page in the web view, titled with the carpool_report string.
            val intent = Intent(activity, NormalWebViewActivity::class.java)
            intent.putExtra(
                NormalWebViewActivity.INTENT_TITLE_KEY,
                resources.getString(R.string.carpool_report)
            )
            intent.putExtra(
                NormalWebViewActivity.INTENT_URL_KEY,
                "http://server.example/carpool_assist/reports.html#/charts"
            )
            openActivity(intent)
        }

       requireView().findViewById<RelativeLayout>(R.id.about_rl).setOnClickListener{
            val intent = Intent(activity, AboutActivity::class.java)
            openActivity(intent)
        }

       requireView().findViewById<RelativeLayout>(R.id.account_safe).setOnClickListener{
            val intent = Intent(activity, AccountSafeActivity::class.java)
            openActivity(intent)
        }

       requireView().findViewById<RelativeLayout>(R.id.exit_login).setOnClickListener{
            // Logout needs confirmation; the positive button casts the host to MainActivity and
            // calls logout2.
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(baseActivity)
                    .setMessage(resources.getString(R.string.decide_to_logout))
                    .setPositiveButton(
                        resources.getString(R.string.confirm_password)
                    ) { dialog, which ->
                        (activity as MainActivity).logout2()
                    }
                    .setNegativeButton(
                        resources.getString(R.string.cancel)
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
            // Not cancelable, so the user must pick one of the two buttons.
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }


        requireView().findViewById<RelativeLayout>(R.id.setting_start_rl).setOnClickListener{
            // Passes the background_service label to ServiceUtils when opening the background
            // settings.
            ServiceUtils.openBackgroundSetting(activity,baseActivity.resources.getString(R.string.background_service))

        }

    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
