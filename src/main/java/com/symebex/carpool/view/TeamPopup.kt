/*
 * Shows a popup for a Team. Its layout must contain views with the ids title, backGround and
 * content: the title shows the team name, a background click dismisses the popup, and a content
 * click passes the team to contentClickListener before dismissing. Construction inflates the
 * layout, wires those clicks, and then wraps the view in a focusable PopupWindow. show places the
 * popup, adds FLAG_DIM_BEHIND to the activity window and registers a dismiss listener that clears
 * that flag again.
 */
package com.symebex.carpool.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.symebex.carpool.R
import com.netease.nimlib.sdk.team.model.Team

abstract class TeamPopup(
        val team: Team,
        val activity: Activity,
        layout: Int,
        width: Int,
        height: Int) {

    private val rootView: View = LayoutInflater.from(activity).inflate(layout, null, false)
    private val popupWindow: PopupWindow

    private var isShowing: Boolean = false

    init {
        setupViews()
        // Created after setupViews; the click handlers reach popupWindow only through dismiss(),
        // which runs later on a click.
        popupWindow = PopupWindow(rootView, width, height, true)
        configurePopup()
    }

    /**
     * The setter gets a different JVM name because the generated setContentClickListener would
     * clash with the explicit function below.
     */
    @set:JvmName("contentClickListenerValue") var contentClickListener: ((Team) -> Unit)? = null
    fun setContentClickListener(listener: (Team) -> Unit) { contentClickListener = listener }

    private fun configurePopup() {
        popupWindow.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isTouchable = true
        }
    }

    private fun setupViews() {
        rootView.run {
            findViewById<TextView>(R.id.title).text = team.name
            findViewById<TextView>(R.id.title).setOnClickListener(ClickNoOp)
            findViewById<View>(R.id.backGround).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.content).setOnClickListener {
                contentClickListener?.invoke(team)
                dismiss()
            }
        }
    }

    fun show(anchor: View, gravity: Int, x: Int, y: Int) {
        popupWindow.showAtLocation(anchor, gravity, x, y)
        isShowing = true

        // Registered on every show, replacing any earlier listener; it removes the dim flag
        // however the popup closes.
        popupWindow.setOnDismissListener {
            activity.window.apply {
                with(attributes) {
                    alpha = 1.0.toFloat()
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    attributes = this
                }
            }
        }

        activity.window.apply {
            with(attributes) {
                alpha = 1.0.toFloat()
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                attributes = this
            }
        }
    }

    fun dismiss() {
        popupWindow.dismiss()
        isShowing = false
    }

    // Consumes clicks on the title so they do not reach the dismissing background.
    private object ClickNoOp : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }
}
