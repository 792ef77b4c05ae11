// Stands in for the app's backend: what the server keeps (accounts, records, messages...) and how it
// answers each operation code of shared/backend-ops.md. Transport and chat socket: Backend.java.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

final class BackendStore {

    /** Codes this stand-in defines itself (the app's callers do not show them). */
    static final String ASSAY_SINGLE = "00040030", BANNER_LIST = "00120004";
    static final String OK = "00000000";
    /** The readings kept per day; json_event is kept the same way but is no reading. */
    static final String[] READINGS = {"json_temperature", "json_heartrate", "json_bloodpressure", "json_bloodsugar", "json_urinevolume", "json_other"};

    final JsonObject ref;
    final Backend net;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    /** Everything else, under keys like "d/pid/item/date", "lab/pid/date", "med/pid", "case/pid/id", "rel/pid/did". */
    final TreeMap<String, JsonElement> kv = new TreeMap<>();
    long seq = 1;
    /** Result code of the current call and whether it is refused (HTTP 400). */
    String rc;
    boolean refused;

    BackendStore(JsonObject ref, Backend net) {
        this.ref = ref;
        this.net = net;
    }

    JsonElement call(String code, Long uid, JsonObject p) {
        rc = OK;
        refused = false;
        long pid = uid != null ? uid : l(p, p.has("patientid") ? "patientid" : "userid");
        String date = d10(s(p, "record_date"));
        switch (code) {
            // ---- accounts ----
            case "00010001": {
                if (byPhone(s(p, "phone")) != null) return fail("00010001");
                JsonObject u = obj("patientid", 100000 + seq++, "phone", s(p, "phone"), "passwd", s(p, "passwd"),
                        "status", 3, "create_time", now());
                users.add(u);
                rc = "00010000";
                return obj("userid", s(u, "patientid"));
            }
            case "00010003": {
                JsonObject u = byPhone(s(p, "userid"));
                if (u == null) u = user(l(p, "userid"));
                if (u == null) return fail("00010003");
                if (!s(u, "passwd").equals(s(p, "passwd"))) return fail("00010004");
                return profile(u);
            }
            case "00010012": {
                JsonObject u = byPhone(s(p, "phone"));
                if (u == null) return fail("00010003");
                u.addProperty("passwd", s(p, "passwd"));
                return null;
            }
            case "00010011": {
                JsonObject u = byPhone(s(p, "phone"));
                if (u == null || !s(u, "passwd").equals(s(p, "oldpasswd"))) return fail("00010016");
                u.addProperty("passwd", s(p, "passwd"));
                return null;
            }
            case "00010021": {
                JsonObject u = user(l(p, "userid"));
                if (u == null) return fail("00010022");
                if (!s(u, "passwd").equals(s(p, "passwd"))) return fail("00010023");
                JsonObject other = byPhone(s(p, "phone"));
                if (other != null && other != u) return fail("00010032");
                u.addProperty("phone", s(p, "phone"));
                return null;
            }
            case "00010004": {
                JsonObject u = user(l(p, "patientid"));
                if (u == null) return fail("00010022");
                merge(u, p.getAsJsonObject("patient_info"));
                merge(u, p.getAsJsonObject("operation_info"));
                u.addProperty("status", 1);
                return null;
            }
            case "00010002": {
                if (user(pid) == null) return null;
                JsonObject v = profile(user(pid));
                // days since the operation, shown on the Mine tab as "已手术：N天"
                String op = d10(s(v, "operation_date"));
                if (op.matches("\\d{4}-\\d{2}-\\d{2}") && !op.startsWith("0000")) {
                    v.addProperty("operation_length", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(op), LocalDate.now()) + "天");
                }
                return v;
            }
            case "00010013":
                if (user(pid) != null) merge(user(pid), p);
                // one id-card column: the profile edit sends it as icard, registration (00010004) and the profile read use idcard
                if (user(pid) != null && p.has("icard")) user(pid).add("idcard", p.get("icard"));
                return null;
            case "00010053": {
                String op = user(pid) == null ? "" : d10(s(user(pid), "operation_date"));
                if (op.length() < 10 || !op.substring(5).equals(today().substring(5)) || op.compareTo(today()) >= 0) return null;
                return obj("year", Integer.parseInt(today().substring(0, 4)) - Integer.parseInt(op.substring(0, 4)));
            }
            // ---- doctors ----
            case "00010005": {
                JsonArray out = new JsonArray();
                for (JsonElement d : ref.getAsJsonArray("doctors")) {
                    if (match(p, "officeid", d) && match(p, "hospitalid", d)) out.add(doctorView(d.getAsJsonObject(), pid));
                }
                return out;
            }
            case "00010007":
                return myDoctors(pid);
            case "00010006": {
                if ("0".equals(s(p, "relation_type"))) kv.remove("rel/" + pid + "/" + l(p, "doctorid"));
                else relate(pid, l(p, "doctorid"), (int) l(p, "relation_type"), s(p, "relation_message"));
                return null;
            }
            case "00010019":
                return doctor(l(p, "doctorid")) == null ? null : doctorView(doctor(l(p, "doctorid")), pid);
            case "00010040":
                return doctor(l(p, "doctorid")) == null ? new JsonArray() : stops(doctor(l(p, "doctorid")));
            case "00010045": {
                JsonArray out = new JsonArray();
                for (JsonElement d : myDoctors(pid)) {
                    JsonArray st = stops(doctor(l(d.getAsJsonObject(), "doctorid")));
                    if (st.size() > 0) out.add(obj("doctorid", l(d.getAsJsonObject(), "doctorid"), "doctor_name", s(d.getAsJsonObject(), "real_name"), "visitStop", st));
                }
                return out;
            }
            case "00010046": {
                JsonObject d = doctor(l(p, "doctorid"));
                return d == null ? null : obj("VisitInfo", s(d, "visit_info"), "stopVisitInfo", stops(d));
            }
            case "00030011":
                rc = missingDays(pid, d10(s(p, "send_datetime")), (int) l(p, "day")).size() == 0 ? "00040000" : "00040018";
                return null;
            case "00010037": {
                JsonArray out = new JsonArray();
                for (JsonElement h : under("hint/" + pid + "/").values()) out.add(h);
                return reverse(out);
            }
            case "00010035": {
                JsonArray out = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("json_data")) {
                    long id = -1;
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (!f.getKey().contains("type")) id = l(e.getAsJsonObject(), f.getKey());
                    }
                    JsonObject who = doctor(id) != null ? doctor(id) : user(id);
                    if (who != null) out.add(obj("userid", String.valueOf(id), "icon", s(who, "icon"), "user_name", s(who, "real_name"), "sex", s(who, "sex")));
                }
                return out;
            }
            // ---- daily readings and events ----
            case "00030001": {
                // a reading's datas maps days to lists: each day is kept as sent, its key ("k") included, and an
                // empty day (or "" for datas) is cleared; json_event and json_other are kept whole under record_date
                String pre = "d/" + pid + "/" + s(p, "daily_itemname") + "/", wk = "warn_sign";
                JsonElement v = p.get("datas");
                JsonObject days = v != null && v.isJsonObject() && !"json_other".equals(s(p, "daily_itemname")) ? v.getAsJsonObject() : obj(s(p, "record_date"), v);
                long w = 0;
                for (String k : p.keySet()) {
                    if (k.endsWith("warn_sign")) w = l(p, wk = k);
                }
                for (Map.Entry<String, JsonElement> e : days.entrySet()) {
                    JsonElement d = e.getValue();
                    if (d.isJsonNull() || d.isJsonPrimitive() || (d.isJsonArray() && d.getAsJsonArray().size() == 0)) kv.remove(pre + d10(e.getKey()));
                    else kv.put(pre + d10(e.getKey()), obj("k", e.getKey(), "v", d, "wk", wk, "w", (int) w));
                }
                return null;
            }
            case "00030002": {
                JsonObject day = (JsonObject) kv.get("d/" + pid + "/" + s(p, "daily_itemname") + "/" + date);
                if ("json_event".equals(s(p, "daily_itemname"))) return day == null ? new JsonArray() : day.get("v");
                return day == null ? new JsonObject() : obj(s(day, "k"), day.get("v"));
            }
            case "00030003": {
                JsonArray out = new JsonArray();
                long n = l(p, "num") < 0 ? Long.MAX_VALUE : l(p, "num");
                String item = s(p, "daily_itemname");
                for (Map.Entry<String, JsonElement> e : days(pid, item).headMap(date + "~", false).descendingMap().entrySet()) {
                    if (out.size() >= n) break;
                    JsonElement v = ((JsonObject) e.getValue()).get("v");
                    out.add("json_other".equals(item) ? v : obj(s((JsonObject) e.getValue(), "k"), v));
                }
                return out;
            }
            case "00030009": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : range(days(pid, s(p, "daily_itemname")), p).entrySet()) {
                    JsonObject day = (JsonObject) e.getValue();
                    out.add(obj("record_date", e.getKey(), s(day, "wk"), day.get("w")));
                }
                return out;
            }
            case "00030008": {
                TreeMap<String, JsonObject> marks = new TreeMap<>();
                for (String item : READINGS) {
                    for (Map.Entry<String, JsonElement> e : range(days(pid, item), p).entrySet()) {
                        JsonObject m = marks.computeIfAbsent(e.getKey(), k -> obj("record_date", k));
                        JsonObject day = (JsonObject) e.getValue();
                        m.add(s(day, "wk"), day.get("w"));
                    }
                }
                JsonArray out = new JsonArray();
                marks.values().forEach(out::add);
                return out;
            }
            case "00030004": case "00030006": case "00030007": {
                TreeMap<String, Boolean> dates = new TreeMap<>();
                for (String item : READINGS) days(pid, item).keySet().forEach(k -> dates.put(k, true));
                if (date.isEmpty()) date = today();
                String at = code.endsWith("4") ? date : code.endsWith("6") ? dates.lowerKey(date) : dates.higherKey(date);
                if (at == null) return fail("00030000");
                JsonObject out = obj("record_date", at);
                for (String item : READINGS) {
                    JsonObject day = (JsonObject) kv.get("d/" + pid + "/" + item + "/" + at);
                    if (day != null) out.add(item, "json_other".equals(item) ? day.get("v") : obj(s(day, "k"), day.get("v")));
                }
                return out;
            }
            case "00030005":
                return health(pid, p);
            case "00030012": {
                List<String> miss = missingDays(pid, d10(s(p, "inspection_date")), (int) l(p, "status"));
                boolean med = hasMedicine(pid);
                JsonArray empty = new JsonArray();
                miss.forEach(empty::add);
                return obj("status", miss.isEmpty() ? (med ? 4 : 2) : (med ? 1 : 3), "emptyRecordDate", empty);
            }
            // ---- lab reports and photos ----
            case "00040008": case "00040002": case "00040003":
                return assay(code, pid, d10(s(p, "inspection_date")));
            case "00040007": {
                String at = d10(s(p, "inspection_date"));
                if (!missingDays(pid, at, 3).isEmpty()) return fail("00040018");
                if (!hasMedicine(pid)) return fail("00040019");
                JsonObject rec = lab(pid, at);
                for (String k : new String[]{"json_inspection_data", "warn_sign", "json_inspection_doctors", "json_inspection_picture", "editor_type"}) {
                    if (p.has(k)) rec.add(k, p.get(k));
                }
                return null;
            }
            case "00040023": case "00040014":
                lab(pid, d10(s(p, "inspection_date"))).add("json_inspection_picture", p.get("json_inspection_picture"));
                return null;
            case "00040017": {
                JsonObject rec = lab(pid, d10(s(p, "inspection_date")));
                if (!rec.has("json_inspection_picture")) rec.add("json_inspection_picture", new JsonArray());
                rec.getAsJsonArray("json_inspection_picture").addAll(p.getAsJsonArray("json_inspection_picture"));
                return null;
            }
            case "00040010": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : range(labs(pid), p).entrySet()) {
                    out.add(obj("inspection_date", e.getKey(), "record_date", e.getKey(), "diagnose_sign", "0",
                            "warn_sign", s((JsonObject) e.getValue(), "warn_sign").isEmpty() ? "0" : s((JsonObject) e.getValue(), "warn_sign")));
                }
                return out;
            }
            case "00040006": {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : labs(pid).descendingMap().entrySet()) {
                    JsonArray pics = new JsonArray();
                    for (JsonElement ph : arr((JsonObject) e.getValue(), "json_inspection_picture")) {
                        pics.add(obj("inspection_date", e.getKey(), "picture", s(ph.getAsJsonObject(), "picture")));
                    }
                    if (pics.size() > 0) out.add(e.getKey(), pics);
                }
                return out;
            }
            case ASSAY_SINGLE: {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : labs(pid).entrySet()) {
                    for (JsonElement it : arr((JsonObject) e.getValue(), "json_inspection_data")) {
                        JsonObject i = it.getAsJsonObject().deepCopy();
                        if (s(i, "item_name").equals(s(p, "item_name")) && !s(i, "item_value").isEmpty()) {
                            for (String k : new String[]{"id", "patientid", "groupid", "itemid", "sortid", "attribute", "belongto", "flag"}) {
                                if (!s(i, k).matches("\\d+")) i.remove(k);
                            }
                            i.addProperty("inspection_date", e.getKey());
                            out.add(i);
                        }
                    }
                }
                return out;
            }
            // ---- medicines ----
            case "00050002": {
                JsonObject m = (JsonObject) kv.get("med/" + pid);
                return m != null ? m : obj("patientid", pid, "prescription_date", "", "datas", new JsonArray());
            }
            case "00050001": {
                kv.put("med/" + pid, obj("patientid", pid, "prescription_date", s(p, "prescription_date"), "datas", p.get("json_content")));
                if (p.get("json_record") != null && p.get("json_record").isJsonObject()) {
                    JsonArray simple = new JsonArray();
                    for (JsonElement e : p.getAsJsonArray("json_content")) {
                        StringBuilder use = new StringBuilder();
                        for (JsonElement u : arr(e.getAsJsonObject(), "use_detail")) {
                            use.append(s(u.getAsJsonObject(), "use_time")).append(' ').append(s(u.getAsJsonObject(), "use_number")).append("；");
                        }
                        simple.add(obj("mname", s(e.getAsJsonObject(), "mname"), "dose", s(e.getAsJsonObject(), "dose_name"), "presicption", use.toString()));
                    }
                    kv.put(String.format("medlog/%d/%08d", pid, seq++), obj("prescription_date", s(p, "prescription_date"),
                            "json_record", p.get("json_record"), "json_simple_content", simple));
                }
                return null;
            }
            case "00050003": {
                JsonArray out = new JsonArray();
                for (JsonElement e : under("medlog/" + pid + "/").values()) {
                    if (s(e.getAsJsonObject().getAsJsonObject("json_record"), "edittime").compareTo(s(p, "begin_datetime")) <= 0) out.add(e);
                }
                return obj("datas", reverse(out));
            }
            case "00050004": {
                String at = d10(s(p, "prescription_date"));
                JsonElement dose = kv.get("dose/" + pid + "/" + at);
                if (dose != null) return dose;
                JsonArray items = new JsonArray();
                JsonObject m = (JsonObject) kv.get("med/" + pid);
                for (JsonElement e : m == null ? new JsonArray() : arr(m, "datas")) {
                    for (JsonElement u : arr(e.getAsJsonObject(), "use_detail")) {
                        JsonObject d = u.getAsJsonObject();
                        items.add(obj("mname", s(e.getAsJsonObject(), "mname"), "dose_name", s(e.getAsJsonObject(), "dose_name"),
                                "use_order", d.get("use_order"), "use_number", d.get("use_number"), "use_time", s(d, "use_time"),
                                "real_use_time", "", "status", 0));
                    }
                }
                return obj("patientid", String.valueOf(pid), "prescription_date", at, "warn_sign", 0, "status", 0, "datas", items);
            }
            case "00050005": {
                String at = d10(s(p, "dose_date"));
                kv.put("dose/" + pid + "/" + at, obj("patientid", String.valueOf(pid), "prescription_date", at, "warn_sign", (int) l(p, "warn_sign"),
                        "status", (int) l(p, "status"), "datas", p.get("json_content")));
                return null;
            }
            case "00050006": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : range(under("dose/" + pid + "/"), p).entrySet()) {
                    JsonObject d = (JsonObject) e.getValue();
                    out.add(obj("dose_date", s(d, "prescription_date"), "warn_sign", d.get("warn_sign"), "status", d.get("status")));
                }
                return out;
            }
            // ---- cases, feedback ----
            case "00010017": {
                JsonArray out = new JsonArray();
                for (JsonElement e : under("case/" + pid + "/").values()) {
                    String at = d10(s(e.getAsJsonObject(), "medical_history_date"));
                    if (at.compareTo(d10(s(p, "end_date"))) >= 0 && at.compareTo(d10(s(p, "begin_date"))) <= 0) out.add(e);
                }
                List<JsonElement> sorted = new ArrayList<>();
                out.forEach(sorted::add);
                sorted.sort((a, b) -> s(b.getAsJsonObject(), "medical_history_date").compareTo(s(a.getAsJsonObject(), "medical_history_date")));
                JsonArray res = new JsonArray();
                sorted.forEach(res::add);
                return res;
            }
            case "00010018": {
                long id = l(p, "id") > 0 ? l(p, "id") : seq++;
                JsonObject c = p.deepCopy();
                c.addProperty("id", id);
                c.addProperty("submit_datetime", now());
                kv.put(String.format("case/%d/%08d", pid, id), c);
                return null;
            }
            case "00010033":
                kv.remove(String.format("case/%d/%08d", pid, l(p, "id")));
                return null;
            case "00010020":
                kv.put(String.format("feedback/%08d", seq++), p);
                return null;
            // ---- messages ----
            case "00090001":
                net.own(s(p, "client_id"), l(p, "userid"));
                return null;
            case "00090002": {
                JsonObject m = p.getAsJsonObject("datas").deepCopy();
                m.addProperty("sendid", pid);
                m.addProperty("receiveid", l(p, "sendto"));
                return view(send(m), pid);
            }
            case "00090008": {
                JsonObject m = msg(l(p.getAsJsonObject("datas"), "id"));
                if (m == null || l(m, "sendid") != pid || System.currentTimeMillis() - l(m, "ts") > 5 * 60 * 1000) {
                    refused = true;
                    return fail("00090008");
                }
                m.addProperty("status", 2);
                JsonObject pushed = m.deepCopy();
                pushed.addProperty("message_type", "recall");
                push(pushed);
                return null;
            }
            case "00090006": {
                JsonArray out = new JsonArray();
                for (JsonObject m : mine(pid, -1)) {
                    if (s(m, "send_datetime").compareTo(s(p, "send_datetime")) > 0) out.add(view(m, pid));
                }
                return out;
            }
            case "00090022": {
                List<JsonObject> all = mine(pid, l(p, "other"));
                long id = p.has("id") ? l(p, "id") : Long.MAX_VALUE;
                JsonArray out = new JsonArray();
                String op = s(p, "op");
                for (int i = 0; i < all.size() && out.size() < 10; i++) {
                    JsonObject m = "gt".equals(op) ? all.get(i) : all.get(all.size() - 1 - i);
                    long mid = l(m, "id");
                    if ("gt".equals(op) ? mid > (p.has("id") ? id : 0) : "le".equals(op) ? mid <= id : mid < id) out.add(view(m, pid));
                }
                for (JsonObject m : all) {
                    if (l(m, "receiveid") == pid && l(m, "status") == 0) m.addProperty("status", 1);
                }
                return out;
            }
            case "00090023": {
                TreeMap<String, JsonObject> rows = new TreeMap<>();
                for (JsonObject m : mine(pid, -1)) {
                    long other = l(m, "sendid") == pid ? l(m, "receiveid") : l(m, "sendid");
                    JsonObject who = doctor(other) != null ? doctor(other) : user(other);
                    boolean top = kv.containsKey("top/" + pid + "/" + other);
                    JsonObject row = rows.values().stream().filter(r -> l(r, "receive") == other).findFirst().orElse(null);
                    int unread = (row == null ? 0 : (int) l(row, "unread_num")) + (l(m, "receiveid") == pid && l(m, "status") == 0 ? 1 : 0);
                    if (row != null) rows.values().remove(row);
                    row = view(m, pid);
                    row.addProperty("send_type", s(row, "send_type"));
                    for (String k : new String[]{"real_name", "icon", "sex", "birthday"}) row.addProperty(k, who == null ? "" : s(who, k));
                    row.addProperty("receive", other);
                    row.addProperty("unread_num", unread);
                    row.addProperty("top_status", top ? 1 : 0);
                    row.addProperty("message_sort", top ? 2 : 1);
                    rows.put((top ? "1" : "0") + String.format("%012d", l(m, "id")), row);
                }
                JsonArray out = new JsonArray();
                rows.descendingMap().values().forEach(out::add);
                return out;
            }
            case "00090024": {
                JsonArray out = new JsonArray();
                for (JsonObject m : mine(pid, p.has("otherid") ? l(p, "otherid") : -1)) {
                    if ("message".equals(s(m, "message_type")) && l(m, "status") != 2 && s(m, "message").contains(s(p, "str"))) out.add(view(m, pid));
                }
                return out;
            }
            case "00090025": {
                JsonObject m = msg(l(p, "id"));
                if (m != null) m.getAsJsonArray("del").add(pid);
                return null;
            }
            case "00090030":
                for (JsonObject m : mine(pid, l(p, "otherid"))) m.getAsJsonArray("del").add(pid);
                return null;
            case "00090026":
                if ("1".equals(s(p, "status"))) kv.put("top/" + pid + "/" + l(p, "otherid"), JsonNull.INSTANCE);
                else kv.remove("top/" + pid + "/" + l(p, "otherid"));
                return null;
            case "00090027":
                return obj("top_status", kv.containsKey("top/" + pid + "/" + l(p, "otherid")) ? 1 : 0);
            case "00090028": {
                int n = 0;
                for (JsonObject m : mine(pid, -1)) n += l(m, "receiveid") == pid && l(m, "status") == 0 ? 1 : 0;
                return obj("count", n);
            }
            // ---- versions, banners ----
            case "00120001":
                for (JsonElement v : ref.getAsJsonArray("versions")) {
                    if (s(v.getAsJsonObject(), "app_type").equals(s(p, "app_type"))) return v;
                }
                return null;
            case "00120002":
                return obj("medicineinfo", obj("version_num", ref.get("medicine_version")));
            case "00120003":
                return ref.get("medicines");
            case BANNER_LIST:
                return ref.get("banners");
            default:
                refused = true;
                return fail(code);
        }
    }

    // ---- doctors ----

    JsonObject doctor(long id) {
        for (JsonElement d : ref.getAsJsonArray("doctors")) {
            if (l(d.getAsJsonObject(), "doctorid") == id) return d.getAsJsonObject();
        }
        return null;
    }

    JsonObject doctorView(JsonObject d, long pid) {
        JsonObject v = d.deepCopy();
        v.remove("visitStop");
        v.addProperty("hospital_name", name("hospitals", "hospitalid", s(d, "hospitalid"), "hospital_name"));
        v.addProperty("office_name", name("offices", "officeid", s(d, "officeid"), "office_name"));
        JsonObject r = (JsonObject) kv.get("rel/" + pid + "/" + l(d, "doctorid"));
        v.addProperty("patientid", pid);
        v.addProperty("relation_type", r == null ? 0 : l(r, "relation_type"));
        v.addProperty("relation_message", r == null ? "" : s(r, "relation_message"));
        return v;
    }

    JsonArray myDoctors(long pid) {
        JsonArray out = new JsonArray();
        for (JsonElement d : ref.getAsJsonArray("doctors")) {
            JsonObject v = doctorView(d.getAsJsonObject(), pid);
            if (l(v, "relation_type") == 2) out.add(v);
        }
        return out;
    }

    void relate(long pid, long did, int type, String message) {
        kv.put("rel/" + pid + "/" + did, obj("relation_type", type, "relation_message", message));
    }

    /** The doctor's stops that have not ended yet. */
    JsonArray stops(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonElement st : arr(d, "visitStop")) {
            if (d10(s(st.getAsJsonObject(), "end_date")).compareTo(today()) >= 0) out.add(st);
        }
        return out;
    }

    String name(String table, String idKey, String id, String nameKey) {
        for (JsonElement e : ref.getAsJsonArray(table)) {
            if (s(e.getAsJsonObject(), idKey).equals(id)) return s(e.getAsJsonObject(), nameKey);
        }
        return "";
    }

    static boolean match(JsonObject p, String key, JsonElement d) {
        String want = s(p, key);
        return want.isEmpty() || "null".equals(want) || want.equals(s(d.getAsJsonObject(), key));
    }

    // ---- daily records, health, lab ----

    TreeMap<String, JsonElement> days(long pid, String item) {
        TreeMap<String, JsonElement> out = new TreeMap<>();
        String pre = "d/" + pid + "/" + item + "/";
        under(pre).forEach((k, v) -> out.put(k.substring(pre.length()), v));
        return out;
    }

    /** Dates among the n days before {@code date} that have no reading at all. */
    List<String> missingDays(long pid, String date, int n) {
        List<String> out = new ArrayList<>();
        LocalDate end = LocalDate.parse(date.isEmpty() ? today() : date);
        for (int i = 1; i <= n; i++) {
            String day = end.minusDays(i).toString();
            boolean any = false;
            for (String item : READINGS) any |= kv.containsKey("d/" + pid + "/" + item + "/" + day);
            if (!any) out.add(day);
        }
        return out;
    }

    boolean hasMedicine(long pid) {
        JsonObject m = (JsonObject) kv.get("med/" + pid);
        return m != null && arr(m, "datas").size() > 0;
    }

    JsonObject health(long pid, JsonObject p) {
        String type = s(p, "type").isEmpty() ? "all" : s(p, "type");
        String begin = d10(s(p, "begin_date")), end = d10(s(p, "end_date"));
        TreeMap<String, JsonObject> byDate = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : days(pid, "json_event").entrySet()) {
            for (JsonElement ev : arr((JsonObject) e.getValue(), "v")) {
                JsonObject x = ev.getAsJsonObject().deepCopy();
                x.addProperty("record_date", e.getKey());
                for (String k : new String[]{"duration_length", "event_type", "editor_type"}) {
                    if (!s(x, k).matches("\\d+")) x.remove(k);
                }
                add(byDate, e.getKey(), "2".equals(s(x, "event_type")) ? "specialEvent" : "event", x);
            }
        }
        for (JsonElement e : under("medlog/" + pid + "/").values()) {
            JsonObject r = e.getAsJsonObject().getAsJsonObject("json_record");
            add(byDate, d10(s(r, "edittime")), "edit_record", r);
        }
        for (JsonElement e : under("case/" + pid + "/").values()) {
            add(byDate, d10(s(e.getAsJsonObject(), "medical_history_date")), "medical_history", e);
        }
        for (JsonElement e : under("diagnose/" + pid + "/").values()) {
            add(byDate, d10(s(e.getAsJsonObject(), "record_date")), "diagnose", e);
        }
        JsonObject out = new JsonObject();
        String birth = user(pid) == null ? "" : s(user(pid), "birthday");
        for (Map.Entry<String, JsonObject> e : byDate.descendingMap().entrySet()) {
            if (e.getKey().compareTo(begin) < 0 || e.getKey().compareTo(end) > 0 || (p.has("number") && out.size() >= l(p, "number"))) continue;
            if (!"all".equals(type) && !e.getValue().has(type)) continue;
            JsonObject h = "all".equals(type) ? e.getValue() : obj(type, e.getValue().get(type));
            // the app reads all five lists of a day without null checks: absent ones go out empty
            for (String k : new String[]{"event", "specialEvent", "edit_record", "medical_history", "diagnose"}) {
                if (!h.has(k)) h.add(k, new JsonArray());
            }
            if (birth.length() >= 4) h.addProperty("age", Integer.parseInt(e.getKey().substring(0, 4)) - Integer.parseInt(birth.substring(0, 4)) + "岁");
            out.add(e.getKey(), h);
        }
        return out;
    }

    static void add(TreeMap<String, JsonObject> byDate, String date, String list, JsonElement item) {
        JsonObject h = byDate.computeIfAbsent(date, k -> new JsonObject());
        if (!h.has(list)) h.add(list, new JsonArray());
        h.getAsJsonArray(list).add(item);
    }

    TreeMap<String, JsonElement> labs(long pid) {
        TreeMap<String, JsonElement> out = new TreeMap<>();
        String pre = "lab/" + pid + "/";
        under(pre).forEach((k, v) -> out.put(k.substring(pre.length()), v));
        return out;
    }

    JsonObject lab(long pid, String date) {
        return (JsonObject) kv.computeIfAbsent("lab/" + pid + "/" + date, k -> obj("patientid", pid));
    }

    JsonObject assay(String code, long pid, String date) {
        TreeMap<String, JsonElement> labs = labs(pid);
        String at = code.endsWith("8") ? (labs.containsKey(date) ? date : null)
                : code.endsWith("2") ? labs.lowerKey(date) : labs.higherKey(date);
        // no earlier/later record: the asked day's own record, with inspection_date empty
        String shown = at == null ? date : at;
        JsonObject out = labs.containsKey(shown) ? labs.get(shown).getAsJsonObject().deepCopy() : new JsonObject();
        out.addProperty("inspection_date", at == null ? "" : at);
        out.addProperty("ask_record_date", shown);
        if (arr(out, "json_inspection_data").size() == 0) {
            JsonArray items = ref.getAsJsonArray("inspection_items");
            for (JsonElement e : labs.descendingMap().values()) {
                if (arr((JsonObject) e, "json_inspection_data").size() > 0) {
                    items = arr((JsonObject) e, "json_inspection_data");
                    break;
                }
            }
            // another day's items are a template: their values are not this day's
            items = items.deepCopy();
            for (JsonElement e : items) e.getAsJsonObject().addProperty("item_value", "");
            out.add("json_inspection_data", items);
        }
        JsonObject day = (JsonObject) kv.get("d/" + pid + "/json_event/" + shown);
        out.add("json_event", day == null ? new JsonArray() : day.get("v"));
        JsonArray docs = new JsonArray();
        for (JsonElement d : myDoctors(pid)) {
            JsonObject v = d.getAsJsonObject();
            docs.add(obj("doctorid", v.get("doctorid"), "patientid", pid, "real_name", s(v, "real_name"), "doctor_name", s(v, "real_name"),
                    "icon", s(v, "icon"), "relation_type", v.get("relation_type")));
        }
        out.add("json_doctor", docs);
        return out;
    }

    // ---- messages ----

    JsonObject msg(long id) {
        for (JsonObject m : messages) {
            if (l(m, "id") == id) return m;
        }
        return null;
    }

    /** Messages between uid and other (any other for -1) that uid has not deleted, oldest first. */
    List<JsonObject> mine(long uid, long other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            long a = l(m, "sendid"), b = l(m, "receiveid");
            if ((a == uid || b == uid) && (other == -1 || a == other || b == other) && !m.getAsJsonArray("del").contains(new JsonPrimitive(uid))) {
                out.add(m);
            }
        }
        return out;
    }

    /** Stores a message (sendid, receiveid and the Chat fields) and pushes it to both sides' sockets. */
    JsonObject send(JsonObject m) {
        JsonObject from = doctor(l(m, "sendid")) != null ? doctor(l(m, "sendid")) : user(l(m, "sendid"));
        JsonObject to = doctor(l(m, "receiveid")) != null ? doctor(l(m, "receiveid")) : user(l(m, "receiveid"));
        m.addProperty("id", seq++);
        m.addProperty("status", 0);
        m.addProperty("ts", System.currentTimeMillis());
        m.add("del", new JsonArray());
        if (s(m, "send_datetime").isEmpty()) m.addProperty("send_datetime", now());
        if (s(m, "message_type").isEmpty()) m.addProperty("message_type", "message");
        if (s(m, "json_message_content").isEmpty()) m.addProperty("json_message_content", s(m, "message"));
        for (String side : new String[]{"send", "receive"}) {
            JsonObject who = "send".equals(side) ? from : to;
            if (who == null) continue;
            m.addProperty(side + "_name", s(who, "real_name"));
            m.addProperty(side + "_icon", s(who, "icon"));
            if (s(who, "sex").matches("\\d+")) m.addProperty(side + "_sex", l(who, "sex"));
        }
        messages.add(m);
        push(m);
        return m;
    }

    void push(JsonObject m) {
        net.push(l(m, "receiveid"), view(m, l(m, "receiveid")));
        net.push(l(m, "sendid"), view(m, l(m, "sendid")));
    }

    /** A message as the user {@code uid} sees it: send_type 1 for his own, 2 for received. */
    static JsonObject view(JsonObject m, long uid) {
        JsonObject v = m.deepCopy();
        v.remove("del");
        v.remove("ts");
        v.addProperty("send_type", l(m, "sendid") == uid ? 1 : 2);
        return v;
    }

    // ---- accounts ----

    JsonObject user(long pid) {
        for (JsonObject u : users) {
            if (l(u, "patientid") == pid) return u;
        }
        return null;
    }

    JsonObject byPhone(String phone) {
        for (JsonObject u : users) {
            if (!phone.isEmpty() && s(u, "phone").equals(phone)) return u;
        }
        return null;
    }

    static JsonObject profile(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("passwd");
        return v;
    }

    /** Copies profile fields; a number field the app's User cannot read (e.g. "") is dropped. */
    static void merge(JsonObject u, JsonObject src) {
        if (src == null) return;
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String k = e.getKey(), v = s(src, k);
            if (k.matches("patientid|passwd|status|user_type|userid|patient_info|operation_info")) continue;
            boolean ok = !k.matches("doctorid|sex|height|provinceid|cityid|regionid|supervisor_doctorid|weight") || v.matches(k.equals("weight") ? "\\d+(\\.\\d+)?" : "\\d+");
            if (ok) u.add(k, e.getValue());
            else u.remove(k);
        }
    }

    // ---- helpers ----

    JsonElement fail(String code) {
        rc = code;
        return null;
    }

    SortedMap<String, JsonElement> under(String prefix) {
        return kv.subMap(prefix, prefix + '~');
    }

    static SortedMap<String, JsonElement> range(SortedMap<String, JsonElement> byDate, JsonObject p) {
        String pre = byDate.isEmpty() ? "" : byDate.firstKey().substring(0, byDate.firstKey().length() - 10);
        return byDate.subMap(pre + d10(s(p, "begin_date")), pre + d10(s(p, "end_date")) + "~");
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray reverse(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String d10(String s) {
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }
}
