// Backend stand-in: actions of the workbill area (work bills 工作票 in RMTTKMST, hot-work permits 动火票 in WOFIREMST).
package liems;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WorkbillActions {

    static final String TTK = "RMTTKMST";
    static final String FIR = "WOFIREMST";

    static void register(Server s) {
        JSONObject flows = s.section("approval").getJSONObject("flows");
        for (Object o : data(s, "types")) {
            JSONObject t = (JSONObject) o;
            flows.put(t.getString("pgmId"), s.section("workbill").getJSONObject("flows").getJSONArray(t.getString("flow")));
        }
        for (Object o : data(s, "bills")) {
            seedFlow(s, TTK, (JSONObject) o, "TTK_NO", "TTK_TYP", "TTK_ADR");
        }
        for (Object o : data(s, "fires")) {
            seedFlow(s, FIR, (JSONObject) o, "FIR_NO", "FIR_TYP", "FIR_DSC");
        }
        s.on("getTTKtyp", r -> types(s, r));
        s.on("initWBMX", r -> reference(s, r.p("ttkTyp"), r.p("orgNo")));
        s.on("initFIR", r -> reference(s, r.p("typNo"), r.p("orgNo")));
        s.on("getWBList", r -> list(s, r, TTK, "bills", r.p("ttkTyp")));
        s.on("getFIRList", r -> list(s, r, FIR, "fires", r.p("typNo")));
        s.on("getWBDetail", r -> detail(s, TTK, find(s, "bills", "TTK_NO", r.p("TTK_NO"))));
        s.on("getFIRDetail", r -> detail(s, FIR, find(s, "fires", "FIR_NO", r.p("FIR_NO"))));
        s.on("saveOrUpdateWB", r -> save(s, r, TTK, "bills", "TTK_NO", "TTK_TYP", false));
        s.on("saveOrUpdateFIR", r -> save(s, r, FIR, "fires", "FIR_NO", "FIR_TYP", "true".equals(r.p("onlysaveSaf"))));
        s.on("saveTTKWithWorkFlow", r -> saveFields(s, r, TTK, find(s, "bills", "TTK_NO", r.p("ttkNo")), r.p("ttkSta")));
        s.on("saveFIRWithWorkFlow", r -> saveFields(s, r, FIR, find(s, "fires", "FIR_NO", r.p("firNo")), r.p("firSta")));
        s.on("updateSafAppFlg", r -> updateLines(s, r, "SAF_LIN", "SAF_NO", "deleteSaf"));
        s.on("updateDgr", r -> updateLines(s, r, "DGR_LIN", "DGR_NO", "deleteDgr"));
    }

    static JSONArray data(Server s, String name) {
        return s.section("workbill").getJSONArray(name);
    }

    static JSONObject find(Server s, String list, String key, String value) {
        return Server.find(data(s, list), key, value);
    }

    static JSONObject type(Server s, String tkpId) {
        return Server.find(data(s, "types"), "TKP_ID", tkpId);
    }

    /** A seeded bill with a "node" runs in its workflow at that node, with to-dos for the node's handlers. */
    static void seedFlow(Server s, String tbl, JSONObject bill, String key, String typKey, String content) {
        if (bill.containsKey("node")) {
            JSONObject t = type(s, bill.getString(typKey));
            JSONObject rec = ApprovalActions.record(s, t.getString("pgmId"), t.getString("TKP_NAM"), tbl, bill.getString(key),
                    bill.getString(content), bill.getString("creator"));
            int node = (Integer) bill.remove("node");
            List<String> users = new ArrayList<>();
            for (Object u : ApprovalActions.flow(s, rec).getJSONObject(node).getJSONArray("users")) {
                users.add((String) u);
            }
            ApprovalActions.move(s, rec, node, users, bill.getString("creator"));
        }
    }

    static JSONObject types(Server s, Req r) {
        JSONArray rows = new JSONArray();
        for (Object o : data(s, "types")) {
            JSONObject t = (JSONObject) o;
            if (r.p("ISDH") == null || r.p("ISDH").equals(t.getString("ISDH"))) {
                rows.add(new JSONObject(true).fluentPut("TKP_ID", t.getString("TKP_ID")).fluentPut("TKP_NAM", t.getString("TKP_NAM")));
            }
        }
        return new JSONObject().fluentPut("rows", rows);
    }

    /** The type's safety-measure categories and the organisation's unit → crew → people tree. */
    static Object reference(Server s, String tkpId, String orgNo) {
        JSONObject t = type(s, tkpId);
        if (t == null) {
            return new JSONObject().fluentPut("success", false).fluentPut("msg", "票类型不存在");
        }
        JSONArray units = JSON.parseArray(JSON.toJSONString(s.section("workbill").getJSONObject("units").getJSONArray(orgNo)));
        for (Object u : units == null ? new JSONArray() : units) {
            for (Object c : ((JSONObject) u).getJSONArray("CRW")) {
                JSONArray people = new JSONArray();
                for (Object id : ((JSONObject) c).getJSONArray("PER")) {
                    people.add(new JSONObject(true).fluentPut("value", id).fluentPut("name", ApprovalActions.name(s, (String) id)));
                }
                ((JSONObject) c).put("PER", people);
            }
        }
        return new JSONObject(true).fluentPut("TTK_TYPNO", t.getString("TKP_ID")).fluentPut("SAFE_OPT", t.getJSONArray("SAFE_OPT"))
                .fluentPut("DUT_PLA", units == null ? new JSONArray() : units);
    }

    /** Status code of a bill: "01" draft, then "02", "03" … by workflow node, "99" ended. */
    static String[] status(Server s, String tbl, String pk) {
        JSONObject rec = ApprovalActions.rec(s, tbl, pk);
        if (rec == null || "0".equals(rec.getString("state"))) {
            return new String[]{"01", "草稿"};
        }
        if ("2".equals(rec.getString("state"))) {
            return new String[]{"99", "已终结"};
        }
        return new String[]{String.format("%02d", rec.getIntValue("node") + 1), ApprovalActions.nodeSht(s, rec)};
    }

    static JSONObject detail(Server s, String tbl, JSONObject bill) {
        if (bill == null) {
            return null;
        }
        JSONObject res = new JSONObject(true);
        res.putAll(bill);
        for (String k : bill.keySet()) {
            JSONObject u = bill.get(k) instanceof String ? s.user(bill.getString(k)) : null;
            if (u != null && (k.endsWith("_ID") || k.endsWith("USR"))) {
                res.put(k.endsWith("_ID") ? k.substring(0, k.length() - 3) + "_NAM" : k + "NAM", u.getString("usrNam"));
            }
        }
        JSONArray units = s.section("workbill").getJSONObject("units").getJSONArray(bill.getString("ORG_NO"));
        for (Object o : units) {
            JSONObject pla = (JSONObject) o;
            if (pla.getString("value").equals(bill.getString("PLA_NO"))) {
                res.put("PLA_NAM", pla.getString("name"));
                JSONObject crw = Server.find(pla.getJSONArray("CRW"), "value", bill.getString("CRW_NO"));
                if (crw != null) {
                    res.put("CRW_NAM", crw.getString("name"));
                }
            }
        }
        JSONObject elc = Server.find(s.section("defect").getJSONArray("devices"), "ELC_NO", bill.getString("ELC_NO"));
        res.put("ELC_NAM", elc == null ? "" : elc.getString("ELC_NAME"));
        String[] sta = status(s, tbl, TTK.equals(tbl) ? bill.getString("TTK_NO") : bill.getString("FIR_NO"));
        String pre = TTK.equals(tbl) ? "TTK_" : "FIR_";
        return res.fluentPut(pre + "STA", sta[0]).fluentPut(pre + "STANAM", sta[1]);
    }

    /** One page of a type's bills: "02" my to-dos, "03" bills I am in charge of, "01" bills I created. */
    static JSONObject list(Server s, Req r, String tbl, String list, String typ) {
        String user = r.p("userId");
        boolean ttk = TTK.equals(tbl);
        JSONArray rows = new JSONArray();
        for (Object o : data(s, list)) {
            JSONObject b = (JSONObject) o;
            String pk = b.getString(ttk ? "TTK_NO" : "FIR_NO");
            String todoNo = ApprovalActions.todoNo(s, tbl, pk, user);
            boolean mine = "02".equals(r.p("queryTyp")) ? todoNo != null
                    : "03".equals(r.p("queryTyp")) ? user.equals(b.getString(ttk ? "TTKPER_ID" : "FIRPER_ID")) : user.equals(b.getString("creator"));
            if (mine && b.getString(ttk ? "TTK_TYP" : "FIR_TYP").equals(typ) && b.getString("ORG_NO").equals(r.p("orgNo"))) {
                JSONObject d = detail(s, tbl, b);
                d.put("TODONO", todoNo == null ? "" : todoNo);
                d.put("NODE_SHT", d.getString(ttk ? "TTK_STANAM" : "FIR_STANAM"));
                d.remove("SAF_LIN");
                d.remove("DGR_LIN");
                rows.add(d);
            }
        }
        int page = Integer.parseInt(r.p("page"));
        int limit = Integer.parseInt(r.p("limit"));
        List<Object> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit));
        return new JSONObject(true).fluentPut("total", rows.size()).fluentPut("rows", new JSONArray(new ArrayList<>(pageRows)));
    }

    static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("success", false).fluentPut("msg", msg);
    }

    /** Creates a draft (empty number) or updates one; safety and danger rows are inserted, updated or deleted. */
    static JSONObject save(Server s, Req r, String tbl, String list, String key, String typKey, boolean onlySaf) {
        JSONObject json = JSON.parseObject(r.p("totalJson"));
        String no = json.getString(key);
        JSONObject bill = no == null || no.isEmpty() ? null : find(s, list, key, no);
        JSONObject t = type(s, json.getString(typKey));
        if (bill == null && no != null && !no.isEmpty() || t == null && bill == null) {
            return fail("单据不存在");
        }
        if (bill != null && !onlySaf && !"01".equals(status(s, tbl, no)[0]) && TTK.equals(tbl)) {
            return fail("工作票已提交, 不能修改");
        }
        if (bill == null) {
            no = s.nextId(TTK.equals(tbl) ? "TTK" : "FIR");
            bill = new JSONObject(true).fluentPut(key, no).fluentPut(typKey, t.getString("TKP_ID")).fluentPut("ORG_NO", r.p("orgNo"))
                    .fluentPut("creator", r.p("userId")).fluentPut("SAF_LIN", new JSONArray()).fluentPut("DGR_LIN", new JSONArray());
            if (TTK.equals(tbl)) {
                bill.put("TTK_ID", t.getString("TKP_ID") + "-" + no.substring(3));
            }
            data(s, list).add(bill);
        }
        if (!onlySaf) {
            for (String k : json.keySet()) {
                Object v = json.get(k);
                if (!(v instanceof JSONArray) && !k.equals(key) && !k.startsWith("delete") && !k.equals(typKey)
                        && !k.equals("FIR_STA") && !k.equals("FIR_STANAM") && Character.isUpperCase(k.charAt(0))) {
                    bill.put(k, v);
                }
            }
            upsert(s, bill, "DGR_LIN", "DGR_NO", json.getJSONArray("DGR_LIN"), json.getString("deleteDgr"));
        }
        upsert(s, bill, "SAF_LIN", "SAF_NO", json.getJSONArray("SAF_LIN"), json.getString("deleteSaf"));
        JSONObject rec = ApprovalActions.record(s, type(s, bill.getString(typKey)).getString("pgmId"), type(s, bill.getString(typKey)).getString("TKP_NAM"),
                tbl, no, bill.getString(TTK.equals(tbl) ? "TTK_ADR" : "FIR_DSC"), bill.getString("creator"));
        return new JSONObject(true).fluentPut("success", rec != null).fluentPut(key, no).fluentPut("msg", "保存成功");
    }

    static void upsert(Server s, JSONObject bill, String lines, String key, JSONArray rows, String delete) {
        JSONArray have = bill.getJSONArray(lines);
        List<String> deleted = Arrays.asList((delete == null ? "" : delete).split(","));
        have.removeIf(o -> deleted.contains(((JSONObject) o).getString(key)));
        for (Object o : rows == null ? new JSONArray() : rows) {
            JSONObject row = new JSONObject(true);
            for (String k : ((JSONObject) o).keySet()) {
                if (Character.isUpperCase(k.charAt(0))) {
                    row.put(k, ((JSONObject) o).get(k));
                }
            }
            JSONObject old = Server.find(have, key, row.getString(key));
            if (old != null) {
                old.putAll(row);
            } else {
                have.add(row.fluentPut(key, s.nextId(key.substring(0, 1))));
            }
        }
    }

    /** Sets the columns that the workflow node lets its handler edit. */
    static JSONObject saveFields(Server s, Req r, String tbl, JSONObject bill, String sta) {
        if (bill == null) {
            return fail("单据不存在");
        }
        String[] now = status(s, tbl, bill.getString(TTK.equals(tbl) ? "TTK_NO" : "FIR_NO"));
        if (sta != null && !sta.equals(now[0])) {
            return fail("单据状态已变为" + now[1] + ", 请刷新");
        }
        for (Object o : JSON.parseObject(r.p("saveDateJson")).getJSONArray("saveDate")) {
            bill.put(((JSONObject) o).getString("name"), ((JSONObject) o).getString("value"));
        }
        return new JSONObject(true).fluentPut("success", true).fluentPut("msg", "保存成功");
    }

    /** Execution flags of one category of a work bill's safety measures, or its danger rows. */
    static JSONObject updateLines(Server s, Req r, String lines, String key, String deleteKey) {
        JSONObject json = JSON.parseObject(r.p("totalJson"));
        JSONArray rows = json.getJSONArray(lines);
        String no = rows == null || rows.isEmpty() ? json.getString("TTK_NO") : rows.getJSONObject(0).getString("TTK_NO");
        JSONObject bill = find(s, "bills", "TTK_NO", no);
        if (bill == null) {
            return fail("工作票不存在");
        }
        upsert(s, bill, lines, key, rows, json.getString(deleteKey));
        return new JSONObject(true).fluentPut("success", true);
    }
}
