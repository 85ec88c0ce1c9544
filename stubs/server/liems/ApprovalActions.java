// Backend stand-in: actions of the approval area (approval, workflow, work-with, contact, plan management).
package liems;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ApprovalActions {

    static final String[] STEPS = {"startWorkFlow", "executeWorkFlowBranch", "executeWorkFlow", "backWorkFlow",
            "backWorkFlowToFirst", "addSignWorkFlow", "readWorkFlow", "cooperateWorkFlow", "cooperateTodoWorkFlow",
            "notifyWorkFlow", "stopWorkFlow", "commitorStopWorkFlow"};
    static final String[] WORKWITH = {"addSignWorkWith", "backWorkWith", "excuteWorkWith", "counterSignWorkWith",
            "notifyWorkWith", "transWorkWith", "stopWorkWith"};

    static void register(Server s) {
        s.section("core").getJSONArray("files").addAll(arr(s, "files"));
        s.on("getApprovalList", r -> list(s, r));
        s.on("getApprovalDetail", r -> detail(s, r));
        s.on("webofficeFileContent", r -> {
            JSONObject rec = rec(s, r.p("tblNam"), r.p("recordId"));
            return rec == null || rec.getString("body") == null ? Resp.notFound() : Resp.html(rec.getString("body"));
        });
        s.on("getBusinessTypList", r -> types(s));
        s.on("getWorkFlowOperationList", r -> operations(s, r));
        s.on("getNextNodes", r -> nextNodes(s, r));
        s.on("getGoBackNodeList", r -> backNodes(s, r));
        for (String a : STEPS) {
            s.on(a, r -> String.valueOf(step(s, a, r, r.p("pkValue"), r.p("todoNo"))));
        }
        s.on("batchExecuteWorkFlow", r -> batch(s, r));
        s.on("getWorkFlowHistoryList", r -> history(s, r));
        s.on("GetWorkFlowCpteHistoryList", r -> history(s, r));
        s.on("getRevopinionList", r -> opinions(s, r));
        s.on("getWorkWithDetail", r -> workWithDetail(s, r));
        s.on("getWorkWithOperationList", r -> workWithOperations(s, r));
        for (String a : WORKWITH) {
            s.on(a, r -> new JSONObject().fluentPut("result", workWith(s, a, r) ? "success" : "error"));
        }
        s.on("sendSms", r -> sms(s, r));
    }

    /**
     * The workflow record of any table's row: other areas' actions call this when they save a row that goes
     * through a workflow (state "0" = not started, "1" = running, "2" = ended).
     */
    public static JSONObject record(Server s, String pgmId, String pgmNam, String tblNam, String pkValue, String content, String userId) {
        JSONObject rec = rec(s, tblNam, pkValue);
        if (rec == null) {
            rec = new JSONObject(true).fluentPut("pgmId", pgmId).fluentPut("tblNam", tblNam).fluentPut("pkValue", pkValue)
                    .fluentPut("startUsr", userId).fluentPut("startDtm", Server.now()).fluentPut("state", "0")
                    .fluentPut("node", 0).fluentPut("isHurry", "0").fluentPut("fields", new JSONArray());
            s.section("approval").getJSONArray("records").add(rec);
        }
        rec.put("pgmNam", pgmNam != null ? pgmNam : rec.getString("pgmNam") != null ? rec.getString("pgmNam") : pgmId);
        if (content != null) {
            rec.put("content", content);
        }
        return rec;
    }

    /** The open to-do number of a user on a row, or null. */
    public static String todoNo(Server s, String tblNam, String pkValue, String userId) {
        JSONObject t = todo(s, rec(s, tblNam, pkValue), userId, "-1");
        return t == null ? null : t.getString("toDoListNo");
    }

    static JSONArray arr(Server s, String name) {
        return s.section("approval").getJSONArray(name);
    }

    static JSONObject rec(Server s, String tblNam, String pkValue) {
        for (Object o : arr(s, "records")) {
            JSONObject rec = (JSONObject) o;
            if (rec.getString("pkValue").equals(pkValue) && (tblNam == null || tblNam.equalsIgnoreCase(rec.getString("tblNam")))) {
                return rec;
            }
        }
        return null;
    }

    static boolean of(JSONObject o, JSONObject rec) {
        return rec.getString("tblNam").equalsIgnoreCase(o.getString("tblNam")) && rec.getString("pkValue").equals(o.getString("pkValue"));
    }

    static List<JSONObject> todos(Server s, JSONObject rec, boolean open) {
        List<JSONObject> res = new ArrayList<>();
        for (Object o : arr(s, "todos")) {
            JSONObject t = (JSONObject) o;
            if ((rec == null || of(t, rec)) && t.getBooleanValue("open") == open) {
                res.add(t);
            }
        }
        return res;
    }

    static JSONObject todo(Server s, JSONObject rec, String userId, String todoNo) {
        for (JSONObject t : rec == null ? new ArrayList<JSONObject>() : todos(s, rec, true)) {
            if (t.getString("userId").equals(userId) && (todoNo == null || "-1".equals(todoNo) || todoNo.isEmpty() || todoNo.equals(t.getString("toDoListNo")))) {
                return t;
            }
        }
        return null;
    }

    static JSONArray flow(Server s, JSONObject rec) {
        JSONObject flows = s.section("approval").getJSONObject("flows");
        return flows.containsKey(rec.getString("pgmId")) ? flows.getJSONArray(rec.getString("pgmId")) : flows.getJSONArray("default");
    }

    static String name(Server s, String userId) {
        JSONObject u = s.user(userId);
        return u == null ? userId : u.getString("usrNam");
    }

    static String nodeSht(Server s, JSONObject rec) {
        JSONArray flow = flow(s, rec);
        int node = rec.getIntValue("node");
        return "2".equals(rec.getString("state")) ? "结束" : flow.getJSONObject(Math.min(node, flow.size() - 1)).getString("nodeSht");
    }

    static List<String> split(String users) {
        List<String> res = new ArrayList<>();
        for (String u : users == null ? new String[0] : users.split(";")) {
            if (!u.trim().isEmpty()) {
                res.add(u.trim());
            }
        }
        return res;
    }

    static void addTodo(Server s, JSONObject rec, String userId, String kind, String from) {
        arr(s, "todos").add(new JSONObject(true).fluentPut("toDoListNo", s.nextId("T")).fluentPut("userId", userId)
                .fluentPut("tblNam", rec.getString("tblNam")).fluentPut("pkValue", rec.getString("pkValue"))
                .fluentPut("nodeSht", nodeSht(s, rec)).fluentPut("arrivedDtm", Server.now()).fluentPut("kind", kind)
                .fluentPut("fromUsr", from).fluentPut("open", true));
    }

    static void log(Server s, JSONObject rec, String nodeSht, String userId, String operNam, String content) {
        arr(s, "history").add(new JSONObject(true).fluentPut("wfAchNo", s.nextId("WA")).fluentPut("tblNam", rec.getString("tblNam"))
                .fluentPut("pkValue", rec.getString("pkValue")).fluentPut("nodeSht", nodeSht).fluentPut("operUsr", userId)
                .fluentPut("operUsrNam", name(s, userId)).fluentPut("operDtm", Server.now()).fluentPut("operNam", operNam)
                .fluentPut("operContent", content == null ? "" : content));
    }

    static String operName(Server s, String operTyp, String action) {
        for (String kind : new String[]{"start", "todo", "notify", "cooperate"}) {
            JSONObject c = Server.find(s.section("approval").getJSONObject("commands").getJSONArray(kind), "operTyp", operTyp);
            if (c != null) {
                return c.getString("operName");
            }
        }
        return "stopWorkFlow".equals(action) ? "强制结束" : "commitorStopWorkFlow".equals(action) ? "结束流程" : action;
    }

    /** Moves the record to a node of its flow; past the last node the flow ends. */
    static void move(Server s, JSONObject rec, int node, List<String> users, String from) {
        rec.put("node", node);
        if (node >= flow(s, rec).size()) {
            rec.put("state", "2");
            return;
        }
        rec.put("state", "1");
        for (String u : users) {
            addTodo(s, rec, u, "", from);
        }
    }

    static void closeAll(Server s, JSONObject rec, boolean handlersOnly) {
        for (JSONObject t : todos(s, rec, true)) {
            if (!handlersOnly || t.getString("kind").isEmpty()) {
                t.put("open", false);
            }
        }
    }

    static boolean step(Server s, String action, Req r, String pk, String todoNo) {
        String user = r.p("userId");
        JSONObject rec = rec(s, r.p("tblNam"), pk);
        if (rec == null && "startWorkFlow".equals(action) && pk != null && !pk.isEmpty()) {
            rec = record(s, r.p("pgmId"), null, r.p("tblNam"), pk, null, user);
        }
        JSONObject todo = todo(s, rec, user, todoNo);
        boolean stop = action.contains("top");
        if (rec == null || ("startWorkFlow".equals(action) ? !"0".equals(rec.getString("state"))
                : todo == null && !(stop && "1".equals(rec.getString("state")) && Objects.equals(user, rec.getString("startUsr"))))) {
            return false;
        }
        JSONArray flow = flow(s, rec);
        int node = rec.getIntValue("node");
        List<String> users = split(r.p("todoUser"));
        int back = -1;
        for (int i = 0; i < node; i++) {
            back = flow.getJSONObject(i).getString("nodeNo").equals(r.p("backObjectNo")) ? i : back;
        }
        boolean forward = action.startsWith("start") || action.startsWith("execute");
        if (forward && users.isEmpty() && node + 1 < flow.size() || action.matches("addSign.*|cooperateW.*|notify.*") && users.isEmpty()
                || action.startsWith("backWorkFlow") && !action.endsWith("First") && back < 0) {
            return false;
        }
        String sht = nodeSht(s, rec);
        log(s, rec, sht, user, "startWorkFlow".equals(action) ? "启动流程" : operName(s, r.p("operTyp"), action), r.p("comm"));
        if (r.p("rapid") != null) {
            rec.put("isHurry", r.p("rapid"));
        }
        if (forward || action.startsWith("back") || stop) {
            closeAll(s, rec, !stop);
        } else if (!action.matches("cooperateW.*|notify.*")) {
            todo.put("open", false);
        }
        if (forward) {
            move(s, rec, node + 1, users, user);
            for (String u : split(r.p("noticeUserList"))) {
                addTodo(s, rec, u, "notify", user);
            }
        } else if ("backWorkFlowToFirst".equals(action) || back == 0) {
            move(s, rec, 0, Arrays.asList(rec.getString("startUsr")), user);
        } else if (back > 0) {
            List<String> handlers = new ArrayList<>();
            for (Object o : arr(s, "history")) {
                JSONObject h = (JSONObject) o;
                if (of(h, rec) && h.getString("nodeSht").equals(flow.getJSONObject(back).getString("nodeSht")) && !handlers.contains(h.getString("operUsr"))) {
                    handlers.add(h.getString("operUsr"));
                }
            }
            move(s, rec, back, handlers, user);
        } else if (stop) {
            rec.put("state", "2");
        } else {
            for (String u : users) {
                addTodo(s, rec, u, action.startsWith("addSign") ? "" : action.startsWith("cooperate") ? "cooperate" : "notify", user);
            }
        }
        return true;
    }

    static JSONObject batch(Server s, Req r) {
        JSONArray failed = new JSONArray();
        String[] pks = r.p("pkValues").split(";");
        String[] todoNos = (r.p("todoNos") == null ? "" : r.p("todoNos")).split(";");
        for (int i = 0; i < pks.length; i++) {
            if (!step(s, "executeWorkFlow", r, pks[i], i < todoNos.length ? todoNos[i] : "-1")) {
                failed.add(new JSONObject().fluentPut("pkValue", pks[i]));
            }
        }
        return new JSONObject().fluentPut("result", failed);
    }

    static JSONObject operations(Server s, Req r) {
        JSONObject rec = rec(s, r.p("tblNam"), r.p("pkValue"));
        JSONObject cmds = s.section("approval").getJSONObject("commands");
        JSONObject todo = todo(s, rec, r.p("userId"), r.p("toDoListNo"));
        JSONObject res = new JSONObject(true);
        if (rec == null || "0".equals(rec.getString("state")) && Objects.equals(r.p("userId"), rec.getString("startUsr"))) {
            res.put("arys", cmds.getJSONArray("start"));
        } else {
            res.put("arys", todo == null ? new JSONArray() : cmds.getJSONArray(todo.getString("kind").isEmpty() ? "todo" : todo.getString("kind")));
        }
        JSONObject node = rec == null ? null : flow(s, rec).getJSONObject(Math.min(rec.getIntValue("node"), flow(s, rec).size() - 1));
        res.put("flds", node == null || node.getJSONArray("flds") == null ? new JSONArray() : node.getJSONArray("flds"));
        return res;
    }

    static JSONArray users(Server s, JSONArray ids) {
        JSONArray res = new JSONArray();
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject u = s.user((String) id);
            res.add(new JSONObject(true).fluentPut("userId", id).fluentPut("userNam", u.getString("usrNam")).fluentPut("mopno", "")
                    .fluentPut("userPos", u.getString("positionNo") + u.getString("position")));
        }
        return res;
    }

    static JSONObject nextNodes(Server s, Req r) {
        JSONObject rec = rec(s, r.p("tblNam"), r.p("pkValue"));
        JSONArray flow = rec == null ? s.section("approval").getJSONObject("flows").getJSONArray(
                s.section("approval").getJSONObject("flows").containsKey(r.p("pgmId")) ? r.p("pgmId") : "default") : flow(s, rec);
        int node = rec == null ? 0 : rec.getIntValue("node");
        JSONArray nodes = new JSONArray();
        JSONArray notice = new JSONArray();
        if (node + 1 < flow.size()) {
            JSONObject cur = flow.getJSONObject(node);
            JSONObject next = flow.getJSONObject(node + 1);
            nodes.add(new JSONObject(true).fluentPut("nextObjectNo", next.getString("nodeNo")).fluentPut("nextObjectSht", next.getString("nodeSht"))
                    .fluentPut("nodeNo", cur.getString("nodeNo")).fluentPut("nodeSht", cur.getString("nodeSht"))
                    .fluentPut("isCanConfig", "true").fluentPut("isObjConfig", "false").fluentPut("isCheckAll", "false")
                    .fluentPut("userlist", users(s, next.getJSONArray("users"))));
            notice = users(s, next.getJSONArray("notice"));
        }
        return new JSONObject(true).fluentPut("nodes", nodes).fluentPut("noticeUserList", notice);
    }

    static JSONArray backNodes(Server s, Req r) {
        JSONObject rec = rec(s, r.p("tblNam"), r.p("pkValue"));
        JSONArray res = new JSONArray();
        for (int i = 0; rec != null && i < rec.getIntValue("node") && i < flow(s, rec).size(); i++) {
            JSONObject n = flow(s, rec).getJSONObject(i);
            res.add(new JSONObject(true).fluentPut("nodeNo", n.getString("nodeNo")).fluentPut("nodeSht", n.getString("nodeSht")));
        }
        return res;
    }

    static JSONObject history(Server s, Req r) {
        JSONObject rec = rec(s, r.p("tblNam"), r.p("pkValue"));
        JSONArray current = new JSONArray();
        JSONArray done = new JSONArray();
        for (JSONObject t : rec == null ? new ArrayList<JSONObject>() : todos(s, rec, true)) {
            current.add(new JSONObject(true).fluentPut("nodeSht", t.getString("nodeSht")).fluentPut("operUsr", t.getString("userId"))
                    .fluentPut("operUsrNam", name(s, t.getString("userId"))).fluentPut("operDtm", t.getString("arrivedDtm"))
                    .fluentPut("operNam", "").fluentPut("operContent", "").fluentPut("isaviso", "notify".equals(t.getString("kind")) ? "1" : "0"));
        }
        for (Object o : arr(s, "history")) {
            if (rec != null && of((JSONObject) o, rec)) {
                done.add(o);
            }
        }
        return new JSONObject(true).fluentPut("currentNodes", current).fluentPut("historyNodes", done);
    }

    static JSONObject opinions(Server s, Req r) {
        JSONArray rows = new JSONArray();
        for (Object o : arr(s, "opinions")) {
            JSONObject op = (JSONObject) o;
            if (op.getString("wfAchNo").equals(r.p("wfachNo"))) {
                JSONObject row = (JSONObject) op.clone();
                JSONArray docs = new JSONArray();
                for (Object no : op.getJSONArray("docList")) {
                    JSONObject f = (JSONObject) s.file((String) no).clone();
                    f.remove("text");
                    f.remove("base64");
                    docs.add(f);
                }
                rows.add(row.fluentPut("docList", docs));
            }
        }
        return new JSONObject(true).fluentPut("state", "1").fluentPut("rows", rows);
    }

    static JSONObject item(Server s, JSONObject rec, JSONObject todo) {
        return new JSONObject(true).fluentPut("startUsrId", name(s, rec.getString("startUsr"))).fluentPut("arrivedDtm", todo.getString("arrivedDtm"))
                .fluentPut("content", rec.getString("content")).fluentPut("nodeSht", todo.getBooleanValue("open") ? todo.getString("nodeSht") : nodeSht(s, rec))
                .fluentPut("isHurry", rec.getString("isHurry")).fluentPut("itemType", rec.getString("pgmId")).fluentPut("pgmId", rec.getString("pgmId"))
                .fluentPut("pkValue", rec.getString("pkValue")).fluentPut("toDoListNo", todo.getString("toDoListNo"))
                .fluentPut("tblName", rec.getString("tblNam")).fluentPut("pgmNam", rec.getString("pgmNam"));
    }

    static boolean matches(String value, String part) {
        return part == null || part.isEmpty() || value != null && value.contains(part);
    }

    static JSONObject list(Server s, Req r) {
        boolean todo = !"0".equals(r.p("todo"));
        JSONObject q = r.p("searchParams") == null || r.p("searchParams").isEmpty() ? new JSONObject() : JSON.parseObject(r.p("searchParams"));
        String creator = URLDecoder.decode(q.getString("startUser") == null ? "" : q.getString("startUser"), StandardCharsets.UTF_8);
        String content = URLDecoder.decode(q.getString("content") == null ? "" : q.getString("content"), StandardCharsets.UTF_8);
        JSONArray rows = new JSONArray();
        List<JSONObject> seen = new ArrayList<>();
        List<JSONObject> mine = todos(s, null, true);
        if (!todo) {
            mine.clear();
            for (Object o : arr(s, "history")) {
                JSONObject h = (JSONObject) o;
                mine.add(new JSONObject(true).fluentPut("tblNam", h.getString("tblNam")).fluentPut("pkValue", h.getString("pkValue"))
                        .fluentPut("userId", h.getString("operUsr")).fluentPut("arrivedDtm", h.getString("operDtm")).fluentPut("toDoListNo", ""));
            }
        }
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject t = mine.get(i);
            JSONObject rec = rec(s, t.getString("tblNam"), t.getString("pkValue"));
            String day = rec.getString("startDtm").substring(0, 10);
            if (t.getString("userId").equals(r.p("userId")) && !seen.contains(rec) && (todo || todo(s, rec, r.p("userId"), "-1") == null)
                    && matches(rec.getString("pgmId"), q.getString("pgmId")) && matches(name(s, rec.getString("startUsr")), creator)
                    && matches(rec.getString("content"), content)
                    && (q.getString("startDtm") == null || q.getString("startDtm").isEmpty() || day.compareTo(q.getString("startDtm")) >= 0)
                    && (q.getString("endDtm") == null || q.getString("endDtm").isEmpty() || day.compareTo(q.getString("endDtm")) <= 0)) {
                seen.add(rec);
                rows.add(item(s, rec, t));
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("arrivedDtm").compareTo(((JSONObject) a).getString("arrivedDtm")));
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("rows") == null ? 20 : Integer.parseInt(r.p("rows"));
        return new JSONObject(true).fluentPut("total", rows.size())
                .fluentPut("rows", new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
    }

    static JSONObject detail(Server s, Req r) {
        JSONObject rec = rec(s, r.p("tblNam"), r.p("pkValue"));
        if (rec == null) {
            return new JSONObject().fluentPut("result", "error");
        }
        JSONArray rows = new JSONArray();
        String[][] base = {{"业务类型", rec.getString("pgmNam")}, {"申请人", name(s, rec.getString("startUsr"))},
                {"申请时间", rec.getString("startDtm")}, {"当前节点", nodeSht(s, rec)}, {"内容", rec.getString("content")}};
        for (String[] b : base) {
            rows.add(new JSONObject(true).fluentPut("no", "基本信息").fluentPut("name", b[0]).fluentPut("value", b[1]));
        }
        rows.addAll(rec.getJSONArray("fields") == null ? new JSONArray() : rec.getJSONArray("fields"));
        if (rec.getString("body") != null) {
            rows.add(new JSONObject(true).fluentPut("no", "正文").fluentPut("name", "正文").fluentPut("id", rec.getString("pkValue")));
        }
        return new JSONObject(true).fluentPut("result", "success").fluentPut("rows", rows);
    }

    static JSONArray types(Server s) {
        JSONArray res = new JSONArray();
        for (Object o : arr(s, "records")) {
            JSONObject rec = (JSONObject) o;
            if (Server.find(res, "pgmId", rec.getString("pgmId")) == null) {
                res.add(new JSONObject(true).fluentPut("pgmId", rec.getString("pgmId")).fluentPut("pgmName", rec.getString("pgmNam"))
                        .fluentPut("tblNam", rec.getString("tblNam")));
            }
        }
        return res;
    }

    static JSONObject workWithDetail(Server s, Req r) {
        JSONObject rec = rec(s, null, r.p("pkValue"));
        if (rec == null) {
            return new JSONObject().fluentPut("result", "error");
        }
        return new JSONObject(true).fluentPut("result", "success").fluentPut("info", new JSONObject(true)
                .fluentPut("username", name(s, rec.getString("startUsr"))).fluentPut("creatdate", rec.getString("startDtm"))
                .fluentPut("title", rec.getString("title")).fluentPut("content", rec.getString("body")));
    }

    static JSONObject workWithOperations(Server s, Req r) {
        JSONObject rec = rec(s, r.p("tblNam"), r.p("pkValue"));
        JSONObject todo = todo(s, rec, r.p("userId"), r.p("toDoListNo"));
        JSONObject cmds = s.section("approval").getJSONObject("commands");
        boolean notify = todo != null && "notify".equals(todo.getString("kind"));
        return new JSONObject(true).fluentPut("result", rec == null ? "error" : "success").fluentPut("cpteNo", r.p("pkValue"))
                .fluentPut("instNo", rec == null ? "" : rec.getString("instNo")).fluentPut("todoNo", todo == null ? "" : todo.getString("toDoListNo"))
                .fluentPut("isaviso", notify ? "1" : "0")
                .fluentPut("rows", todo == null ? new JSONArray() : cmds.getJSONArray(notify ? "workwithnotify" : "workwith"));
    }

    static boolean workWith(Server s, String action, Req r) {
        String user = r.p("userId");
        JSONObject rec = rec(s, null, r.p("pkValue"));
        JSONObject todo = todo(s, rec, user, r.p("toDoListNo"));
        List<String> users = split(r.p("cpteUser"));
        boolean toUsers = action.matches("addSign.*|counterSign.*|notify.*|trans.*");
        if (todo == null || users.isEmpty() && toUsers) {
            return false;
        }
        String[] names = {"加签", "回退", "协同处理", "会签", "知会", "转发", "终止"};
        String operNam = names[Arrays.asList(WORKWITH).indexOf(action)];
        log(s, rec, todo.getString("nodeSht"), user, operNam, r.p("text"));
        if (action.matches("excute.*|trans.*|back.*")) {
            todo.put("open", false);
        }
        if (action.startsWith("back")) {
            addTodo(s, rec, todo.getString("fromUsr"), "", user);
        } else if (action.startsWith("stop")) {
            closeAll(s, rec, false);
        }
        for (String u : toUsers ? users : new ArrayList<String>()) {
            addTodo(s, rec, u, action.startsWith("notify") ? "notify" : "", user);
        }
        rec.put("state", todos(s, rec, true).isEmpty() ? "2" : "1");
        return true;
    }

    static JSONObject sms(Server s, Req r) {
        String phone = r.p("phone") == null ? "" : r.p("phone").replaceAll("[\\s-]", "");
        if (!phone.matches("(\\+?86)?1\\d{10}")) {
            return new JSONObject(true).fluentPut("result", "error").fluentPut("msg", "手机号码不正确");
        }
        arr(s, "sms").add(new JSONObject(true).fluentPut("phone", phone).fluentPut("template", r.p("template"))
                .fluentPut("extras", JSON.parseObject(r.p("extras"))).fluentPut("userid", r.p("userid")).fluentPut("sendDtm", Server.now()));
        return new JSONObject().fluentPut("result", "success");
    }
}
