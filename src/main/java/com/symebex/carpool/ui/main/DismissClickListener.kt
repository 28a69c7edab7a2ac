package com.symebex.carpool.ui.main

import android.app.AlertDialog
import android.view.View

class DismissClickListener(val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(view: View?) {
        this.dialog.dismiss()
    }
}
