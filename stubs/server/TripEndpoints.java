package server;

import static server.AccountEndpoints.required;
import static server.AccountEndpoints.text;

import com.amap.api.services.core.PlaceList;
import com.symebex.carpool.utils.HashUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for trips: seat offers ("wall") and ride requests ("info"),
 * the seat wall, passenger requests, my schedule and history, the detail with its passengers and
 * comments, joining, picking up, cancelling and finishing, the address history, and Google's web
 * APIs the overseas screens call (directions, nearby places, reverse geocode) answered from
 * PlaceList. A join is an info entry of the passenger tied to the wall (wall > 0) and takes a seat;
 * a cancelled (2) or finished (3) trip leaves the lists for the history. Wall status is 0 without
 * passengers and 1 with; an info request is 0 until picked up, then 1.
 * Each trip path (/api/v1/trips/{wall|info}/{id}, .../passengers) is registered when the trip is made.
 */
public class TripEndpoints {

    static final String GOOGLE = "maps.googleapis.com";
    static final int PAGE_SIZE = 10;
    /** The seeded driver and passenger. */
    static final int LEE = 701;
    static final int WANG = 702;

    /** One posted trip. */
    static class Trip {
        int id;
        String kind;
        int owner;
        /** Info: the driver who picked it up (the wall's owner for a join); 0 none. */
        int driver;
        /** Info: the wall it joins; 0 for a ride request. */
        int wall;
        long time;
        int seats;
        int mapType;
        int status;
        Map<String, Object> start;
        Map<String, Object> end;
    }

    private final CarpoolServer server;
    /** Trips by id (walls and infos share the numbering). */
    final Map<Integer, Trip> trips = new LinkedHashMap<>();
    /** Comments by trip id. */
    private final Map<Integer, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    private int nextId = 1;

    TripEndpoints(CarpoolServer server) {
        this.server = server;
        // CarpoolModel reads this host with the plain JSON callbacks; Google's web APIs answer plain.
        server.plainHosts.add("trip-api.example");
        server.rawHosts.add(GOOGLE);
        server.endpoints.put("/api/v2/trips", call -> page(call, mine(call, false)));
        server.endpoints.put("/api/v1/trips/history", call -> page(call, mine(call, true)));
        server.endpoints.put("/api/v2/trips/info", this::requests);
        server.endpoints.put("/api/v2/trips/wall", this::wall);
        server.endpoints.put("/api/v1/address/citys", this::cities);
        server.endpoints.put("/api/v1/address/my", this::myAddresses);
        server.endpoints.put("/api/v1/trips/info", call -> post(call, "info"));
        server.endpoints.put("/api/v1/trips/wall", call -> post(call, "wall"));
        server.endpoints.put("/api/v1/carpool/trips_history", this::postHistory);
        server.endpoints.put("/api/v1/carpool/check_result", this::checkResult);
        server.endpoints.put("/api/v1/carpool/read_unread_count", call -> String.valueOf(mine(call, false).size()));
        server.endpoints.put("/api/v1/content/comment/list", this::commentList);
        server.endpoints.put("/api/v1/content/comment/post", this::commentPost);
        server.endpoints.put("/maps/api/directions/json", this::directions);
        server.endpoints.put("/maps/api/place/nearbysearch/json", this::nearby);
        server.endpoints.put("/maps/api/geocode/json", this::geocode);
        seed();
    }

    /** Two more people (a driver and a passenger) with their seat offers and ride requests; demo's trips, active and past. */
    private void seed() {
        person(701, "lee", "Lee", "1", "Engineering", "13800138701", "粤E12345");
        person(702, "wang", "Wang", "2", "Finance", "13800138702", null);
        long now = System.currentTimeMillis() / 1000;
        Trip first = add("wall", LEE, now + 3600, 3, 0, place(0), place(7));
        add("wall", LEE, now + 7200, 2, 0, place(2), place(11));
        add("info", WANG, now + 5400, 1, 0, place(4), place(8));
        add("info", WANG, now + 9000, 1, 0, place(6), place(9));
        // demo offers a seat Wang took, and asked for a ride Lee picked up
        Trip offer = add("wall", 1, now + 10800, 3, 0, place(6), place(0));
        Trip join = add("info", WANG, offer.time, 1, 0, offer.start, offer.end);
        join.wall = offer.id;
        join.driver = 1;
        join.status = 1;
        Trip ride = add("info", 1, now + 14400, 1, 0, place(8), place(9));
        ride.driver = LEE;
        ride.status = 1;
        add("wall", 1, now - 86400, 4, 0, place(1), place(5)).status = 3;
        add("info", 1, now - 2 * 86400, 1, 0, place(3), place(10)).status = 2;
        comment(first.id, WANG, "Is there room for a bag?", 0);
    }

