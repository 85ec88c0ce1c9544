/*
 * Tests the hot-work permit lists reached from the home menu as U001. It approves a first-level
 * permit with a measurement, creates a second-level permit and saves a draft twice. Each result is
 * checked against the records in the backend's workbill fires array. It reuses the open and close
 * helpers of WorkBillListActivityTest.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.workbill.WorkBillListActivityTest;
import net.telvonix.gdhbsz.ui.approval.ApprovalActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TrainBillListActivityTest extends BackendCase {

    private FragmentActivity openList(String item) throws Exception {
        signIn("U001");
        WorkBillListActivityTest.openModule(device, "动火票", item);
        return (FragmentActivity) device.top();
    }

    private JSONObject fire(int index) {
        JSONArray fires = server.section("workbill").getJSONArray("fires");
        // A negative index counts from the end: with 3 fires, -1 gives index 2, the newest record.
        // Other indices are used as they are.
        return fires.getJSONObject(index < 0 ? fires.size() + index : index);
    }

    @After
    public void close() {
        WorkBillListActivityTest.closeAll(device);
    }

    @Test
    public void handlesAFirstLevelPermitWithItsMeasurements() throws Exception {
        FragmentActivity list = openList("一级动火票");
        // The first tab's fragment; its first row must be permit FIR0001.
        TrainBillListFragment todo = (TrainBillListFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals("FIR0001", todo.listAdapter.getObjects().get(0).FIR_NO);
        device.tap("除氧器平台管道焊接");
        device.waitFor(1000);
        assertEquals(TrainBillStActivity.class, device.top().getClass());
        // The permit has 5 measurements. The description is read-only, the first measurement value
        // is editable and the field with suffix #2 is not.
        assertTrue(device.screen().contains("测量(5)"));
        assertFalse(device.find("FIR_DSC").isEnabled());
        assertTrue(device.find("trainbill_sca_val").isEnabled());
        assertFalse(device.find("trainbill_sca_val#2").isEnabled());
        device.tap("操作");
        device.tap("同意");
        // Approving with no measurement value is refused with this toast.
        assertEquals("请输入测量值", ShadowToast.getTextOfLatestToast());

        // Fills in the value, accepts the date picker's preset time, and fills in the user.
        device.type("trainbill_sca_val", "0.2%");
        device.tap("trainbill_sca_dtm");
        device.tap("datechoose_ok");
        device.type("trainbill_sca_usr", "张三");
        device.tap("操作");
        device.tap("同意");
        device.waitFor(800);
        // The entry goes to the first measurement slot (SCA_VAL1 and SCA_USR1) of the first fire
        // record. Joining value and user with a space checks both in one assertion.
        assertEquals("0.2% 张三", fire(0).getString("SCA_VAL1") + " " + fire(0).getString("SCA_USR1"));
        assertEquals(ApprovalActivity.class, device.top().getClass());
    }

    @Test
    public void createsASecondLevelPermitWithCodesForTheChosenNames() throws Exception {
        openList("二级动火票");
        // Tapping right_im opens the blank form for a new permit.
        device.tap("right_im");
        device.waitFor(800);
        assertEquals(TrainBillNdActivity.class, device.top().getClass());
        // Submitting the empty form is refused until the required fields are filled.
        device.tap("提交");
        assertEquals("请将必填项填写完整！", ShadowToast.getTextOfLatestToast());

        device.type("FIR_DSC", "管道切割");
        device.type("FIR_ADR", "检修间");
        // Picks the department and the person by their displayed names; the stored record must
        // hold their codes PLA02 and U002 instead.
        device.tap("PLA_NO");
        device.tap("热机专业");
        device.tap("FIRPER_ID");
        device.waitFor(500);
        device.tap("李四");
        device.tap("确定");
        device.tap("PLANBEG_DTM");
        device.tap("datechoose_ok");
        device.tap("PLANEND_DTM");
        device.tap("datechoose_ok");
        device.tap("提交");
        device.waitFor(1000);
        // The newly submitted permit is the last entry in the fires array.
        JSONObject fire = fire(-1);
        // FIR_TYP is DH2 for a second-level permit, and creator is the signed-in U001.
        assertEquals("DH2 管道切割 PLA02 U002 U001", fire.getString("FIR_TYP") + " " + fire.getString("FIR_DSC") + " "
                + fire.getString("PLA_NO") + " " + fire.getString("FIRPER_ID") + " " + fire.getString("creator"));
        assertEquals(ApprovalActivity.class, device.top().getClass());
    }

    @Test
    public void aDraftPermitSavedTwiceKeepsOneCopyOfANewMeasure() throws Exception {
        openList("二级动火票");
        device.tap("我新建的");
        device.tap("检修间支架切割");
        device.waitFor(1000);
        // Picks the first safety option, gives it a short text and confirms, which adds one new
        // measure line to the draft.
        device.item("safe_opt_listview", 0);
        device.type("lim_sht", "清理周边易燃物");
        device.tap("确定");
        // Starts the flow twice, going back after each start, so the draft is saved two times.
        for (int i = 0; i < 2; i++) {
            device.tap("操作");
            device.tap("启动流程");
            device.waitFor(800);
            device.back();
        }
        int copies = 0;
        // Counts the lines in the stored SAF_LIN whose SAF_SHT matches the new text. A second save
        // must not append a second copy.
        for (Object o : fire(1).getJSONArray("SAF_LIN")) {
            copies += "清理周边易燃物".equals(((JSONObject) o).getString("SAF_SHT")) ? 1 : 0;
        }
        assertEquals(1, copies);
    }
}
