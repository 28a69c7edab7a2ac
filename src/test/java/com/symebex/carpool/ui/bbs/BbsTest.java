package com.symebex.carpool.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;
import com.symebex.carpool.ui.bbs.fragment.GroupFragment;
import com.symebex.carpool.ui.bbs.fragment.LikeFragment;
import com.symebex.carpool.ui.bbs.fragment.ReplyFragment;
import com.symebex.carpool.ui.bbs.fragment.TweetFragment;
import com.symebex.carpool.ui.main.MainActivity;
import android.text.style.DynamicDrawableSpan;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import server.BbsEndpoints;

/**
 * The BBS jobs from the discover tab's entry, against the replacement server's seeded users, topics and tweets
 * (newest first: 10 a forward by Lin Wei, 9 Demo's hiking photos, 8, 7 liked by Demo, 6 Demo's own, then 5 and 4).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BbsTest extends AppTestCase {

    private ActivityController<BBSActivity> bbs;

    /** Logs in, opens the discover tab, taps its BBS entry and waits for the first page of tweets. */
    private RecyclerView openBbs() throws Exception {
        MainActivity main = startMain();
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(2);
        settle();
        main.findViewById(R.id.bbs).performClick();
        bbs = Robolectric.buildActivity(BBSActivity.class, nextStarted(main)).setup().visible();
        RecyclerView list = list(bbs.get().getSupportFragmentManager().getFragments().get(0));
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at a position, scrolled into view. */
    private View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The content of the popup window shown last. */
    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Types into the input popup and sends. */
    private void send(String text) {
        ((EditText) popup().findViewById(R.id.inputText)).setText(text);
        popup().findViewById(R.id.send).performClick();
    }

    /** Waits for the toast (the main screen behind may toast its own replies meanwhile). */
    private void expectToast(int id, Object... args) throws InterruptedException {
        String text = app.getString(id, args);
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** Pulls the list's refresh layout by dy pixels: down refreshes, up at the end of the list loads more. */
    private static void pull(View layout, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The album picker started by the activity hands back one picture, as when the user picks it. */
    private void pickPicture(Activity activity) throws Exception {
        popup().findViewById(R.id.choosePhoto).performClick();
        assertEquals(AlbumActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setPath(picture.getPath());
        file.setMediaType(AlbumFile.TYPE_IMAGE);
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(file);
        AlbumActivity.sResult.onAction(files);
    }

    private BbsEndpoints.Tweet tweet(int id) {
        return server.bbsEndpoints.tweets.get(id);
    }

    private boolean likedByDemo(int id) {
        return tweet(id).likes.stream().anyMatch(like -> like.uid == 1);
    }

    @Test
    public void tweetsPageLikeCommentAndActions() throws Exception {
        RecyclerView list = openBbs();
        assertEquals(BbsEndpoints.PAGE, list.getAdapter().getItemCount());
        assertEquals("Great views!", text(row(list, 0), R.id.topicContent));
        draw(bbs.get(), "bbs");

        // load more at the end: the two older tweets; refresh at the top: the first page again
        View refresh = bbs.get().findViewById(R.id.refreshLayout);
        row(list, 4);
        pull(refresh, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("Traffic on the ring road is light today", text(row(list, 6), R.id.topicContent));
        row(list, 0);
        pull(refresh, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == BbsEndpoints.PAGE);

        // like tweet 8, take back the like of 7
        row(list, 2).findViewById(R.id.like).performClick();
        waitUntil(() -> likedByDemo(8));
        assertEquals(app.getString(R.string.has_liked), text(row(list, 2), R.id.likeText));
        row(list, 3).findViewById(R.id.like).performClick();
        waitUntil(() -> !likedByDemo(7));
        assertEquals(app.getString(R.string.market_like), text(row(list, 3), R.id.likeText));
        // the like was taken back elsewhere: the server refuses to take it back again
        tweet(8).likes.clear();
        row(list, 2).findViewById(R.id.like).performClick();
        expectToast(R.string.http_20005);

        // comment through the input popup
        row(list, 0).findViewById(R.id.comment).performClick();
        send("Which trail?");
        expectToast(R.string.comment_success);
        assertTrue(server.bbsEndpoints.comments.values().stream().anyMatch(c -> c.tweet == 10 && c.content.equals("Which trail?")));
        assertTrue(texts(row(list, 0)).contains("Which trail?"));

        // the action popup: share (no WeChat here), make Demo's tweet 9 private, delete Demo's tweet 6
        row(list, 0).findViewById(R.id.menuLayout).performClick();
        assertEquals(View.GONE, popup().findViewById(R.id.deleteLayout).getVisibility());
        popup().findViewById(R.id.shareWeChat).performClick();
        expectToast(R.string.no_wechat);
        row(list, 1).findViewById(R.id.menuLayout).performClick();
        popup().findViewById(R.id.privateLayout).performClick();
        expectToast(R.string.private_success);
        assertEquals(-98, tweet(9).status);
        assertEquals(4, list.getAdapter().getItemCount());
        row(list, 3).findViewById(R.id.menuLayout).performClick();
        popup().findViewById(R.id.deleteLayout).performClick();
        expectToast(R.string.delete_success);
        assertTrue(tweet(6) == null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void postTweetWithEmojiPictureAndTopic() throws Exception {
        RecyclerView list = openBbs();
        bbs.get().findViewById(R.id.post).performClick();
        PostTopicActivity post = open(nextStarted(bbs.get()));
        bbs.pause();

        // an empty post is refused
        post.findViewById(R.id.confirm).performClick();
        expectToast(R.string.input_content);

        // text with an emoji (the emoji keyboard waits for the soft keyboard, which Robolectric has not)
        post.findViewById(R.id.emojiBtn).performClick();
        assertTrue(post.findViewById(R.id.emojiBtn).isSelected());
        EditText content = post.findViewById(R.id.content);
        content.setText("Sunny ride to work \uD83D\uDE00");
        assertEquals(1, content.getText().getSpans(0, content.length(), DynamicDrawableSpan.class).length);
        // a picture from the album
        post.findViewById(R.id.chooseImg).performClick();
        pickPicture(post);
        waitUntil(() -> server.bbsEndpoints.files.size() == 1);
        settle();
        assertEquals(1, ((RecyclerView) post.findViewById(R.id.imgRecyclerView)).getAdapter().getItemCount());

        // a hot topic from the topic list
        post.findViewById(R.id.topicName).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(post).getNextStartedActivityForResult();
        TopicListActivity topics = open(forResult.intent);
        RecyclerView topicList = topics.findViewById(R.id.recyclerView);
        waitUntil(() -> topicList.getAdapter().getItemCount() == 3);
        assertEquals("热门话题", text(topics.getWindow().getDecorView(), R.id.topicType));
        draw(topics, "bbs_topics");
        row(topicList, 0).findViewById(R.id.itemLayout).performClick();
        assertTrue(topics.isFinishing());
        shadowOf(post).receiveResult(forResult.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("#Morning commute#", text(post.getWindow().getDecorView(), R.id.topicName));
        draw(post, "bbs_post");

        post.findViewById(R.id.confirm).performClick();
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        BbsEndpoints.Tweet made = tweet(server.bbsEndpoints.tweets.keySet().stream().mapToInt(Integer::intValue).max().getAsInt());
        assertTrue(made.content.startsWith("Sunny ride to work "));
        assertEquals(Integer.valueOf(1), made.topic);
        assertTrue(made.attachment.contains(server.bbsEndpoints.files.keySet().iterator().next()));

        // back on the list, the new tweet is at the top
        bbs.resume();
        assertEquals(made.content, text(row(list, 0), R.id.topicContent));

        // the next post's topic list shows the topic just used
        bbs.get().findViewById(R.id.post).performClick();
        PostTopicActivity next = open(nextStarted(bbs.get()));
        next.findViewById(R.id.topicName).performClick();
        TopicListActivity recent = open(nextStarted(next));
        RecyclerView recentList = recent.findViewById(R.id.recyclerView);
        waitUntil(() -> recentList.getAdapter().getItemCount() == 1);
        assertEquals("最近使用", text(recent.getWindow().getDecorView(), R.id.topicType));
    }

    @Test
    public void detailRepliesLikesAndComments() throws Exception {
        RecyclerView list = openBbs();
        row(list, 1).findViewById(R.id.itemLayout).performClick();
        TweetDetailActivity detail = open(nextStarted(bbs.get()));
        bbs.pause();
        RecyclerView replies = list(fragment(detail, ReplyFragment.class));
        waitUntil(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("Hiking photos from last weekend", text(detail.getWindow().getDecorView(), R.id.topicContent));
        draw(detail, "bbs_detail");

        // reply to the comment "Where is this?" (the older one)
        row(replies, 1).findViewById(R.id.itemLayout).performClick();
        send("By the lake road");
        waitUntil(() -> server.bbsEndpoints.comments.values().stream().anyMatch(c -> "By the lake road".equals(c.content)));
        assertTrue(texts(row(replies, 1)).contains("By the lake road"));

        // copy the tweet's text
        detail.findViewById(R.id.itemLayout).performLongClick();
        popup().findViewById(R.id.copyContent).performClick();
        expectToast(R.string.copy_success);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hiking photos from last weekend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the likes tab lists the two likers
        detail.findViewById(R.id.likeCount).performClick();
        RecyclerView likers = list(fragment(detail, LikeFragment.class));
        waitUntil(() -> likers.getAdapter().getItemCount() == 2);

        // a reply opens the comment with its replies; reply to a reply there
        detail.findViewById(R.id.replyCount).performClick();
        RecyclerView children = row(replies, 1).findViewById(R.id.childComment);
        row(children, 0).findViewById(R.id.itemLayout).performClick();
        CommentActivity comment = open(nextStarted(detail));
        RecyclerView thread = comment.findViewById(R.id.childComment);
        assertEquals(2, thread.getAdapter().getItemCount());
        draw(comment, "bbs_comment");
        // the commenter's name opens the commenter's page (Lin Wei, 2), not the tweet author's (Demo, 1)
        comment.findViewById(R.id.userName).performClick();
        assertEquals(2, nextStarted(comment).getIntExtra("id", 0));
        row(thread, 1).findViewById(R.id.itemLayout).performClick();
        send("Thanks");
        waitUntil(() -> thread.getAdapter().getItemCount() == 3);
        assertTrue(server.bbsEndpoints.comments.values().stream().anyMatch(c -> "@Demo: Thanks".equals(c.content)));

        // like in the detail; back on the list the row shows the like
        View like = detail.findViewById(R.id.likeLayout);
        like.performClick();
        waitUntil(() -> text(like, R.id.likeText).equals(app.getString(R.string.has_liked)));
        assertTrue(likedByDemo(9));
        detail.finish();
        bbs.resume();
        assertEquals(app.getString(R.string.has_liked), text(row(list, 1), R.id.likeText));
    }

    @Test
    public void aRecreatedDetailKeepsItsTweet() throws Exception {
        RecyclerView list = openBbs();
        row(list, 1).findViewById(R.id.itemLayout).performClick();
        ActivityController<TweetDetailActivity> detail = Robolectric.buildActivity(TweetDetailActivity.class, nextStarted(bbs.get())).setup().visible();
        bbs.pause();
        // the system recreates the detail: its restored pages still show this tweet's replies, likers and forwards
        detail.recreate();
        TweetDetailActivity again = detail.get();
        waitUntil(() -> list(fragment(again, ReplyFragment.class)).getAdapter().getItemCount() == 2);
        assertEquals(2, list(fragment(again, ReplyFragment.class)).getAdapter().getItemCount());
        again.findViewById(R.id.likeCount).performClick();
        waitUntil(() -> list(fragment(again, LikeFragment.class)).getAdapter().getItemCount() == 2);
        assertEquals(2, list(fragment(again, LikeFragment.class)).getAdapter().getItemCount());
        again.findViewById(R.id.transpondCount).performClick();
        RecyclerView forwards = list(fragment(again, TweetFragment.class));
        waitUntil(() -> forwards.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(1, forwards.getAdapter().getItemCount());
    }

    @Test
    public void topicFilterUserPagesAndGroups() throws Exception {
        RecyclerView list = openBbs();
        // the topic of tweet 7 lists the topic's two tweets
        row(list, 3).findViewById(R.id.topicName).performClick();
        TweetFilterActivity filter = open(nextStarted(bbs.get()));
        RecyclerView topicTweets = list(filter.getSupportFragmentManager().findFragmentByTag("home"));
        waitUntil(() -> topicTweets.getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.discuss_count, "2"), text(filter.getWindow().getDecorView(), R.id.countNum));
        draw(filter, "bbs_topic");

        // Lin Wei's page: her tweets and counts, no cover change
        row(list, 0).findViewById(R.id.userIcon).performClick();
        UserPageActivity page = open(nextStarted(bbs.get()));
        View root = page.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.nickname).length() > 0);
        assertEquals("Lin Wei/Product/Design", text(root, R.id.nickname));
        assertEquals(app.getString(R.string.user_page_tweet, "3"), text(root, R.id.tweetCount));
        assertEquals(View.GONE, root.findViewById(R.id.changeHead).getVisibility());
        draw(page, "bbs_user");
        // the groups tab
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        assertTrue(fragment(page, GroupFragment.class).getView().isShown());
        draw(page, "bbs_user_groups");

        // Demo collects a group in its chat; his own page counts it
        Team team = NIMClient.getService(TeamService.class).createTeam("Carpool East", Arrays.asList("im1", "im601"));
        NimUIKit.startTeamSession(bbs.get(), team.getId());
        ArrayList<View> collect = new ArrayList<>();
        open(nextStarted(bbs.get())).getWindow().getDecorView().findViewsWithText(collect, "收藏", View.FIND_VIEWS_WITH_TEXT);
        waitUntil(() -> collect.get(0).isShown());
        collect.get(0).performClick();
        waitUntil(() -> !collect.get(0).isShown());

        // Demo's own page: a new cover photo from the album
        row(list, 1).findViewById(R.id.userIcon).performClick();
        UserPageActivity own = open(nextStarted(bbs.get()));
        View ownRoot = own.getWindow().getDecorView();
        waitUntil(() -> text(ownRoot, R.id.nickname).length() > 0);
        assertEquals(app.getString(R.string.user_page_group, "1"), text(ownRoot, R.id.groupCount));
        own.findViewById(R.id.changeHead).performClick();
        pickPicture(own);
        expectToast(R.string.change_bg_success);
        assertEquals(server.bbsEndpoints.files.keySet().iterator().next(), server.bbsEndpoints.users.get(1).get("bbs_home_page_bg_img"));
    }
}
