/*
 * Tests QR scanning. codeInCamera writes a QR image to the cache directory and puts its path in
 * the system property camera.picture. The scan tests expect the camera to return that image, and
 * the @After hook clears the property for later tests. The cases cover a known device opened from
 * the device list, an unknown code, the text returned to other screens, and a picture with no
 * code.
 */
package net.telvonix.gdhbsz.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.util.QRCodeUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends BackendCase {

    private void codeInCamera(String text) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.jpg");
        // Asserts that the image was written, so a failed write cannot show up later as an
        // unrecognised code.
        assertTrue(QRCodeUtil.createQRImage(text, 300, 300, null, file.getPath()));
        System.setProperty("camera.picture", file.getPath());
    }

    @After
    public void plainCamera() {
        System.clearProperty("camera.picture");
    }

    @Test
    public void scanFromTheListOpensTheDeviceAndClosesTheList() {
        signIn("U001");
        // The code has four parts split by '|'. The third (E001) and the fourth (1号给水泵) come back
        // as elcno and elcname in otherScreensGetTheText.
        codeInCamera("QJ-GSB-01|68|E001|1号给水泵");
        device.start("ui.deviceledger.view.DeviceListActivity", new Intent().putExtra("elc", ""));
        device.waitFor(500);
        Activity list = device.top();
        device.tap("title_right_btn");
        device.waitFor(1000);
        assertEquals("DeviceDetailHomeActivity", device.top().getClass().getSimpleName());
        // The list that started the scan must be finished once the device detail opens.
        assertTrue(list.isFinishing());
        assertTrue(device.screen().contains("汽机房0米"));
    }

    @Test
    public void codeOfNoDeviceSaysSo() {
        signIn("U001");
        // A code without '|' parts; the whole text is passed on as elcid, and the screen reports
        // that no device matches.
        codeInCamera("GL-YFJ-03");
        device.start("ui.deviceledger.view.DeviceManagerActivity", null);
        device.tap("title_right_btn");
        device.waitFor(1000);
        assertEquals("GL-YFJ-03", device.top().getIntent().getStringExtra("elcid"));
        assertTrue(device.screen().contains("没有找到匹配的设备"));
    }

    @Test
    public void otherScreensGetTheText() {
        // Built directly rather than through device.start, so the camera intent it launches during
        // setup can be caught. The DefectCreateActivity caller makes it hand the text back as a
        // result.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("from_activity", "DefectCreateActivity")).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivity();
        // The QR image is written to the EXTRA_OUTPUT location the capture asked the camera to
        // fill. It is then delivered with receiveResult, as the camera app would deliver it.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        QRCodeUtil.createQRImage("QJ-GSB-01|68|E001|1号给水泵", 300, 300, null, output.getPath());
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // After a successful scan the capture finishes with RESULT_OK, returning the full text,
        // the code and the name.
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("QJ-GSB-01|68|E001|1号给水泵", result.getStringExtra("qrcode"));
        assertEquals("E001", result.getStringExtra("elcno"));
        assertEquals("1号给水泵", result.getStringExtra("elcname"));
    }

    @Test
    public void pictureWithoutCodeStays() {
        // camera.picture is cleared after every test, so the picture holds no code; the capture
        // shows the toast and stays open.
        device.start("zxing.activity.CaptureActivity", new Intent().putExtra("from_activity", "DeviceManagerActivity"));
        assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertEquals(CaptureActivity.class, device.top().getClass());
        assertFalse(device.top().isFinishing());
    }
}
