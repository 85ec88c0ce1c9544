/*
 * Tests ImageLayout, the photo-attachment strip, on a plain host activity against the test
 * backend. The first test adds pictures through the photo selector's result and uploads them under
 * a table name and key. It then compares what the server stored, byte for byte, with the files on
 * disk. The second test seeds an attachment on the server, fetches the list with the app's own
 * request helper, and shows it read-only. It then opens the item and downloads it to external
 * storage.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.photoselector.model.PhotoModel;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.FileCheck;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liems.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ImageLayoutTest extends BackendCase {

    /**
     * Collects the result strings that upLoadImage passes to its callback.
     */
    private final List<String> results = new ArrayList<>();
    private ImageLayout layout;

    /**
     * Signs in so uploads run as U001, then hosts a new ImageLayout as the activity's whole
     * content. init gets the same hosting activity, and settle lets pending UI work finish before
     * the test touches the layout.
     */
    private Activity show() {
        signIn("U001");
        device.start("android.support.v4.app.FragmentActivity", null);
        Activity host = device.top();
        layout = new ImageLayout(host);
        host.setContentView(layout);
        layout.init(host);
        device.settle();
        return host;
    }

    /**
     * Writes an 8×8 bitmap in the given format to the public pictures directory, creating the
     * directory if needed, and returns the file's path.
     */
    private String picture(String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file.getPath();
    }

    /**
     * Picks out the server's stored file records that match both the table name and the key
     * number.
     */
    private List<JSONObject> stored(String tabNam, String keyNo) {
        List<JSONObject> files = new ArrayList<>();
        for (Object f : server.section("core").getJSONArray("files")) {
            if (tabNam.equals(((JSONObject) f).getString("tabNam")) && keyNo.equals(((JSONObject) f).getString("keyNo"))) {
                files.add((JSONObject) f);
            }
        }
        return files;
    }

    @Test
    public void attachesPhotosAndUploadsThemWithTheRequest() throws Exception {
        Activity host = show();
        String jpg = picture("a.jpg", Bitmap.CompressFormat.JPEG);
        // The name ends in .gif but the bytes are PNG, so the extension and the content differ.
        String gif = picture("b.gif", Bitmap.CompressFormat.PNG);
        device.tap("take_photo");
        // Tapping take_photo opens the selector with a limit of 8 in its intent, and back returns
        // to the host.
        assertEquals(8, device.top().getIntent().getIntExtra("limit", 0));
        device.back();
        ArrayList<PhotoModel> photos = new ArrayList<>(Arrays.asList(new PhotoModel(jpg, true), new PhotoModel(gif, true), new PhotoModel(jpg, true)));
        // Request code 0xffff with RESULT_OK delivers three models in which jpg appears twice. The
        // next assertion shows the duplicate is dropped, leaving two paths in their first-seen
        // order.
        layout.onActivityResult(0xffff, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        device.settle();
        assertEquals(Arrays.asList(jpg, gif), layout.getImagePaths());
        // A delete control exists for the second image, index 1.
        assertNotNull(device.find("delete#1"));
        layout.upLoadImage("U001", "V1001", "HRLEAVE", results::add);
        // The upload runs asynchronously, so the test waits before reading the result. The result
        // string doubles as the failure message.
        device.waitFor(1500);
        assertTrue(results.get(0), results.get(0).contains("success"));
        List<JSONObject> files = stored("HRLEAVE", "V1001");
        assertEquals(2, files.size());
        // The second stored record matches the gif file exactly, so the files keep their order and
        // are sent unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(gif).toPath()), liems.Server.bytes(files.get(1))));
        // Uploading does not navigate away from the host.
        assertEquals(host, device.top());
    }

    @Test
    public void showsARequestsAttachmentsAndOpensOne() throws Exception {
        show();
        // Seeds one text attachment for table HRLEAVE and key V7, uploaded under the field name
        // upfile by U001.
        server.storeFile("HRLEAVE", "V7", new Req.Upload("upfile", "出差说明.txt", "行程安排".getBytes(StandardCharsets.UTF_8)), "U001");
        final AttachListResp[] resp = new AttachListResp[1];
        // The callback stores the result in a one-slot array and ignores the exception. The wait
        // that follows gives the request time to finish.
        ActionRequestUtil.getAttachList("HRLEAVE", "V7", new ParseCallback<AttachListResp>() {
            public void complete(Exception e, AttachListResp result) {
                resp[0] = result;
            }
        });
        device.waitFor(800);
        // Docs are set first and the layout is then made read-only, matching how a viewed request
        // would show them.
        layout.setDocs(resp[0].rows);
        layout.setEditable(false);
        device.settle();
        assertTrue(device.screen().contains("出差说明.txt"));
        device.tap("eventsurvey_item_icon");
        assertTrue(device.top() instanceof FileCheck);
        device.tap("下载");
        device.waitFor(800);
        // The download lands under fhdl/File in external storage, keeping the attachment's
        // original name.
        File file = new File(Environment.getExternalStorageDirectory(), "fhdl/File/出差说明.txt");
        assertEquals("行程安排", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
