/*
 * Robolectric tests of the settings tab and the screens it opens, run against the server's seeded
 * "demo" account. settings() logs in and taps the fourth tab. Each test reaches a screen through
 * nextStarted and open. Screens in Robolectric do not run one another, so the tests pass results
 * back by hand with receiveResult, in the same order the app would. After each change, the tests
 * check the server's account map and the User cached by CacheManager, and in some cases the labels
 * on the calling screen.
 */
package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.PrivacyWebActivity;
import com.symebex.carpool.ui.carpool.AddEmptySeatActivityV2;
import com.symebex.carpool.ui.carpool.PickPointActivity;
import com.symebex.carpool.ui.carpool.SelectCityActivityV2;
import com.symebex.carpool.ui.login.LoginActivityIndexV2;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.PreferenceUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PlaceList;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The settings tab: user info and avatar, profile fields, account safety, carbon account, about, multiport, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTabTest extends MainTestCase {

    /**
     * The settings tab is at index 3 of the bottom bar.
     */
    private MainActivity settings() throws Exception {
        MainActivity main = startMain();
        tab(main, 3);
        return main;
    }

    @Test
    public void userInfoPointsAndAvatarUpload() throws Exception {
        MainActivity main = settings();
        TextView point = main.findViewById(R.id.point);
        // The points arrive from the server asynchronously; once they are shown, the distance and
        // carbon labels have been filled too.
        waitUntil(() -> point.getText().length() > 0);
        // the seeded user's finished seat offer: its distance, and the carbon it saved
        double km = Double.parseDouble(((TextView) main.findViewById(R.id.total_km)).getText().toString());
        assertTrue(km > 0);
        // The carbon label is the distance times 0.2, rounded to one decimal: 12.3 km gives 2.46,
        // which becomes Math.round(24.6) = 25 and then 2.5. The 0.11 tolerance allows for the
        // screen rounding differently.
        assertEquals(Math.round(km * 0.2 * 10) / 10.0, Double.parseDouble(((TextView) main.findViewById(R.id.man_time)).getText().toString()), 0.11);
        // The seeded user's 1200 points are shown as "1200.0".
        assertEquals("1200.0", point.getText().toString());
        assertTrue(main.findViewById(R.id.mall_rl).isShown());
        draw(main, "settings");

        click(main.getWindow().getDecorView(), R.id.head_image);
        // Tapping the avatar opens a popup window; choosePhoto is its entry for picking from the
        // album.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.choosePhoto).performClick();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 64×64 PNG into the cache folder, so the upload has an actual image
            // file to send.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFile chosen = new AlbumFile();
        chosen.setPath(photo.getPath());
        // Calls the album's static result callback directly with the one chosen file, as the album
        // screen would on confirm.
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(chosen)));
        // The upload and the profile update are two separate asynchronous steps, so the test waits
        // for each.
        waitUntil(() -> !server.mainEndpoints.files.isEmpty());
        waitUntil(() -> CacheManager.getInstance().get(User.class, "User").getImgpath() != null);
        String path = server.mainEndpoints.files.keySet().iterator().next();
        // The server stores the upload under a path that starts with "user/avatar/", and the
        // cached User's image path becomes exactly that key.
        assertTrue(path, path.startsWith("user/avatar/"));
        assertEquals(path, CacheManager.getInstance().get(User.class, "User").getImgpath());
    }

    @Test
    public void changeTheNameAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = settings();
        click(main.getWindow().getDecorView(), R.id.user_edit);
        // open builds and shows the activity from the intent the settings tab started.
        UserInfoActivity userInfo = open(nextStarted(main));
        draw(userInfo, "user_info");
        click(userInfo.getWindow().getDecorView(), R.id.bind_phone);
        Intent mobile = nextStarted(userInfo);
        assertEquals("com.symebex.carpool.ui.login.PasswordForgetActivity", mobile.getComponent().getClassName());
        // Binding a phone reuses the password screen, and the "binding" type tells that screen
        // which mode to use.
        assertEquals("binding", mobile.getStringExtra("type"));
        click(userInfo.getWindow().getDecorView(), R.id.rl_name);
        Intent change = nextStarted(userInfo);
        // The name row passes the update_name string as the type, which ChangeActivity uses to
        // choose the field to edit.
        assertEquals(app.getString(R.string.update_name), change.getStringExtra("type"));
        ChangeActivity activity = open(change);
        EditText input = activity.findViewById(R.id.et_input);
        assertEquals(app.getString(R.string.save), ((TextView) activity.findViewById(R.id.input)).getText().toString());
        draw(activity, "change_info");

        click(activity.getWindow().getDecorView(), R.id.input);
        // Saving with an empty input shows the http_992 message and keeps the screen open.
        assertEquals(app.getString(R.string.http_992), toast());
        assertFalse(activity.isFinishing());

        input.setText("Demo Two");
        click(activity.getWindow().getDecorView(), R.id.input);
        // The save goes through the server before the screen finishes, so the test waits for it to
        // finish.
        waitUntil(activity::isFinishing);
        assertEquals("Demo Two", server.accounts.get("demo").get("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new name is returned to the caller under "result" with RESULT_OK.
        assertEquals("Demo Two", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void homeFromSearchAndCompanyOnTheMapAreSavedAndShown() throws Exception {
        MainActivity main = settings();
        click(main.getWindow().getDecorView(), R.id.user_edit);
        UserInfoActivity userInfo = open(nextStarted(main));
        // home: searched; the picker shows search, the map pick and the saved places, not the home and company rows
        click(userInfo.getWindow().getDecorView(), R.id.rl_home);
        Intent select = nextStarted(userInfo);
        SelectCityActivityV2 city = open(select);
        assertFalse(city.findViewById(R.id.default_address).isShown());
        assertTrue(city.findViewById(R.id.pickLayout).isShown() && city.findViewById(R.id.historyRecyclerView).isShown());
        draw(city, "select_home");
        ((EditText) city.findViewById(R.id.et_search)).setText("祖庙");
        RecyclerView tips = city.findViewById(R.id.searchRecyclerView);
        // Search tips arrive asynchronously; after they arrive, the looper is advanced by one
        // second so that layout and any transition settle before positions are compared.
        waitUntil(() -> tips.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the results cover the saved places instead of sharing the screen with them
        View history = city.findViewById(R.id.historyRecyclerView);
        // The results list takes exactly the place and height of the saved-places list.
        assertTrue(tips.isShown() && tips.getTop() == history.getTop() && tips.getHeight() == history.getHeight());
        draw(city, "select_home_search");
        tips.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(city::isFinishing);
        // Passes the picker's result to the user info screen, which then saves the address to the
        // server.
        shadowOf(userInfo).receiveResult(select, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        String home = (String) server.accounts.get("demo").get("home_address_name");
        // The saved home name contains the search term, and the label on the user info screen
        // shows the same string.
        assertTrue(home, home.contains("祖庙"));
        assertEquals(home, ((TextView) userInfo.findViewById(R.id.home_address)).getText().toString());

        // company: picked on the map
        click(userInfo.getWindow().getDecorView(), R.id.rl_company);
        select = nextStarted(userInfo);
        city = open(select);
        // pickLayout opens the map picker.
        click(city.getWindow().getDecorView(), R.id.pickLayout);
        Intent pickIntent = nextStarted(city);
        PickPointActivity pick = open(pickIntent);
        // Moves the camera to the fifth entry of PlaceList at zoom 17; the picker fills its
        // address label asynchronously once the camera has moved.
        PlaceList.Entry place = PlaceList.PLACES.get(4);
        ((MapView) pick.findViewById(R.id.mapView)).getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.latitude, place.longitude), 17));
        TextView address = pick.findViewById(R.id.tv_address);
        waitUntil(() -> address.length() > 0);
        pick.findViewById(R.id.confirm).performClick();
        // The pick result goes back to the picker, which finishes with its own result for the user
        // info screen.
        shadowOf(city).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitUntil(city::isFinishing);
        shadowOf(userInfo).receiveResult(select, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        Map<String, Object> account = server.accounts.get("demo");
        // The server stores the company latitude as a string, which is compared with the chosen
        // place to within 1e-6.
        assertEquals(place.latitude, Double.parseDouble((String) account.get("work_address_latitude")), 1e-6);
        assertEquals(account.get("work_address_name"), ((TextView) userInfo.findViewById(R.id.company_address)).getText().toString());
        draw(userInfo, "user_info_addresses");

        // a trip form's picker shows both and hands on the home address
        AddEmptySeatActivityV2 add = open(new Intent(main, AddEmptySeatActivityV2.class));
        // A trip form's start field opens the same picker, this time with the home and company
        // rows.
        add.findViewById(R.id.start_local).performClick();
        select = nextStarted(add);
        city = open(select);
        String rows = texts(city.findViewById(R.id.default_address));
        // The default row block shows both saved names.
        assertTrue(rows, rows.contains(home) && rows.contains((String) account.get("work_address_name")));
        draw(city, "select_city_addresses");
        click(city.getWindow().getDecorView(), R.id.home_rl);
        shadowOf(add).receiveResult(select, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals(home, ((TextView) add.findViewById(R.id.start_local)).getText().toString());
        // Choosing home also returns the home address's server id under "addressId".
        assertEquals(account.get("home_address_id"), shadowOf(city).getResultIntent().getIntExtra("addressId", 0));
    }

    @Test
    public void accountSafetyUnbindsWeChat() throws Exception {
        // Seeding open_id_type_1 makes the account look bound, so the label offers to unbind.
        server.accounts.get("demo").put("open_id_type_1", "wx-code-1");
        MainActivity main = settings();
        click(main.getWindow().getDecorView(), R.id.account_safe);
        AccountSafeActivity safe = open(nextStarted(main));
        TextView binding = safe.findViewById(R.id.binding_tv);
        assertEquals(app.getString(R.string.unbinding), binding.getText().toString());
        draw(safe, "account_safe");

        click(safe.getWindow().getDecorView(), R.id.binding_tv);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> app.getString(R.string.binding).equals(binding.getText().toString()));
        assertEquals(app.getString(R.string.binding), binding.getText().toString());
        assertNull(server.accounts.get("demo").get("open_id_type_1"));
        // The unbind clears the binding both on the server and in the cached User.
        assertNull(CacheManager.getInstance().get(User.class, "User").getOpen_id_type_1());
        // binding again needs WeChat, which is not installed here
        click(safe.getWindow().getDecorView(), R.id.binding_tv);
        // With the binding gone, tapping the label again tries to bind, and this stops with the
        // no_wechat toast.
        assertEquals(app.getString(R.string.no_wechat), toast());
        click(safe.getWindow().getDecorView(), R.id.resetPwd);
        assertEquals("com.symebex.carpool.ui.login.PasswordForgetActivity", nextStarted(safe).getComponent().getClassName());

        // the area: overseas hides the WeChat binding
        click(safe.getWindow().getDecorView(), R.id.binding_area);
        // The area dialog's content is a layout whose child 1 holds the NumberPicker and whose
        // child 0 holds the buttons, the second of which confirms.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // Choosing value 1 stores In_OverSeas as true, which hides the binding row and switches
        // the area text.
        assertEquals(true, PreferenceUtils.getPreference("In_OverSeas", false));
        assertFalse(safe.findViewById(R.id.binding_wechat).isShown());
        assertEquals(app.getString(R.string.local_map_detail2), ((TextView) safe.findViewById(R.id.area_detail)).getText().toString());
    }

    @Test
    public void carbonAccountChartFromTheServer() throws Exception {
        MainActivity main = settings();
        TextView carbonSaved = main.findViewById(R.id.man_time);
        // The carbon label is filled asynchronously; its value is the expected total for the
        // chart.
        waitUntil(() -> carbonSaved.getText().length() > 0);
        click(main.getWindow().getDecorView(), R.id.co_account_rl);
        // The account screen starts only after a load, so the test waits for the start.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CoAccountActivity account = open(nextStarted(main));
        LineChartView chart = account.findViewById(R.id.chartline);
        float carbon = 0;
        for (PointValue value : chart.getLineChartData().getLines().get(0).getValues()) {
            carbon += value.getY();
        }
        // The chart's points summed together give the settings tab's carbon total; the 0.6
        // tolerance allows for each point being rounded on its own.
        assertEquals(Double.parseDouble(carbonSaved.getText().toString()), carbon, 0.6);
        // the white line is drawn on the chart's own colour
        assertNotEquals(chart.getLineChartData().getLines().get(0).getColor(), ((ColorDrawable) chart.getBackground()).getColor());
        // The chart screen's title shows the seeded user's name.
        assertEquals("Demo", ((TextView) account.findViewById(R.id.tvBaseTitle)).getText().toString());
        draw(account, "co_account");
    }

    @Test
    public void aboutAndItsWebPages() throws Exception {
        MainActivity main = settings();
        click(main.getWindow().getDecorView(), R.id.about_rl);
        AboutActivity about = open(nextStarted(main));
        // The about screen shows the app's version name.
        assertEquals("5.8.6", ((TextView) about.findViewById(R.id.version)).getText().toString());
        draw(about, "about");
        click(about.getWindow().getDecorView(), R.id.notice_rl);
        NormalWebViewActivity web = open(nextStarted(about));
        assertEquals(app.getString(R.string.claimary_1), ((TextView) web.findViewById(R.id.tvBaseTitle)).getText().toString());
        // The notice row opens the web screen with the disclaimer title, and its WebView loads the
        // disclaimer page of the docs site.
        assertEquals("http://docs.example/carpool_assist/docs.html#/carpool_disclaimer",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        draw(web, "web");

        // The report row on the settings tab only starts a web screen with this title and URL; the
        // test does not open it.
        click(main.getWindow().getDecorView(), R.id.report_ll);
        Intent report = nextStarted(main);
        assertEquals(app.getString(R.string.carpool_report), report.getStringExtra(NormalWebViewActivity.INTENT_TITLE_KEY));
        assertEquals("http://server.example/carpool_assist/reports.html#/charts", report.getStringExtra(NormalWebViewActivity.INTENT_URL_KEY));

        PrivacyWebActivity privacy = Robolectric.buildActivity(PrivacyWebActivity.class).setup().get();
        // The privacy screen's content view is the WebView itself, and it loads the push library's
        // privacy page.
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://legal.igexin.com/geyou_privacy_zh.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void multiportKicksTheOtherClients() throws Exception {
        // Two online clients written as lambdas that only report their type, one web and one
        // Windows.
        OnlineClient web = () -> ClientType.Web;
        OnlineClient pc = () -> ClientType.Windows;
        MainActivity main = startMain();
        MultiportActivity.startMultiport(main, new ArrayList<>(Arrays.asList(web, pc)));
        MultiportActivity multiport = open(nextStarted(main));
        LinearLayout versions = multiport.findViewById(R.id.versions);
        // The rows follow the list order: the web client's row comes first, then the desktop one.
        assertEquals(app.getString(R.string.login_other_web), ((TextView) versions.getChildAt(0).findViewById(R.id.client_name)).getText().toString());
        assertEquals(app.getString(R.string.login_other_com), ((TextView) versions.getChildAt(1).findViewById(R.id.client_name)).getText().toString());
        assertEquals(app.getString(R.string.multiport_kick), ((TextView) versions.getChildAt(0).findViewById(R.id.client_logout)).getText().toString());
        draw(multiport, "multiport");
        versions.getChildAt(0).findViewById(R.id.client_logout).performClick();
        settle();
        // Kicking a client hides its row.
        assertFalse(versions.getChildAt(0).isShown());
        versions.getChildAt(1).findViewById(R.id.client_logout).performClick();
        settle();
        // Once the last listed client is kicked, the screen finishes.
        assertTrue(multiport.isFinishing());
    }

    @Test
    public void logOutGoesBackToTheLoginChoice() throws Exception {
        MainActivity main = settings();
        click(main.getWindow().getDecorView(), R.id.exit_login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginActivityIndexV2.class.getName(), nextStarted(main).getComponent().getClassName());
        // Logging out clears the cached User and opens the login choice.
        assertNull(CacheManager.getInstance().get(User.class, "User"));
        // The push id is cleared on the server asynchronously and becomes an empty string, so the
        // test waits for it.
        waitUntil(() -> "".equals(server.accounts.get("demo").get("getui_id")));
        assertEquals("", server.accounts.get("demo").get("getui_id"));
    }
}
