// Replacement of ConvenientBanner's Holder (not served): the holder of one banner page's view, which the banner
// gives the page's position before updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    private int position = -1;

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);

    /** The position of the page among the banner's items. */
    public final int getAdapterPosition() {
        return position;
    }

    public final void setAdapterPosition(int position) {
        this.position = position;
    }
}
