/*
 * Shows the attachments of one approval record: a header with a back button and an attachment view
 * that loads its list using the "tblNam" and "pkValue" extras of the starting intent.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.AttachmentShowView_new;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 审批附件
 */
public class ApprovalDetailFJActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvaldetail_fj_activity);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("附件");
        AttachmentShowView_new attachView = (AttachmentShowView_new) findViewById(R.id.approvaldetail_fj_attach);
        // Both extras are passed exactly as read. If the starter left one out, getStringExtra
        // returns null and that null goes into getAttachList.
        attachView.getAttachList(getIntent().getStringExtra("tblNam"), getIntent().getStringExtra("pkValue"));
    }
}
