/*
 * Exercises the cooperation detail screen opened from to-do T006 on table OACPTEMST, key CPT001,
 * and the submit paths behind its 操作 menu. open() signs in as U001, starts the detail with the
 * extras that name the record and the to-do, and opens that menu, so each test starts there. Each
 * test judges its outcome by whether the backend still holds a to-do for a given user on that
 * record.
 */
package net.telvonix.gdhbsz.ui.coporationmanager;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import liems.ApprovalActions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WorkWithDetailActivityTest extends BackendCase {

    private void open() {
        signIn("U001");
        device.start("ui.coporationmanager.WorkWithDetailActivity", new Intent().putExtra("righttext", "").putExtra("module", "")
                .putExtra("pgmId", "B1OAG10000").putExtra("tblNam", "OACPTEMST").putExtra("pkValue", "CPT001")
                .putExtra("currentnode", "协同处理").putExtra("pgmNam", "工作协同").putExtra("toDoListNo", "T006").putExtra("todo", true));
        device.waitFor(500);
        device.tap("操作");
    }

    @Test
    public void submitsACooperationAndTheItemLeavesMyToDoList() {
        open();
        assertTrue(device.screen().contains("1号炉检修工作交接"));
        device.tap("协同处理");
        device.type("text", "已接手引风机更换");
        // The screen is kept before the tap so the assert can check that this same screen is
        // finishing after the submit.
        Activity submit = device.top();
        device.tap("提交");
        device.waitFor(500);
        assertTrue(submit.isFinishing());
        assertNull(ApprovalActions.todoNo(server, "OACPTEMST", "CPT001", "U001"));
    }

    @Test
    public void addSignNeedsAPersonThenGoesOnToTheCooperation() {
        open();
        device.tap("加签");
        // An add-sign submitted before anyone is picked must be refused with a toast.
        device.tap("提交");
        device.waitFor(500);
        assertTrue(device.screen().contains("toast: 提交失败"));
        device.tap("rl_handle");
        device.waitFor(500);
        device.tap("赵六");
        device.tap("确定");
        device.tap("提交");
        device.waitFor(500);
        assertTrue(device.screen().contains("== ui.coporationmanager.WorkWithSubmitActivity") && device.screen().contains("协同处理"));
        device.type("text", "请赵六配合");
        device.tap("提交");
        device.waitFor(500);
        // After the add-sign goes through, U001's to-do is gone and the person picked in the
        // chooser, U004, has one.
        assertNull(ApprovalActions.todoNo(server, "OACPTEMST", "CPT001", "U001"));
        assertNotNull(ApprovalActions.todoNo(server, "OACPTEMST", "CPT001", "U004"));
    }

    @Test
    public void anUntickedPersonIsNotAddedToTheSign() {
        open();
        device.tap("加签");
        device.tap("rl_handle");
        device.waitFor(500);
        device.tap("李四");
        device.tap("赵六");
        device.tap("确定");
        // Tapping the first person again unticks them, so only U004 is still picked at submit
        // time, which the two asserts below check.
        device.tap("李四");
        device.tap("提交");
        device.waitFor(500);
        assertNull(ApprovalActions.todoNo(server, "OACPTEMST", "CPT001", "U002"));
        assertNotNull(ApprovalActions.todoNo(server, "OACPTEMST", "CPT001", "U004"));
    }
}
