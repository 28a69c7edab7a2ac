/*
 * Popup that passes the team, activity, layout and size on to TeamPopup and also keeps a target
 * team.
 */
package com.symebex.carpool.ui.main

import android.app.Activity
import com.symebex.carpool.view.TeamPopup
import com.netease.nimlib.sdk.team.model.Team

class RemoveTeamPopup (private val targetTeam: Team, team: Team,  activity: Activity, layoutRes:Int, width:Int, height:Int):TeamPopup(team,activity,layoutRes,width,height) {

}
