/*
 * Drives the business-trip screens as signed-in users against the test backend. The list screen
 * must show only the signed-in user's own trips and open one into its detail. Starting the
 * workflow from the detail screen must leave a to-do for the approver picked. Each test signs in,
 * starts an activity by its path under the app package, then checks the rendered screen text or
 * the backend's approval records.
 */
package net.telvonix.gdhbsz.ui.businesstrip;

import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import liems.ApprovalActions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BusinessTripTest extends BackendCase {

    @Test
    public void listsMyTripsAndOpensOne() {
        signIn("U001");
        device.start("ui.businesstrip.BusinessTripActivity", new Intent());
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("[1] 差 | 苏州 环保验收 | 2025-03-10:08:00 至 2025-03-11:18:00 公务车"));
        // Row index 1 is the trip checked just above, which the screen text numbers [1].
        device.item("businesstrip_list", 1);
        device.waitFor(500);
        screen = device.screen();
        assertTrue(screen, screen.contains("evection_ownernam TextView \"张三\"") && screen.contains("evection_evectiongoal TextView \"配合验收检查\""));
    }

    @Test
    public void anotherUserSeesNoneOfThem() {
        signIn("U002");
        device.start("ui.businesstrip.BusinessTripActivity", new Intent());
        device.waitFor(500);
        assertTrue(device.screen(), device.screen().contains("暂无数据"));
    }

    @Test
    public void startsTheApprovalOfTheTrip() {
        signIn("U001");
        device.start("ui.businesstrip.BusinessDetailActivity", new Intent().putExtra("evectionno", "EV0001"));
        device.waitFor(500);
        device.tap("启动流程");
        device.waitFor(500);
        device.tap("李四");
        device.tap("确定");
        device.waitFor(500);
        // The workflow is started for table OAKQEVECTIONMST and key EV0001, and the approver
        // tapped in the chooser must now own a to-do on it as U002.
        assertNotNull(ApprovalActions.todoNo(server, "OAKQEVECTIONMST", "EV0001", "U002"));
    }
}
