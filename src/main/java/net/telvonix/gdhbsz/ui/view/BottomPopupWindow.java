/*
 * Shows a full-screen popup with a list of string labels and an optional title header. Every
 * overload converts its arguments and passes them on to the six-argument form, with the title
 * defaulting to an empty string (no header) and the background handler defaulting to null. Tapping
 * a label reports its index to the item listener and dismisses the popup. Tapping the surrounding
 * background either dismisses the popup or calls the background handler instead. Each call builds
 * a new popup, and the instance keeps no state between calls.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;

/*
    底部弹出框控件
    依附在任意Activity的最外层布局中
 */
public class BottomPopupWindow {

    public void showPopupWindow(final Activity context, final View parentView,
                                List<String> label, BottomPopupItemClickListener itemClickListener) {
        // An empty title means no header row, so reported indexes match label indexes.
        showPopupWindow(context, parentView, "", label, itemClickListener);
    }

    public void showPopupWindow(final Activity context, final View parentView,
                                String[] label, BottomPopupItemClickListener itemClickListener) {
        showPopupWindow(context, parentView, "", label, itemClickListener);
    }

    public void showPopupWindow(final Activity context, final View parentView, String title,
                                List<String> label, BottomPopupItemClickListener itemClickListener) {

        // Copies the list into an array for the ArrayAdapter; the list must not be null.
        String[] strArray = new String[label.size()];

        for (int i = 0; i < label.size(); i++) {
            strArray[i] = label.get(i);
        }

        showPopupWindow(context, parentView, title, strArray, itemClickListener);
    }

    public void showPopupWindow(final Activity context, final View parentView, String title,
                                String[] label, BottomPopupItemClickListener itemClickListener) {
        showPopupWindow(context, parentView, title, label, itemClickListener, null);
    }


    public void showPopupWindow(final Activity context, final View parentView, String title,
                                String[] label, BottomPopupItemClickListener itemClickListener, SpaceClickListener spaceClickListener) {
        View view = context.getLayoutInflater().inflate(R.layout.bottompopwindow, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on platform versions that need one.
        pop.setBackgroundDrawable(new ColorDrawable());
        //获取点击外部是否可以消失的效果
        pop.setOutsideTouchable(true);
        // Focusable so the popup receives the back key and row taps ahead of the activity.
        pop.setFocusable(true);

        // 得到屏幕的宽度和高度，并设置给PopupWindow
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The constructor's MATCH_PARENT/WRAP_CONTENT sizes are replaced with the full display
        // size, so the root layout covers the screen and any tap outside the list lands on it.
        pop.setWidth(displayMetrics.widthPixels);
        pop.setHeight(displayMetrics.heightPixels);

        // parentView is used only for its window, and the popup is placed at that window's
        // top-left corner.
        pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);

        RelativeLayout bottompop_layout = (RelativeLayout) view.findViewById(R.id.bottompop_layout);
        bottompop_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a handler, a background tap closes the popup; with one, the popup stays
                // open and the handler is called instead.
                if (spaceClickListener == null) {
                    pop.dismiss();
                } else {
                    spaceClickListener.onClick();
                }
            }
        });

        ListView bottompop_listview = (ListView) view.findViewById(R.id.bottompop_listview);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.listview_item, label);
        bottompop_listview.setAdapter(adapter);

        bottompop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // With a title, the header takes list position 0. For example, with title "T" and
                // labels {"A","B"}, tapping "A" arrives as 1 and is reported as 0, while tapping
                // the header reports nothing.
                if (!TextUtils.isEmpty(title)) {
                    if (i > 0) {
                        itemClickListener.onItemClick(i - 1);
                    }
                } else {
                    itemClickListener.onItemClick(i);
                }
                // Dismisses after every row tap, including a tap on the header.
                pop.dismiss();
            }

        });

        if (!TextUtils.isEmpty(title)) {
            // The header is inflated fresh for each popup and added only when the title is
            // non-empty, which keeps it in step with the index shift above.
            View headerview = context.getLayoutInflater().inflate(R.layout.bottompopwindow_header, null);
            TextView header = (TextView) headerview.findViewById(R.id.bottompop_title);
            header.setText(title);
            bottompop_listview.addHeaderView(headerview);
        }
    }

    /**
     * Called in place of dismissal when the background outside the list is tapped.
     */
    public interface SpaceClickListener {
        void onClick();
    }
}
