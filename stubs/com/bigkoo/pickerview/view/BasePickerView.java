// Replacement of Android-PickerView's BasePickerView (not served): a plain dialog holding the custom layout (or a
// cancel/confirm bar) above a row of NumberPicker wheels. The custom layout needs only its buttons, no wheel ids.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Puts the custom layout or a cancel/confirm bar above a wheel row that addWheel fills, always in
 * a Dialog; the library instead adds its picker to the activity's decor view unless it is set to
 * be a dialog.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout rootView;
    private final LinearLayout wheelsView;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        rootView = new LinearLayout(options.context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, rootView, false);
            rootView.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(options.context);
            bar.addView(button(options.textContentCancel), new LinearLayout.LayoutParams(0, -2, 1));
            bar.addView(button(options.textContentConfirm), new LinearLayout.LayoutParams(0, -2, 1));
            bar.getChildAt(0).setOnClickListener(v -> dismiss());
            bar.getChildAt(1).setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            rootView.addView(bar);
        }
        wheelsView = new LinearLayout(options.context);
        rootView.addView(wheelsView);
        dialog = new Dialog(options.context);
        dialog.setContentView(rootView);
    }

    private TextView button(String text) {
        TextView button = new TextView(options.context);
        button.setText(text);
        button.setPadding(40, 30, 40, 30);
        return button;
    }

    protected NumberPicker addWheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheelsView.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    /** Gives the wheels' selection to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
