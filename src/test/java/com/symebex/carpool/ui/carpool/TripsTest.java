/*
 * Runs the AMap trip screens end to end under Robolectric against the server set up by
 * AppTestCase. The tests filter the seat wall by city and keyword, and post a seat offer and a
 * ride request. They also cancel and finish trips from the schedule, and read the history. The
 * detail tests call, chat, comment, join and check the passenger and comment tabs. Places are
 * picked through SelectCityActivityV2, and lists open a detail through the
 * CarpoolDetailFragmentActivityV2 router, which openDetail follows. Private members of the screens
 * and fragments are reached by reflection, and checks read the server's stored trip status and
 * free seats.
 */
package com.symebex.carpool.ui.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;
import com.symebex.carpool.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.AlertDialog;
import java.lang.reflect.Field;
import java.util.List;
import com.symebex.carpool.ui.carpool.fragment.CommentFragment;
import com.symebex.carpool.ui.carpool.fragment.PassengerFragment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Trips on the AMap path, each job from the main screen's discover entries against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class TripsTest extends AppTestCase {

    /** Lets the clock run a second: delayed loads and the layout passes of the screens. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Counts the adapter's items, not the rows on screen, so rows that are not laid out are
     * counted too.
     */
    private static int count(View activityRoot, int listId) {
        RecyclerView list = activityRoot.findViewById(listId);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void seatWallFiltersByCityAndKeyword() throws Exception {
        MainActivity main = startMain();
        EmptySeatActivityV2 wall = open(new Intent(main, EmptySeatActivityV2.class));
        View root = wall.getWindow().getDecorView();
        waitUntil(() -> count(root, R.id.rvBaseRecycler) == 3);
        assertEquals(3, count(root, R.id.rvBaseRecycler));
        System.out.println("Wall:" + texts(root));
        draw(wall, "seat_wall");
        // the city list: "All city" first, then the cities of the offers
        ((TextView) root.findViewById(R.id.tvBaseTitle)).performClick();
        RecyclerView cities = root.findViewById(R.id.city_list);
        // Two entries: the All city entry and the one city the offers are in.
        waitUntil(() -> cities.getAdapter().getItemCount() == 2);
        frames();
        System.out.println("Cities:" + texts(cities) + " n=" + cities.getAdapter().getItemCount() + " children=" + cities.getChildCount());
        assertTrue(texts(cities).startsWith(" [" + wall.getString(R.string.All_city) + "] [佛山市]"));
        // Position 1 is the first real city; after filtering by it all three offers stay, since
        // they share that city.
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals("佛山市", ((TextView) root.findViewById(R.id.tvBaseTitle)).getText().toString());
        assertEquals(3, count(root, R.id.rvBaseRecycler));
        // keyword search on the IME action; an empty keyword is refused
        root.findViewById(R.id.right_btn).performClick();
        EditText search = root.findViewById(R.id.edit_search);
        // With the field empty, the search action must be refused with the search_limit toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(wall.getString(R.string.search_limit), toast());
        search.setText("祖庙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One offer matches this keyword, and the unknown keyword below empties the list.
        waitUntil(() -> count(root, R.id.rvBaseRecycler) == 1);
        assertTrue(texts(root.findViewById(R.id.rvBaseRecycler)).contains("祖庙"));
        search.setText("Nowhere");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(root, R.id.rvBaseRecycler) == 0);
        settle();
        System.out.println("Empty wall:" + texts(root));
    }

    /** Picks a place in SelectCityActivityV2 by typing its name and taking the first tip; returns its result. */
    private Intent pickPlace(Intent select, String name) throws Exception {
        // The name typed into et_search makes the screen list place tips.
        SelectCityActivityV2 city = open(select);
        View root = city.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_search)).setText(name);
        RecyclerView tips = root.findViewById(R.id.searchRecyclerView);
        waitUntil(() -> tips.getAdapter().getItemCount() > 0);
        frames();
        tips.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The place's result intent can only be read once the screen has finished.
        waitUntil(city::isFinishing);
        // The caller sends RESULT_OK itself with this intent, rather than the screen's own result
        // code.
        return shadowOf(city).getResultIntent();
    }

    @Test
    public void offerASeatPostsItToTheWallAndMySchedule() throws Exception {
        MainActivity main = startMain();
        AddEmptySeatActivityV2 add = open(new Intent(main, AddEmptySeatActivityV2.class));
        View root = add.getWindow().getDecorView();
        // the latest seat offer is the shortcut, and presets the seat count
        waitUntil(() -> ((TextView) root.findViewById(R.id.history1_start_local)).length() > 0);
        assertEquals("佛山火车站", ((TextView) root.findViewById(R.id.history1_start_local)).getText().toString());
        // without an end the server refuses the post with the code's message
        root.findViewById(R.id.send_btn).performClick();
        assertTrue(toast().startsWith("Missing "));
        ShadowToast.reset();
        root.findViewById(R.id.start_local).performClick();
        Intent select = nextStarted(add);
        // The start is picked first and the end second; the distance in total_km appears only
        // after both are set.
        shadowOf(add).receiveResult(select, android.app.Activity.RESULT_OK, pickPlace(select, "祖庙"));
        root.findViewById(R.id.end_local).performClick();
        select = nextStarted(add);
        shadowOf(add).receiveResult(select, android.app.Activity.RESULT_OK, pickPlace(select, "千灯湖"));
        waitUntil(() -> ((TextView) root.findViewById(R.id.total_km)).getText().toString().contains("KM"));
        System.out.println("Offer:" + texts(root));
        draw(add, "offer_seat");
        root.findViewById(R.id.send_btn).performClick();
        waitUntil(add::isFinishing);
        assertTrue(add.isFinishing());
        // on the server, the wall and my schedule
        EmptySeatActivityV2 wall = open(new Intent(main, EmptySeatActivityV2.class));
        // Four offers on the wall and three trips in the schedule: one more than the other tests
        // see without a post.
        waitUntil(() -> count(wall.getWindow().getDecorView(), R.id.rvBaseRecycler) == 4);
        assertTrue(texts(wall.getWindow().getDecorView().findViewById(R.id.rvBaseRecycler)).contains("祖庙"));
        MyScheduleActivityKt schedule = open(new Intent(main, MyScheduleActivityKt.class));
        frames();
        waitUntil(() -> count(schedule.getWindow().getDecorView(), R.id.recyclerView) == 3);
        frames();
        System.out.println("Schedule:" + texts(schedule.getWindow().getDecorView()));
        assertTrue(texts(schedule.getWindow().getDecorView()).contains("千灯湖公园"));
        draw(schedule, "my_schedule");
    }

    /** The sub action views of a screen's floating menu (a private field of the screen). */
    private static List<FloatingActionMenu.Item> menuItems(Object screen, String field) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the field must be declared
        // there and not in a superclass.
        Field menu = screen.getClass().getDeclaredField(field);
        menu.setAccessible(true);
        return ((FloatingActionMenu) menu.get(screen)).getSubActionItems();
    }

    /** Clicks the row of a list that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        // Unlike the Google test's version, this does not scroll: every row up to the match must
        // already be bound, or findViewHolderForAdapterPosition gives null and this throws
        // NullPointerException.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ":" + texts(list));
    }

    private static void confirm() {
        // Clicks the positive button of the latest alert dialog, so it must run after the click
        // that shows the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void requestsScheduleAndHistory() throws Exception {
        MainActivity main = startMain();
        PassengerNeedleActivityKt needle = open(new Intent(main, PassengerNeedleActivityKt.class));
        RecyclerView requests = needle.findViewById(R.id.recyclerView);
        frames();
        waitUntil(() -> requests.getAdapter().getItemCount() == 2);
        frames();
        assertTrue(texts(requests).contains("佛山市第一人民医院"));
        draw(needle, "passenger_requests");
        // the floating menu: offer a seat, ask for a ride
        List<FloatingActionMenu.Item> items = menuItems(needle, "actionMenu");
        ((android.view.ViewGroup) items.get(0).view).getChildAt(0).performClick();
        assertEquals(AddEmptySeatActivityV2.class.getName(), nextStarted(needle).getComponent().getClassName());
        ((android.view.ViewGroup) items.get(1).view).getChildAt(0).performClick();
        assertEquals(AddDateCarActivityV2.class.getName(), nextStarted(needle).getComponent().getClassName());

        MyScheduleActivityKt schedule = open(new Intent(main, MyScheduleActivityKt.class));
        RecyclerView trips = schedule.findViewById(R.id.recyclerView);
        frames();
        waitUntil(() -> trips.getAdapter().getItemCount() == 2);
        frames();
        System.out.println("Schedule:" + texts(trips));
        // cancel my ride request (picked up by Lee), finish the seat I offer (taken by Wang)
        RecyclerView.ViewHolder ride = rowShowing(trips, "南海万达广场");
        // Cancelling is confirmed in a dialog, and the list then drops to one trip.
        ride.itemView.findViewById(R.id.opCancel).performClick();
        confirm();
        waitUntil(() -> trips.getAdapter().getItemCount() == 1);
        frames();
        rowShowing(trips, "佛山科学技术学院").itemView.findViewById(R.id.opFinish).performClick();
        confirm();
        // The schedule may remove the list from its status view, empty it or hide it once no trips
        // are left, so any of the three ends the wait.
        waitUntil(() -> schedule.findViewById(R.id.multipleStatusView).findViewById(R.id.recyclerView) == null
                || trips.getAdapter().getItemCount() == 0 || !trips.isShown());
        settle();
        draw(schedule, "my_schedule_empty");
        // both are history now, with the past ones
        schedule.findViewById(R.id.right_btn).performClick();
        MyHistoryTripActivityV2 history = open(nextStarted(schedule));
        RecyclerView past = history.findViewById(R.id.recyclerView);
        frames();
        // The two trips just ended join the two earlier past trips, giving four.
        waitUntil(() -> past.getAdapter().getItemCount() == 4);
        frames();
        assertEquals(4, past.getAdapter().getItemCount());
        draw(history, "trip_history");
        // Reads the server's stored status of trips 5, 6 and 7 after the cancel and the finish;
        // trip 7 reads 2 here, while finishedRideReadsFinishedAndEndedTripsOfferNoFinish reads 3
        // for it after a finish.
        assertEquals(3, server.tripEndpoints.status(5));
        assertEquals(3, server.tripEndpoints.status(6));
        assertEquals(2, server.tripEndpoints.status(7));
    }

    /**
     * Returns the first row holder whose texts contain text; like clickRow, it needs every row
     * before the match to be bound.
     */
    private static RecyclerView.ViewHolder rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (texts(row.itemView).contains(text)) return row;
        }
        throw new AssertionError("no row shows " + text + ":" + texts(list));
    }

    @Test
    public void tripDetailJoinCommentCallAndChat() throws Exception {
        MainActivity main = startMain();
        EmptySeatActivityV2 wall = open(new Intent(main, EmptySeatActivityV2.class));
        RecyclerView offers = wall.findViewById(R.id.rvBaseRecycler);
        waitUntil(() -> offers.getAdapter().getItemCount() == 3);
        frames();
        clickRow(offers, "千灯湖公园");
        CarpoolDetailFragmentActivity detail = openDetail(wall);
        View root = detail.getWindow().getDecorView();
        System.out.println("Detail:" + texts(root));
        assertTrue(texts(root).contains("Lee"));
        draw(detail, "trip_detail");
        // the selected tab's title stands out from its bar
        View bar = root.findViewById(R.id.moretab_indicator);
        // The indicator bar's first child holds the tab titles, and its first title is the
        // selected one; the cast fails if the bar's background is not a ColorDrawable.
        TextView selected = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) bar).getChildAt(0)).getChildAt(0);
        assertNotEquals(((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor(), selected.getCurrentTextColor());
        // call and chat the driver
        root.findViewById(R.id.call_phone).performClick();
        // Reads the next started activity directly, so its data can be checked as a tel: URI.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800138701", call.getDataString());
        root.findViewById(R.id.send_message).performClick();
        assertTrue(nextStarted(detail) != null);
        // a comment: empty text is refused, then posted and listed
        CommentFragment comments = fragment(detail, CommentFragment.class);
        detail.findViewById(R.id.fab).performClick();
        AddCommonActivity add = open(nextStarted(detail));
        // Sending with an empty input must show the input_content toast and keep the screen open.
        add.findViewById(R.id.input).performClick();
        assertEquals(add.getString(R.string.input_content), toast());
        ((EditText) add.findViewById(R.id.et_input)).setText("See you at the gate");
        add.findViewById(R.id.input).performClick();
        waitUntil(add::isFinishing);
        draw(add, "add_comment");
        // join: a seat is taken on the server, and the schedule opens
        ShadowToast.reset();
        // Joining is confirmed in a dialog; the server then has one free seat fewer on trip 1, and
        // the schedule is started.
        root.findViewById(R.id.get_on_car).performClick();
        confirm();
        assertEquals(detail.getString(R.string.join_successful), toast());
        assertEquals(MyScheduleActivityKt.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals(2, server.tripEndpoints.freeSeats(1));
        // the detail again: Demo among the passengers, and the comment
        clickRow(offers, "千灯湖公园");
        detail = openDetail(wall);
        PassengerFragment passengers = fragment(detail, PassengerFragment.class);
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(2);
        frames();
        waitUntil(() -> texts(list(passengers)).contains("Demo"));
        draw(detail, "trip_detail_passengers");
        assertTrue(texts(list(passengers)).contains("Demo"));
        CommentFragment again = fragment(detail, CommentFragment.class);
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        frames();
        waitUntil(() -> list(again).getAdapter() != null && list(again).getAdapter().getItemCount() == 2);
        assertEquals(2, list(again).getAdapter().getItemCount());
        // rebinding the comments gives a reply list no second divider
        list(again).getAdapter().notifyDataSetChanged();
        frames();
        RecyclerView replies = list(again).getChildAt(0).findViewById(R.id.recycle_reply);
        assertEquals(1, replies.getItemDecorationCount());
    }

    @Test
    public void finishedRideReadsFinishedAndEndedTripsOfferNoFinish() throws Exception {
        MainActivity main = startMain();
        MyScheduleActivityKt schedule = open(new Intent(main, MyScheduleActivityKt.class));
        RecyclerView trips = schedule.findViewById(R.id.recyclerView);
        frames();
        waitUntil(() -> trips.getAdapter().getItemCount() == 2);
        frames();
        // the owner finishes the ride request Lee picked up
        rowShowing(trips, "南海万达广场").itemView.performClick();
        CarpoolDetailActivity ride = openDetail(schedule);
        // Finish shows only to the trip's owner, and confirming it stores status 3 on the server
        // for trip 7.
        assertTrue(ride.findViewById(R.id.finish).isShown());
        draw(ride, "trip_ride_detail");
        ride.findViewById(R.id.finish).performClick();
        confirm();
        assertEquals(ride.getString(R.string.finish_successful), toast());
        assertEquals(3, server.tripEndpoints.status(7));
        // the history: the ride and the seat offer finished, the other request cancelled; none offers to finish
        MyHistoryTripActivityV2 history = open(new Intent(main, MyHistoryTripActivityV2.class));
        RecyclerView past = history.findViewById(R.id.recyclerView);
        frames();
        waitUntil(() -> past.getAdapter().getItemCount() == 3);
        frames();
        // Each pair is a place shown in a history row and the has_finish text its detail must
        // show.
        String[][] shown = {{"南海万达广场", main.getString(R.string.completed)}, {"佛山火车站", main.getString(R.string.completed)},
                {"岭南天地", main.getString(R.string.PointOrderList_statuCancel)}};
        for (String[] trip : shown) {
            // Every pass opens a new detail from the same history list and checks that no finish
            // button shows.
            clickRow(past, trip[0]);
            android.app.Activity detail = openDetail(history);
            assertEquals(trip[1], ((TextView) detail.findViewById(R.id.has_finish)).getText().toString());
            assertFalse(detail.findViewById(R.id.finish).isShown());
            if (trip[0].equals("南海万达广场")) draw(detail, "trip_ride_finished");
        }
    }

    /** Follows the detail router the list started to the detail screen it opens. */
    private <T extends android.app.Activity> T openDetail(android.app.Activity list) throws Exception {
        // The router finishes once it has started the detail, so the next started activity is the
        // detail itself.
        CarpoolDetailFragmentActivityV2 router = open(nextStarted(list));
        waitUntil(router::isFinishing);
        // T is inferred from the caller's variable and is not checked here, so a wrong detail type
        // fails with ClassCastException in the caller.
        T detail = open(nextStarted(router));
        frames();
        settle();
        return detail;
    }

    /** The list of a detail tab. */
    private static RecyclerView list(Object fragment) {
        try {
            // The field is looked up on BaseRecyclerTranFragment, where it is declared, so it is
            // found whatever the fragment's subclass; reflection errors become test failures.
            Field list = com.example.jacky.recycler.BaseRecyclerTranFragment.class.getDeclaredField("recyclerView");
            list.setAccessible(true);
            return (RecyclerView) list.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <F> F fragment(CarpoolDetailFragmentActivity detail, Class<F> type) {
        // Returns the first fragment of the given type attached to the detail, in the manager's
        // order.
        for (Object fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void askForARideAppearsInThePassengerRequests() throws Exception {
        MainActivity main = startMain();
        AddDateCarActivityV2 add = open(new Intent(main, AddDateCarActivityV2.class));
        View root = add.getWindow().getDecorView();
        waitUntil(() -> ((TextView) root.findViewById(R.id.history1_start_local)).length() > 0);
        // without places the server refuses the post with the code's message
        root.findViewById(R.id.send_btn).performClick();
        assertTrue(toast().startsWith("Missing "));
        ShadowToast.reset();
        // my latest ride request is the shortcut for both places
        root.findViewById(R.id.history1_ll).performClick();
        waitUntil(() -> ((TextView) root.findViewById(R.id.total_km)).getText().toString().contains("KM"));
        assertEquals("岭南天地", ((TextView) root.findViewById(R.id.start_local)).getText().toString());
        System.out.println("Ride:" + texts(root));
        draw(add, "ask_for_ride");
        root.findViewById(R.id.send_btn).performClick();
        waitUntil(add::isFinishing);
        assertTrue(add.isFinishing());
        PassengerNeedleActivityKt needle = open(new Intent(main, PassengerNeedleActivityKt.class));
        RecyclerView requests = needle.findViewById(R.id.recyclerView);
        frames();
        // Three requests: the new one added to the two that requestsScheduleAndHistory sees.
        waitUntil(() -> requests.getAdapter().getItemCount() == 3);
        frames();
        assertTrue(texts(requests).contains("佛山新城文化中心"));
    }
}
