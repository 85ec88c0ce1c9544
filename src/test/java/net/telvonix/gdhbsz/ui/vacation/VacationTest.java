/*
 * Tests the leave screens for U001. It checks the list and a detail, opens a detail directly by
 * leave number as the attendance count does, and starts a leave's approval with 李四 as next
 * handler.
 */
package net.telvonix.gdhbsz.ui.vacation;

import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import liems.ApprovalActions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VacationTest extends BackendCase {

    @Test
    public void listsMyLeaveAndOpensOne() {
        signIn("U001");
        device.start("ui.vacation.VacationListActivity", new Intent());
        device.waitFor(500);
        String screen = device.screen();
        // List rows show the leave type's short form, reason and date, with 结束 only on finished
        // leave; the detail shows the full type name, handler and department.
        assertTrue(screen, screen.contains("[1] 事 | 办理房产手续 | 2025-03-03") && screen.contains("[2] 年 | 国庆后休年假 | 2024-10-08 | 结束"));
        device.item("leave_list", 1);
        device.waitFor(500);
        screen = device.screen();
        assertTrue(screen, screen.contains("vacation_vacname TextView \"事假\"") && screen.contains("vacation_chargename TextView \"李四\"")
                && screen.contains("vacation_deptname TextView \"生产部\""));
    }

    @Test
    public void opensFromTheAttendanceCountWithItsNumber() {
        signIn("U001");
        device.start("ui.vacation.VacationDetailActivity", new Intent().putExtra("vacateno", "VA0002"));
        device.waitFor(500);
        assertTrue(device.screen().contains("vacation_detailexplain TextView \"国庆后休年假\""));
    }

    @Test
    public void startsTheApprovalOfTheLeave() {
        signIn("U001");
        device.start("ui.vacation.VacationDetailActivity", new Intent().putExtra("vacateno", "VA0001"));
        device.waitFor(500);
        device.tap("启动流程");
        device.waitFor(500);
        device.tap("李四");
        device.tap("确定");
        device.waitFor(500);
        assertNotNull(ApprovalActions.todoNo(server, "OAKQVACATEMST", "VA0001", "U002"));
    }
}
