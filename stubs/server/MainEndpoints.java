package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.amap.api.services.core.PlaceList;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the main screen, the discover tab and the settings tab:
 * the update package, the banner ads, the user's trips as TripEndpoints holds them (trips to come, trip
 * counts, carbon and distance of the finished ones, the monthly carbon account, the messages about them),
 * profile fields, the home and company address, the avatar upload, WeChat unbinding and the push client relate,
 * and the shuttle bus page (each account's shuttle_path).
 * A finished trip's distance is the straight line from its start to its end; it saves CARBON_PER_KM.
 */
public class MainEndpoints {

    /** Kilograms of carbon one shared kilometre saves. */
    static final double CARBON_PER_KM = 0.2;

    /** Path of the shuttle bus page, with ?company_id=. */
    static final String SHUTTLE_PAGE = "/carpool_assist/shuttle.html";

    /** The package the update downloads: the latest version's (at first the app's own, 5.8.6); see {@link #release}. */
    public byte[] apk;
    /** Shuttle bus departures ("07:30 from → to") by company id; a company's shuttle page lists its own. */
    public final Map<String, List<String>> shuttles = new LinkedHashMap<>();
    /** Banner ads by type (CarPoolPicBean.ListsBean: title, image, link, link_type, type). */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** Uploaded files by path. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final CarpoolServer server;
    /** Id of the next new home or company address (past the place list's ids). */
    private int nextAddressId = PlaceList.PLACES.size() + 1;

    MainEndpoints(CarpoolServer server) {
        this.server = server;
        release(586002, "5.8.6", "carpool 5.8.6 package".getBytes(StandardCharsets.UTF_8));
        String station = PlaceList.PLACES.get(0).name, office = PlaceList.PLACES.get(4).name;
        shuttles.put("1", new ArrayList<>(Arrays.asList("07:30 " + station + " → " + office, "18:00 " + office + " → " + station)));
        banners.add(banner("Carpool week", "https://docs.example/carpool_assist/week.html", 1));
        banners.add(banner("Points lottery", "JFCJ", 2));
        server.endpoints.put("/apps/Carpool/downloadandroid.php", call -> apk);
        server.endpoints.put("/api/v1/ads", this::ads);
        server.endpoints.put("/api/v1/trips/info/my", this::myTrips);
        server.endpoints.put("/api/v1/carpool/load_unread_count", this::unreadCount);
        server.endpoints.put("/api/v1/user/info", this::userInfo);
        server.endpoints.put("/api/v1/user/load_carbon", this::carbon);
        server.endpoints.put("/api/v1/user/load_message", this::messages);
        for (String field : new String[]{"name", "carnumber", "carcolor"}) {
            server.endpoints.put("/api/v1/passport/" + field, this::passport);
        }
        server.endpoints.put("/api/v1/passport/myaddress", this::myAddress);
        server.endpoints.put(SHUTTLE_PAGE, this::shuttlePage);
        server.endpoints.put("/api/v1/user/open_unbinding", this::unbind);
        server.endpoints.put("/api/v1/user/client_relate", this::clientRelate);
        // the uploads of other screens use this path too (they answer their own hosts)
        server.endpoints.putIfAbsent("/api/v2/attachment", this::upload);
    }

    /** Publishes a version: the start call offers it to older apps, the download gives its package. */
    public void release(int versionCode, String desc, byte[] apk) {
        this.apk = apk;
        server.accountEndpoints.version.put("latest_version_code", versionCode);
        server.accountEndpoints.version.put("md5", md5(apk));
        server.accountEndpoints.version.put("desc", desc);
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
        List<Map<String, Object>> lists = new ArrayList<>();
        for (TripEndpoints.Trip trip : trips(uid(call), false)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("infoid", String.valueOf(trip.id));
            item.put("time", String.valueOf(trip.time));
            item.put("status", String.valueOf(server.tripEndpoints.status(trip.id)));
            item.put("passengerid", String.valueOf(trip.kind.equals("info") ? trip.owner : 0));
            item.put("carownid", String.valueOf(trip.kind.equals("wall") ? trip.owner : trip.driver));
            lists.add(item);
        }
        lists.sort((a, b) -> ((String) a.get("time")).compareTo((String) b.get("time")));
        return Collections.singletonMap("lists", lists);
    }

    /** POST carpool/load_unread_count (uid): my trips to come (badge), open ride requests, my requests, my seat offers. */
    private Object unreadCount(Call call) throws Fail {
        int uid = Integer.parseInt(uid(call)), requests = 0, booked = 0, wall = 0;
        List<TripEndpoints.Trip> mine = trips(String.valueOf(uid), false);
        for (TripEndpoints.Trip trip : server.tripEndpoints.trips.values()) {
            if (trip.kind.equals("info") && trip.wall == 0 && trip.driver == 0 && trip.owner != uid && trip.status == 0) requests++;
        }
        for (TripEndpoints.Trip trip : mine) {
            if (trip.kind.equals("wall")) wall++;
            else if (trip.owner == uid) booked++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("badge_count", String.valueOf(mine.size()));
        data.put("discover_count", String.valueOf(requests));
        data.put("my_trips_count", String.valueOf(mine.size()));
        data.put("book_trips_count", String.valueOf(booked));
        data.put("lovewall_count", String.valueOf(wall));
        return data;
    }

    /** POST user/info (uid): carbon and distance of the finished trips; this month's trips and rankings. */
    private Object userInfo(Call call) throws Fail {
        String uid = uid(call);
        double km = 0;
        for (TripEndpoints.Trip trip : trips(uid, true)) km += km(trip);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_carbon", Math.round(km * CARBON_PER_KM * 10) / 10.0);
        data.put("total_distance", Math.round(km * 10) / 10.0);
        data.put("passenger_trips_month", monthCount(uid, "passenger"));
        data.put("passenger_ranking_month", ranking(uid, "passenger"));
        data.put("driver_trips_month", monthCount(uid, "driver"));
        data.put("driver_ranking_month", ranking(uid, "driver"));
        data.put("seatsonlovewall", monthCount(uid, "wall"));
        data.put("seats_ranking", ranking(uid, "wall"));
        return data;
    }

    /** POST user/load_carbon (uid): the finished trips' carbon by month. */
    private Object carbon(Call call) throws Fail {
        Map<String, Map<String, Object>> months = new TreeMap<>();
        for (TripEndpoints.Trip trip : trips(uid(call), true)) {
            Map<String, Object> row = months.computeIfAbsent(month(trip), m -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", m);
                r.put("event_month", m);
                r.put("trips_number", 0);
                r.put("carbon", 0.0);
                return r;
            });
            row.put("trips_number", (Integer) row.get("trips_number") + 1);
            row.put("carbon", (Double) row.get("carbon") + km(trip) * CARBON_PER_KM);
        }
        for (Map<String, Object> row : months.values()) row.put("carbon", (int) Math.round((Double) row.get("carbon")));
        return Collections.singletonMap("carbon_ranking", new ArrayList<>(months.values()));
    }

    /** POST user/load_message (uid): one message for each of my trips to come that another user joined or picked up. */
    private Object messages(Call call) throws Fail {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (TripEndpoints.Trip trip : trips(uid(call), false)) {
            if (trip.kind.equals("wall") && server.tripEndpoints.status(trip.id) == 1) {
                messages.add(message(trip, "Seat taken", "A passenger joined your seat offer", "{\"code\":100,\"data\":{\"object_id\":"
                        + trip.id + ",\"from\":\"wall\",\"type\":500,\"content\":\"\"}}"));
            } else if (trip.kind.equals("info") && trip.driver != 0) {
                messages.add(message(trip, "Ride found", "A driver picked up your ride request", "{\"code\":101,\"data\":{\"object_id\":"
                        + trip.id + ",\"from\":\"info\",\"type\":0,\"content\":\"\"}}"));
            }
        }
        return Collections.singletonMap("carbon_ranking", messages);
    }

    /** PATCH passport/{name|carnumber|carcolor} (token): sets the field, which may not be empty. */
    private Object passport(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        String field = call.path.substring(call.path.lastIndexOf('/') + 1);
        account.put(field, AccountEndpoints.required(call, field));
        return account.get(field);
    }

    /**
     * PATCH passport/myaddress (token): from "home" or "company", addressname, latitude, longitude, city, address,
     * district, and addressid when a saved place is picked again: the user's home or company address (the fields
     * User reads), given back as NewAddressBean.
     */
    private Object myAddress(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        String from = AccountEndpoints.required(call, "from");
        if (!from.equals("home") && !from.equals("company")) throw new Fail(992, "Unknown from " + from);
        Map<String, Object> address = new LinkedHashMap<>();
        try {
            String id = AccountEndpoints.text(call, "addressid");
            address.put("addressid", id != null ? Integer.parseInt(id) : nextAddressId++);
            address.put("addressname", AccountEndpoints.required(call, "addressname"));
            address.put("latitude", String.valueOf(Double.parseDouble(AccountEndpoints.required(call, "latitude"))));
            address.put("longitude", String.valueOf(Double.parseDouble(AccountEndpoints.required(call, "longitude"))));
        } catch (NumberFormatException e) {
            throw new Fail(992, "Not a number: " + e.getMessage());
        }
        address.put("address", String.valueOf(call.params.getOrDefault("address", "")));
        address.put("district", String.valueOf(call.params.getOrDefault("district", "")));
        String prefix = from.equals("home") ? "home_address" : "work_address";
        account.put(from.equals("home") ? "home_address_id" : "company_address_id", address.get("addressid"));
        account.put(prefix + "_name", address.get("addressname"));
        account.put(prefix + "_latitude", address.get("latitude"));
        account.put(prefix + "_longtitude", address.get("longitude"));
        return Collections.singletonMap("createAddress", Collections.singletonList(address));
    }

    /** GET the shuttle bus page (company_id): an HTML page of the company's departures. */
    private Object shuttlePage(Call call) throws Fail {
        String company = AccountEndpoints.required(call, "company_id");
        StringBuilder rows = new StringBuilder();
        for (String departure : shuttles.getOrDefault(company, Collections.emptyList())) {
            rows.append("<li>").append(departure).append("</li>");
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Shuttle bus</title></head><body><h1>Shuttle bus</h1>"
                + (rows.length() == 0 ? "<p>No shuttle bus runs for this company.</p>" : "<ul>" + rows + "</ul>")
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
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

    /** The user's trips as TripEndpoints lists them (seat offers and requests they own, requests they picked up), to come or finished. */
    private List<TripEndpoints.Trip> trips(String uid, boolean finished) {
        List<TripEndpoints.Trip> trips = new ArrayList<>();
        for (TripEndpoints.Trip trip : server.tripEndpoints.trips.values()) {
            int status = server.tripEndpoints.status(trip.id);
            boolean mine = String.valueOf(trip.owner).equals(uid) || (String.valueOf(trip.driver).equals(uid) && trip.wall == 0);
            if (mine && (finished ? status == 3 : status < 2)) {
                trips.add(trip);
            }
        }
        return trips;
    }

    /** Finished trips of this month in the role: passenger (own requests and joins), driver (seat offers, picked-up requests), wall (seat offers). */
    private int monthCount(String uid, String role) {
        int count = 0;
        String now = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (TripEndpoints.Trip trip : trips(uid, true)) {
            boolean passenger = trip.kind.equals("info") && String.valueOf(trip.owner).equals(uid);
            boolean inRole = role.equals("passenger") ? passenger : role.equals("wall") ? trip.kind.equals("wall") : !passenger;
            if (inRole && now.equals(month(trip))) count++;
        }
        return count;
    }

    /** 1 + the number of users with more such trips this month. */
    private int ranking(String uid, String role) {
        int mine = monthCount(uid, role), rank = 1;
        for (Map<String, Object> account : server.accounts.values()) {
            if (monthCount(String.valueOf(account.get("uid")), role) > mine) rank++;
        }
        return rank;
    }

    private static double km(TripEndpoints.Trip trip) {
        return TripEndpoints.distance(new double[]{((Number) trip.start.get("latitude")).doubleValue(), ((Number) trip.start.get("longitude")).doubleValue()},
                new double[]{((Number) trip.end.get("latitude")).doubleValue(), ((Number) trip.end.get("longitude")).doubleValue()}) / 1000;
    }

    private static String month(TripEndpoints.Trip trip) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(trip.time * 1000));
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

    private static Map<String, Object> message(TripEndpoints.Trip trip, String title, String content, String push) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("message_title", title);
        message.put("message_content", content);
        message.put("message_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(trip.time * 1000)));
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
