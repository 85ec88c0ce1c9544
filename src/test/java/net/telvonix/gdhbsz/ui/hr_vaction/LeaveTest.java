/*
 * Exercises the leave list and its detail, which shows the balance and the detail lines, and the
 * new-leave form. The form checks the balance shown for the chosen type, refuses incomplete detail
 * lines, and files a two-line request read back from the server's hr section.
 */
package net.telvonix.gdhbsz.ui.hr_vaction;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LeaveTest extends BackendCase {

    @Test
    public void listsMyLeaveAndOpensOneWithBalanceAndDetailLines() {
        signIn("U001");
        device.start("ui.hr_vaction.ui.VacationListActivity", new Intent());
        device.waitFor(500);
        String screen = device.screen();
        // Rows show the index, the type's first character, the title, the date and the state.
        assertTrue(screen, screen.contains("[1] 病 | 看病 | 2025-02-18 | 申请") && screen.contains("[2] 年 | 春节年假 | 2025-01-20 | 结束"));
        device.item("leave_list", 2);
        device.waitFor(500);
        screen = device.screen();
        // The detail shows a 10.0-day total with 7.0 left, and the line's person code U002 from
        // the first seeded leave appears as 李四.
        assertTrue(screen, screen.contains("hr_total_day TextView \"10.0\"") && screen.contains("hr_left_day TextView \"7.0\"")
                && screen.contains("2025-01-27 | 结束时间 | 2025-01-29 | 天数 | 3 | 事由 | 回家过年 | 工作交接人 | 李四"));
        assertEquals("U002", server.section("hr").getJSONArray("leave").getJSONObject(0).getJSONArray("leaves").getJSONObject(0).getString("job_person"));
    }

    @Test
    public void showsTheBalanceOfTheChosenTypeAndFilesTwoDetailLines() {
        signIn("U001");
        device.start("ui.hr_vaction.ui.NewVacationActivity", new Intent());
        device.waitFor(500);
        // Before any type is chosen, the form shows 7.0 days left.
        assertEquals("7.0", ((TextView) device.find("left_day")).getText().toString());
        device.tap("hr_vac_typ");
        device.tap("病假");
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("total_day TextView \"5.0\"") && screen.contains("used_day TextView \"0.0\""));

        device.type("hr_vac_app_name", "复诊");
        // One tap on the add layout leaves rows 0 and 1 to fill, so the form already holds one row
        // before the tap.
        device.tap("hr_vac_add_detail_layout");
        for (int i = 0; i < 2; i++) {
            device.tap("apply_start_time#" + i);
            device.tap("datechoose_ok");
            device.tap("apply_end_time#" + i);
            device.tap("datechoose_ok");
            device.type("apply_day#" + i, "1");
            device.type("apply_reason#" + i, "复诊" + i);
            device.type("phone_numbers#" + i, "13800000001");
        }
        // With no handover person set, submitting is refused and the first incomplete line is
        // named 休假明细（1）, counting from 1.
        device.tap("right_sure_text");
        assertTrue(device.log().toString(), device.log().contains("toast: 休假明细（1）的信息不完整！"));
        for (int i = 0; i < 2; i++) {
            device.tap("job_exchanger#" + i);
            device.waitFor(500);
            // The third person in the picker is stored on each line; the second line is checked
            // for U004 below.
            device.item("select_person_list", 2);
            device.tap("right_sure_text");
        }
        device.tap("right_sure_text");
        device.waitFor(1500);
        assertEquals("ui.approval.ApprovalActivity", device.top().getLocalClassName());
        JSONArray leaves = server.section("hr").getJSONArray("leave");
        JSONObject leave = leaves.getJSONObject(leaves.size() - 1);
        // 病假 is stored as BJ, and both detail lines are kept.
        assertEquals("BJ", leave.getString("vac_typ"));
        assertEquals(2, leave.getJSONArray("leaves").size());
        assertEquals("U004", leave.getJSONArray("leaves").getJSONObject(1).getString("job_person"));
    }
}
