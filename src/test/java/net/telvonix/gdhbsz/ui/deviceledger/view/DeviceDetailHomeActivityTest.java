/*
 * Tests the detail home for device E001 across its tabs: base information with risk points, defect
 * history, tickets, requirements, and real-time warnings with trends. Tabs are opened by tapping
 * their labels. Results are checked in view texts and in the parameters of the latest logged
 * request for an action. text() polls a view until it has content, so the asserts do not read a
 * screen whose answers have not arrived.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import liems.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceDetailHomeActivityTest extends BackendCase {

    private void openPump() {
        signIn("U001");
        device.start("ui.deviceledger.view.DeviceDetailHomeActivity", new Intent().putExtra("elcno", "E001").putExtra("title", "1号给水泵"));
        device.waitFor(500);
    }

    /**
     * The text of the view once it shows one (answers may take a while on a busy machine).
     */
    private String text(String id) {
        // This polls in rounds of 200 ms, at most 25, while the view is missing or empty. After
        // that it reads anyway, so a missing view throws and an empty one yields an empty string.
        for (int i = 0; i < 25 && (device.find(id) == null || ((TextView) device.find(id)).length() == 0); i++) {
            device.waitFor(200);
        }
        return ((TextView) device.find(id)).getText().toString();
    }

    private Req last(String action) {
        for (int i = server.log.size() - 1; i >= 0; i--) {
            // Calling equals on the argument means a log entry with a null action is skipped
            // rather than throwing.
            if (action.equals(server.log.get(i).action)) {
                return server.log.get(i);
            }
        }
        return null;
    }

    @Test
    public void baseInformationWithRiskPoints() {
        openPump();
        assertEquals("QJ-GSB-01", text("elc_id_textview"));
        assertEquals("危险点(2)", text("elc_risk"));
        assertEquals("其中一般风险1个,较大风险1个", text("elc_risk_info"));
        device.tap("elc_risk_layout");
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen.contains("危险点(1号给水泵)"));
        assertTrue(screen.contains("联轴器旋转") && screen.contains("高压给水泄漏"));
    }

    @Test
    public void defectHistoryByStatusAndOneDefect() {
        openPump();
        device.tap("缺陷历史");
        device.waitFor(500);
        // The history is first requested with containchilds -1, giving 2 defects with none done.
        assertEquals("-1", last("getDefectHistory").p("containchilds"));
        assertEquals("2", text("defect_total_num"));
        assertEquals("0", text("defect_done"));
        device.tap("elc_all");
        device.waitFor(500);
        // Including all parts raises the count to 3, with 1 done, so the rate 1 of 3 is shown
        // rounded down as 33%.
        assertEquals("3", text("defect_total_num"));
        assertEquals("1", text("defect_done"));
        assertEquals("33%", text("resolverate_textview"));

        device.tap("done_layout");
        device.waitFor(500);
        // The done filter sends qxtyp 2 and lists only the done defect.
        assertEquals("2", last("getElcQXList").p("qxtyp"));
        String screen = device.screen();
        assertTrue(screen.contains("QX-101") && screen.contains("已消缺"));
        assertFalse(screen.contains("QX-102"));
        device.item("history_defect_listview", 1);
        device.waitFor(500);
        assertEquals("给水泵轴承温度高", text("defect_sht"));
        assertEquals("汽机班", text("check_crw"));
        assertEquals(1, ((GridView) device.find("image_grid")).getCount());
    }

    @Test
    public void ticketsAndRequirements() {
        openPump();
        device.tap("工作票");
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen.contains("GZP-2024-0012") && screen.contains("GZP-2024-0031"));
        device.tap("设备要求");
        device.waitFor(500);
        assertTrue(device.screen().contains("额定扬程 | 1800 m"));
    }

    @Test
    public void realTimeWarningsAndTrend() {
        openPump();
        device.tap("实时监测");
        device.waitFor(1000);
        assertEquals("运行", text("elc_state"));
        assertEquals("设备报警(3)", text("elc_warning_textview"));
        assertTrue(device.screen().contains("轴承温度"));

        device.tap("elc_warning_layout");
        device.waitFor(500);
        assertTrue(device.screen().contains("严重报警"));
        // Tapping a warning requests its detail by warning number, W01.
        device.tap("轴承温度高");
        device.waitFor(500);
        assertEquals("W01", last("getWarningDetail").p("warningno"));
        assertEquals("超限报警", text("warn_type_textview"));
        device.back();
        device.back();

        device.item("check_point_listview", 0);
        // Opening the first check point sends its number and a time range. The period shown is
        // begin and end joined by a hyphen.
        String period = text("check_period");
        Req trend = last("getCheckpointCurrentInfo");
        assertEquals("CP01", trend.p("checkpointno"));
        assertEquals(trend.p("begin") + "-" + trend.p("end"), period);
        assertFalse(text("max_value").isEmpty());
        device.back();
        device.back();
    }
}
