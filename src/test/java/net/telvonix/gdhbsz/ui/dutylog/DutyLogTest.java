/*
 * Tests the duty log reached through the dutylog route. A user with one organisation, U002, lands
 * straight on the log detail at the latest shift. A user with several, U001, first gets a list of
 * organisations. The period title shows the date, a tab, a space and the shift name, and the pre
 * and next buttons move one shift back or forward.
 */
package net.telvonix.gdhbsz.ui.dutylog;

import android.widget.TextView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.config.Modules;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DutyLogTest extends BackendCase {

    private String open(String userId) {
        signIn(userId);
        route("dutylog");
        // open() waits 500 ms before loaded() and returns the screen text for the first
        // assertions.
        device.waitFor(500);
        loaded();
        return device.screen();
    }

    /** Opens a module as the home screen does. */
    private void route(String url) {
        device.start("ui.defectmanager.DefectCountActivity", null);
        Modules.startActivityWithUrl(device.top(), url);
        device.settle();
    }

    private void loaded() {
        // This has no first pause: it returns at once when no dialog is up, so callers that need a
        // delay wait first.
        for (int i = 0; i < 50 && device.dialog() != null; i++) {
            device.waitFor(100);
        }
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void oneOrgOpensItsLogAtTheLatestShiftAndPagesShifts() {
        String log = open("U002");
        assertTrue(device.top() instanceof LogDetailActivity);
        assertEquals("2024-05-11\t 白班", text("period_title"));
        assertEquals("三值", text("union_text"));
        assertTrue(log.contains("2号机组启动并网"));

        // From the 11th day shift, one step back gives the 10th night shift and a second gives the
        // 10th day shift. Next then returns to the night shift.
        device.tap("pre_btn");
        loaded();
        assertEquals("2024-05-10\t 夜班", text("period_title"));
        assertTrue(device.screen().contains("1号给水泵机封漏水"));
        device.tap("pre_btn");
        loaded();
        assertEquals("2024-05-10\t 白班", text("period_title"));
        device.tap("next_btn");
        loaded();
        assertEquals("2024-05-10\t 夜班", text("period_title"));
    }

    @Test
    public void filtersEntriesByType() {
        open("U002");
        device.tap("pre_btn");
        loaded();
        device.tap("pre_btn");
        loaded();
        assertEquals("全部", text("switch_text"));
        // The type filter starts at 全部. Choosing 操作 keeps only operation entries and hides the
        // load entry.
        device.tap("switch_text");
        device.tap("操作");
        String shown = device.screen();
        assertTrue(shown.contains("1号给水泵切换至备用泵运行"));
        assertFalse(shown.contains("负荷280MW"));
    }

    @Test
    public void goesToADateAndShift() {
        open("U002");
        device.tap("right_im");
        assertTrue(device.top() instanceof LogSearchActivity);
        ((TextView) device.find("date_text")).setText("2024-05-10");
        device.tap("sft_text");
        device.tap("白班");
        device.tap("log_search");
        loaded();
        assertEquals("2024-05-10\t 白班", text("period_title"));
        assertTrue(device.screen().contains("负荷280MW"));
    }

    @Test
    public void severalOrgsAreListedFirst() {
        String list = open("U001");
        assertTrue(device.top() instanceof LogListActivity);
        assertTrue(list.contains("东城环保能源有限公司"));
        assertTrue(list.contains("西山热电有限公司"));
        // Position 2 opens a log at the 11th day shift, whose team, 甲值, differs from U002's 三值.
        device.item("log_listview", 2);
        loaded();
        assertEquals("2024-05-11\t 白班", text("period_title"));
        assertEquals("甲值", text("union_text"));
    }
}
