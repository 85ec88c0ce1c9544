/*
 * Turns the login endpoint's JSON reply into a LoginUser, copying profile fields only when result
 * is "success".
 */
package net.telvonix.gdhbsz.ui.entry;

import net.telvonix.gdhbsz.entity.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginIdentify {

    public static LoginUser parseJsonToUser(String jsonStr) {

        LoginUser loginUser = new LoginUser();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // optString yields "" for a missing key, so a reply without result carries "" and the
            // caller treats it as a retryable failure.
            String result = jsonObject.optString("result");

            if ("success".equals(result)) {
                loginUser.setResult(result);
                loginUser.setOrgNo(jsonObject.optString("orgNo"));
                loginUser.setUserId(jsonObject.optString("userId"));
                loginUser.setPositionNo(jsonObject.optString("positionNo"));
                // Server keys usrNam, cstName and cstNo feed userName, deptName and deptNo.
                loginUser.setUserName(jsonObject.optString("usrNam"));
                loginUser.setDeptName(jsonObject.optString("cstName"));
                loginUser.setPosition(jsonObject.optString("position"));
                loginUser.setPhoto(jsonObject.optString("photo"));
                loginUser.setDeptNo(jsonObject.optString("cstNo"));
                loginUser.setOrgVerNo(jsonObject.optString("orgVerNo"));
                loginUser.setOrgName(jsonObject.optString("orgName"));
                loginUser.setOrgId(jsonObject.optString("orgId"));
            }else {
                loginUser.setResult(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginUser;
    }
}
