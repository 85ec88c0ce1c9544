/*
 * Ties a key and a TextView to two lists of strings, codes and names, plus the currently selected
 * code.
 */
package net.telvonix.gdhbsz.entity;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinnerSelectedInfo {

    public String key;
    public TextView textView;
    public String selectNo;
    public List<String> no_results = new ArrayList<>();
    public List<String> name_results = new ArrayList<>();

    /**
     * Copies each array into its list, so later changes to the arrays don't reach the lists. A
     * null array leaves its list empty, and the two lengths are never checked against each other.
     */
    public SpinnerSelectedInfo(String key, TextView textView, String[] nos, String[] names) {
        this.key = key;
        this.textView = textView;
        if (nos != null) {
            no_results.addAll(Arrays.asList(nos));
        }
        if (names != null) {
            name_results.addAll(Arrays.asList(names));
        }
    }
}
