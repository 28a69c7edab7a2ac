package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the BBS (hosts bbs-api and account-api): the tweet lists (feed, topic,
 * user page, forwards), detail, posting, delete and private, likes, comments and replies, topics, the picture
 * upload and the user page's cover photo. Every call needs the login token (comment/list the integral token);
 * the signed calls check Sign as the app's HttpHeaderUtils makes it. Lists come newest first, PAGE items a page,
 * the next page after the id in nextToken. Seeded with three users, three topics, seven tweets, likes and comments.
 */
public class BbsEndpoints {

    public static final int PAGE = 5;
    static final List<String> HOSTS = Arrays.asList("www.bbs-api.example", "www.account-api.example");

    /** A tweet: topic and source (the forwarded tweet) are ids. */
    public static class Tweet {
        public int id, uid, status, views;
        public Integer topic, source;
        public String content, attachment, time;
        public final List<Like> likes = new ArrayList<>();
    }

    public static class Like {
        public int id, uid;
        public String time;
    }

    /** A comment on a tweet, or with a parent a reply to one. */
    public static class Comment {
        public int id, tweet, uid;
        public Integer parent;
        public String content, time;
    }

    /** BBS profiles by uid (the User fields the screens read, plus the cover photo). */
    public final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    /** Topics by id: name, desc, create_time. */
    public final Map<Integer, Map<String, Object>> topics = new LinkedHashMap<>();
    /** Tweets by id, oldest first; status -98 is private, deleted ones are removed. */
    public final Map<Integer, Tweet> tweets = new LinkedHashMap<>();
    /** Comments and replies by id, oldest first. */
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** Uploaded pictures by path. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Topic ids each user posted under, most recent first. */
    private final Map<Integer, Set<Integer>> recentTopics = new LinkedHashMap<>();
    private final CarpoolServer server;
    private int lastId;

    BbsEndpoints(CarpoolServer server) {
        this.server = server;
        put("/api/v1/bbs/tweet/list", call -> page(call, list(t -> t.status == 0), viewer(call)));
        put("/api/v1/bbs/tweet/filter_list", call -> {
            int topic = number(call, "id");
            return page(call, list(t -> t.status == 0 && Integer.valueOf(topic).equals(t.topic)), viewer(call));
        });
        put("/api/v1/content/forward_list", call -> {
            int source = number(call, "object_id");
            return page(call, list(t -> t.status == 0 && Integer.valueOf(source).equals(t.source)), viewer(call));
        });
        put("/api/v1/bbs/tweet/home_page", this::homePage);
        put("/api/v1/bbs/tweet/detail", this::detail);
        put("/api/v1/bbs/tweet/post", this::post);
        put("/api/v1/bbs/tweet/update", this::update);
        put("/api/v1/bbs/topic/list", this::topicList);
        put("/api/v1/content/update_like_status", this::like);
        put("/api/v1/content/like_list", this::likeList);
        put("/api/v1/content/comment/list", this::commentList);
        put("/api/v1/content/comment/post", this::comment);
        put("/api/v1/content/comment/update", this::deleteComment);
        put("/api/v2/attachment", this::upload);
        put("/api/v1/passport/bbs_home_page_bg_img", this::cover);
        seed();
    }

    private void seed() {
        profile(1, "demo", "Demo", "Engineering,Mobile");
        profile(2, "linwei", "Lin Wei", "Product,Design");
        profile(3, "chenhao", "Chen Hao", "Finance,Accounts");
        topic("Morning commute", "Traffic and departures");
        topic("Weekend trips", "Rides out of town");
        topic("Lost and found", "Things left in cars");
        tweet(2, 1, null, "Traffic on the ring road is light today", "[]", 30);
        tweet(3, 2, null, "Anyone driving to the lake on Saturday?", "[]", 26);
        tweet(1, null, null, "Thanks to everyone who shared a ride this week", "[]", 20);
        Tweet seats = tweet(2, 1, null, "Leaving the east gate at 8:10, two seats free", "[]", 8);
        tweet(3, 3, null, "Found a blue umbrella in car 3", "[]", 6);
        Tweet hike = tweet(1, 2, null, "Hiking photos from last weekend", "[\"http://images.example/carpool/bbs/tweet/hills.jpg\"]", 4);
        Tweet forward = tweet(2, null, hike.id, "Great views!", "[]", 2);
        like(seats, 1);
        like(hike, 2);
        like(hike, 3);
        like(forward, 3);
        Comment where = comment(hike, null, 2, "Where is this?");
        comment(hike, where.id, 1, "North hills trail");
        comment(hike, null, 3, "Beautiful");
        comment(seats, null, 3, "Can I join?");
    }

