/*
 * Exposes the views of a wait-list detail screen as typed public fields, so callers can fill them
 * without lookups. A static table assigns each of 25 view ids a slot. The constructor fills a
 * 26-slot array in one walk of the tree from root, casts each slot to its field, then marks the
 * binding dirty. The layout has no bound expressions, so the flag methods only report and clear a
 * pending rebind. bind is the checked entry point: it builds the binding only when the root's tag
 * names this layout.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.weights.NumberButton;

public class WaitListDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView alreadyText;
    @NonNull
    public final TextView buyButton;
    @NonNull
    public final TextView buyCountText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final TextView goodsNameText;
    @NonNull
    public final TextView lotteryInfoText;
    @NonNull
    public final RelativeLayout luckyLayout;
    @NonNull
    public final TextView luckyAccountText;
    @NonNull
    public final TextView luckyNumText;
    @NonNull
    public final TextView luckyOrderText;
    @NonNull
    public final TextView luckyTimeText;
    @NonNull
    public final TextView luckyUntilText;
    @NonNull
    public final TextView moreButton;
    @NonNull
    public final LinearLayout myCodeLayout;
    @NonNull
    public final RecyclerView myHistoryList;
    @NonNull
    public final TextView needleText;
    @NonNull
    public final TextView noPieceText;
    /**
     * A custom view from the weights package; the cast in the constructor requires that the layout
     * uses this class or a subclass for number_button.
     */
    @NonNull
    public final NumberButton numberButton;
    @NonNull
    public final TextView periodText;
    @NonNull
    public final TextView pointTimeText;
    @NonNull
    public final TextView publicationNumberText;
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts as -1, every bit set, so hasPendingBindings is true from construction until the first
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout toolLayout;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final TextView totalText;

    static {
        // Slot numbers run 1 to 25 in order; slot 0 is kept for the root, which is why the
        // constructor asks mapBindings for 26 slots. Field names do not always follow the ids:
        // desc goes to extraText, btn_buy to buyButton and noPiece to noPieceText.
        viewsWithIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewsWithIds.put(com.symebex.carpool.R.id.period, 2);
        viewsWithIds.put(com.symebex.carpool.R.id.top_img, 3);
        viewsWithIds.put(com.symebex.carpool.R.id.point_time, 4);
        viewsWithIds.put(com.symebex.carpool.R.id.publication_number, 5);
        viewsWithIds.put(com.symebex.carpool.R.id.goods_name, 6);
        viewsWithIds.put(com.symebex.carpool.R.id.total, 7);
        viewsWithIds.put(com.symebex.carpool.R.id.already, 8);
        viewsWithIds.put(com.symebex.carpool.R.id.needle, 9);
        viewsWithIds.put(com.symebex.carpool.R.id.buy_count, 10);
        viewsWithIds.put(com.symebex.carpool.R.id.number_button, 11);
        viewsWithIds.put(com.symebex.carpool.R.id.btn_buy, 12);
        viewsWithIds.put(com.symebex.carpool.R.id.lucky_rl, 13);
        viewsWithIds.put(com.symebex.carpool.R.id.title, 14);
        viewsWithIds.put(com.symebex.carpool.R.id.lucky_account, 15);
        viewsWithIds.put(com.symebex.carpool.R.id.lucky_num, 16);
        viewsWithIds.put(com.symebex.carpool.R.id.lucky_time, 17);
        viewsWithIds.put(com.symebex.carpool.R.id.lucky_order, 18);
        viewsWithIds.put(com.symebex.carpool.R.id.lucky_until, 19);
        viewsWithIds.put(com.symebex.carpool.R.id.lottery_info, 20);
        viewsWithIds.put(com.symebex.carpool.R.id.noPiece, 21);
        viewsWithIds.put(com.symebex.carpool.R.id.my_code, 22);
        viewsWithIds.put(com.symebex.carpool.R.id.my_history, 23);
        viewsWithIds.put(com.symebex.carpool.R.id.more, 24);
        viewsWithIds.put(com.symebex.carpool.R.id.desc, 25);
    }

    public WaitListDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns one entry per slot; each cast below fails with ClassCastException if the layout
        // gives that id a different view class.
        Object[] views = mapBindings(bindingComponent, root, 26, includes, viewsWithIds);
        this.alreadyText = (TextView) views[8];
        this.buyButton = (TextView) views[12];
        this.buyCountText = (TextView) views[10];
        this.extraText = (TextView) views[25];
        this.goodsNameText = (TextView) views[6];
        this.lotteryInfoText = (TextView) views[20];
        this.luckyAccountText = (TextView) views[15];
        this.luckyNumText = (TextView) views[16];
        this.luckyOrderText = (TextView) views[18];
        this.luckyLayout = (RelativeLayout) views[13];
        this.luckyTimeText = (TextView) views[17];
        this.luckyUntilText = (TextView) views[19];
        this.rootLayout = (RelativeLayout) views[0];
        // Slot 0 is the root itself; clearing its tag removes the layout marker bind checked, so
        // getTag() on it then returns null.
        this.rootLayout.setTag(null);
        this.moreButton = (TextView) views[24];
        this.myCodeLayout = (LinearLayout) views[22];
        this.myHistoryList = (RecyclerView) views[23];
        this.needleText = (TextView) views[9];
        this.noPieceText = (TextView) views[21];
        this.numberButton = (NumberButton) views[11];
        this.periodText = (TextView) views[2];
        this.pointTimeText = (TextView) views[4];
        this.publicationNumberText = (TextView) views[5];
        this.titleText = (TextView) views[14];
        this.toolLayout = (RelativeLayout) views[1];
        this.topImage = (ImageView) views[3];
        this.totalText = (TextView) views[7];
        // Stores this binding on the root so the library can find it from the view; markDirty then
        // schedules the first binding pass.
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the initial -1.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flag under the same lock as markDirty, so the two never interleave;
        // no views are updated here.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static WaitListDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // String.equals on the literal returns false for a null tag, so an untagged view also
        // reaches the exception, whose message then shows null.
        if ("layout/activity_wait_list_detail_0".equals(view.getTag())) {
            return new WaitListDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
