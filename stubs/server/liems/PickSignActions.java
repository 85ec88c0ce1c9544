// Backend stand-in: actions of the pick_sign area (picking forms, material, logistics, sign-in).
package liems;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PickSignActions {

    static final String PICK_PGM = "YZWOM04010";
    static final String PICK_TBL = "WORECMST";
    static final String SIGN_TBL = "OAKQDAILYLIN";

    static void register(Server s) {
        for (Object o : arr(s, "picks")) {
            JSONObject pick = (JSONObject) o;
            JSONObject rec = ApprovalActions.record(s, PICK_PGM, "领料单", PICK_TBL, pick.getString("pickno"), pick.getString("pickdesc"), pick.getString("userid"));
            JSONObject flow = pick.getJSONObject("flow");
            if (flow != null) {
                rec.put("state", flow.getString("state"));
                rec.put("node", flow.getIntValue("node"));
                if (flow.containsKey("todo")) {
                    ApprovalActions.addTodo(s, rec, flow.getString("todo"), "", pick.getString("userid"));
                }
            }
        }
        s.on("getPickList", r -> pickList(s, r, "0".equals(r.p("queryTyp")) ? "own" : "todo"));
        s.on("searchPickList", r -> pickList(s, r, "search"));
        s.on("getPickDetail", r -> pickDetail(s, Server.find(arr(s, "picks"), "pickno", r.p("pickno")), r.p("userid")));
        s.on("saveOrUpdatePick", r -> savePick(s, r));
        s.on("getGoodsList", r -> goods(s, r));
        s.on("getBudgetProject", r -> new JSONObject().fluentPut("projects", children(arr(s, "budgets"), r.p("budgettypno"))));
        s.on("getWhsInfo", r -> new JSONObject().fluentPut("item", byOrg(arr(s, "warehouses"), r.p("orgno"))));
        s.on("getInipwmmstInfo", r -> checks(s, r));
        s.on("crtInipwmmstInfo", r -> createCheck(s, r));
        s.on("getInipwmlinInfo", r -> new JSONObject().fluentPut("item", where(arr(s, "checkLines"), "ipwmno", r.p("ipwmno"))));
        s.on("getProgramInfo", r -> new JSONObject().fluentPut("msg", "成功").fluentPut("item", arr(s, "programs")));
        s.on("getPcjhAndXjInfoBySta", r -> shipments(s, r));
        s.on("getStandardPlace", r -> place(s, r));
        s.on("signCheck", r -> signCheck(s, r));
        s.on("userSign", r -> userSign(s, r));
        s.on("getSingleDaySigns", r -> ok().fluentPut("rows", daySigns(s, r.p("userid"), r.p("date"))));
        s.on("getSingleMonthSigns", r -> monthSigns(s, r));
        s.on("countSingleSignByMonth", r -> countByMonth(s, r));
        s.on("countSingleSignByTyp", r -> ok().fluentPut("rows", countByTyp(s, r.p("userid"), r.p("yearmonth"), r.p("typ"))));
    }

    static JSONArray arr(Server s, String name) {
        return s.section("pick_sign").getJSONArray(name);
    }

    static JSONObject ok() {
        return new JSONObject(true).fluentPut("result", "success");
    }

    static String str(String v) {
        return v == null ? "" : v;
    }

    static JSONArray where(JSONArray list, String key, String value) {
        JSONArray res = new JSONArray();
        for (Object o : list) {
            if (str(value).equals(((JSONObject) o).getString(key))) {
                res.add(o);
            }
        }
        return res;
    }

    static JSONArray byOrg(JSONArray list, String orgno) {
        return where(list, "orgno", orgno);
    }

    static JSONArray children(JSONArray list, String parent) {
        return where(list, "parent", parent);
    }

    static JSONArray page(List<?> all, Req r) {
        int limit = Integer.parseInt(r.p("limit"));
        int from = (Integer.parseInt(r.p("page")) - 1) * limit;
        return new JSONArray(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()))));
    }

    static String label(Server s, String tbl, String field, String value) {
        JSONObject opt = Server.find(s.section("pick_sign").getJSONObject("fieldOptions").getJSONObject(tbl).getJSONArray(field), "value", value);
        return opt == null ? "" : opt.getString("label");
    }

    // ---- pick forms

    static JSONObject flowOf(Server s, JSONObject pick) {
        JSONObject rec = ApprovalActions.rec(s, PICK_TBL, pick.getString("pickno"));
        String state = rec == null ? "0" : rec.getString("state");
        return new JSONObject().fluentPut("flowsta", "0".equals(state) ? "00" : "1".equals(state) ? "10" : "90")
                .fluentPut("flowstanam", "0".equals(state) ? "草稿" : ApprovalActions.nodeSht(s, rec));
    }

    static JSONObject pickList(Server s, Req r, String kind) {
        String user = r.p("userid");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : arr(s, "picks")) {
            JSONObject p = (JSONObject) o;
            String todono = ApprovalActions.todoNo(s, PICK_TBL, p.getString("pickno"), user);
            boolean keep = p.getString("orgno").equals(r.p("orgno")) && ("own".equals(kind) ? user.equals(p.getString("userid"))
                    : "todo".equals(kind) ? todono != null
                    : match(p, "pickdeptno", r.p("pickdeptno")) && match(p, "picktypno", r.p("picktypno"))
                    && match(p, "businessdeptno", r.p("businesstypno")) && match(p, "projectno", r.p("projectno"))
                    && (str(r.p("starttime")).isEmpty() || p.getString("picktime").compareTo(r.p("starttime")) >= 0)
                    && (str(r.p("endtime")).isEmpty() || p.getString("picktime").compareTo(r.p("endtime") + " 23:59:59") <= 0));
            if (keep) {
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"pickid", "pickno", "picktime", "pickdesc"}) {
                    row.put(k, p.getString(k));
                }
                row.putAll(flowOf(s, p));
                row.put("picktypnam", label(s, PICK_TBL, "CMD_ID", p.getString("picktypno")));
                row.put("usernam", s.user(p.getString("userid")).getString("usrNam"));
                row.put("todono", str(todono));
                found.add(row);
            }
        }
        found.sort((a, b) -> b.getString("picktime").compareTo(a.getString("picktime")));
        return new JSONObject(true).fluentPut("total", found.size()).fluentPut("rows", page(found, r));
    }

    static boolean match(JSONObject o, String key, String value) {
        return str(value).isEmpty() || value.equals(o.getString(key));
    }

    static JSONArray house(Server s, JSONObject good) {
        JSONArray res = new JSONArray();
        JSONObject stock = good.getJSONObject("stock");
        for (Object o : arr(s, "warehouses")) {
            JSONObject w = (JSONObject) o;
            JSONArray bins = new JSONArray();
            for (Object b : w.getJSONArray("bins")) {
                JSONObject bin = (JSONObject) b;
                if (stock.containsKey(bin.getString("no"))) {
                    bins.add(new JSONObject(true).fluentPut("no", bin.getString("no")).fluentPut("name", bin.getString("name"))
                            .fluentPut("stock", stock.getString(bin.getString("no"))));
                }
            }
            if (!bins.isEmpty()) {
                res.add(new JSONObject(true).fluentPut("no", w.getString("whsno")).fluentPut("name", w.getString("whsnam")).fluentPut("bin", bins));
            }
        }
        return res;
    }

    static JSONObject goodRow(Server s, JSONObject good) {
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"goodsno", "goodsid", "goodsnam", "goodsspec", "unitprice", "unitno", "unitnam"}) {
            row.put(k, good.getString(k));
        }
        int total = 0;
        for (Object v : good.getJSONObject("stock").values()) {
            total += Integer.parseInt(v.toString());
        }
        return row.fluentPut("stock", String.valueOf(total)).fluentPut("house", house(s, good));
    }

    static boolean under(Server s, String typeno, String parent) {
        for (String t = typeno; t != null && !t.isEmpty(); ) {
            if (t.equals(parent)) {
                return true;
            }
            JSONObject type = Server.find(arr(s, "goodTypes"), "typeno", t);
            t = type == null ? null : type.getString("parent");
        }
        return str(parent).isEmpty();
    }

    static JSONObject goods(Server s, Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : arr(s, "goods")) {
            JSONObject g = (JSONObject) o;
            String kw = str(r.p("keyword"));
            if (under(s, g.getString("typeno"), r.p("typeno")) && (g.getString("goodsid").contains(kw) || g.getString("goodsnam").contains(kw))) {
                found.add(goodRow(s, g));
            }
        }
        return new JSONObject(true).fluentPut("types", children(arr(s, "goodTypes"), str(r.p("typeno"))))
                .fluentPut("rows", page(found, r)).fluentPut("total", found.size());
    }

    static JSONObject pickDetail(Server s, JSONObject p, String userid) {
        if (p == null) {
            return new JSONObject();
        }
        JSONObject res = new JSONObject(true);
        res.putAll(p);
        res.remove("flow");
        res.putAll(flowOf(s, p));
        res.put("usernam", s.user(p.getString("userid")).getString("usrNam"));
        res.put("pickdeptnam", s.dept(p.getString("pickdeptno")).getString("deptNam"));
        res.put("picktypnam", label(s, PICK_TBL, "CMD_ID", p.getString("picktypno")));
        res.put("plantypnam", label(s, PICK_TBL, "CHG_TYP", p.getString("plantypno")));
        res.put("projectnam", label(s, PICK_TBL, "PRO_ID", p.getString("projectno")));
        res.put("businessdeptnam", label(s, PICK_TBL, "CHANG_ID", p.getString("businessdeptno")));
        JSONObject budget = Server.find(arr(s, "budgets"), "budgetprono", p.getString("budgetprono"));
        res.put("budgetpronam", budget == null ? "" : budget.getString("budgetpronam"));
        res.put("budget", budget == null ? "" : budget.getString("budget"));
        JSONArray rows = new JSONArray();
        for (Object o : p.getJSONArray("rows")) {
            JSONObject line = (JSONObject) o;
            JSONObject row = goodRow(s, Server.find(arr(s, "goods"), "goodsno", line.getString("goodsno")));
            row.putAll(line);
            JSONObject w = Server.find(arr(s, "warehouses"), "whsno", line.getString("houseno"));
            JSONObject bin = w == null ? null : Server.find(w.getJSONArray("bins"), "no", line.getString("binno"));
            row.put("housenam", w == null ? "" : w.getString("whsnam"));
            row.put("binnam", bin == null ? "" : bin.getString("name"));
            row.put("stock", str(Server.find(arr(s, "goods"), "goodsno", line.getString("goodsno")).getJSONObject("stock").getString(line.getString("binno"))));
            row.put("costpronam", label(s, "WORECLIN", "CBXM_ID", line.getString("costprono")));
            row.put("costsysnam", label(s, "WORECLIN", "CBXFXT_ID", line.getString("costsysno")));
            row.put("plantnam", label(s, "WORECLIN", "CHANG_NO", line.getString("plantno")));
            rows.add(row);
        }
        return res.fluentPut("rows", rows);
    }

    static JSONObject savePick(Server s, Req r) {
        JSONObject in = JSON.parseObject(r.p("totaljson"));
        JSONObject p = Server.find(arr(s, "picks"), "pickno", in.getString("pickno"));
        if (p == null && !str(in.getString("pickno")).isEmpty()) {
            return new JSONObject().fluentPut("result", "error").fluentPut("message", "领料单不存在");
        }
        if (p != null && !"00".equals(flowOf(s, p).getString("flowsta"))) {
            return new JSONObject().fluentPut("result", "error").fluentPut("message", "领料单已提交，不能修改");
        }
        if (p == null) {
            String no = s.nextId("PK");
            p = new JSONObject(true).fluentPut("pickid", "LL" + no.substring(2)).fluentPut("pickno", no).fluentPut("orgno", r.p("orgno"))
                    .fluentPut("userid", r.p("userid")).fluentPut("picktime", Server.now()).fluentPut("rows", new JSONArray());
            arr(s, "picks").add(p);
        }
        for (String k : new String[]{"pickdeptno", "picktypno", "plantypno", "businessdeptno", "projectno", "budgetprono", "checkmoney", "pickdesc"}) {
            p.put(k, in.getString(k));
        }
        List<String> deleted = Arrays.asList(str(in.getString("deletemxnos")).split(","));
        JSONArray rows = new JSONArray();
        for (Object o : p.getJSONArray("rows")) {
            if (!deleted.contains(((JSONObject) o).getString("mxno"))) {
                rows.add(o);
            }
        }
        for (Object o : in.getJSONArray("rows")) {
            JSONObject line = new JSONObject(true);
            for (String k : new String[]{"mxno", "goodsno", "demand", "houseno", "binno", "costprono", "costsysno", "plantno"}) {
                line.put(k, ((JSONObject) o).getString(k));
            }
            JSONObject old = Server.find(rows, "mxno", line.getString("mxno"));
            if (old != null) {
                old.putAll(line);
            } else {
                rows.add(line.fluentPut("mxno", s.nextId("MX")));
            }
        }
        p.put("rows", rows);
        ApprovalActions.record(s, PICK_PGM, "领料单", PICK_TBL, p.getString("pickno"), p.getString("pickdesc"), p.getString("userid"));
        return ok().fluentPut("pickno", p.getString("pickno"));
    }

    // ---- stock check

    static JSONObject checks(Server s, Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : byOrg(arr(s, "checks"), r.p("orgno"))) {
            JSONObject c = (JSONObject) o;
            if (c.getString("ipwmid").contains(str(r.p("ipwmid"))) && match(c, "whsno", r.p("whsno"))
                    && (str(r.p("bgndtm")).isEmpty() || c.getString("bgndtm").compareTo(r.p("bgndtm")) >= 0)
                    && (str(r.p("recdtm")).isEmpty() || c.getString("recdtm").isEmpty() || c.getString("recdtm").compareTo(r.p("recdtm") + " 23:59:59") <= 0)) {
                JSONObject row = new JSONObject(true);
                row.putAll(c);
                row.put("whsnam", Server.find(arr(s, "warehouses"), "whsno", c.getString("whsno")).getString("whsnam"));
                found.add(row);
            }
        }
        found.sort((a, b) -> b.getString("bgndtm").compareTo(a.getString("bgndtm")));
        return new JSONObject(true).fluentPut("result", "0").fluentPut("item", page(found, r)).fluentPut("total", String.valueOf(found.size()));
    }

    static JSONObject createCheck(Server s, Req r) {
        JSONObject w = Server.find(byOrg(arr(s, "warehouses"), r.p("orgno")), "whsno", r.p("whsno"));
        if (w == null) {
            return new JSONObject().fluentPut("result", "1").fluentPut("msg", "请选择仓库");
        }
        String no = s.nextId("IP");
        arr(s, "checks").add(new JSONObject(true).fluentPut("ipwmno", no).fluentPut("ipwmid", "PD" + no.substring(2)).fluentPut("orgno", r.p("orgno"))
                .fluentPut("whsno", w.getString("whsno")).fluentPut("bgndtm", r.p("bgndtm")).fluentPut("recdtm", "").fluentPut("ipwmdsc", r.p("ipwmdsc")));
        for (Object o : arr(s, "goods")) {
            JSONObject g = (JSONObject) o;
            for (Object b : w.getJSONArray("bins")) {
                JSONObject bin = (JSONObject) b;
                String stock = g.getJSONObject("stock").getString(bin.getString("no"));
                if (stock != null) {
                    arr(s, "checkLines").add(new JSONObject(true).fluentPut("ipwmno", no).fluentPut("ipwno", s.nextId("IL"))
                            .fluentPut("partId", g.getString("goodsid")).fluentPut("ptsnam", g.getString("goodsnam"))
                            .fluentPut("parspedsc", g.getString("goodsspec")).fluentPut("uninam", g.getString("unitnam"))
                            .fluentPut("ilcnam", bin.getString("name")).fluentPut("onhqty", stock).fluentPut("oneqty", "").fluentPut("ontqty", ""));
                }
            }
        }
        return new JSONObject().fluentPut("result", "0").fluentPut("msg", "创建成功");
    }

    // ---- logistics

    static JSONObject shipments(Server s, Req r) {
        JSONArray res = new JSONArray();
        for (Object o : where(arr(s, "shipments"), "proNo", r.p("proNo"))) {
            JSONObject sh = (JSONObject) o;
            if ((str(r.p("beginDt")).isEmpty() || sh.getString("SHIPDT").compareTo(r.p("beginDt")) >= 0)
                    && (str(r.p("endDt")).isEmpty() || sh.getString("SHIPDT").compareTo(r.p("endDt")) <= 0)) {
                res.add(sh);
            }
        }
        return new JSONObject().fluentPut("msg", "成功").fluentPut("item", res);
    }

    // ---- sign-in

    static JSONObject place(Server s, Req r) {
        JSONObject p = Server.find(arr(s, "places"), "orgno", r.p("orgno"));
        if (p == null) {
            return new JSONObject().fluentPut("result", "error").fluentPut("msginfo", "未设置考勤地点");
        }
        return ok().fluentPut("latitude", p.getDoubleValue("latitude")).fluentPut("longitude", p.getDoubleValue("longitude"));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The node of a sign number "yyyy-MM-dd|userid|signnode", as getSingleDaySigns hands it out. */
    static JSONObject node(Server s, String signno) {
        String[] p = str(signno).split("\\|");
        return p.length == 3 ? Server.find(arr(s, "nodes"), "signnode", p[2]) : null;
    }

    static JSONObject signOf(Server s, String signno) {
        return Server.find(arr(s, "signs"), "signno", signno);
    }

    static JSONObject signCheck(Server s, Req r) {
        JSONObject node = node(s, r.p("signno"));
        JSONObject place = Server.find(arr(s, "places"), "orgno", r.p("orgno"));
        if (node == null || place == null || signOf(s, r.p("signno")) != null) {
            return new JSONObject().fluentPut("result", "error").fluentPut("msginfo", node == null || place == null ? "考勤节点不存在" : "已" + node.getString("signnam"));
        }
        double d = distance(Double.parseDouble(r.p("latitude")), Double.parseDouble(r.p("longitude")), place.getDoubleValue("latitude"), place.getDoubleValue("longitude"));
        if (d > place.getDoubleValue("radius")) {
            return ok().fluentPut("checktyp", 1);
        }
        if ("out".equals(node.getString("kind")) && LocalDateTime.now().toLocalTime().toString().compareTo(node.getString("time")) < 0) {
            return ok().fluentPut("checktyp", 2).fluentPut("msg", "您现在下班签退属于早退，是否继续？");
        }
        store(s, r, node, "0");
        return ok().fluentPut("checktyp", 0);
    }

    static JSONObject userSign(Server s, Req r) {
        JSONObject node = node(s, r.p("signno"));
        if (node == null || signOf(s, r.p("signno")) != null) {
            return new JSONObject().fluentPut("result", "error").fluentPut("msginfo", node == null ? "考勤节点不存在" : "已" + node.getString("signnam"));
        }
        store(s, r, node, r.p("isout"));
        return ok();
    }

    static void store(Server s, Req r, JSONObject node, String isout) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        boolean in = "in".equals(node.getString("kind"));
        String typ = "1".equals(isout) ? "AW" : in && now.compareTo(node.getString("time")) > 0 ? "L"
                : !in && now.compareTo(node.getString("time")) < 0 ? "E" : "N";
        arr(s, "signs").add(new JSONObject(true).fluentPut("signno", r.p("signno")).fluentPut("userid", r.p("userid")).fluentPut("orgno", r.p("orgno"))
                .fluentPut("date", r.p("signno").split("\\|")[0]).fluentPut("signdtm", now).fluentPut("signplace", r.p("placenam"))
                .fluentPut("latitude", r.p("latitude")).fluentPut("longitude", r.p("longitude")).fluentPut("distance", r.p("distance"))
                .fluentPut("isout", isout).fluentPut("signnot", str(r.p("signnot"))).fluentPut("typ", typ));
    }

    static final String[][] TYPES = {{"N", "正常"}, {"AW", "外勤"}, {"L", "迟到"}, {"E", "早退"}};

    static String typName(String typ) {
        for (String[] t : TYPES) {
            if (t[0].equals(typ)) {
                return t[1];
            }
        }
        return "";
    }

    static JSONArray daySigns(Server s, String userid, String date) {
        JSONArray rows = new JSONArray();
        for (Object o : arr(s, "nodes")) {
            JSONObject node = (JSONObject) o;
            String signno = date + "|" + userid + "|" + node.getString("signnode");
            JSONObject sign = signOf(s, signno);
            JSONObject row = new JSONObject(true).fluentPut("signnode", node.getString("signnode")).fluentPut("signno", signno)
                    .fluentPut("signnam", node.getString("signnam"));
            if (sign != null) {
                StringBuilder docids = new StringBuilder();
                for (Object f : s.section("core").getJSONArray("files")) {
                    JSONObject file = (JSONObject) f;
                    if (SIGN_TBL.equals(file.getString("tabNam")) && signno.equals(file.getString("keyNo"))) {
                        docids.append(docids.length() > 0 ? "," : "").append(file.getString("fileno"));
                    }
                }
                row.fluentPut("signdtm", sign.getString("signdtm")).fluentPut("signresult", typName(sign.getString("typ")))
                        .fluentPut("signplace", sign.getString("signplace")).fluentPut("isnormal", "N".equals(sign.getString("typ")) ? "1" : "0")
                        .fluentPut("signdesc", str(sign.getString("signdesc"))).fluentPut("outorg", "1".equals(sign.getString("isout")) ? "外勤" : "")
                        .fluentPut("signnot", sign.getString("signnot")).fluentPut("docids", docids.toString());
            } else {
                row.fluentPut("signdtm", "").fluentPut("signresult", "").fluentPut("signplace", "").fluentPut("isnormal", "")
                        .fluentPut("signdesc", "").fluentPut("outorg", "").fluentPut("signnot", "").fluentPut("docids", "");
            }
            rows.add(row);
        }
        return rows;
    }

    static JSONObject monthSigns(Server s, Req r) {
        JSONArray rows = new JSONArray();
        List<String> days = new ArrayList<>();
        for (Object o : where(arr(s, "signs"), "userid", r.p("userid"))) {
            String day = ((JSONObject) o).getString("date");
            if (day.compareTo(r.p("start")) >= 0 && day.compareTo(r.p("end")) <= 0 && !days.contains(day)) {
                days.add(day);
                rows.add(new JSONObject().fluentPut("title", day));
            }
        }
        return ok().fluentPut("rows", rows);
    }

    /** Records of one type in a month, as {title: day, items: [...]}; the types of SignCountHomeActivity. */
    static JSONArray countByTyp(Server s, String userid, String ym, String typ) {
        JSONArray groups = new JSONArray();
        LocalDate first = LocalDate.parse(ym + "-01");
        for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
            String day = d.toString();
            JSONArray items = new JSONArray();
            for (Object o : arr(s, "nodes")) {
                JSONObject node = (JSONObject) o;
                JSONObject sign = signOf(s, day + "|" + userid + "|" + node.getString("signnode"));
                String should = "应" + node.getString("signnam") + "时间：" + node.getString("time");
                if (sign != null && typ.equals(sign.getString("typ"))) {
                    items.add(new JSONObject(true).fluentPut("time", sign.getString("signdtm")).fluentPut("place", sign.getString("signplace"))
                            .fluentPut("shouldtime", should).fluentPut("content", node.getString("signnam")));
                } else if (sign == null && "SP".equals(typ) && d.isBefore(LocalDate.now()) && d.getDayOfWeek().getValue() < 6 && absent(s, userid, day)) {
                    items.add(new JSONObject(true).fluentPut("time", "").fluentPut("place", "").fluentPut("shouldtime", should).fluentPut("content", node.getString("signnam")));
                }
            }
            for (JSONObject e : records(s, userid, typ)) {
                if (e.getString("start").equals(day) || e.getString("start").compareTo(day) < 0 && e.getString("end").compareTo(day) >= 0 && d.equals(first)) {
                    items.add(e.getString("ovwamt") != null ? e
                            : new JSONObject(true).fluentPut("time", e.getString("start") + " 至 " + e.getString("end")).fluentPut("place", e.getString("place"))
                            .fluentPut("content", e.getString("content")).fluentPut("bsno", e.getString("bsno")));
                }
            }
            if (!items.isEmpty()) {
                groups.add(new JSONObject(true).fluentPut("title", day).fluentPut("items", items));
            }
        }
        return groups;
    }

    /** The user's business trips ("OW"), leaves ("V") or overtime ("VW") of the hr area, with start and end days. */
    static List<JSONObject> records(Server s, String userid, String typ) {
        List<JSONObject> res = new ArrayList<>();
        String list = "OW".equals(typ) ? "evection" : "V".equals(typ) ? "vacation" : "VW".equals(typ) ? "ovw" : null;
        for (Object o : list == null ? new JSONArray() : where(s.section("hr").getJSONArray(list), "userId", userid)) {
            JSONObject e = (JSONObject) o;
            JSONObject rec = new JSONObject(true);
            if ("OW".equals(typ)) {
                rec.fluentPut("start", e.getString("evectionstarttime").substring(0, 10)).fluentPut("end", e.getString("evectionendtime").substring(0, 10))
                        .fluentPut("place", e.getString("evectionplace")).fluentPut("content", e.getString("evectiontype") + "：" + e.getString("evectionreason"))
                        .fluentPut("bsno", e.getString("evectionno"));
            } else if ("V".equals(typ)) {
                rec.fluentPut("start", e.getString("startdtm").substring(0, 10)).fluentPut("end", e.getString("enddtm").substring(0, 10))
                        .fluentPut("place", "").fluentPut("content", e.getString("detailexplain")).fluentPut("bsno", e.getString("vacateno"));
            } else {
                String day = e.getString("begindtm").substring(0, 10);
                rec.fluentPut("start", day).fluentPut("end", day).fluentPut("content", e.getString("appdec"))
                        .fluentPut("ovwamt", e.getString("ovwamt")).fluentPut("bsno", e.getString("ovwno"));
            }
            res.add(rec);
        }
        return res;
    }

    /** No sign at all on the day and no trip or leave covering it. */
    static boolean absent(Server s, String userid, String day) {
        for (Object o : where(arr(s, "signs"), "userid", userid)) {
            if (day.equals(((JSONObject) o).getString("date"))) {
                return false;
            }
        }
        for (String typ : new String[]{"OW", "V"}) {
            for (JSONObject e : records(s, userid, typ)) {
                if (e.getString("start").compareTo(day) <= 0 && e.getString("end").compareTo(day) >= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    static JSONObject countByMonth(Server s, Req r) {
        JSONObject res = ok();
        int total = 0;
        String[][] all = {{"N", "normal"}, {"AW", "outer"}, {"L", "delay"}, {"E", "ahead"}, {"SP", "miss"}, {"V", "leave"}, {"OW", "travel"}, {"VW", "overwork"}};
        for (String[] t : all) {
            int num = 0;
            for (Object g : countByTyp(s, r.p("userid"), r.p("yearmonth"), t[0])) {
                num += ((JSONObject) g).getJSONArray("items").size();
            }
            res.put(t[1], new JSONObject().fluentPut("num", num));
            total += num;
        }
        return res.fluentPut("total", total);
    }
}