    /** POST tweet/home_page: cur_uid's tweets (private ones only to themselves) and user_info (group_count: their collected groups). */
    private Object homePage(Call call) throws Fail {
        int viewer = viewer(call), owner = number(call, "cur_uid");
        List<Tweet> found = list(t -> t.uid == owner && (t.status == 0 || viewer == owner));
        Map<String, Object> info = new LinkedHashMap<>(user(owner));
        info.put("like_count", tweets.values().stream().filter(t -> t.uid == owner).mapToInt(t -> t.likes.size()).sum());
        info.put("topic_count", found.size());
        info.put("group_count", server.contactEndpoints.collected.getOrDefault(String.valueOf(owner), Collections.emptySet()).size());
        Map<String, Object> data = page(call, found, viewer);
        data.put("user_info", info);
        return data;
    }

    /** POST tweet/detail: tid; counts a view. */
    private Object detail(Call call) throws Fail {
        int viewer = viewer(call);
        Tweet tweet = find(number(call, "tid"), viewer);
        tweet.views++;
        return tweet(tweet, viewer);
    }

    /** POST tweet/post (Sign type+content): content, labels [topic name], tid (forwarded tweet), attachment. */
    private Object post(Call call) throws Fail {
        int viewer = viewer(call);
        String content = AccountEndpoints.required(call, "content");
        AccountEndpoints.sign(call, AccountEndpoints.text(call, "type") + content);
        Integer source = call.params.get("tid") == null ? null : find(number(call, "tid"), viewer).id;
        Integer topic = null;
        Object labels = call.params.get("labels");
        String name = labels instanceof List && !((List<?>) labels).isEmpty() ? String.valueOf(((List<?>) labels).get(0)) : "";
        if (!name.trim().isEmpty()) {
            for (Map<String, Object> t : topics.values()) {
                if (name.equals(t.get("name"))) topic = (Integer) t.get("id");
            }
            if (topic == null) topic = topic(name, "");
            Set<Integer> recent = recentTopics.computeIfAbsent(viewer, uid -> new LinkedHashSet<>());
            List<Integer> order = new ArrayList<>(recent);
            order.remove(topic);
            order.add(0, topic);
            recent.clear();
            recent.addAll(order);
        }
        String attachment = AccountEndpoints.text(call, "attachment");
        return tweet(tweet(viewer, topic, source, content, attachment == null ? "[]" : attachment, 0), viewer);
    }

    /** POST tweet/update (Sign tid+status): the author deletes (-99) or makes private (-98). */
    private Object update(Call call) throws Fail {
        int viewer = viewer(call);
        Tweet tweet = find(number(call, "tid"), viewer);
        int status = number(call, "status");
        AccountEndpoints.sign(call, tweet.id + "" + status);
        if (tweet.uid != viewer) throw new Fail(20005, "Only the author may change tweet " + tweet.id);
        if (status == -99) {
            tweets.remove(tweet.id);
        } else if (status == -98) {
            tweet.status = status;
        } else {
            throw new Fail(992, "Unknown status " + status);
        }
        return String.valueOf(tweet.id);
    }

    /** POST topic/list: the topics the user posted under (code 0), or else the hot topics (code 20002 with data). */
    private Object topicList(Call call) throws Fail {
        Set<Integer> recent = recentTopics.get(viewer(call));
        List<Object> list = new ArrayList<>();
        if (recent != null) {
            for (Integer id : recent) list.add(topic(topics.get(id)));
            return list;
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> t : topics.values()) hot.add(topic(t));
        hot.sort((a, b) -> (Integer) b.get("content_count") - (Integer) a.get("content_count"));
        throw new Fail(20002, "No topic used yet: the hot topics", hot);
    }

