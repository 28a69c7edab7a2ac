/*
 * Drives the launcher activity with Robolectric against AppTestCase's CarpoolServer and checks
 * where each start leads. With no saved user it reaches the login choice; with ads it shows
 * CountDownActivity and then MainActivity, and without ads it goes straight to MainActivity. A
 * refused token leads to the login choice in a cleared task, and a denied phone-state permission
 * shows a dialog. launch starts WelcomeActivityV3, and started waits for the screen it opens next.
 */
package com.symebex.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.index.CountDownActivity;
import com.symebex.carpool.ui.index.WelcomeActivityV3;
import com.symebex.carpool.ui.login.LoginActivityIndexV2;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The program's start: the launcher activity of the manifest, with MyApplication, against the replacement
 * server. Without a saved user it lands on the login choice (drawn to target/screens/start.png; README's start
 * command runs this test class); with one it shows the start call's ad or goes to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    private WelcomeActivityV3 launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivityV3 welcome = Robolectric.buildActivity(WelcomeActivityV3.class, launch).setup().get();
        // Advancing the looper's clock by 3 s lets delayed start-up work run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    /** Waits for the next screen the activity starts (skipping permission requests and other intents without one). */
    private Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the check keeps the intent, because nextStarted takes it off the
        // started-activity queue.
        waitUntil(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    @Test
    public void launcherReachesLoginChoice() throws Exception {
        // There is no logIn here, so the launch has no saved user.
        Intent next = nextStarted(launch());
        assertEquals(LoginActivityIndexV2.class.getName(), next.getComponent().getClassName());
        Activity landed = open(next);
        System.out.println("Landed on " + landed.getClass().getName() + ":" + texts(landed.getWindow().getDecorView()));
        draw(landed, "start");
    }

    @Test
    public void savedUserSeesAdThenMainScreen() throws Exception {
        // Logging in first saves a user, so the launch takes the saved-user path.
        logIn();
        server.accountEndpoints.ads.add(ad("News", 1, "https://news.example/today"));
        server.accountEndpoints.ads.add(ad("Mall", 2, "JFCJ"));
        WelcomeActivityV3 welcome = launch();
        Intent countDown = started(welcome);
        assertEquals(CountDownActivity.class.getName(), countDown.getComponent().getClassName());
        String title = ((IndexAdsBean.AdsBean) countDown.getSerializableExtra("Ads")).getTitle();
        // Either ad is accepted, so the test does not depend on which one the app picks.
        assertTrue(title, Arrays.asList("News", "Mall").contains(title));
        CountDownActivity ad = open(countDown);
        // Half a second lets the ad screen render before it is drawn; the following 3 s let it
        // move on to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        draw(ad, "count_down");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), started(ad).getComponent().getClassName());

        // without ads the start goes straight to the main screen
        server.accountEndpoints.ads.clear();
        // The user saved by logIn remains, so only the empty ad list changes the path.
        WelcomeActivityV3 again = launch();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void refusedTokenLandsOnTheLoginChoice() throws Exception {
        logIn();
        server.accountEndpoints.expireTokens();
        WelcomeActivityV3 welcome = launch();
        // The refused token makes the app drop the cached user. Waiting for that and then settling
        // lets the log-out finish starting its screen.
        waitUntil(() -> CacheManager.getInstance().get(User.class, "User") == null);
        settle();
        // the log-out's login choice, in a cleared task, is the one screen started: no main screen without a user
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivityIndexV2.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A second started screen here would mean the main screen was opened as well.
        assertNull(nextStarted(welcome));
        open(next);
    }

    @Test
    public void refusedPhonePermissionGivesDialog() throws Exception {
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        WelcomeActivityV3 welcome = launch();
        // The denial is passed straight to the activity's permission callback, as happens after a
        // refused prompt.
        welcome.onRequestPermissionsResult(34, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(app.getString(R.string.permission_content)));
    }

    /**
     * Builds one entry for the server's ads list, with an image address made from the title.
     */
    private static Map<String, Object> ad(String title, int linkType, String link) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("images", Arrays.asList("https://img.example/" + title + ".png"));
        ad.put("link_type", linkType);
        ad.put("link", link);
        ad.put("title", title);
        return ad;
    }
}
