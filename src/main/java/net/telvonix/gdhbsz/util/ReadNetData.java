/*
 * Turns server JSON text into Company objects: a top-level array of organisations becomes a list,
 * and an object whose rows array holds departments becomes an Organize. On a JSON error, both
 * methods log it and return what was built before it, never null.
 */
package net.telvonix.gdhbsz.util;

import net.telvonix.gdhbsz.entity.Company;
import net.telvonix.gdhbsz.entity.Organize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReadNetData {

    /**
     * 公司列表 [{orgNam, orgId}]
     */
    public static List<Company> parseJsonToCom(String jsonStr) {
        List<Company> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Company company = new Company();
                // getString throws when a key is missing, which ends the loop and keeps only the
                // earlier items.
                company.setId(object.getString("orgId"));
                company.setCompanyName(object.getString("orgNam"));
                list.add(company);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 部门列表 {rows:[{deptno, deptname, leafage}]}
     */
    public static Organize parseJsonToOrg(String jsonStr) {
        Organize organize = new Organize();
        try {
            // The text must be an object with a rows array; anything else adds no companies in
            // this call.
            JSONArray rows = new JSONObject(jsonStr).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject object = rows.getJSONObject(i);
                Company company = new Company();
                company.setId(object.getString("deptno"));
                company.setCompanyName(object.getString("deptname"));
                // optString falls back to "1" when leafage is absent, unlike the two required
                // keys.
                company.setLeafage(object.optString("leafage", "1"));
                organize.getCompanyList().add(company);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return organize;
    }
}
