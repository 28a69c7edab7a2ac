/*
 * Robolectric tests of the discover tab, which is tab 2 of the main screen. They cover the banner
 * pages built from the server's ads, the trip count, the activity each entry starts, the shuttle
 * bus page and the token script injected into it, the profile check before a trip entry, and the
 * message list. Steps wait with waitUntil for the server's replies, then check views and the
 * intent the current activity started next.
 */
package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The discover tab: the banner from the server's ads, the trip count, each entry's screen, the messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTabTest extends MainTestCase {

    @Test
    public void bannerTripCountAndEntries() throws Exception {
        MainActivity main = startMain();
        tab(main, 2);
        // The banner's first child is its ViewPager, whose children are the ad pages.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        TextView tripNum = main.findViewById(R.id.myTripNum);
        // The test waits until both pages are laid out and the trip number is showing, since both
        // depend on server replies.
        waitUntil(() -> pages.getChildCount() == 2 && tripNum.isShown());
        assertEquals(2, pages.getAdapter().getCount());
        // the seeded user's seat offer and ride request to come
        assertEquals("2", tripNum.getText().toString());
        // each page counts itself
        assertEquals("2/2", ((TextView) pages.getChildAt(1).findViewById(R.id.top_pic_page)).getText().toString());
        draw(main, "discover");

        // The first page opens the web view with its ad's title and URL; the second page opens the
        // mall.
        pages.getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertEquals(NormalWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Carpool week", web.getStringExtra(NormalWebViewActivity.INTENT_TITLE_KEY));
        assertEquals("https://docs.example/carpool_assist/week.html", web.getStringExtra(NormalWebViewActivity.INTENT_URL_KEY));
        pages.getChildAt(1).performClick();
        assertEquals("com.symebex.carpool.ui.mall.MallMainActivity", nextStarted(main).getComponent().getClassName());

        // Each pair is a button's id name and the class it starts, relative to
        // com.symebex.carpool.
        String[][] entries = {{"btn_my_distance", "ui.carpool.MyScheduleActivityKt"}, {"btn_needle", "ui.carpool.PassengerNeedleActivityKt"},
                {"btn_empty", "ui.carpool.EmptySeatActivityV2"}, {"add_empty", "ui.carpool.AddEmptySeatActivityV2"},
                {"add_date_car", "ui.carpool.AddDateCarActivityV2"}, {"schedule_bus", "ui.webview.NormalWebViewActivity"},
                {"second_hand", "ui.greenjoy.GreenJoyActivityKt"}, {"message_btn", "ui.main.MyMessageActivityV2"},
                {"bbs", "ui.bbs.BBSActivity"}};
        for (String[] entry : entries) {
            // Ids are resolved from their names at run time. The id name is the assertion's
            // message, so a failure names the entry.
            main.findViewById(main.getResources().getIdentifier(entry[0], "id", main.getPackageName())).performClick();
            assertEquals(entry[0], "com.symebex.carpool." + entry[1], nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void shuttleBusOpensTheAccountsPage() throws Exception {
        // The shuttle page's URL is read from the account before the app starts.
        String path = (String) server.accounts.get("demo").get("shuttle_path");
        MainActivity main = startMain();
        tab(main, 2);
        click(main.getWindow().getDecorView(), R.id.schedule_bus);
        NormalWebViewActivity web = open(nextStarted(main));
        // The web view loaded that URL under the bus info title.
        assertEquals(path, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.title_activity_bus_info), ((TextView) web.findViewById(R.id.tvBaseTitle)).getText().toString());
        // the app's page gets the user's token; another site that a link leads to, in the same web view, does not
        List<String> scripts = new ArrayList<>();
        // This WebView records scripts instead of running them, so the scripts the client injects
        // can be read back.
        WebView view = new WebView(web) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        WebViewClient client = shadowOf((WebView) web.findViewById(R.id.webView)).getWebViewClient();
        client.onPageStarted(view, path, null);
        // Finishing the app's page injects a script that mentions CP_U_TOKEN.
        client.onPageFinished(view, path);
        assertTrue(scripts.toString(), scripts.get(0).contains("CP_U_TOKEN"));
        scripts.clear();
        String elsewhere = "https://elsewhere.example/news.html";
        // The client handles a link to another site itself, returning true and loading it into the
        // same view.
        assertTrue(client.shouldOverrideUrlLoading(view, elsewhere));
        assertEquals(elsewhere, shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, elsewhere, null);
        client.onPageFinished(view, elsewhere);
        assertFalse(scripts.toString(), scripts.toString().contains("CP_U_TOKEN"));
        // the page the server serves there: the company's departures
        try (InputStream page = new URL(path).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>Shuttle bus</h1>") && html.contains("07:30"));
        }
    }

    @Test
    public void withoutAPhoneTheTripEntriesAskToCompleteTheProfile() throws Exception {
        // An empty phone makes the add_empty entry show the complete_info dialog instead of its
        // trip screen. The positive button then leads to UserInfoActivity.
        server.accounts.get("demo").put("phone", "");
        MainActivity main = startMain();
        tab(main, 2);
        click(main.getWindow().getDecorView(), R.id.add_empty);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.complete_info), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(UserInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void messagesListAndOpenTheirTrip() throws Exception {
        MainActivity main = startMain();
        tab(main, 2);
        click(main.getWindow().getDecorView(), R.id.message_btn);
        MyMessageActivityV2 messages = open(nextStarted(main));
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The list is expected to hold two message rows.
        waitUntil(() -> list.getChildCount() == 2);
        String shown = texts(list);
        // the seeded user's seat offer was joined, their ride request picked up
        assertTrue(shown, shown.contains("Seat taken") && shown.contains("Ride found"));
        draw(messages, "messages");

        // Row 0 opens the carpool detail screen, with a positive trip id and the type wall.
        list.getChildAt(0).performClick();
        Intent trip = nextStarted(messages);
        assertEquals("com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivityV2", trip.getComponent().getClassName());
        assertTrue(trip.getIntExtra("id", 0) > 0);
        assertEquals("wall", trip.getStringExtra("type"));
    }
}
