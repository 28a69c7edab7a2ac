package server;

import com.example.jacky.common_utils.crypto.AesUtils;
import com.example.jacky.common_utils.crypto.PasswordUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.CarpoolServer.Call;
import server.CarpoolServer.Endpoint;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the pay code (host api.example): the wallet with its pay
 * password (open, reset, change, stop and use again), the pay code check, the order-result poll and
 * the payment records. A payment stand-in: no request of the app pays; only {@link #markPaid} (a
 * test's own call, standing for the shop's scanner) turns a shown code into a paid order, and until
 * then the poll answers 20002 (not paid yet).
 * Pay passwords arrive encoded by PasswordUtils.encode and are compared so: a wrong one gives 30008
 * with the failure count, the MAX_FAILURES-th locks the wallet for LOCK_MS (30010 with the time left).
 * The pay code asks for the password (20004) once per pay page (page_time).
 */
public class PayEndpoints {

    static final String HOST = "api.example";
    static final int MAX_FAILURES = 5;
    static final long LOCK_MS = 15 * 60 * 1000;

    private final CarpoolServer server;
    /** Wallets by uid: pay_pwd (encoded), status "1" open / "-1" stopped, failures, locked_until. */
    private final Map<String, Map<String, Object>> wallets = new HashMap<>();
    /** Pay pages by uid + ":" + page_time: the code issued (wn), its key and IV, and whether the password was given. */
    private final Map<String, Map<String, Object>> pages = new HashMap<>();
    /** Paid orders by uid (PayResultBean fields), oldest first. */
    private final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    PayEndpoints(CarpoolServer server) {
        this.server = server;
        // the demo account's payments of this month and of the last one; it has no wallet yet
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 12);
        addOrder("1", 12.5, 2.0, month.getTime());
        month.add(Calendar.HOUR_OF_DAY, 6);
        addOrder("1", 8.0, 0.0, month.getTime());
        month.add(Calendar.MONTH, -1);
        addOrder("1", 20.0, 5.0, month.getTime());
        server.endpoints.put("/api/v1/pay/checking", this::checking);
        server.endpoints.put("/api/v1/wallet/register", this::register);
        server.endpoints.put("/api/v1/wallet/update_pwd", this::updatePassword);
        server.endpoints.put("/api/v1/wallet/update_status", this::updateStatus);
        server.endpoints.put("/api/v1/order/result", this::orderResult);
        // order/list is also the points mall's path (another host): keep its endpoint for the other hosts
        Endpoint other = server.endpoints.get("/api/v1/order/list");
        server.endpoints.put("/api/v1/order/list", call -> HOST.equals(call.host) || other == null ? orderList(call) : other.answer(call));
    }

    /**
     * The shop scans a pay code (the text of the QR code shown) and the payment goes through: the code must
     * be the one last issued to its page, and its payload (AES with the page's key and IV) must carry the
     * page's time. The page's order-result poll then gets the order. Returns the order.
     */
    public Map<String, Object> markPaid(String scanned, double originPrice, double deratePrice) throws Fail {
        int colon = scanned.indexOf(':');
        for (Map.Entry<String, Map<String, Object>> entry : pages.entrySet()) {
            Map<String, Object> page = entry.getValue();
            if (colon < 0 || !scanned.substring(0, colon).equals(page.get("wn"))) continue;
            String payload;
            try {
                payload = new String(AesUtils.decrypt(Base64.getDecoder().decode(scanned.substring(colon + 1)),
                        ((String) page.get("single_key")).getBytes(StandardCharsets.UTF_8),
                        ((String) page.get("single_vi")).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new Fail(20004, "The code does not open with its key");
            }
            Map<?, ?> slots = CarpoolServer.GSON.fromJson(payload, Map.class);
            if (((Double) slots.get("pt")).longValue() != (Long) page.get("page_time")) throw new Fail(20004, "The code is not of its page");
            String uid = entry.getKey().substring(0, entry.getKey().indexOf(':'));
            Map<String, Object> order = addOrder(uid, originPrice, deratePrice, new Date());
            page.put("order", order);
            page.remove("wn");
            return order;
        }
        throw new Fail(20006, "No such code: " + scanned);
    }

    /** POST pay/checking: issues a pay code (wn) for the page after the wallet and password checks. */
    private Object checking(Call call) throws Fail {
        String uid = uid(call);
        Map<String, Object> wallet = wallet(uid);
        long pageTime = Long.parseLong(AccountEndpoints.required(call, "page_time"));
        String pageKey = uid + ":" + pageTime;
        Map<String, Object> page = pages.computeIfAbsent(pageKey, k -> new HashMap<>());
        if (call.params.containsKey("pay_pwd")) {
            checkPassword(wallet, AccountEndpoints.required(call, "pay_pwd"));
            page.put("verified", true);
        } else if (page.get("verified") == null) {
            throw new Fail(20004, "The pay password is needed");
        }
        AccountEndpoints.required(call, "device_token");
        page.put("page_time", pageTime);
        page.put("single_key", AccountEndpoints.required(call, "single_key"));
        page.put("single_vi", AccountEndpoints.required(call, "single_vi"));
        page.put("wn", String.format("%018d", Math.abs(random.nextLong()) % 1000000000000000000L));
        return payBean(page.get("wn"), null, null, null);
    }

    /** POST wallet/register: the SMS code, the login password (k_pwd, plain) and the new pay password open a wallet. */
    private Object register(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        String uid = uid(call);
        if (wallets.containsKey(uid)) throw new Fail(20005, "The wallet is already open");
        server.accountEndpoints.checkCode((String) account.get("phone"), AccountEndpoints.required(call, "sms_code"));
        checkLogin(account, call);
        Map<String, Object> wallet = new HashMap<>();
        wallet.put("pay_pwd", AccountEndpoints.required(call, "pay_pwd"));
        wallet.put("status", "1");
        wallet.put("failures", 0);
        wallet.put("device_token", AccountEndpoints.required(call, "device_token"));
        wallets.put(uid, wallet);
        return "Wallet opened";
    }

    /** POST wallet/update_pwd: type "1" with SMS code and login password, type "0" with the old pay password. */
    private Object updatePassword(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        Map<String, Object> wallet = wallets.get(uid(call));
        if (wallet == null) throw new Fail(20002, "No wallet");
        String type = AccountEndpoints.text(call, "type");
        if ("1".equals(type)) {
            server.accountEndpoints.checkCode((String) account.get("phone"), AccountEndpoints.required(call, "sms_code"));
            checkLogin(account, call);
            wallet.remove("locked_until");
            wallet.put("failures", 0);
        } else if ("0".equals(type)) {
            if (!wallet.get("pay_pwd").equals(AccountEndpoints.required(call, "o_pwd"))) throw new Fail(30001, "Wrong old pay password");
        } else {
            throw new Fail(992, "Unknown type " + type);
        }
        wallet.put("pay_pwd", AccountEndpoints.required(call, "n_pwd"));
        return "Pay password changed";
    }

    /** POST wallet/update_status: mode "-1" stops the pay code, mode "1" uses it again with the pay password. */
    private Object updateStatus(Call call) throws Fail {
        Map<String, Object> wallet = wallets.get(uid(call));
        if (wallet == null) throw new Fail(20002, "No wallet");
        String mode = AccountEndpoints.text(call, "mode");
        if ("1".equals(mode)) {
            if (!wallet.get("pay_pwd").equals(AccountEndpoints.text(call, "pay_pwd"))) throw new Fail(30001, "Wrong pay password");
        } else if (!"-1".equals(mode)) {
            throw new Fail(992, "Unknown mode " + mode);
        }
        wallet.put("status", mode);
        return mode;
    }

    /** POST order/result: the order paid with the page's code, or 20002 while it is not paid. */
    private Object orderResult(Call call) throws Fail {
        Map<String, Object> page = pages.get(uid(call) + ":" + AccountEndpoints.required(call, "page_time"));
        if (page == null || page.get("order") == null) throw new Fail(20002, "Not paid yet");
        return page.get("order");
    }

    /** POST order/list: the user's payments of the month (year, month unpadded); 20002 none, 20004 while the wallet is locked. */
    private Object orderList(Call call) throws Fail {
        String uid = uid(call);
        Map<String, Object> wallet = wallets.get(uid);
        if (wallet != null && wallet.get("locked_until") != null && (Long) wallet.get("locked_until") > System.currentTimeMillis()) {
            throw new Fail(20004, "The wallet is locked");
        }
        String prefix = String.format("%s-%02d", AccountEndpoints.required(call, "year"),
                Integer.parseInt(AccountEndpoints.required(call, "month")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : orders.getOrDefault(uid, new ArrayList<>())) {
            if (((String) order.get("pay_time")).startsWith(prefix)) list.add(order);
        }
        if (list.isEmpty()) throw new Fail(20002, "No payments in " + prefix);
        return list;
    }

    /** The uid sent, which must be the logged-in user's. */
    private String uid(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        String uid = AccountEndpoints.required(call, "uid");
        if (!uid.equals(String.valueOf(account.get("uid")))) throw new Fail(992, "uid is not the logged-in user");
        return uid;
    }

    /** The open wallet of the user: 20002 none, 20005 stopped, 30010 locked. */
    private Map<String, Object> wallet(String uid) throws Fail {
        Map<String, Object> wallet = wallets.get(uid);
        if (wallet == null) throw new Fail(20002, "No wallet");
        if ("-1".equals(wallet.get("status"))) throw new Fail(20005, "The wallet is stopped");
        Long lockedUntil = (Long) wallet.get("locked_until");
        if (lockedUntil != null && lockedUntil > System.currentTimeMillis()) {
            throw new Fail(30010, "The wallet is locked", payBean(null, null, null, lockedUntil - System.currentTimeMillis()));
        }
        return wallet;
    }

    /** Compares the encoded pay password; counts failures, the last one locks the wallet. */
    private void checkPassword(Map<String, Object> wallet, String payPwd) throws Fail {
        if (wallet.get("pay_pwd").equals(payPwd)) {
            wallet.put("failures", 0);
            return;
        }
        int failures = (Integer) wallet.get("failures") + 1;
        if (failures >= MAX_FAILURES) {
            wallet.put("failures", 0);
            wallet.put("locked_until", System.currentTimeMillis() + LOCK_MS);
            throw new Fail(30010, "The wallet is locked", payBean(null, null, null, LOCK_MS));
        }
        wallet.put("failures", failures);
        throw new Fail(30008, "Wrong pay password", payBean(null, String.valueOf(failures), String.valueOf(MAX_FAILURES), null));
    }

    /** The login password (k_pwd, as typed) must be the account's. */
    private static void checkLogin(Map<String, Object> account, Call call) throws Fail {
        if (!AccountEndpoints.passwordHash(account).equals(PasswordUtils.encode(AccountEndpoints.required(call, "k_pwd")))) {
            throw new Fail(10003, "Wrong login password");
        }
    }

    private static Map<String, Object> payBean(Object wn, String failureCount, String maxCount, Long duration) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("wn", wn);
        bean.put("failure_count", failureCount);
        bean.put("max_count", maxCount);
        bean.put("duration", duration);
        return bean;
    }

    private Map<String, Object> addOrder(String uid, double originPrice, double deratePrice, Date paid) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(paid);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("type", "1");
        order.put("platform", "101");
        order.put("uuid", Long.toHexString(random.nextLong()));
        order.put("client_identifier", uid);
        order.put("origin_price", originPrice);
        order.put("derate_price", deratePrice);
        order.put("currency", "CNY");
        order.put("pay_time", time);
        order.put("settlement_time", time);
        order.put("notice_time", time);
        order.put("is_finish", "1");
        orders.computeIfAbsent(uid, k -> new ArrayList<>()).add(order);
        return order;
    }
}
