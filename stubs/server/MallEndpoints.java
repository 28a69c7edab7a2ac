package server;

import static server.AccountEndpoints.required;
import static server.AccountEndpoints.text;

import com.symebex.carpool.utils.HashUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the points mall (host www.m.integral.carpool.example):
 * the balance, the mall's config, gifts, orders, point doubling, the goods lottery and the point records.
 * The user is the one whose token (integral or carpool, both given at login) the call sends, and the
 * uid the app sends must be that user's. Every spending call checks the balance (30004); orders are
 * accepted on {@link #orderDays} only and redeemed on {@link #exchangeDays} only (30003, days of the
 * week 1 = Monday .. 7 = Sunday). Signed calls are checked as HttpHeaderUtils.signedHeaders makes them.
 * Lists come in pages of {@link #PAGE} by nextToken (the index of the next item); past the end 20002.
 */
public class MallEndpoints {

    static final int PAGE = 10;

    /** Points balance by uid (the seeded user has 1200). */
    public final Map<String, Double> balances = new HashMap<>();
    /** Days of the week on which orders are made, and on which orders are redeemed. */
    public final Set<Integer> orderDays = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
    public final Set<Integer> exchangeDays = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
    /** Points one doubling draw costs, and its prizes: points won by draw -> label, one for each of the panel's 8 cells. */
    public int drawCost = 2;
    public final Map<String, String> drawPrizes = new LinkedHashMap<>();
    /** Gifts (GiftListBean.ListBean), orders, lottery prize periods (ListWaitBean.ListBean) and codes bought. */
    public final List<Map<String, Object>> goods = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> prizes = new ArrayList<>();
    public final List<Map<String, Object>> codes = new ArrayList<>();
    /** Doubling draws (MallHistoryBean.ListBean with uid) and point records (MyPointHistoryBean.ListBean with uid). */
    public final List<Map<String, Object>> draws = new ArrayList<>();
    public final List<Map<String, Object>> records = new ArrayList<>();
    /** The winning code by drawn prize period. */
    final Map<Map<String, Object>, Map<String, Object>> winners = new IdentityHashMap<>();

    private final CarpoolServer server;
    private final SecureRandom random = new SecureRandom();

    MallEndpoints(CarpoolServer server) {
        this.server = server;
        seed();
        String v1 = "/api/v1/";
        server.endpoints.put(v1 + "account/info", call -> Collections.singletonMap("balance", balance(user(call))));
        server.endpoints.put(v1 + "info/config", this::config);
        server.endpoints.put(v1 + "goods/list", call -> { user(call); return page(call, goods); });
        server.endpoints.put(v1 + "order/create", this::createOrder);
        server.endpoints.put(v1 + "order/list", call -> page(call, mine(orders, user(call))));
        server.endpoints.put("/api/v2/order/detail", call -> order(call, user(call)));
        server.endpoints.put(v1 + "order/update", this::updateOrder);
        server.endpoints.put(v1 + "integral/list", call -> page(call, mine(records, user(call))));
        server.endpoints.put(v1 + "lottery/prize", this::prizeList);
        server.endpoints.put(v1 + "lottery/join_integral", this::draw);
        server.endpoints.put(v1 + "lottery/prize_query", call -> period(call, user(call)));
        server.endpoints.put(v1 + "lottery/winners", this::winners);
        server.endpoints.put(v1 + "lottery/history", this::history);
        server.endpoints.put(v1 + "lottery/numbers", this::numbers);
        server.endpoints.put(v1 + "lottery/join_material", this::joinMaterial);
    }

    private void seed() {
        balances.put("1", 500.0);
        String[][] gifts = {{"Umbrella", "A folding umbrella", "120"}, {"Mug", "A steel travel mug", "80"},
                {"Phone stand", "For the car", "50"}, {"Cap", "Sold out", "30"}};
        for (String[] gift : gifts) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", goods.size() + 1);
            item.put("name", gift[0]);
            item.put("desc", gift[1]);
            item.put("images", "[\"https://img.example/gift" + (goods.size() + 1) + ".png\"]");
            item.put("price", Double.parseDouble(gift[2]));
            item.put("inventory", goods.size() == 0 ? -1.0 : goods.size() == 3 ? 0.0 : 20.0);
            item.put("status", goods.size() == 0 ? 1 : 0);
            goods.add(item);
        }
        drawPrizes.put("0", "Thanks");
        drawPrizes.put("1", "1 point");
        drawPrizes.put("2", "2 points");
        drawPrizes.put("4", "4 points");
        drawPrizes.put("5", "5 points");
        drawPrizes.put("10", "10 points");
        drawPrizes.put("20", "20 points");
        drawPrizes.put("99", "99 points");
        // a drawn period of the headphones that another user won, the open next one, and a watch
        Map<String, Object> drawn = prize("HP", "1", "Headphones", 10, 3, -4);
        prize("HP", "2", "Headphones", 10, 0, 1);
        prize("WT", "1", "Watch", 20, 0, 0);
        addCode(drawn, "2", "alice");
        addCode(drawn, "1", "demo");
        addCode(drawn, "2", "alice");
        winners.put(drawn, codes.get(0));
        drawn.put("lottery_time", drawn.get("end_time"));
        balances.put("1", 1383.0);
        order("1", 2, 1, 1);
        order("1", 3, 2, 0);
        record("1", -202, -10);
        record("1", 100, 5);
        records.get(0).put("extra_info", "{\"infoid\":\"42\",\"code\":\"0\",\"carown_name\":\"Demo\"}");
        Map<String, Object> draw = new LinkedHashMap<>();
        draw.put("buy_time", now());
        draw.put("total", drawCost);
        draw.put("result", 4);
        draw.put("result_str", drawPrizes.get("4"));
        draw.put("uid", "1");
        draws.add(draw);
        record("1", -201, -drawCost);
        record("1", 201, 4);
    }

    /** A seeded order of count gifts id by uid, in status. */
    private void order(String uid, int id, int count, int status) {
        Map<String, Object> gift = goods.get(id - 1);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("name", gift.get("name"));
        line.put("count", count);
        line.put("desc", gift.get("desc"));
        addOrder(uid, new ArrayList<>(Collections.singletonList(line)), (Double) gift.get("price") * count).put("status", status);
    }

    /** A new open order of the lines (OrderDetailBean.ContentBean); its total is taken from the balance. */
    private Map<String, Object> addOrder(String uid, List<Map<String, Object>> lines, double total) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", orders.size() + 1);
        order.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        order.put("creation_time", now());
        order.put("status", 0);
        order.put("content", lines);
        order.put("total", total);
        order.put("uid", uid);
        orders.add(0, order);
        record(uid, -200, -total);
        return order;
    }

    private Map<String, Object> prize(String identity, String number, String name, int price, int sold, int status) {
        Map<String, Object> prize = new LinkedHashMap<>();
        prize.put("id", prizes.size() + 1);
        prize.put("identity", identity);
        prize.put("publication_number", number);
        prize.put("name", name);
        prize.put("desc", name + ", period " + number);
        prize.put("images", "[\"https://img.example/" + identity + ".png\"]");
        prize.put("price", price);
        prize.put("total_count", 3);
        prize.put("real_count", sold);
        prize.put("status", status);
        prize.put("start_time", "2026-12-01");
        prize.put("end_time", "2026-12-31");
        prizes.add(prize);
        return prize;
    }

    /** The user (uid) of the call's token; the uid sent must be that user's (992). */
    private String user(Call call) throws Fail {
        String auth = call.headers.getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        String name = server.accountEndpoints.integralTokens.get(token);
        if (name == null) name = server.accountEndpoints.tokens.get(token);
        if (name == null) throw new Fail(993, "Token refused");
        String uid = String.valueOf(server.accounts.get(name).get("uid"));
        if (!uid.equals(text(call, "uid"))) throw new Fail(992, "uid is not the logged-in user");
        return uid;
    }

    private double balance(String uid) {
        return balances.getOrDefault(uid, 0.0);
    }

    /** Changes the balance by operand and records it under reason (MyPointHistoryAdapterV2's codes). */
    private void record(String uid, int reason, double operand) {
        balances.put(uid, balance(uid) + operand);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("reason", reason);
        record.put("operand", (int) Math.abs(operand));
        record.put("time", now());
        record.put("result", String.valueOf(balance(uid)));
        record.put("extra_info", "");
        record.put("uid", uid);
        records.add(0, record);
    }

    /** 30004 when the user has fewer than cost points. */
    private void spend(String uid, double cost) throws Fail {
        if (balance(uid) < cost) throw new Fail(30004, "Not enough points: " + balance(uid) + " < " + cost);
    }

    /** POST info/config: the mall's switches (all open), the draw's cost and the days ("*" every day), as MallConfigBean. */
    private Object config(Call call) throws Fail {
        user(call);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("lottery_integral_price", drawCost);
        config.put("order_switch", 1);
        config.put("lottery_integral_switch", 1);
        config.put("lottery_material_switch", 1);
        config.put("order_date", orderDays.size() == 7 ? "*" : orderDays);
        config.put("exchange_date", exchangeDays.size() == 7 ? "*" : exchangeDays);
        return config;
    }

    /** POST order/create: content {"goodsId": count, ...} (Sign content); takes the total from the balance. */
    private Object createOrder(Call call) throws Fail {
        String uid = user(call);
        String content = required(call, "content");
        sign(call, content);
        if (!orderDays.contains(LocalDate.now().getDayOfWeek().getValue())) throw new Fail(30003, "No orders today");
        Map<?, ?> counts = CarpoolServer.GSON.fromJson(content, Map.class);
        double total = 0;
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<?, ?> entry : counts.entrySet()) {
            Map<String, Object> gift = find(goods, "id", String.valueOf(entry.getKey()));
            int count = ((Number) entry.getValue()).intValue();
            if (gift == null || count <= 0) throw new Fail(992, "Wrong gift or count: " + entry);
            double inventory = (Double) gift.get("inventory");
            if (inventory != -1 && inventory < count) throw new Fail(30005, gift.get("name") + " is out of stock");
            total += (Double) gift.get("price") * count;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("name", gift.get("name"));
            line.put("count", count);
            line.put("desc", gift.get("desc"));
            line.put("goods", gift);
            lines.add(line);
        }
        if (lines.isEmpty()) throw new Fail(992, "Empty order");
        spend(uid, total);
        for (Map<String, Object> line : lines) {
            Map<String, Object> gift = (Map<String, Object>) line.remove("goods");
            if ((Double) gift.get("inventory") != -1) gift.put("inventory", (Double) gift.get("inventory") - (Integer) line.get("count"));
        }
        Map<String, Object> order = addOrder(uid, lines, total);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", order.get("id"));
        data.put("uuid", order.get("uuid"));
        return data;
    }

    /** The user's order oid (20006 when there is none). */
    private Map<String, Object> order(Call call, String uid) throws Fail {
        Map<String, Object> order = find(mine(orders, uid), "id", required(call, "oid"));
        if (order == null) throw new Fail(20006, "No order " + text(call, "oid"));
        return order;
    }

    /** POST order/update: oid, action "1" redeems (on exchange days), "-1" cancels and pays back (Sign oid+action); only open orders (20005). */
    private Object updateOrder(Call call) throws Fail {
        String uid = user(call);
        Map<String, Object> order = order(call, uid);
        String action = required(call, "action");
        sign(call, order.get("id") + action);
        if ((Integer) order.get("status") != 0) throw new Fail(20005, "The order is closed");
        if ("1".equals(action)) {
            if (!exchangeDays.contains(LocalDate.now().getDayOfWeek().getValue())) throw new Fail(30003, "No exchanges today");
            order.put("status", 1);
        } else if ("-1".equals(action)) {
            order.put("status", -1);
            for (Map<String, Object> line : (List<Map<String, Object>>) order.get("content")) {
                Map<String, Object> gift = find(goods, "name", (String) line.get("name"));
                if ((Double) gift.get("inventory") != -1) gift.put("inventory", (Double) gift.get("inventory") + (Integer) line.get("count"));
            }
            record(uid, 200, (Double) order.get("total"));
        } else {
            throw new Fail(992, "Unknown action " + action);
        }
        return order.get("status");
    }

    /** POST lottery/prize: type "1" the open period of each prize, type "0" the doubling prizes (points -> label). */
    private Object prizeList(Call call) throws Fail {
        user(call);
        if ("0".equals(text(call, "type"))) return drawPrizes;
        Map<String, Map<String, Object>> open = new LinkedHashMap<>();
        for (Map<String, Object> prize : prizes) {
            if ((Integer) prize.get("status") != -4) open.putIfAbsent((String) prize.get("identity"), prize);
        }
        if (open.isEmpty()) throw new Fail(20002, "No prizes");
        return Collections.singletonMap("list", new ArrayList<>(open.values()));
    }

    /** POST lottery/join_integral: one doubling draw for drawCost points; the prize is drawn here. */
    private Object draw(Call call) throws Fail {
        String uid = user(call);
        spend(uid, drawCost);
        List<String> results = new ArrayList<>(drawPrizes.keySet());
        int result = Integer.parseInt(results.get(random.nextInt(results.size())));
        record(uid, -201, -drawCost);
        if (result > 0) record(uid, 201, result);
        Map<String, Object> draw = new LinkedHashMap<>();
        draw.put("buy_time", now());
        draw.put("total", drawCost);
        draw.put("result", result);
        draw.put("result_str", drawPrizes.get(String.valueOf(result)));
        draw.put("uid", uid);
        draws.add(0, draw);
        return Collections.singletonMap("result", result);
    }

    /** The prize period pidentity + publication_number (20006 when there is none). */
    private Map<String, Object> period(Call call, String uid) throws Fail {
        for (Map<String, Object> prize : prizes) {
            if (prize.get("identity").equals(text(call, "pidentity")) && prize.get("publication_number").equals(text(call, "publication_number"))) {
                return prize;
            }
        }
        throw new Fail(20006, "No prize " + text(call, "pidentity") + "/" + text(call, "publication_number"));
    }

    /** POST lottery/winners: the draw of a period (GetPrizeBean); 20002 while it is not drawn. */
    private Object winners(Call call) throws Fail {
        Map<String, Object> prize = period(call, user(call));
        Map<String, Object> winner = winners.get(prize);
        if (winner == null) throw new Fail(20002, "Not drawn yet");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", winner.get("uid"));
        account.put("carpool_account", winner.get("account"));
        Map<String, Object> lottery = new LinkedHashMap<>();
        lottery.put("buy_time", winner.get("buy_time"));
        lottery.put("publish_number", winner.get("publish_number"));
        lottery.put("account", account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("start_time", prize.get("start_time"));
        data.put("end_time", prize.get("end_time"));
        data.put("lottery_time", prize.get("lottery_time"));
        data.put("lottery", lottery);
        return data;
    }

    /** POST lottery/history: type "0" my doubling draws; type "1" my codes, of one period when pidentity is sent. */
    private Object history(Call call) throws Fail {
        String uid = user(call);
        if ("0".equals(text(call, "type"))) return page(call, mine(draws, uid));
        Map<String, Object> only = call.params.containsKey("pidentity") ? period(call, uid) : null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> code : mine(codes, uid)) {
            Map<String, Object> prize = (Map<String, Object>) code.get("prize");
            if (only != null && prize != only) continue;
            Map<String, Object> item = new LinkedHashMap<>(code);
            Object winner = winners.get(prize);
            item.put("result", winner == null ? 0 : winner == code ? 1 : -1);
            list.add(item);
        }
        return page(call, list);
    }

    /** POST lottery/numbers: the publication numbers of the prize pidentity. */
    private Object numbers(Call call) throws Fail {
        String identity = period(call, user(call)).get("identity").toString();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> prize : prizes) {
            if (prize.get("identity").equals(identity)) list.add(prize.get("publication_number"));
        }
        return Collections.singletonMap("list", list);
    }

    /** POST lottery/join_material: pid, num (Sign pid+num) buys num codes at the prize's price; the last code sold draws the winner. */
    private Object joinMaterial(Call call) throws Fail {
        String uid = user(call);
        Map<String, Object> prize = find(prizes, "id", required(call, "pid"));
        if (prize == null) throw new Fail(20006, "No prize " + text(call, "pid"));
        int num = Integer.parseInt(required(call, "num"));
        sign(call, prize.get("id") + String.valueOf(num));
        int status = (Integer) prize.get("status");
        if (status < 0 || status > 2) throw new Fail(20005, "The prize is not on sale");
        if (num <= 0 || (Integer) prize.get("real_count") + num > (Integer) prize.get("total_count")) throw new Fail(30005, "Not enough codes left");
        spend(uid, (Integer) prize.get("price") * num);
        record(uid, -202, -(Integer) prize.get("price") * num);
        String account = String.valueOf(find(new ArrayList<>(server.accounts.values()), "uid", uid).get("loginname"));
        List<Map<String, Object>> bought = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            Map<String, Object> item = new LinkedHashMap<>(addCode(prize, uid, account));
            item.put("result", 0);
            bought.add(item);
        }
        if (prize.get("real_count").equals(prize.get("total_count"))) {
            List<Map<String, Object>> sold = new ArrayList<>();
            for (Map<String, Object> code : codes) {
                if (code.get("prize") == prize) sold.add(code);
            }
            winners.put(prize, sold.get(random.nextInt(sold.size())));
            prize.put("lottery_time", now());
            prize.put("status", -4);
        }
        return Collections.singletonMap("list", bought);
    }

    /** A code of the period for the user: publish_number = 10000001 + codes sold before. */
    private Map<String, Object> addCode(Map<String, Object> prize, String uid, String account) {
        int sold = 0;
        for (Map<String, Object> code : codes) {
            if (code.get("prize") == prize) sold++;
        }
        prize.put("real_count", Math.max((Integer) prize.get("real_count"), sold + 1));
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("buy_time", now());
        code.put("publish_number", String.valueOf(10000001 + sold));
        code.put("total", prize.get("price"));
        code.put("prize", prize);
        code.put("uid", uid);
        code.put("account", account);
        codes.add(code);
        return code;
    }

    /** One page of list from nextToken, without the uid field; 20002 past the end. */
    private static Object page(Call call, List<Map<String, Object>> list) throws Fail {
        String token = text(call, "nextToken");
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        if (from >= list.size()) throw new Fail(20002, "No more items");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : list.subList(from, Math.min(from + PAGE, list.size()))) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.remove("uid");
            items.add(copy);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", items);
        data.put("pageToken", String.valueOf(from + items.size()));
        return data;
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> list, String uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (uid.equals(item.get("uid"))) mine.add(item);
        }
        return mine;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String field, String value) {
        for (Map<String, Object> item : list) {
            if (value.equals(String.valueOf(item.get(field)))) return item;
        }
        return null;
    }

    /** The Sign header must be the md5 of the signed text (995). */
    private static void sign(Call call, String content) throws Fail {
        if (!HashUtils.hash(content).equals(call.headers.getFirst("Sign"))) throw new Fail(995, "Sign does not match");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
