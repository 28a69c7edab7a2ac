package com.example.jacky.base;

public interface OnBottomDragListener {
    /**
     * Called when the user leaves through the title's back button, with rightToLeft false.
     *
     * @param rightToLeft 是否从右往左拖
     */
    void onDragBottom(boolean rightToLeft);
}
