// Backend stand-in: actions of the defect area (defects, maintenance, duty log, tasks).
package liems;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

class DefectActions {

    static final String[] DEFECT_KEYS = {"ELC_NO", "RMFURNA_NO", "SKL_NO", "FLT_NO", "SYM_NO", "LIM_TYP", "LIM_SHT", "DUTPLA_NO",
            "DUT_CRW", "CRWUSR_ID", "CLEND_DTM", "PLA_NO", "FUN_CRW", "FUM_DTM", "FUN_PER"};
    static final String[] SAVE_PARAMS = {"elcNo", "rmfurnaNo", "sklNo", "fltNo", "symNo", "limTyp", "limSht", "dutPlaNo",
            "dutCrw", "crwUsrId", "clendDtm", "plaNo", "funCrw", "fumDtm", "funPer"};

    static void register(Server s) {
        JSONObject d = s.section("defect");
        s.on("initQXMX", r -> initValues(s, d, r));
        s.on("getQXMX", r -> detail(s, d, r.p("LIM_NO")));
        s.on("saveOrUpdateQX", r -> save(s, d, r));
        s.on("getQXList", r -> defects(s, d, r));
        s.on("getFltOrSym", r -> {
            JSONObject elc = Server.find(d.getJSONArray("devices"), "ELC_NO", r.p("elcNo"));
            return elc == null ? new JSONArray() : elc.getJSONArray(r.p("selNam"));
        });
        s.on("getElcList", r -> devices(d, r));
        s.on("getYFXWHInitSearch", r -> maintainFilters(s, d, r));
        s.on("getYFXWHList", r -> maintainList(d, r));
        s.on("createYFXWHWorkSheet", r -> maintainUpdate(d, r, "worksheet", "true"));
        s.on("executeYFXWH", r -> execute(s, d, r));
        s.on("getLogOrgList", r -> logOrgs(d, r.p("userId")));
        s.on("getLogDetailList", r -> logDetail(d, r));
        s.on("getTaskList", r -> tasks(s, d, r.p("userid")));
        s.on("getTaskSurvey", r -> taskSurvey(s, d, r));
        s.on("setTaskGroupid", r -> {
            JSONObject t = Server.find(d.getJSONArray("tasks"), "taskno", r.p("taskno"));
            if (t == null) {
                return result("error");
            }
            t.put("groupid", r.p("groupid"));
            return result("success");
        });
        s.on("getTaskProgressList", r -> {
            JSONObject t = Server.find(d.getJSONArray("tasks"), "taskno", r.p("taskno"));
            return t == null ? new JSONArray() : t.getJSONArray("reports");
        });
        s.on("reportTaskProgress", r -> report(s, d, r));
        s.on("noticeEventChange", r -> result(Server.find(d.getJSONArray("tasks"), "groupid", r.p("groupid")) == null ? "error" : "success"));
    }

    static JSONObject result(String result) {
        return new JSONObject(true).fluentPut("result", result);
    }

    static JSONObject error(String message) {
        return result("error").fluentPut("message", message);
    }

    static String nameOf(JSONArray list, String value) {
        JSONObject o = list == null ? null : Server.find(list, "value", value);
        return o == null ? "" : o.getString("name");
    }

    static JSONObject refs(JSONObject d, String orgNo) {
        JSONObject refs = d.getJSONObject("refs").getJSONObject(orgNo);
        return refs != null ? refs : d.getJSONObject("refs").getJSONObject("68");
    }

    static JSONArray crws(JSONObject refs, String plaNo) {
        JSONObject pla = Server.find(refs.getJSONArray("PLA_INFO"), "value", plaNo);
        return pla == null ? new JSONArray() : pla.getJSONArray("crws");
    }

    static Object initValues(Server s, JSONObject d, Req r) {
        JSONObject refs = refs(d, r.p("orgNo"));
        JSONObject res = new JSONObject(true);
        res.putAll(refs);
        JSONObject user = s.user(r.p("userId"));
        JSONArray plas = refs.getJSONArray("PLA_INFO");
        JSONObject pla = user == null ? null : Server.find(plas, "value", user.getString("cstNo"));
        pla = pla != null ? pla : plas.getJSONObject(0);
        JSONObject crw = pla.getJSONArray("crws").getJSONObject(0);
        res.put("USERPLA_NO", pla.getString("value"));
        res.put("USERPLA_NAM", pla.getString("name"));
        res.put("USERFUN_CRW", crw.getString("value"));
        res.put("USERFUN_CRWNAM", crw.getString("name"));
        return res;
    }

