/*
 * Lists the other logged-in clients of the same account and lets the user sign each one out.
 * startMultiport packs the OnlineClient list into the EXTRA_DATA extra, and onCreate reads it back
 * and adds one row per client, labelled by client type. Each row's logout button calls
 * kickOtherClient on the NIM AuthService. A successful kick hides its row, and the shared
 * clientCount field tracks when the last remaining row is gone so the screen can close.
 */
package com.symebex.carpool.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.online.OnlineStatus;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.framework.infra.Handlers;
import com.netease.nim.uikit.session.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.io.Serializable;
import java.util.List;

/**
 * 多端登录
 */
public class MultiportActivity extends UI {

    private LinearLayout versionsLayout;
    /**
     * Null when the extra is missing; then no rows are added and clientCount stays 0.
     */
    private List<OnlineClient> clients;
    private int clientCount = 0;

    public static void startMultiport(Context context, List<OnlineClient> clients) {
        Intent intent = new Intent();
        intent.setClass(context, MultiportActivity.class);
        // The cast requires the list passed in to be Serializable itself. loadClients reads it
        // back under the same key.
        intent.putExtra("EXTRA_DATA", (Serializable) clients);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiport);
        initViews();
        loadClients();
        showClientNames();

    }

    private void initViews() {
        versionsLayout = (LinearLayout) findView(R.id.versions);
        ImageView ivBack = (ImageView) findViewById(R.id.backBtn);
        ivBack.setOnClickListener(view -> finish());
    }

    private void loadClients() {
        // This cast is unchecked and relies on startMultiport having stored a list of
        // OnlineClient.
        clients = (List<OnlineClient>) getIntent().getSerializableExtra("EXTRA_DATA");
        if (clients != null) {
            clientCount = clients.size();
        }
    }

    private void showClientNames() {
        if (clients != null) {
            for (final OnlineClient client : clients) {
                TextView tv = addClientView(client);
                int type = client.getClientType();
                // Desktop clients share one label and mobile clients another; any other type keeps
                // the name text as inflated.
                switch (type) {
                    case ClientType.Windows:
                    case ClientType.MAC:
                        tv.setText(R.string.login_other_com);
                        break;
                    case ClientType.Web:
                        tv.setText(R.string.login_other_web);
                        break;
                    case ClientType.Android:
                    case ClientType.iOS:
                        tv.setText(R.string.login_other_device);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private TextView addClientView(final OnlineClient client) {
        // Each client gets its own row, appended in list order. The caller sets the label on the
        // returned name view.
        final View clientItem = getLayoutInflater().inflate(R.layout.item_multiport, null);
        versionsLayout.addView(clientItem);
        TextView nameTV = (TextView) clientItem.findViewById(R.id.client_name);
        TextView kickBtn = (TextView) clientItem.findViewById(R.id.client_logout);
        // clientCount is only decremented once a kick succeeds, so a failed kick consumes nothing.
        // With 3 rows, three successful kicks hide with 3, 2, 1.
        kickBtn.setOnClickListener(v -> kickClient(client, clientItem, clientCount));
        return nameTV;
    }

    private void kickClient(OnlineClient client, final View clientView, final int count) {
        NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // hide right now
                hideClientView(clientView, clientCount--);

                // For an Android client, the app's own online status is set to true after a
                // 2.5-second delay on the shared handler.
                if (client.getClientType() == ClientType.Android) {
                    Handlers.sharedHandler(DemoCache.getContext()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnlineStatus.setOnline(true);
                        }
                    }, 2500);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Rows are hidden rather than removed. The count passed in is the value before the decrement,
     * so 1 means this was the last visible row.
     */
    private void hideClientView(View clientItem, int count) {
        clientItem.setVisibility(View.GONE);
        if (count == 1) {
            finish();
        }
    }
}
