// Backend stand-in: actions of the views area (persons and departments of an organisation, the file manager, attachments).
package liems;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ViewsActions {

    static void register(Server s) {
        JSONObject v = s.section("views");
        s.on("userinfo", r -> users(s, v, r.p("currNo")));
        s.on("orgnaizinfo", r -> depts(s, v, r.p("currNo"), r.p("level")));
        s.on("mobileFileListService", r -> folder(s, v, r.p("folderno")));
        s.on("getAttachList", r -> attachments(s, r.p("tblName"), r.p("pkValue")));
    }

    static JSONObject rows(JSONArray rows) {
        return new JSONObject(true).fluentPut("result", "success").fluentPut("rowLength", String.valueOf(rows.size()))
                .fluentPut("rows", rows);
    }

    static JSONObject users(Server s, JSONObject v, String orgNo) {
        JSONArray rows = new JSONArray();
        for (Object o : s.section("core").getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getJSONArray("orgIds").contains(orgNo)) {
                JSONObject dept = s.dept(u.getString("cstNo"));
                rows.add(new JSONObject(true).fluentPut("userid", u.getString("userId")).fluentPut("username", u.getString("usrNam"))
                        .fluentPut("position", u.getString("position")).fluentPut("deptname", dept == null ? "" : dept.getString("deptNam"))
                        .fluentPut("sortletter", v.getJSONObject("initials").getOrDefault(u.getString("userId"), "#")));
            }
        }
        return rows(rows);
    }

    static JSONObject depts(Server s, JSONObject v, String currNo, String level) {
        JSONArray rows = new JSONArray();
        JSONObject org = "0".equals(level) ? s.org(currNo) : null;
        for (Object d : org == null ? new JSONArray() : org.getJSONArray("depts")) {
            rows.add(dept(v, (JSONObject) d));
        }
        for (Object d : v.getJSONArray("depts")) {
            if (((JSONObject) d).getString("parent").equals(currNo)) {
                rows.add(dept(v, (JSONObject) d));
            }
        }
        return rows(rows);
    }

    static JSONObject dept(JSONObject v, JSONObject d) {
        boolean children = v.getJSONArray("depts").stream().anyMatch(c -> d.getString("deptNo").equals(((JSONObject) c).getString("parent")));
        return new JSONObject(true).fluentPut("deptno", d.getString("deptNo")).fluentPut("deptname", d.getString("deptNam"))
                .fluentPut("leafage", children ? "0" : "1");
    }

    static JSONObject folder(Server s, JSONObject v, String folderno) {
        JSONArray rows = new JSONArray();
        for (Object o : v.getJSONArray("folders")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("parent").equals(folderno)) {
                rows.add(new JSONObject(true).fluentPut("fileno", f.getString("fileno")).fluentPut("filename", f.getString("filename"))
                        .fluentPut("filetype", "folder").fluentPut("fileext", "").fluentPut("filesize", "0")
                        .fluentPut("modifytime", f.getString("modifytime")).fluentPut("owner", f.getString("owner")));
            }
        }
        for (Object o : v.getJSONArray("folderFiles")) {
            JSONObject f = s.file(((JSONObject) o).getString("fileno"));
            if (((JSONObject) o).getString("folderno").equals(folderno) && f != null) {
                rows.add(file(f).fluentPut("owner", f.getString("ownerid")));
            }
        }
        return rows(rows);
    }

    static JSONObject file(JSONObject f) {
        return new JSONObject(true).fluentPut("fileno", f.getString("fileno")).fluentPut("filename", f.getString("filename"))
                .fluentPut("filetype", "file").fluentPut("fileext", f.getString("fileext")).fluentPut("filesize", f.getString("filesize"))
                .fluentPut("modifytime", f.getString("modifytime"));
    }

    static JSONObject attachments(Server s, String tblName, String pkValue) {
        JSONArray rows = new JSONArray();
        for (Object o : s.section("core").getJSONArray("files")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("tabNam").equals(tblName) && f.getString("keyNo").equals(pkValue)) {
                rows.add(file(f).fluentPut("uploadtime", f.getString("uploadtime")).fluentPut("ownername", f.getString("ownername")));
            }
        }
        return rows(rows).fluentPut("total", String.valueOf(rows.size()));
    }
}
