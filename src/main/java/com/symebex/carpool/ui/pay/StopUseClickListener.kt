/*
 * Asks for confirmation before payment is disabled. The menu closes, and any dialog the activity
 * tracks is dismissed and replaced by this one. Confirming sends status "-1" to the presenter, and
 * cancel only closes the dialog.
 */
package com.symebex.carpool.ui.pay

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View

import com.symebex.carpool.R

internal class StopUseClickListener(
    private val contentView: View,
    private val popup: PayMenuPopup
) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
        popup.menu.activity.dialog?.dismiss()
        //停用支付弹窗
        val builder = AlertDialog.Builder(popup.menu.activity)
        builder.setMessage(contentView.resources.getString(R.string.pay_stop_tip))
            .setPositiveButton(contentView.resources.getString(R.string.confirm)) { dialog: DialogInterface?, id: Int ->
                popup.menu.activity.presenter.updatePayStatus("-1", "")
            }
            .setNegativeButton(contentView.resources.getString(R.string.cancel), null)
        // Stored on the activity so its later dialogs dismiss this one first.
        popup.menu.activity.dialog = builder.create()
        popup.menu.activity.dialog?.show()
    }
}
