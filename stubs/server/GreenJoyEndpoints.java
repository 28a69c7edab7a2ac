package server;

import static server.AccountEndpoints.required;
import static server.AccountEndpoints.text;

import com.symebex.carpool.utils.HashUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import server.CarpoolServer.Call;
import server.CarpoolServer.Endpoint;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the second-hand market (greenjoy, host service.example, as
 * ui.greenjoy.GreenJoyApi calls it): companies and market categories, the post lists (by company and
 * category, search, mine, my collection, stale posts), detail, post, update (delete -99, sold -1,
 * polish 99), likes, collections, view footprints and comments (pictures go to the shared /api/v2/attachment).
 * Lists come in pages of {@link #PAGE}; pageToken is the offset of the next page, and an empty page is
 * 20002. The comment and like paths are shared with other services (BBS): a call from another host
 * goes to the endpoint registered before this one.
 */
public class GreenJoyEndpoints {

    static final String HOST = "service.example";
    static final int PAGE = 3;
    /** Days without a polish after which a post on sale counts as stale. */
    static final int STALE_DAYS = 30;
    static final long DAY = 24 * 3600 * 1000L;

    /** Companies (CompanyBean: company_id, zh, vi, en). */
    public final List<Map<String, Object>> companies = new ArrayList<>();
    /** Categories by id (id, parent_id, name). */
    public final Map<Integer, Map<String, Object>> categories = new LinkedHashMap<>();
    /** Posts by id: uid, company_id, category_id, title, desc, images, price, is_seller, location, post_time, polish_time, status (0 on sale, -1 sold, -99 deleted). */
    public final Map<Integer, Map<String, Object>> posts = new LinkedHashMap<>();
    /** Comments by id: object_id, parent_id (0 at the top), uid, content, post_time, is_delete. */
    public final Map<Integer, Map<String, Object>> comments = new LinkedHashMap<>();
    /** "uid_postId" of the likes and of the collections. */
    public final Set<String> likes = new HashSet<>();
    public final Set<String> collections = new HashSet<>();
    /** Views by post id, counted from the footprints. */
    public final Map<Integer, Integer> views = new HashMap<>();

    private final CarpoolServer server;
    private int nextId = 100;

    GreenJoyEndpoints(CarpoolServer server) {
        this.server = server;
        seed();
        // GreenJoyModel.UpLoadPic reads this host with DialogJsonNormalCallback; the upload itself is MainEndpoints'.
        server.plainHosts.add("media.rideshare.example");
        put("/api/v1/content/idle/dynamic_company", call -> {
            user(call);
            return companies;
        });
        put("/api/v1/content/idle/dynamic_categories", this::marketCategories);
        put("/api/v1/content/categories", call -> {
            market(call);
            return Collections.singletonMap("list", new ArrayList<>(categories.values()));
        });
        put("/api/v2/content/idle/list", this::marketList);
        put("/api/v1/content/idle/smart_search", call -> {
            market(call);
            String keyword = required(call, "keyword");
            return page(call, post -> onSale(post) && (post.get("title") + " " + post.get("desc")).contains(keyword));
        });
        put("/api/v1/content/personal_publishing", call -> {
            Object uid = market(call).get("uid");
            return page(call, post -> uid.equals(post.get("uid")) && !status(post, -99));
        });
        put("/api/v1/content/collection_list", call -> {
            Object uid = market(call).get("uid");
            return page(call, post -> collections.contains(uid + "_" + post.get("id")) && !status(post, -99));
        });
        put("/api/v1/content/idle/checking_zombies", call -> {
            Object uid = user(call).get("uid");
            long stale = System.currentTimeMillis() - STALE_DAYS * DAY;
            return page(call, post -> uid.equals(post.get("uid")) && onSale(post) && time(post.get("polish_time")) < stale);
        });
        put("/api/v1/content/idle/detail", this::detail);
        put("/api/v1/content/idle/post", this::publish);
        put("/api/v1/content/idle/update", this::update);
        put("/api/v1/content/general_update_footprint", this::footprint);
        put("/api/v1/content/update_like_status", call -> mark(call, likes));
        put("/api/v1/content/update_collection_status", call -> mark(call, collections));
        put("/api/v1/content/comment/list", this::commentList);
        put("/api/v1/content/comment/post", this::comment);
        put("/api/v1/content/comment/update", this::deleteComment);
    }

    private void seed() {
        company(1, "绿能科技", "Công ty Năng lượng Xanh", "Green Energy Co.");
        company(2, "蓝海物流", "Hậu cần Biển Xanh", "Blue Sea Logistics");
        company(3, "星河设计", "Thiết kế Ngân Hà", "Galaxy Design");
        String[] names = {"Electronics", "Furniture", "Books", "Bikes"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", i + 1);
            category.put("parent_id", 0);
            category.put("name", names[i]);
            categories.put(i + 1, category);
        }
        seller(1201, "lan", "Lan", 1);
        seller(1202, "minh", "Minh", 2);
        post(1201, 1, 2, "Desk lamp", "LED desk lamp, three light levels, like new.", "60", 1);
        post(1201, 1, 4, "Road bike", "Aluminium road bike, 54 cm frame, serviced last month.", "800", 3);
        post(1, 1, 1, "Old phone", "Android phone with charger, battery still good.", "150", 40);
        post(1, 1, 3, "Novels set", "Twelve paperback novels, read once each.", "30", 2);
        post(1201, 1, 1, "Looking for a monitor", "Wanted: a 24 inch monitor with HDMI input.", "0", 5);
        post(1202, 2, 2, "Sofa", "Two-seat grey sofa, pick up at the east gate.", "500", 1);
        post(1202, 2, 3, "Textbooks", "Logistics course textbooks, with notes.", "45", 4);
        Map<String, Object> comment = newComment(1, 0, 1202, "Is it still available?");
        newComment(1, (Integer) comment.get("id"), 1201, "Yes, come and see it.");
        collections.add("1_2");
        collections.add("1_6");
    }

    private void company(int id, String zh, String vi, String en) {
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("company_id", id);
        company.put("zh", zh);
        company.put("vi", vi);
        company.put("en", en);
        companies.add(company);
    }

    private void seller(int uid, String loginname, String name, int companyId) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", uid);
        account.put("loginname", loginname);
        account.put("name", name);
        account.put("password", loginname + "1234");
        account.put("phone", "1390000" + uid);
        account.put("company_id", companyId);
        account.put("im_id", "im" + uid);
        account.put("im_md5password", loginname + uid);
        server.accounts.put(loginname, account);
    }

    private void post(int uid, int company, int category, String title, String desc, String price, int daysAgo) {
        Map<String, Object> post = new LinkedHashMap<>();
        int id = posts.size() + 1;
        post.put("id", id);
        post.put("uid", uid);
        post.put("company_id", company);
        post.put("category_id", category);
        post.put("title", title);
        post.put("desc", desc);
        post.put("images", "[{\"id\":" + id + ",\"extra_info\":\"\",\"path\":\"http://files.example/carpool/images/idle/" + id + ".jpg\"}]");
        post.put("price", price);
        post.put("is_seller", "0".equals(price) ? 0 : 1);
        post.put("location", "  ");
        post.put("post_time", format(System.currentTimeMillis() - daysAgo * DAY));
        post.put("polish_time", post.get("post_time"));
        post.put("status", 0);
        posts.put(id, post);
    }

    /** POST idle/dynamic_categories (company_id): the categories with posts on sale in the company; 20002 when none. */
    private Object marketCategories(Call call) throws Fail {
        user(call);
        String company = text(call, "company_id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> category : categories.values()) {
            for (Map<String, Object> post : posts.values()) {
                if (onSale(post) && post.get("category_id").equals(category.get("id")) && post.get("company_id").toString().equals(company)) {
                    list.add(category);
                    break;
                }
            }
        }
        if (list.isEmpty()) throw new Fail(20002, "No posts in company " + company);
        return Collections.singletonMap("list", list);
    }

    /** POST v2 idle/list (company_id, category_id, nextToken): posts on sale, newest polish first; empty ids take all. */
    private Object marketList(Call call) throws Fail {
        market(call);
        String company = text(call, "company_id");
        String category = text(call, "category_id");
        return page(call, post -> onSale(post)
                && (company == null || company.isEmpty() || post.get("company_id").toString().equals(company))
                && (category == null || category.isEmpty() || post.get("category_id").toString().equals(category)));
    }

    /** One page of the posts that match, newest polish first: {list, pageToken}; 20002 when the page is empty. */
    private Object page(Call call, Predicate<Map<String, Object>> match) throws Fail {
        String token = text(call, "nextToken");
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts.values()) {
            if (match.test(post)) found.add(post);
        }
        found.sort((a, b) -> Long.compare(time(b.get("polish_time")), time(a.get("polish_time"))));
        if (from >= found.size()) throw new Fail(20002, "No more posts");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> post : found.subList(from, Math.min(from + PAGE, found.size()))) {
            list.add(item(post));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("pageToken", String.valueOf(from + list.size()));
        return data;
    }

    /** A post as the lists show it (GreenJoyBean / GreenJoyBeanV2 ListBean). */
    private Map<String, Object> item(Map<String, Object> post) {
        Map<String, Object> item = new LinkedHashMap<>(post);
        item.put("price_str", "¥" + post.get("price"));
        Map<String, Object> statistical = new LinkedHashMap<>();
        statistical.put("like_count", count(likes, post.get("id")));
        statistical.put("view_count", views.getOrDefault((Integer) post.get("id"), 0));
        statistical.put("comment_count", comments.values().stream().filter(c -> c.get("object_id").equals(post.get("id")) && !Integer.valueOf(1).equals(c.get("is_delete"))).count());
        statistical.put("collection_count", count(collections, post.get("id")));
        item.put("statistical", statistical);
        item.put("user", person((Integer) post.get("uid")));
        return item;
    }

    /** POST idle/detail (iid): the post with the user's like and collection status; 20002 for no such post. */
    private Object detail(Call call) throws Fail {
        Object uid = market(call).get("uid");
        Map<String, Object> post = posts.get(number(call, "iid"));
        if (post == null || status(post, -99)) throw new Fail(20002, "No post " + text(call, "iid"));
        Map<String, Object> detail = item(post);
        detail.put("like_status", likes.contains(uid + "_" + post.get("id")) ? 1 : 0);
        detail.put("collection_status", collections.contains(uid + "_" + post.get("id")) ? 1 : 0);
        return detail;
    }

    /** POST idle/post (Sign title+price): title, desc, images, price, is_seller, categories [id], location; the user's company. */
    private Object publish(Call call) throws Fail {
        Map<String, Object> user = user(call);
        String title = required(call, "title");
        String price = required(call, "price");
        sign(call, title + price);
        Object ids = call.params.get("categories");
        Integer category = ids instanceof List && !((List<?>) ids).isEmpty() ? ((Number) ((List<?>) ids).get(0)).intValue() : null;
        if (!categories.containsKey(category)) throw new Fail(992, "Unknown category " + ids);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", ++nextId);
        post.put("uid", user.get("uid"));
        post.put("company_id", user.get("company_id"));
        post.put("category_id", category);
        post.put("title", title);
        post.put("desc", required(call, "desc"));
        post.put("images", required(call, "images"));
        post.put("price", price);
        post.put("is_seller", "0".equals(text(call, "is_seller")) ? 0 : 1);
        post.put("location", text(call, "location"));
        post.put("post_time", format(System.currentTimeMillis()));
        post.put("polish_time", post.get("post_time"));
        post.put("status", 0);
        posts.put(nextId, post);
        return nextId;
    }

    /** POST idle/update (Sign iid+status): the owner deletes (-99), marks sold (-1) or polishes (99) a post; 20005 otherwise. */
    private Object update(Call call) throws Fail {
        Map<String, Object> user = user(call);
        String status = required(call, "status");
        sign(call, text(call, "iid") + status);
        Map<String, Object> post = posts.get(number(call, "iid"));
        if (post == null || !user.get("uid").equals(post.get("uid")) || status(post, -99)) {
            throw new Fail(20005, "Not a post of the user: " + text(call, "iid"));
        }
        if (status.equals("99")) {
            if (!onSale(post)) throw new Fail(20005, "Only a post on sale is polished");
            post.put("polish_time", format(System.currentTimeMillis()));
        } else if (status.equals("-1") || status.equals("-99")) {
            post.put("status", Integer.parseInt(status));
        } else {
            throw new Fail(992, "Unknown status " + status);
        }
        return status;
    }

    /** POST general_update_footprint: footprint {"<id>_100": {count, last_time}} adds the views. */
    private Object footprint(Call call) throws Fail {
        user(call);
        Object footprint = call.params.get("footprint");
        if (!(footprint instanceof Map)) throw new Fail(992, "Missing footprint");
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) footprint).entrySet()) {
            String[] key = entry.getKey().toString().split("_");
            Integer id = key.length == 2 && key[1].equals("100") ? Integer.valueOf(key[0]) : null;
            if (posts.containsKey(id)) {
                views.merge(id, ((Number) ((Map<?, ?>) entry.getValue()).get("count")).intValue(), Integer::sum);
            }
        }
        return footprint;
    }

    /** POST update_like_status / update_collection_status: object_id, status 1 (set) or -1 (unset). */
    private Object mark(Call call, Set<String> marks) throws Fail {
        Object uid = market(call).get("uid");
        Integer id = number(call, "object_id");
        if (!posts.containsKey(id)) throw new Fail(20002, "No post " + text(call, "object_id"));
        String status = required(call, "status");
        if (status.equals("1")) {
            marks.add(uid + "_" + id);
        } else if (status.equals("-1")) {
            marks.remove(uid + "_" + id);
        } else {
            throw new Fail(992, "Unknown status " + status);
        }
        return status;
    }

    /** POST comment/list (integral token; type "100", object_id): the top comments with their replies; 20002 when none. */
    private Object commentList(Call call) throws Fail {
        String auth = call.headers.getFirst("Authorization");
        String name = auth != null && auth.startsWith("Bearer ") ? server.accountEndpoints.integralTokens.get(auth.substring(7)) : null;
        if (name == null) throw new Fail(993, "Token refused");
        check(call, server.accounts.get(name));
        if (!"100".equals(text(call, "type"))) throw new Fail(992, "Unknown type " + text(call, "type"));
        Integer id = number(call, "object_id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> comment : comments.values()) {
            if (comment.get("object_id").equals(id) && comment.get("parent_id").equals(0)) {
                Map<String, Object> item = commentItem(comment);
                List<Object> children = new ArrayList<>();
                for (Map<String, Object> child : comments.values()) {
                    if (child.get("parent_id").equals(comment.get("id"))) children.add(commentItem(child));
                }
                item.put("chlid_comments", children);
                list.add(item);
            }
        }
        if (list.isEmpty()) throw new Fail(20002, "No comments on " + id);
        return Collections.singletonMap("list", list);
    }

    private Map<String, Object> commentItem(Map<String, Object> comment) {
        Map<String, Object> item = new LinkedHashMap<>(comment);
        item.put("user", person((Integer) comment.get("uid")));
        return item;
    }

    /** POST comment/post (Sign object_id+content): type "100", object_id, content, parent_id (a top comment, when replying). */
    private Object comment(Call call) throws Fail {
        Object uid = market(call).get("uid");
        String content = required(call, "content");
        sign(call, text(call, "object_id") + content);
        Integer id = number(call, "object_id");
        if (!posts.containsKey(id) || status(posts.get(id), -99)) throw new Fail(20002, "No post " + text(call, "object_id"));
        int parent = call.params.containsKey("parent_id") ? number(call, "parent_id") : 0;
        if (parent != 0 && (!comments.containsKey(parent) || !comments.get(parent).get("object_id").equals(id))) {
            throw new Fail(992, "No comment " + parent + " on post " + id);
        }
        return newComment(id, parent, (Integer) uid, content);
    }

    private Map<String, Object> newComment(int object, int parent, int uid, String content) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", ++nextId);
        comment.put("object_id", object);
        comment.put("parent_id", parent);
        comment.put("uid", uid);
        comment.put("content", content);
        comment.put("post_time", format(System.currentTimeMillis()));
        comment.put("is_delete", 0);
        comments.put(nextId, comment);
        return comment;
    }

    /** POST comment/update (Sign cid+action): action "-99" deletes the user's own comment. */
    private Object deleteComment(Call call) throws Fail {
        Object uid = user(call).get("uid");
        String action = required(call, "action");
        sign(call, text(call, "cid") + action);
        Map<String, Object> comment = comments.get(number(call, "cid"));
        if (comment == null || !comment.get("uid").equals(uid)) throw new Fail(20005, "Not a comment of the user: " + text(call, "cid"));
        if (!action.equals("-99")) throw new Fail(992, "Unknown action " + action);
        comment.put("is_delete", 1);
        return comment.get("id");
    }

    /** Registers on the path; calls from another host go to the endpoint that was there (another service's). */
    private void put(String path, Endpoint endpoint) {
        Endpoint other = server.endpoints.get(path);
        server.endpoints.put(path, call -> other == null || HOST.equals(call.host) ? endpoint.answer(call) : other.answer(call));
    }

    /** The user of the token, who must be the uid sent. */
    private Map<String, Object> user(Call call) throws Fail {
        return check(call, server.accountEndpoints.account(call, true));
    }

    private static Map<String, Object> check(Call call, Map<String, Object> user) throws Fail {
        if (!String.valueOf(user.get("uid")).equals(text(call, "uid"))) throw new Fail(992, "uid is not the logged-in user");
        return user;
    }

    /** The user of a call on market content, which sends type "100". */
    private Map<String, Object> market(Call call) throws Fail {
        if (!"100".equals(text(call, "type"))) throw new Fail(992, "Unknown type " + text(call, "type"));
        return user(call);
    }

    private Map<String, Object> account(int uid) {
        for (Map<String, Object> account : server.accounts.values()) {
            if (account.get("uid").equals(uid)) return account;
        }
        return Collections.emptyMap();
    }

    /** A user as posts and comments show it (GreenJoyDetailUser: every field a string). */
    private Map<String, Object> person(int uid) {
        Map<String, Object> account = account(uid);
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("uid", uid);
        for (String field : Arrays.asList("name", "im_id", "phone", "mobile", "department_id", "imgpath")) {
            person.put(field, account.get(field) == null ? "" : account.get(field).toString());
        }
        person.put("nativename", person.get("name"));
        return person;
    }

    private static int count(Set<String> marks, Object id) {
        int count = 0;
        for (String mark : marks) {
            if (mark.endsWith("_" + id)) count++;
        }
        return count;
    }

    private static boolean onSale(Map<String, Object> post) {
        return status(post, 0);
    }

    private static boolean status(Map<String, Object> post, int status) {
        return post.get("status").equals(status);
    }

    private static void sign(Call call, String content) throws Fail {
        if (!HashUtils.hash(content).equals(call.headers.getFirst("Sign"))) throw new Fail(20004, "Sign does not match");
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long time(Object text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.toString()).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static Integer number(Call call, String name) throws Fail {
        try {
            return Integer.valueOf(required(call, name));
        } catch (NumberFormatException e) {
            throw new Fail(992, "Not a number: " + name);
        }
    }
}
