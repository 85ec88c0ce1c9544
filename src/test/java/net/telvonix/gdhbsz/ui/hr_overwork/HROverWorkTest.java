/*
 * Exercises the overtime list, the read-only detail view and the new-request form. The form checks
 * read the hours, days and settlement values that appear after each field change, then submit and
 * inspect the record stored in the server's hr section. pick sets a begin or end time on
 * 2030-03-02 through the date dialog.
 */
package net.telvonix.gdhbsz.ui.hr_overwork;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HROverWorkTest extends BackendCase {

    /**
     * Taps the row, sets the date with a whole-hour time, confirms, and waits for the screen to
     * update.
     */
    private void pick(String row, int hour) {
        device.tap(row);
        device.date("2030-03-02", hour + ":00");
        device.tap("datechoose_ok");
        device.waitFor(300);
    }

    @Test
    public void listsMyOvertimeAndOpensOneReadOnly() {
        signIn("U001");
        device.start("ui.hr_overwork.HROverWorkListActivity", new Intent());
        device.waitFor(500);
        assertTrue(device.screen().contains("[1] 周末加班 | 张三 | 2025-01-12 09:00:00 | 结束"));
        device.item("businesstrip_list", 1);
        device.waitFor(500);
        String screen = device.screen();
        // The finished request shows 8.0 applied hours settled as 16.0 hours of 调休, and there is
        // no photo button, so the detail cannot be edited.
        assertTrue(screen, screen.contains("加班类型 | 周末加班 | 申请小时 | 8.0小时") && screen.contains("结算方式 | 调休 | 结算小时 | 16.0小时"));
        assertNull(device.find("take_photo"));
        device.back();
        device.waitFor(500);
        assertTrue(device.screen().contains("[1] 周末加班 | 张三"));
        device.item("businesstrip_list", 1);
        device.waitFor(500);
        screen = device.screen();
        // A second open after going back must show the same type and settlement labels again.
        assertTrue(screen, screen.contains("加班类型 | 周末加班 | ") && screen.contains("结算方式 | 调休 | "));
    }

    @Test
    public void theServerComputesHoursDaysAndSettlementAsFieldsChange() {
        signIn("U001");
        device.start("ui.hr_overwork.HROverWorkListActivity", new Intent());
        device.waitFor(500);
        device.tap("right_im");
        device.waitFor(500);
        // From 08:00 to 18:00 is 10.0 hours, which shows 计发加班费 with 15.0 settled hours.
        pick("hr_overwork_begin_dtm_ll", 8);
        pick("hr_overwork_end_dtm_ll", 18);
        String screen = device.screen();
        assertTrue(screen, screen.contains("hr_overwork_app_hours_amt TextView \"10.0\"") && screen.contains("hr_overwork_settle_rule TextView \"计发加班费\"")
                && screen.contains("hr_overwork_settle_hours_amt TextView \"15.0\""));
        // Deducting 60 minutes gives 9.0 hours. Switching to 周末加班 then gives 1.13 days (9/8 =
        // 1.125, rounded up) and 调休 with 2.25 settled days, which is 18 hours over 8.
        device.type("hr_overwork_reduce_mintue_amt", "60");
        device.tap("hr_overwork_typ_no_ll");
        device.tap("周末加班");
        device.waitFor(300);
        screen = device.screen();
        assertTrue(screen, screen.contains("hr_overwork_app_hours_amt TextView \"9.0\"") && screen.contains("hr_overwork_app_day_amt TextView \"1.13\"")
                && screen.contains("hr_overwork_settle_rule TextView \"调休\"") && screen.contains("hr_overwork_settle_day_amt TextView \"2.25\""));

        device.tap("hr_overwork_work_belong_dat_ll");
        device.date("2030-03-02", null);
        device.tap("datechoose_ok");
        device.type("hr_overwork_extra_reason", "抢修");
        device.tap("提交");
        device.waitFor(1500);
        assertEquals("ui.approval.ApprovalActivity", device.top().getLocalClassName());
        // The newest overwork record's first line stores the codes behind the chosen labels, ZM
        // and TX, together with 18.0 settled hours.
        JSONArray all = server.section("hr").getJSONArray("overwork");
        JSONObject line = all.getJSONObject(all.size() - 1).getJSONArray("leaves").getJSONObject(0);
        assertEquals("ZM", line.getString("typ_no"));
        assertEquals("TX", line.getString("settle_rule"));
        assertEquals("18.0", line.getString("settle_hours_amt"));
    }
}
