/*
 * Exercises the stock-check screen against the server's pick_sign section: filtering checks by
 * warehouse, opening a check's lines, and creating a check by choosing a warehouse or by scanning
 * a warehouse code. open signs in and waits for the list. lastCheck returns the newest stored
 * check, which the creation tests compare with the screen. The scan test feeds a QR image through
 * the camera.picture system property and clears it afterwards.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.util.QRCodeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MaterialCheckstorageActivityTest extends BackendCase {

    private void open() {
        signIn("U001");
        device.start("ui.material.material_checkstorage.MaterialCheckstorageActivity", new Intent());
        device.waitFor(1500);
    }

    /**
     * Returns the last entry of checks and throws when the array is empty, so it is only called
     * after a check exists.
     */
    private JSONObject lastCheck() {
        JSONArray checks = server.section("pick_sign").getJSONArray("checks");
        return checks.getJSONObject(checks.size() - 1);
    }

    @Test
    public void filtersTheChecksAndOpensOnesLines() {
        open();
        assertTrue(device.screen().contains("PD20240501 | 一号仓库 | 开始时间：2024-05-01 08:00:00"));
        device.tap("right_im");
        device.tap("search_whsnam");
        device.waitFor(1000);
        // Picks the second warehouse in the chooser, so the search excludes the seeded check
        // PD20240501.
        device.item("whs_listview", 1);
        device.tap("search_btn");
        device.waitFor(1500);
        String screen = device.screen();
        // After the search, the list screen is on top again without PD20240501.
        assertTrue(screen, screen.contains("== ui.material.material_checkstorage.MaterialCheckstorageActivity"));
        assertFalse(screen.contains("PD20240501"));

        // Back and a fresh open give an unfiltered list before the lines are opened.
        device.back();
        open();
        device.item("activity_material_checkstorage_listView", 1);
        device.waitFor(1500);
        // A line shows the part code, name and size, then the location, the stock of 40 and the
        // count of 40.
        assertTrue(device.screen().contains("WZ-6205  深沟球轴承6205  25*52*15 | A-01  库存：40  盘点：40个"));
    }

    @Test
    public void createsACheckOfTheChosenWarehouse() {
        open();
        device.tap("activity_material_checkstorage_chose_add");
        device.tap("whsname");
        device.waitFor(1000);
        device.item("whs_listview", 1);
        String s1 = device.screen();
        assertTrue(s1, s1.contains("仓库：化学品库"));
        device.tap("确定");
        device.waitFor(1500);
        // 化学品库 is stored as warehouse CK02, and the list shows the new check's id next to the
        // warehouse name.
        assertEquals("CK02", lastCheck().getString("whsno"));
        String screen = device.screen();
        assertTrue(screen, screen.contains(lastCheck().getString("ipwmid") + " | 化学品库"));
        // checkLines entry 1 belongs to the new check and copies part WZ-HX01 at B-01 with 100 on
        // hand.
        JSONObject line = server.section("pick_sign").getJSONArray("checkLines").getJSONObject(1);
        assertEquals(lastCheck().getString("ipwmno") + " WZ-HX01 B-01 100", line.getString("ipwmno") + " " + line.getString("partId")
                + " " + line.getString("ilcnam") + " " + line.getString("onhqty"));
    }

    @Test
    public void createsACheckFromAScannedWarehouseCode() throws Exception {
        File code = new File(Environment.getExternalStorageDirectory(), "code.png");
        open();
        // Answers to getInipwmmstInfo are delayed by 300 while the scan creates the check; the
        // later check requires the new id to appear only once on screen.
        slowAnswers("getInipwmmstInfo", 300);
        QRCodeUtil.createQRImage("CK|68|一号仓库|CK01", 300, 300, null, code.getPath());
        // The camera step reads the picture from this property, and the finally block clears it so
        // that later tests do not pick it up.
        System.setProperty("camera.picture", code.getPath());
        try {
            device.tap("activity_material_checkstorage_scan_add");
            device.waitFor(1500);
            assertEquals("CK01", lastCheck().getString("whsno"));
            // One seeded check plus the scanned one makes 2, so the scan filed exactly one check.
            assertEquals(2, server.section("pick_sign").getJSONArray("checks").size());
            String screen = device.screen();
            String id = lastCheck().getString("ipwmid");
            assertTrue(screen, screen.contains(id + " | 一号仓库") && screen.indexOf(id) == screen.lastIndexOf(id));

            // A code without the warehouse form is looked up as a part and refused with 物资不存在.
            QRCodeUtil.createQRImage("E001|68", 300, 300, null, code.getPath());
            device.tap("activity_material_checkstorage_scan_add");
            assertEquals("物资不存在", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("camera.picture");
        }
    }
}
