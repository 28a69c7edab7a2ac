package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.CarpoolServer.Call;
import server.CarpoolServer.Fail;

import static server.AccountEndpoints.required;
import static server.AccountEndpoints.text;

/**
 * Endpoints of the replacement server for the contacts: the company tree (departments, their heads and
 * members, paged), the smart search of colleagues and departments with its suggestions, the people
 * recommended to the user, the user search, the access reports, the message records the chat writes
 * back, and the collected groups with their external invitation. Seeded with one company of three
 * departments (R&D with two sub-departments) and its colleagues, who are accounts (password
 * "demo1234") that a test can log in with; some have an IM account, the others get one through
 * contacts/advance_create_im_account. The seeded user demo sits in R&D/Mobile, which has heads too.
 * Every call needs the logged-in user's token (993) and sends its uid (992 when it is another's).
 */
public class ContactEndpoints {

    /** Users per page of the tree and the searches. */
    static final int PAGE = 3;
    static final String COMPANY = "Symebex";

    /** Departments by id: id, name, fullname (the company and the path of names, comma separated), deep, parent. */
    public final Map<String, Map<String, Object>> departments = new LinkedHashMap<>();
    /** Department id by uid. */
    public final Map<String, String> departmentOf = new HashMap<>();
    /** The heads (uids) of a department by its id. */
    public final Map<String, List<String>> heads = new HashMap<>();
    /** Uids of the carpool partners of a user, by uid. */
    public final Map<String, List<String>> carpoolPartners = new HashMap<>();
    /** Collected team ids by uid. */
    public final Map<String, Set<String>> collected = new HashMap<>();
    /** The records the app sent: contacts/reporting, record_msg (offline messages), writeback_msg (read messages). */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final List<Map<String, Object>> messageRecords = new ArrayList<>();
    public final List<Map<String, Object>> readRecords = new ArrayList<>();

    private final CarpoolServer server;

    ContactEndpoints(CarpoolServer server) {
        this.server = server;
        department("1", "R&D", "");
        department("2", "Sales", "");
        department("3", "Finance", "");
        department("11", "Mobile", "1");
        department("12", "Server", "1");
        departmentOf.put("1", "11");
        colleague(601, "alice", "Alice Wang", "13800138601", "11", true);
        colleague(602, "bob", "Bob Li", "13800138602", "11", false);
        colleague(603, "carol", "Carol Zhang", "13800138603", "11", true);
        colleague(604, "david", "David Chen", "13800138604", "11", false);
        colleague(605, "eve", "Eve Liu", "13800138605", "12", true);
        colleague(606, "frank", "Frank Sun", "13800138606", "2", true);
        colleague(607, "grace", "Grace Zhao", "13800138607", "3", false);
        colleague(608, "henry", "Henry Wu", "13800138608", "1", true);
        heads.put("1", Collections.singletonList("608"));
        heads.put("11", Arrays.asList("605", "607", "608"));
        carpoolPartners.put("1", new ArrayList<>(Arrays.asList("606", "607")));
        server.endpoints.put("/api/v1/contacts/tree", this::tree);
        server.endpoints.put("/api/v1/contacts/smart_search_user", this::searchUser);
        server.endpoints.put("/api/v1/contacts/smart_search_suggest", this::suggest);
        server.endpoints.put("/api/v1/contacts/smart_search_department", this::searchDepartment);
        server.endpoints.put("/api/v1/contacts/reporting", call -> record(call, reports));
        server.endpoints.put("/api/v1/contacts/record_msg", call -> record(call, messageRecords));
        server.endpoints.put("/api/v1/contacts/writeback_msg", call -> record(call, readRecords));
        server.endpoints.put("/api/v1/user/recommendation", this::recommendation);
        server.endpoints.put("/api/v1/user/search", this::searchUsers);
        server.endpoints.put("/api/v1/im/group_list", this::groupList);
        server.endpoints.put("/api/v1/im/group_archive_status", this::groupStatus);
        server.endpoints.put("/api/v1/im/update_group_archive_status", this::updateGroupStatus);
        server.endpoints.put("/api/v1/im_group/external_invite", this::externalInvite);
    }

    private void department(String id, String name, String parent) {
        Map<String, Object> department = new LinkedHashMap<>();
        Map<String, Object> up = departments.get(parent);
        department.put("id", id);
        department.put("name", name);
        department.put("fullname", (up == null ? COMPANY : up.get("fullname")) + "," + name);
        department.put("deep", String.valueOf(up == null ? 1 : Integer.parseInt((String) up.get("deep")) + 1));
        department.put("parent", parent);
        departments.put(id, department);
    }

