/*
 * Receives the zero-based index of the chosen label, not counting any title row.
 */
package net.telvonix.gdhbsz.ui.view;

public interface BottomPopupItemClickListener {
    void onItemClick(int position);
}
