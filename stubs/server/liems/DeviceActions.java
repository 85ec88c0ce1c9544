// Backend stand-in: actions of the device area (device ledger, device bindings).
package liems;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class DeviceActions {

    static final String[] LIST_KEYS = {"elcid", "elcno", "elcname", "unitno", "unitname", "sklno", "sklname", "plano", "planame",
            "crwno", "crwname"};
    static final String[] DETAIL_KEYS = {"locphoname", "etpname", "purdat", "insdat", "supvenname", "locname", "userf1name", "userf1cod"};

    static void register(Server s) {
        JSONObject d = s.section("device");
        // The ledger's defects and their photos join the defect area's store and the core files.
        JSONObject defect = s.section("defect");
        if (defect.getJSONArray("defects") == null) {
            defect.put("defects", new JSONArray());
        }
        defect.getJSONArray("defects").addAll(d.getJSONArray("defects"));
        s.section("core").getJSONArray("files").addAll(d.getJSONArray("files"));

        s.on("initSearchInfo", r -> searchInfo(d, r.p("orgno")));
        s.on("searchElcList", r -> page(search(d, r), r, LIST_KEYS));
        s.on("getElcDetail", r -> detail(d, r));
        s.on("getElcDptList", r -> page(list(d, r, "risks"), r, null));
        s.on("getElcTtkList", r -> page(list(d, r, "tickets"), r, null));
        s.on("getElcQXList", r -> defectPage(s, r));
        s.on("getDefectHistory", r -> history(s, r));
        s.on("getElcRealtimeInfo", r -> realtime(d, r));
        s.on("getElcWarningList", r -> warnings(d, r));
        s.on("getWarningDetail", r -> warningDetail(d, r));
        s.on("getElcRequirement", r -> {
            JSONObject elc = device(d, r);
            return new JSONObject(true).fluentPut("elcid", elc.getString("elcid")).fluentPut("elcname", elc.getString("elcname"))
                    .fluentPut("rows", elc.getJSONArray("requirements"));
        });
        s.on("getCheckpointCurrentInfo", r -> trend(d, r));
        s.on("getUsrDeviceList", r -> phones(s, d, r));
        s.on("removeDevBding", r -> {
            JSONObject phone = Server.find(d.getJSONArray("phones"), "mbno", r.p("mbno"));
            if (phone == null || !"1".equals(phone.getString("status"))) {
                return "error";
            }
            phone.put("status", "0");
            return new JSONObject(true).fluentPut("result", "success");
        });
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    static List<JSONObject> devices(JSONObject d, String orgno) {
        List<JSONObject> res = new ArrayList<>();
        for (Object o : d.getJSONArray("devices")) {
            JSONObject elc = (JSONObject) o;
            if (empty(orgno) || orgno.equals(elc.getString("orgno"))) {
                res.add(elc);
            }
        }
        return res;
    }

    /**
     * The device named by elcno and/or elcid (a scan sends both) in the org; null when none matches.
     */
    static JSONObject device(JSONObject d, Req r) {
        String elcno = r.p("elcno");
        String elcid = r.p("elcid");
        for (JSONObject elc : devices(d, r.p("orgno"))) {
            if ((!empty(elcno) || !empty(elcid)) && (empty(elcno) || elcno.equals(elc.getString("elcno")))
                    && (empty(elcid) || elcid.equals(elc.getString("elcid")))) {
                return elc;
            }
        }
        return null;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject res = new JSONObject(true);
        for (String key : keys) {
            res.put(key, o.get(key));
        }
        return res;
    }

    static void addOnce(JSONArray list, String no, String name) {
        if (Server.find(list, "no", no) == null) {
            list.add(new JSONObject(true).fluentPut("no", no).fluentPut("name", name));
        }
    }

    static JSONObject searchInfo(JSONObject d, String orgno) {
        JSONArray plas = new JSONArray();
        JSONArray skls = new JSONArray();
        JSONArray units = new JSONArray();
        for (JSONObject elc : devices(d, orgno)) {
            addOnce(skls, elc.getString("sklno"), elc.getString("sklname"));
            addOnce(units, elc.getString("unitno"), elc.getString("unitname"));
            addOnce(plas, elc.getString("plano"), elc.getString("planame"));
            JSONObject pla = Server.find(plas, "no", elc.getString("plano"));
            if (!pla.containsKey("crw_rows")) {
                pla.put("crw_rows", new JSONArray());
            }
            addOnce(pla.getJSONArray("crw_rows"), elc.getString("crwno"), elc.getString("crwname"));
        }
        return new JSONObject(true).fluentPut("pla_rows", plas).fluentPut("skl_rows", skls).fluentPut("unit_rows", units);
    }

    static List<JSONObject> search(JSONObject d, Req r) {
        String elc = r.p("elc") == null ? "" : r.p("elc").toLowerCase();
        List<JSONObject> res = new ArrayList<>();
        for (JSONObject o : devices(d, r.p("orgno"))) {
            boolean match = (o.getString("elcno") + " " + o.getString("elcid") + " " + o.getString("elcname")).toLowerCase().contains(elc);
            for (String key : new String[]{"sklno", "unitno", "plano", "crwno"}) {
                match &= empty(r.p(key)) || r.p(key).equals(o.getString(key));
            }
            if (match) {
                res.add(o);
            }
        }
        return res;
    }

    static JSONObject page(List<?> all, Req r, String[] keys) {
        int limit = Integer.parseInt(r.p("limit"));
        int from = (Integer.parseInt(r.p("page")) - 1) * limit;
        JSONArray rows = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + limit, all.size()); i++) {
            rows.add(keys == null ? all.get(i) : pick((JSONObject) all.get(i), keys));
        }
        return new JSONObject(true).fluentPut("total", all.size()).fluentPut("rows", rows);
    }

    static List<Object> list(JSONObject d, Req r, String key) {
        JSONObject elc = device(d, r);
        return elc == null ? new JSONArray() : elc.getJSONArray(key);
    }

    static JSONObject detail(JSONObject d, Req r) {
        JSONObject elc = device(d, r);
        if (elc == null) {
            return new JSONObject(true).fluentPut("elcno", "").fluentPut("elcid", r.p("elcid"));
        }
        JSONObject res = pick(elc, LIST_KEYS);
        res.putAll(pick(elc, DETAIL_KEYS));
        Map<String, Integer> levels = new TreeMap<>();
        for (Object risk : elc.getJSONArray("risks")) {
            levels.merge(((JSONObject) risk).getString("dptleval"), 1, Integer::sum);
        }
        JSONArray detail = new JSONArray();
        levels.forEach((level, n) -> detail.add(new JSONObject(true).fluentPut("level", level).fluentPut("count", String.valueOf(n))));
        return res.fluentPut("dptnum", elc.getJSONArray("risks").size()).fluentPut("dptdetail", detail);
    }

    static String refName(Server s, String orgNo, String key, String value) {
        JSONObject refs = s.section("defect").getJSONObject("refs");
        JSONObject org = refs == null ? null : refs.getJSONObject(orgNo);
        JSONObject o = org == null ? null : Server.find(org.getJSONArray(key), "value", value);
        return o == null ? value : o.getString("name");
    }

    /**
     * The device's defects: "-1" keeps the own company's, "1" adds the outsourced ones (OUTSRC "1").
     */
    static List<JSONObject> defects(Server s, Req r) {
        List<JSONObject> res = new ArrayList<>();
        for (Object o : s.section("defect").getJSONArray("defects")) {
            JSONObject lim = (JSONObject) o;
            if (lim.getString("ELC_NO").equals(r.p("elcno")) && (empty(r.p("orgno")) || r.p("orgno").equals(lim.getString("orgNo")))
                    && ("1".equals(r.p("containchilds")) || !"1".equals(lim.getString("OUTSRC")))) {
                res.add(lim);
            }
        }
        res.sort(Comparator.comparing((JSONObject lim) -> lim.getString("FUM_DTM")).reversed());
        return res;
    }

    static boolean resolved(JSONObject lim) {
        return "03".equals(lim.getString("LIM_STA"));
    }

    static JSONObject defectPage(Server s, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject lim : defects(s, r)) {
            if ("1".equals(r.p("qxtyp")) || "2".equals(r.p("qxtyp")) == resolved(lim)) {
                rows.add(new JSONObject(true).fluentPut("fumdtm", lim.getString("FUM_DTM")).fluentPut("limno", lim.getString("LIM_NO"))
                        .fluentPut("limid", lim.getString("LIM_ID")).fluentPut("limsht", lim.getString("LIM_SHT"))
                        .fluentPut("limsta", refName(s, lim.getString("orgNo"), "LIM_STA", lim.getString("LIM_STA"))));
            }
        }
        return page(rows, r, null);
    }

    static String rate(int part, int total) {
        return String.format("%.1f", total == 0 ? 0.0 : part * 100.0 / total);
    }

    /**
     * Counts per status, per type and per month; a defect is prompt when it is resolved or its deadline has not passed.
     */
    static JSONObject history(Server s, Req r) {
        List<JSONObject> all = defects(s, r);
        String now = Server.now();
        int done = 0;
        int prompt = 0;
        Map<String, Integer> types = new TreeMap<>();
        Map<String, Integer> months = new TreeMap<>();
        for (JSONObject lim : all) {
            done += resolved(lim) ? 1 : 0;
            String deadline = lim.getString("CLEND_DTM");
            prompt += resolved(lim) || empty(deadline) || deadline.compareTo(now) > 0 ? 1 : 0;
            types.merge(refName(s, lim.getString("orgNo"), "LIM_TYP", lim.getString("LIM_TYP")), 1, Integer::sum);
            months.merge(lim.getString("FUM_DTM").substring(0, 7), 1, Integer::sum);
        }
        JSONArray limdetial = new JSONArray();
        types.forEach((typ, n) -> limdetial.add(new JSONObject(true).fluentPut("limtyp", typ).fluentPut("limcount", n)));
        JSONArray rows = new JSONArray();
        months.forEach((month, n) -> rows.add(new JSONObject(true).fluentPut("time", month).fluentPut("defectnum", n)));
        return new JSONObject(true).fluentPut("resolvenum", String.valueOf(done)).fluentPut("unresolvenum", String.valueOf(all.size() - done))
                .fluentPut("total", all.size()).fluentPut("resolverate", rate(done, all.size())).fluentPut("promptrate", rate(prompt, all.size()))
                .fluentPut("startdate", all.isEmpty() ? "" : all.get(all.size() - 1).getString("FUM_DTM").substring(0, 10))
                .fluentPut("enddate", all.isEmpty() ? "" : all.get(0).getString("FUM_DTM").substring(0, 10))
                .fluentPut("rows", rows).fluentPut("limdetial", limdetial);
    }

    /**
     * A check point's reading at a time (in minutes since the epoch): it swings around its base value.
     */
    static double reading(JSONObject point, double minute) {
        return point.getDoubleValue("base")
                + point.getDoubleValue("amplitude") * Math.sin(2 * Math.PI * minute / point.getDoubleValue("period"));
    }

    static String format(double v) {
        return String.format("%.1f", v);
    }

    static JSONObject realtime(JSONObject d, Req r) {
        JSONObject elc = device(d, r);
        double minute = System.currentTimeMillis() / 60000.0;
        JSONArray rows = new JSONArray();
        for (Object o : elc.getJSONArray("points")) {
            JSONObject p = (JSONObject) o;
            double v = reading(p, minute);
            rows.add(pick(p, "checkpointno", "checkPointName", "checkPointDesc", "checkPointUnit").fluentPut("checkpointvalue", format(v))
                    .fluentPut("isexception", String.valueOf(v > p.getDoubleValue("upvalue") || v < p.getDoubleValue("downvalue"))));
        }
        int[] levels = new int[3];
        for (Object w : elc.getJSONArray("warnings")) {
            levels[((JSONObject) w).getIntValue("warningLevel")]++;
        }
        return new JSONObject(true).fluentPut("time", Server.now()).fluentPut("state", elc.getIntValue("state"))
                .fluentPut("warningnum", elc.getJSONArray("warnings").size()).fluentPut("severenum", levels[2])
                .fluentPut("commonnum", levels[1]).fluentPut("promptnum", levels[0]).fluentPut("rows", rows);
    }

    static JSONObject warnings(JSONObject d, Req r) {
        List<Object> rows = new ArrayList<>(list(d, r, "warnings"));
        rows.sort(Comparator.comparing((Object w) -> ((JSONObject) w).getString("warningLevel")).reversed());
        JSONArray res = new JSONArray();
        for (Object w : rows) {
            res.add(pick((JSONObject) w, "warningId", "warningName", "warningLevel"));
        }
        return new JSONObject(true).fluentPut("total", res.size()).fluentPut("rows", res);
    }

    static JSONObject warningDetail(JSONObject d, Req r) {
        JSONObject elc = device(d, r);
        JSONObject w = Server.find(elc.getJSONArray("warnings"), "warningId", r.p("warningno"));
        JSONObject point = Server.find(elc.getJSONArray("points"), "checkpointno", w.getString("checkpointno"));
        return pick(w, "time", "warningtype", "detail", "extremum", "extremumtime").fluentPut("warningleval", w.getString("warningLevel"))
                .fluentPut("warningno", w.getString("warningId")).fluentPut("warningname", w.getString("warningName"))
                .fluentPut("checkpointvalue", format(reading(point, System.currentTimeMillis() / 60000.0)));
    }

    /**
     * One reading a minute between begin and end ("yyyy-MM-dd HH:mm:ss").
     */
    static JSONObject trend(JSONObject d, Req r) throws Exception {
        JSONObject point = Server.find(device(d, r).getJSONArray("points"), "checkpointno", r.p("checkpointno"));
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long begin = (long) Math.ceil(in.parse(r.p("begin")).getTime() / 60000.0);
        long end = in.parse(r.p("end")).getTime() / 60000;
        JSONArray rows = new JSONArray();
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (long m = begin; m <= end; m++) {
            double v = reading(point, m);
            max = Math.max(max, v);
            min = Math.min(min, v);
            rows.add(new JSONObject(true).fluentPut("time", out.format(new Date(m * 60000))).fluentPut("value", Double.valueOf(format(v))));
        }
        return new JSONObject(true).fluentPut("time", Server.now()).fluentPut("maximum", rows.isEmpty() ? "" : format(max))
                .fluentPut("minimum", rows.isEmpty() ? "" : format(min))
                .fluentPut("current", format(reading(point, System.currentTimeMillis() / 60000.0)))
                .fluentPut("upvalue", point.getString("upvalue")).fluentPut("downvalue", point.getString("downvalue")).fluentPut("rows", rows);
    }

    /**
     * The phones of the org's users whose name holds the search text.
     */
    static JSONObject phones(Server s, JSONObject d, Req r) {
        String name = r.p("username") == null ? "" : r.p("username");
        JSONArray rows = new JSONArray();
        for (Object o : d.getJSONArray("phones")) {
            JSONObject phone = (JSONObject) o;
            JSONObject user = s.user(phone.getString("userId"));
            JSONArray orgs = user.getJSONArray("orgIds");
            if ((empty(r.p("orgno")) || orgs.contains(r.p("orgno"))) && user.getString("usrNam").contains(name)) {
                rows.add(pick(phone, "mbno", "deviceid", "status", "logintime", "loginnum", "bdnum", "platform")
                        .fluentPut("usrname", user.getString("usrNam")).fluentPut("orgname", s.org(orgs.getString(0)).getString("orgNam")));
            }
        }
        return new JSONObject(true).fluentPut("total", rows.size()).fluentPut("rows", rows);
    }
}
