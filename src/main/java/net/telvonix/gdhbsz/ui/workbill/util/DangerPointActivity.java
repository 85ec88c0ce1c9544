/*
 * Edits the danger points and control measures handed in as the "danger_items" extra, inflating
 * one row per item. Each row's view tag carries the item's number, so rows loaded from the ticket
 * keep their number and rows added here carry none. Removing a numbered row appends that number to
 * deleteDgr. The confirm button sends back the remaining rows, in screen order, under "dangers",
 * together with deleteDgr. With "locked" set, rows are read-only and there is no add or confirm
 * action.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 危险点及控制措施. 确定时把各行和删除的编号(deleteDgr)返回给工作票, 随工作票保存
 */
public class DangerPointActivity extends BaseActivity {

    private LinearLayout ll_container;
    /**
     * Row views kept in the same order as the children of ll_container. Labels and the returned
     * list both follow this order, so every addView or removeView must be mirrored here.
     */
    private LinkedList<View> views = new LinkedList<>();
    /**
     * Comma-separated numbers of the rows removed on this screen; removing rows tagged 12 and then
     * 15 gives "12,15". Rows without a number never appear here.
     */
    private String deleteDgr = "";
    /**
     * Read from the intent in onCreate before any row is built, because addItem checks it for each
     * row.
     */
    private boolean locked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_point);
        ArrayList<DangerPointItem> items = getIntent().getParcelableArrayListExtra("danger_items");
        locked = getIntent().getBooleanExtra("locked", false);

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("危险点及控制措施");
        headerLayout.showLeftBackButton();
        ll_container = (LinearLayout) findViewById(R.id.danger_container);
        View addItem = findViewById(R.id.danger_add_item);
        // In locked mode the add row is hidden and no confirm text is set, so returnDangers is
        // never reached and this code sets no result.
        if (locked) {
            addItem.setVisibility(View.GONE);
        } else {
            headerLayout.setRightText("确定");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnDangers();
                }
            });
            addItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addItem(new DangerPointItem());
                }
            });
        }
        // With a null extra, an unlocked screen starts with one blank row and a locked screen
        // stays empty; an empty list adds no rows in either mode.
        if (items != null) {
            for (DangerPointItem item : items) {
                addItem(item);
            }
        } else if (!locked) {
            addItem(new DangerPointItem());
        }
    }

    private void addItem(DangerPointItem item) {
        final View view = LayoutInflater.from(this).inflate(R.layout.danger_point_item, ll_container, false);
        EditText dscEt = (EditText) view.findViewById(R.id.danger_dsc);
        EditText optEt = (EditText) view.findViewById(R.id.danger_opt);
        View delete = view.findViewById(R.id.danger_del);
        dscEt.setText(item.getDanger_dsc());
        optEt.setText(item.getDanger_opt());
        // The number travels in the view tag and is read back by the delete button and by
        // returnDangers; a new DangerPointItem leaves it null.
        view.setTag(item.getDanger_no());
        if (locked) {
            dscEt.setEnabled(false);
            optEt.setEnabled(false);
            delete.setVisibility(View.GONE);
        }
        // The listener is set even in locked mode, where the button is hidden and cannot be
        // pressed.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows that came with a non-empty number are recorded; rows added here have a
                // null tag and are simply dropped.
                if (!TextUtils.isEmpty((String) view.getTag())) {
                    deleteDgr += (deleteDgr.length() > 0 ? "," : "") + view.getTag();
                }
                // The row is removed from both views and the container before renumbering, so the
                // labels close the gap.
                views.remove(view);
                ll_container.removeView(view);
                orderViews();
            }
        });
        views.add(view);
        ll_container.addView(view);
        orderViews();
    }

    /**
     * Numbers the row labels from 1 by position in views; after the second of three rows is
     * removed, the remaining rows read (1) and (2).
     */
    private void orderViews() {
        for (int i = 0; i < views.size(); i++) {
            ((TextView) views.get(i).findViewById(R.id.danger_label)).setText("危险点(" + (i + 1) + ")");
        }
    }

    /**
     * Rebuilds the items from the current text of each row, so edits are kept. A row left blank
     * still returns, with empty strings, and an added row returns with a null number.
     */
    private void returnDangers() {
        ArrayList<DangerPointItem> dangers = new ArrayList<>();
        for (View view : views) {
            DangerPointItem item = new DangerPointItem();
            item.setDanger_no((String) view.getTag());
            item.setDanger_dsc(((EditText) view.findViewById(R.id.danger_dsc)).getText().toString());
            item.setDanger_opt(((EditText) view.findViewById(R.id.danger_opt)).getText().toString());
            dangers.add(item);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("dangers", dangers);
        intent.putExtra("deleteDgr", deleteDgr);
        // The result and its extras must be set before finish, so the caller receives them.
        setResult(RESULT_OK, intent);
        finish();
    }
}
