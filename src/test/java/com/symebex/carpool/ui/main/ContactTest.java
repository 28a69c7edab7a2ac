/*
 * Robolectric tests of the contacts tab and the screens reached from it and from the chat tab:
 * adding a friend, searching friends, messages, colleagues and departments, walking the company
 * tree to build a group, collected groups, partners, and the user info. Each test moves between
 * screens by acting on a view and then opening the intent the current activity started next.
 * Several tests tap a person who has no IM account yet, wait until the server's account map holds
 * an im_id, and then check that the profile opens for the new account.
 */
package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.symebex.carpool.R;
import com.symebex.carpool.ui.main.fragment.ContactFragment;
import com.symebex.carpool.ui.main.fragment.YiXinFragment;
import com.symebex.carpool.ui_utils.AddFriendActivity;
import com.netease.nim.uikit.session.activity.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The contacts tab and the contact screens, against the company tree of the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactTest extends ContactTestCase {

    /** Taps the contacts tab's function row with the label; opens the screen it starts. */
    private <T extends Activity> T openRow(MainActivity main, int label) throws Exception {
        // The row is found by its label text inside tab 1's view, depth first. It is clicked
        // through its parent ListView at its adapter position, so the list's item listener runs as
        // it would for a tap, and the item id passed is 0.
        View row = find(tab(main, 1, R.string.contacts).getView(), app.getString(label));
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        return open(nextStarted(main));
    }

    @Test
    public void theContactsTabAddsAFriendAndSearchesFriendsAndMessages() throws Exception {
        MainActivity main = startMain();
        ContactFragment contacts = (ContactFragment) tab(main, 1, R.string.contacts);
        contacts.getView().findViewById(R.id.friend_add).performClick();
        AddFriendActivity add = open(nextStarted(main));
        add.findViewById(R.id.search).performClick();
        // Searching with an empty field is refused with the search_limit toast.
        assertEquals(app.getString(R.string.search_limit), toast());
        ((EditText) add.findViewById(R.id.et_search)).setText("im699");
        add.findViewById(R.id.search).performClick();
        // An account the server does not know gives user_info_null and starts no screen.
        assertEquals(app.getString(R.string.user_info_null), toast());
        assertEquals(null, nextStarted(add));
        ((EditText) add.findViewById(R.id.et_search)).setText("IM601");
        // IM601 in capitals still finds Alice's profile, so the lookup does not depend on the case
        // of the account.
        add.findViewById(R.id.search).performClick();
        UserProfileActivity profile = open(nextStarted(add));
        assertShows(profile.getWindow().getDecorView(), "Alice Wang");
        draw(profile, "profile");
        // The button is found by its 添加好友 (add friend) label. After the click the SDK counts im601
        // as a friend.
        find(profile.getWindow().getDecorView(), "添加好友").performClick();
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("im601"));

        // After leaving the tab and coming back, the contacts list includes the new friend.
        tab(main, 0, R.string.echat);
        contacts = (ContactFragment) tab(main, 1, R.string.contacts);
        assertShows(contacts.getView(), "Alice Wang");
        draw(main, "contacts_tab");
        // The message contains ali, so the search for ali should match the friend and also one
        // message, listed as im601 with a count of 1.
        NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class)
                .receiveMessage("im601", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "im601", "Alice's car is blue");
        contacts.et_search.setText("ali");
        settle();
        assertEquals(View.VISIBLE, contacts.lvContacts.getVisibility());
        assertShows(contacts.lvContacts, "Alice Wang", "im601 (1)");
        // The result list takes the full height of its parent.
        assertEquals(((View) contacts.lvContacts.getParent()).getHeight(), contacts.lvContacts.getHeight());
        draw(main, "contacts_search");
        // A query of only a space hides the results again, so blank input is not searched.
        contacts.et_search.setText(" ");
        assertEquals(View.GONE, contacts.lvContacts.getVisibility());
    }

    @Test
    public void searchFindsColleaguesCreatesTheirImAccountAndFindsDepartments() throws Exception {
        MainActivity main = startMain();
        YiXinFragment chat = (YiXinFragment) tab(main, 0, R.string.echat);
        chat.getView().findViewById(R.id.ll_seek).performClick();
        SearchContactActivityV2 search = open(nextStarted(main));
        EditText input = search.findViewById(R.id.searchInput);
        // A single letter submitted with the keyboard's search action is refused with hint_short
        // formatted with 1.
        input.setText("a");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.hint_short, "1"), toast());

        // Typing li without submitting fills the suggestion list; the test waits for four items.
        input.setText("li");
        RecyclerView suggestions = search.findViewById(R.id.suggestRv);
        waitUntil(() -> suggestions.getAdapter().getItemCount() == 4);
        assertShows(suggestions, "Alice Wang", "Bob Li", "Eve Liu");
        draw(search, "search_suggestions");
        frames();
        // frames lets the suggestion rows lay out first, so the view holder at position 2 exists.
        suggestions.findViewHolderForAdapterPosition(2).itemView.performClick();
        // the picked term starts no new lookup, whose reply could cover the results
        assertEquals(View.GONE, search.findViewById(R.id.cancel).getVisibility());
        RecyclerView colleagues = search.findViewById(R.id.colleagueRv);
        // The picked term gives one colleague. Tapping that row makes the server create an IM id
        // for bob, and the profile started afterwards is for that new account, im602.
        waitUntil(() -> colleagues.getAdapter().getItemCount() == 1);
        clickRow(colleagues, 0);
        waitUntil(() -> server.accounts.get("bob").get("im_id") != null);
        settle();
        Intent profile = nextStarted(search);
        assertEquals("im602", profile.getStringExtra("account"));
        draw(search, "search_colleagues");

        input.setText("xyz");
        // With xyz in the field, the department tab shows the status view's empty state.
        search.findViewById(R.id.departmentTv).performClick();
        View departmentStatus = search.findViewById(R.id.departmentStatusView);
        waitUntil(() -> departmentStatus.findViewWithTag("empty") != null);
        assertEquals(View.VISIBLE, departmentStatus.findViewWithTag("empty").getVisibility());
        input.setText("mob");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView departments = search.findViewById(R.id.departmentRv);
        // mob, submitted with the keyboard action, finds one department, and its member screen
        // first lists three people.
        waitUntil(() -> departments.getAdapter().getItemCount() == 1);
        clickRow(departments, 0);
        DepartmentActivity department = open(nextStarted(search));
        RecyclerView members = department.findViewById(R.id.memberRecyclerView);
        waitUntil(() -> members.getAdapter().getItemCount() == 3);
        assertShows(members, "Alice Wang", "Bob Li", "Carol Zhang");
        SmartRefreshLayout refresh = department.findViewById(R.id.refreshLayout);
        // A drag on the refresh layout from y 900 up to y 100 loads the next page, which grows the
        // list from 3 rows to 5.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 900, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        waitUntil(() -> members.getAdapter().getItemCount() == 5);
        // Row 3 is on the second page. It belongs to david, who is given im604.
        clickRow(members, 3);
        waitUntil(() -> server.accounts.get("david").get("im_id") != null);
        settle();
        assertEquals("im604", nextStarted(department).getStringExtra("account"));
        // the heads list beside the members: a new IM id goes into the row tapped, in its own list
        RecyclerView heads = department.findViewById(R.id.handlerRecyclerView);
        assertShows(heads, "Eve Liu", "Grace Zhao", "Henry Wu");
        // Row 1 of the heads list is grace, who is given im607.
        clickRow(heads, 1);
        waitUntil(() -> server.accounts.get("grace").get("im_id") != null);
        settle();
        assertEquals("im607", nextStarted(department).getStringExtra("account"));
        // Members row 1 still opens im602 and heads row 1 still opens im607, so the id assigned
        // from the heads list did not land on the members row at the same position.
        clickRow(members, 1);
        assertEquals("im602", nextStarted(department).getStringExtra("account"));
        clickRow(heads, 1);
        assertEquals("im607", nextStarted(department).getStringExtra("account"));
        clickRow(members, 0);
        assertEquals("im601", nextStarted(department).getStringExtra("account"));
    }

    @Test
    public void theCompanyTreePagesGoesUpAndPicksTheMembersOfANewGroup() throws Exception {
        MainActivity main = startMain();
        InviteActivity invite = openRow(main, R.string.new_group);
        RecyclerView known = invite.findViewById(R.id.knownRv);
        waitUntil(() -> known.getAdapter().getItemCount() > 0);
        // Creating a group before picking anyone is refused with the invite_least_one toast.
        invite.findViewById(R.id.create).performClick();
        assertEquals(app.getString(R.string.invite_least_one), toast());

        invite.findViewById(R.id.inviteTree).performClick();
        Intent pick = nextStarted(invite);
        DepartmentActivity tree = open(pick);
        // Opening the tree from the invite screen sends the server a report whose type is 2.
        waitUntil(() -> !server.contactEndpoints.reports.isEmpty());
        assertEquals("2", server.contactEndpoints.reports.get(0).get("type"));
        RecyclerView members = tree.findViewById(R.id.memberRecyclerView);
        waitUntil(() -> members.getAdapter().getItemCount() == 3);
        // The top level lists three departments.
        assertShows(members, "R&D", "Sales", "Finance");
        // Entering R&D shows two subdepartments, with Henry Wu in the heads list beside them.
        clickRow(members, 0);
        waitUntil(() -> members.getAdapter().getItemCount() == 2);
        assertShows(tree.findViewById(R.id.handlerRecyclerView), "Henry Wu");
        // Row 0 of R&D leads to three members. A drag on the refresh layout from y 900 to y 100
        // pages this to five.
        clickRow(members, 0);
        waitUntil(() -> members.getAdapter().getItemCount() == 3);
        SmartRefreshLayout refresh = tree.findViewById(R.id.refreshLayout);
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 900, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        waitUntil(() -> members.getAdapter().getItemCount() == 5);
        assertShows(members, "David Chen", "Demo");
        // Two people are picked. The group created later has three members, these two and the
        // user, and its name joins the two names with 、.
        clickRow(members, 0);
        clickRow(members, 2);
        draw(tree, "department_tree");

        // Going back up to R&D's two subdepartments keeps both picks, since the group built from
        // the returned result still has them.
        tree.onReturnClick(null);
        waitUntil(() -> members.getAdapter().getItemCount() == 2);
        assertShows(members, "Mobile", "Server");
        tree.findViewById(R.id.confirm).performClick();
        // Confirm sets result code 13, which is the code the invite screen is then given with the
        // result.
        assertEquals(13, shadowOf(tree).getResultCode());
        // Android hands the result over parceled, so the list in it is a copy
        Parcel parcel = Parcel.obtain();
        shadowOf(tree).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The parceled copy is delivered to the invite screen for the pick intent, as if the tree
        // screen had returned it.
        shadowOf(invite).receiveResult(pick, 13, Intent.CREATOR.createFromParcel(parcel));

        invite.findViewById(R.id.create).performClick();
        Team team = NIMClient.getService(TeamService.class).queryTeamListBlock().get(0);
        assertEquals(3, team.getMemberCount());
        assertEquals("Carol Zhang、Alice Wang", team.getName());
    }

    @Test
    public void aCollectedGroupIsListedAndRemoved() throws Exception {
        MainActivity main = startMain();
        // The user and im601 form a team, whose session is then opened.
        Team team = NIMClient.getService(TeamService.class).createTeam("Carpool East", Arrays.asList("im1", "im601"));
        com.netease.nim.uikit.api.NimUIKit.startTeamSession(main, team.getId());
        UserProfileActivity session = open(nextStarted(main));
        settle();
        // The button is found by its 收藏 (collect) label. It hides once the collect request has
        // finished.
        View collect = find(session.getWindow().getDecorView(), "收藏");
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        waitUntil(() -> collect.getVisibility() == View.GONE);

        TeamListActivityV2 teams = openRow(main, R.string.my_groups);
        RecyclerView list = teams.findViewById(R.id.recyclerView);
        // My groups then lists the collected team, Carpool East.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertShows(list, "Carpool East");
        draw(teams, "team_list");
        settle();
        // A long press on the row's clickItem opens a popup, and its content view removes the
        // collection.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickItem).performLongClick();
        popup(R.id.content).performClick();
        assertEquals(app.getString(R.string.remove_collect_success), toast());
        // The list falls back to its empty state, and the server's collection under key "1" is
        // emptied.
        waitUntil(() -> teams.findViewById(R.id.multipleStatusView).findViewWithTag("empty") != null);
        assertTrue(server.contactEndpoints.collected.get("1").isEmpty());
        teams.findViewById(R.id.right_btn).performClick();
        // The right button starts a UserProfileActivity.
        assertEquals(UserProfileActivity.class.getName(), nextStarted(teams).getComponent().getClassName());
    }

    @Test
    public void findFriendListsPartnersAndSearchesPeople() throws Exception {
        MainActivity main = startMain();
        FindFriendActivity find = openRow(main, R.string.find_friend);
        RecyclerView known = find.findViewById(R.id.recyclerView);
        // The find friend screen first lists six people.
        waitUntil(() -> known.getAdapter().getItemCount() == 6);
        draw(find, "find_friend");

        find.findViewById(R.id.department).performClick();
        PartnerActivity partners = open(nextStarted(find));
        RecyclerView list = partners.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertShows(list, "Alice Wang", "Bob Li", "Carol Zhang", "David Chen");
        draw(partners, "partners");
        // The first tap on Bob creates his IM id. The second tap on the same row opens the profile
        // for that account, im602.
        clickRow(list, 1);
        waitUntil(() -> server.accounts.get("bob").get("im_id") != null);
        settle();
        clickRow(list, 1);
        assertEquals("im602", nextStarted(partners).getStringExtra("account"));

        find.findViewById(R.id.inputText).performClick();
        SearchFriendActivity search = open(nextStarted(find));
        EditText input = search.findViewById(R.id.editText);
        input.setText("zzz");
        // zzz, submitted with the keyboard action, ends in the status view's visible empty state.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View status = search.findViewById(R.id.statusView);
        waitUntil(() -> status.findViewWithTag("empty") != null && status.findViewWithTag("empty").getVisibility() == View.VISIBLE);
        input.setText("Grace");
        // Grace is submitted with the confirm layout instead of the keyboard action. It gives one
        // user, who is given im607 when tapped.
        search.findViewById(R.id.confirmLayout).performClick();
        RecyclerView users = search.findViewById(R.id.recyclerView);
        waitUntil(() -> users.getAdapter().getItemCount() == 1);
        draw(search, "search_friend");
        clickRow(users, 0);
        waitUntil(() -> server.accounts.get("grace").get("im_id") != null);
        settle();
        assertEquals("im607", nextStarted(search).getStringExtra("account"));
    }

    @Test
    public void theFriendListSearchesFriendsAndTeams() throws Exception {
        startMain();
        NIMClient.getService(FriendService.class).addFriend("im601");
        NIMClient.getService(TeamService.class).createTeam("Alice's ride", Arrays.asList("im1", "im601"));
        // The friend list is opened directly, without going through the main screen.
        FriendListActivity friends = open(new Intent(app, FriendListActivity.class));
        ((EditText) friends.findViewById(R.id.et_search)).setText("alice");
        settle();
        ListView results = friends.findViewById(R.id.searchResultList);
        // The lowercase query alice matches both the team named Alice's ride and the friend Alice
        // Wang.
        assertShows(results, "Alice's ride", "Alice Wang");
        draw(friends, "friend_list");
        friends.findViewById(R.id.friend_add).performClick();
        assertEquals(AddFriendActivity.class.getName(), nextStarted(friends).getComponent().getClassName());
    }

    @Test
    public void theSettingsTabOpensTheUserInfo() throws Exception {
        MainActivity main = startMain();
        // Tab 3 is settings. Its user_edit view opens the user info screen, which shows the demo
        // user's name.
        tab(main, 3, R.string.settings).getView().findViewById(R.id.user_edit).performClick();
        UserInfoActivity info = open(nextStarted(main));
        assertShows(info.getWindow().getDecorView(), "Demo");
        draw(info, "user_info");
        ShadowToast.reset();
    }
}