    static Object detail(Server s, JSONObject d, String limNo) {
        JSONObject lim = Server.find(d.getJSONArray("defects"), "LIM_NO", limNo);
        if (lim == null) {
            return error("缺陷单不存在");
        }
        JSONObject refs = refs(d, lim.getString("orgNo"));
        JSONObject res = new JSONObject(true);
        res.putAll(lim);
        JSONObject elc = Server.find(d.getJSONArray("devices"), "ELC_NO", lim.getString("ELC_NO"));
        res.put("ELC_NAME", elc == null ? "" : elc.getString("ELC_NAME"));
        res.put("FLT_NAM", elc == null ? "" : nameOf(elc.getJSONArray("GZ"), lim.getString("FLT_NO")));
        res.put("SYM_NAM", elc == null ? "" : nameOf(elc.getJSONArray("ZZ"), lim.getString("SYM_NO")));
        res.put("LIM_STANAM", nameOf(refs.getJSONArray("LIM_STA"), lim.getString("LIM_STA")));
        res.put("JZNAM", nameOf(refs.getJSONArray("RMFURNA_NO"), lim.getString("RMFURNA_NO")));
        res.put("SKL_NAM", nameOf(refs.getJSONArray("SKL_NO"), lim.getString("SKL_NO")));
        res.put("LIMTYPNAM", nameOf(refs.getJSONArray("LIM_TYP"), lim.getString("LIM_TYP")));
        res.put("DUTPLA_NAME", nameOf(refs.getJSONArray("PLA_INFO"), lim.getString("DUTPLA_NO")));
        res.put("DUT_CRWNAME", nameOf(crws(refs, lim.getString("DUTPLA_NO")), lim.getString("DUT_CRW")));
        res.put("PLA_NAME", nameOf(refs.getJSONArray("PLA_INFO"), lim.getString("PLA_NO")));
        res.put("FUN_CRWNAME", nameOf(crws(refs, lim.getString("PLA_NO")), lim.getString("FUN_CRW")));
        JSONObject per = s.user(lim.getString("FUN_PER"));
        res.put("FUN_PERNAME", per == null ? "" : per.getString("usrNam"));
        JSONObject crwUsr = s.user(lim.getString("CRWUSR_ID"));
        res.put("CRWUSR_NAM", crwUsr == null ? "" : crwUsr.getString("usrNam"));
        JSONArray fj = new JSONArray();
        for (Object o : s.section("core").getJSONArray("files")) {
            JSONObject f = (JSONObject) o;
            if ("RMLIMMST".equals(f.getString("tabNam")) && limNo.equals(f.getString("keyNo"))) {
                fj.add(new JSONObject(true).fluentPut("doc_ID", f.getString("fileno")).fluentPut("doc_NAM", f.getString("filename")));
            }
        }
        res.put("fjMsg", fj);
        res.put("FJCOUNT", fj.size());
        return res;
    }

    static Object save(Server s, JSONObject d, Req r) {
        for (String p : new String[]{"elcNo", "rmfurnaNo", "sklNo", "limTyp", "limSht", "dutPlaNo", "dutCrw", "plaNo", "funCrw"}) {
            if (r.p(p) == null || r.p(p).isEmpty()) {
                return error("缺少必填项：" + p);
            }
        }
        JSONArray defects = d.getJSONArray("defects");
        String limNo = r.p("limNo");
        JSONObject lim;
        if (limNo == null || limNo.isEmpty()) {
            lim = new JSONObject(true);
            limNo = s.nextId("L");
            lim.put("LIM_NO", limNo);
            lim.put("LIM_ID", "QX-" + limNo.substring(1));
            lim.put("orgNo", r.p("orgNo"));
            lim.put("LIM_STA", "01");
            defects.add(lim);
        } else if ((lim = Server.find(defects, "LIM_NO", limNo)) == null) {
            return error("缺陷单不存在");
        }
        for (int i = 0; i < DEFECT_KEYS.length; i++) {
            lim.put(DEFECT_KEYS[i], r.p(SAVE_PARAMS[i]) == null ? "" : r.p(SAVE_PARAMS[i]));
        }
        lim.put("SAVE_TYP", r.p("saveTyp"));
        ApprovalActions.record(s, "B1RMG20010", "缺陷管理", "RMLIMMST", limNo, lim.getString("LIM_SHT"), r.p("userId"));
        return result("success").fluentPut("LIM_NO", limNo);
    }

