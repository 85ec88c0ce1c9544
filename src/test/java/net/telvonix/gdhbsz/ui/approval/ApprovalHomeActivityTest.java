/*
 * Tests U001's approval list. It covers switching between to-do and done, opening a row, and
 * searching by type, creator, content and creation date. It also covers batch processing the
 * to-dos of one type, and an add sign on a cooperation item whose list reload must not repeat
 * rows. Rows are found by their content, so the tests don't depend on positions in the seed data.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.app.Activity;
import android.widget.ListView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.entity.ApprovalItem;

import org.junit.Test;

import liems.ApprovalActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApprovalHomeActivityTest extends BackendCase {

    private void home() {
        signIn("U001");
        device.start("ui.approval.ApprovalHomeActivity", null);
        device.waitFor(500);
    }

    private ListView rows() {
        return (ListView) device.find("approval_listview");
    }

    /**
     * Searches positions 1 to count-2, leaving out the first and last positions, and returns -1
     * when no row has that content.
     */
    private int row(String content) {
        for (int i = 1; i < rows().getCount() - 1; i++) {
            if (content.equals(((ApprovalItem) rows().getItemAtPosition(i)).content)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void browsesToDoAndDoneAndOpensOne() {
        home();
        assertTrue(device.screen().contains("赵六 | 2024-05-07 14:32 | 关于调整值班安排的通知 | 核稿"));
        device.tap("已办");
        device.waitFor(500);
        String done = device.screen();
        assertTrue(done.contains("办公用品采购 356元 | 领导审批") && !done.contains("关于调整值班安排的通知"));
        device.tap("待办");
        device.waitFor(500);
        // The row view is built from the adapter and clicked, which opens the detail screen for
        // that to-do.
        rows().getAdapter().getView(row("关于调整值班安排的通知"), null, rows()).performClick();
        device.waitFor(500);
        String detail = device.screen();
        assertTrue(detail.contains("== ui.approval.ApprovalDetailActivity_new") && detail.contains("申请人： | 赵六"));
    }

    @Test
    public void aCooperationAddSignThatGoesOnToItsHandlingListsEachToDoOnce() throws Exception {
        home();
        // With the list answer delayed, reloads started close together finish one after another
        // after the screen is back, so any double append shows up as a repeated row.
        slowAnswers("getApprovalList", 300);
        device.item("approval_listview", row("1号炉检修工作交接"));
        device.waitFor(500);
        device.tap("操作");
        device.tap("加签");
        device.tap("rl_handle");
        device.waitFor(500);
        device.tap("赵六");
        device.tap("确定");
        device.tap("提交");
        device.waitFor(500);
        device.type("text", "请赵六配合");
        device.tap("提交");
        device.waitFor(500);
        String list = device.screen();
        assertTrue(list, list.contains("== ui.approval.ApprovalHomeActivity") && !list.contains("1号炉检修工作交接"));
        // Equal first and last positions mean that row text appears at most once.
        assertEquals(list, list.indexOf("差旅费报销 1280元"), list.lastIndexOf("差旅费报销 1280元"));
    }

    @Test
    public void searchesByTypeCreatorContentAndDates() {
        home();
        device.tap("查询");
        device.tap("approvalsearch_category_layout");
        device.waitFor(500);
        device.tap("发文审批");
        device.tap("approvalsearch_creator_layout");
        device.waitFor(500);
        device.tap("李四");
        device.tap("确定");
        device.tap("approvalsearch_search");
        device.waitFor(500);
        String found = device.screen();
        assertTrue(found.contains("== ui.approval.ApprovalListActivity") && found.contains("关于开展夏季安全生产大检查的通知"));
        assertFalse(found.contains("关于调整值班安排的通知") || found.contains("1号炉检修工作交接"));
        device.back();
        // Clearing the creator leaves content and creation date as the only filters for the second
        // search.
        device.type("approvalsearch_creator", "");
        device.type("approvalsearch_content", "通知");
        device.tap("approvalsearch_createtime_layout");
        device.date("2024-05-07", null);
        device.tap("确定");
        device.tap("approvalsearch_search");
        device.waitFor(500);
        found = device.screen();
        assertTrue(found.contains("关于调整值班安排的通知") && !found.contains("关于开展夏季安全生产大检查的通知"));
    }

    @Test
    public void batchProcessesTheToDosOfOneType() {
        home();
        // A long press on one row enters batch mode and checks the other to-dos of the same type,
        // while a to-do of another type stays unchecked.
        device.hold("approval_listview", row("关于开展夏季安全生产大检查的通知"));
        device.waitFor(100);
        assertTrue(device.find("approval_batch_bar").isShown());
        assertTrue(((ApprovalItem) rows().getItemAtPosition(row("关于调整值班安排的通知"))).isChecked);
        assertFalse(((ApprovalItem) rows().getItemAtPosition(row("差旅费报销 1280元"))).isChecked);
        device.tap("批量处理");
        device.waitFor(500);
        assertTrue(device.screen().contains("[checked] | 赵六"));
        Activity approval = device.top();
        device.tap("确定");
        device.waitFor(500);
        assertTrue(approval.isFinishing());
        // Both checked documents are processed: DOC002 leaves U001 and DOC001 reaches U004, while
        // the unchecked expense to-do stays in the list.
        assertNull(ApprovalActions.todoNo(server, "OADOCMST", "DOC002", "U001"));
        assertNotNull(ApprovalActions.todoNo(server, "OADOCMST", "DOC001", "U004"));
        assertTrue(row("关于调整值班安排的通知") < 0 && row("差旅费报销 1280元") > 0);
    }
}
