/*
 * Lets the user pick people and then either create a new advanced team or, when launched with the
 * ids of current team members, add the picks to an existing team. Candidates come from the NIM
 * friend list, or from the presenter's partner list when that yields nothing, and are gathered in
 * allInvites. The current selection lives in the shared CheckListCache, and each change to it is
 * followed by refreshing the adapters from it. Picks can also arrive through onActivityResult from
 * DepartmentActivity or from a RESULT_DATA result, and the create button sends the checked
 * accounts to team creation or to addMembers2.
 */
package com.symebex.carpool.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.InviteAdapter
import com.symebex.carpool.adapter.KnownAdapter
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.CheckListCache
import com.symebex.carpool.bean.ExternalInviteBean
import com.symebex.carpool.bean.InviteBean
import com.symebex.carpool.bean.PartnerBean
import com.symebex.carpool.utils.BitmapUtils
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.SwipeItemLayout
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nim.uikit.session.TeamCreateHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Serializable
import java.util.TreeSet

@BindPresenter(MainPresenter::class)
class InviteActivity : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    /**
     * Backs the horizontal recyclerView that shows the current selection; lazy so it is built on
     * first use in initView or initEvent.
     */
    private val adapter: InviteAdapter by lazy { InviteAdapter(this) }
    /**
     * Backs knownRv, the candidate list, whose check state is driven by the cache contents and
     * beInTeamIds passed to updateLists.
     */
    private val knownAdapter: KnownAdapter by lazy { KnownAdapter(this) }


    /**
     * Only assigned here, so every share in SuccessCallback targets the chat-session scene.
     */
    private var scene: Int = SendMessageToWX.Req.WXSceneSession


    /**
     * Friends and partners are appended without deduplication, so every display path passes this
     * through sortUnique first.
     */
    private val allInvites = ArrayList<InviteBean>()

    /**
     * A non-empty list switches the screen into add-members mode: button text, title, visible
     * WeChat layout and the addMembers2 path on create.
     */
    private val beInTeamIds = arrayListOf<String>()

    /**
     * Used by addMembers2 and the external invite request; stays empty when the intent has no
     * "teamId".
     */
    private var teamId: String = ""

    /**
     * Matched in onActivityResult for the branch that reads "RESULT_DATA".
     */
    private val requestCode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        // initData must run before initView, because initView reads beInTeamIds to choose the
        // mode.
        initData()
        initView()
        initEvent()
        // Runs after initView has attached knownAdapter, so the updateLists calls land on a bound
        // list.
        loadFriends() //加载好友
    }

    override fun initData() {
        // Without the extra, for example when launched through Launcher.start, beInTeamIds stays
        // empty and the screen is in create-team mode.
        if (intent.getSerializableExtra("beInTeam") != null) {
            @Suppress("UNCHECKED_CAST")
            val list = intent.getSerializableExtra("beInTeam") as List<String>
            beInTeamIds.clear()
            beInTeamIds.addAll(list)
        }
        teamId = intent.getStringExtra("teamId") ?: ""
    }


    //加载好友
    private fun loadFriends() {
        val accounts = NIMClient.getService(FriendService::class.java).friendAccounts
        if (accounts != null && accounts.isNotEmpty()) {

            val infoList = NIMClient.getService(UserService::class.java).getUserInfoList(accounts)
            if (infoList != null && infoList.isNotEmpty()) {
                for (nim in infoList) {
                    // Users with an empty display name fall back to the "general_name" entry of
                    // their extension map.
                    if (nim.name.isEmpty()) {
                        allInvites.add(InviteBean("${nim.extensionMap["general_name"]}", nim.account))
                    } else {
                        allInvites.add(InviteBean(nim.name, nim.account))
                    }
                    // Runs once per loaded user, each time redrawing the deduplicated list built
                    // so far.
                    knownAdapter.updateLists(CheckListCache.getCheckList(), sortUnique(allInvites), beInTeamIds)
                }
            }
        }

        // Partners are requested only when no friend produced an entry; they come back through
        // SuccessCallback as a PartnerBean.
        if (allInvites.isEmpty()) {
            presenter.loadPartners("0")
        }


    }

    override fun initView() {

        findViewById<RecyclerView>(R.id.knownRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.knownRv).adapter = knownAdapter

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Shows any selection already held in the cache when the screen opens.
        adapter.replaceInvites(CheckListCache.getCheckList())
        if (beInTeamIds.isNotEmpty()) {
            findViewById<TextView>(R.id.create).text = resources.getString(R.string.invite)
            tvBaseTitle?.text = resources.getString(R.string.invite_member)
            findViewById<LinearLayout>(R.id.weChatLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.weChatLayout).visibility = View.GONE
        }
    }


    /**
     * Re-syncs both adapters from the cache each time the screen returns to the foreground; this
     * also brings knownAdapter up to date after results that only refresh the selection strip.
     */
    override fun onResume() {
        super.onResume()
        adapter.replaceInvites(CheckListCache.getCheckList())
        knownAdapter.updateLists(CheckListCache.getCheckList(), sortUnique(allInvites), beInTeamIds)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Discards the selection when the screen is destroyed, so a later visit starts empty.
        CheckListCache.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            data?.let {
                val list = it.getStringArrayListExtra("RESULT_DATA")
                if (list.size > 0) {
                    for (i in 0 until list.size) {
                        val info = NIMClient.getService(UserService::class.java).getUserInfo(list[i])
                        // New picks are inserted at index 0 with lowercased accounts, so the
                        // latest pick ends up first.
                        CheckListCache.add(0, InviteBean(info.name, list[i].toLowerCase()))
                    }

                    //去重
                    val checkSet = LinkedHashSet<InviteBean>()
                    // Keeps the first occurrence of each bean under InviteBean equality. Example:
                    // cache [B] plus picks A, B gives [A, B], then [B, A, B], which reduces to [B,
                    // A].
                    for (i in 0 until CheckListCache.getCheckList().size) {
                        if (!checkSet.contains(CheckListCache.getCheckList()[i])) {
                            checkSet.add(CheckListCache.getCheckList()[i])
                        }
                    }
                    // The cached list is cleared and refilled in place rather than replaced.
                    CheckListCache.getCheckList().clear()
                    CheckListCache.getCheckList().addAll(checkSet.toList())

                    val inviteList = CheckListCache.getCheckList()

                    // Only the selection strip is refreshed here; knownAdapter is refreshed in
                    // onResume, which runs after this result is delivered.
                    adapter.replaceInvites(inviteList)


                }

            }

        } else if (requestCode == 12 && resultCode == 13) {
            // Matches the request code used for DepartmentActivity; the returned "checkList"
            // replaces the whole selection instead of merging with it.
            if (data != null && data.getSerializableExtra("checkList") is List<*>) {
                @Suppress("UNCHECKED_CAST") val checkList = data.getSerializableExtra("checkList") as List<InviteBean>
                CheckListCache.clear()
                CheckListCache.addAll(0, checkList)
                adapter.replaceInvites(CheckListCache.getCheckList())
                knownAdapter.updateLists(CheckListCache.getCheckList(), sortUnique(allInvites), beInTeamIds)
            }
        }
    }


    private fun addMembers2(list: ArrayList<String>) {
        NIMClient.getService(TeamService::class.java).addMembers(teamId, list)
            .setCallback(object : RequestCallback<List<String>> {
                // failedAccounts holds accounts the team did not take in; a null or empty list
                // means all were added.
                override fun onSuccess(failedAccounts: List<String>?) {
                    checkMemberOverrun(failedAccounts)
                }

                override fun onFailed(code: Int) {
                    // Code 810 is handled like success: success toast and the screen closes.
                    if (code == 810) {
                        ToastUtils.show2(resources.getString(R.string.team_invite_members_success))
                        finish()
                    } else {
                        ToastUtils.show2(resources.getString(R.string.team_invite_members_failed) + "  " + code)
                    }
                }

                override fun onException(exception: Throwable) {
                    ToastUtils.show2(resources.getString(R.string.team_invite_members_failed))
                }
            })
    }


    /**
     * check队伍人数是否超限
     *
     * @param failedAccounts 未添加进队伍的人的account
     */
    private fun checkMemberOverrun(failedAccounts: List<String>?) {
        // If any account was left out the screen stays open and TeamHelper reports the overrun;
        // only a complete add closes it.
        if (failedAccounts != null && failedAccounts.isNotEmpty()) {
            TeamHelper.onMemberTeamNumOverrun(failedAccounts, this@InviteActivity)
        } else {
            ToastUtils.show2(resources.getString(R.string.add_member_success))
            finish()
        }
    }


    override fun initEvent() {
        findViewById<LinearLayout>(R.id.weChatLayout).setOnClickListener {
            // The last argument is 1 when the "In_OverSeas" preference is true, else 0 (default
            // false); the response arrives in SuccessCallback as an ExternalInviteBean.
            presenter.inviteExternal(1, 1, teamId, if (PreferenceUtils.getPreference("In_OverSeas", false) as Boolean) 1 else 0)
        }

        // Unchecking removes by lowercased account and checking prepends; only the selection strip
        // is redrawn here.
        knownAdapter.setCheckListener { data, isChecked ->
            if (!isChecked) {
                CheckListCache.removeId(data.account.toLowerCase())
            } else {
                CheckListCache.add(0, data)
            }
            adapter.replaceInvites(CheckListCache.getCheckList())
        }

        findViewById<TextView>(R.id.create).setOnClickListener {

            // Built as parallel lists, so each name sits at the same index as its account.
            val invites = arrayListOf<String>()
            val inviteNames = arrayListOf<String>()
            CheckListCache.getCheckList().forEach {
                invites.add(it.account)
                inviteNames.add(it.name)
            }
            if (beInTeamIds.isNotEmpty()) {
                //邀请成员
                addMembers2(invites)
            } else {
                if (invites.isNotEmpty()) {
                    // Creation is handed off and the cache is cleared and the screen closed
                    // straight away, without waiting for the outcome.
                    TeamCreateHelper.createAdvancedTeam(this, invites, inviteNames)
                    CheckListCache.clear()
                    finish()
                } else {
                    ToastUtils.show2(resources.getString(R.string.invite_least_one))
                }
            }

        }

        // Removing an item from the strip also redraws knownAdapter so that person shows as
        // unchecked.
        adapter.onItemSelected = {
            CheckListCache.removeId(it)
            adapter.replaceInvites(CheckListCache.getCheckList())
            knownAdapter.updateLists(CheckListCache.getCheckList(), sortUnique(allInvites), beInTeamIds)
        }

        findViewById<LinearLayout>(R.id.inviteTree).setOnClickListener {
            val intent = Intent(this, DepartmentActivity::class.java)
            intent.putExtra("treeView", true)
            intent.putExtra("ifCheckVisible", true)
            // Sends the current selection and team members; the answer comes back with request
            // code 12 and result code 13.
            intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
            intent.putExtra("beInTeam", beInTeamIds as Serializable)

            startActivityForResult(intent, 12)
        }
    }

    /**
     * Presenter failures are ignored; nothing is shown to the user.
     */
    override fun FailCallback(msg: String?) {}

    /**
     * 微信分享
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun SuccessCallback(vararg params: Any) {
        // The first argument's type picks the branch: an ExternalInviteBean starts a WeChat share,
        // a PartnerBean adds candidates.
        if (params[0] is ExternalInviteBean) {
            val inviteBean = params[0] as ExternalInviteBean
            val api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, true)
            // The app id is registered before the install check and before sendReq.
            api.registerApp(MyApplication.WX_APP_ID)
            if (!api.isWXAppInstalled) {
                ToastUtils.show2(resources.getString(R.string.no_wechat))
            } else {
                //初始化一个WXWebpageObject对象，填写分享的网页地址
                val webpage = WXWebpageObject()
                webpage.webpageUrl = inviteBean.url

                //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                val msg = WXMediaMessage()
                msg.mediaObject = webpage
                msg.title = resources.getString(R.string.share_title)
                msg.description = inviteBean.desc
                val thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon_carpool)
                // The app icon is turned into the byte array that thumbData needs.
                val thumbBmp = BitmapUtils.compressThumbnail(thumb, false)
                msg.thumbData = thumbBmp

                //构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = makeTransactionId("text")
                req.message = msg
                req.scene = this.scene
                //调用api接口发送数据到微信
                api.sendReq(req)
            }
        } else if (params[0] is PartnerBean) {                  //同行伙伴
            val partnerBean = params[0] as PartnerBean
            if (partnerBean.lists.isNotEmpty()) {
                val beans = ArrayList<InviteBean>()
                for (item in partnerBean.lists) {
                    // Partners without an im_id are skipped; ids are lowercased to match the
                    // lowercased accounts used for removal.
                    if (item.im_id != null) {
                        beans.add(InviteBean(item.name, item.im_id.toLowerCase()))
                    }
                }
                // Appended after any friends, so overlaps are removed later by sortUnique.
                allInvites.addAll(beans)
                val inviteList = CheckListCache.getCheckList()
                knownAdapter.updateLists(inviteList, sortUnique(allInvites), beInTeamIds)
            }
        }
    }


    /**
     * Yields the type followed by the current milliseconds, e.g. "text123456" for type "text", or
     * only the milliseconds when type is null.
     */
    private fun makeTransactionId(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }


    //去重用的
    private fun sortUnique(sort: List<InviteBean>): List<InviteBean> {
        // The TreeSet keeps one bean per lowercased account, the first one added, in ascending
        // order. Example: [bob, Alice, alice] gives [Alice, bob].
        val ret = TreeSet(AccountComparator.ACCOUNT_ORDER)
        ret.addAll(sort)
        return ArrayList(ret)
    }

    /**
     * Private constructor, so ACCOUNT_ORDER is the only instance.
     */
    private class AccountComparator private constructor() : Comparator<InviteBean> {
        override fun compare(o1: InviteBean, o2: InviteBean): Int {
            return compareAccounts(o1, o2)
        }

        fun compareAccounts(user1: InviteBean, user2: InviteBean): Int {
            val account1 = user1.account.toLowerCase()
            val account2 = user2.account.toLowerCase()
            return account1.compareTo(account2)
        }

        companion object {

            internal val ACCOUNT_ORDER: AccountComparator = AccountComparator()
        }
    }


    companion object Launcher {

        /**
         * Starts with no extras, which means create-team mode with an empty teamId; a null context
         * does nothing.
         */
        fun start(contxt: Context?) {
            if (contxt != null) {
                val intent = Intent(contxt, InviteActivity::class.java)
                contxt.startActivity(intent)
            }
        }

    }


}
