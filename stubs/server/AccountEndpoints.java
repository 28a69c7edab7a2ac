package server;

import com.example.jacky.common_utils.crypto.PasswordUtils;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.symebex.carpool.utils.HashUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

/**
 * Endpoints of the replacement server for the start and the account: app_initiate, log in by
 * password, SMS code or WeChat, the SMS codes, password reset and change, phone and WeChat binding,
 * and the IM credentials. Tokens are issued at login; a call that sends one gets 993 when the
 * server does not know it. Sign headers are checked as the app's HttpHeaderUtils makes them (995).
 * No SMS is sent: the last code per phone is read with {@link #smsCode(String)}.
 * Passwords are compared as PasswordUtils.encode makes them (the app sends them so).
 * The IM accounts it holds, seeded or created, are known to the IM stand-in with their names.
 */
public class AccountEndpoints {

    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** Ads of the start call (IndexAdsBean.AdsBean: images, link_type, link, title); none by default. */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /** Latest version of the start call (IndexAdsBean.VersionBean: latest_version_code, md5, desc); is_update is computed per call. */
    public final Map<String, Object> version = new LinkedHashMap<>();
    /** Set when an app behind the latest version must update (is_update 2) rather than may (1). */
    public boolean updateForced;
    /** Contacts rule of the start call (IndexAdsBean.ContactsRuleBean). */
    public final Map<String, Object> contactsRule = new LinkedHashMap<>();
    /** Set when this app version must be updated: every call that sends a token gets 883. */
    public boolean updateRequired;

    private final CarpoolServer server;
    /** Login name by carpool token, and by integral token. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> integralTokens = new HashMap<>();
    /** Last code sent, by phone. */
    private final Map<String, String> codes = new HashMap<>();
    /** Login name by bound WeChat code. */
    final Map<String, String> wechat = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    AccountEndpoints(CarpoolServer server) {
        this.server = server;
        contactsRule.put("allow_cache_deep_list", new ArrayList<>());
        contactsRule.put("monitor_deep_list", new ArrayList<>());
        contactsRule.put("monitor_review_cycle", 0);
        contactsRule.put("monitor_access_max_number", 0);
        // LoginModel and MainModel read this host with JsonNormalCallback.
        server.plainHosts.add("common-api.example");
        server.endpoints.put("/api/v1/app_initiate", this::initiate);
        server.endpoints.put("/api/v2/app_initiate", this::initiate);
        server.endpoints.put("/api/v1/user/login", this::login);
        for (String usage : new String[]{"100", "102", "103", "201", "202"}) {
            server.endpoints.put("/api/v2/sms/" + usage, this::sendCode);
        }
        server.endpoints.put("/api/v2/sms/verify", this::verify);
        server.endpoints.put("/api/v1/passport/password", this::password);
        server.endpoints.put("/api/v1/passport/mobile", this::mobile);
        server.endpoints.put("/api/v1/user/reset_password", this::resetPassword);
        server.endpoints.put("/api/v1/user/open_relate", this::openRelate);
        server.endpoints.put("/api/v1/user/open_binding", this::openBinding);
        server.endpoints.put("/api/v1/user/refresh_im_token", this::refreshImToken);
        server.endpoints.put("/api/v1/contacts/advance_create_im_account", this::createImAccount);
        UserService.imServer = imId -> {
            Map<String, Object> account = find("im_id", imId);
            return account == null ? null : (String) account.get("name");
        };
    }

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The account of the call's bearer token; null when it sends none and none is required, 993 when unknown. */
    Map<String, Object> account(Call call, boolean required) throws Fail {
        String auth = call.headers.getFirst("Authorization");
        if (auth == null && !required) return null;
        if (updateRequired) throw new Fail(883, "This version must be updated");
        String name = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (name == null) throw new Fail(993, "Token refused");
        return server.accounts.get(name);
    }

    /** The tokens issued so far expire (as at the end of their lifetime): calls sending them get 993. */
    public void expireTokens() {
        tokens.clear();
        integralTokens.clear();
    }

