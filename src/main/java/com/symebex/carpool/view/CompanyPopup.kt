/*
 * Builds a focusable popup that lists companies as radio buttons and reports the chosen company's
 * id. Construction creates the PopupWindow, fills the RadioGroup from companyList and wires the
 * cancel button, in that order. Listeners assigned afterwards are read only when a check changes
 * or the window closes. showAnchored places the window under an anchor view, using the offsets
 * from PopupGravity plus the padding, and sets FLAG_DIM_BEHIND on the activity window. The dismiss
 * listener it installs clears that flag, keeps alpha at 1 and calls onDismissListener.
 */
package com.symebex.carpool.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.CompanyBean
import com.example.jacky.common_utils.DensityUtils
import java.util.Locale

/**
 * 选择公司
 *
 */
abstract class CompanyPopup constructor(context: Activity, layoutResID: Int, width: Int, height: Int,private val companyId:String,
                                        private val companyList:List<CompanyBean>) {

    /**
     * The JvmName on the setter avoids a JVM signature clash with the setOnSelectListener function
     * below, which takes the same function type; onDismissListener is handled the same way.
     */
    @set:JvmName("onSelectListenerValue") var onSelectListener:((String)->Unit)?=null
    fun setOnSelectListener(listener: (String)->Unit) { onSelectListener = listener }
    @set:JvmName("onDismissListenerValue") var onDismissListener:(()->Unit)?=null
    fun setOnDismissListener(listener: ()->Unit) { onDismissListener = listener }

    protected val activity = context
    private val contentView = LayoutInflater.from(activity).inflate(layoutResID, null, false)
    private val popupWindow: PopupWindow
    private var showing = false

    init {
        popupWindow = PopupWindow(contentView, width, height, true)
        populateCompanies()
        initPopupWindow()
        initCancelButton()
    }

    fun populateCompanies(){
        for (i in companyList.indices){
            val radioButton = RadioButton(activity)
            radioButton.buttonDrawable = null
            radioButton.setTextColor(ContextCompat.getColorStateList(activity,R.color.selector_market_txt))
            radioButton.setBackgroundResource(R.drawable.selector_market_bg)
            radioButton.setPadding(15,0,15,0)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(activity,44f)).apply {
                gravity = Gravity.CENTER
            }
            radioButton.layoutParams = params
            radioButton.gravity = Gravity.CENTER
            // The view id is the company id, which is how the checked-change listener recovers the
            // company without any lookup.
            radioButton.id = companyList[i].company_id

            // The label follows the device language: Vietnamese and Chinese use their own fields,
            // and any other language falls back to the English one.
            val locale = Locale.getDefault()
            when{
                locale.language == "vi"->radioButton.text = companyList[i].vi
                locale.language == "zh"->radioButton.text = companyList[i].zh
                else->radioButton.text = companyList[i].en
            }

            // The first company is checked by default, and RadioGroup keeps only one checked
            // child, so a later button whose id string equals companyId replaces it. With ids 3, 7
            // and 9 and companyId "7", the group ends with 7 checked; with companyId "5", 3 stays
            // checked.
            if(i==0){
                radioButton.isChecked = true
            }
            if(companyId == companyList[i].company_id.toString()){
                radioButton.isChecked = true
            }
            contentView.findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
        }

        // This listener is installed after all buttons are added, so the initial checks do not
        // fire it. Each later change passes the new checked id, which is the company id, as a
        // string.
        contentView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            onSelectListener?.invoke(checkedId.toString())
        }

    }

    private fun initPopupWindow() {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the window close it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
    }
    private fun initCancelButton(){
        contentView.findViewById<View>(R.id.cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }

    /**
     * show PopupWindow
     *
     * @param anchor   anchor view to show represents this PopupWindow
     * @param layoutGravity  Popup view shows gravity relative to anchor view.
     * @param xPadding horizontal offset added to the computed position
     * @param yPadding vertical offset added to the computed position
     */
    fun showAnchored(anchor: View, layoutGravity: PopupGravity, xPadding: Int, yPadding: Int) {
        val location = layoutGravity.calculateOffset(anchor, popupWindow)
        popupWindow.showAsDropDown(anchor, location[0] + xPadding, location[1] + yPadding)
        showing = true
        popupWindow.setOnDismissListener {
            val attributes = activity.window.attributes
            attributes.alpha = 1f
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            activity.window.attributes = attributes
            onDismissListener?.invoke()

        }

        val attributes = activity.window.attributes
        attributes.alpha = 1f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = attributes
    }



    /**
     * hide popup window
     */
    fun dismiss() {
        popupWindow.dismiss()
        showing = false

    }

}
