/*
 * Tests the device ledger search: filter popups for speciality, repair department, crew and unit,
 * the result list with its paging footer, and opening a device. Each filter is set by tapping its
 * field and then a label. The search sends searchElcList, whose logged parameters are checked
 * through last().
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import liems.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceManagerActivityTest extends BackendCase {

    private void openLedger() {
        signIn("U001");
        device.start("ui.deviceledger.view.DeviceManagerActivity", null);
        device.waitFor(500);
    }

    private Req last(String action) {
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (action.equals(server.log.get(i).action)) {
                return server.log.get(i);
            }
        }
        return null;
    }

    @Test
    public void searchesByFiltersAndOpensADevice() {
        openLedger();
        device.tap("skl_nam_textview");
        device.tap("电气");
        device.tap("device_search_btn");
        device.waitFor(500);
        // The speciality label is sent as its code, DQ.
        assertEquals("DQ", last("searchElcList").p("sklno"));
        String screen = device.screen();
        // A row shows name, code, speciality, repair department and crew, joined by " | ".
        assertTrue(screen.contains("2号主变压器 | 编码:DQ-ZB-02 | 专业:电气 | 检修部门:设备部 | 检修班组:电气班"));
        assertFalse(screen.contains("给水泵"));

        device.item("elc_listview", 1);
        device.waitFor(500);
        assertEquals("DeviceDetailHomeActivity", device.top().getClass().getSimpleName());
        assertTrue(device.screen().contains("主变场地"));
    }

    @Test
    public void filterCanBeSetBackToAll() {
        openLedger();
        device.tap("skl_nam_textview");
        device.tap("电气");
        device.tap("skl_nam_textview");
        device.tap("全部");
        device.tap("device_search_btn");
        device.waitFor(500);
        // Choosing 全部 sends an empty sklno, so the speciality filter is cleared.
        assertEquals("", last("searchElcList").p("sklno"));
        String screen = device.screen();
        assertTrue(screen.contains("2号主变压器") && screen.contains("给水泵"));
    }

    @Test
    public void crewListFollowsTheDepartment() {
        openLedger();
        device.tap("jx_crew_textview");
        // The crew field needs a department first; without one it only shows this toast.
        assertEquals("请先选择检修部门", ShadowToast.getTextOfLatestToast());
        device.tap("jx_depart_textview");
        device.tap("设备部");
        device.tap("jx_crew_textview");
        String popup = device.screen();
        assertTrue(popup.contains("汽机班") && popup.contains("电气班"));
        device.tap("汽机班");
        device.tap("unit_nam_textview");
        device.tap("2号机组");
        device.tap("device_search_btn");
        device.waitFor(500);
        // No device matches this combination, so the empty view is shown.
        assertTrue(device.screen().contains("empty_view"));
    }

    @Test
    public void pagesThroughManyDevices() {
        JSONArray devices = server.section("device").getJSONArray("devices");
        // This adds 40 copies of the second device, with elcno P0 to P39 and names 备用泵0 to 备用泵39,
        // so the name search matches all 40.
        for (int i = 0; i < 40; i++) {
            JSONObject copy = (JSONObject) devices.getJSONObject(1).clone();
            devices.add(copy.fluentPut("elcno", "P" + i).fluentPut("elcname", "备用泵" + i));
        }
        openLedger();
        device.type("elc_no_edittext", "备用泵");
        device.tap("device_search_btn");
        device.waitFor(500);
        // The first page ends at copy 29, so copy 30 is not shown yet.
        assertTrue(device.screen().contains("备用泵29") && !device.screen().contains("备用泵30"));
        ListView list = (ListView) device.find("elc_listview");
        // The last adapter position is the footer; its view is built from the adapter and clicked
        // directly.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        device.waitFor(500);
        // The click requests page 2, which brings in copies 30 to 39, and the footer is hidden
        // afterwards.
        assertEquals("2", last("searchElcList").p("page"));
        assertTrue(device.screen().contains("备用泵39"));
        assertEquals(View.GONE, footer.getVisibility());
    }
}
