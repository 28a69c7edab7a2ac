/*
 * Builds a row of three centred text views (minus, the count and plus) whose clicks step the count
 * by one through changeNumber. Only changeNumber tells the listener about a change.
 */
package com.symebex.carpool.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减按钮: "-", the number, "+". The number never goes below 1.
 */
public class NumberButton extends LinearLayout {
    private final TextView numberText;
    private int number = 1;
    private OnValueChangeListener listener;

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView subButton = newText("-");
        numberText = newText(String.valueOf(number));
        TextView addButton = newText("+");
        subButton.setOnClickListener(v -> changeNumber(number - 1));
        addButton.setOnClickListener(v -> changeNumber(number + 1));
    }

    private TextView newText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // 32 dp is converted to pixels, for example 64 px at density 2.
        textView.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        addView(textView);
        return textView;
    }

    private void changeNumber(int value) {
        // The count stops at 1, so pressing minus at 1 is ignored. Unchanged values are also
        // skipped, so the listener fires only on a real step.
        if (value < 1 || value == number) {
            return;
        }
        setCurrentNumber(value);
        if (listener != null) {
            listener.onValueChange(number);
        }
    }

    public int getNumber() {
        return number;
    }

    /**
     * Sets the count and its text without the lower-bound check and without telling the listener,
     * so a caller can set 0 or less here.
     */
    public void setCurrentNumber(int number) {
        this.number = number;
        numberText.setText(String.valueOf(number));
    }

    public void setOnValueChangeListene(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }
}
