/*
 * Covers the approval detail screen for a to-do on an outgoing document. It checks the shown
 * fields, the body download, the files and flow tabs, and a forced end from the operation menu,
 * with the results checked on screen and in the backend.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.R;

import org.junit.Test;

import liems.ApprovalActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApprovalDetailActivityTest extends BackendCase {

    private void open() {
        signIn("U001");
        device.start("ui.approval.ApprovalDetailActivity_new", new Intent().putExtra("righttext", "").putExtra("module", "")
                .putExtra("pgmId", "B1OAG20010").putExtra("tblNam", "OADOCMST").putExtra("pkValue", "DOC001").putExtra("currentnode", "核稿")
                .putExtra("pgmNam", "发文审批").putExtra("toDoListNo", "T001").putExtra("todo", true));
        device.waitFor(500);
    }

    @Test
    public void showsTheRecordItsBodyFilesAndFlow() {
        open();
        String screen = device.screen();
        assertTrue(screen.contains("文号： | 东环〔2024〕18号") && screen.contains("approval_rightcontainer_fujian_tip TextView \"1\""));
        ListView rows = (ListView) device.find("approvaldetail_listview");
        // The value view of row 7 is built through the adapter and clicked, which opens the file
        // screen with its download button.
        rows.getAdapter().getView(7, null, rows).findViewById(R.id.approvaldetail_xq_value).performClick();
        device.settle();
        device.tap("下载");
        device.waitFor(500);
        assertTrue(device.screen().contains("打开"));
        device.back();
        device.tap("附件");
        device.waitFor(500);
        assertTrue(device.screen().contains("检查表.txt"));
        device.back();
        device.tap("流程");
        device.waitFor(500);
        assertTrue(device.screen().contains("== ui.approval.ApprovalDetailSPActivity") && device.screen().contains("启动流程"));
    }

    @Test
    public void forceStopEndsTheWorkflow() {
        open();
        Activity detail = device.top();
        device.tap("操作");
        device.tap("强制结束");
        device.waitFor(500);
        assertTrue(detail.isFinishing());
        assertNull(ApprovalActions.todoNo(server, "OADOCMST", "DOC001", "U001"));
        // The forced end must remove U001's to-do and leave the backend record's state at "2"; the
        // flow screen then lists the forced end under the current handler and node.
        assertEquals("2", ApprovalActions.record(server, "B1OAG20010", null, "OADOCMST", "DOC001", null, "U001").getString("state"));
        device.start("ui.approval.ApprovalDetailSPActivity", new Intent().putExtra("pgmId", "B1OAG20010")
                .putExtra("tblNam", "OADOCMST").putExtra("pkValue", "DOC001"));
        device.waitFor(500);
        assertTrue(device.screen().contains("张三 | 核稿 | ") && device.screen().contains(" | 强制结束"));
    }
}
