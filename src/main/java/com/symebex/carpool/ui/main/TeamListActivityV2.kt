/*
 * Shows the teams whose ids the presenter returns, and lets a long press remove one through a
 * popup. Each resume calls loadTeams, which asks the presenter for ids, and the presenter answers
 * through SuccessCallback or FailCallback. A list of ids is matched against the teams from the IM
 * SDK's team service, and the matches fill the teams list that the adapter renders. A tap opens
 * that team's chat session, while confirming the popup calls updateCollect, whose "collectOk"
 * reply starts another load.
 */
package com.symebex.carpool.ui.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import com.symebex.carpool.R
import com.symebex.carpool.adapter.TeamListAdapterV2
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.session.activity.TeamListActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import kotlinx.android.synthetic.main.activit_team_list_kt.*

@BindPresenter(MainPresenter::class)
class TeamListActivityV2 : AbstractMvpAppCompatActivity<MainView, MainPresenter>(),MainView {
    private val teamIds = arrayListOf<String>()
    private val teams = arrayListOf<Team>()

    // It is lazy so it is built after the activity exists, and it holds the same teams list, so
    // changes show after notifyDataSetChanged.
    private val adapter: TeamListAdapterV2 by lazy { TeamListAdapterV2(this, teams) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.symebex.carpool.R.layout.activit_team_list_kt)
        initView()
        initEvent()
    }

    override fun initView() {
        recyclerView.layoutManager=LinearLayoutManager(this)
        recyclerView.adapter=adapter
    }

    override fun onResume() {
        super.onResume()
        loadTeams()
    }

    private fun loadTeams() {
        // The loading view appears only while nothing is shown yet, so later resumes refresh
        // behind the current list.
        if(this.teams.isEmpty()){multipleStatusView.showLoading()}
        presenter.loadRecentWords()

    }

    override fun initEvent() {
        right_btn.setOnClickListener {
            TeamListActivity.start(context,131074)
        }
        adapter.onItemClick = {
            NimUIKit.startTeamSession(activity, it.id)
        }
        adapter.onItemLongClick = {
           val popup=RemoveTeamPopup(it,it,this,R.layout.pop_remove_team,-1,-1)
            popup.show(parentLayout, Gravity.CENTER,0,0)
            popup.setContentClickListener{
                presenter.updateCollect(it.id, "-1")
            }
        }
    }

    override fun SuccessCallback(vararg data: Any?) {
        multipleStatusView.showContent()
        // The presenter answers with either a list of team ids or a status string, and any other
        // type is ignored.
        if (data[0] is List<*>){
            val list = data[0] as List<String>
            this.teamIds.clear()
            this.teamIds.addAll(list)
            if (teamIds.isNotEmpty()) {
                val allTeams = NIMClient.getService(TeamService::class.java).queryTeamListBlock()
                if (allTeams != null&&!allTeams.isEmpty()){
                    this.teams.clear()
                    // Teams keep the SDK's order, not the id order: with allTeams A, B, C and
                    // teamIds C, A the result is A, C, and a repeated id adds its team twice.
                    for (i in 0 until allTeams.size) {
                        for (j in 0 until this.teamIds.size) {
                            if (this.teamIds[j] == allTeams[i].id) {
                                this.teams.add(allTeams[i])
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Ids that match no known team leave the list empty, so the empty view
                    // replaces it.
                    if (this.teams.isEmpty()) multipleStatusView.showEmpty()
                }else multipleStatusView.showEmpty()
            }
        }else if (data[0] is String){
            val result=data[0] as String
          when(result){
              "collectOk" ->{
                  // Reloading after a removal fetches the ids again, so the removed team drops
                  // out.
                  loadTeams()
                  ToastUtils.show2(resources.getString(R.string.remove_collect_success))
              }


          }
        }
    }

    override fun FailCallback(error: String) {
        multipleStatusView.showContent()
        // showContent above clears the loading state before any branch picks the empty view or a
        // toast.
        if(error.contains(resources.getString(R.string.http_20002))){//没有数据时,提示页面
            multipleStatusView.showEmpty()
        }else if (error.contains("notCollect")){
            ToastUtils.show2(resources.getString(R.string.remove_collect_error))
        }else ToastUtils.show2(error)
    }
}