    static boolean in(String list, String value) {
        return list == null || list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    static boolean contains(String text, String part) {
        return part == null || part.isEmpty() || text != null && text.contains(part);
    }

    static Object defects(Server s, JSONObject d, Req r) {
        String orgNo = r.p("orgNo");
        String beg = r.p("funDtmBeg");
        String end = r.p("funDtmEnd");
        JSONArray rows = new JSONArray();
        for (Object o : d.getJSONArray("defects")) {
            JSONObject lim = (JSONObject) o;
            String dtm = String.valueOf(lim.getString("FUM_DTM"));
            dtm = dtm.length() < 10 ? dtm : dtm.substring(0, 10);
            if (orgNo.equals(lim.getString("orgNo")) && contains(lim.getString("LIM_ID"), r.p("limId"))
                    && contains(lim.getString("LIM_SHT"), r.p("limDsc")) && in(r.p("limSta"), lim.getString("LIM_STA"))
                    && in(r.p("rmfurnaNo"), lim.getString("RMFURNA_NO")) && in(r.p("limTyp"), lim.getString("LIM_TYP"))
                    && in(r.p("sklNo"), lim.getString("SKL_NO")) && in(r.p("dutPla"), lim.getString("DUTPLA_NO"))
                    && in(r.p("dutCrw"), lim.getString("DUT_CRW"))
                    && (beg == null || beg.isEmpty() || dtm.compareTo(beg) >= 0) && (end == null || end.isEmpty() || dtm.compareTo(end) <= 0)) {
                JSONObject full = (JSONObject) detail(s, d, lim.getString("LIM_NO"));
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"LIM_NO", "LIM_ID", "LIM_SHT", "LIM_STANAM", "ELC_NAME", "FUM_DTM"}) {
                    row.put(k, full.getString(k));
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("FUM_DTM").compareTo(((JSONObject) a).getString("FUM_DTM")));
        return page(rows, r.p("page"), r.p("limit"));
    }

    static JSONObject page(JSONArray rows, String page, String limit) {
        int p = page == null ? 1 : Integer.parseInt(page);
        int l = limit == null ? 10 : Integer.parseInt(limit);
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * l; i < rows.size() && i < p * l; i++) {
            out.add(rows.get(i));
        }
        return result("success").fluentPut("total", String.valueOf(rows.size())).fluentPut("rows", out);
    }

