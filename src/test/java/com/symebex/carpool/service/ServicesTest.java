/*
 * Drives the app's background location and push code under Robolectric against the test server,
 * checking what reaches the server, the on-phone cache and the activity queue. Trip fixes from
 * MainServiceKt are uploaded one by one, kept under the CacheManager key "offline_location" while
 * the store is down, and sent in one batch on a later resume. Getui messages open a screen only
 * after a notification click, and the Xiaomi and NIM receivers are checked both in the manifest
 * and by calling them. The tests share the server's serviceEndpoints maps, the app's
 * started-activity queue and the CacheManager singleton, so reads and waits follow each action
 * that feeds them.
 */
package com.symebex.carpool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import androidx.test.platform.app.InstrumentationRegistry;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.symebex.carpool.AppTestCase;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.LocalMapBean;
import com.symebex.carpool.receiver.MiMessageReceiver;
import com.symebex.carpool.receiver.MixPushReceiver;
import com.symebex.carpool.receiver.NimVivoPushReceiver;
import com.symebex.carpool.receiver.OppoPushReceiver;
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivityV2;
import com.symebex.carpool.ui.carpool.MyScheduleActivityKt;
import com.symebex.carpool.ui.login.LoginActivityIndexV2;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The background services against the replacement server: the trip location upload of MainServiceKt as
 * MainActivity starts and binds it, the Getui push callbacks, the push receivers, and the services
 * nothing in the app starts (started here by their intents).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestCase {

    /** The next screen started (skipping permission requests, which have no component). */
    private Intent nextScreen() {
        // Each call removes one intent from Robolectric's queue, so reading it consumes it; null
        // means nothing more was started, which lets tests assert that nothing opened.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** The device reports a position; the service's upload needs 2 s since the last one (refresh). */
    private void moveTo(double latitude, double longitude) throws InterruptedException {
        // The sleep moves the wall clock and idleFor moves the main looper's clock, each past the
        // 2 s gap, so the new fix is not refused as too soon after the last.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location(LocationManager.GPS_PROVIDER, latitude, longitude));
        settle();
    }

    @Test
    public void tripPositionsAreUploaded() throws Exception {
        // With this entry the uploads land in positions under the key "7", which is what the waits
        // below read.
        server.serviceEndpoints.tripsUnderway.put("1", "7");
        MainActivity main = startMain();
        // Android starts the service MainActivity asked for
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainServiceKt.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the recorded intent is run through create
        // and onStartCommand here.
        Robolectric.buildService(MainServiceKt.class, started).create().startCommand(0, 1);

        moveTo(31.2304, 121.4737);
        waitUntil(() -> server.serviceEndpoints.positions.containsKey("7"));
        List<Map<String, Object>> positions = server.serviceEndpoints.positions.get("7");
        // A single fix gives exactly one upload.
        assertEquals(1, positions.size());
        assertEquals("31.2304", positions.get(0).get("latitude"));

        // while the store is down the positions are kept on the phone
        server.serviceEndpoints.storeDown = true;
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        moveTo(31.2310, 121.4740);
        // The failed upload shows up as an entry under "offline_location" rather than on the
        // server.
        waitUntil(() -> CacheManager.getInstance().get(LocalMapBean.class, "offline_location") != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        moveTo(31.2320, 121.4750);
        waitUntil(() -> CacheManager.getInstance().get(LocalMapBean.class, "offline_location").getListMap().size() == 2);
        // Two fixes are cached and the server list still holds only the first, so neither reached
        // the store.
        assertEquals(1, positions.size());

        // back on the main screen they go up in one batch and leave the phone
        server.serviceEndpoints.storeDown = false;
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // One uploaded earlier plus two from the cache gives 3.
        waitUntil(() -> positions.size() == 3);
        // The fix was given as the double 31.2320, whose string form is "31.232".
        assertEquals("31.232", positions.get(2).get("latitude"));
        waitUntil(() -> CacheManager.getInstance().get(LocalMapBean.class, "offline_location") == null);
        assertNull(CacheManager.getInstance().get(LocalMapBean.class, "offline_location"));
    }

    @Test
    public void pushMessagesOpenTheChosenScreen() throws Exception {
        // the login choice starts Getui; the login sends its client id to the server
        Robolectric.buildActivity(LoginActivityIndexV2.class).setup();
        // Logging in sends the Getui client id, which the server stores as "getui_id" on the
        // "demo" account.
        logIn();
        String clientId = PushManager.getInstance().getClientid(app);
        assertNotNull(clientId);
        assertEquals(clientId, server.accounts.get("demo").get("getui_id"));

        GTPushIntentService push = Robolectric.buildService(GTPushIntentService.class).create().get();
        // Hands the service the client id, as Getui would after registering.
        push.onReceiveClientId(app, clientId);
        // a pass-through message alone opens nothing; after a click it opens the screen its code names
        push.onReceiveMessageData(app, message("{\"code\":102}"));
        // A message with no click before it starts nothing, so the queue is empty.
        assertNull(nextScreen());
        push.onNotificationMessageClicked(app, new GTNotificationMessage());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The click before this message is what lets code 102 open the schedule screen.
        push.onReceiveMessageData(app, message("{\"code\":102}"));
        assertEquals(MyScheduleActivityKt.class.getName(), nextScreen().getComponent().getClassName());

        push.onNotificationMessageClicked(app, new GTNotificationMessage());
        // Drains the MainActivity intent the click starts, so the next read sees only the detail
        // screen.
        nextScreen();
        push.onReceiveMessageData(app, message("{\"code\":101,\"data\":{\"object_id\":\"12\",\"from\":\"info\"}}"));
        Intent detail = nextScreen();
        assertEquals(CarpoolDetailFragmentActivityV2.class.getName(), detail.getComponent().getClassName());
        // The message's "from" value reaches the detail screen as its "type" extra.
        assertEquals("info", detail.getStringExtra("type"));
    }

    @Test
    public void receiversAreDeclaredAndHandleTheirIntents() throws Exception {
        List<String> mi = new java.util.ArrayList<>();
        // Only receivers in this app's package that answer the Xiaomi message action are listed;
        // the failure message below prints their names.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()), 0)) {
            mi.add(info.activityInfo.name);
        }
        assertTrue(mi.toString(), mi.containsAll(Arrays.asList(MixPushReceiver.class.getName(), MiMessageReceiver.class.getName())));
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, NimVivoPushReceiver.class), 0));
        // OppoPushReceiver is declared as a service, not a receiver, so it is looked up with
        // getServiceInfo.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, OppoPushReceiver.class), 0));

        // NIM's custom notification with id 2 is kept and shown
        CustomNotification notification = new CustomNotification("im2", SessionTypeEnum.P2P, "im2", "{\"id\":2,\"content\":\"Car arrives\"}");
        // The action is the package name plus NIM's suffix, and the notification travels as a
        // parcelable extra.
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION")
                .setPackage(app.getPackageName()).putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", notification));
        assertEquals("自定义消息[im2]：Car arrives", toast());
        app.sendBroadcast(new Intent("notification_clicked").setPackage(app.getPackageName()));
        // Lets the click broadcast run before the Xiaomi checks read the activity queue.
        settle();

        // a Xiaomi call notice, and a click on a Xiaomi notification, bring up the main screen
        MiPushMessage call = new MiPushMessage("Carpool", "一条来电", "", null, null, null);
        new MixPushReceiver().onNotificationMessageArrived(app, call);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        new MixPushReceiver().onNotificationMessageArrived(app, new MiPushMessage("Carpool", "news", "", null, null, null));
        // The same call with other message text starts no screen.
        assertNull(nextScreen());
        new MixPushReceiver().onNotificationMessageClicked(app, call);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void servicesNothingStartsWorkWhenStarted() throws Exception {
        // Nothing in the app starts these three, so the test first checks that the manifest
        // declares them.
        for (Class<?> service : new Class<?>[]{TimerService.class, BindGpsService.class, GoogleLocalService.class}) {
            assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0));
        }
        logIn();
        server.serviceEndpoints.tripsUnderway.put("1", "9");
        CarpoolList journey = new CarpoolList();
        // The cached journey starts 3600 s after now, counted in seconds, not milliseconds.
        journey.setTime(System.currentTimeMillis() / 1000 + 3600);
        CacheManager.getInstance().put(CarpoolList.class, journey, "journey");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The GPS fix is in place before the services start; the network provider is enabled so
        // its later fix can be delivered.
        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.24, 121.49));
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        ServiceController<GoogleLocalService> google = Robolectric.buildService(GoogleLocalService.class).create().startCommand(0, 1);
        ServiceController<BindGpsService> gps = Robolectric.buildService(BindGpsService.class).create().startCommand(0, 1);

        // a minute after the start both ask the server; TimerService posts its fix, GoogleLocalService
        // then posts the first network fix
        for (int i = 0; i < 120 && server.serviceEndpoints.positions.getOrDefault("9", new java.util.ArrayList<>()).size() < 2; i++) {
            if (server.serviceEndpoints.positions.containsKey("9")) {
                // The network fix is sent only after the first upload is seen, which keeps the
                // order 31.24 then 31.25 asserted below.
                locations.simulateLocation(location(LocationManager.NETWORK_PROVIDER, 31.25, 121.50));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(1000);
        }
        List<String> latitudes = new java.util.ArrayList<>();
        server.serviceEndpoints.positions.get("9").forEach(position -> latitudes.add((String) position.get("latitude")));
        assertEquals(Arrays.asList("31.24", "31.25"), latitudes);

        timer.destroy();
        google.destroy();
        gps.destroy();
        // Android would end the process; TimerService's loop has no other way out
        java.lang.reflect.Field running = TimerService.class.getDeclaredField("isRunning");
        running.setAccessible(true);
        // The flag is static (set on null), so clearing it stops the loop for later tests in the
        // same process.
        running.set(null, false);
    }

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A current time and elapsed-realtime stamp make the fix look freshly taken.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static GTTransmitMessage message(String json) {
        // Only the JSON body, as UTF-8 bytes, varies between messages; the other fields are fixed.
        return new GTTransmitMessage("appid", "client", "com.symebex.carpool", "task", "message", json.getBytes(StandardCharsets.UTF_8));
    }
}