    private void person(int uid, String loginname, String name, String sex, String department, String phone, String carnumber) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", uid);
        account.put("loginname", loginname);
        account.put("name", name);
        account.put("password", loginname + "1234");
        account.put("phone", phone);
        account.put("mobile", "+84 90" + phone.substring(6));
        account.put("sex", sex);
        account.put("department", department);
        account.put("carnumber", carnumber);
        account.put("company_id", 1);
        server.accounts.put(loginname, account);
    }

    private static Map<String, Object> place(int index) {
        PlaceList.Entry entry = PlaceList.PLACES.get(index);
        Map<String, Object> seat = new LinkedHashMap<>();
        seat.put("addressid", String.valueOf(index + 1));
        seat.put("addressname", entry.name);
        seat.put("city", PlaceList.CITY);
        seat.put("latitude", entry.latitude);
        seat.put("longitude", entry.longitude);
        seat.put("address", entry.formatAddress());
        seat.put("district", PlaceList.PROVINCE + PlaceList.CITY + entry.district);
        return seat;
    }

    private Trip add(String kind, int owner, long time, int seats, int mapType, Map<String, Object> start, Map<String, Object> end) {
        Trip trip = new Trip();
        trip.id = nextId++;
        trip.kind = kind;
        trip.owner = owner;
        trip.time = time;
        trip.seats = seats;
        trip.mapType = mapType;
        trip.start = start;
        trip.end = end;
        trips.put(trip.id, trip);
        server.endpoints.put("/api/v1/trips/" + kind + "/" + trip.id, call -> tripCall(call, trip));
        if (kind.equals("wall")) {
            server.endpoints.put("/api/v1/trips/wall/" + trip.id + "/passengers", call -> passengers(call, trip));
        }
        return trip;
    }

    /** The active joins of a wall. */
    private List<Trip> joins(Trip wall) {
        List<Trip> joins = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.wall == wall.id && trip.status < 2) joins.add(trip);
        }
        return joins;
    }

    private int status(Trip trip) {
        if (trip.kind.equals("wall") && trip.status < 2) return joins(trip).isEmpty() ? 0 : 1;
        return trip.status;
    }

    /** The status of a trip: 0 and 1 active, 2 cancelled, 3 finished. */
    public int status(int id) {
        return status(trips.get(id));
    }

    /** The seats of a seat offer not taken by a join. */
    public int freeSeats(int id) {
        return trips.get(id).seats - joins(trips.get(id)).size();
    }

    private int uid(Call call) throws Fail {
        return ((Number) server.accountEndpoints.account(call, true).get("uid")).intValue();
    }

    /** My trips, active or past: walls I offer, my requests and joins, and requests I picked up. */
    private List<Trip> mine(Call call, boolean past) throws Fail {
        int uid = uid(call);
        List<Trip> mine = new ArrayList<>();
        for (Trip trip : trips.values()) {
            boolean own = trip.owner == uid || (trip.driver == uid && trip.wall == 0);
            if (own && (status(trip) >= 2) == past) mine.add(0, trip);
        }
        return mine;
    }

    /** GET trips/info: open ride requests of everyone. */
    private Object requests(Call call) throws Fail {
        uid(call);
        List<Trip> open = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.kind.equals("info") && trip.wall == 0 && trip.status == 0) open.add(trip);
        }
        return page(call, open);
    }

    /** GET trips/wall: active seat offers with a free seat, of the city ("" all), whose places hold the keyword. */
    private Object wall(Call call) throws Fail {
        uid(call);
        String city = text(call, "city");
        String keyword = text(call, "keyword") == null ? "" : text(call, "keyword").trim();
        List<Trip> wall = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (!trip.kind.equals("wall") || status(trip) >= 2 || joins(trip).size() >= trip.seats) continue;
            if (city != null && !city.isEmpty() && !city.equals(trip.start.get("city"))) continue;
            if (String.valueOf(trip.start.get("addressname")).contains(keyword) || String.valueOf(trip.end.get("addressname")).contains(keyword)) {
                wall.add(trip);
            }
        }
        return page(call, wall);
    }

    /** CarPoolBean {lists} of the page asked for; an empty page is 20002. */
    private Object page(Call call, List<Trip> list) throws Fail {
        int uid = uid(call);
        int page = Math.max(1, Integer.parseInt(required(call, "page")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            rows.add(row(list.get(i), uid));
        }
        if (rows.isEmpty()) throw new Fail(20002, "No data");
        return Collections.singletonMap("lists", rows);
    }

    /** A trip as CarpoolList and CarpoolDetailBean read it, seen by uid. */
    private Map<String, Object> row(Trip trip, int uid) {
        boolean wall = trip.kind.equals("wall");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", trip.id);
        row.put("infoid", wall ? 0 : trip.id);
        row.put("love_wall_ID", wall ? trip.id : trip.wall);
        row.put("time", trip.time);
        row.put("status", status(trip));
        row.put("map_type", trip.mapType);
        Trip offer = wall ? trip : trips.get(trip.wall);
        row.put("seat_count", offer != null ? offer.seats : trip.seats);
        row.put("took_count", offer != null ? joins(offer).size() : 0);
        int driver = wall ? trip.owner : trip.driver;
        int hasTake = 0;
        List<Map<String, Object>> passengers = new ArrayList<>();
        if (offer != null) {
            for (Trip join : joins(offer)) {
                if (join.owner == uid) hasTake = 1;
                Map<String, Object> passenger = new LinkedHashMap<>();
                passenger.put("p_name", account(join.owner).get("name"));
                passenger.put("p_sex", Integer.parseInt(sex(account(join.owner))));
                passengers.add(passenger);
            }
        }
        // the owner of a ride request a driver picked up has taken a car too
        if (!wall && trip.wall == 0 && trip.driver != 0 && trip.owner == uid) hasTake = 1;
        row.put("hasTake", hasTake);
        row.put("is_driver", driver == uid ? 1 : 0);
        row.put("show_owner", wall || trip.wall != 0 ? 1 : 0);
        if (driver != 0) fill(row, "d_", account(driver));
        if (!wall) fill(row, "p_", account(trip.owner));
        row.put("passengers", passengers);
        row.put("start_addressname", trip.start.get("addressname"));
        row.put("start_latitude", trip.start.get("latitude"));
        row.put("start_longitude", trip.start.get("longitude"));
        row.put("end_addressname", trip.end.get("addressname"));
        row.put("end_latitude", trip.end.get("latitude"));
        row.put("end_longitude", trip.end.get("longitude"));
        return row;
    }

    private void fill(Map<String, Object> row, String prefix, Map<String, Object> account) {
        row.put(prefix + "uid", account.get("uid"));
        row.put(prefix + "loginname", account.get("loginname"));
        row.put(prefix + "name", account.get("name"));
        row.put(prefix + "phone", account.get("phone"));
        row.put(prefix + "mobile", account.get("mobile"));
        row.put(prefix + "department", account.get("department") != null ? account.get("department") : "");
        row.put(prefix + "sex", sex(account));
        row.put(prefix + "imgpath", account.get("uid") + ".png");
        row.put(prefix + "carnumber", account.get("carnumber"));
        row.put(prefix + "im_id", account.get("im_id") != null ? account.get("im_id") : "im" + account.get("uid"));
    }

    private static String sex(Map<String, Object> account) {
        return account.get("sex") != null ? (String) account.get("sex") : "1";
    }

    private Map<String, Object> account(int uid) {
        for (Map<String, Object> account : server.accounts.values()) {
            if (((Number) account.get("uid")).intValue() == uid) return account;
        }
        return null;
    }

    /** GET address/citys: the cities of the active seat offers. */
    private Object cities(Call call) throws Fail {
        uid(call);
        Set<Object> cities = new LinkedHashSet<>();
        for (Trip trip : trips.values()) {
            if (trip.kind.equals("wall") && status(trip) < 2) cities.add(trip.start.get("city"));
        }
        return new ArrayList<>(cities);
    }

    /** GET address/my: MyAddressBean, the places of my posts, newest first. */
    private Object myAddresses(Call call) throws Fail {
        int uid = uid(call);
        Map<Object, Map<String, Object>> addresses = new LinkedHashMap<>();
        List<Trip> all = new ArrayList<>(trips.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).owner != uid || all.get(i).wall != 0) continue;
            for (Map<String, Object> seat : new Map[]{all.get(i).start, all.get(i).end}) {
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("addressid", Integer.parseInt(String.valueOf(seat.get("addressid")).replace("-1", "0")));
                address.put("addressname", seat.get("addressname"));
                address.put("address", seat.get("address"));
                address.put("city", seat.get("city"));
                address.put("district", seat.get("district"));
                address.put("latitude", seat.get("latitude"));
                address.put("longtitude", seat.get("longitude"));
                addresses.putIfAbsent(seat.get("addressname"), address);
            }
        }
        return Collections.singletonMap("lists", new ArrayList<>(addresses.values()));
    }

    /** POST trips/info or trips/wall: time (seconds), map_type, start and end (SeatBeanV2 JSON), seat_count for a wall. */
    private Object post(Call call, String kind) throws Fail {
        int uid = uid(call);
        if (!call.method.equals("POST")) throw new Fail(991, "Method " + call.method);
        long time = Long.parseLong(required(call, "time"));
        // a screen opened a while ago still offers "now"
        if (time < System.currentTimeMillis() / 1000 - 1800) throw new Fail(992, "The time has passed");
        int seats = kind.equals("wall") ? Integer.parseInt(required(call, "seat_count")) : 1;
        if (seats < 1 || seats > 10) throw new Fail(992, "seat_count must be 1 to 10");
        Map<String, Object> start = seat(call, "start");
        Map<String, Object> end = seat(call, "end");
        if (start.get("addressname").equals(end.get("addressname"))) throw new Fail(992, "Start and end are the same place");
        return row(add(kind, uid, time, seats, Integer.parseInt(required(call, "map_type")), start, end), uid);
    }

    /** A place of the post: addressname, latitude and longitude are required. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> seat(Call call, String name) throws Fail {
        Map<String, Object> seat = CarpoolServer.GSON.fromJson(required(call, name), Map.class);
        for (String field : new String[]{"addressname", "latitude", "longitude"}) {
            if (seat.get(field) == null || seat.get(field).toString().isEmpty()) throw new Fail(992, "Missing " + name + " " + field);
        }
        return seat;
    }

    /** GET a trip's detail; PATCH type: wall hitchhiking|cancel|finish, info pickup|cancel|finish. */
    private Object tripCall(Call call, Trip trip) throws Fail {
        int uid = uid(call);
        if (call.method.equals("GET")) return row(trip, uid);
        String type = required(call, "type");
        if (status(trip) >= 2) throw new Fail(20005, "The trip has ended");
        if (trip.kind.equals("wall")) {
            Trip join = null;
            for (Trip entry : joins(trip)) {
                if (entry.owner == uid) join = entry;
            }
            if (type.equals("hitchhiking")) {
                if (trip.owner == uid || join != null) throw new Fail(20006, "Already in this trip");
                if (joins(trip).size() >= trip.seats) throw new Fail(20007, "No free seat");
                add("info", uid, trip.time, 1, trip.mapType, trip.start, trip.end);
                Trip entry = trips.get(nextId - 1);
                entry.wall = trip.id;
                entry.driver = trip.owner;
                entry.status = 1;
                return type;
            }
            // the driver ends the trip for everyone; a passenger ends only the own seat
            if (trip.owner != uid && join == null) throw new Fail(20001, "Not in this trip");
            int status = status(type);
            if (trip.owner == uid) {
                for (Trip entry : joins(trip)) entry.status = status;
                trip.status = status;
            } else {
                join.status = status;
            }
            return type;
        }
        if (type.equals("pickup")) {
            if (trip.owner == uid || trip.driver != 0) throw new Fail(20006, "The request is taken");
            trip.driver = uid;
            trip.status = 1;
            return type;
        }
        // the passenger, the driver who took it, or the wall's driver removing a passenger
        if (trip.owner != uid && trip.driver != uid) throw new Fail(20001, "Not in this trip");
        trip.status = status(type);
        return type;
    }

    private static int status(String type) throws Fail {
        if (type.equals("cancel")) return 2;
        if (type.equals("finish")) return 3;
        throw new Fail(992, "Unknown type " + type);
    }

    /** GET trips/wall/{id}/passengers: PassengerBean {lists}, each with the id of the join. */
    private Object passengers(Call call, Trip wall) throws Fail {
        uid(call);
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Trip join : joins(wall)) {
            Map<String, Object> row = new LinkedHashMap<>();
            fill(row, "p_", account(join.owner));
            row.put("id", join.id);
            lists.add(row);
        }
        return Collections.singletonMap("lists", lists);
    }

    /** POST carpool/trips_history: type "1" my seat offers, "2" my ride requests, newest first, one per route. */
    private Object postHistory(Call call) throws Fail {
        int uid = uid(call);
        if (!String.valueOf(uid).equals(text(call, "uid"))) throw new Fail(992, "uid is not the logged-in user");
        String kind = "1".equals(text(call, "type")) ? "wall" : "info";
        Map<String, Map<String, Object>> history = new LinkedHashMap<>();
        List<Trip> all = new ArrayList<>(trips.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Trip trip = all.get(i);
            if (trip.owner != uid || !trip.kind.equals(kind) || trip.wall != 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("startpid", Integer.parseInt(String.valueOf(trip.start.get("addressid")).replace("-1", "0")));
            row.put("endpid", Integer.parseInt(String.valueOf(trip.end.get("addressid")).replace("-1", "0")));
            row.put("trip_time", String.valueOf(trip.time));
            row.put("from_address", trip.start.get("addressname"));
            row.put("from_latitude", trip.start.get("latitude"));
            row.put("from_longitude", trip.start.get("longitude"));
            row.put("to_address", trip.end.get("addressname"));
            row.put("to_latitude", trip.end.get("latitude"));
            row.put("to_longitude", trip.end.get("longitude"));
            row.put("seat_count", trip.seats);
            history.putIfAbsent(trip.start.get("addressname") + ">" + trip.end.get("addressname"), row);
        }
        return new ArrayList<>(history.values());
    }

    /** POST carpool/check_result: info_id, or love_wall_id + uid + role; one line per passenger of a finished trip. */
    private Object checkResult(Call call) throws Fail {
        uid(call);
        Trip trip = trips.get(Integer.parseInt(call.params.containsKey("info_id") ? required(call, "info_id") : required(call, "love_wall_id")));
        if (trip == null) throw new Fail(20001, "No such trip");
        if (trip.status != 3) throw new Fail(20005, "The trip is not finished");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Trip entry : trip.kind.equals("wall") ? joinsEver(trip, 3) : Collections.singletonList(trip)) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("code", entry.driver != 0 ? 0 : 1);
            line.put("message", entry.driver != 0 ? "Checked" : "No driver");
            line.put("message_vi", line.get("message"));
            line.put("passengers_id", entry.owner);
            list.add(line);
        }
        return Collections.singletonMap("list", list);
    }

    private List<Trip> joinsEver(Trip wall, int status) {
        List<Trip> joins = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.wall == wall.id && trip.status == status) joins.add(trip);
        }
        return joins;
    }

    /** POST content/comment/list: type "500", object_id; CarPoolCommonList {list}. */
    private Object commentList(Call call) throws Fail {
        uid(call);
        if (!"500".equals(text(call, "type"))) throw new Fail(992, "Unknown type " + text(call, "type"));
        List<Map<String, Object>> list = comments.get(Integer.parseInt(required(call, "object_id")));
        return Collections.singletonMap("list", list != null ? list : new ArrayList<>());
    }

    /** POST content/comment/post: type "500", object_id, content, optional parent_id; signed with object_id + content. */
    private Object commentPost(Call call) throws Fail {
        int uid = uid(call);
        String objectId = required(call, "object_id");
        String content = required(call, "content");
        if (!HashUtils.hash(objectId + content).equals(call.headers.getFirst("Sign"))) {
            throw new Fail(995, "Sign does not match");
        }
        if (!trips.containsKey(Integer.parseInt(objectId))) throw new Fail(20001, "No such trip");
        String parent = text(call, "parent_id");
        if (!comment(Integer.parseInt(objectId), uid, content, parent == null || parent.isEmpty() ? 0 : Integer.parseInt(parent))) {
            throw new Fail(20001, "No comment " + parent);
        }
        return Collections.singletonMap("lists", new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    /** Adds a comment, or a reply to the comment parentId; false when there is no such comment. */
    private boolean comment(int tripId, int uid, String content, int parentId) {
        List<Map<String, Object>> list = comments.computeIfAbsent(tripId, id -> new ArrayList<>());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("name", account(uid).get("name"));
        user.put("imgpath", uid + ".png");
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", nextId++);
        comment.put("content", content);
        comment.put("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.put("user", user);
        comment.put("chlid_comments", new ArrayList<>());
        if (parentId == 0) {
            return list.add(comment);
        }
        for (Map<String, Object> top : list) {
            if (((Number) top.get("id")).intValue() == parentId) {
                return ((List<Map<String, Object>>) top.get("chlid_comments")).add(comment);
            }
        }
        return false;
    }

    /** Google directions: origin, destination ("lat,lng"), mode; the straight route, its polyline, distance and time. */
    private Object directions(Call call) throws Fail {
        double[] from = latLng(required(call, "origin"));
        double[] to = latLng(required(call, "destination"));
        double metres = distance(from, to);
        // driving at 30 km/h, walking at 5 km/h
        int seconds = (int) (metres / ("walking".equals(text(call, "mode")) ? 1.39 : 8.33));
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("distance", Collections.singletonMap("value", (int) metres));
        leg.put("duration", Collections.singletonMap("value", seconds));
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("overview_polyline", Collections.singletonMap("points", polyline(from, to)));
        route.put("legs", Collections.singletonList(leg));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("routes", Collections.singletonList(route));
        reply.put("status", "OK");
        return reply;
    }

    /** Google nearby search: location "lat,lng"; the places of PlaceList, nearest first. */
    private Object nearby(Call call) throws Fail {
        double[] at = latLng(required(call, "location"));
        List<PlaceList.Entry> places = new ArrayList<>(PlaceList.PLACES);
        places.sort((a, b) -> Float.compare(a.distanceTo(at[0], at[1]), b.distanceTo(at[0], at[1])));
        List<Map<String, Object>> results = new ArrayList<>();
        for (PlaceList.Entry place : places) {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", place.latitude);
            location.put("lng", place.longitude);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("name", place.name);
            result.put("geometry", Collections.singletonMap("location", location));
            results.add(result);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("next_page_token", "");
        reply.put("results", results);
        return reply;
    }

    /** Google reverse geocode: latlng "lat,lng"; the address of the nearest place. */
    private Object geocode(Call call) throws Fail {
        double[] at = latLng(required(call, "latlng"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formatted_address", PlaceList.nearest(at[0], at[1]).formatAddress());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("results", Collections.singletonList(result));
        reply.put("status", "OK");
        return reply;
    }

    private static double[] latLng(String text) throws Fail {
        String[] parts = text.split(",");
        if (parts.length != 2) throw new Fail(992, "Not lat,lng: " + text);
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Metres between two points on the sphere. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the straight line from a to b, in ten steps. */
    private static String polyline(double[] a, double[] b) {
        StringBuilder points = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (int i = 0; i <= 10; i++) {
            long lat = Math.round((a[0] + (b[0] - a[0]) * i / 10) * 1e5);
            long lng = Math.round((a[1] + (b[1] - a[1]) * i / 10) * 1e5);
            encode(lat - lastLat, points);
            encode(lng - lastLng, points);
            lastLat = lat;
            lastLng = lng;
        }
        return points.toString();
    }

    private static void encode(long value, StringBuilder points) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            points.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        points.append((char) (value + 63));
    }
}
