/*
 * Tests attendance signing against the server's pick_sign section. It covers an on-time sign-in
 * inside the area, an outside sign with a note and photo, the early sign-out warning, a day's
 * timeline and the month count. Helpers seed state before the screen opens. nodeTime rewrites a
 * node's time, signed appends a sign record for today and U001, and signs and last read stored
 * records back. signAtCurrentPlace presses the sign button and confirms, and tests then check the
 * newest record or the screen.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;

import liems.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignHomeActivityTest extends BackendCase {

    /**
     * Taken from the system clock once per test instance, so every seeded record carries the
     * current date.
     */
    private final String today = LocalDate.now().toString();

    private JSONArray signs() {
        return server.section("pick_sign").getJSONArray("signs");
    }

    private JSONObject last() {
        return signs().getJSONObject(signs().size() - 1);
    }

    /** The node's time; "24:00" makes every sign-in on time and every sign-out early. */
    private void nodeTime(int node, String time) {
        server.section("pick_sign").getJSONArray("nodes").getJSONObject(node).put("time", time);
    }

    /**
     * Builds a record keyed "<today>|U001|<node>", signed at 08:55:00 inside the area with isout
     * 0. typ sets its status; the tests use N, L (shown as late) and E.
     */
    private JSONObject signed(int node, String typ) {
        JSONObject sign = new JSONObject().fluentPut("signno", today + "|U001|" + node).fluentPut("userid", "U001").fluentPut("orgno", "68")
                .fluentPut("date", today).fluentPut("signdtm", "08:55:00").fluentPut("signplace", "东城厂区").fluentPut("isout", "0")
                .fluentPut("signnot", "").fluentPut("typ", typ);
        signs().add(sign);
        return sign;
    }

    private void openHome() {
        signIn("U001");
        device.start("ui.sign.SignHomeActivity", new Intent());
        device.waitFor(1500);
    }

    private void signAtCurrentPlace() {
        device.tap("sign_btn");
        device.waitFor(1000);
        device.tap("确定");
        device.waitFor(1500);
    }

    @Test
    public void signsInInsideTheAreaAtOnce() {
        // Node 0 at 24:00 keeps the result fixed whatever the current clock, so the timeline must
        // read 正常.
        nodeTime(0, "24:00");
        openHome();
        assertTrue(device.screen().contains("sign_btn TextView \"签到\""));
        signAtCurrentPlace();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        String screen = device.screen();
        assertTrue(screen, screen.contains("sign_btn TextView \"签退\"") && screen.contains("| 正常 | 北京市东城区东长安街"));
        assertEquals("0", last().getString("isout"));
    }

    @Test
    public void signsOutsideTheAreaWithANoteAndPhotos() {
        // Latitude 39.95 puts the device outside the sign area, so confirming leads to the
        // outside-sign form. The property is cleared in finally so other tests start inside.
        System.setProperty("gps.lat", "39.95");
        try {
            openHome();
            signAtCurrentPlace();
            assertEquals("OuterSignActivity", device.top().getClass().getSimpleName());
            device.type("sign_not_text", "客户现场调试");
            device.tap("thumb_image");
            device.tap("提交");
            device.waitFor(2000);
        } finally {
            System.clearProperty("gps.lat");
        }
        assertEquals("SignHomeActivity", device.top().getClass().getSimpleName());
        JSONObject sign = last();
        // An outside sign is stored with isout 1, the typed note and typ AW.
        assertEquals("1|客户现场调试|AW", sign.getString("isout") + "|" + sign.getString("signnot") + "|" + sign.getString("typ"));
        JSONArray files = server.section("core").getJSONArray("files");
        JSONObject photo = files.getJSONObject(files.size() - 1);
        // The photo is the newest file record, attached to table OAKQDAILYLIN under the sign's
        // number.
        assertEquals("OAKQDAILYLIN " + sign.getString("signno"), photo.getString("tabNam") + " " + photo.getString("keyNo"));
    }

    @Test
    public void asksBeforeAnEarlySignOut() {
        // With node 1's sign already stored and node 1 set to 24:00, the next sign is an early
        // sign-out, which must ask before going on.
        signed(1, "N");
        nodeTime(1, "24:00");
        openHome();
        signAtCurrentPlace();
        assertTrue(device.screen().contains("您现在下班签退属于早退，是否继续？"));
        device.tap("取消");
        // Cancelling must leave the newest record as the seeded one with typ N.
        assertEquals("N", last().getString("typ"));
        device.tap("确定");
        device.waitFor(1500);
        // Two further confirmations are needed before a record with typ E is stored and the day
        // shows as complete.
        device.tap("确定");
        device.waitFor(1500);
        assertEquals("E", last().getString("typ"));
        assertTrue(device.screen().contains("今日考勤已完成"));
    }

    @Test
    public void showsADaysTimelineWithItsPhotosAndNote() {
        signed(1, "L").put("signdesc", "路上堵车");
        // A one-byte photo is attached under the same table and key as the node-1 sign, and its
        // returned fileno must appear in the viewer's paths.
        String fileno = server.storeFile("OAKQDAILYLIN", today + "|U001|1", new Req.Upload("upfile", "a.jpg", new byte[]{1}), "U001").getString("fileno");
        openHome();
        String screen = device.screen();
        assertTrue(screen, screen.contains("签到  08:55:00 | 迟到 | 东城厂区"));
        device.tap("情况说明");
        assertTrue(device.screen().contains("路上堵车"));
        device.back();
        device.tap("image_item");
        Intent viewer = device.top().getIntent();
        assertEquals("PhotoViewerActivity", device.top().getClass().getSimpleName());
        assertTrue(viewer.getStringArrayListExtra("paths").get(0).contains(fileno));
    }

    @Test
    public void countsTheMonthByTypeAndOpensATrip() {
        // The trip and overtime are dated in the current month so the month count includes them,
        // while the late sign adds to delay_num.
        String month = YearMonth.now().toString();
        server.section("hr").getJSONArray("evection").add(new JSONObject().fluentPut("evectionno", "EV0099").fluentPut("userId", "U001")
                .fluentPut("evectiontype", "公务出差").fluentPut("evectionplace", "上海").fluentPut("evectionreason", "设备验收")
                .fluentPut("evectionstarttime", month + "-01:08:00").fluentPut("evectionendtime", month + "-02:18:00").fluentPut("state", "2"));
        server.section("hr").getJSONArray("ovw").add(new JSONObject().fluentPut("ovwno", "OVW0099").fluentPut("userId", "U001")
                .fluentPut("begindtm", month + "-03 18:00").fluentPut("ovwamt", "3").fluentPut("appdec", "机组检修收尾"));
        signed(1, "L");
        openHome();
        device.tap("single_count");
        device.waitFor(1500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("travel_num TextView \"1\"") && screen.contains("delay_num TextView \"1\""));
        device.tap("travel_layout");
        device.waitFor(1500);
        assertTrue(device.screen().contains("公务出差：设备验收"));
        device.tap("公务出差：设备验收");
        device.waitFor(1000);
        assertEquals("EV0099", device.top().getIntent().getStringExtra("evectionno"));
        device.back();
        device.tap("加班");
        device.waitFor(1500);
        device.tap("加班时长：3小时");
        device.waitFor(1000);
        assertEquals("OVW0099", device.top().getIntent().getStringExtra("ovwno"));
        device.back();
        // month_previous steps back one month, shown by the previous YearMonth appearing on
        // screen.
        device.tap("month_previous");
        device.waitFor(1500);
        assertTrue(device.screen().contains(YearMonth.now().minusMonths(1).toString()));
    }
}
