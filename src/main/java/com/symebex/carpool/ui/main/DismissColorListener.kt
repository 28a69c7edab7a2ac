package com.symebex.carpool.ui.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color

class DismissColorListener(val dialog:AlertDialog): DialogInterface.OnShowListener {
    override fun onShow(p0: DialogInterface?) {
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
    }
}
