/*
 * Robolectric tests of the points mall against the server's mall endpoints: the balance of user
 * "1", orders, order and exchange days, draws and their prizes. openMall reaches the mall through
 * the discover tab's banner and keeps its controller in mallController, so a test can destroy it.
 * The helpers wrap repeated steps: mallTab and page find a tab's fragment, row finds a list row by
 * its text, confirm and toastAfter press a dialog button and read the resulting toast, cartOf
 * fills the cart, and spin and stoppedCell run the doubling panel. Tests change server values in
 * the middle of a flow, so that either the server or the screen refuses a step, and then put the
 * values back.
 */
package com.symebex.carpool.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.ui.mall.fragment.GiftFragmentKt;
import com.symebex.carpool.ui.mall.fragment.PointDoubleFragment;
import com.symebex.carpool.ui.mall.history.MallGiftHistoryActivityV2;
import com.symebex.carpool.ui.mall.history.MallGiftHistoryDetailActivity;
import com.symebex.carpool.ui.mall.history.MallHistoryActivity;
import com.symebex.carpool.ui.mall.history.MyPointHistoryActivityKt;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.ui.main.MainTestCase;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.weights.luckyView.LuckyMonkeyPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.MallEndpoints;

/**
 * The points mall against the replacement server, whose seeded user has 1200 points: gifts and the cart, the
 * order and its result, point doubling, the goods lottery, and the histories.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MallTest extends MainTestCase {

    /**
     * The mall part of the shared server.
     */
    private MallEndpoints mall() {
        return server.mallEndpoints;
    }

    /** Logs in and opens the mall from the discover tab's banner, whose second ad links to it ("JFCJ"). */
    private MallMainActivity openMall() throws Exception {
        // The discover tab is at index 2.
        MainActivity main = startMain();
        tab(main, 2);
        // The banner's first child is its ViewPager; the test waits for both ad pages before
        // tapping the second one.
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitUntil(() -> ads.getChildCount() == 2);
        ads.getChildAt(1).performClick();
        // Builds the mall from the intent the banner started and makes it visible, so that its
        // views are laid out.
        mallController = Robolectric.buildActivity(MallMainActivity.class, nextStarted(main)).setup().visible();
        MallMainActivity mall = mallController.get();
        // The balance loads from the server; waiting for a value above zero means tests that seed
        // a balance before opening keep it above zero.
        waitUntil(() -> mall.balance > 0);
        return mall;
    }

    /**
     * Held so that a test can drive the mall's lifecycle to the end.
     */
    private ActivityController<MallMainActivity> mallController;

    /** Selects a mall tab (0 lottery, 1 doubling, 2 gifts) and lets the pager settle. */
    private static void mallTab(MallMainActivity mall, int position) {
        ((ViewGroup) mall.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
        // Advancing the looper by a second lets the pager finish scrolling and the fragment build
        // its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View page(MallMainActivity mall, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type that the manager holds, and
        // throws an AssertionError if there is none.
        for (Fragment fragment : mall.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list whose texts contain text. */
    private View row(View root, int list, String text) throws InterruptedException {
        // Waits until the list's texts contain the text, then returns the first attached child row
        // that contains it; rows that have scrolled out of view are not searched.
        RecyclerView recycler = root.findViewById(list);
        waitUntil(() -> texts(recycler).contains(text));
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i)).contains(text)) return recycler.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in" + texts(recycler));
    }

    private String string(int id, Object... args) {
        // Formats the string resource with the given arguments.
        return app.getString(id, args);
    }

    private double balance() {
        // The server-side balance of user "1".
        return mall().balances.get("1");
    }

    /** Clicks the positive button of the dialog shown last (platform or support AlertDialog). */
    private static void confirm() {
        // Tries the support-library dialog class first; idling the looper afterwards runs the work
        // the click posted.
        Object dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toastAfter(Runnable click) throws InterruptedException {
        // Resetting the toasts first keeps toast() from returning a toast from an earlier step.
        ShadowToast.reset();
        click.run();
        return toast();
    }

    /** The gifts tab with Umbrella (120) and Mug (80) added to the cart; returns the cart's intent. */
    private Intent cartOf(MallMainActivity mall) throws Exception {
        // Adds Umbrella and then Mug, and returns the cart's intent without starting the cart.
        mallTab(mall, 2);
        View gifts = page(mall, GiftFragmentKt.class);
        row(gifts, R.id.recycleView, "Umbrella").findViewById(R.id.add).performClick();
        row(gifts, R.id.recycleView, "Mug").findViewById(R.id.add).performClick();
        gifts.findViewById(R.id.shopping_cart).performClick();
        return nextStarted(mall);
    }

    @Test
    public void giftsAreAddedToTheCart() throws Exception {
        MallMainActivity mall = openMall();
        mallTab(mall, 2);
        View gifts = page(mall, GiftFragmentKt.class);
        // Waits for the gift list to load.
        row(gifts, R.id.recycleView, "Phone stand");
        assertTrue(texts(mall.findViewById(R.id.point_tv)).contains("1200.0"));
        draw(mall, "mall_gifts");
        // a sold-out gift is not added
        assertEquals(string(R.string.no_goods), toastAfter(() -> {
            // A Runnable cannot throw the checked InterruptedException that row can throw, so it
            // is wrapped.
            try {
                row(gifts, R.id.recycleView, "Cap").findViewById(R.id.add).performClick();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }));
        // Mug is added here once, and cartOf adds Umbrella and Mug again.
        row(gifts, R.id.recycleView, "Mug").findViewById(R.id.add).performClick();
        Intent cart = cartOf(mall);
        assertEquals(MallCarActivityV2.class.getName(), cart.getComponent().getClassName());
        // The cart receives the mall's balance of 1200 points.
        assertEquals(1200.0, cart.getDoubleExtra("point", 0), 0);
        GiftListBean cached = CacheManager.getInstance().readObject(GiftListBean.class, "CarBean");
        // The cached cart holds two entries: Mug first with a count of 2, and Umbrella second.
        assertEquals(2, cached.getList().size());
        assertEquals(2, cached.getList().get(0).getCarCount());
        assertEquals("Umbrella", cached.getList().get(1).getName());
    }

    @Test
    public void mallClosedWhileAGiftFlies() throws Exception {
        MallMainActivity mall = openMall();
        mallTab(mall, 2);
        row(page(mall, GiftFragmentKt.class), R.id.recycleView, "Mug").findViewById(R.id.add).performClick();
        // Destroys the mall while the add animation may still be running; advancing two seconds
        // runs any remaining callbacks, and the test passes if none of them throws.
        mallController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(mall.isDestroyed());
    }

    @Test
    public void cartOrdersWithinTheBalance() throws Exception {
        // Set before opening, so the mall shows 250.
        mall().balances.put("1", 250.0);
        MallCarActivityV2 cart = open(cartOf(openMall()));
        waitUntil(() -> texts(cart.findViewById(R.id.point)).contains("250.0"));
        // the balance label reads as on the mall's main page
        assertEquals("Points：250.0", ((TextView) cart.findViewById(R.id.point)).getText().toString());
        TextView total = cart.findViewById(R.id.total_price);
        // nothing checked: no order
        assertEquals(string(R.string.LotteryTreasure_BuyTips), toastAfter(() -> cart.findViewById(R.id.btn_confirm).performClick()));
        cart.findViewById(R.id.select_all).performClick();
        // Umbrella at 120 plus Mug at 80 gives 200.
        assertEquals("200.0", total.getText().toString());
        // the server has fewer points than the screen: refused there
        mall().balances.put("1", 150.0);
        // The screen still shows 250, so only the server, which now holds 150, refuses the
        // 200-point order.
        assertEquals(string(R.string.http_30004), toastAfter(() -> cart.findViewById(R.id.btn_confirm).performClick()));
        mall().balances.put("1", 250.0);
        // not an order day
        mall().orderDays.clear();
        // With no order days, the refusal message lists the days "3,4,5".
        assertEquals(string(R.string.PointRequest_MakeOrderDay, "3,4,5"), toastAfter(() -> cart.findViewById(R.id.btn_confirm).performClick()));
        // Adds today's ISO weekday (Monday is 1, Sunday is 7), so today becomes an order day.
        mall().orderDays.add(java.time.LocalDate.now().getDayOfWeek().getValue());
        // The server holds two orders before this one.
        assertEquals(2, mall().orders.size());
        View mug = row(cart.getWindow().getDecorView(), R.id.recyclerView, "Mug");
        ((ViewGroup) mug.findViewById(R.id.number_button)).getChildAt(2).performClick();
        // Child 2 of the number button adds one Mug: 200 + 80 = 280.
        assertEquals("280.0", total.getText().toString());
        // more than the balance the mall showed: refused here
        assertEquals(string(R.string.LotteryBuy_Tips), toastAfter(() -> cart.findViewById(R.id.btn_confirm).performClick()));
        mug = row(cart.getWindow().getDecorView(), R.id.recyclerView, "Mug");
        ((ViewGroup) mug.findViewById(R.id.number_button)).getChildAt(0).performClick();
        assertEquals("200.0", total.getText().toString());
        draw(cart, "mall_cart");
        cart.findViewById(R.id.btn_confirm).performClick();
        MallGiftResultActivity result = open(started(cart));
        // 250 − 200 leaves 50 points.
        assertEquals(50.0, balance(), 0);
        Map<String, Object> order = mall().orders.get(0);
        // The new order is first in the server's list; the result screen shows the first seven
        // characters of its uuid, a slash, and its id.
        assertTrue(texts(result.getWindow().getDecorView()).contains(order.get("uuid").toString().substring(0, 7) + "/" + order.get("id")));
        assertTrue(texts(result.getWindow().getDecorView()).contains("Mug"));
        // A successful order empties the cached cart.
        assertEquals(0, CacheManager.getInstance().readObject(GiftListBean.class, "CarBean").getList().size());
        draw(result, "mall_gift_result");
    }

    /** Waits for the next activity the given one starts. */
    private Intent started(Activity activity) throws InterruptedException {
        // The one-element array lets the lambda hand out the intent it found; each poll calls
        // nextStarted again until an intent arrives.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    @Test
    public void pointDoublingDrawsOnTheServer() throws Exception {
        // One point, below the cost of a draw.
        mall().balances.put("1", 1.0);
        MallMainActivity mall = openMall();
        mallTab(mall, 1);
        View doubling = page(mall, PointDoubleFragment.class);
        waitUntil(() -> texts(doubling).contains(string(R.string.Special_award)));
        // fewer points than a draw costs
        assertEquals(string(R.string.LotteryBuy_Tips), toastAfter(() -> doubling.findViewById(R.id.btn_action).performClick()));
        mall().balances.put("1", 500.0);
        // Reloads the balance through the presenter, so the screen picks up the new server value
        // without being reopened.
        mall.getPresenter().loadPointInfo(new HashMap<>());
        waitUntil(() -> mall.balance == 500.0);
        TextView point = mall.findViewById(R.id.point_tv);
        assertTrue(point.getText().toString(), point.getText().toString().startsWith("Points：500.0 "));
        // each of the panel's cells holds one of the server's prizes
        LuckyMonkeyPanelView panel = doubling.findViewById(R.id.pv_lottery);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) cells.add(texts(panel.getChildAt(i)));
        // Every panel cell must show a prize, so no cell's text may be empty.
        assertFalse(cells.toString(), cells.contains(""));
        int result = spin(doubling, panel);
        // A draw costs 2 points and adds the prize: a prize of 4 turns 500 into 502.
        assertEquals(500.0 - 2 + result, balance(), 0);
        assertEquals(balance(), mall.balance, 0);
        // the label reads the same after the draw
        assertTrue(point.getText().toString(), point.getText().toString().startsWith("Points：" + mall.balance + " "));
        // Prize 99 is shown as the special award; any other prize takes its label from drawPrizes,
        // keyed by the prize as a string.
        String label = result == 99 ? string(R.string.Special_award) : mall().drawPrizes.get(String.valueOf(result));
        // The highlighted cell reads " [label]" for the prize that was drawn.
        assertEquals(" [" + label + "]", cells.get(stoppedCell(panel)));
        draw(mall, "mall_doubling");
        // a draw that wins nothing stops on the Thanks cell
        mall().drawPrizes.keySet().retainAll(Collections.singleton("0"));
        assertEquals(0, spin(doubling, panel));
        assertEquals(" [" + mall().drawPrizes.get("0") + "]", cells.get(stoppedCell(panel)));
        draw(mall, "mall_doubling_thanks");
        // the server refuses a draw the user has no points for
        mall().balances.put("1", 1.0);
        doubling.findViewById(R.id.btn_action).performClick();
        settle();
        // The server's draw list holds three entries after the three presses, and the last press
        // left the balance at 1.0.
        assertEquals(3, mall().draws.size());
        assertEquals(1.0, balance(), 0);
        // history of the draws
        mall.findViewById(R.id.gift_history).performClick();
        MallHistoryActivity history = open(nextStarted(mall));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The draw history lists the first prize followed by the Lottery_PointN text, along with a
        // "[4 points]" record.
        waitUntil(() -> texts(history.getWindow().getDecorView()).contains(result + string(R.string.Lottery_PointN)));
        assertTrue(texts(history.getWindow().getDecorView()).contains("[4 points]"));
        draw(history, "mall_double_history");
    }

    /** Draws once and lets the panel turn until it stops, 2 s after the server's prize arrives; returns the prize. */
    private int spin(View doubling, LuckyMonkeyPanelView panel) throws InterruptedException {
        // Each wait round advances the main looper by 200 ms, until the panel stops turning.
        doubling.findViewById(R.id.btn_action).performClick();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !panel.isRunning();
        });
        // The newest draw is the first entry of the server's list.
        return (Integer) mall().draws.get(0).get("result");
    }

    /** The cell the panel stopped on: the highlighted one. */
    private static int stoppedCell(LuckyMonkeyPanelView panel) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            // The stopped cell is the one whose background is #FFC107; if no cell has that
            // background, the method throws.
            if (((ColorDrawable) panel.getChildAt(i).getBackground()).getColor() == Color.parseColor("#FFC107")) return i;
        }
        throw new AssertionError("no cell is highlighted");
    }

    @Test
    public void lotteryCodesAreBoughtAndDrawn() throws Exception {
        MallMainActivity mall = openMall();
        // The lottery is the mall's default tab and lists Headphones and Watch, with Watch's price
        // per code.
        View headphones = row(mall.getWindow().getDecorView(), R.id.recycleView, "Headphones");
        assertTrue(texts(mall.findViewById(R.id.recycleView)).contains("Watch"));
        assertTrue(texts(mall.findViewById(R.id.recycleView)).contains("[20 points/code]"));
        draw(mall, "mall_lottery");
        headphones.performClick();
        ListWaitDetailActivity detail = open(started(mall));
        settle();
        // No codes have been bought yet, so the no-codes text is shown.
        assertEquals(View.VISIBLE, detail.binding.noPieceText.getVisibility());
        assertEquals("10 points/code", detail.binding.pointTimeText.getText().toString());
        ((ViewGroup) detail.binding.numberButton).getChildAt(2).performClick();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("[Total: 3] [Joined: 0] [Left: 3]"));
        draw(detail, "mall_wait_detail");
        // two codes cost 20 points: the server refuses them with 5
        mall().balances.put("1", 5.0);
        detail.binding.buyButton.performClick();
        // The purchase is refused by the server only after the dialog is confirmed.
        assertEquals(string(R.string.http_30004), toastAfter(MallTest::confirm));
        mall().balances.put("1", 500.0);
        detail.binding.buyButton.performClick();
        confirm();
        BuyResultActivity bought = open(started(detail));
        // Two codes cost 20 points: 500 − 20 = 480.
        assertEquals(480.0, balance(), 0);
        // The bought codes are numbered 10000001 and 10000002.
        assertTrue(texts(bought.getWindow().getDecorView()).contains("10000001"));
        assertTrue(texts(bought.getWindow().getDecorView()).contains("10000002"));
        assertEquals(string(R.string.finish_order), ((TextView) bought.findViewById(R.id.finish_btn)).getText().toString());
        draw(bought, "mall_buy_result");
        // my codes, and the drawn period in which another user won
        mall.findViewById(R.id.gift_history).performClick();
        MallHistoryActivity history = open(nextStarted(mall));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The history lists the user's codes and a drawn period that another user won.
        View lost = row(history.getWindow().getDecorView(), R.id.recycleView, string(R.string.LotteryWinner_YouLost));
        assertTrue(texts(history.findViewById(R.id.recycleView)).contains("10000002"));
        draw(history, "mall_wait_history");
        lost.performClick();
        LotteryDetailActivity lottery = open(nextStarted(history));
        // The detail screen loads the winner's name asynchronously and marks the period as lost.
        waitUntil(() -> texts(lottery.getWindow().getDecorView()).contains("alice"));
        assertTrue(texts(lottery.getWindow().getDecorView()).contains(string(R.string.LotteryWinner_YouLost)));
        draw(lottery, "mall_lottery_detail");
    }

    @Test
    public void giftOrdersAndPointsHaveHistories() throws Exception {
        MallMainActivity mall = openMall();
        mallTab(mall, 2);
        mall.findViewById(R.id.gift_history).performClick();
        MallGiftHistoryActivityV2 orders = open(nextStarted(mall));
        // The order rows show "uuid prefix/id"; the test opens the row for order 2.
        View open = row(orders.getWindow().getDecorView(), R.id.recyclerView, "/2").findViewById(R.id.itemLayout);
        assertTrue(texts(orders.findViewById(R.id.recyclerView)).contains("/1"));
        draw(orders, "mall_gift_history");
        open.performClick();
        MallGiftHistoryDetailActivity detail = open(started(orders));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Phone stand"));
        draw(detail, "mall_gift_history_detail");
        // not an exchange day
        mall().exchangeDays.clear();
        detail.findViewById(R.id.confirm_btn).performClick();
        assertEquals(string(R.string.PointRequest_MakeOrderDay, "3,4,5"), toastAfter(MallTest::confirm));
        // redeemed meanwhile: cannot be cancelled
        mall().orders.get(0).put("status", 1);
        detail.findViewById(R.id.cancel_btn).performClick();
        assertEquals(string(R.string.operate_cancel_err), toastAfter(MallTest::confirm));
        mall().orders.get(0).put("status", 0);
        detail.findViewById(R.id.cancel_btn).performClick();
        assertEquals(string(R.string.cancelled), toastAfter(MallTest::confirm));
        // The cancel refunds points, raising the balance from 1200 to 1300, and the detail screen
        // finishes with result code 102.
        assertEquals(1300.0, balance(), 0);
        assertEquals(102, shadowOf(detail).getResultCode());
        // point records; a trip record opens the trip
        mall.findViewById(R.id.point_tv).performClick();
        MyPointHistoryActivityKt points = open(nextStarted(mall));
        // Tapping the balance label opens the point records, which include a trip record worth
        // +100.
        View trip = row(points.getWindow().getDecorView(), R.id.recyclerView, string(R.string.carpool_legitimate));
        assertTrue(texts(points.findViewById(R.id.recyclerView)).contains("+100"));
        draw(points, "mall_point_history");
        trip.performClick();
        Intent web = nextStarted(points);
        assertEquals(NormalWebViewActivity.class.getName(), web.getComponent().getClassName());
        // A trip record opens the web screen with its trip id (42) in the URL.
        assertTrue(web.getStringExtra(NormalWebViewActivity.INTENT_URL_KEY).endsWith("info_id=42"));
    }
}
