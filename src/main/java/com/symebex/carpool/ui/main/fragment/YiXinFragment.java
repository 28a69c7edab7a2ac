/*
 * Shows the IM conversations tab using the NIM SDK. It embeds a RecentContactsFragment and shows
 * the user's name and connection status in the header. It also has a bar that appears when the
 * account is online elsewhere and a popup to mark everything read or wipe history. SDK observers
 * drive the UI: recent-contact changes refresh the host MainActivity's unread badge, other-client
 * events toggle the multiport bar, and status events either rewrite the title or start recovery. A
 * FORBIDDEN status re-logs in once with cached credentials. A PWD_ERROR status asks the presenter
 * to reset the IM password, whose ImResetBean reply reaches SuccessCallback and triggers one
 * login. A successful login stores credentials, rebuilds caches and re-binds the recent list.
 */
package com.symebex.carpool.ui.main.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.ImResetBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.ui.main.MainPresenter;
import com.symebex.carpool.ui.main.MainView;
import com.symebex.carpool.ui.main.MultiportActivity;
import com.symebex.carpool.ui.main.SearchContactActivityV2;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.Logger;
import com.symebex.carpool.view.ReadClearPopup;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractFragment;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nim.uikit.session.DemoCache;
import com.netease.nim.uikit.session.Preferences;
import com.netease.nim.uikit.session.ReminderManager;
import com.netease.nim.uikit.session.SessionHelper;
import com.netease.nim.uikit.session.extension.GuessAttachment;
import com.netease.nim.uikit.session.extension.RTSAttachment;
import com.netease.nim.uikit.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.session.extension.StickerAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(MainPresenter.class)
public class YiXinFragment extends AbstractFragment<MainView, MainPresenter> implements MainView {
    private RecentContactsFragment recentFragment;
    private TextView statusText;
    private ImageView clearButton;
    private MainActivity mainActivity;
    private User user;
    private TextView titleText;
    private ProgressDialog progressDialog;
    private LinearLayout searchLayout;
    private View multiportBar;
    /**
     * The latest list delivered by onlineClientObserver, handed to MultiportActivity when the bar
     * is tapped; it is null until the first event arrives.
     */
    private List<OnlineClient> onlineClients;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_yixin);
        initView();
        initEvent();
        // hostActivity is used as the dialog's context and as the source of its loading message.
        initProgressDialog(hostActivity);
        return rootView;
    }

    private void initProgressDialog(Activity activity) {
        // Builds a spinner dialog with no title that an outside touch cannot dismiss.
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getResources().getString(R.string.LoadingMsg));
    }

    @Override
    public void initView() {
        super.initView();
        this.statusText = (TextView) rootView.findViewById(R.id.status_tv);
        this.titleText = (TextView) rootView.findViewById(R.id.tvBaseTitle);
        this.clearButton = (ImageView) rootView.findViewById(R.id.btn_clear);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_seek);
        // The cast requires the fragment to be hosted by MainActivity; recentObserver calls back
        // into it.
        mainActivity = (MainActivity) getActivity();
        user = CacheManager.getInstance().get(User.class, "User");

        // 注册最近联系人观察者
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        // Shows the cached user's name; the cached User must be present when the view is built.
        statusText.setText(user.getName());
        //多人同时在线
        multiportBar = rootView.findViewById(R.id.multiport_notify_bar);
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientObserver, true);
        // The lambda reads onlineClients at click time, so it passes the list from the most recent
        // observer event.
        multiportBar.setOnClickListener((v) -> MultiportActivity.startMultiport(getActivity(), onlineClients));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        clearButton.setOnClickListener(view -> showPopupMenu());
        searchLayout.setOnClickListener(view -> {
            SearchContactActivityV2.Launcher.start(hostActivity);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status observer is tied to the fragment's lifetime (removed in onDestroy), unlike
        // the two view-bound observers. The recent list is wired here because its child fragment
        // exists only after the view is inflated.
        observeOnlineStatus2(true);
        initRecentContacts();
    }

    private void initRecentContacts() {
        // The fragment_yixin layout must declare a RecentContactsFragment with this id; otherwise
        // the setCallback call below fails on null.
        recentFragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.recent_yixin_fragment);
        recentFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the list's total unread count to ReminderManager.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only one-to-one and team conversations open a session; taps on any other session
                // type do nothing.
                switch (recent.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            // Maps each custom attachment class to a fixed summary string for the conversation
            // row.
            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {

                // Stays null for any attachment type not listed below.
                String digest = null;
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    digest = getResources().getString(R.string.message_info);
                } else if (attachment instanceof RTSAttachment) {
                    digest = getResources().getString(R.string.chat_type1);
                } else if (attachment instanceof StickerAttachment) {
                    digest = getResources().getString(R.string.chat_type2);
                } else if (attachment instanceof SnapChatAttachment) {
                    digest = getResources().getString(R.string.chat_type3);
                } else if (attachment instanceof RedPacketAttachment) {
                    digest = getResources().getString(R.string.chat_type4);
                }
                return digest;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the conversation's last message by its id, wrapped in a one-element
                // list because the query takes a list.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);

                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        // The tip digest is the "content" entry of the message's remote extension,
                        // cast to String. Null is returned when the message or that map is
                        // missing.
                        return (String) content.get("content");
                    }
                }

                return null;
            }
        });
    }

    /**
     * 用户状态变化
     */
    private void observeOnlineStatus2(boolean register) {
        // The same observer instance is passed both to register and to unregister, so the SDK can
        // match the pair.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no status event reaches a destroyed fragment.
        observeOnlineStatus2(false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the observers registered in initView, which runs on each onCreateView.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientObserver, false);
        super.onDestroyView();
    }

    @Override
    public void SuccessCallback(Object... t) {
        // Only the first ImResetBean triggers a login: resetCount goes to 1 (less than 2, login)
        // and then to 2 (skipped). It is never reset, so later password errors get no more logins
        // from this instance.
        if (t[0] instanceof ImResetBean) {
            resetCount++;
            if (resetCount < 2) {
                ImResetBean bean = (ImResetBean) t[0];
                loginIm(bean.getIm_id(), bean.getIm_md5password());
            }
        }
    }

    @Override
    public void FailCallback(String msg) {
    }

    /**
     * 最近联系人监听
     */
    Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // The delivered list is ignored; any recent-contact change just asks MainActivity to
            // recompute its unread badge.
            mainActivity.updateUnreadBadge();
        }
    };

    /**
     * 在线多端消息提醒
     */
    Observer<List<OnlineClient>> onlineClientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // Events can arrive after the fragment is detached; without a context the resource
            // lookups below would fail, so the event is dropped.
            if (YiXinFragment.this.getContext() == null) {
                return;
            }
            YiXinFragment.this.onlineClients = onlineClients;
            if (onlineClients == null || onlineClients.size() == 0) {
                multiportBar.setVisibility(View.GONE);
            } else {
                multiportBar.setVisibility(View.VISIBLE);
                TextView title = (TextView) multiportBar.findViewById(R.id.multiport_desc_label);
                // Only the first client's type picks the label: web, desktop (Windows or Mac) or
                // mobile (Android or iOS). Any other type hides the bar.
                switch (onlineClients.get(0).getClientType()) {
                    case ClientType.Web:
                        title.setText(YiXinFragment.this.getContext().getResources().getString(R.string.login_other_web));
                        break;
                    case ClientType.Windows:
                    case ClientType.MAC:
                        title.setText(YiXinFragment.this.getContext().getResources().getString(R.string.login_other_com));
                        break;
                    case ClientType.Android:
                    case ClientType.iOS:
                        title.setText(YiXinFragment.this.getContext().getResources().getString(R.string.login_other_device));
                        break;
                    default:
                        multiportBar.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    // 被禁止自动登录时只重试一次
    private boolean loginRetried = false;
    /**
     * 用户状态变化
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        // Handles login status codes: codes after which the SDK stops auto-login go to recovery,
        // and the rest only change the title.
        @Override
        public void onEvent(StatusCode code) {
            Logger.INSTANCE.logDebug("-------云信 登陆状态 code:" + code);
            if (code.wontAutoLogin()) {
                Logger.INSTANCE.logDebug("-----云信 自动登陆失败");
                if (code == StatusCode.FORBIDDEN) {
                    // loginRetried is never cleared, so a FORBIDDEN status causes at most one
                    // manual login per fragment instance.
                    if (!loginRetried) {
                        loginRetried = true;
                        User user = CacheManager.getInstance().get(User.class, "User");
                        Logger.INSTANCE.logDebug("-----yiXinFragment 云信自动登陆账号：" + user.getIm_id());
                        loginIm(user.getIm_id(), user.getIm_md5password());
                    }
                } else if (code == StatusCode.PWD_ERROR) {
                    //恢复云信密码
                    User user = CacheManager.getInstance().get(User.class, "User");
                    // Sends the cached IM id and md5 password to the presenter; its ImResetBean
                    // reply comes back through SuccessCallback.
                    Map<String, Object> map = new HashMap<>();
                    map.put("im_id", user.getIm_id());
                    map.put("im_md5password", user.getIm_md5password());
                    getPresenter().resetIm(map);
                }
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    // The title becomes the base chat label plus the status in parentheses, e.g.
                    // "<echat>(<net_broken>)". Any code not listed, such as a logged-in state,
                    // restores the plain label.
                    titleText.setText(getResources().getString(R.string.echat) + "(" + getResources().getString(R.string.net_broken) + ")");
                } else if (code == StatusCode.UNLOGIN) {
                    titleText.setText(getResources().getString(R.string.echat) + "(" + getResources().getString(R.string.nim_status_unlogin) + ")");
                } else if (code == StatusCode.CONNECTING) {
                    titleText.setText(getResources().getString(R.string.echat) + "(" + getResources().getString(R.string.nim_status_connecting) + ")");
                } else if (code == StatusCode.LOGINING) {
                    titleText.setText(getResources().getString(R.string.echat) + "(" + getResources().getString(R.string.nim_status_logining) + ")");
                } else if (code == StatusCode.SYNCING) {
                    titleText.setText(getResources().getString(R.string.echat) + "(" + getResources().getString(R.string.nim_syncing) + ")");
                } else if (code == StatusCode.VER_ERROR) {
                    titleText.setText(getResources().getString(R.string.echat) + "(" + getResources().getString(R.string.nim_version_err) + ")");
                } else {
                    titleText.setText(getResources().getString(R.string.echat));
                }

            }
        }
    };
    /**
     * Counts ImResetBean replies and caps SuccessCallback-driven logins at one.
     */
    private int resetCount = 0;

    private void loginIm(String account, String token) {
        Logger.INSTANCE.logDebug("-----云信再次登陆");
        // The token passed is the md5 password, taken either from the cached User or from the
        // reset reply.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Logger.INSTANCE.logDebug("-------yixinfragment 云信 登陆成功");
                        // Only success has follow-up work; failures and exceptions are logged and
                        // nothing else happens.
                        handleLoginSuccess(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.INSTANCE.logDebug("-------yixinfragment 云信 自动登陆失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.INSTANCE.logDebug("-------yixinfragment exception 登陆失败" + exception);
                    }
                };

        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    private void handleLoginSuccess(LoginInfo param) {
        // Credentials are saved to Preferences and DemoCache before the data and image caches are
        // rebuilt, so the rebuild runs under the new account.
        Preferences.saveUserAccount(param.getAccount());
        Preferences.saveUserToken(param.getToken());
        // 构建缓存
        DemoCache.setAccount(param.getAccount());
        DemoCache.setPassword(param.getToken());
        DataCacheManager.buildDataCacheAsync();
        DataCacheManager.buildDataCache();
        NimUIKitImpl.getImageLoaderKit().buildImageCache();
        // Re-binds the callback on the embedded recent list after the new login.
        initRecentContacts();
    }

    /**
     * 显示顶部二级菜单按钮
     */
    private void showPopupMenu() {
        // The popup fills the screen width with wrap-content height and is shown below the
        // parentLayout view.
        ReadClearPopup popup = new ReadClearPopup(getActivity(),
                R.layout.pop_msg_manage, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
        };
        popup.show(findView(com.netease.nim.uikit.R.id.parentLayout), Gravity.BOTTOM, 0, 0);

        // 一键已读
        popup.setOnReadListener(() -> NIMClient.getService(MsgService.class).clearAllUnreadCount());

        // 清空消息
        popup.setOnClearListener(() -> {
            // Wipes the local message database and then confirms with a toast.
            NIMClient.getService(MsgService.class).clearMsgDatabase(true);
            ToastHelper.showToast(getActivity(), R.string.clear_msg_history_success);
        });
    }
}
