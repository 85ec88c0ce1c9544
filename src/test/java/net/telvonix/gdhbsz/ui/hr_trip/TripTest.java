/*
 * Exercises the business-trip list, its paging, the detail view and the new-trip form with gallery
 * photos, reading the records in the server's hr section. more swipes the list until the load-more
 * row appears. pickTripDates fills both ends of the trip through the date dialog. The last test
 * checks that a second submit after a failed photo upload adds no second trip record.
 */
package net.telvonix.gdhbsz.ui.hr_trip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TripTest extends BackendCase {

    @Test
    public void listsMyTripsAndOpensOneWithItsReason() {
        signIn("U001");
        device.start("ui.hr_trip.ui.TripListActivity", new Intent());
        device.waitFor(500);
        String screen = device.screen();
        // List rows show the index, applicant, state, place and start date.
        assertTrue(screen, screen.contains("[1] 张三 | 申请 | 北京 | 2025-02-10") && screen.contains("[2] 张三 | 结束 | 杭州"));
        device.item("businesstrip_list", 1);
        device.waitFor(500);
        screen = device.screen();
        assertTrue(screen, screen.contains("hr_trip_detail_reason TextView \"集团年度会议\"")
                && screen.contains("hr_trip_detail_jtgj_sht TextView \"飞机\"") && screen.contains("hr_trip_detail_job_handover TextView \"赵六\""));
    }

    /**
     * Swipes at most ten times, stopping once the 查看更多 row appears, then taps it and waits for the
     * next page.
     */
    private void more() {
        for (int i = 0; i < 10 && device.find("查看更多") == null; i++) {
            device.swipe("businesstrip_list", true);
        }
        device.tap("查看更多");
        device.waitFor(500);
    }

    private void pickTripDates() {
        device.tap("hr_plan_begin_dtm_layout");
        device.date("2030-03-01", "08:30");
        device.tap("datechoose_ok");
        device.tap("hr_plan_end_dtm_layout");
        device.date("2030-03-03", "17:45");
        device.tap("datechoose_ok");
    }

    @Test
    public void loadsMorePagesUntilAllAreShown() {
        // Adds 30 trips for U001 ahead of the two seeded ones. Rows run newest-added first: row 1
        // is 站点29, row 15 is 站点15 and row 30 is 站点0. The seeded trips take rows 31 and 32, after
        // which 查看更多 disappears.
        JSONArray trips = server.section("hr").getJSONArray("trip");
        for (int i = 0; i < 30; i++) {
            trips.add(new JSONObject().fluentPut("trip_no", "T" + i).fluentPut("userId", "U001").fluentPut("trip_address", "站点" + i));
        }
        signIn("U001");
        device.start("ui.hr_trip.ui.TripListActivity", new Intent());
        device.waitFor(500);
        assertTrue(device.screen(), device.screen().contains("[15] 张三 | 站点15"));
        more();
        assertTrue(device.screen(), device.screen().contains("[30] 张三 | 站点0"));
        more();
        String screen = device.screen();
        assertTrue(screen, screen.contains("[32] 张三 | 结束 | 杭州") && !screen.contains("查看更多"));
    }

    @Test
    public void filesATripWithTwoGalleryPhotosAndStartsItsApproval() throws Exception {
        // Writes two small 8×8 JPEGs into the public Pictures directory so that the photo picker
        // has two entries to list.
        for (String name : new String[]{"ticket.jpg", "hotel.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        signIn("U001");
        device.start("ui.hr_trip.ui.TripListActivity", new Intent());
        device.waitFor(500);
        device.tap("right_im");
        device.waitFor(500);
        // Submitting the empty form must be refused first with the start-time toast.
        device.tap("提交");
        assertTrue(device.log().contains("toast: 请输入出差开始时间"));
        pickTripDates();
        device.tap("hr_trip_jtgj_sht_layout");
        device.tap("火车");
        device.tap("hr_job_handover_layout");
        device.waitFor(500);
        // The first person in the picker is saved as job_handover U002.
        device.item("select_person_list", 0);
        device.tap("right_sure_text");
        device.type("hr_expense_amt", "800");
        device.type("hr_trip_address", "上海");
        device.type("hr_trip_reason", "设备验收");
        device.tap("take_photo");
        device.item("android:id/list", 0);
        device.item("android:id/list", 1);
        // The confirm label counts the selection as 2 of at most 8 photos.
        device.tap("确定(2/8)");
        device.tap("提交");
        device.waitFor(1500);
        assertEquals("ui.approval.ApprovalActivity", device.top().getLocalClassName());

        JSONArray trips = server.section("hr").getJSONArray("trip");
        JSONObject trip = trips.getJSONObject(trips.size() - 1);
        // 火车 is stored as code "2".
        assertEquals("2", trip.getString("trip_jtgj_sht"));
        assertEquals("U002", trip.getString("job_handover"));
        // Opening the new trip by its trip_no must show the reason, both times to the minute, both
        // photo names and the 启动流程 button.
        device.start("ui.hr_trip.ui.TripDetailActivity", new Intent().putExtra("pkValue", trip.getString("trip_no")));
        device.waitFor(800);
        String screen = device.screen();
        assertTrue(screen, screen.contains("设备验收") && screen.contains("2030-03-01 08:30") && screen.contains("2030-03-03 17:45")
                && screen.contains("ticket.jpg") && screen.contains("hotel.jpg")
                && screen.contains("right_sure_text TextView \"启动流程\""));
    }

    @Test
    public void submittingAgainAfterAFailedPhotoUploadFilesTheTripOnce() throws Exception {
        // One photo is written, and every upload request is answered with result "error", so the
        // retry prompt comes up.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ticket.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.on("mobileUploadFileServlet", r -> new JSONObject().fluentPut("result", "error"));
        JSONArray trips = server.section("hr").getJSONArray("trip");
        int before = trips.size();
        signIn("U001");
        device.start("ui.hr_trip.ui.NewTripActivity", new Intent());
        device.waitFor(500);
        pickTripDates();
        device.type("hr_trip_address", "上海");
        device.type("hr_trip_reason", "设备验收");
        device.tap("take_photo");
        device.item("android:id/list", 0);
        device.tap("确定(1/8)");
        device.tap("提交");
        device.waitFor(1000);
        // Declining the retry and submitting again must reuse the trip already filed: the list
        // grows by exactly one, and the retry prompt appears again.
        device.tap("否");
        device.tap("提交");
        device.waitFor(1000);
        assertTrue(device.screen(), device.screen().contains("照片上传失败是否重新上传?"));
        assertEquals(before + 1, trips.size());
    }
}
