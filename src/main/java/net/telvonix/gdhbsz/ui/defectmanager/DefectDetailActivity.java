package net.telvonix.gdhbsz.ui.defectmanager;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * A defect opened from a to-do or a notification ("lim_NO", "todoNo", "nodeSht"): the defect form
 * with the commands of its workflow step.
 */
public class DefectDetailActivity extends DefectCreateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        String todoNo = getIntent().getStringExtra("todoNo");
        new WorkFlowUtil(this, headerLayout, "B1RMG20010", "RMLIMMST", getIntent().getStringExtra("lim_NO"),
                todoNo == null ? "-1" : todoNo, DefectListActivity.class.getName(),
                getIntent().getStringExtra("nodeSht"), headerLayout).ShowCommandAndJump();
    }
}
