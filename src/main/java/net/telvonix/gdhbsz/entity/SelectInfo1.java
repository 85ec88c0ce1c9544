/*
 * Plain record of three strings and a boolean check flag.
 */
package net.telvonix.gdhbsz.entity;

public class SelectInfo1 {

    public String no;
    public String name;
    public String other;
    public boolean check;
}
