/*
 * Robolectric tests of the main screen after login: the bottom tab bar and the background notice
 * above it, the version check's update dialog, the chats tab's unread badge, the remembered tab,
 * and the update download with its md5 check and install request. Each test first sets up the
 * server's endpoints, because startMain's version check and message callbacks read them.
 * startUpdate binds DownloadService inside the shadow application before waiting for the dialog,
 * so the download button reaches a real service instance. installPermission and updateDialog read
 * Robolectric's records of started activities and shown dialogs rather than the screen.
 */
package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.DownloadService;
import com.symebex.carpool.utils.FileMd5;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Native graphics mode makes Robolectric measure and render views for real, so the view bounds
 * compared below and the drawn snapshots have real pixel values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends MainTestCase {

    @Test
    public void mainScreenOpensAfterLogin() throws Exception {
        MainActivity main = startMain();
        assertNotNull(main);
        // Prints every text on the screen, which helps when a later lookup fails.
        System.out.println("Main:" + texts(main.getWindow().getDecorView()));
        draw(main, "main");
        // the tabs sit in a bar at the bottom, under the tab's content
        View bar = main.findViewById(android.R.id.tabs);
        View content = main.findViewById(R.id.realtabcontent);
        // The content's bottom edge equals the bar's top edge, so the bar starts exactly where the
        // tab's content ends and neither overlaps the other.
        assertEquals(content.getBottom(), bar.getTop());
        // The bar's bottom edge equals the tab host's height, so the bar is flush with the bottom
        // of the host.
        assertEquals(main.findViewById(R.id.tabHost).getHeight(), bar.getBottom());

        // the location service's run-in-background notice sits above the tab, not over its title
        app.sendBroadcast(new Intent("COUNTER_ACTION").putExtra("action", "open"));
        // Advancing the main looper by 100 ms runs the work that the broadcast receiver posted,
        // including showing the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View notice = main.findViewById(R.id.toast_root);
        assertTrue(notice.isShown());
        // The notice ends where the tab content begins, so it covers none of the content's title
        // area.
        assertEquals(notice.getBottom(), content.getTop());
        draw(main, "main_background_notice");
    }

    @Test
    public void theCurrentVersionGetsNoUpdateDialog() throws Exception {
        startMain();
        // The version check's response is cached under "indexConfig"; waiting for it makes sure
        // the check has finished before the test asserts that no dialog is showing.
        waitUntil(() -> CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig") != null);
        // An is_update of 0 means no update is offered, so updateDialog must find nothing.
        assertEquals(0, CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig").getVersion().getIs_update());
        assertNull(updateDialog());
    }

    @Test
    public void tabsSwitchAndTheChosenOneIsRemembered() throws Exception {
        MainActivity main = startMain();
        // the unread badge of the chats tab: a message arrives (the NIM stand-in plays the NIM server)
        TextView badge = main.findViewById(R.id.unread_number_tip);
        assertEquals(View.GONE, badge.getVisibility());
        NIMClient.getService(MsgService.class).receiveMessage("im2", SessionTypeEnum.P2P, "im2", "Hello");
        // Lets the message callback reach the badge before its visibility is read.
        settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        draw(main, "main_unread");
        // cleared again (the NIM stand-in's state outlives the test)
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        settle();
        assertEquals(View.GONE, badge.getVisibility());

        // Taps tabs 3, 2, 1 and 0 in turn, and after each tap the host reports the tapped index;
        // the run ends on tab 0, so the later tap on tab 2 is a real change.
        for (int i = 3; i >= 0; i--) {
            assertEquals(i, tab(main, i).getCurrentTab());
        }
        tab(main, 2);
        // The chosen tab is cached as an Integer under "tabIndex".
        assertEquals(Integer.valueOf(2), CacheManager.getInstance().get(Integer.TYPE, "tabIndex"));

        // A second, freshly built MainActivity reads that cached index and opens on tab 2.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((FragmentTabHost) again.findViewById(R.id.tabHost)).getCurrentTab());
    }

    @Test
    public void theUpdateIsDownloadedCheckedAndInstalled() throws Exception {
        // The server offers release 586003 with these notes and package bytes; startUpdate expects
        // the dialog to show the notes.
        server.mainEndpoints.release(586003, "5.8.7: faster trip search", "carpool 5.8.7 package".getBytes(StandardCharsets.UTF_8));
        MainActivity main = startUpdate();
        ShadowActivity.IntentForResult permission = null;
        // Polls up to 100 times, settling before each poll, because the download finishes
        // asynchronously; each call to installPermission drains the queue of started-for-result
        // intents.
        for (int i = 0; i < 100 && permission == null; i++) {
            settle();
            permission = installPermission(main);
        }
        assertNotNull("no install permission was asked", permission);
        // The package is saved in the app's external downloads folder under a name that ends with
        // the release code.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "溢起拼车_586003.apk");
        // The md5 of the saved file must equal the md5 in the server's version record, so the
        // installed file is the one the server described.
        assertEquals(server.accountEndpoints.version.get("md5"), FileMd5.INSTANCE.md5(apk));
        assertEquals(app.getString(R.string.update_finish), ShadowToast.getTextOfLatestToast());
        // the download went on in the started service; the updater let go of its binding
        assertTrue(shadowOf(app).getBoundServiceConnections().stream()
                .noneMatch(connection -> connection.getClass().getName().startsWith("com.symebex.carpool.utils.AppUpdater")));

        // Answering the permission request with RESULT_OK makes the screen start the install: a
        // VIEW intent with the package-archive MIME type and a content URI from the app's file
        // provider.
        shadowOf(main).receiveResult(permission.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.symebex.carpool.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aPackageThatDoesNotMatchItsMd5IsNotInstalled() throws Exception {
        server.mainEndpoints.release(586003, "5.8.7: faster trip search", "carpool 5.8.7 package".getBytes(StandardCharsets.UTF_8));
        // A forced update whose package bytes no longer match the md5 in the version record.
        server.accountEndpoints.updateForced = true;
        server.mainEndpoints.apk = "a broken package".getBytes(StandardCharsets.UTF_8);
        MainActivity main = startUpdate();
        // The update_error toast appears only after the download and its md5 check, so the test
        // waits for it.
        waitUntil(() -> app.getString(R.string.update_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
        // A failed check must never lead to the install permission request.
        assertNull(installPermission(main));
    }

    /** Opens the main screen, whose version check offers the update, and taps the download button. */
    private MainActivity startUpdate() throws Exception {
        // The version check runs during startMain, so the dialog can appear at any point after
        // this call.
        MainActivity main = startMain();
        Intent bind = new Intent(app, DownloadService.class);
        // Registers a real, created DownloadService's binder as the answer to bindService for this
        // intent, so the updater's binding gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
        // The dialog is shown asynchronously after the version check, so the test waits for it.
        waitUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("5.8.7: faster trip search"));
        dialog.findViewById(R.id.beta_confirm_button).performClick();
        // Tapping download must leave the main screen open.
        assertFalse(main.isFinishing());
        return main;
    }

    /** The request for the permission to install packages, if the screen made one. */
    private static ShadowActivity.IntentForResult installPermission(Activity main) {
        // Each call to getNextStartedActivityForResult removes one entry, so any other requests in
        // the queue are dropped; the method returns the first request for the unknown-sources
        // setting, or null once the queue is empty.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.intent.getAction())) return next;
        }
        return null;
    }

    /**
     * Picks the update dialog out of every dialog shown so far by its beta_confirm_button view,
     * skipping dialogs that have since been dismissed; returns null if none matches.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.beta_confirm_button) != null) return dialog;
        }
        return null;
    }
}
