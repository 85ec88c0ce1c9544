/*
 * Plain bean holding twelve string fields for the logged-in user. Each getter and setter stores
 * and returns its value unchanged. App.getLoginUser builds a fresh instance on every call and
 * fills all twelve fields from the login preferences, using "" for any missing key. Changing a
 * field here never writes back to the preferences. A new field has to be added both here and in
 * App.getLoginUser before it is loaded.
 */
package net.telvonix.gdhbsz.entity;

public class LoginUser {

    /**
     * The fields are declared in a different order from the one App.getLoginUser fills them in,
     * and that order carries no meaning.
     */
    private String result;
    private String orgNo;
    private String userId;
    private String positionNo;
    private String userName;
    private String deptName;
    private String position;
    private String photo;
    private String deptNo;
    private String orgVerNo;
    private String orgName;
    private String orgId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getOrgVerNo() {
        return orgVerNo;
    }

    public void setOrgVerNo(String orgVerNo) {
        this.orgVerNo = orgVerNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
