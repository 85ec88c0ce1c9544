/*
 * Organization entry with an id, a name, a leafage flag and a check flag. Setters store values as
 * given.
 */
package net.telvonix.gdhbsz.entity;

public class Company {

    private String id;
    private String companyName;
    /**
     * "0" 表示有下级
     */
    private String leafage = "1";
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLeafage() {
        return leafage;
    }

    public void setLeafage(String leafage) {
        this.leafage = leafage;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
