/*
 * Stand-in for the NetEase UIKit's MenuDialog: a dialog with one button per name; a click hands
 * the name to the listener.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class MenuDialog extends Dialog {
    public interface MenuDialogOnButtonClickListener {
        void onButtonClick(String name);
    }

    public MenuDialog(Context context, List<String> btnNames, MenuDialogOnButtonClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String name : btnNames) {
            Button button = new Button(context);
            button.setText(name);
            button.setOnClickListener(v -> listener.onButtonClick(name));
            layout.addView(button);
        }
        setContentView(layout);
    }
}
