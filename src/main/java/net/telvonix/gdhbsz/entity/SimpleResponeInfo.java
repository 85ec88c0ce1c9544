/*
 * Plain record of three public strings: rows, no and name.
 */
package net.telvonix.gdhbsz.entity;

public class SimpleResponeInfo {

    public String rows;
    public String no;
    public String name;
}
