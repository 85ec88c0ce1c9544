/*
 * Exercises the preventive-maintenance execution list against the server's defect section:
 * executing an item with a state and remark, creating a repair work sheet, filtering by department
 * and status, and a filter screen whose lists failed to load. route opens the module the way the
 * home screen does. item looks up a stored record by pkValue, so assertions can read what the
 * server kept.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.config.Modules;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import liems.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MaintainExecuteTest extends BackendCase {

    /** Opens a module as the home screen does. */
    private void route(String url) {
        device.start("ui.defectmanager.DefectCountActivity", null);
        // The defect count screen on top serves as the caller. settle lets the started screen come
        // up before the test reads it.
        Modules.startActivityWithUrl(device.top(), url);
        device.settle();
    }

    /**
     * Searches the maintain array linearly and returns null when no entry matches, so callers that
     * read a field from the result fail on a missing key.
     */
    private JSONObject item(String pkValue) {
        for (Object o : server.section("defect").getJSONArray("maintain")) {
            if (((JSONObject) o).getString("pkValue").equals(pkValue)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void executesAPendingItemWithStateAndRemark() {
        signIn("U001");
        route("maintainexecute");
        device.waitFor(500);
        String list = device.screen();
        assertTrue(list.contains("给水泵轴承润滑"));
        assertTrue(list.contains("主变油位检查"));
        // The list holds only pending items; 凝结水泵滤网清理 must be absent.
        assertFalse(list.contains("凝结水泵滤网清理"));

        device.item("xlistview_maintainexecute_list", 1);
        assertTrue(device.screen().contains("YF-001"));
        device.tap("操作");
        device.tap("预防性维护执行");
        // Executing with empty fields is refused with 请输入说明.
        device.tap("btn_execute_pop");
        assertEquals("请输入说明", ShadowToast.getTextOfLatestToast());
        device.type("et_state_pop", "运行正常");
        device.type("et_remark_pop", "已加油");
        device.tap("btn_execute_pop");
        device.waitFor(500);
        assertEquals("执行成功", ShadowToast.getTextOfLatestToast());
        // Success must set the status to 02, keep the remark and record the signed-in user's name
        // as the executor.
        assertEquals("02", item("P001").getString("statusId"));
        assertEquals("已加油", item("P001").getString("pmexeNot"));
        assertEquals("张三", item("P001").getString("executeUsrNam"));

        device.back();
        device.waitFor(500);
        // Going back reloads the list without the executed item.
        assertFalse(device.screen().contains("给水泵轴承润滑"));
    }

    @Test
    public void createsTheRepairWorkSheetOnce() {
        signIn("U001");
        device.start("ui.maintainceexecute.MaintainExecuteListActivity", null);
        device.waitFor(500);
        device.item("xlistview_maintainexecute_list", 2);
        device.tap("操作");
        device.tap("生成检修工作单");
        // After confirming, the record is flagged worksheet "true" and the 操作 button disappears,
        // so the sheet cannot be created a second time.
        device.tap("确定");
        device.waitFor(500);
        assertEquals("生成成功", ShadowToast.getTextOfLatestToast());
        assertEquals("true", item("P002").getString("worksheet"));
        assertFalse(device.screen().contains("操作"));
    }

    @Test
    public void filtersByDepartmentAndStatus() {
        signIn("U001");
        device.start("ui.maintainceexecute.MaintainExecuteListActivity", null);
        device.waitFor(500);
        device.tap("right_im");
        device.waitFor(500);
        device.tap("tv_department_alarmsearch");
        device.tap("设备部");
        device.tap("tv_status_alarmsearch");
        device.tap("待执行");
        device.tap("tv_searchbtn_alarmsearch");
        device.waitFor(500);
        String list = device.screen();
        assertTrue(list.contains("主变油位检查"));
        assertFalse(list.contains("给水泵轴承润滑"));
        // The last logged request carries the codes behind the chosen filters: D0102 for 设备部 and
        // 01 for 待执行.
        Req sent = server.log.get(server.log.size() - 1);
        assertEquals("D0102", sent.p("departmentId"));
        assertEquals("01", sent.p("statusId"));
    }

    @Test
    public void filterListsThatFailedToLoadOnlyTellSo() {
        signIn("U001");
        // The server is stopped before the filter screen opens, so opening the department list can
        // only show 没有数据.
        server.stop();
        device.start("ui.maintainceexecute.AlarmSearchActivity", null);
        device.waitFor(500);
        device.tap("tv_department_alarmsearch");
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
    }
}
