/*
 * Holds four public string fields, no, name, value and id, with no logic.
 */
package net.telvonix.gdhbsz.entity;

public class ThreeInfo {

    public String no;
    public String name;
    public String value;
    public String id;
}
