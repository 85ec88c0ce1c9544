/*
 * Exercises the approval action screen for four operations: agree, start, send back and add sign.
 * Each test opens the screen with an OperationCmd and the record's program, table and key, then
 * performs the action through the UI. It then reads the backend's to-do lists to see who holds the
 * record now.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.workflow.OperationCmd;

import org.junit.Test;

import liems.ApprovalActions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApprovalActivityTest extends BackendCase {

    /**
     * Passes the command and the record keys the way the detail screen would, with operIdx fixed
     * at 1 and an empty module. The wait lets the screen load its handlers before it is read.
     */
    private void open(String operName, String operTyp, String pgmId, String tblNam, String pkValue, String todoNo) {
        OperationCmd cmd = new OperationCmd();
        cmd.operName = operName;
        cmd.operTyp = operTyp;
        cmd.operIdx = "1";
        device.start("ui.approval.ApprovalActivity", new Intent().putExtra("module", "").putExtra("pgmId", pgmId)
                .putExtra("tblNam", tblNam).putExtra("pkValue", pkValue).putExtra("toDoListNo", todoNo).putExtra("OperationCmd", cmd));
        device.waitFor(500);
    }

    /**
     * The tests read a null result as meaning that user has no to-do on the record.
     */
    private String todo(String tblNam, String pkValue, String userId) {
        return ApprovalActions.todoNo(server, tblNam, pkValue, userId);
    }

    @Test
    public void agreeMovesTheRecordToTheNextHandlersToDoList() {
        signIn("U001");
        open("同意", "01", "B1OAG20010", "OADOCMST", "DOC001", "T001");
        // The next handler arrives already checked, so agree needs no choice before confirming.
        assertTrue(device.screen().contains("[checked] | 赵六 | 部门经理"));
        device.type("approval_comm", "同意发文");
        Activity approval = device.top();
        device.tap("确定");
        device.waitFor(500);
        assertTrue(approval.isFinishing());
        // After agreeing, U001's to-do is gone and the next handler, U004, holds one.
        assertNull(todo("OADOCMST", "DOC001", "U001"));
        assertNotNull(todo("OADOCMST", "DOC001", "U004"));
    }

    @Test
    public void startingWithoutAChosenHandlerShowsItsMessage() {
        signIn("U002");
        // Starting a flow has no to-do yet, so the to-do number is null.
        open("启动流程", "10", "B1HRM00001", "HRTRIPMST", "TRIP9", null);
        assertTrue(device.screen().contains("部门审核"));
        device.tap("确定");
        // Confirming with no handler chosen is refused with a toast; after one is picked, the
        // start goes through.
        assertTrue(device.screen().contains("toast: 请选择（或添加）部门审核后续处理人"));
        device.tap("赵六");
        device.tap("确定");
        device.waitFor(500);
        assertNotNull(todo("HRTRIPMST", "TRIP9", "U004"));
    }

    @Test
    public void backToANodeGoesToWhoHandledIt() {
        signIn("U004");
        open("退回", "04", "B1OAG30010", "OAEXPMST", "EXP002", "T005");
        device.tap("确定");
        // Send back checks the opinion first and the return node second, each with its own toast.
        assertTrue(device.screen().contains("toast: 请填写处理意见"));
        device.type("approval_comm", "请补充清单");
        device.tap("确定");
        assertTrue(device.screen().contains("toast: 请选择回退节点"));
        device.tap("部门审核");
        device.tap("确定");
        device.waitFor(500);
        // The record moves from U004 back to U001, the user who handled the chosen node.
        assertNull(todo("OAEXPMST", "EXP002", "U004"));
        assertNotNull(todo("OAEXPMST", "EXP002", "U001"));
    }

    @Test
    public void addSignHandsTheStepToThePickedColleague() {
        signIn("U001");
        open("加签", "16", "B1OAG20010", "OADOCMST", "DOC001", "T001");
        // The add button opens a colleague picker, and the chosen colleague comes back checked.
        device.tap("approval_multinext_add");
        device.waitFor(500);
        device.tap("李四");
        device.tap("确定");
        assertTrue(device.screen().contains("[checked] | 李四"));
        device.type("approval_comm", "请李四先核");
        Activity approval = device.top();
        device.tap("确定");
        device.waitFor(500);
        assertTrue(approval.isFinishing());
        assertNull(todo("OADOCMST", "DOC001", "U001"));
        assertNotNull(todo("OADOCMST", "DOC001", "U002"));
    }
}
