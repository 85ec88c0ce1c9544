package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

/**
 * 流程审批：我的待办和已办
 */
public class ApprovalHomeActivity extends ApprovalListActivity {
    private TextView tabTodo, tabDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.approval_tabs).setVisibility(View.VISIBLE);
        tabTodo = (TextView) findViewById(R.id.approval_tab_todo);
        tabDone = (TextView) findViewById(R.id.approval_tab_done);
        tabTodo.setOnClickListener(this);
        tabDone.setOnClickListener(this);
        showTab();
        mHeaderLayout.setRightText("查询");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApprovalHomeActivity.this, ApprovalSearchActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("todo", todo);
                startActivity(intent);
            }
        });
    }

    private void showTab() {
        tabTodo.setTextColor(getResources().getColor(todo ? R.color.header_bg : R.color.text_gray));
        tabDone.setTextColor(getResources().getColor(todo ? R.color.text_gray : R.color.header_bg));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.approval_tab_todo || v.getId() == R.id.approval_tab_done) {
            // Edit mode is left first, so batch selections made on the old tab are dropped before
            // the adapter switches.
            adapter.exitEditMode();
            todo = v.getId() == R.id.approval_tab_todo;
            adapter.setTodo(todo);
            showTab();
            onRefresh();
        } else {
            super.onClick(v);
        }
    }
}
