/*
 * Tests WorkBillInfoActivity, the work ticket screen, against the test server's workbill and
 * approval data. A bill is reached in three ways: as a new bill from the module list, as a to-do
 * from the approval list, or by a direct launch with extras. The tests fill fields through
 * pickers, submit or run an operation, then read the saved bill back from the server's JSON. They
 * cover required-field and time-order checks, fields enabled per workflow node, person fields
 * saved as user ids, and edits to safety measures and danger points in drafts.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.approval.ApprovalActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WorkBillInfoActivityTest extends BackendCase {

    /**
     * Opens the ticket module, chooses the first electrical ticket type, and taps the add icon to
     * start a new bill.
     */
    private void newBill() throws Exception {
        signIn("U001");
        WorkBillListActivityTest.openModule(device, "工作票", "电气第一种工作票");
        device.tap("right_im");
        device.waitFor(800);
    }

    /**
     * Opens the seeded to-do for bill TTK0002 from the approval module by its title.
     */
    private void openTodo() throws Exception {
        signIn("U001");
        WorkBillListActivityTest.openModule(device, "流程审批", "6kV IA段开关柜清扫");
        device.waitFor(800);
    }

    /**
     * Launches the screen directly with program id B1WOM51010, an empty to-do number, type DQ1 and
     * a draft flag, so no module navigation is needed.
     */
    private void open(String userId, String ttkNo, boolean isDraft) {
        signIn(userId);
        device.start("ui.workbill.WorkBillInfoActivity", new Intent().putExtra("pgmId", "B1WOM51010").putExtra("ttkNo", ttkNo)
                .putExtra("todoNo", "").putExtra("ttkTyp", "DQ1").putExtra("ttkName", "电气第一种工作票").putExtra("isDraft", isDraft));
        device.waitFor(1000);
    }

    /**
     * Taps a field, waits for its choice list to load, taps the choice by its text, and waits
     * again.
     */
    private void pick(String field, String choice) {
        device.tap(field);
        device.waitFor(500);
        device.tap(choice);
        device.waitFor(500);
    }

    /**
     * Person pickers need an extra confirm after the name is chosen.
     */
    private void pickPerson(String field, String name) {
        pick(field, name);
        device.tap("确定");
    }

    /**
     * Sets only the date, 1 June of the given year, and confirms with the date picker's own ok
     * button.
     */
    private void pickTime(String field, int year) {
        device.tap(field);
        device.date(year + "-06-01", null);
        device.tap("datechoose_ok");
    }

    /**
     * Fills the two choice fields ahead of the person-in-charge field.
     */
    private void fillUpToPersonInCharge() {
        pick("PLA_NO", "电气专业");
        pick("OTCRW_NO", "电气一班");
    }

    /**
     * Finds a saved bill by its number in the server's workbill section, or returns null when it
     * is missing.
     */
    private JSONObject bill(String ttkNo) {
        for (Object o : server.section("workbill").getJSONArray("bills")) {
            if (ttkNo.equals(((JSONObject) o).getString("TTK_NO"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Closes every activity after each test so screens do not carry over into the next one.
     */
    @After
    public void close() {
        WorkBillListActivityTest.closeAll(device);
    }

    @Test
    public void createsADraftWithMeasuresAndDangersAndStartsItsWorkflow() throws Exception {
        newBill();
        assertTrue(device.screen().contains("新建工作票"));
        fillUpToPersonInCharge();
        pick("TTKPER_ID", "张三");
        device.tap("chose_per");
        device.tap("李四");
        device.tap("确定");
        assertEquals("李四", text("TTKPER_DSC"));
        // One person is in charge and one member was added, so the label counts two people.
        assertEquals("工作成员(2人)", text("label_bill_menber"));
        device.type("ADR_DSC", "2号主变");
        device.type("TTK_ADR", "2号主变油枕检修");
        pickTime("PLABEG_DTM", 2024);
        pickTime("PLAEND_DTM", 2024);
        // Opens the first safety measure category, types a measure and confirms it.
        device.item("safe_opt_listview", 0);
        device.type("lim_sht", "应拉开2号主变高压侧开关");
        device.tap("确定");
        device.tap("ll_bill_dangerous");
        device.type("danger_dsc", "高处坠落");
        device.type("danger_opt", "系好安全带");
        device.tap("确定");
        // One danger point was added, so the count shows one item.
        assertEquals("(1项)", text("danger_point_num"));
        device.tap("提交");
        device.waitFor(1500);

        JSONArray bills = server.section("workbill").getJSONArray("bills");
        // The new bill is the last one in the server's list.
        JSONObject bill = bills.getJSONObject(bills.size() - 1);
        // The five values are joined so one assertion checks them all: the codes from the two
        // choice pickers, the person in charge U001, a count of 2, and U001 as creator.
        assertEquals("PLA01 CRW01 U001 2 U001", bill.getString("PLA_NO") + " " + bill.getString("OTCRW_NO") + " "
                + bill.getString("TTKPER_ID") + " " + bill.getString("PER_NUM") + " " + bill.getString("creator"));
        JSONArray saf = bill.getJSONArray("SAF_LIN");
        // Three safety lines are saved: the typed measure first, and a last line holding the text
        // checked below.
        assertEquals(3, saf.size());
        assertEquals("应拉开2号主变高压侧开关", saf.getJSONObject(0).getString("SAF_SHT"));
        assertEquals("无补充", saf.getJSONObject(2).getString("SAF_SHT"));
        assertEquals("系好安全带", bill.getJSONArray("DGR_LIN").getJSONObject(0).getString("DANGER_DSC"));
        // A successful submit ends on the approval screen.
        assertEquals(ApprovalActivity.class, device.top().getClass());
    }

    @Test
    public void refusesAMissingPersonInChargeAndABeginAfterTheEnd() throws Exception {
        newBill();
        fillUpToPersonInCharge();
        device.tap("提交");
        // The missing person in charge is caught with a toast on the first submit.
        assertEquals("工作负责人不能为空", ShadowToast.getTextOfLatestToast());
        pick("TTKPER_ID", "张三");
        device.type("TTKPER_DSC", "李四");
        device.type("ADR_DSC", "2号主变");
        device.type("TTK_ADR", "2号主变油枕检修");
        pickTime("PLABEG_DTM", 2025);
        pickTime("PLAEND_DTM", 2024);
        device.tap("提交");
        device.waitFor(500);
        assertEquals("开始时间不应晚于结束时间", ShadowToast.getTextOfLatestToast());
        // Beginning in 2025 and ending in 2024 is refused, and the server still holds its two
        // bills, so nothing was saved.
        assertEquals(2, server.section("workbill").getJSONArray("bills").size());
    }

    @Test
    public void theNodeOpensItsFieldsAndTheOperationSavesThemFirst() throws Exception {
        openTodo();
        assertTrue(device.screen().contains("工作票详情"));
        // At this node only the permit-holder field (AUDIT_DL_ID) can be edited; the others are
        // disabled.
        assertEquals("许可", text("TTK_STA"));
        assertFalse(device.find("PLA_NO").isEnabled());
        assertFalse(device.find("SCRATCH_USR_ID").isEnabled());
        assertTrue(device.find("AUDIT_DL_ID").isEnabled());
        device.tap("操作");
        device.tap("同意");
        // The operation is refused until that person is chosen.
        assertEquals("请选择工作许可人", ShadowToast.getTextOfLatestToast());

        pickPerson("AUDIT_DL_ID", "赵六");
        device.tap("操作");
        device.tap("同意");
        device.waitFor(800);
        // The chosen person is saved as user id U004 before the workflow moves on.
        assertEquals("U004", bill("TTK0002").getString("AUDIT_DL_ID"));
        assertEquals(ApprovalActivity.class, device.top().getClass());
    }

    @Test
    public void delaySignaturesAreSavedAsUserIds() throws Exception {
        // Moves the approval record of TTK0002 to node 4 before opening, which makes the delay and
        // end fields editable.
        for (Object o : server.section("approval").getJSONArray("records")) {
            if ("TTK0002".equals(((JSONObject) o).getString("pkValue"))) {
                ((JSONObject) o).put("node", 4);
            }
        }
        openTodo();
        pickPerson("SCRATCH_IC_USR", "李四");
        pickPerson("EXT_TTKPER_ID", "赵六");
        pickTime("ENDEND_DTM", 2024);
        device.tap("操作");
        device.tap("同意");
        device.waitFor(800);
        // Both signatures are stored as user ids, not names.
        assertEquals("U002 U004", bill("TTK0002").getString("SCRATCH_IC_USR") + " " + bill("TTK0002").getString("EXT_TTKPER_ID"));
    }

    @Test
    public void theHandlerConfirmsTheExecutionOfTheSafetyMeasures() throws Exception {
        openTodo();
        device.item("safe_opt_listview", 0);
        assertTrue(device.screen().contains("安全措施维护"));
        // The handler cannot add measures in this view; ticking danger_is_exec fills lim_app_sht
        // with the measure's text.
        assertNull(device.find("添加安全措施"));
        device.tap("danger_is_exec");
        assertEquals("已拉开6kV IA段进线开关", text("lim_app_sht"));
        device.tap("确定");
        device.waitFor(800);
        JSONObject line = bill("TTK0002").getJSONArray("SAF_LIN").getJSONObject(0);
        // The flag 1 and the text are saved together, and the screen stays on the bill.
        assertEquals("1 已拉开6kV IA段进线开关", line.getString("SAFAPP_FLG") + " " + line.getString("SAFAPP_SHT"));
        assertEquals(WorkBillInfoActivity.class, device.top().getClass());
    }

    @Test
    public void othersOnlyViewTheMeasuresAndDangersOfASubmittedBill() {
        // U002 opens a bill that is not a draft, so the measures and dangers are view-only.
        open("U002", "TTK0002", false);
        device.item("safe_opt_listview", 0);
        assertFalse(device.find("danger_is_exec").isEnabled());
        // View-only screens have no confirm button.
        assertNull(device.find("确定"));
        device.back();
        device.tap("ll_bill_dangerous");
        assertTrue(device.screen().contains("危险点及控制措施"));
        assertNull(device.find("danger_add_item"));
    }

    @Test
    public void editsTheDangerPointsOfADraft() {
        // The draft starts with one danger point; it is deleted and a new one is added before the
        // workflow starts, which saves it.
        open("U001", "TTK0001", true);
        assertEquals("(1项)", text("danger_point_num"));
        device.tap("ll_bill_dangerous");
        assertEquals("误入带电间隔", text("danger_dsc"));
        device.tap("danger_del");
        device.tap("danger_add_item");
        device.type("danger_dsc", "触电");
        device.type("danger_opt", "验电接地");
        device.tap("确定");
        device.tap("操作");
        device.tap("启动流程");
        device.waitFor(800);
        JSONArray dgr = bill("TTK0001").getJSONArray("DGR_LIN");
        assertEquals(1, dgr.size());
        assertEquals("触电", dgr.getJSONObject(0).getString("DANGER_SHT"));
        // The new line gets a fresh number, not the deleted line's G0001.
        assertFalse("G0001".equals(dgr.getJSONObject(0).getString("DGR_NO")));
    }

    @Test
    public void aMeasureRemovedInADraftStaysRemovedWhenAnotherCategoryIsConfirmed() {
        open("U001", "TTK0001", true);
        device.item("safe_opt_listview", 0);
        // Removes a measure in category 0 and confirms. Confirming category 1 afterwards must not
        // bring line S0001 back.
        device.tap("del_sht");
        device.tap("确定");
        device.item("safe_opt_listview", 1);
        device.tap("确定");
        device.tap("操作");
        device.tap("启动流程");
        device.waitFor(800);
        for (Object o : bill("TTK0001").getJSONArray("SAF_LIN")) {
            assertFalse("S0001".equals(((JSONObject) o).getString("SAF_NO")));
        }
    }

    @Test
    public void aDraftSavedTwiceKeepsOneCopyOfEachMeasure() {
        open("U001", "TTK0001", true);
        // Saves the draft twice, going back to the bill after each save.
        for (int i = 0; i < 2; i++) {
            device.tap("操作");
            device.tap("启动流程");
            device.waitFor(800);
            device.back();
        }
        int copies = 0;
        // Counts the lines of category 10102; after two saves there must be exactly one.
        for (Object o : bill("TTK0001").getJSONArray("SAF_LIN")) {
            copies += "10102".equals(((JSONObject) o).getString("TTKTYP_NO")) ? 1 : 0;
        }
        assertEquals(1, copies);
    }
}
