package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the background location upload (MainServiceKt, TimerService,
 * MainActivity): which trip a user's position is wanted for (load_infoid), one position (post_location)
 * and the positions kept while posting failed (batch_post_location). Positions are stored per trip.
 */
public class ServiceEndpoints {

    /** The trip (info id) each user is on now, by uid; a user without one gets info_id "0". */
    public final Map<String, String> tripsUnderway = new LinkedHashMap<>();
    /** Positions stored, by trip: longitude, latitude, speed, locationtime as posted. */
    public final Map<String, List<Map<String, Object>>> positions = new LinkedHashMap<>();
    /** While set the position store is down (maintenance): posts answer 50010 and store nothing. */
    public boolean storeDown;

    private final CarpoolServer server;

    ServiceEndpoints(CarpoolServer server) {
        this.server = server;
        server.endpoints.put("/api/v1/carpool/load_infoid", this::loadInfoId);
        server.endpoints.put("/api/v1/carpool/post_location", this::postLocation);
        server.endpoints.put("/api/v1/carpool/batch_post_location", this::batchPostLocation);
    }

    /** POST load_infoid (token): uid of the user; info [{info_id}] of the trip underway, "0" without one. */
    private Object loadInfoId(Call call) throws Fail {
        String uid = user(call);
        String infoId = tripsUnderway.getOrDefault(uid, "0");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("info_id", infoId);
        List<Object> list = new ArrayList<>();
        list.add(info);
        return java.util.Collections.singletonMap("info", list);
    }

    /** POST post_location (token): longitude, latitude, speed, locationtime, infoid, uid. */
    private Object postLocation(Call call) throws Fail {
        String uid = user(call);
        store(uid, call.params);
        return positions.get(text(call.params.get("infoid"))).size();
    }

    /** POST batch_post_location (token): uid and list of positions each with its infoid. */
    private Object batchPostLocation(Call call) throws Fail {
        String uid = user(call);
        Object list = call.params.get("list");
        if (!(list instanceof List) || ((List<?>) list).isEmpty()) throw new Fail(992, "Missing list");
        for (Object position : (List<?>) list) {
            store(uid, (Map<?, ?>) position);
        }
        return ((List<?>) list).size();
    }

    /** The uid sent, which must be the token's user. */
    private String user(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        String uid = text(call.params.get("uid"));
        if (!String.valueOf(account.get("uid")).equals(uid)) throw new Fail(992, "uid is not the logged-in user");
        return uid;
    }

    /** Stores a position on its trip, which must be one the user is or was sent to (10301 otherwise). */
    private void store(String uid, Map<?, ?> fields) throws Fail {
        if (storeDown) throw new Fail(50010, "The position store is down");
        String infoId = text(fields.get("infoid"));
        if (infoId == null || infoId.equals("0") || !infoId.equals(tripsUnderway.get(uid)) && !positions.containsKey(infoId)) {
            throw new Fail(10301, "No trip " + infoId + " for user " + uid);
        }
        Map<String, Object> position = new LinkedHashMap<>();
        for (String name : new String[]{"longitude", "latitude", "speed", "locationtime"}) {
            if (fields.get(name) == null) throw new Fail(992, "Missing " + name);
            position.put(name, text(fields.get(name)));
        }
        positions.computeIfAbsent(infoId, id -> new ArrayList<>()).add(position);
    }

    /** A JSON value as text; whole numbers (Double) without ".0". */
    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value == null ? null : value.toString();
    }
}