    private void colleague(int uid, String loginname, String name, String phone, String department, boolean im) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", uid);
        account.put("loginname", loginname);
        account.put("name", name);
        account.put("password", "demo1234");
        account.put("phone", phone);
        account.put("company_id", 1);
        if (im) {
            account.put("im_id", "im" + uid);
            account.put("im_md5password", "im" + uid + "pass");
        }
        server.accounts.put(loginname, account);
        departmentOf.put(String.valueOf(uid), department);
    }

    /** The logged-in user, whose uid the call must send. */
    private Map<String, Object> user(Call call) throws Fail {
        Map<String, Object> account = server.accountEndpoints.account(call, true);
        if (!String.valueOf(account.get("uid")).equals(text(call, "uid"))) throw new Fail(992, "uid is not the logged-in user");
        return account;
    }

    /**
     * POST contacts/tree: node_id ("" the company), nextToken. The sub-departments of the node, or else
     * its members a page at a time (pageToken: the next page, "" at the end; 20002 when none), and its heads.
     */
    private Object tree(Call call) throws Fail {
        user(call);
        String node = text(call, "node_id") == null ? "" : text(call, "node_id");
        if (!node.isEmpty() && !departments.containsKey(node)) throw new Fail(992, "No department " + node);
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> department : departments.values()) {
            if (department.get("parent").equals(node)) children.add(department);
        }
        if (!children.isEmpty()) {
            data.put("department", children);
        } else {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> account : server.accounts.values()) {
                if (node.equals(departmentOf.get(String.valueOf(account.get("uid"))))) members.add(contactUser(account));
            }
            page(members, text(call, "nextToken"), data, "user");
        }
        if (heads.containsKey(node)) {
            List<Map<String, Object>> handlers = new ArrayList<>();
            for (String uid : heads.get(node)) handlers.add(contactUser(byUid(uid)));
            data.put("handlers", handlers);
        }
        return data;
    }

    /** POST contacts/smart_search_user: keyword (2 characters at least, else 30002), nextToken; colleagues by name or phone (20002 when none). */
    private Object searchUser(Call call) throws Fail {
        user(call);
        String keyword = keyword(call);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> account : server.accounts.values()) {
            if (colleague(account) && matches(account, keyword)) found.add(contactUser(account));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        page(found, text(call, "nextToken"), data, "user");
        return data;
    }

    /** POST contacts/smart_search_suggest: keyword; the names of up to 5 colleagues it matches. */
    private Object suggest(Call call) throws Fail {
        user(call);
        String keyword = required(call, "keyword");
        List<String> names = new ArrayList<>();
        for (Map<String, Object> account : server.accounts.values()) {
            if (colleague(account) && matches(account, keyword) && names.size() < 5) names.add((String) account.get("name"));
        }
        return names;
    }

    /** POST contacts/smart_search_department: keyword; departments whose name holds it (20002 when none). */
    private Object searchDepartment(Call call) throws Fail {
        user(call);
        String keyword = required(call, "keyword").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> department : departments.values()) {
            if (((String) department.get("name")).toLowerCase().contains(keyword)) found.add(department);
        }
        if (found.isEmpty()) throw new Fail(20002, "No department matches " + keyword);
        return Collections.singletonMap("department", found);
    }

    /** POST contacts/reporting, record_msg, writeback_msg: keeps the record; gives the number kept. */
    private Object record(Call call, List<Map<String, Object>> records) throws Fail {
        user(call);
        records.add(new LinkedHashMap<>(call.params));
        return String.valueOf(records.size());
    }

    /** GET user/recommendation: type "1" the user's department, "2" carpool partners, "0" both (20002 when none). */
    private Object recommendation(Call call) throws Fail {
        Map<String, Object> user = user(call);
        String uid = String.valueOf(user.get("uid"));
        String type = required(call, "type");
        if (!type.matches("[012]")) throw new Fail(992, "Unknown type " + type);
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Map<String, Object> account : server.accounts.values()) {
            String other = String.valueOf(account.get("uid"));
            boolean department = !other.equals(uid) && departmentOf.get(uid) != null && departmentOf.get(uid).equals(departmentOf.get(other));
            boolean partner = carpoolPartners.getOrDefault(uid, Collections.emptyList()).contains(other);
            if (type.equals("1") ? department : type.equals("2") ? partner : department || partner) {
                Map<String, Object> person = contactUser(account);
                person.put("avatar", "");
                lists.add(person);
            }
        }
        if (lists.isEmpty()) throw new Fail(20002, "Nobody to recommend");
        return Collections.singletonMap("lists", lists);
    }

    /** POST user/search: keyword (992 when empty), nextToken; accounts by name or phone with company and department. */
    private Object searchUsers(Call call) throws Fail {
        user(call);
        String keyword = required(call, "keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> account : server.accounts.values()) {
            if (!matches(account, keyword)) continue;
            Map<String, Object> user = contactUser(account);
            user.put("phone", account.get("phone"));
            user.put("nativename", account.get("name"));
            user.put("companyname", COMPANY);
            user.put("department", departments.get(departmentOf.get(String.valueOf(account.get("uid")))));
            found.add(user);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        page(found, text(call, "nextToken"), data, "user");
        return data;
    }

    /** POST im/group_list: ids of the user's collected teams (20002 when none). */
    private Object groupList(Call call) throws Fail {
        Set<String> teams = collected(user(call));
        if (teams.isEmpty()) throw new Fail(20002, "No collected group");
        return new ArrayList<>(teams);
    }

    /** POST im/group_archive_status: tid; succeeds when the user collected the team, else 20002. */
    private Object groupStatus(Call call) throws Fail {
        String tid = required(call, "tid");
        if (!collected(user(call)).contains(tid)) throw new Fail(20002, "Group " + tid + " is not collected");
        return null;
    }

    /** POST im/update_group_archive_status: tid, status ("-1" removes the team from the collected, else collects it). */
    private Object updateGroupStatus(Call call) throws Fail {
        Set<String> teams = collected(user(call));
        String tid = required(call, "tid");
        if ("-1".equals(required(call, "status"))) {
            if (!teams.remove(tid)) throw new Fail(20002, "Group " + tid + " is not collected");
        } else {
            teams.add(tid);
        }
        return null;
    }

    /** POST im_group/external_invite (JSON): tid, type, platform, abroad; a link to join the team. */
    private Object externalInvite(Call call) throws Fail {
        Map<String, Object> user = user(call);
        String tid = required(call, "tid");
        String code = Integer.toHexString((tid + ":" + user.get("uid")).hashCode());
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("placeholder", "");
        invite.put("url", "https://carpool.example/invite?tid=" + tid + "&code=" + code);
        invite.put("link_code", code);
        invite.put("desc", user.get("name") + " invites you to a group on Carpool");
        return invite;
    }

    private Set<String> collected(Map<String, Object> user) {
        return collected.computeIfAbsent(String.valueOf(user.get("uid")), uid -> new LinkedHashSet<>());
    }

    /** Puts one page of rows (from the offset in token) and the next token into data; 20002 when there is none. */
    private static void page(List<Map<String, Object>> rows, String token, Map<String, Object> data, String key) throws Fail {
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        if (from >= rows.size()) throw new Fail(20002, "No more data");
        int to = Math.min(from + PAGE, rows.size());
        data.put(key, rows.subList(from, to));
        data.put("pageToken", to < rows.size() ? String.valueOf(to) : "");
    }

    private static String keyword(Call call) throws Fail {
        String keyword = required(call, "keyword");
        if (keyword.length() < 2) throw new Fail(30002, "The keyword needs 2 characters");
        return keyword;
    }

    /** An account in the company tree. */
    private boolean colleague(Map<String, Object> account) {
        return departmentOf.containsKey(String.valueOf(account.get("uid")));
    }

    private static boolean matches(Map<String, Object> account, String keyword) {
        return String.valueOf(account.get("name")).toLowerCase().contains(keyword.toLowerCase()) || keyword.equals(account.get("phone"));
    }

    private Map<String, Object> byUid(String uid) {
        for (Map<String, Object> account : server.accounts.values()) {
            if (uid.equals(String.valueOf(account.get("uid")))) return account;
        }
        return null;
    }

    /** A ContactUser row: uid, im_id (null before the IM account exists), name, general_name, imgpath. */
    private static Map<String, Object> contactUser(Map<String, Object> account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(account.get("uid")));
        user.put("im_id", account.get("im_id"));
        user.put("name", account.get("name"));
        user.put("general_name", account.get("name"));
        user.put("imgpath", "");
        return user;
    }
}