    /** GET app_initiate: the ads, version and configs; is_update 1 or 2 when the app's version_code is behind the latest. */
    private Object initiate(Call call) throws Fail {
        account(call, false);
        String code = text(call, "version_code");
        if (code != null && !code.matches("\\d{1,9}")) throw new Fail(992, "Not a version code: " + code);
        boolean behind = code != null && Integer.parseInt(code) < ((Number) version.get("latest_version_code")).intValue();
        Map<String, Object> latest = new LinkedHashMap<>(version);
        latest.put("is_update", behind ? (updateForced ? 2 : 1) : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ads", ads);
        data.put("version", latest);
        data.put("configs", Collections.singletonMap("contacts_rule", contactsRule));
        return data;
    }

    /** POST user/login: type "0" account + encoded password (Sign "0"+account); type "1" a WeChat code (Sign "1"+code). */
    private Object login(Call call) throws Fail {
        String type = text(call, "type");
        if ("1".equals(type)) {
            String code = required(call, "code");
            sign(call, "1" + code);
            String name = wechat.get(code);
            if (name == null) throw new Fail(10002, "No account is bound to this WeChat", Collections.singletonMap("code", code));
            return loginData(call, server.accounts.get(name));
        }
        if (!"0".equals(type)) throw new Fail(992, "Unknown login type " + type);
        String name = required(call, "account");
        sign(call, "0" + name);
        return loginData(call, checkPassword(name, required(call, "token")));
    }

    /** GET sms/100 (log in), 102 (reset), 103 (bind; token) with phone; 201, 202 (pay; token) to the user's phone. */
    private Object sendCode(Call call) throws Fail {
        String usage = call.path.substring(call.path.lastIndexOf('/') + 1);
        Map<String, Object> user = account(call, usage.equals("103") || usage.startsWith("20"));
        String phone = usage.startsWith("20") ? (String) user.get("phone") : phone(call);
        if (phone == null) throw new Fail(10200, "The account has no phone");
        Map<String, Object> owner = find("phone", phone);
        if (usage.equals("102") && owner == null) throw new Fail(10001, "No account has phone " + phone);
        if (usage.equals("103") && owner != null && owner != user) throw new Fail(10009, "Phone " + phone + " is bound to another account");
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return phone;
    }

    /** POST sms/verify (phone, code, usage "100"): logs in by phone. */
    private Object verify(Call call) throws Fail {
        account(call, false);
        String phone = phone(call);
        if (!"100".equals(text(call, "usage"))) throw new Fail(992, "Unknown usage " + text(call, "usage"));
        checkCode(phone, required(call, "code"));
        Map<String, Object> account = find("phone", phone);
        if (account == null) throw new Fail(10001, "No account has phone " + phone);
        codes.remove(phone);
        return loginData(call, account);
    }

    /**
     * PATCH passport/password: phone + code, step "1" checks the code, step "0" sets password;
     * or, logged in, password + pw_new + pw_confirm changes it.
     */
    private Object password(Call call) throws Fail {
        Map<String, Object> account = account(call, call.params.containsKey("pw_new"));
        if (call.params.containsKey("pw_new")) {
            if (!passwordHash(account).equals(PasswordUtils.encode(required(call, "password")))) {
                throw new Fail(10010, "The old password is wrong");
            }
            String password = required(call, "pw_new");
            if (!password.equals(text(call, "pw_confirm"))) throw new Fail(992, "pw_new and pw_confirm differ");
            account.put("password_hash", PasswordUtils.encode(password));
            return account.get("loginname");
        }
        String phone = phone(call);
        checkCode(phone, required(call, "code"));
        account = find("phone", phone);
        if (account == null) throw new Fail(10001, "No account has phone " + phone);
        if ("1".equals(text(call, "step"))) return phone;
        if (!"0".equals(text(call, "step"))) throw new Fail(992, "Unknown step " + text(call, "step"));
        account.put("password_hash", PasswordUtils.encode(required(call, "password")));
        codes.remove(phone);
        return phone;
    }

    /** PATCH passport/mobile (token): phone + code binds the phone; mobile alone sets the overseas number. */
    private Object mobile(Call call) throws Fail {
        Map<String, Object> account = account(call, true);
        if (call.params.containsKey("mobile")) {
            account.put("mobile", required(call, "mobile"));
            return account.get("mobile");
        }
        String phone = phone(call);
        checkCode(phone, required(call, "code"));
        Map<String, Object> owner = find("phone", phone);
        if (owner != null && owner != account) throw new Fail(10009, "Phone " + phone + " is bound to another account");
        codes.remove(phone);
        account.put("phone", phone);
        return phone;
    }

    /** POST user/reset_password: loginname, kiosk_password (plain, the old one), n_password (encoded). */
    private Object resetPassword(Call call) throws Fail {
        account(call, false);
        Map<String, Object> account = find("loginname", required(call, "loginname"));
        if (account == null) throw new Fail(10005, "No account " + text(call, "loginname"));
        if (!passwordHash(account).equals(PasswordUtils.encode(required(call, "kiosk_password")))) {
            throw new Fail(10010, "The old password is wrong");
        }
        account.put("password_hash", required(call, "n_password"));
        return account.get("loginname");
    }

    /** POST user/open_relate: open_type "1", code, account, encoded token (Sign code+account): binds WeChat and logs in. */
    private Object openRelate(Call call) throws Fail {
        String code = required(call, "code");
        String name = required(call, "account");
        sign(call, code + name);
        if (!"1".equals(text(call, "open_type"))) throw new Fail(992, "Unknown open_type " + text(call, "open_type"));
        Map<String, Object> account = checkPassword(name, required(call, "token"));
        bindWechat(account, code);
        return loginData(call, account);
    }

    /** POST user/open_binding (token): open_type "1", uid, code (Sign "1"+code): binds WeChat to the user. */
    private Object openBinding(Call call) throws Fail {
        Map<String, Object> account = account(call, true);
        String code = required(call, "code");
        sign(call, "1" + code);
        if (!"1".equals(text(call, "open_type"))) throw new Fail(992, "Unknown open_type " + text(call, "open_type"));
        if (!String.valueOf(account.get("uid")).equals(text(call, "uid"))) throw new Fail(992, "uid is not the logged-in user");
        bindWechat(account, code);
        return Collections.singletonMap("identifier", account.get("open_id_type_1"));
    }

    /** POST user/refresh_im_token: im_id + im_md5password of an account; gives a new IM password. */
    private Object refreshImToken(Call call) throws Fail {
        Map<String, Object> account = find("im_id", required(call, "im_id"));
        if (account == null || !account.get("im_md5password").equals(text(call, "im_md5password"))) {
            throw new Fail(10003, "Wrong IM account or password");
        }
        account.put("im_md5password", newToken());
        Map<String, Object> im = new LinkedHashMap<>();
        im.put("im_id", account.get("im_id"));
        im.put("im_md5password", account.get("im_md5password"));
        return im;
    }

    /** POST contacts/advance_create_im_account (token): uid (the user), target_uid; gives the target's im_id. */
    private Object createImAccount(Call call) throws Fail {
        Map<String, Object> account = account(call, true);
        if (!String.valueOf(account.get("uid")).equals(text(call, "uid"))) throw new Fail(992, "uid is not the logged-in user");
        Map<String, Object> target = find("uid", required(call, "target_uid"));
        if (target == null) throw new Fail(10005, "No account with uid " + text(call, "target_uid"));
        imAccount(target);
        return Collections.singletonMap("im_id", target.get("im_id"));
    }

    /**
     * LoginData: user (the account without its password), token, integral {token, user {id, carpool_account}}.
     * The Getui client id the login sends (getui_id) is kept with the account, to push to.
     */
    private Object loginData(Call call, Map<String, Object> account) {
        if (text(call, "getui_id") != null) account.put("getui_id", text(call, "getui_id"));
        imAccount(account);
        Map<String, Object> user = new LinkedHashMap<>(account);
        user.remove("password");
        user.remove("password_hash");
        String name = (String) account.get("loginname");
        String token = newToken();
        String integralToken = newToken();
        tokens.put(token, name);
        integralTokens.put(integralToken, name);
        Map<String, Object> integralUser = new LinkedHashMap<>();
        integralUser.put("id", account.get("uid"));
        integralUser.put("carpool_account", name);
        Map<String, Object> integral = new LinkedHashMap<>();
        integral.put("token", integralToken);
        integral.put("user", integralUser);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        data.put("token", token);
        data.put("integral", integral);
        return data;
    }

    /** Gives the account IM credentials the first time they are needed. */
    private void imAccount(Map<String, Object> account) {
        if (account.get("im_id") == null) {
            account.put("im_id", "im" + account.get("uid"));
            account.put("im_md5password", newToken());
        }
    }

    /** The account by login name or phone whose encoded password is token: 10005 unknown, 10003 wrong. */
    private Map<String, Object> checkPassword(String name, String token) throws Fail {
        Map<String, Object> account = find("loginname", name);
        if (account == null) account = find("phone", name);
        if (account == null) throw new Fail(10005, "No account " + name);
        if (!passwordHash(account).equals(token)) throw new Fail(10003, "Wrong account or password");
        return account;
    }

    /** The encoded password: set by a change, else the seeded plain one encoded. */
    static String passwordHash(Map<String, Object> account) {
        Object hash = account.get("password_hash");
        return hash != null ? (String) hash : PasswordUtils.encode((String) account.get("password"));
    }

    private void bindWechat(Map<String, Object> account, String code) throws Fail {
        String bound = wechat.get(code);
        if (bound != null && !bound.equals(account.get("loginname"))) throw new Fail(10111, "This WeChat is bound to another account");
        wechat.values().remove(account.get("loginname"));
        wechat.put(code, (String) account.get("loginname"));
        account.put("open_id_type_1", code);
    }

    void checkCode(String phone, String code) throws Fail {
        String sent = codes.get(phone);
        if (sent == null) throw new Fail(10100, "No code was sent to " + phone);
        if (!sent.equals(code)) throw new Fail(10101, "Wrong code for " + phone);
    }

    /** The Sign header must be the md5 of the signed text. */
    static void sign(Call call, String content) throws Fail {
        if (!HashUtils.hash(content).equals(call.headers.getFirst("Sign"))) throw new Fail(995, "Sign does not match");
    }

    private Map<String, Object> find(String field, String value) {
        for (Map<String, Object> account : server.accounts.values()) {
            if (value.equals(String.valueOf(account.get(field)))) return account;
        }
        return null;
    }

    private static String phone(Call call) throws Fail {
        String phone = required(call, "phone");
        if (!PHONE.matcher(phone).matches()) throw new Fail(992, "Not a phone number: " + phone);
        return phone;
    }

    /** A parameter as text; JSON whole numbers (Double) without ".0". */
    static String text(Call call, String name) {
        Object value = call.params.get(name);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value == null ? null : value.toString();
    }

    static String required(Call call, String name) throws Fail {
        String value = text(call, name);
        if (value == null || value.isEmpty()) throw new Fail(992, "Missing " + name);
        return value;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
