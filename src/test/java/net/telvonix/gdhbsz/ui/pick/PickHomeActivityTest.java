/*
 * Exercises the material pick-form screens against the test server. It covers listing own and
 * pending forms, searching by type, creating a form with stock lines, and deleting lines and its
 * effect on the total. It also covers the cart, approving a pending form and starting a draft's
 * workflow. openHome signs in as U001 and opens the home screen. picks() reads the forms held in
 * the server's pick_sign section, which tests inspect after saving to check what the app sent.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PickHomeActivityTest extends BackendCase {

    private void openHome() {
        signIn("U001");
        device.start("ui.pick.PickHomeActivity", new Intent());
        device.waitFor(1500);
    }

    /**
     * Fetched anew on each call, so a call made after saving sees the newly added form at the end.
     */
    private JSONArray picks() {
        return server.section("pick_sign").getJSONArray("picks");
    }

    @Test
    public void listsMyFormsAndThoseWaitingForMe() {
        openHome();
        String screen = device.screen();
        assertTrue(screen, screen.contains("LL2024001 | 草稿 | 张三") && screen.contains("LL2024003 | 结束"));
        device.tap("todo_pick");
        device.waitFor(1000);
        assertTrue(device.screen().contains("LL2024002 | 部门审核 | 李四 | 2024-05-09 14:00:00 | 生产领用 | 渗滤液站加药"));
    }

    @Test
    public void searchesByTypeInMyDepartment() {
        openHome();
        device.tap("menu_search_image");
        device.waitFor(1000);
        device.tap("pick_type_selector");
        device.tap("生产领用");
        device.tap("pick_search_text");
        device.waitFor(1500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("LL2024003"));
        // Only LL2024003 has the chosen pick type, so the other two forms must be filtered out of
        // the results.
        assertFalse(screen.contains("LL2024001") || screen.contains("LL2024002"));
    }

    @Test
    public void createsAFormWithStockAndStartsItsWorkflow() {
        openHome();
        device.tap("menu_add_image");
        device.waitFor(1000);
        device.tap("pick_info_type_text");
        device.tap("生产领用");
        device.tap("pick_info_plan_text");
        device.tap("计划内");
        device.tap("保存");
        // Saving before a project is chosen must be refused with the missing project-number toast,
        // showing the header is checked first.
        assertEquals("请选择项目编号！", ShadowToast.getTextOfLatestToast());
        device.tap("pick_info_proid_text");
        device.tap("1号炉大修");
        device.tap("pick_info_budgetpro_text");
        device.waitFor(1000);
        // The budget project is chosen in two steps, a budget then an item under it, with a wait
        // for each list to load.
        device.tap("生产成本预算");
        device.waitFor(1000);
        device.tap("锅炉耗材");
        device.type("pick_info_desc_text", "更换轴承");
        device.tap("add_pick_form_layout");
        device.waitFor(1000);
        device.tap("image_add");
        device.tap("next_btn");
        // A line's own fields are reachable only after its row is swiped open, so the project
        // field is not found before the swipe.
        assertNull(device.find("form_good_proid_text"));
        device.swipe("good_form_listview", true);
        device.tap("form_good_proid_text");
        device.tap("材料费");
        device.tap("form_good_sys_text");
        device.tap("焚烧系统");
        device.type("form_good_demand_text", "50");
        device.tap("保存");
        assertEquals("领料单明细(1)的请领数量不能超过库存数量！", ShadowToast.getTextOfLatestToast());
        device.type("form_good_demand_text", "3");
        device.tap("保存");
        device.waitFor(1500);

        JSONObject pick = picks().getJSONObject(picks().size() - 1);
        assertEquals("BP0101", pick.getString("budgetprono"));
        // A total of 105.0 for a demand of 3 implies a unit price of 35.0; the deletion test
        // expects the same total.
        assertEquals("105.0", pick.getString("checkmoney"));
        JSONObject line = pick.getJSONArray("rows").getJSONObject(0);
        // Good, quantity, warehouse, bin, cost project and cost system are joined with "|" so one
        // assertion checks all six stored values.
        assertEquals("G001|3|CK01|KW0101|C01|S01", String.join("|", line.getString("goodsno"), line.getString("demand"),
                line.getString("houseno"), line.getString("binno"), line.getString("costprono"), line.getString("costsysno")));
        String screen = device.screen();
        assertTrue(screen, screen.contains("== ui.approval.ApprovalActivity") && screen.contains("启动流程"));
        device.back();
        device.waitFor(1000);
        // Back on the home list, the new form must appear under its server-assigned pickid as a
        // draft by 张三.
        assertTrue(device.screen().contains(pick.getString("pickid") + " | 草稿 | 张三"));
    }

    @Test
    public void deletingTheOnlyLineResetsTheTotal() {
        openHome();
        device.tap("menu_add_image");
        device.waitFor(1000);
        device.tap("add_pick_form_layout");
        device.waitFor(1000);
        device.tap("image_add");
        device.tap("next_btn");
        device.swipe("good_form_listview", true);
        device.type("form_good_demand_text", "3");
        // Closing the swipe after typing 3 brings the total to 105.0; deleting that line must then
        // reset it to 0.0 rather than keep the last value.
        device.swipe("good_form_listview", false);
        assertEquals("105.0", ((TextView) device.find("pick_info_chekmoney_text")).getText().toString());
        device.swipe("good_form_listview", true);
        device.tap("form_delete_text");
        assertEquals("0.0", ((TextView) device.find("pick_info_chekmoney_text")).getText().toString());
    }

    @Test
    public void deletesAGoodFromTheCart() {
        openHome();
        device.tap("menu_add_image");
        device.waitFor(1000);
        device.tap("add_pick_form_layout");
        device.waitFor(1000);
        // Two different rows are added, so the cart holds two goods before one is removed.
        device.tap("image_add#0");
        device.tap("image_add#1");
        device.tap("shopping_cart_layout");
        String screen = device.screen();
        assertTrue(screen, screen.contains("深沟球轴承6205") && screen.contains("深沟球轴承6308"));
        String deleted = ((TextView) device.find("good_name_text#0")).getText().toString();
        device.tap("good_delete_image#0");
        screen = device.screen();
        // After the first entry is deleted, only row [0] remains and it is not the deleted good;
        // back on the form the cart badge reads 1.
        assertTrue(screen, !screen.contains(deleted) && screen.contains("[0] WZ-") && !screen.contains("[1] "));
        device.back();
        assertEquals("1", ((TextView) device.find("shopping_cart_text")).getText().toString());
    }

    @Test
    public void runsTheWorkflowOfAFormWaitingForMe() {
        openHome();
        device.tap("todo_pick");
        device.waitFor(1000);
        device.tap("LL2024002");
        device.waitFor(1500);
        // A form waiting for the user opens with its header filled in but its fields disabled.
        assertTrue(device.screen().contains("领用类型 | 生产领用 | 计划类型 | 计划内"));
        assertFalse(device.find("pick_info_type_text").isEnabled());
        device.tap("pick_operate_text");
        device.tap("同意");
        device.waitFor(1000);
        assertEquals("ApprovalActivity", device.top().getClass().getSimpleName());
        device.back();
        device.tap("pick_flow_image");
        device.waitFor(1000);
        assertEquals("ApprovalDetailSPActivity", device.top().getClass().getSimpleName());
    }

    @Test
    public void savesADraftWithoutItsDeletedLine() {
        openHome();
        device.tap("LL2024001");
        device.waitFor(1500);
        // The draft's line is swiped open and deleted before the workflow is started. The first
        // stored form then has no rows, showing the deletion was sent with the start.
        device.swipe("good_form_listview", true);
        device.tap("form_delete_text");
        device.tap("操作");
        device.tap("启动流程");
        device.waitFor(1500);
        assertTrue(picks().getJSONObject(0).getJSONArray("rows").isEmpty());
    }
}
