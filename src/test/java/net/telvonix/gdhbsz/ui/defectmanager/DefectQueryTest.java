/*
 * Tests the defect query screen reached through the defect_search route: filter input, switching
 * organisation, and saved quick queries. Besides the screen text, the tests read the parameters
 * the app sent, taking the latest logged request for an action through last(). openQuery() signs
 * in as U001 and waits for the form, so every test starts in organisation 68.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.config.Modules;

import org.junit.Test;

import liems.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DefectQueryTest extends BackendCase {

    /** Opens a module as the home screen does. */
    private void route(String url) {
        device.start("ui.defectmanager.DefectCountActivity", null);
        Modules.startActivityWithUrl(device.top(), url);
        device.settle();
    }

    private void loaded() {
        device.waitFor(300);
        for (int i = 0; i < 50 && device.dialog() != null; i++) {
            device.waitFor(100);
        }
    }

    private Req last(String action) {
        // The log is scanned from newest to oldest, so an action sent several times yields its
        // latest call. The result is null when the action was never sent.
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i).action.equals(action)) {
                return server.log.get(i);
            }
        }
        return null;
    }

    private void openQuery() {
        signIn("U001");
        route("defect_search");
        loaded();
    }

    @Test
    public void searchesWithFiltersAndListsTheResult() {
        openQuery();
        device.type("lim_sht_edittext", "给水泵");
        device.tap("lim_sta_text");
        device.tap("未处理");
        device.tap("处理中");
        device.tap("确认");
        // Ticking two statuses shows both labels in the field, joined by a comma.
        assertEquals("未处理,处理中", ((android.widget.TextView) device.find("lim_sta_text")).getText().toString());
        device.tap("info_search_text");
        loaded();
        String result = device.screen();
        assertTrue(result.contains("给水泵机封漏水"));
        assertFalse(result.contains("主变油位低"));
        // The same two statuses are sent to the server as codes joined the same way, 01,02.
        assertEquals("01,02", last("getQXList").p("limSta"));
        assertEquals("68", last("getQXList").p("orgNo"));
    }

    @Test
    public void anotherOrganisationGetsItsOwnReferencesAndDefects() {
        openQuery();
        device.tap("org_text");
        loaded();
        device.tap("西山热电有限公司");
        loaded();
        // Choosing another company reloads the reference data for org 72, so the unit chooser
        // lists only that org's units.
        assertEquals("72", last("initQXMX").p("orgNo"));
        device.tap("rmfurna_nam_text");
        String units = device.screen();
        assertTrue(units.contains("3号机组"));
        assertFalse(units.contains("1号机组"));
        // back() closes the unit chooser without a choice before the search.
        device.back();
        device.tap("info_search_text");
        loaded();
        assertTrue(device.screen().contains("引风机挡板卡涩"));
    }

    @Test
    public void switchingOrganisationForgetsThePickedStatuses() {
        openQuery();
        device.tap("lim_sta_text");
        device.tap("未处理");
        device.tap("确认");
        device.tap("org_text");
        loaded();
        device.tap("西山热电有限公司");
        loaded();
        device.tap("lim_sta_text");
        device.tap("已消缺");
        device.tap("确认");
        device.tap("info_search_text");
        loaded();
        // Only the status picked after the switch is sent; the one picked before it was dropped.
        assertEquals("03", last("getQXList").p("limSta"));
    }

    @Test
    public void savesRunsAndDeletesQuickQueries() {
        openQuery();
        device.type("lim_id_edittext", "QX-002");
        // Saving asks for a name, and the query is then listed under it. Running it from the list
        // sends its defect code again as limId.
        device.tap("info_save_text");
        device.type("name_text", "主变");
        device.tap("确定");
        assertTrue(device.screen().contains("主变"));
        device.item("search_listview", 0);
        loaded();
        assertTrue(device.screen().contains("主变油位低"));
        assertEquals("QX-002", last("getQXList").p("limId"));

        device.start("ui.defectmanager.DefectSearchParamActivity", null);
        // A long press on the saved query followed by confirming deletes it, and the store read
        // through Utils must then be empty.
        device.hold("param_listview", 0);
        device.tap("是");
        assertFalse(device.screen().contains("主变"));
        assertEquals(0, net.telvonix.gdhbsz.util.Utils.getAllSearchParams().size());
    }
}
