// Replacement of SwipeRecyclerView's SwipeRecyclerView (not served): a RecyclerView whose items can be swiped away
// sideways when enabled, handing each swipe to the OnItemMoveListener.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

/**
 * The drag flags are zero, so items are never dragged and onItemMove is not reached here; the
 * library also offers long-press drag and swipe menus, which are absent here.
 */
public class SwipeRecyclerView extends RecyclerView {
    private boolean itemViewSwipeEnabled;
    private OnItemMoveListener onItemMoveListener;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return itemViewSwipeEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return onItemMoveListener != null && onItemMoveListener.onItemMove(viewHolder, target);
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) onItemMoveListener.onItemDismiss(viewHolder);
            }
        }).attachToRecyclerView(this);
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }
}
