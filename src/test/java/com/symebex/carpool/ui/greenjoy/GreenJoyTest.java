/*
 * Drives the second-hand market screens under Robolectric against the inherited server fixture,
 * checking both the views and the records kept in server.greenJoyEndpoints. Each market test
 * reaches the market through the main screen's discover tab via openMarket, then walks through the
 * lists, posting, the detail, the user's own posts and collection, the stale-post prompt and
 * search. openMarket stores the activity controller in marketController so that a test can later
 * recreate the activity. The helpers find the pager page now shown, the floating menu's sub-items
 * and a confirmation dialog by its message, and fake a pull-up to load more. menuItem, page and
 * shownList all need an opened market.
 */
package com.symebex.carpool.ui.greenjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;
import com.symebex.carpool.base.BaseFragmentAdapter;
import com.symebex.carpool.ui.greenjoy.fragment.GreenJoyFragment;
import com.symebex.carpool.ui.greenjoy.fragment.MyCollectFragmentKt;
import com.symebex.carpool.ui.greenjoy.fragment.MyPostFragmentKt;
import com.symebex.carpool.ui.main.MainActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** The second-hand market from the discover tab: the lists, posting an item, the detail, and my posts and collection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreenJoyTest extends AppTestCase {

    @Test
    public void marketListsPostsByCompanyAndCategory() throws Exception {
        GreenJoyActivityKt market = openMarket();
        // the user's own company comes first; one tab per category with posts
        assertEquals("Green Energy Co.", ((TextView) market.findViewById(R.id.tvBaseTitle)).getText().toString());
        // The joined tab labels also serve as the failure message, so a failed check prints the
        // tabs that were actually shown; only presence is checked, not order.
        String tabs = texts(market.findViewById(R.id.tabLayout));
        assertTrue(tabs, tabs.contains("Electronics") && tabs.contains("Furniture") && tabs.contains("Books") && tabs.contains("Bikes"));
        RecyclerView list = page(market).findViewById(R.id.recycleView);
        // The list fills only after the market's request returns, so the count is awaited before
        // it is drawn or checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The NATIVE graphics mode on the class lets draw render the real layout for this named
        // picture.
        draw(market, "greenjoy_market");
        // the next page, then no more
        pullUp(page(market).findViewById(R.id.refreshLayout), list);
        // The count going from 3 to 5 means the second page added two posts; a further pull-up
        // would add nothing.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        // Bikes: the road bike alone
        ((ViewPager) market.findViewById(R.id.viewPager)).setCurrentItem(4);
        settle();
        // The page is read again because page() follows the pager's current item.
        RecyclerView bikes = page(market).findViewById(R.id.recycleView);
        waitUntil(() -> bikes.getAdapter().getItemCount() == 1);
        assertTrue(texts(bikes).contains("Road bike"));
        // the system recreates the screen: the restored Bikes page keeps its company and category
        marketController.recreate();
        GreenJoyActivityKt again = marketController.get();
        // shownList is null until a restored fragment is visible and has a view, so it is checked
        // before the adapter is read.
        waitUntil(() -> shownList(again) != null && shownList(again).getAdapter().getItemCount() > 0);
        settle();
        assertEquals(1, shownList(again).getAdapter().getItemCount());
        assertTrue(texts(shownList(again)).contains("Road bike"));
        // Later steps must use the recreated instance, because the old one is destroyed.
        market = again;

        // another company without posts: the All tab alone, with the footer that invites a post
        market.findViewById(R.id.tvBaseTitle).performClick();
        // Clicking the title shows a popup window, and Robolectric keeps the latest one.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's row is looked up by the numeric view id 3, not by a resource id.
        popup.findViewById(3).performClick();
        settle();
        assertEquals("Galaxy Design", ((TextView) market.findViewById(R.id.tvBaseTitle)).getText().toString());
        RecyclerView empty = page(market).findViewById(R.id.recycleView);
        // A company with no posts still shows one row, the footer that invites a post.
        waitUntil(() -> empty.getChildCount() == 1);
        assertEquals(1, ((ViewPager) market.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(empty.getChildAt(0).findViewById(R.id.addNew).isShown());
        draw(market, "greenjoy_market_empty");
    }

    /**
     * The confirm button reports only the first missing field, so the test fills title,
     * description, photos, category and price one at a time and reads each toast in that order.
     */
    @Test
    public void postAnItem() throws Exception {
        GreenJoyActivityKt market = openMarket();
        Intent postIntent = menuItem(market, 0);
        GreenJoyPostActivityV2 post = open(postIntent);
        View confirm = post.findViewById(R.id.confirm_btn);
        confirm.performClick();
        assertEquals(post.getString(R.string.input_title), toast());
        ((EditText) post.findViewById(R.id.title_tv)).setText("Rice cooker");
        ((EditText) post.findViewById(R.id.desc_tv)).setText("Too short");
        confirm.performClick();
        // The nine-character description is refused; the 36-character one below passes this check.
        assertEquals(post.getString(R.string.txt_less_15), toast());
        ((EditText) post.findViewById(R.id.desc_tv)).setText("Rice cooker, 1.8 litres, works well.");
        confirm.performClick();
        assertEquals(post.getString(R.string.less_photo), toast());

        // two pictures from the album, uploaded one by one
        post.findViewById(R.id.add_pic).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.choosePhoto).performClick();
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) picked.add(picture("cooker" + i));
        // The album library's static result callback is called directly with the two files, so the
        // picker screen never runs.
        AlbumActivity.sResult.onAction(picked);
        RecyclerView pictures = post.findViewById(R.id.imgRecyclerView);
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The toast list is cleared so that toast() returns the next check's message rather than
        // an earlier toast.
        ShadowToast.reset();
        confirm.performClick();
        assertEquals(post.getString(R.string.choose_type), toast());

        // the category screen lists the server's categories
        post.findViewById(R.id.ll_categories).performClick();
        // The started intent is kept so that it can serve as the request when the result is handed
        // back.
        Intent pick = nextStarted(post);
        GreenJoyCategoriesActivity categories = open(pick);
        RecyclerView rows = categories.findViewById(R.id.rvBaseRecycler);
        waitUntil(() -> rows.getChildCount() == 4);
        draw(categories, "greenjoy_categories");
        rows.getChildAt(1).performClick();
        // Robolectric does not pass results between activities, so the category screen's result
        // code and data are given to the post screen by hand.
        shadowOf(post).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        // The second row (index 1) is the Furniture category, and it is saved below as category_id
        // 2.
        assertEquals("Furniture", ((TextView) post.findViewById(R.id.categories)).getText().toString());
        ShadowToast.reset();
        confirm.performClick();
        assertEquals(post.getString(R.string.input_price), toast());
        ((EditText) post.findViewById(R.id.price)).setText("120");
        draw(post, "greenjoy_post");
        ShadowToast.reset();
        confirm.performClick();
        assertEquals(post.getString(R.string.greenjoy_post_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The saved post is picked out of the server's map by its title; get() throws if none
        // exists.
        Map<String, Object> saved = server.greenJoyEndpoints.posts.values().stream().filter(p -> p.get("title").equals("Rice cooker")).findFirst().get();
        assertEquals("Rice cooker", saved.get("title"));
        assertEquals(2, saved.get("category_id"));
        // The price reaches the server as the text that was typed, the string "120".
        assertEquals("120", saved.get("price"));
        assertTrue(saved.get("images").toString().contains("path"));

        // back on the market the list is reloaded: the new post comes first
        shadowOf(market).receiveResult(postIntent, Activity.RESULT_OK, null);
        settle();
        RecyclerView list = page(market).findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() > 0 && texts(list).contains("Rice cooker"));
        assertTrue(texts(list).contains("Rice cooker"));
    }

    @Test
    public void itemDetail() throws Exception {
        GreenJoyActivityKt market = openMarket();
        RecyclerView list = page(market).findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() == 3);
        // newest first: the desk lamp of Lan
        list.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        GreenJoyDetailActivityKt detail = open(nextStarted(market));
        TextView title = detail.findViewById(R.id.detail_title);
        RecyclerView comments = detail.findViewById(R.id.common_list);
        // Both the title and the single comment row come from the server, so the test waits until
        // both are there.
        waitUntil(() -> title.getText().length() > 0 && comments.getChildCount() == 1);
        assertEquals("Desk lamp", title.getText().toString());
        // One comment row holds both the question and the reply to it.
        assertTrue(texts(comments).contains("Is it still available?") && texts(comments).contains("Yes, come and see it."));
        // Opening the detail counts one view for post 1.
        assertEquals(Integer.valueOf(1), server.greenJoyEndpoints.views.get(1));
        // The page indicator "1/1" shows a post with a single picture.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.top_pic_page)).getText().toString());
        draw(detail, "greenjoy_detail");

        detail.findViewById(R.id.add_like).performClick();
        // The like is stored in the server's set under the key "1_1", and the wait also needs the
        // toast that confirms it.
        waitUntil(() -> server.greenJoyEndpoints.likes.contains("1_1") && ShadowToast.getLatestToast() != null);
        waitUntil(() -> ((TextView) detail.findViewById(R.id.like)).getText().toString().endsWith(" 1"));
        assertTrue(((CheckBox) detail.findViewById(R.id.add_like)).isChecked());
        ShadowToast.reset();
        detail.findViewById(R.id.add_collect).performClick();
        waitUntil(() -> server.greenJoyEndpoints.collections.contains("1_1") && ShadowToast.getLatestToast() != null);
        assertTrue(server.greenJoyEndpoints.collections.contains("1_1"));

        // no empty comment: send is off until something is typed
        View send = detail.findViewById(R.id.btn_bgdetail_send);
        // An empty field and a whitespace-only one both leave send disabled.
        assertFalse(send.isEnabled());
        ((EditText) detail.findViewById(R.id.et_bgdetail)).setText("  ");
        assertFalse(send.isEnabled());
        // a comment, shown in the reloaded list, and deleted again
        ShadowToast.reset();
        ((EditText) detail.findViewById(R.id.et_bgdetail)).setText("Can you deliver it?");
        send.performClick();
        assertEquals(detail.getString(R.string.commend_success), toast());
        // The list reloads after sending, so the new comment becomes the second row.
        waitUntil(() -> comments.getChildCount() == 2);
        assertTrue(texts(comments).contains("Can you deliver it?"));
        View mine = comments.getChildAt(1);
        // Only the user's own comment shows the delete icon; other comments keep it GONE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_img).getVisibility());
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.delete_img).getVisibility());
        // the own comment's delete shows and takes space; no dead delete label on the comments
        assertTrue(mine.findViewById(R.id.delete_img).getWidth() > 0 && mine.findViewById(R.id.delete_img).isShown());
        assertEquals(View.GONE, mine.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.delete).getVisibility());
        // Scrolling far past the end and running the main looper brings the own comment into view
        // for the picture.
        detail.findViewById(R.id.nv_detail).scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        draw(detail, "greenjoy_detail_own_comment");
        ShadowToast.reset();
        mine.findViewById(R.id.delete_img).performClick();
        assertEquals(detail.getString(R.string.delete_commend_success), toast());
        // A deleted comment stays as a row whose text is the placeholder for deleted comments.
        waitUntil(() -> texts(comments).contains(detail.getString(R.string.common_deleted)));
        assertFalse(texts(comments).contains("Can you deliver it?"));
        // The server keeps the deleted comment and marks it with is_delete 1 instead of removing
        // it.
        assertTrue(server.greenJoyEndpoints.comments.values().stream().anyMatch(c -> "Can you deliver it?".equals(c.get("content")) && Integer.valueOf(1).equals(c.get("is_delete"))));
        // a reply to Minh's comment is saved with the reply word
        comments.getChildAt(0).performClick();
        ((EditText) detail.findViewById(R.id.et_bgdetail)).append("Tonight?");
        ShadowToast.reset();
        send.performClick();
        assertEquals(detail.getString(R.string.commend_success), toast());
        assertTrue(server.greenJoyEndpoints.comments.values().stream().anyMatch(c -> "回复：@Minh Tonight?".equals(c.get("content"))));

        // chat with the seller
        detail.findViewById(R.id.contact_sell).performClick();
        Intent chat = nextStarted(detail);
        // The chat intent's URI must carry the seller's chat identifier, and the URI is also the
        // failure message.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("im1201"));

        // one's own post: no chat with oneself
        GreenJoyDetailActivityKt own = open(new Intent(app, GreenJoyDetailActivityKt.class).putExtra("mId", 4));
        waitUntil(() -> ((TextView) own.findViewById(R.id.detail_title)).getText().length() > 0);
        ShadowToast.reset();
        own.findViewById(R.id.contact_sell).performClick();
        assertEquals(own.getString(R.string.market_self_seller), toast());
    }

    @Test
    public void myPostsAndCollection() throws Exception {
        GreenJoyActivityKt market = openMarket();
        GreenJoyTabActivity mine = open(menuItem(market, 1));
        ViewPager pager = mine.findViewById(R.id.view_pager);
        RecyclerView posts = fragmentView(mine, MyPostFragmentKt.class).findViewById(R.id.recycleView);
        // The logged-in user has two posts.
        waitUntil(() -> posts.getChildCount() == 2);
        assertTrue(texts(posts).contains("Novels set") && texts(posts).contains("Old phone"));
        draw(mine, "greenjoy_my_posts");

        // mark the novels sold, delete the old phone
        posts.getChildAt(0).findViewById(R.id.finish).performClick();
        confirm(mine.getString(R.string.if_finish));
        assertEquals(mine.getString(R.string.operate_success), toast());
        // Marking as sold sets the status of post 4 (the novels) to -1.
        assertEquals(-1, server.greenJoyEndpoints.posts.get(4).get("status"));
        settle();
        // A sold post stays in the list, with the sold label.
        assertTrue(texts(posts.getChildAt(0)).contains(mine.getString(R.string.has_sell)));
        ShadowToast.reset();
        posts.getChildAt(1).findViewById(R.id.delete).performClick();
        confirm(mine.getString(R.string.if_delete));
        waitUntil(() -> posts.getChildCount() == 1);
        // Deleting sets the status of post 3 (the old phone) to -99, and the row leaves the list.
        assertEquals(-99, server.greenJoyEndpoints.posts.get(3).get("status"));
        // deleted meanwhile elsewhere: the server refuses, the screen says so
        server.greenJoyEndpoints.posts.get(4).put("status", -99);
        ShadowToast.reset();
        posts.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm(mine.getString(R.string.if_delete));
        assertEquals(mine.getString(R.string.operate_fail), toast());

        // my collection, newest polish first: remove the sofa
        pager.setCurrentItem(1, false);
        settle();
        RecyclerView collected = fragmentView(mine, MyCollectFragmentKt.class).findViewById(R.id.recycleView);
        waitUntil(() -> collected.getChildCount() == 2);
        assertTrue(texts(collected).contains("Road bike") && texts(collected).contains("Sofa"));
        draw(mine, "greenjoy_my_collection");
        // Row 0 is the sofa, collected under the key "1_6", which the cancel removes.
        collected.getChildAt(0).findViewById(R.id.cancel).performClick();
        waitUntil(() -> collected.getChildCount() == 1);
        assertFalse(server.greenJoyEndpoints.collections.contains("1_6"));
        assertTrue(texts(collected).contains("Road bike"));
    }

    @Test
    public void stalePostsAreOffered() throws Exception {
        GreenJoyActivityKt market = openMarket();
        // two seconds after opening, the market asks about posts not polished for long
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        confirm(market.getString(R.string.greenjoy_main_tip));
        MyGreenJoyActivity stale = open(nextStarted(market));
        RecyclerView list = stale.findViewById(R.id.recyclerView);
        settle();
        // Only the old phone counts as stale.
        assertEquals(1, list.getChildCount());
        assertTrue(texts(list).contains("Old phone"));
        draw(stale, "greenjoy_stale");
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.polish).performClick();
        assertEquals(stale.getString(R.string.polish_success), toast());
        // polished, it is stale no more
        ((SmartRefreshLayout) stale.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(texts(stale.findViewById(R.id.statusView)).contains("No data"));
    }

    @Test
    public void aNewSearchLoadsItsNextPageAfterAnEndedOne() throws Exception {
        startMain();
        GreenJoySearchActivity search = open(new Intent(app, GreenJoySearchActivity.class));
        EditText text = search.findViewById(R.id.searchText);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        text.setText("bike");
        // The search runs on the keyboard's search action, not on each change of the text.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // "bike" has no second page
        pullUp(refresh, list);
        settle();
        settle();
        // A new search after the ended one must load its own next page; "e" gives three items
        // first and more after the pull-up.
        text.setText("e");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        pullUp(refresh, list);
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
        assertTrue(list.getAdapter().getItemCount() > 3);
    }

    /**
     * Set by openMarket; it is kept so that a test can recreate the market activity.
     */
    private ActivityController<GreenJoyActivityKt> marketController;

    /** Logs in, opens the discover tab and clicks its second-hand entry; waits for the market's pages. */
    private GreenJoyActivityKt openMarket() throws Exception {
        MainActivity main = startMain();
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTab(2);
        settle();
        main.findViewById(R.id.second_hand).performClick();
        // setup runs the activity up to resumed, and visible attaches its window so that views get
        // measured and laid out.
        marketController = Robolectric.buildActivity(GreenJoyActivityKt.class, nextStarted(main)).setup().visible();
        GreenJoyActivityKt market = marketController.get();
        ViewPager pager = market.findViewById(R.id.viewPager);
        // The pager gets its adapter and first page only after the market's data arrives.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        settle();
        // Toasts from opening are cleared, so each test reads only toasts from its own actions.
        ShadowToast.reset();
        return market;
    }

    /** The list of the market page that the user sees, found among the fragments the system restored. */
    private static RecyclerView shownList(GreenJoyActivityKt market) {
        for (android.support.v4.app.Fragment fragment : market.getSupportFragmentManager().getFragments()) {
            // The pager's adapter marks the page on screen with a true user-visible hint, which
            // singles it out among the restored fragments.
            if (fragment instanceof GreenJoyFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    /** The page of the market's pager now shown. */
    private static View page(GreenJoyActivityKt market) {
        ViewPager pager = market.findViewById(R.id.viewPager);
        // The adapter's getItem for the current index is assumed to return the attached fragment;
        // after recreation use shownList.
        return ((BaseFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static View fragmentView(GreenJoyTabActivity activity, Class<?> type) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        // The first fragment of the given type is used; having none fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the market's floating menu and clicks its item (0 publish, 1 me); returns the intent it started. */
    private static Intent menuItem(GreenJoyActivityKt market, int index) {
        ViewGroup content = market.findViewById(android.R.id.content);
        // The first floating button in the content tree opens the menu; idling the looper lets its
        // sub-buttons appear before they are searched.
        find(content, FloatingActionButton.class).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) find(content, SubActionButton.class).get(index)).getChildAt(0).performClick();
        return nextStarted(market);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> ArrayList<T> find(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** Scrolls the list to its end and pulls up there (load more). */
    private static void pullUp(SmartRefreshLayout layout, RecyclerView list) {
        // The list is moved to its last item, and the looper is idled so that layout finishes
        // before the drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag goes from y 600 up to y 100 over 10 ms, with no move events between its down
        // and up.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Clicks the positive button of the shown dialog (framework or appcompat) that asks the given question. */
    private static void confirm(String message) throws InterruptedException {
        // Toasts are cleared first, so a toast read after confirming comes from the confirmed
        // action.
        ShadowToast.reset();
        // There are up to 500 rounds of about 10 ms each, roughly five seconds, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs that were shown and later dismissed are skipped; only a showing dialog's
                // message is compared.
                TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
                if (text != null && message.equals(text.getText().toString())) {
                    // android.R.id.button1 is the positive button of both framework and appcompat
                    // alert dialogs.
                    dialog.findViewById(android.R.id.button1).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + message);
    }

    /** A picture in the album: a small PNG file. */
    private AlbumFile picture(String name) throws Exception {
        // The file goes in the app's cache directory, and each name gives its own file.
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap is enough; PNG ignores the quality value of 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getPath());
        return picked;
    }
}
