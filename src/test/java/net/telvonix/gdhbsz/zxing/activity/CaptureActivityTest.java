package net.telvonix.gdhbsz.zxing.activity;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.util.QRCodeUtil;

import org.junit.After;
import org.junit.Test;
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
        codeInCamera("QJ-GSB-01|ORG01|E001|1号给水泵");
        device.start("ui.deviceledger.view.DeviceListActivity", new Intent().putExtra("elc", ""));
        device.waitFor(500);
        Activity list = device.top();
        device.tap("title_right_btn");
        device.waitFor(1000);
        assertEquals("DeviceDetailHomeActivity", device.top().getClass().getSimpleName());
        assertTrue(list.isFinishing());
        assertTrue(device.screen().contains("汽机房0米"));
    }

    @Test
    public void pictureWithoutCodeStays() {
        device.start("zxing.activity.CaptureActivity", new Intent().putExtra("from_activity", "DeviceManagerActivity"));
        assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertEquals(CaptureActivity.class, device.top().getClass());
        assertFalse(device.top().isFinishing());
    }
}
