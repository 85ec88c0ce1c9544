/*
 * Selectable entry that is also its own comparator. Ordering uses name, while equality and hashing
 * use only no.
 */
package net.telvonix.gdhbsz.entity;

import java.util.Comparator;

public class SelectInfo implements Comparator<SelectInfo> {

    public String no;
    public String name;
    public String position;
    /**
     * "1" 表示选中
     */
    public String check = "0";
    public String mopno;

    /**
     * The receiver's fields play no part, so any instance can serve as the comparator.
     * String.valueOf turns a null name into the text "null", which then sorts as that word.
     */
    @Override
    public int compare(SelectInfo a, SelectInfo b) {
        return String.valueOf(a.name).compareTo(String.valueOf(b.name));
    }

    /**
     * Entries are compared through String.valueOf, so two entries with null no are equal to each
     * other.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SelectInfo && String.valueOf(no).equals(String.valueOf(((SelectInfo) o).no));
    }

    @Override
    public int hashCode() {
        return String.valueOf(no).hashCode();
    }
}
