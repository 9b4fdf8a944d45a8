// Stands in for the app's own server: the in-memory data store, seeded from stubs/server/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Named tables of JSON rows. Keys starting with "_" are server-only and never sent. */
public final class Store {
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, JSONObject> defaults = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final String base;
    private long nextId = 900000;

    Store(String seedPath, String base) throws Exception {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        JSONObject defs = seed.getJSONObject("defaults");
        for (String t : defs.keySet()) {
            defaults.put(t, (JSONObject) resolve(defs.getJSONObject(t), 0));
        }
        JSONObject tabs = seed.getJSONObject("tables");
        for (String t : tabs.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : tabs.getJSONArray(t)) {
                JSONObject r = (JSONObject) o;
                if (r.containsKey("@gen")) {
                    for (int i = 1; i <= r.getIntValue("@gen"); i++) {
                        rows.add(withDefaults(t, (JSONObject) resolve(r.getJSONObject("row"), i)));
                    }
                } else {
                    rows.add(withDefaults(t, (JSONObject) resolve(r, 0)));
                }
            }
            tables.put(t, rows);
        }
        JSONObject fs = seed.getJSONObject("files");
        for (String name : fs.keySet()) {
            String v = fs.getString(name);
            files.put(name, v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7))
                    : v.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NOW = Pattern.compile("@now([+-]\\d+)?([mhd])?");

    /** Expands "{i}" (2-digit index), "@host" (server base URL) and "@now+2h" style dates. */
    private Object resolve(Object v, int i) {
        if (v instanceof JSONObject) {
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                o.put(e.getKey(), resolve(e.getValue(), i));
            }
            return o;
        }
        if (v instanceof JSONArray) {
            JSONArray a = new JSONArray();
            for (Object x : (JSONArray) v) {
                a.add(resolve(x, i));
            }
            return a;
        }
        if (!(v instanceof String)) {
            return v;
        }
        String s = ((String) v).replace("{i}", String.format(Locale.US, "%02d", i)).replace("@host", base);
        Matcher m = NOW.matcher(s);
        if (s.startsWith("@now") && m.lookingAt()) {
            long n = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            String u = m.group(2) == null ? "m" : m.group(2);
            long ms = n * ("d".equals(u) ? 86400000L : "h".equals(u) ? 3600000L : 60000L);
            String d = fmt(new Date(System.currentTimeMillis() + ms));
            String rest = s.substring(m.end());
            // "@now+1d 09:00:00" keeps the day and replaces the time of day.
            return rest.startsWith(" ") ? d.substring(0, 10) + rest : d;
        }
        return s;
    }

    JSONObject withDefaults(String table, JSONObject row) {
        JSONObject d = defaults.get(table);
        JSONObject r = new JSONObject(true);
        if (d != null) {
            r.putAll(JSON.parseObject(d.toJSONString(), Feature.OrderedField));
        }
        r.putAll(row);
        return r;
    }

    List<JSONObject> t(String name) {
        List<JSONObject> l = tables.get(name);
        if (l == null) {
            l = new ArrayList<>();
            tables.put(name, l);
        }
        return l;
    }

    /** First row of the table whose field equals the value (compared as text). */
    JSONObject find(String table, String field, Object value) {
        String v = s(value);
        for (JSONObject r : t(table)) {
            if (s(r.get(field)).equals(v)) {
                return r;
            }
        }
        return null;
    }

    /** Rows matching all field/value pairs given as alternating arguments. */
    List<JSONObject> where(String table, Object... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : t(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length && ok; i += 2) {
                ok = s(r.get((String) kv[i])).equals(s(kv[i + 1]));
            }
            if (ok) {
                out.add(r);
            }
        }
        return out;
    }

    /** Adds a row with the table's defaults, newest first. */
    JSONObject insert(String table, JSONObject row) {
        JSONObject r = withDefaults(table, row);
        t(table).add(0, r);
        return r;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    // ---- value helpers ----

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(s(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
    }

    static String now() {
        return fmt(new Date());
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]" (month/day may be unpadded); null when not a date. */
    static Date date(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String[] forms = {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"};
        for (String f : forms) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f, Locale.US);
                p.setLenient(false);
                return p.parse(s.trim().replace('/', '-'));
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** Copy of a row without server-only ("_") keys. */
    static JSONObject out(JSONObject row) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }
}
