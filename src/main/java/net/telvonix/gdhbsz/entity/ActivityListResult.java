/*
 * Generic holder pairing an int total with a list of rows of type T. Setters store values as
 * given, and rows stays null until set.
 */
package net.telvonix.gdhbsz.entity;

import java.util.List;

public class ActivityListResult<T> {
    private int total;
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
