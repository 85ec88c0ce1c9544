// Backend stand-in: actions of the hr area (trips, leave, overwork, salary, holidays).
package liems;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class HrActions {

    /** kind, key, table, program, program name, id prefix */
    static final String[][] KINDS = {
            {"trip", "trip_no", "HRKQOUTWORK", "HRKQ0010", "出差申请", "TR"},
            {"leave", "app_no", "HRKQLEAVEMST", "HRKQ0020", "休假申请", "LV"},
            {"overwork", "work_no", "HRKQOVERWORKMST", "HRKQ0030", "加班申请", "OW"},
            {"ovw", "ovwno", "OAKQOVREWORKMST", "OAKQ0030", "加班申请", "OVW"},
            {"vacation", "vacateno", "OAKQVACATEMST", "OAKQ0020", "休假申请", "VA"},
            {"evection", "evectionno", "OAKQEVECTIONMST", "OAKQ0010", "出差申请", "EV"}};

    static void register(Server s) {
        for (String[] k : KINDS) {
            for (Object o : hr(s).getJSONArray(k[0])) {
                JSONObject app = (JSONObject) o;
                record(s, k, app).put("state", app.getString("state"));
            }
        }
        s.on("getOutWorkList", r -> list(s, r, "trip", r.p("userid"), a -> pick(a, "trip_no", "app_date", "trip_typ", "trip_jtgj_sht", "trip_address")
                .fluentPut("trip_name", name(s, a.getString("userId"))).fluentPut("wf_sta", wf(s, "trip", a))));
        s.on("getOutWorkCz", r -> new JSONObject(true).fluentPut("trip_typ", hr(s).get("tripTypes")).fluentPut("trip_jtgj_sht", hr(s).get("transports")));
        s.on("addOutWork", r -> add(s, r, "trip", copy(r, "trip_typ", "plan_begin_dtm", "plan_end_dtm", "trip_jtgj_sht", "job_handover",
                "expense_amt", "trip_address", "trip_reason", "trip_not").fluentPut("app_date", Server.now().substring(0, 10))));
        s.on("getOutWorkInfo", r -> info(s, "trip", r.p("trip_no"), a -> pick(a, "trip_no", "app_date", "plan_begin_dtm", "plan_end_dtm",
                "expense_amt", "trip_address", "trip_reason", "trip_not").fluentPut("trip_id", a.getString("trip_no"))
                .fluentPut("wf_sta", wf(s, "trip", a)).fluentPut("emp_id", a.getString("userId")).fluentPut("trip_name", name(s, a.getString("userId")))
                .fluentPut("trip_typ", label(s, "tripTypes", a.getString("trip_typ"))).fluentPut("job_handover", name(s, a.getString("job_handover")))
                .fluentPut("trip_jtgj_sht", a.getString("trip_jtgj_sht") + "|" + label(s, "transports", a.getString("trip_jtgj_sht")))));

        s.on("getMyLeaveList", r -> list(s, r, "leave", r.p("userid"), a -> pick(a, "app_no", "app_date", "app_name")
                .fluentPut("vac_typ", label(s, "leaveTypes", a.getString("vac_typ"))).fluentPut("wf_sta", wf(s, "leave", a))));
        s.on("getLeaveTypeAndCheckPeriodList", r -> new JSONObject(true).fluentPut("vac_typ", hr(s).get("leaveTypes")).fluentPut("vac_year", hr(s).get("periods")));
        s.on("getLeaveDays", r -> {
            double[] b = balance(s, r.p("userid"), r.p("vac_typ"), r.p("vac_year"));
            return new JSONObject(true).fluentPut("currentperioddays", num(b[0])).fluentPut("lefttotaldays", num(b[0] - b[1])).fluentPut("useddays", num(b[1]));
        });
        s.on("addNewLeave", r -> add(s, r, "leave", copy(r, "app_name", "vac_typ", "vac_year")
                .fluentPut("leaves", JSON.parseArray(r.p("leaves"))).fluentPut("app_date", Server.now().substring(0, 10))));
        s.on("getLeaveInfo", r -> info(s, "leave", r.p("app_no"), a -> {
            double[] b = balance(s, a.getString("userId"), a.getString("vac_typ"), a.getString("vac_year"));
            JSONArray leaves = new JSONArray();
            for (Object o : a.getJSONArray("leaves")) {
                JSONObject l = (JSONObject) o;
                leaves.add(((JSONObject) l.clone()).fluentPut("job_person", name(s, l.getString("job_person"))));
            }
            return pick(a, "app_no", "app_name", "app_date").fluentPut("app_id", a.getString("app_no")).fluentPut("wf_sta", wf(s, "leave", a))
                    .fluentPut("app_user", name(s, a.getString("userId"))).fluentPut("vac_typ", label(s, "leaveTypes", a.getString("vac_typ")))
                    .fluentPut("vac_year", label(s, "periods", a.getString("vac_year"))).fluentPut("vac_dqxyts", num(b[0]))
                    .fluentPut("vac_jyts", num(b[0] - b[1])).fluentPut("vac_yxts", num(b[1])).fluentPut("leaves", leaves);
        }));

        s.on("getMyOverWorkList", r -> list(s, r, "overwork", r.p("userid"), a -> pick(a, "work_no", "app_dtm")
                .fluentPut("typ_no", label(s, "overworkTypes", a.getJSONArray("leaves").getJSONObject(0).getString("typ_no")))
                .fluentPut("work_name", name(s, a.getString("userId"))).fluentPut("wf_sta", wf(s, "overwork", a))));
        s.on("getWorkOverCz", r -> new JSONObject(true).fluentPut("typ_no", hr(s).get("overworkTypes")).fluentPut("settle_rule", hr(s).get("settleRules")));
        s.on("getWorkOverDaysHours", r -> hours(s, r));
        s.on("addWorkOver", r -> add(s, r, "overwork", new JSONObject(true).fluentPut("app_dtm", Server.now())
                .fluentPut("leaves", new JSONArray().fluentAdd(copy(r, "typ_no", "work_belong_dat", "begin_dtm", "end_dtm", "extra_reason", "app_day_amt",
                        "app_hours_amt", "settle_rule", "settle_day_amt", "settle_hours_amt", "reduce_mintue_amt")))));
        s.on("getWorkOverInfo", r -> info(s, "overwork", r.p("work_no"), a -> {
            JSONArray leaves = new JSONArray();
            for (Object o : a.getJSONArray("leaves")) {
                JSONObject l = (JSONObject) o;
                leaves.add(((JSONObject) l.clone()).fluentPut("typ_no", label(s, "overworkTypes", l.getString("typ_no")))
                        .fluentPut("settle_rule", label(s, "settleRules", l.getString("settle_rule"))));
            }
            return pick(a, "work_no", "app_dtm").fluentPut("app_id", a.getString("work_no")).fluentPut("wf_sta", wf(s, "overwork", a))
                    .fluentPut("app_emp_id", name(s, a.getString("userId"))).fluentPut("leaves", leaves);
        }));

        s.on("getUsrSalaryData", r -> salary(s, r));
        s.on("getUsrHolidayData", r -> holidays(s, r.p("userid")));

        s.on("getMyOVWAppList", r -> list(s, r, "ovw", r.p("userid"), a -> pick(a, "ovwno", "begindtm", "enddtm", "ovwamt")
                .fluentPut("reason", a.getString("appdec")).fluentPut("wfsta", wf(s, "ovw", a))));
        s.on("getFieldOption", r -> {
            JSONObject res = new JSONObject(true);
            for (String tf : r.p("tblfields").split(",")) {
                String[] t = tf.split("@@");
                JSONArray options = options(s, t[0], t[1]);
                res.put(t[0], res.containsKey(t[0]) ? res.getJSONObject(t[0]) : new JSONObject(true));
                res.getJSONObject(t[0]).put(t[1], options == null ? new JSONArray() : options);
            }
            return res;
        });
        s.on("addNewOVW", r -> {
            for (Object a : hr(s).getJSONArray("ovw")) {
                JSONObject o = (JSONObject) a;
                if (o.getString("appusr").equals(r.p("appusr")) && o.getString("begindtm").compareTo(r.p("enddtm")) < 0 && r.p("begindtm").compareTo(o.getString("enddtm")) < 0) {
                    return new JSONObject(true).fluentPut("result", "error").fluentPut("msginfo", "该时段已有加班申请：" + o.getString("ovwno"));
                }
            }
            JSONObject app = copy(r, "begindtm", "enddtm", "ovwamt", "appusr", "appcst", "isfv", "caltyp", "appdtm", "appdec");
            JSONObject res = add(s, r, "ovw", app);
            return new JSONObject(true).fluentPut("result", "success").fluentPut("tblNam", res.getString("tab_nam"))
                    .fluentPut("pgmId", res.getString("program_no")).fluentPut("pkValue", app.getString("ovwno")).fluentPut("msginfo", "");
        });
        s.on("getOVWInfo", r -> info(s, "ovw", r.p("ovwno"), a -> pick(a, "ovwno", "begindtm", "enddtm", "ovwamt", "appdtm", "appdec")
                .fluentPut("wfsta", wf(s, "ovw", a)).fluentPut("appusr", name(s, a.getString("appusr"))).fluentPut("appcstnam", dept(s, a.getString("appcst")))
                .fluentPut("isfv", option(s, "OAKQOVREWORKMST", "IS_FV", a.getString("isfv")))
                .fluentPut("caltyp", option(s, "HRKQOVERWORKTYPE", "SETTLE_RULE", a.getString("caltyp")))
                .fluentPut("pgmId", "OAKQ0030").fluentPut("tblNam", "OAKQOVREWORKMST")));

        s.on("getVacationList", r -> list(s, r, "vacation", r.p("userid"), a -> pick(a, "vacateno", "detailexplain")
                .fluentPut("vactypename", label(s, "leaveTypes", a.getString("vactype"))).fluentPut("appdtm", a.getString("applydtm"))
                .fluentPut("status", wf(s, "vacation", a))));
        s.on("getVacationInfo", r -> {
            JSONObject res = info(s, "vacation", r.p("vacationno"), a -> pick(a, "vacateno", "vacid", "applydtm", "daynum", "startdtm", "enddtm",
                    "emernum", "detailexplain").fluentPut("status", wf(s, "vacation", a)).fluentPut("username", name(s, a.getString("userId")))
                    .fluentPut("deptname", dept(s, a.getString("deptno"))).fluentPut("vacname", label(s, "leaveTypes", a.getString("vactype")))
                    .fluentPut("chargename", name(s, a.getString("chargeid"))).fluentPut("pgmId", "OAKQ0020").fluentPut("tblNam", "OAKQVACATEMST"));
            JSONObject info = res.getJSONObject("info");
            return info == null ? res : info.fluentPut("result", res.getString("result"));
        });
        s.on("getMyEvectionList", r -> list(s, r, "evection", r.p("ownerid"), a -> pick(a, "evectionno", "evectionreason", "evectionplace", "evectionway")
                .fluentPut("evectiontime", a.getString("evectionstarttime") + " 至 " + a.getString("evectionendtime"))
                .fluentPut("status", wf(s, "evection", a))));
        s.on("getEvectionInfo", r -> info(s, "evection", r.p("evectionno"), a -> pick(a, "evectionno", "evectionid", "evectiontype",
                "evectionway", "evectionplace", "participant", "evectionstarttime", "evectionendtime", "evectionreason", "evectiongoal")
                .fluentPut("status", wf(s, "evection", a)).fluentPut("ownernam", name(s, a.getString("userId")))
                .fluentPut("ownercstnam", dept(s, a.getString("ownercstno"))).fluentPut("pgmId", "OAKQ0010").fluentPut("tblNam", "OAKQEVECTIONMST")));
    }

    static JSONObject hr(Server s) {
        return s.section("hr");
    }

    static String[] kind(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k;
            }
        }
        throw new IllegalArgumentException(kind);
    }

    static JSONObject record(Server s, String[] k, JSONObject app) {
        return ApprovalActions.record(s, k[3], k[4], k[2], app.getString(k[1]), name(s, app.getString("userId")) + "的" + k[4], app.getString("userId"));
    }

    static JSONObject rec(Server s, String kind, JSONObject app) {
        return ApprovalActions.rec(s, kind(kind)[2], app.getString(kind(kind)[1]));
    }

    static String wf(Server s, String kind, JSONObject app) {
        JSONObject rec = rec(s, kind, app);
        return rec == null ? "" : ApprovalActions.nodeSht(s, rec);
    }

    static List<JSONObject> mine(Server s, String kind, String userId) {
        List<JSONObject> res = new ArrayList<>();
        JSONArray all = hr(s).getJSONArray(kind);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getString("userId").equals(userId)) {
                res.add(all.getJSONObject(i));
            }
        }
        return res;
    }

    static JSONObject list(Server s, Req r, String kind, String userId, Function<JSONObject, JSONObject> row) {
        List<JSONObject> mine = mine(s, kind, userId);
        int page = (int) num(r.p("page"), 1), limit = (int) num(r.p("limit"), 15);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            rows.add(row.apply(mine.get(i)));
        }
        return new JSONObject(true).fluentPut("result", "success").fluentPut("total", String.valueOf(mine.size())).fluentPut("rows", rows);
    }

    static JSONObject add(Server s, Req r, String kind, JSONObject app) {
        String[] k = kind(kind);
        app.put(k[1], s.nextId(k[5]));
        app.putIfAbsent("userId", r.p("userid"));
        hr(s).getJSONArray(kind).add(app);
        record(s, k, app);
        return new JSONObject(true).fluentPut("result", "success").fluentPut(k[1], app.getString(k[1]))
                .fluentPut("tab_nam", k[2]).fluentPut("program_no", k[3]);
    }

    static JSONObject info(Server s, String kind, String key, Function<JSONObject, JSONObject> info) {
        String[] k = kind(kind);
        JSONObject app = Server.find(hr(s).getJSONArray(kind), k[1], key);
        if (app == null) {
            return new JSONObject(true).fluentPut("result", "error");
        }
        JSONArray files = new JSONArray();
        for (Object o : s.section("core").getJSONArray("files")) {
            JSONObject f = (JSONObject) o;
            if (k[2].equals(f.getString("tabNam")) && key.equals(f.getString("keyNo"))) {
                files.add(pick(f, "fileno", "filename", "fileext", "filesize", "modifytime", "uploadtime", "ownername", "ownerid"));
            }
        }
        return new JSONObject(true).fluentPut("result", "success")
                .fluentPut("info", info.apply(app).fluentPut("tab_nam", k[2]).fluentPut("program_no", k[3]))
                .fluentPut("attach", new JSONObject(true).fluentPut("result", "success").fluentPut("total", String.valueOf(files.size())).fluentPut("rows", files));
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.getString(k) == null ? "" : from.getString(k));
        }
        return o;
    }

    static JSONObject copy(Req r, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, r.p(k) == null ? "" : r.p(k));
        }
        return o;
    }

    static String name(Server s, String userId) {
        JSONObject u = userId == null || userId.isEmpty() ? null : s.user(userId);
        return u == null ? "" : u.getString("usrNam");
    }

    static String dept(Server s, String deptNo) {
        JSONObject d = s.dept(deptNo);
        return d == null ? "" : d.getString("deptNam");
    }

    static String label(Server s, String list, String id) {
        JSONObject o = Server.find(hr(s).getJSONArray(list), "ID", id);
        return o == null ? "" : o.getString("NAME");
    }

    static JSONArray options(Server s, String table, String field) {
        for (Object section : s.db.values()) {
            JSONObject all = ((JSONObject) section).getJSONObject("fieldOptions");
            if (all != null && all.getJSONObject(table) != null && all.getJSONObject(table).getJSONArray(field) != null) {
                return all.getJSONObject(table).getJSONArray(field);
            }
        }
        return null;
    }

    static String option(Server s, String table, String field, String value) {
        JSONArray options = options(s, table, field);
        JSONObject o = options == null ? null : Server.find(options, "value", value);
        return o == null ? "" : o.getString("label");
    }

    static double num(String text, double def) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String num(double d) {
        return String.format("%.1f", d);
    }

    /** {days of the period, days used by approved leaves} */
    static double[] balance(Server s, String userId, String typ, String year) {
        double[] res = new double[2];
        for (Object o : hr(s).getJSONArray("balances")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("userId").equals(userId) && b.getString("vac_typ").equals(typ) && (year == null || b.getString("vac_year").equals(year))) {
                res[0] += b.getDoubleValue("days");
            }
        }
        for (JSONObject a : mine(s, "leave", userId)) {
            JSONObject rec = rec(s, "leave", a);
            if (a.getString("vac_typ").equals(typ) && (year == null || a.getString("vac_year").equals(year)) && rec != null && "2".equals(rec.getString("state"))) {
                for (Object l : a.getJSONArray("leaves")) {
                    res[1] += num(((JSONObject) l).getString("vac_days_amt"), 0);
                }
            }
        }
        return res;
    }

    static JSONObject holidays(Server s, String userId) {
        Map<String, Boolean> types = new LinkedHashMap<>();
        for (Object o : hr(s).getJSONArray("balances")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("userId").equals(userId)) {
                types.put(b.getString("vac_typ"), true);
            }
        }
        JSONArray items = new JSONArray();
        for (String typ : types.keySet()) {
            double[] b = balance(s, userId, typ, null);
            items.add(new JSONObject(true).fluentPut("name", label(s, "leaveTypes", typ)).fluentPut("total", num(b[0]))
                    .fluentPut("used", num(b[1])).fluentPut("unused", num(b[0] - b[1])));
        }
        return new JSONObject(true).fluentPut("result", "0").fluentPut("items", items);
    }

    static JSONObject salary(Server s, Req r) {
        List<JSONObject> slips = new ArrayList<>();
        for (Object o : hr(s).getJSONArray("salary")) {
            if (((JSONObject) o).getString("userId").equals(r.p("userid"))) {
                slips.add((JSONObject) o);
            }
        }
        slips.sort((a, b) -> a.getIntValue("year") * 12 + a.getIntValue("month") - b.getIntValue("year") * 12 - b.getIntValue("month"));
        JSONObject res = new JSONObject(true).fluentPut("total", "").fluentPut("items", new JSONArray());
        if (slips.isEmpty()) {
            return res;
        }
        JSONObject first = slips.get(0), last = slips.get(slips.size() - 1), slip = r.p("year") == null || r.p("year").isEmpty() ? last : null;
        for (JSONObject o : slips) {
            if (o.getString("year").equals(r.p("year")) && o.getString("month").equals(r.p("month"))) {
                slip = o;
            }
        }
        if (slip != null) {
            double total = 0;
            for (Object item : slip.getJSONArray("items")) {
                total += num(((JSONObject) item).getString("value"), 0);
            }
            res.fluentPut("total", String.format("%.2f", total)).fluentPut("items", slip.getJSONArray("items"));
        }
        return res.fluentPut("maxyear", last.getString("year")).fluentPut("minyear", first.getString("year"))
                .fluentPut("maxmonth", last.getString("month")).fluentPut("minmonth", first.getString("month"));
    }

    static JSONObject hours(Server s, Req r) {
        JSONObject typ = Server.find(hr(s).getJSONArray("overworkTypes"), "ID", r.p("typ_no"));
        JSONObject res = new JSONObject(true).fluentPut("settle_rule", typ == null ? "" : typ.getString("settle"))
                .fluentPut("app_hours_amt", "").fluentPut("app_day_amt", "").fluentPut("settle_hours_amt", "").fluentPut("settle_day_amt", "");
        long begin = time(r.p("begin_dtm")), end = time(r.p("end_dtm"));
        if (begin < 0 || end <= begin) {
            return res;
        }
        double h = Math.max(0, (end - begin) / 60000.0 - num(r.p("reduce_mintue_amt"), 0)) / 60;
        double rate = typ == null ? 1 : typ.getDoubleValue("rate");
        return res.fluentPut("app_hours_amt", num(h)).fluentPut("app_day_amt", String.format("%.2f", h / 8))
                .fluentPut("settle_hours_amt", num(h * rate)).fluentPut("settle_day_amt", String.format("%.2f", h * rate / 8));
    }

    static long time(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(f).parse(text).getTime();
            } catch (ParseException | RuntimeException e) {
                // next format
            }
        }
        return -1;
    }
}