    static Object devices(JSONObject d, Req r) {
        JSONArray found = new JSONArray();
        for (Object o : d.getJSONArray("devices")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("orgNo").equals(r.p("orgNo")) && (contains(e.getString("ELC_NAME"), r.p("fuzzy")) || contains(e.getString("ELC_NO"), r.p("fuzzy")))) {
                found.add(new JSONObject(true).fluentPut("elc_NAME", e.getString("ELC_NAME")).fluentPut("elc_NO", e.getString("ELC_NO")));
            }
        }
        JSONArray out = new JSONArray();
        for (int i = Integer.parseInt(r.p("start")) - 1; i < found.size() && i < Integer.parseInt(r.p("end")); i++) {
            out.add(found.get(i));
        }
        return out;
    }

    static Object maintainFilters(Server s, JSONObject d, Req r) {
        JSONObject refs = refs(d, r.p("orgno"));
        JSONArray depts = new JSONArray();
        for (Object o : refs.getJSONArray("PLA_INFO")) {
            JSONObject pla = (JSONObject) o;
            depts.add(new JSONObject(true).fluentPut("name", pla.getString("name")).fluentPut("value", pla.getString("value")));
        }
        return result("success").fluentPut("status", d.getJSONArray("maintainStatus"))
                .fluentPut("departments", depts).fluentPut("units", refs.getJSONArray("RMFURNA_NO"));
    }

    static Object maintainList(JSONObject d, Req r) {
        JSONObject refs = refs(d, r.p("orgno"));
        String beg = r.p("begDtm");
        String end = r.p("endDtm");
        JSONArray rows = new JSONArray();
        for (Object o : d.getJSONArray("maintain")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("orgNo").equals(r.p("orgno")) && in(r.p("departmentId"), m.getString("departmentId"))
                    && in(r.p("teamId"), m.getString("teamId")) && in(r.p("statusId"), m.getString("statusId"))
                    && (beg == null || beg.isEmpty() || m.getString("pladta").compareTo(beg) >= 0)
                    && (end == null || end.isEmpty() || m.getString("pladta").compareTo(end) <= 0)) {
                JSONObject row = new JSONObject(true);
                row.putAll(m);
                row.put("statusNam", nameOf(d.getJSONArray("maintainStatus"), m.getString("statusId")));
                row.put("unitNam", nameOf(refs.getJSONArray("RMFURNA_NO"), m.getString("teamId")));
                rows.add(row);
            }
        }
        return page(rows, r.p("page"), r.p("limit"));
    }

    static Object maintainUpdate(JSONObject d, Req r, String key, String value) {
        JSONObject m = Server.find(d.getJSONArray("maintain"), "pkValue", r.p("pkValue"));
        if (m == null || !"01".equals(m.getString("statusId"))) {
            return result("error");
        }
        m.put(key, value);
        return result("success");
    }

    static Object execute(Server s, JSONObject d, Req r) {
        JSONObject m = Server.find(d.getJSONArray("maintain"), "pkValue", r.p("pkValue"));
        JSONObject res = (JSONObject) maintainUpdate(d, r, "statusId", "1".equals(r.p("flag")) ? "02" : "03");
        if ("success".equals(res.getString("result"))) {
            JSONObject u = s.user(r.p("userid"));
            m.put("executeUsrNam", u == null ? "" : u.getString("usrNam"));
            m.put("oprDat", r.p("oprDat"));
            m.put("oprNot", r.p("oprNot"));
            m.put("pmexeNot", r.p("pmexeNot"));
        }
        return res;
    }

    static Object logOrgs(JSONObject d, String userId) {
        JSONArray res = new JSONArray();
        for (Object o : d.getJSONArray("logOrgs")) {
            JSONObject org = (JSONObject) o;
            if (org.getJSONArray("users").contains(userId)) {
                res.add(new JSONObject(true).fluentPut("ORG_NO", org.getString("ORG_NO"))
                        .fluentPut("ORG_NAM", org.getString("ORG_NAM")).fluentPut("PGM_ID", org.getString("PGM_ID")));
            }
        }
        return res;
    }

    static Object logDetail(JSONObject d, Req r) {
        JSONArray shifts = new JSONArray();
        for (Object o : d.getJSONArray("shifts")) {
            if (((JSONObject) o).getString("orgNo").equals(r.p("orgNo"))) {
                shifts.add(o);
            }
        }
        JSONObject res = new JSONObject(true).fluentPut("ltyp", d.getJSONArray("logTypes"));
        int at = shifts.size() - 1;
        String date = r.p("oprlogdatestr");
        if (date != null && !date.isEmpty()) {
            at = -1;
            for (int i = 0; i < shifts.size(); i++) {
                if (shifts.getJSONObject(i).getString("logdate").equals(date) && shifts.getJSONObject(i).getString("sft").equals(r.p("sft"))) {
                    at = i;
                }
            }
            if (at >= 0) {
                at += "1".equals(r.p("nextsft")) ? 1 : "1".equals(r.p("lastsft")) ? -1 : 0;
            }
        }
        if (at < 0 || at >= shifts.size()) {
            return res.fluentPut("sftcrw", new JSONArray()).fluentPut("log", new JSONArray());
        }
        JSONObject shown = shifts.getJSONObject(at);
        JSONArray sftcrw = new JSONArray();
        for (Object o : shifts) {
            JSONObject sh = (JSONObject) o;
            if (sh.getString("logdate").equals(shown.getString("logdate"))) {
                sftcrw.add(new JSONObject(true).fluentPut("sft", sh.getString("sft")).fluentPut("crw", sh.getString("crw"))
                        .fluentPut("logdate", sh.getString("logdate")).fluentPut("flag", String.valueOf(sh == shown)));
            }
        }
        return res.fluentPut("sftcrw", sftcrw).fluentPut("log", shown.getJSONArray("log"));
    }

    static JSONObject task(Server s, JSONObject t) {
        JSONObject res = new JSONObject(true);
        res.putAll(t);
        res.remove("reports");
        JSONObject creator = s.user(t.getString("taskcreatorid"));
        JSONObject executor = s.user(t.getString("taskexecutorid"));
        res.put("taskcreator", creator == null ? "" : creator.getString("usrNam"));
        res.put("taskexecutor", executor == null ? "" : executor.getString("usrNam"));
        return res;
    }

    static Object tasks(Server s, JSONObject d, String userId) {
        JSONArray rows = new JSONArray();
        for (Object o : d.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("taskcreatorid").equals(userId) || t.getString("taskexecutorid").equals(userId)) {
                rows.add(task(s, t));
            }
        }
        return result("success").fluentPut("rows", rows);
    }

    static Object taskSurvey(Server s, JSONObject d, Req r) {
        JSONObject t = Server.find(d.getJSONArray("tasks"), "1".equals(r.p("type")) ? "groupid" : "taskno", r.p("no"));
        return t == null ? new JSONObject() : task(s, t);
    }

    static Object report(Server s, JSONObject d, Req r) {
        JSONObject t = Server.find(d.getJSONArray("tasks"), "taskno", r.p("taskno"));
        if (t == null) {
            return error("任务不存在");
        }
        boolean summary = "true".equals(r.p("isSummary"));
        String percent = summary ? "100" : r.p("percent");
        t.put("taskprogress", percent);
        if (summary) {
            t.put("taskactualendtime", Server.now().substring(0, 10));
        }
        t.getJSONArray("reports").add(new JSONObject(true).fluentPut("percent", percent).fluentPut("content", r.p("content"))
                .fluentPut("time", Server.now()).fluentPut("userid", r.p("userid")).fluentPut("summary", summary));
        return result("success");
    }
}
