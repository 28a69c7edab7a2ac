/*
 * Drives the Google-map trip screens end to end under Robolectric: it starts the main screen,
 * stores the In_OverSeas flag, opens the Google ask-for-a-ride or offer-a-seat screen, and fills
 * its places through PlaceActivity. Places come either from the autocomplete screen or from
 * PickPointActivity after a simulated network fix. Each finished child screen's result is handed
 * back to its caller by answer, because Robolectric does not deliver results on its own. After
 * posting, each test opens the list that should show the trip, follows the detail router, and
 * checks that the detail shows the Google map view.
 */
package com.symebex.carpool.ui.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symebex.carpool.ActivityAddDateCarGoogleMapBinding;
import com.symebex.carpool.ActivityAddEmptyGoogleMapBinding;
import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity;
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity;
import com.symebex.carpool.ui.carpool.googleMap.PickPointActivity;
import com.symebex.carpool.ui.carpool.googleMap.PlaceActivity;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Trips on the Google-map path (the stored In_OverSeas flag): posting from the Google screens, with places
 * from the autocomplete and the map pick, the route from the server's directions, and the Google detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GoogleTripsTest extends AppTestCase {

    /**
     * Advances the paused main looper by one second of simulated time, so posted and delayed
     * runnables and layout passes run without real waiting.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainActivity startOverseas() throws Exception {
        // The main screen starts first and the flag is stored after it, so only screens opened
        // afterwards read the Google path.
        MainActivity main = startMain();
        PreferenceUtils.putPreference("In_OverSeas", true);
        return main;
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void answer(Activity caller, Intent started, Activity done) {
        // Relies on done having already called setResult: its stored code and intent are fed to
        // caller's onActivityResult for the started intent.
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** PlaceActivity's search: types the text in the autocomplete and takes the first place. */
    private PlaceActivity searchPlace(Intent placeIntent, String text) throws Exception {
        // Clicking tv_search starts the autocomplete screen; its intent is kept so the result can
        // be matched to it.
        PlaceActivity place = open(placeIntent);
        place.findViewById(R.id.tv_search).performClick();
        Intent started = nextStarted(place);
        Activity search = open(started);
        // The search screen is read by position: the first child of its content view is a layout
        // whose child 0 is the query field and child 1 the list of places, so a changed layout
        // breaks this lookup.
        ViewGroup layout = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        ListView found = (ListView) layout.getChildAt(1);
        // Clicks position 0 with no row view and id 0, which takes the first place found for the
        // text.
        found.performItemClick(null, 0, 0);
        answer(place, started, search);
        return place;
    }

    /** The device's network location moves to the point. */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** PlaceActivity's map pick: the map follows the location, the name is required. */
    private PlaceActivity pickOnMap(Intent placeIntent, double latitude, double longitude, String name) throws Exception {
        PlaceActivity place = open(placeIntent);
        place.findViewById(R.id.ll_pick_place).performClick();
        Intent started = nextStarted(place);
        PickPointActivity pick = open(started);
        // Real sleep past the two-second geocoding interval, so the fix below is geocoded rather
        // than skipped.
        Thread.sleep(2100);
        locate(latitude, longitude);
        TextView address = pick.findViewById(R.id.address_text);
        waitUntil(() -> address.length() > 0);
        frames();
        System.out.println("Pick:" + texts(pick.getWindow().getDecorView()));
        draw(pick, "google_pick_point");
        // The first confirm has no name, so it must show the position_name_null_tip toast and keep
        // the screen open; the toast is cleared so the later toast() check sees only new toasts.
        pick.findViewById(R.id.confirm).performClick();
        assertEquals(pick.getString(R.string.position_name_null_tip), toast());
        ShadowToast.reset();
        ((EditText) pick.findViewById(R.id.place_name)).setText(name);
        pick.findViewById(R.id.confirm).performClick();
        answer(place, started, pick);
        return place;
    }

    @Test
    public void askForARideOnTheGoogleMap() throws Exception {
        MainActivity main = startOverseas();
        AddDateCarGoogleActivity add = open(new Intent(main, AddDateCarGoogleActivity.class));
        ActivityAddDateCarGoogleMapBinding binding = (ActivityAddDateCarGoogleMapBinding) add.getBaseBinding();
        // The start name is filled from the first location fix.
        waitUntil(() -> binding.tvStartName.length() > 0);
        assertEquals("岭南天地", binding.tvStartName.getText().toString());
        // the start follows the map, centred on the first location fix (geocoded at most every 2 s)
        Thread.sleep(2100);
        locate(23.0345, 113.1106);
        waitUntil(() -> binding.tvHint.length() > 0);
        assertEquals("广东省佛山市禅城区祖庙路21号", binding.tvHint.getText().toString());
        // Confirming with no places must be refused with this toast.
        binding.btnConfirm.performClick();
        assertEquals("input message can't be null", toast());
        ShadowToast.reset();
        // tvHint picks the start and tvTime picks the end; each click starts PlaceActivity, whose
        // result is returned before the next pick.
        binding.tvHint.performClick();
        Intent start = nextStarted(add);
        answer(add, start, searchPlace(start, "岭南天地"));
        binding.tvTime.performClick();
        Intent end = nextStarted(add);
        answer(add, end, pickOnMap(end, 23.0833, 113.0697, "Airport gate"));
        // The route is in once the fee shows minutes and the price shows kilometres, both from the
        // server's directions.
        waitUntil(() -> binding.tvFee.getText().toString().contains("MIN"));
        assertEquals("岭南天地", binding.tvHint.getText().toString());
        assertEquals("Airport gate", binding.tvTime.getText().toString());
        assertTrue(binding.tvPrice.getText().toString().endsWith("KM"));
        frames();
        System.out.println("Google ride:" + texts(add.getWindow().getDecorView()));
        draw(add, "google_ask_for_ride");
        binding.btnConfirm.performClick();
        waitUntil(add::isFinishing);
        // in the passenger requests, and its detail shows the Google map
        PassengerNeedleActivityKt needle = open(new Intent(main, PassengerNeedleActivityKt.class));
        RecyclerView requests = needle.findViewById(R.id.recyclerView);
        frames();
        // Three requests: one more than requestsScheduleAndHistory lists without a post, so the
        // new request is included.
        waitUntil(() -> requests.getAdapter().getItemCount() == 3);
        frames();
        clickRow(requests, "Airport gate");
        // The router screen only starts the detail and finishes; the real detail is the activity
        // it starts next.
        CarpoolDetailFragmentActivityV2 router = open(nextStarted(needle));
        waitUntil(router::isFinishing);
        CarpoolDetailActivity detail = open(nextStarted(router));
        frames();
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gmap).getVisibility());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Airport gate"));
        draw(detail, "google_request_detail");
    }

    @Test
    public void offerASeatOnTheGoogleMap() throws Exception {
        MainActivity main = startOverseas();
        AddEmptySeatGoogleMapActivity add = open(new Intent(main, AddEmptySeatGoogleMapActivity.class));
        ActivityAddEmptyGoogleMapBinding binding = (ActivityAddEmptyGoogleMapBinding) add.getBaseBinding();
        waitUntil(() -> binding.tvStartName.length() > 0);
        // The same empty-input refusal as on the ride screen, before any place is set.
        binding.btnConfirm.performClick();
        assertEquals("input message can't be null", toast());
        ShadowToast.reset();
        // the latest offer's shortcut sets both places and the seat count; then a new start
        binding.llStart.performClick();
        // The shortcut presets the seat count to 4.
        assertEquals("4", binding.tvTitle.getText().toString());
        binding.tvHint.performClick();
        Intent start = nextStarted(add);
        answer(add, start, searchPlace(start, "顺峰山"));
        // Waits for the distance, which appears once the new start and the kept end give a route.
        waitUntil(() -> binding.tvPrice.getText().toString().endsWith("KM"));
        assertEquals("顺峰山公园", binding.tvHint.getText().toString());
        assertTrue(binding.tvPrice.getText().toString().endsWith("KM"));
        System.out.println("Google seat:" + texts(add.getWindow().getDecorView()));
        draw(add, "google_offer_seat");
        binding.btnConfirm.performClick();
        waitUntil(add::isFinishing);
        // on the wall, and its detail shows the Google map
        EmptySeatActivityV2 wall = open(new Intent(main, EmptySeatActivityV2.class));
        RecyclerView offers = wall.findViewById(R.id.rvBaseRecycler);
        // Four offers: the new one added to the three that seatWallFiltersByCityAndKeyword sees.
        waitUntil(() -> offers.getAdapter().getItemCount() == 4);
        frames();
        clickRow(offers, "世纪莲体育中心");
        CarpoolDetailFragmentActivityV2 router = open(nextStarted(wall));
        waitUntil(router::isFinishing);
        // A seat offer opens CarpoolDetailFragmentActivity, while a ride request opens
        // CarpoolDetailActivity.
        CarpoolDetailFragmentActivity detail = open(nextStarted(router));
        frames();
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gmap).getVisibility());
        draw(detail, "google_seat_detail");
    }

    /**
     * Finds and clicks the first row whose texts contain text, failing with the list's texts if
     * none does.
     */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled, so rows off screen get a bound
            // view holder; a position still unbound gives null and is skipped.
            list.scrollToPosition(i);
            frames();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).contains(text)) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ":" + texts(list));
    }
}
