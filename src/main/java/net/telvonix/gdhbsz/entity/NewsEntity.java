/*
 * Plain record of four public string fields, null until assigned.
 */
package net.telvonix.gdhbsz.entity;

public class NewsEntity {
    public String id;
    public String title;
    public String date;
    public String nimgaddr;
}
