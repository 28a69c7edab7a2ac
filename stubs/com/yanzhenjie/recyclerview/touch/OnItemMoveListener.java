// Replacement of SwipeRecyclerView's OnItemMoveListener (not served).
package com.yanzhenjie.recyclerview.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    /** An item dragged onto another; true when the move is taken. */
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    /** An item swiped away. */
    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
