package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the main screen, the discover tab and the settings tab:
 * the update package, the banner ads, the user's trips (future trips, trip counts, carbon and distance,
 * the monthly carbon account), messages, profile fields, the avatar upload, WeChat unbinding, the push
 * client relate (the points balance and mall switches the settings tab shows are MallEndpoints').
 * Trips are kept as {infoid, time (seconds), status ("0" to come, "1" done), passengerid, carownid,
 * km, carbon, wall, unread (uids that have not seen it)}.
 */
public class MainEndpoints {

    /** The package the update downloads; its md5 and version code go into the start call's version. */
    public byte[] apk = "carpool 5.8.7 package".getBytes(StandardCharsets.UTF_8);
    /** Banner ads by type (CarPoolPicBean.ListsBean: title, image, link, link_type, type). */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> trips = new ArrayList<>();
    /** Messages by uid (MessageBean.CarbonRankingBean: message_title, message_content, message_time, content). */
    public final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    /** Uploaded files by path. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final CarpoolServer server;

    MainEndpoints(CarpoolServer server) {
        this.server = server;
        server.accountEndpoints.version.put("latest_version_code", 586003);
        server.accountEndpoints.version.put("md5", md5(apk));
        server.accountEndpoints.version.put("desc", "5.8.7: faster trip search");
        banners.add(banner("Carpool week", "https://docs.example/carpool_assist/week.html", 1));
        banners.add(banner("Points lottery", "JFCJ", 2));
        long now = System.currentTimeMillis() / 1000;
        long day = 24 * 3600;
        trips.add(trip("101", now - 40 * day, "1", "1", "2", 18, 4, false));
        trips.add(trip("102", now - 10 * day, "1", "2", "1", 22, 5, true));
        trips.add(trip("103", now - day, "1", "1", "2", 15, 3, false));
        trips.add(trip("104", now + day, "0", "1", "2", 20, 0, false));
        trips.add(trip("105", now + 2 * day, "0", "3", "1", 12, 0, true));
        List<Map<String, Object>> demo = new ArrayList<>();
        demo.add(message("Seat taken", "Your seat on 105 was taken", "{\"code\":101,\"data\":{\"object_id\":105,\"from\":\"info\",\"type\":0,\"content\":\"\"}}"));
        demo.add(message("Love wall", "A driver offers seats on the wall", "{\"code\":100,\"data\":{\"object_id\":102,\"from\":\"wall\",\"type\":500,\"content\":\"\"}}"));
        messages.put("1", demo);
        server.endpoints.put("/apps/Carpool/downloadandroid.php", call -> apk);
        server.endpoints.put("/api/v1/ads", this::ads);
        server.endpoints.put("/api/v1/trips/info/my", this::myTrips);
        server.endpoints.put("/api/v1/carpool/load_unread_count", this::unreadCount);
        server.endpoints.put("/api/v1/user/info", this::userInfo);
        server.endpoints.put("/api/v1/user/load_carbon", this::carbon);
        server.endpoints.put("/api/v1/user/load_message", call -> Collections.singletonMap("carbon_ranking",
                messages.getOrDefault(uid(call), new ArrayList<>())));
        for (String field : new String[]{"name", "carnumber", "carcolor"}) {
            server.endpoints.put("/api/v1/passport/" + field, this::passport);
        }
        server.endpoints.put("/api/v1/user/open_unbinding", this::unbind);
        server.endpoints.put("/api/v1/user/client_relate", this::clientRelate);
        // The uploads of other screens use this path too: one answer is kept.
        server.endpoints.putIfAbsent("/api/v2/attachment", this::upload);
    }

    /** GET ads?type=: the banners of that type. */
    private Object ads(Call call) throws Fail {
        String type = AccountEndpoints.required(call, "type");
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Map<String, Object> banner : banners) {
            if (type.equals(String.valueOf(banner.get("type")))) lists.add(banner);
        }
        return Collections.singletonMap("lists", lists);
    }

    /** GET trips/info/my (uid): the user's trips to come, soonest first. */
    private Object myTrips(Call call) throws Fail {
        String uid = uid(call);
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Map<String, Object> trip : trips) {
            if ("0".equals(trip.get("status")) && takesPart(trip, uid)) {
                Map<String, Object> item = new LinkedHashMap<>(trip);
                item.keySet().retainAll(Arrays.asList("infoid", "time", "status", "passengerid", "carownid"));
                lists.add(item);
            }
        }
        lists.sort((a, b) -> ((String) a.get("time")).compareTo((String) b.get("time")));
        return Collections.singletonMap("lists", lists);
    }

    /** POST carpool/load_unread_count (uid): trips not yet seen (badge), to come, booked, on the wall. */
    private Object unreadCount(Call call) throws Fail {
        String uid = uid(call);
        int badge = 0, mine = 0, booked = 0, wall = 0;
        for (Map<String, Object> trip : trips) {
            if (!takesPart(trip, uid)) continue;
            if (((List<?>) trip.get("unread")).contains(uid)) badge++;
            if ("0".equals(trip.get("status"))) {
                mine++;
                if (uid.equals(trip.get("passengerid"))) booked++;
                if ((Boolean) trip.get("wall")) wall++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("badge_count", String.valueOf(badge));
        data.put("discover_count", String.valueOf(badge));
        data.put("my_trips_count", String.valueOf(mine));
        data.put("book_trips_count", String.valueOf(booked));
        data.put("lovewall_count", String.valueOf(wall));
        return data;
    }

    /** POST user/info (uid): carbon and distance of the done trips; this month's trips and rankings. */
    private Object userInfo(Call call) throws Fail {
        String uid = uid(call);
        double carbon = 0, km = 0;
        for (Map<String, Object> trip : trips) {
            if ("1".equals(trip.get("status")) && takesPart(trip, uid)) {
                carbon += (Integer) trip.get("carbon");
                km += (Integer) trip.get("km");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_carbon", carbon);
        data.put("total_distance", km);
        data.put("passenger_trips_month", monthCount(uid, "passengerid", false));
        data.put("passenger_ranking_month", ranking(uid, "passengerid", false));
        data.put("driver_trips_month", monthCount(uid, "carownid", false));
        data.put("driver_ranking_month", ranking(uid, "carownid", false));
        data.put("seatsonlovewall", monthCount(uid, "carownid", true));
        data.put("seats_ranking", ranking(uid, "carownid", true));
        return data;
    }

    /** POST user/load_carbon (uid): the done trips' carbon by month. */
    private Object carbon(Call call) throws Fail {
        String uid = uid(call);
        Map<String, Map<String, Object>> months = new TreeMap<>();
        for (Map<String, Object> trip : trips) {
            if (!"1".equals(trip.get("status")) || !takesPart(trip, uid)) continue;
            String month = month(trip);
            Map<String, Object> row = months.computeIfAbsent(month, m -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", m);
                r.put("event_month", m);
                r.put("trips_number", 0);
                r.put("carbon", 0);
                return r;
            });
            row.put("trips_number", (Integer) row.get("trips_number") + 1);
            row.put("carbon", (Integer) row.get("carbon") + (Integer) trip.get("carbon"));
        }
        return Collections.singletonMap("carbon_ranking", new ArrayList<>(months.values()));
    }

    /** PATCH passport/{name|carnumber|carcolor} (token): sets the field, which may not be empty. */
    private Object passport(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        String field = call.path.substring(call.path.lastIndexOf('/') + 1);
        account.put(field, AccountEndpoints.required(call, field));
        return account.get(field);
    }

    /** POST user/open_unbinding (token): uid, open_type "1" (Sign "1"+uid): unbinds the user's WeChat. */
    private Object unbind(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        if (!String.valueOf(account.get("uid")).equals(uid(call))) throw new Fail(992, "uid is not the logged-in user");
        AccountEndpoints.sign(call, "1" + uid(call));
        if (!"1".equals(AccountEndpoints.text(call, "open_type"))) throw new Fail(992, "Unknown open_type");
        Object code = account.remove("open_id_type_1");
        if (code == null) throw new Fail(10112, "No WeChat is bound to this account");
        server.accountEndpoints.wechat.remove(code);
        return account.get("loginname");
    }

    /** POST user/client_relate (token): uid, getui_id ("" on logout), type. */
    private Object clientRelate(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        if (!String.valueOf(account.get("uid")).equals(uid(call))) throw new Fail(992, "uid is not the logged-in user");
        account.put("getui_id", AccountEndpoints.text(call, "getui_id"));
        return Collections.singletonMap("id", account.get("uid"));
    }

    /** POST v2/attachment (token): multipart file + module; keeps the file, gives its path. */
    private Object upload(Call call) throws Fail {
        server.accountEndpoints.account(call, true);
        byte[] file = call.files.get("file");
        if (file == null || file.length == 0) throw new Fail(992, "Missing file");
        String path = AccountEndpoints.required(call, "module") + "/" + md5(file) + ".jpg";
        files.put(path, file);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", files.size());
        data.put("path", path);
        data.put("filepath_o", path);
        data.put("extra_info", "");
        return data;
    }

    /** The uid parameter, which must be the logged-in user's when a token is sent. */
    private String uid(Call call) throws Fail {
        String uid = AccountEndpoints.required(call, "uid");
        Map<String, Object> account = server.accountEndpoints.account(call, false);
        if (account != null && !String.valueOf(account.get("uid")).equals(uid)) throw new Fail(992, "uid is not the logged-in user");
        return uid;
    }

    private static boolean takesPart(Map<String, Object> trip, String uid) {
        return uid.equals(trip.get("passengerid")) || uid.equals(trip.get("carownid"));
    }

    /** Done trips of this month where the user is in the role (only love-wall ones when wall). */
    private int monthCount(String uid, String role, boolean wall) {
        int count = 0;
        String now = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (Map<String, Object> trip : trips) {
            if ("1".equals(trip.get("status")) && uid.equals(trip.get(role)) && now.equals(month(trip))
                    && (!wall || (Boolean) trip.get("wall"))) count++;
        }
        return count;
    }

    /** 1 + the number of users with more such trips this month. */
    private int ranking(String uid, String role, boolean wall) {
        int mine = monthCount(uid, role, wall), rank = 1;
        for (Map<String, Object> account : server.accounts.values()) {
            if (monthCount(String.valueOf(account.get("uid")), role, wall) > mine) rank++;
        }
        return rank;
    }

    private static String month(Map<String, Object> trip) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(Long.parseLong((String) trip.get("time")) * 1000));
    }

    private static Map<String, Object> banner(String title, String link, int linkType) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("title", title);
        banner.put("image", "https://docs.example/carpool_assist/banner" + linkType + ".png");
        banner.put("link", link);
        banner.put("link_type", linkType);
        banner.put("type", 2);
        return banner;
    }

    private static Map<String, Object> trip(String id, long time, String status, String passenger, String owner, int km, int carbon, boolean wall) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("infoid", id);
        trip.put("time", String.valueOf(time));
        trip.put("status", status);
        trip.put("passengerid", passenger);
        trip.put("carownid", owner);
        trip.put("km", km);
        trip.put("carbon", carbon);
        trip.put("wall", wall);
        trip.put("unread", new ArrayList<>("0".equals(status) ? Arrays.asList(passenger, owner) : Collections.emptyList()));
        return trip;
    }

    private static Map<String, Object> message(String title, String content, String push) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("message_title", title);
        message.put("message_content", content);
        message.put("message_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        message.put("content", push);
        return message;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
