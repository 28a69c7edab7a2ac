/*
 * Lets code read, replace and toggle focus on an item's text.
 */
package com.symebex.carpool.weights.luckyView;

/**
 * lucky转盘各item里面的文字
 */

public interface LuckyTextItem {
    String getText();

    void setFocus(boolean b);

    void setText(String s);
}
