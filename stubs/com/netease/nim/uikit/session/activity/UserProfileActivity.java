/*
 * Stand-in for the NetEase UIKit's chat and profile screens: this ONE plain activity (declared in
 * the manifest) is what UserProfileActivity.start (a profile), SessionHelper/NimUIKit
 * .startP2PSession and .startTeamSession (a chat), TeamListActivity.start (the team list) and
 * DisplayMessageActivity.start (the chat of a message) open. It shows the account, team or teams of
 * the in-memory NIM state. A chat opened here becomes the top recent session, read; it lists the
 * session's messages and sends text ones. As the app's own UIKit module did, the chat reports to the
 * app's listeners (com.netease.nim.uikit.utils): the messages read on opening, each message sent
 * while the other side is offline (here always: no other client is online), and for a team whether
 * it is collected, with a button to collect it. A profile offers to add the account as a friend, and
 * to chat.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.session.DemoCache;
import com.netease.nim.uikit.utils.MsgOnOfflineMsgListener;
import com.netease.nim.uikit.utils.OnCollectTeamCallBackListener;
import com.netease.nim.uikit.utils.OnCollectTeamChangeListener;
import com.netease.nim.uikit.utils.OnCollectTeamListener;
import com.netease.nim.uikit.utils.ReadMsgOnOfflineMsgListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class UserProfileActivity extends UI {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_SESSION = "session";
    private static final String EXTRA_SESSION_TYPE = "sessionType";
    private static final String EXTRA_TEAM_LIST = "teamList";

    private LinearLayout layout;
    private TextView titleText;
    private TextView detailText;

    public static void start(Context context, String account) {
        open(context, new Intent().putExtra(EXTRA_ACCOUNT, account));
    }

    /**
     * Opens the chat of a session (the stand-in's own, for the other screens' start).
     */
    public static void startSession(Context context, String sessionId, SessionTypeEnum sessionType) {
        open(context, new Intent().putExtra(EXTRA_SESSION, sessionId).putExtra(EXTRA_SESSION_TYPE, sessionType.getValue()));
    }

    /**
     * Opens the team list (the stand-in's own, for TeamListActivity).
     */
    public static void startTeamList(Context context) {
        open(context, new Intent().putExtra(EXTRA_TEAM_LIST, true));
    }

    private static void open(Context context, Intent intent) {
        intent.setClass(context, UserProfileActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(this);
        titleText.setTextSize(20);
        layout.addView(titleText);
        detailText = new TextView(this);
        layout.addView(detailText);
        setContentView(layout);

        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_TEAM_LIST, false)) {
            showTeams();
        } else if (intent.hasExtra(EXTRA_SESSION)) {
            showSession(intent.getStringExtra(EXTRA_SESSION), SessionTypeEnum.typeOfValue(intent.getIntExtra(EXTRA_SESSION_TYPE, 0)));
        } else {
            showProfile(intent.getStringExtra(EXTRA_ACCOUNT));
        }
    }

    private void showSession(String sessionId, SessionTypeEnum sessionType) {
        MsgService msgService = NIMClient.getService(MsgService.class);
        int unread = msgService.unreadCount(sessionId, sessionType);
        msgService.setChattingAccount(sessionId, sessionType);
        if (unread > 0) {
            Map<String, Object> read = record(sessionId, sessionType);
            read.put("count", unread);
            new ReadMsgOnOfflineMsgListener().invoke(read);
        }
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(sessionId);
            titleText.setText(team == null ? sessionId : team.getName());
            detailText.setText(team == null ? "" : team.getMemberCount() + "人");
            final Button collectButton = new Button(this);
            collectButton.setText("收藏");
            collectButton.setVisibility(View.GONE);
            collectButton.setOnClickListener(v -> new OnCollectTeamChangeListener().invoke(sessionId, DemoCache.getAccount()));
            layout.addView(collectButton);
            // answers "collect" or "notCollect"
            OnCollectTeamCallBackListener.setMListener(state -> {
                collectButton.setVisibility("collect".equals(state) ? View.GONE : View.VISIBLE);
                return Unit.INSTANCE;
            });
            new OnCollectTeamListener().invoke(sessionId);
        } else {
            titleText.setText(NIMClient.getService(UserService.class).nameOf(sessionId));
        }
        final TextView messagesText = new TextView(this);
        showMessages(messagesText, sessionId, sessionType);
        layout.addView(messagesText);
        final EditText input = new EditText(this);
        layout.addView(input);
        Button sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String content = input.getText().toString();
            if (content.trim().isEmpty()) {
                return;
            }
            msgService.sendMessage(new IMMessage(sessionId, sessionType, DemoCache.getAccount(), content));
            Map<String, Object> offline = record(sessionId, sessionType);
            offline.put("content", content);
            new MsgOnOfflineMsgListener().invoke(offline);
            input.setText("");
            showMessages(messagesText, sessionId, sessionType);
        });
        layout.addView(sendButton);
    }

    private void showMessages(TextView messagesText, String sessionId, SessionTypeEnum sessionType) {
        StringBuilder lines = new StringBuilder();
        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessagesOf(sessionId, sessionType)) {
            String from = NIMClient.getService(UserService.class).nameOf(String.valueOf(message.getFromAccount()));
            lines.append(from).append(": ").append(message.getContent()).append('\n');
        }
        messagesText.setText(lines.toString().trim());
    }

    /**
     * The record the chat reports: who, to which session.
     */
    private static Map<String, Object> record(String sessionId, SessionTypeEnum sessionType) {
        Map<String, Object> record = new HashMap<>();
        record.put("from", String.valueOf(DemoCache.getAccount()));
        record.put("to", sessionId);
        record.put("session_type", sessionType.getValue());
        return record;
    }

    private void showProfile(final String account) {
        titleText.setText(NIMClient.getService(UserService.class).nameOf(account));
        detailText.setText(account);
        final FriendService friendService = NIMClient.getService(FriendService.class);
        if (!friendService.isMyFriend(account)) {
            final Button addButton = new Button(this);
            addButton.setText("添加好友");
            addButton.setOnClickListener(v -> {
                friendService.addFriend(account);
                addButton.setVisibility(View.GONE);
            });
            layout.addView(addButton);
        }
        Button chatButton = new Button(this);
        chatButton.setText("发消息");
        chatButton.setOnClickListener(v -> startSession(this, account, SessionTypeEnum.P2P));
        layout.addView(chatButton);
    }

    private void showTeams() {
        titleText.setText("高级群");
        final List<Team> teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
        List<String> names = new ArrayList<>();
        for (Team team : teams) {
            names.add(team.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                startSession(this, teams.get(position).getId(), SessionTypeEnum.Team));
        layout.addView(listView);
    }
}
