/*
 * Caches a list row's child views in a SparseArray stored as the row's tag, so repeated lookups of
 * the same id skip findViewById.
 */
package net.telvonix.gdhbsz.ui.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 在行视图的 tag 中缓存子视图
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View row, int id) {
        // The row's tag must be unused or already hold this cache, since it is cast to a
        // SparseArray.
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
