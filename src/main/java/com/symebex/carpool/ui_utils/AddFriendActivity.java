/*
 * Looks up an IM account typed by the user and opens its profile page. The input is trimmed and
 * lower-cased, so " Tom01 " becomes "tom01". An empty input, or an account with no user info, only
 * shows a toast.
 */
package com.symebex.carpool.ui_utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.symebex.carpool.R;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BaseActivity;
import com.netease.nim.uikit.session.activity.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

/**
 * 添加好友：按账号查找，找到后打开资料页
 */
public class AddFriendActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddFriendActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        tvBaseTitle.setText(R.string.friend_add);
        // Tapping search runs the lookup on the field's current text.
        findView(R.id.search, v -> search());
    }

    private void search() {
        // Accounts are kept lower-cased by the IM server.
        String account = ((EditText) findView(R.id.et_search)).getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.search_limit));
        } else if (NIMClient.getService(UserService.class).getUserInfo(account) == null) {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.user_info_null));
        } else {
            UserProfileActivity.start(this, account);
        }
    }
}
