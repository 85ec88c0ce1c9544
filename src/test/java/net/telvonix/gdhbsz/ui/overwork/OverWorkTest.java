/*
 * Drives the overtime screens as user U001: the list and detail views, filing a request for
 * another applicant, and the server refusing an overlapping request. fill goes from the list's add
 * button into the new-request form. It sets the times, hours, holiday flag, pay type and reason,
 * and leaves department and applicant to the caller. Each test then reads the server's hr section
 * to see what was stored.
 */
package net.telvonix.gdhbsz.ui.overwork;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OverWorkTest extends BackendCase {

    /**
     * Opens a date-time field by its row id, sets the given January 2025 day at a whole hour and
     * confirms. For day 6 and hour 19 the picker receives "2025-01-6" and "19:00", and the filing
     * test expects the stored begin time "2025-01-06 19:00".
     */
    private void pick(String row, int day, int hour) {
        device.tap(row);
        device.date("2025-01-" + day, hour + ":00");
        device.tap("datechoose_ok");
    }

    /**
     * The 19:00 to 22:00 span set here matches the three hours typed into ovwamt.
     */
    private void fill(int day) {
        device.start("ui.overwork.OverWorkListActivity", new Intent());
        device.waitFor(500);
        device.tap("right_im");
        device.waitFor(500);
        pick("ll_startdtm", day, 19);
        pick("ll_enddtm", day, 22);
        device.type("ovwamt", "3");
        device.tap("ll_isfv");
        device.tap("否");
        device.tap("ll_caltyp");
        device.tap("计发加班费");
        device.type("appdec", "脱硫系统消缺");
    }

    @Test
    public void listsMyRequestsAndOpensOne() {
        signIn("U001");
        device.start("ui.overwork.OverWorkListActivity", new Intent());
        device.waitFor(500);
        assertTrue(device.screen().contains("[1] 3h | 机组检修收尾 | 2025-01-04 18:00 至 2025-01-04 21:00 | 结束"));
        device.item("businesstrip_list", 1);
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("ssbm TextView \"生产部\"") && screen.contains("jbsc TextView \"3小时\"") && screen.contains("hsfs TextView \"调休\""));
    }

    @Test
    public void filesARequestForAnotherApplicantAndStartsItsApproval() {
        signIn("U001");
        fill(6);
        device.tap("ll_deptno");
        // The department row opens the organisation tree; this test only checks that it opened and
        // goes back without choosing.
        assertEquals("ui.plan_management.OrgSelectList", device.top().getLocalClassName());
        device.back();
        device.tap("ll_applyuserid");
        device.waitFor(500);
        device.item("select_person_list", 0);
        device.tap("right_sure_text");
        assertTrue(device.screen().contains("applyuserid TextView \"李四\""));
        device.tap("提交");
        device.waitFor(1500);
        assertEquals("ui.approval.ApprovalActivity", device.top().getLocalClassName());
        // The new request is expected as the last entry of the ovw array, filed for U002, the
        // person picked in place of the signed-in user.
        JSONArray all = server.section("hr").getJSONArray("ovw");
        JSONObject ovw = all.getJSONObject(all.size() - 1);
        assertEquals("U002", ovw.getString("appusr"));
        // Choosing the overtime-pay option on the form is stored as caltyp JF.
        assertEquals("JF", ovw.getString("caltyp"));
        assertEquals("2025-01-06 19:00", ovw.getString("begindtm"));
    }

    @Test
    public void anOverlappingRequestIsRefusedWithTheServersMessage() {
        signIn("U001");
        // Day 4 collides with the seeded request from 2025-01-04 18:00 to 21:00 shown in the list
        // test, so 19:00 to 22:00 overlaps it.
        fill(4);
        device.tap("提交");
        device.waitFor(1000);
        assertTrue(device.log().toString(), device.log().contains("toast: 该时段已有加班申请：OVW0001"));
        // The ovw array still holding a single entry shows that the refused request was not added.
        assertEquals(1, server.section("hr").getJSONArray("ovw").size());
    }
}
