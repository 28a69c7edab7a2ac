/*
 * Shows the grouped hits from one chat-history search conversation. start packs the record's
 * message and hit count into the intent, and onCreate reads them back to fill one row; tapping the
 * row opens the message display screen. onCreate expects the "message" extra that start puts in.
 */
package com.symebex.carpool.ui_utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.example.jacky.base.BaseActivity;
import com.netease.nim.uikit.session.search.DisplayMessageActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

/**
 * 聊天记录搜索结果：一个会话中的多条命中，点击进入该会话
 */
public class GlobalSearchDetailActivity2 extends BaseActivity {

    public static void start(Context context, MsgIndexRecord record) {
        Intent intent = new Intent(context, GlobalSearchDetailActivity2.class);
        intent.putExtra("message", record.getMessage());
        intent.putExtra("count", record.getCount());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search_detail);
        // Uses the intent field inherited from BaseActivity. The cast expects the Serializable
        // message put by start.
        final IMMessage message = (IMMessage) intent.getSerializableExtra("message");
        tvBaseTitle.setText(R.string.contact_relate);
        TextView record = findView(R.id.record, v -> DisplayMessageActivity.start(this, message));
        // The row shows the session id and then the hit count, e.g. "abc (3)". The count falls
        // back to 0 when the extra is missing.
        record.setText(message.getSessionId() + " (" + intent.getIntExtra("count", 0) + ")");
    }
}
