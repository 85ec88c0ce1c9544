// Backend stand-in: core actions (login, companies, file upload and download, help page).
package liems;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CoreActions {

    static void register(Server s) {
        s.on("login", r -> login(s, r));
        s.on("orginfo", r -> orginfo(s, r));
        s.on("mobileUploadFileServlet", r -> upload(s, r));
        s.on("mobileDownloadFileService", r -> download(s, r));
        s.on("ShowFileContent", r -> s.fileResp(r.p("docId")));
        s.on("DownloadFile", r -> s.fileResp(r.p("docId")));
        s.on("helpindex.jsp", r -> Resp.html(s.section("core").getString("help")));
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
            JSONObject u = s.user(r.p("userid") != null ? r.p("userid") : r.p("userid "));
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
}
