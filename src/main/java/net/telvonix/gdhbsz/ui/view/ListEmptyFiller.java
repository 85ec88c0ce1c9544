/*
 * Inserts a centered text view into the list's parent using the list's layout params and registers
 * it as the empty view, so ListView swaps between them by adapter count; the list must already
 * have a parent.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表为空时在列表的位置显示提示文字
 */
public class ListEmptyFiller {

    public static void fill(Activity activity, ListView listView, String text) {
        TextView emptyView = new TextView(activity);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(ListView.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
    }
}