    /** POST update_like_status: object_id, status 1 likes, -1 takes the like back. */
    private Object like(Call call) throws Fail {
        int viewer = viewer(call), status = number(call, "status");
        Tweet tweet = find(number(call, "object_id"), viewer);
        Like mine = null;
        for (Like like : tweet.likes) if (like.uid == viewer) mine = like;
        if (status == 1 && mine == null) {
            like(tweet, viewer);
        } else if (status == -1 && mine != null) {
            tweet.likes.remove(mine);
        } else {
            throw new Fail(20005, status == 1 ? "Already liked" : "Not liked");
        }
        return tweet.likes.size();
    }

    /** POST like_list: object_id; the likers, newest first, paged. */
    private Object likeList(Call call) throws Fail {
        int viewer = viewer(call), tweet = number(call, "object_id");
        List<Like> likes = new ArrayList<>(find(tweet, viewer).likes);
        Collections.reverse(likes);
        return page(call, likes, like -> like.id, like -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> user = new LinkedHashMap<>(user(like.uid));
            String department = (String) user.get("department");
            Map<String, Object> dept = new LinkedHashMap<>();
            dept.put("id", "1");
            dept.put("name", department.substring(department.lastIndexOf(',') + 1));
            dept.put("fullname", department);
            user.put("department", dept);
            data.put("id", like.id);
            data.put("create_time", like.time);
            data.put("object_id", tweet);
            data.put("type", 401);
            data.put("user", user);
            return data;
        });
    }

    /** POST comment/list (integral token): object_id; the comments with their replies, newest first; 20002 when none. */
    private Object commentList(Call call) throws Fail {
        Tweet tweet = find(number(call, "object_id"), account(call, server.accountEndpoints.integralTokens));
        List<Object> list = new ArrayList<>();
        for (Comment c : comments(tweet.id, null)) list.add(comment(c));
        if (list.isEmpty()) throw new Fail(20002, "No comments on tweet " + tweet.id);
        return Collections.singletonMap("list", list);
    }

    /** POST comment/post (Sign object_id+content): content, parent_id for a reply to a comment. */
    private Object comment(Call call) throws Fail {
        int viewer = viewer(call);
        String content = AccountEndpoints.required(call, "content");
        Tweet tweet = find(number(call, "object_id"), viewer);
        AccountEndpoints.sign(call, tweet.id + content);
        String parentId = AccountEndpoints.text(call, "parent_id");
        Integer parent = null;
        if (parentId != null && !parentId.isEmpty()) {
            Comment of = comments.get(Integer.valueOf(parentId));
            if (of == null || of.tweet != tweet.id || of.parent != null) throw new Fail(20006, "No comment " + parentId);
            parent = of.id;
        }
        return comment(comment(tweet, parent, viewer, content));
    }

    /** POST comment/update (Sign cid+action): action -99 deletes the user's own comment with its replies. */
    private Object deleteComment(Call call) throws Fail {
        int viewer = viewer(call);
        String cid = AccountEndpoints.required(call, "cid");
        AccountEndpoints.sign(call, cid + AccountEndpoints.text(call, "action"));
        Comment comment = comments.get(Integer.valueOf(cid));
        if (comment == null) throw new Fail(20006, "No comment " + cid);
        if (comment.uid != viewer) throw new Fail(20005, "Only the writer may delete comment " + cid);
        if (number(call, "action") != -99) throw new Fail(992, "Unknown action " + AccountEndpoints.text(call, "action"));
        comments.values().removeIf(c -> c.id == comment.id || Integer.valueOf(comment.id).equals(c.parent));
        return cid;
    }

    /** POST v2/attachment (multipart): module and the picture in "file"; gives its path. */
    private Object upload(Call call) throws Fail {
        viewer(call);
        byte[] file = call.files.get("file");
        if (file == null || file.length == 0) throw new Fail(992, "Missing file");
        String path = "http://images.example/carpool/" + AccountEndpoints.required(call, "module") + "/" + (files.size() + 1) + ".jpg";
        files.put(path, file);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", files.size());
        data.put("path", path);
        data.put("filepath_o", path);
        return data;
    }

    /** PATCH passport/bbs_home_page_bg_img: the user page's cover photo, an uploaded path. */
    private Object cover(Call call) throws Fail {
        String path = AccountEndpoints.required(call, "bbs_home_page_bg_img");
        if (!files.containsKey(path)) throw new Fail(20006, "Not uploaded: " + path);
        user(viewer(call)).put("bbs_home_page_bg_img", path);
        return path;
    }

    /** One page of tweets, newest first, as the viewer sees them. */
    private Map<String, Object> page(Call call, List<Tweet> found, int viewer) throws Fail {
        return page(call, found, t -> t.id, t -> tweet(t, viewer));
    }

    /** One page after the id in nextToken: {list, pageToken (the last id)}; 20002 when the first page is empty. */
    private <T> Map<String, Object> page(Call call, List<T> newestFirst, ToIntFunction<T> id, Function<T, Object> json) throws Fail {
        String token = AccountEndpoints.text(call, "nextToken");
        boolean first = token == null || token.isEmpty();
        List<Object> list = new ArrayList<>();
        for (T item : newestFirst) {
            if (list.size() == PAGE) break;
            if (!first && id.applyAsInt(item) >= Integer.parseInt(token)) continue;
            list.add(json.apply(item));
            token = String.valueOf(id.applyAsInt(item));
        }
        if (list.isEmpty() && first) throw new Fail(20002, "Nothing to list");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("pageToken", token == null ? "" : token);
        return data;
    }

    /** Registers on the path for the BBS hosts; calls from other hosts go to the endpoint that was there (another service's). */
    private void put(String path, CarpoolServer.Endpoint endpoint) {
        CarpoolServer.Endpoint other = server.endpoints.get(path);
        server.endpoints.put(path, call -> other == null || HOSTS.contains(call.host) ? endpoint.answer(call) : other.answer(call));
    }

    /** The tweets that pass, newest first. */
    private List<Tweet> list(java.util.function.Predicate<Tweet> pass) {
        List<Tweet> found = new ArrayList<>();
        for (Tweet tweet : tweets.values()) if (pass.test(tweet)) found.add(0, tweet);
        return found;
    }

    /** TweetData as the viewer sees it. */
    private Map<String, Object> tweet(Tweet tweet, int viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", tweet.id);
        data.put("tid", tweet.source == null ? 0 : tweet.source);
        data.put("type", "401");
        data.put("content", tweet.content);
        data.put("user", user(tweet.uid));
        data.put("topic", tweet.topic == null ? new ArrayList<>() : Collections.singletonList(topic(topics.get(tweet.topic))));
        if (tweet.source != null && tweets.containsKey(tweet.source)) data.put("source_tweet", tweet(tweets.get(tweet.source), viewer));
        data.put("is_liked", tweet.likes.stream().anyMatch(like -> like.uid == viewer));
        List<Object> shown = new ArrayList<>();
        for (Comment c : comments(tweet.id, null)) if (shown.size() < 2) shown.add(comment(c));
        data.put("comments", shown);
        Map<String, Object> statistical = new LinkedHashMap<>();
        statistical.put("like_count", tweet.likes.size());
        statistical.put("view_count", tweet.views);
        statistical.put("comment_count", comments.values().stream().filter(c -> c.tweet == tweet.id).count());
        statistical.put("forward_count", tweets.values().stream().filter(t -> Integer.valueOf(tweet.id).equals(t.source)).count());
        statistical.put("collection_count", 0);
        data.put("statistical", statistical);
        List<Object> likers = new ArrayList<>();
        for (Like like : tweet.likes) {
            Map<String, Object> liker = new LinkedHashMap<>();
            liker.put("id", String.valueOf(like.id));
            liker.put("type", "401");
            liker.put("user", user(like.uid));
            likers.add(liker);
        }
        data.put("likers", likers);
        data.put("post_time", tweet.time);
        data.put("attachment", tweet.attachment);
        return data;
    }

    /** TopicData: its tweet count and how many users posted under it. */
    private Map<String, Object> topic(Map<String, Object> topic) {
        Map<String, Object> data = new LinkedHashMap<>(topic);
        List<Tweet> found = list(t -> t.status == 0 && topic.get("id").equals(t.topic));
        data.put("content_count", found.size());
        data.put("participation_count", String.valueOf(found.stream().mapToInt(t -> t.uid).distinct().count()));
        data.put("last_reply_time", found.isEmpty() ? topic.get("create_time") : found.get(0).time);
        return data;
    }

    /** CommentList (with chlid_comments, as the app names them) or ChildComment. */
    private Map<String, Object> comment(Comment comment) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(comment.id));
        data.put("parent_id", comment.parent == null ? "" : String.valueOf(comment.parent));
        data.put("user", user(comment.uid));
        data.put("content", comment.content);
        data.put("is_delete", 0);
        data.put("post_time", comment.time);
        if (comment.parent == null) {
            List<Object> replies = new ArrayList<>();
            for (Comment reply : comments(comment.tweet, comment.id)) replies.add(comment(reply));
            data.put("chlid_comments", replies);
        }
        return data;
    }

    /** The comments of a tweet under a parent (null: the top ones), newest first. */
    private List<Comment> comments(int tweet, Integer parent) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.tweet == tweet && (parent == null ? c.parent == null : parent.equals(c.parent))) found.add(0, c);
        }
        return found;
    }

    /** A tweet the viewer may see: 20006 when there is none. */
    private Tweet find(int id, int viewer) throws Fail {
        Tweet tweet = tweets.get(id);
        if (tweet == null || (tweet.status != 0 && tweet.uid != viewer)) throw new Fail(20006, "No tweet " + id);
        return tweet;
    }

    /** The uid of the login token's account (993 without one). */
    private int viewer(Call call) throws Fail {
        return ((Number) server.accountEndpoints.account(call, true).get("uid")).intValue();
    }

    /** The uid of the account a bearer token of the given kind names (993 when unknown). */
    private int account(Call call, Map<String, String> tokens) throws Fail {
        String auth = call.headers.getFirst("Authorization");
        String name = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (name == null) throw new Fail(993, "Token refused");
        return ((Number) server.accounts.get(name).get("uid")).intValue();
    }

    /** The BBS profile of a uid; one is made from the account for users not seeded. */
    private Map<String, Object> user(int uid) {
        Map<String, Object> user = users.get(uid);
        if (user != null) return user;
        for (Map<String, Object> account : server.accounts.values()) {
            if (account.get("uid").equals(uid)) return profile(uid, (String) account.get("loginname"), (String) account.get("name"), "");
        }
        return profile(uid, "user" + uid, "User " + uid, "");
    }

    private static int number(Call call, String name) throws Fail {
        String value = AccountEndpoints.required(call, name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail(992, "Not a number: " + name + "=" + value);
        }
    }

    private Map<String, Object> profile(int uid, String loginname, String name, String department) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("loginname", loginname);
        user.put("nativename", name);
        user.put("general_name", name);
        user.put("department", department);
        user.put("companyname", "Symebex");
        user.put("imgpath", loginname + ".png");
        user.put("bbs_home_page_bg_img", "http://images.example/carpool/BBS/Home_PageBG/default.jpg");
        users.put(uid, user);
        return user;
    }

    private int topic(String name, String desc) {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("id", ++lastId);
        topic.put("name", name);
        topic.put("desc", desc);
        topic.put("icon", "");
        topic.put("create_time", time(48));
        topics.put(lastId, topic);
        return lastId;
    }

    private Tweet tweet(int uid, Integer topic, Integer source, String content, String attachment, int hoursAgo) {
        Tweet tweet = new Tweet();
        tweet.id = ++lastId;
        tweet.uid = uid;
        tweet.topic = topic;
        tweet.source = source;
        tweet.content = content;
        tweet.attachment = attachment;
        tweet.time = time(hoursAgo);
        tweets.put(tweet.id, tweet);
        return tweet;
    }

    private void like(Tweet tweet, int uid) {
        Like like = new Like();
        like.id = ++lastId;
        like.uid = uid;
        like.time = time(0);
        tweet.likes.add(like);
    }

    private Comment comment(Tweet tweet, Integer parent, int uid, String content) {
        Comment comment = new Comment();
        comment.id = ++lastId;
        comment.tweet = tweet.id;
        comment.parent = parent;
        comment.uid = uid;
        comment.content = content;
        comment.time = time(0);
        comments.put(comment.id, comment);
        return comment;
    }

    private static String time(int hoursAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
    }
}
