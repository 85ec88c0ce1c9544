/*
 * Bean for a user entry holding an id, a name, a position, a sortLetters string and a checked
 * flag. Each accessor stores or returns its field unchanged.
 */
package net.telvonix.gdhbsz.entity;

public class SortUser {

    private String userId;
    private String userName;
    private String position;
    private String sortLetters;
    /**
     * Starts false. Its accessors are named getIsChecked and setIsChecked rather than isChecked.
     */
    private boolean isChecked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
