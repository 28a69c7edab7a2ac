/*
 * Robolectric tests of the chat tab of the main screen. Each test starts the main activity,
 * switches to tab 0 through chatTab, and feeds events in through the IM SDK's MsgService and
 * AuthService. Results are then checked in the fragment's views, the tab badge, toasts, the
 * activity started next, and the read and message records the server object keeps. settle and
 * waitUntil come between each event and its assertions, so asynchronous replies have arrived
 * before anything is read.
 */
package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.ui.main.fragment.YiXinFragment;
import com.netease.nim.uikit.session.activity.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P;

/** The chat tab: recent sessions and unread counts, the read/clear popup, a session, other clients, the IM login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends ContactTestCase {

    /**
     * Goes through the inherited tab step, which returns null when the main screen did not end up
     * on tab 0. A null reaches the caller as a null fragment rather than failing the cast.
     */
    private YiXinFragment chatTab(MainActivity main) throws InterruptedException {
        return (YiXinFragment) tab(main, 0, R.string.echat);
    }

    @Test
    public void recentSessionsShowUnreadCountsThatThePopupMarksReadAndClears() throws Exception {
        MainActivity main = startMain();
        YiXinFragment chat = chatTab(main);
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Three messages come from two senders, im601 twice and im603 once. The rows are therefore
        // expected to carry counts 2 and 1, and the badge their sum, 3.
        msgService.receiveMessage("im601", P2P, "im601", "Hi");
        msgService.receiveMessage("im603", P2P, "im603", "Lunch?");
        msgService.receiveMessage("im601", P2P, "im601", "Ride at 6?");
        settle();
        // texts joins every shown text in brackets. Matching both rows as one run checks the
        // counts and also that Alice's session is listed before Carol's.
        assertTrue(texts(chat.getView()), texts(chat.getView()).contains("[Alice Wang (2)] [Carol Zhang (1)]"));
        TextView badge = main.findViewById(R.id.unread_number_tip);
        assertEquals("3", badge.getText().toString());
        draw(main, "chat_tab");

        // The clear button opens a popup. Its chooseRead entry marks the sessions read, so the
        // counts leave the rows and the badge is hidden rather than showing 0.
        chat.getView().findViewById(R.id.btn_clear).performClick();
        popup(R.id.chooseRead).performClick();
        settle();
        assertTrue(texts(chat.getView()), texts(chat.getView()).contains("[Alice Wang] [Carol Zhang]"));
        assertEquals(View.GONE, badge.getVisibility());

        // The popup is opened afresh for chooseClear. The success toast is read before any settle,
        // and afterwards no session of Alice's is left in the list.
        chat.getView().findViewById(R.id.btn_clear).performClick();
        popup(R.id.chooseClear).performClick();
        assertEquals(app.getString(R.string.clear_msg_history_success), toast());
        assertFalse(texts(chat.getView()).contains("Alice"));
    }

    @Test
    public void aSessionOpenedWritesBackItsReadMessagesAndReportsMessagesSentOffline() throws Exception {
        MainActivity main = startMain();
        YiXinFragment chat = chatTab(main);
        NIMClient.getService(MsgService.class).receiveMessage("im601", P2P, "im601", "Hi");
        settle();
        ListView recent = (ListView) chat.getChildFragmentManager().findFragmentById(R.id.recent_yixin_fragment).getView();
        // Row 0 is the only session, the one with im601, so the tap starts its session screen.
        recent.performItemClick(null, 0, 0);
        UserProfileActivity session = open(nextStarted(main));
        // Opening the session reports the read messages to the server. The record names the peer
        // and counts the one message received.
        waitUntil(() -> !server.contactEndpoints.readRecords.isEmpty());
        Map<String, Object> read = server.contactEndpoints.readRecords.get(0);
        assertEquals("im601", read.get("to"));
        assertEquals(1, ((Number) read.get("count")).intValue());

        // The input and the send button are the first EditText and the first Button in the decor
        // view, found depth first. If the layout puts another field or button before them, these
        // lookups pick that one instead.
        View root = session.getWindow().getDecorView();
        ((EditText) find(root, EditText.class)).setText("On my way");
        ((Button) find(root, Button.class)).performClick();
        waitUntil(() -> !server.contactEndpoints.messageRecords.isEmpty());
        assertEquals("On my way", server.contactEndpoints.messageRecords.get(0).get("content"));
        // The sender is im1, the account the SDK reports for the demo user in the login test
        // below.
        assertEquals("im1", server.contactEndpoints.messageRecords.get(0).get("from"));
        // The session shows the received line under Alice's name and the sent line under Demo, in
        // that order.
        assertTrue(texts(root), texts(root).contains("[Alice Wang: Hi\nDemo: On my way]"));
        settle();
        draw(session, "chat_session");
    }

    @Test
    public void anotherClientShowsTheMultiportBarAndCanBeKickedOut() throws Exception {
        MainActivity main = startMain();
        YiXinFragment chat = chatTab(main);
        View bar = chat.getView().findViewById(R.id.multiport_notify_bar);
        // The assertions follow without a settle, so the bar must already be visible, with the Web
        // client's label, when signInOtherClient returns.
        NIMClient.getService(AuthService.class).signInOtherClient(ClientType.Web);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(app.getString(R.string.login_other_web), ((TextView) bar.findViewById(R.id.multiport_desc_label)).getText().toString());

        bar.performClick();
        MultiportActivity multiport = open(nextStarted(main));
        draw(multiport, "multiport");
        // Logging the other client out finishes the multiport screen and hides the bar in the chat
        // tab.
        multiport.findViewById(R.id.client_logout).performClick();
        assertTrue(multiport.isFinishing());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void refusedImLoginsLogInAgainOrResetThePasswordOnTheServer() throws Exception {
        MainActivity main = startMain();
        YiXinFragment chat = chatTab(main);
        AuthService auth = NIMClient.getService(AuthService.class);
        Map<String, Object> demo = server.accounts.get("demo");
        // The IM password the server holds for demo before any status change. The SDK's token is
        // compared against it.
        String cached = (String) demo.get("im_md5password");

        auth.changeStatus(StatusCode.NET_BROKEN);
        TextView title = chat.getView().findViewById(R.id.tvBaseTitle);
        // On NET_BROKEN the title becomes the echat text followed by the net_broken text in
        // parentheses.
        assertEquals(app.getString(R.string.echat) + "(" + app.getString(R.string.net_broken) + ")", title.getText().toString());
        auth.changeStatus(StatusCode.FORBIDDEN);
        // FORBIDDEN leaves the credentials alone: the token is still the cached password.
        assertEquals(cached, auth.getToken());

        auth.changeStatus(StatusCode.PWD_ERROR);
        // The first PWD_ERROR makes the app fetch a new IM password. The server's stored value
        // changes, since demo is the same map read earlier, and the SDK then logs in with that new
        // token under the same account, im1.
        waitUntil(() -> !cached.equals(auth.getToken()));
        assertNotEquals(cached, auth.getToken());
        assertEquals(demo.get("im_md5password"), auth.getToken());
        assertEquals("im1", auth.getAccount());

        // the cached password is the old one now, which the server refuses
        auth.changeStatus(StatusCode.PWD_ERROR);
        // The second refusal ends in a toast carrying the server's http_10003 error text.
        assertTrue(toast().contains(app.getString(R.string.http_10003)));
    }
}
