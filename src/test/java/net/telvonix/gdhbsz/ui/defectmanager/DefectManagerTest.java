/*
 * End-to-end tests of defect registration, editing, photos and opening a defect from the to-do
 * list, run as signed-in users against the backend's defect, core and approval sections. Every
 * test follows the same pattern: a screen is started or routed to, then loaded() or until() polls
 * before anything is read. Saved data is checked in the backend's JSON rather than on screen. A
 * save counts as successful when ApprovalActivity is on top, carrying the table RMLIMMST and the
 * saved defect's key.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.entity.ApprovalItem;
import net.telvonix.gdhbsz.config.Modules;
import net.telvonix.gdhbsz.http.entity.response.DefectDetailBean;
import net.telvonix.gdhbsz.util.QRCodeUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import liems.ApprovalActions;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DefectManagerTest extends BackendCase {

    /** Opens a module as the home screen does. */
    private void route(String url) {
        // DefectCountActivity only hosts the call: startActivityWithUrl is given the top Activity
        // to launch the module from, and settle() runs before the caller goes on.
        device.start("ui.defectmanager.DefectCountActivity", null);
        Modules.startActivityWithUrl(device.top(), url);
        device.settle();
    }

    private void loaded() {
        // After a first 300 ms pause, this polls in 100 ms steps while a dialog is showing, for at
        // most 50 rounds. If the dialog never closes it simply returns, so a later assert is what
        // fails.
        device.waitFor(300);
        for (int i = 0; i < 50 && device.dialog() != null; i++) {
            device.waitFor(100);
        }
    }

    private void until(String activity) {
        // This polls until the top activity's simple name equals the given one, for up to 50
        // rounds of 100 ms. It does not fail on timeout; the caller's next asserts catch that.
        for (int i = 0; i < 50 && !device.top().getClass().getSimpleName().equals(activity); i++) {
            device.waitFor(100);
        }
    }

    private String text(String id) {
        // This fails with an exception when no view has the id or when the view is not a TextView.
        return ((TextView) device.find(id)).getText().toString();
    }

    private void pick(String field, String choice) {
        // Taps a form field, waits for its chooser, taps the option with the given label, then
        // waits again so the form has updated before the next step.
        device.tap(field);
        loaded();
        device.tap(choice);
        loaded();
    }

    private void openListed(String limNo) {
        AdapterView<?> list = (AdapterView<?>) device.find("defect_listview");
        // The scan starts at position 1 and skips null items. Every row whose LIM_NO matches is
        // tapped, not only the first.
        for (int i = 1; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null && limNo.equals(((DefectDetailBean) list.getItemAtPosition(i)).LIM_NO)) {
                device.item("defect_listview", i);
            }
        }
        loaded();
    }

    private JSONObject defect(String limNo) {
        // This is a linear scan of the backend's defect list by LIM_NO. It returns null when
        // nothing matches, and a getString on that null would throw NullPointerException.
        for (Object o : server.section("defect").getJSONArray("defects")) {
            if (((JSONObject) o).getString("LIM_NO").equals(limNo)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void registersANewDefectAndStartsItsWorkflow() {
        signIn("U001");
        route("defect_manager");
        loaded();
        String list = device.screen();
        assertTrue(list.contains("给水泵机封漏水"));
        assertTrue(list.contains("主变油位低"));
        assertFalse(list.contains("引风机挡板卡涩"));

        device.tap("新建");
        loaded();
        // A new form comes prefilled with the signed-in user's department and crew.
        assertEquals("生产部", text("fun_dept"));
        assertEquals("运行一值", text("fun_crw"));
        // Saving before a device and the other required fields are chosen must be refused with the
        // required-fields toast.
        device.tap("right_sure_text");
        assertEquals("您有必填项未填写", ShadowToast.getTextOfLatestToast());

        searchTheCondensatePump();
        assertEquals("1号凝结水泵", text("elc_nam"));
        pick("flt_nam", "电机过载");
        pick("sym_nam", "振动大");
        // The short description is built from the labels of the chosen fault and symptom.
        assertEquals("故障：电机过载，症状：振动大", text("lim_sht"));
        fillTheRestAndSave();

        JSONArray defects = server.section("defect").getJSONArray("defects");
        // The defect just saved is taken to be the last entry in the backend list.
        JSONObject saved = defects.getJSONObject(defects.size() - 1);
        assertEquals("E002", saved.getString("ELC_NO"));
        assertEquals("G03", saved.getString("FLT_NO"));
        // DUT_CRW is the code of the crew picked by label in fillTheRestAndSave, and FUN_CRW is
        // the code of the crew that was prefilled.
        assertEquals("C0201", saved.getString("DUT_CRW"));
        assertEquals("C0101", saved.getString("FUN_CRW"));
        assertEquals("68", saved.getString("orgNo"));
        assertEquals("ApprovalActivity", device.top().getClass().getSimpleName());
        assertEquals("RMLIMMST", device.top().getIntent().getStringExtra("tblNam"));
        assertEquals(saved.getString("LIM_NO"), device.top().getIntent().getStringExtra("pkValue"));
    }

    /** Picks the form's device by a search for 凝结 and its second row, 1号凝结水泵. */
    private void searchTheCondensatePump() {
        device.tap("elc_nam");
        loaded();
        device.type("name_input", "凝结");
        device.tap("search_input");
        // loaded() after the search tap waits for the answer before list position 1 is taken.
        loaded();
        device.item("elc_listview", 1);
    }

    /** Fills the form's other required fields and saves it, which opens the workflow. */
    private void fillTheRestAndSave() {
        // Each pick waits for loading, so the next tap hits the updated form.
        pick("rmfurna_nam", "1号机组");
        pick("skl_nam", "汽机");
        pick("lim_typ", "二类缺陷");
        pick("dutpla_nam", "设备部");
        pick("dut_crw_nam", "汽机班");
        device.tap("right_sure_text");
        // Saving opens the workflow, so this waits for ApprovalActivity rather than for a dialog
        // to close.
        until("ApprovalActivity");
    }

    @Test
    public void scanningAnotherDeviceClearsTheFaultAndSymptomOfTheFirst() {
        File code = new File(Environment.getExternalStorageDirectory(), "code.png");
        // The QR text is a pipe-separated record of code, org 68, device E001 and its name. The
        // camera.picture system property points at that file, and the scan through right_im below
        // must then fill in that device.
        QRCodeUtil.createQRImage("QJ-GSB-01|68|E001|1号给水泵", 300, 300, null, code.getPath());
        System.setProperty("camera.picture", code.getPath());
        try {
            signIn("U001");
            device.start("ui.defectmanager.DefectCreateActivity", new Intent());
            loaded();
            searchTheCondensatePump();
            pick("flt_nam", "电机过载");
            pick("sym_nam", "振动大");
            device.tap("right_im");
            loaded();
            assertEquals("1号给水泵", text("elc_nam"));
            // Scanning a different device must empty both the fault and the symptom; joining the
            // two texts checks both at once.
            assertEquals("", text("flt_nam") + text("sym_nam"));
            fillTheRestAndSave();
        } finally {
            // Clearing the property in finally keeps the fake picture from reaching other tests
            // even when an assert above fails.
            System.clearProperty("camera.picture");
        }
        JSONArray defects = server.section("defect").getJSONArray("defects");
        JSONObject saved = defects.getJSONObject(defects.size() - 1);
        assertEquals("E001", saved.getString("ELC_NO"));
        // The saved record also has no fault or symptom code.
        assertEquals("", saved.getString("FLT_NO") + saved.getString("SYM_NO"));
    }

    @Test
    public void editsAListedDefectAndPicksItsResponsiblePerson() {
        signIn("U001");
        device.start("ui.defectmanager.DefectListActivity", null);
        loaded();
        openListed("L001");
        assertEquals("QX-001", text("lim_code"));
        assertEquals("1号给水泵", text("elc_nam"));
        assertEquals("汽机班", text("dut_crw_nam"));
        assertEquals("李四", text("crw_usr_nam"));

        device.tap("crw_usr_nam");
        loaded();
        device.tap("赵六");
        device.tap("确定");
        loaded();
        assertEquals("赵六", text("crw_usr_nam"));
        device.type("lim_sht", "给水泵机封漏水加剧");
        device.tap("right_sure_text");
        loaded();
        assertEquals("给水泵机封漏水加剧", defect("L001").getString("LIM_SHT"));
        // The person tapped by name is stored by user id, here U004.
        assertEquals("U004", defect("L001").getString("CRWUSR_ID"));
    }

    @Test
    public void savingADefectFoundByAnotherPersonKeepsItsFinder() {
        signIn("U001");
        device.start("ui.defectmanager.DefectListActivity", null);
        loaded();
        openListed("L002");
        assertEquals("赵六", text("fun_per"));
        device.tap("right_sure_text");
        until("ApprovalActivity");
        // Saving as U001 a defect found by U004 keeps U004 as the finder.
        assertEquals("U004", defect("L002").getString("FUN_PER"));
    }

    @Test
    public void uploadsNewPhotosAndShowsStoredOnesFullScreen() throws Exception {
        // An 8x8 PNG in the public Pictures folder gives the photo picker an image at position 0.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "leak.png"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        signIn("U001");
        device.start("ui.defectmanager.DefectListActivity", null);
        loaded();
        openListed("L002");
        device.tap("take_photo");
        device.tap("photo_layout#0");
        device.tap("确定(1/4)");
        assertTrue(device.find("photo_image") != null);
        device.tap("right_sure_text");
        until("ApprovalActivity");
        JSONObject stored = null;
        // This keeps the last file record in the core section whose keyNo is L002. If none exists,
        // stored stays null and the next line throws.
        for (Object o : server.section("core").getJSONArray("files")) {
            if ("L002".equals(((JSONObject) o).getString("keyNo"))) {
                stored = (JSONObject) o;
            }
        }
        assertEquals("RMLIMMST", stored.getString("tabNam"));

        device.back();
        loaded();
        openListed("L002");
        // Once reopened, the stored photo has no delete control. Tapping it opens the full-screen
        // viewer, with the stored file number as doc_ID.
        assertTrue(device.find("photo_delete") == null);
        device.tap("photo_image");
        assertEquals("ImageReviewActivity", device.top().getClass().getSimpleName());
        assertEquals(stored.getString("fileno"), device.top().getIntent().getStringExtra("doc_ID"));
    }

    @Test
    public void opensADefectFromTheToDoListWithItsWorkflowStep() {
        // The approval state is built by hand. A workflow record for L001 gets state 1 at node 1,
        // and an open to-do T900 is added for U002 at the node named 部门审核.
        JSONObject rec = ApprovalActions.record(server, "B1RMG20010", "缺陷管理", "RMLIMMST", "L001", "给水泵机封漏水", "U001");
        rec.put("state", "1");
        rec.put("node", 1);
        server.section("approval").getJSONArray("todos").add(new JSONObject().fluentPut("toDoListNo", "T900")
                .fluentPut("userId", "U002").fluentPut("tblNam", "RMLIMMST").fluentPut("pkValue", "L001")
                .fluentPut("nodeSht", "部门审核").fluentPut("kind", "").fluentPut("open", true));
        signIn("U002");
        device.start("ui.approval.ApprovalHomeActivity", null);
        loaded();
        ListView rows = (ListView) device.find("approval_listview");
        // Only positions 1 to count-2 are scanned, leaving out the first and last. The matching
        // row's view is built from the adapter and clicked directly.
        for (int i = 1; i < rows.getCount() - 1; i++) {
            if ("给水泵机封漏水".equals(((ApprovalItem) rows.getItemAtPosition(i)).content)) {
                rows.getAdapter().getView(i, null, rows).performClick();
            }
        }
        loaded();
        assertEquals("DefectDetailActivity", device.top().getClass().getSimpleName());
        assertEquals("QX-001", text("lim_code"));
        device.tap("操作");
        device.tap("同意");
        assertEquals("ApprovalActivity", device.top().getClass().getSimpleName());
        assertEquals("T900", device.top().getIntent().getStringExtra("toDoListNo"));
        // The approval screen receives the to-do number and the defect list class name as its
        // module.
        assertEquals(DefectListActivity.class.getName(), device.top().getIntent().getStringExtra("module"));
    }

    @Test
    public void aDefectThatIsGoneShowsTheServersMessage() {
        signIn("U001");
        // An unknown defect number, L999, must show the server's message and leave the form empty.
        device.start("ui.defectmanager.DefectCreateActivity", new Intent().putExtra("lim_NO", "L999"));
        loaded();
        assertEquals("缺陷单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("elc_nam"));
    }
}
