// Stands in for the app's own server: one request (body, caller) and the generic list operations.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.num;
import static stubserver.Store.s;

final class Ctx {
    final Store st;
    final JSONObject req;
    /** The caller named by the token; null on calls that need none. */
    JSONObject user;

    Ctx(Store st, JSONObject req, JSONObject user) {
        this.st = st;
        this.req = req;
        this.user = user;
    }

    String uid() {
        return user == null ? "" : s(user.get("AccountID"));
    }

    /** Request field, key matched case-insensitively; "" when absent. */
    String p(String key) {
        Object v = req.get(key);
        if (v == null) {
            for (Map.Entry<String, Object> e : req.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    v = e.getValue();
                    break;
                }
            }
        }
        return s(v).trim();
    }

    int pi(String key, int def) {
        String v = p(key);
        try {
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON array sent as text or as an array; each element with lower-cased keys. */
    List<JSONObject> pArray(String key) {
        Object v = req.get(key);
        for (Map.Entry<String, Object> e : req.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                v = e.getValue();
            }
        }
        JSONArray a = v instanceof JSONArray ? (JSONArray) v
                : s(v).trim().startsWith("[") ? JSON.parseArray(s(v)) : new JSONArray();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) {
            JSONObject lo = new JSONObject();
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                lo.put(e.getKey().toLowerCase(), e.getValue());
            }
            out.add(lo);
        }
        return out;
    }

    static Set<String> ids(String commaList) {
        Set<String> out = new HashSet<>();
        for (String x : commaList.split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    // ---- replies ----

    static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("Code", code);
        o.put("Message", msg);
        return o;
    }

    static JSONObject ok() {
        return reply(1, "操作成功");
    }

    static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    // ---- rows ----

    /** Rows of a table that this caller may see: shared rows and its own ("_uid") rows. */
    List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : st.t(table)) {
            String owner = s(r.get("_uid"));
            if (owner.isEmpty() || owner.equals(uid())) {
                out.add(r);
            }
        }
        return out;
    }

    /** Own row by id field, or null. */
    JSONObject own(String table, String field, String id) {
        for (JSONObject r : rows(table)) {
            if (s(r.get(field)).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Keeps the rows matching the request's filters. A spec is "ReqKey" or "ReqKey=RowField";
     * "" always means any, "0" means any unless the key is marked with "!". Values and row values
     * may be comma lists (any common item matches). "QueryText=A|B" matches a substring of A or B.
     */
    List<JSONObject> filter(List<JSONObject> in, String specs) {
        List<JSONObject> out = new ArrayList<>(in);
        if (specs == null || specs.isEmpty()) {
            return out;
        }
        for (String spec : specs.split(",")) {
            boolean zeroReal = spec.startsWith("!");
            String sp = zeroReal ? spec.substring(1) : spec;
            String key = sp.contains("=") ? sp.substring(0, sp.indexOf('=')) : sp;
            String field = sp.contains("=") ? sp.substring(sp.indexOf('=') + 1) : sp;
            String val = p(key);
            if (val.isEmpty() || (!zeroReal && val.equals("0"))) {
                continue;
            }
            List<JSONObject> keep = new ArrayList<>();
            for (JSONObject r : out) {
                if (key.equals("QueryText")) {
                    for (String f : field.split("\\|")) {
                        if (s(r.get(f)).contains(val)) {
                            keep.add(r);
                            break;
                        }
                    }
                } else if (matches(s(r.get(field)), val)) {
                    keep.add(r);
                }
            }
            out = keep;
        }
        return out;
    }

    static boolean matches(String rowVal, String val) {
        if (rowVal.equals(val)) {
            return true;
        }
        Set<String> a = ids(rowVal);
        a.retainAll(ids(val));
        return !a.isEmpty();
    }

    /** Sorts by the "_sort" of the requested ranking option (GetQueryItem), e.g. "-TutorTimes". */
    List<JSONObject> rank(List<JSONObject> in) {
        JSONObject item = st.find("queryItems", "QueryItemID", p("QueryItemID"));
        final String sort = item == null ? "" : s(item.get("_sort"));
        if (!sort.isEmpty()) {
            final boolean desc = sort.startsWith("-");
            final String f = desc ? sort.substring(1) : sort;
            Collections.sort(in, (x, y) -> Double.compare(num(x.get(f)), num(y.get(f))) * (desc ? -1 : 1));
        }
        return in;
    }

    /**
     * The paged reply: Code 1, PageCount, RowsCount and the page (0-based PageIndex) under key,
     * each row passed through view.
     */
    JSONObject page(String key, List<JSONObject> all, View view) {
        int size = pi("PageSize", 0);
        int index = Math.max(0, pi("PageIndex", 0));
        int total = all.size();
        List<JSONObject> pg = all;
        if (size > 0) {
            int from = Math.min(total, index * size);
            pg = all.subList(from, Math.min(total, from + size));
        }
        JSONObject o = ok();
        o.put("PageCount", size > 0 ? (total + size - 1) / size : (total > 0 ? 1 : 0));
        o.put("RowsCount", total);
        o.put(key, views(pg, view));
        return o;
    }

    JSONArray views(List<JSONObject> rows, View view) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) {
            a.add(Store.out(view == null ? r : view.v(this, r)));
        }
        return a;
    }

    /** Copies fields of another row into a row: "From>To" or a plain name. */
    static void join(JSONObject into, JSONObject from, String pairs) {
        if (from == null) {
            return;
        }
        for (String pr : pairs.split(",")) {
            String[] ft = pr.split(">");
            if (from.get(ft[0]) != null) {
                into.put(ft.length > 1 ? ft[1] : ft[0], from.get(ft[0]));
            }
        }
    }

    static List<JSONObject> list(JSONObject... v) {
        return Arrays.asList(v);
    }

    /** A refusal: the reply gets this Code and Message (StubServer adds the operation's keys). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static <T> T need(T v, String msg) {
        if (v == null) {
            throw new Fail(-1, msg);
        }
        return v;
    }

    static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    interface View {
        JSONObject v(Ctx c, JSONObject row);
    }

    interface Op {
        JSONObject run(Ctx c) throws Exception;
    }
}
