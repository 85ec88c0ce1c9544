/*
 * Holds a user id and name set through setters; the class has no getters to read them.
 */
package net.telvonix.gdhbsz.ui.plan_management;

public class Participant {
    private String userid;
    private String username;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
