/*
 * Tests PhotoPickActivity with real PNG files written to the public Pictures directory. It covers
 * choosing one photo of two, the CANCHOOSE limit, and the camera tile. Results are read from the
 * finished activity's result intent, whose PHOTOES extra is a list of file paths.
 */
package net.telvonix.gdhbsz.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickActivityTest extends BackendCase {

    private File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures directory may not exist yet; the return value is ignored because it is also
        // false when the directory is already there.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes a valid 8x8 image; the quality of 100 does not matter for PNG, which is lossless.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private Activity openPicker(int canChoose) {
        device.start("util.PhotoPickActivity", new Intent().putExtra("CANCHOOSE", canChoose));
        return device.top();
    }

    private ArrayList<String> returned(Activity picker) {
        // Every caller thereby also asserts that the picker finished with RESULT_OK before the
        // paths are read.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("PHOTOES");
    }

    @Test
    public void returnsTheChosenGalleryPhoto() throws Exception {
        picture("a.png");
        picture("b.png");
        Activity picker = openPicker(2);
        // The limit passed as CANCHOOSE is shown on screen as [2].
        assertTrue(device.screen().contains("[2]"));

        device.tap("photo_layout#1");
        // The button counts chosen photos against the limit: one tap with a limit of 2 gives
        // 确定(1/2). tap returns true only if a view with that text was found.
        assertTrue(device.tap("确定(1/2)"));
        ArrayList<String> photos = returned(picker);
        assertEquals(1, photos.size());
        // The test does not fix the gallery order, so either picture is accepted.
        assertTrue(new File(photos.get(0)).getName().matches("[ab]\\.png"));
    }

    @Test
    public void refusesMoreThanAllowed() throws Exception {
        picture("a.png");
        picture("b.png");
        Activity picker = openPicker(1);
        device.tap("photo_layout#0");
        device.tap("photo_layout#1");
        // With a limit of 1, the second selection is refused with this toast.
        assertEquals("最多只能选1张图片", ShadowToast.getTextOfLatestToast());
        // The camera tile is refused too while the limit is reached, so the picker stays open.
        device.tap("photo_take");
        assertFalse(picker.isFinishing());
        // Unselecting frees the place again.
        device.tap("photo_layout#0");
        // With no photo selected, the count drops to 0 of 1.
        assertTrue(device.find("确定(0/1)") != null);
    }

    @Test
    public void cameraTileReturnsTheNewPicture() {
        Activity picker = openPicker(1);
        // With a limit of 1 and nothing selected, the camera tile returns at once with one
        // non-empty picture file.
        device.tap("photo_take");
        ArrayList<String> photos = returned(picker);
        assertEquals(1, photos.size());
        assertTrue(new File(photos.get(0)).length() > 0);
    }
}
