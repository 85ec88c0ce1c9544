// Backend stand-in: core actions (login, companies, file upload and download, help page, module tree,
// app version, push registration, news, indicator reports).
package liems;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CoreActions {

    static void register(Server s) {
        s.on("login", r -> login(s, r));
        s.on("orginfo", r -> orginfo(s, r));
        s.on("mobileUploadFileServlet", r -> upload(s, r));
        s.on("mobileDownloadFileService", r -> download(s, r));
        s.on("downloadWfFiles", r -> download(s, r));
        s.on("ShowFileContent", r -> s.fileResp(r.p("docId")));
        s.on("DownloadFile", r -> s.fileResp(r.p("docId")));
        s.on("helpindex.jsp", r -> Resp.html(s.section("core").getString("help")));
        s.on("getMobileModules", r -> modules(s, r.p("userid")));
        s.on("getAppVersion", r -> {
            JSONArray versions = s.section("core").getJSONArray("versions");
            JSONObject v = Server.find(versions, "versionName", System.getProperty("app.version", versions.getJSONObject(0).getString("versionName")));
            return new JSONObject(true).fluentPut("result", "success").fluentPut("versionCode", v.getIntValue("versionCode"))
                    .fluentPut("versionName", v.getString("versionName")).fluentPut("desc", v.getString("desc"))
                    .fluentPut("url", "DownloadFile?docId=" + v.getString("fileno"));
        });
        s.on("pushnoandtype", r -> {
            JSONObject u = s.user(r.p("usrId"));
            if (u == null) {
                return new JSONObject().fluentPut("result", "error");
            }
            u.put("pushToken", r.p("iosDeviceToken"));
            u.put("pushPlatform", r.p("platform"));
            return new JSONObject().fluentPut("result", "success");
        });
        s.on("notelist", r -> notes(s, r));
        s.on("getRepsInfo", r -> reports(s, r));
        for (Object o : s.section("core").getJSONArray("reports")) {
            JSONObject rpt = (JSONObject) o;
            s.on(rpt.getString("rptid") + ".jsp", r -> reportPage(rpt, r.p("orgno")));
        }
    }

    static JSONObject login(Server s, Req r) {
        JSONObject u = Server.find(s.section("core").getJSONArray("users"), "userName", r.p("userName"));
        JSONObject res = new JSONObject(true);
        if (u == null || !u.getString("password").equals(r.p("password"))) {
            return res.fluentPut("result", "error");
        }
        JSONObject org = s.org(u.getJSONArray("orgIds").getString(0));
        JSONObject dept = s.dept(u.getString("cstNo"));
        res.put("result", "success");
        res.put("userId", u.getString("userId"));
        res.put("usrNam", u.getString("usrNam"));
        res.put("positionNo", u.getString("positionNo"));
        res.put("position", u.getString("position"));
        res.put("photo", u.getString("photo"));
        res.put("cstNo", u.getString("cstNo"));
        res.put("cstName", dept == null ? "" : dept.getString("deptNam"));
        res.put("orgNo", org.getString("orgId"));
        res.put("orgId", org.getString("orgId"));
        res.put("orgName", org.getString("orgNam"));
        res.put("orgVerNo", org.getString("orgVerNo"));
        return res;
    }

    static JSONArray orginfo(Server s, Req r) {
        String id = r.p("userid");
        JSONObject u = s.user(id);
        JSONArray res = new JSONArray();
        for (Object o : s.section("core").getJSONArray("orgs")) {
            JSONObject org = (JSONObject) o;
            if (id == null || u != null && u.getJSONArray("orgIds").contains(org.getString("orgId"))) {
                res.add(new JSONObject(true).fluentPut("orgNam", org.getString("orgNam")).fluentPut("orgId", org.getString("orgId")));
            }
        }
        return res;
    }

    static JSONObject upload(Server s, Req r) {
        JSONArray nos = new JSONArray();
        String tabNam = r.p("tabNam");
        String keyNo = r.p("keyNo");
        if ("2".equals(r.p("type")) && tabNam != null && !tabNam.isEmpty() && keyNo != null && !keyNo.isEmpty()) {
            for (Req.Upload up : r.files()) {
                if ("upfile".equals(up.field)) {
                    nos.add(s.storeFile(tabNam, keyNo, up, r.p("userid")).getString("fileno"));
                }
            }
        } else if ("3".equals(r.p("type"))) {
            JSONObject u = s.user(r.p("userid"));
            if (u != null && !r.files().isEmpty()) {
                String userId = u.getString("userId");
                nos.add(s.storeFile("avatar", userId, r.files().get(0), userId).getString("fileno"));
                u.put("photo", nos.getString(0));
            }
        }
        JSONObject res = new JSONObject(true).fluentPut("result", nos.isEmpty() ? "error" : "success");
        return nos.isEmpty() ? res : res.fluentPut("filenos", nos);
    }

    static Resp download(Server s, Req r) {
        if ("3".equals(r.p("type"))) {
            JSONObject u = s.user(r.p("headid") != null ? r.p("headid") : r.p("userid"));
            return s.fileResp(u == null ? null : u.getString("photo"));
        }
        return s.fileResp(r.p("fileno") != null ? r.p("fileno") : r.p("docId"));
    }

    static JSONArray modules(Server s, String userId) {
        JSONArray res = new JSONArray();
        if (s.user(userId) == null) {
            return res;
        }
        for (Object o : s.section("core").getJSONArray("modules")) {
            JSONObject node = (JSONObject) o;
            JSONArray users = node.getJSONArray("users");
            if (users != null && !users.contains(userId)) {
                continue;
            }
            JSONObject m = module(s, node.getString("nodeId"), node.getString("nodeNam"), userId);
            if (node.containsKey("subNodes")) {
                JSONArray subs = new JSONArray();
                int badges = 0;
                for (Object o2 : node.getJSONArray("subNodes")) {
                    JSONObject sub = module(s, ((JSONObject) o2).getString("nodeId"), ((JSONObject) o2).getString("nodeNam"), userId);
                    badges += sub.getIntValue("badgeCount");
                    subs.add(sub);
                }
                m.fluentPut("isMenu", "Y").fluentPut("badgeCount", String.valueOf(badges)).put("subNodes", subs);
            }
            res.add(m);
        }
        return res;
    }

    static JSONObject module(Server s, String nodeId, String nodeNam, String userId) {
        int badge = 0;
        JSONArray todos = "MBOAG00001".equals(nodeId) ? s.section("approval").getJSONArray("todos") : null;
        for (int i = 0; todos != null && i < todos.size(); i++) {
            JSONObject t = todos.getJSONObject(i);
            if (userId.equalsIgnoreCase(t.getString("userId")) && t.getBooleanValue("open")) {
                badge++;
            }
        }
        return new JSONObject(true).fluentPut("nodeId", nodeId).fluentPut("isMenu", "N")
                .fluentPut("nodeNam", nodeNam).fluentPut("badgeCount", String.valueOf(badge))
                .fluentPut("rtNum", "").fluentPut("modId", nodeId);
    }

    static JSONObject notes(Server s, Req r) {
        String type = r.p("type");
        int page = Integer.parseInt(r.p("page"));
        int limit = Integer.parseInt(r.p("limit"));
        JSONArray all = new JSONArray();
        for (Object o : s.section("core").getJSONArray("notes")) {
            if (type == null || type.isEmpty() || type.equals(((JSONObject) o).getString("type"))) {
                all.add(o);
            }
        }
        JSONArray rows = new JSONArray();
        rows.addAll(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
        return new JSONObject(true).fluentPut("result", "success").fluentPut("total", String.valueOf(all.size()))
                .fluentPut("newprograms", s.section("core").getJSONArray("notePrograms")).fluentPut("rows", rows);
    }

    static JSONObject reports(Server s, Req r) {
        if (s.user(r.p("userid")) == null) {
            return new JSONObject(true).fluentPut("result", "error").fluentPut("message", "用户不存在");
        }
        JSONArray reps = new JSONArray();
        for (Object o : s.section("core").getJSONArray("reports")) {
            JSONObject rpt = (JSONObject) o;
            reps.add(new JSONObject(true).fluentPut("rptid", rpt.getString("rptid")).fluentPut("rpdsc", rpt.getString("rpdsc"))
                    .fluentPut("rpurl", "/Liems/report/" + rpt.getString("rptid") + ".jsp")
                    .fluentPut("imgurl", "/Liems/DownloadFile?docId=" + rpt.getString("icon"))
                    .fluentPut("rpstatus", rpt.getString("rpstatus")));
        }
        return new JSONObject(true).fluentPut("result", "success").fluentPut("message", "").fluentPut("repsInfo", reps);
    }

    static Resp reportPage(JSONObject rpt, String orgNo) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(rpt.getString("rpdsc"))
                .append("</title></head><body><h3>").append(rpt.getString("rpdsc")).append("</h3><table>");
        JSONArray rows = rpt.getJSONObject("rows").getJSONArray(orgNo);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            html.append("<tr><td>").append(rows.getJSONArray(i).getString(0)).append("</td><td>")
                    .append(rows.getJSONArray(i).getString(1)).append("</td></tr>");
        }
        return Resp.html(html.append(rows == null ? "</table><p>暂无数据</p>" : "</table>").append("</body></html>").toString());
    }
}
