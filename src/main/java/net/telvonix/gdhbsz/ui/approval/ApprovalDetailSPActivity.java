/*
 * Shows the approval flow of one record inside an ApprovalDetailSPFragment. The fragment is built
 * from the intent's "tblNam", "pgmId" and "pkValue" extras, and the "action" extra is added to its
 * arguments.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;
import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 审批流程
 */
public class ApprovalDetailSPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvaldetail_sp_activity);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("审批流程");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the one already added, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ApprovalDetailSPFragment fragment = ApprovalDetailSPFragment.newInstance(intent.getStringExtra("tblNam"),
                    intent.getStringExtra("pgmId"), intent.getStringExtra("pkValue"), true);
            // This uses the arguments bundle that newInstance created. Putting "action" in it
            // before the commit means the fragment finds it when it reads its arguments.
            fragment.getArguments().putString("action", intent.getStringExtra("action"));
            getSupportFragmentManager().beginTransaction().add(R.id.approvaldetail_sp_container, fragment).commit();
        }
    }
}
