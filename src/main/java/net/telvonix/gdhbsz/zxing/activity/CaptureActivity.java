/*
 * Reads a code by having the camera app save a full photo to a fixed file, then decoding that file
 * with ZXing. onCreate fixes the file path and starts the camera at once, and the button repeats
 * the capture. onActivityResult loads the photo, shrinking it when memory runs out, decodes it,
 * and splits the text into extras. It then either opens the device detail screen itself or hands
 * the extras back to its caller. The picture field links takePicture to onActivityResult.
 */
package net.telvonix.gdhbsz.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.service.event.FinishEvent;
import net.telvonix.gdhbsz.ui.deviceledger.view.DeviceDetailHomeActivity;
import net.telvonix.gdhbsz.ui.deviceledger.view.DeviceListActivity;
import net.telvonix.gdhbsz.ui.deviceledger.view.DeviceManagerActivity;
import net.telvonix.gdhbsz.ui.deviceledger.view.ElcHistoryDefectListActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.PhotoUtil;
import net.telvonix.gdhbsz.util.Utils;

/**
 * 扫一扫: takes a picture with the camera and reads the QR code in it. A device code
 * "elcid|orgno|elcno|elcname" opens the device for the device ledger screens; other callers get the
 * text back under "qrcode" (and the device fields).
 */
public class CaptureActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    /**
     * Simple class names of the device screens; when from_activity matches one of them, the scan
     * opens the device detail itself instead of returning a result.
     */
    private static final String[] DEVICE_SCREENS = {DeviceManagerActivity.class.getSimpleName(),
            DeviceListActivity.class.getSimpleName(), DeviceDetailHomeActivity.class.getSimpleName(),
            ElcHistoryDefectListActivity.class.getSimpleName()};
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("扫一扫");
        findViewById(R.id.capture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // The same file is overwritten on every capture, so only the latest photo is decoded.
        picture = new File(PhotoUtil.getUserPicPath() + "scan.jpg");
        takePicture();
    }

    private void takePicture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size photo to the file instead of
            // returning a thumbnail in the result Intent, which is why onActivityResult ignores
            // data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // When no camera app can handle the Intent, startActivityForResult throws; the
            // exception is only logged, and the screen stays open for the button.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes leave the screen as it is.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        String text = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize doubles from 1 to 64, and each step loads a quarter of the previous pixel
        // count. The loop stops at the first load that does not run out of memory, whether or not
        // a code was found; if even 64 fails, text stays null.
        for (options.inSampleSize = 1; options.inSampleSize <= 64; options.inSampleSize *= 2) {
            try {
                text = decode(BitmapFactory.decodeFile(picture.getPath(), options));
                break;
            } catch (OutOfMemoryError e) {
                // retry with a smaller copy of the picture
            }
        }
        if (text == null) {
            Utils.showCustomToast(this, "未识别到二维码，请重新扫描");
            return;
        }
        // A device code splits into exactly four fields; any other text, for example "123", is
        // passed whole as elcid.
        String[] parts = text.split("\\|");
        Intent result = new Intent().putExtra("qrcode", text);
        if (parts.length == 4) {
            result.putExtra("elcid", parts[0]).putExtra("orgno", parts[1])
                    .putExtra("elcno", parts[2]).putExtra("elcname", parts[3]);
        } else {
            result.putExtra("elcid", text);
        }
        // getStringExtra gives null when the caller passed no from_activity, and null matches no
        // screen name, so such callers get the result back.
        if (Arrays.asList(DEVICE_SCREENS).contains(getIntent().getStringExtra("from_activity"))) {
            // The title is the elcname extra, which is null when the text did not split into four
            // fields.
            result.setClass(this, DeviceDetailHomeActivity.class).putExtra("title", result.getStringExtra("elcname"));
            startActivity(result);
            EventBus.getDefault().post(new FinishEvent());
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels copies one ARGB int per pixel; the bitmap is recycled right after the copy
        // because decoding needs only the array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        try {
            // With no hints, MultiFormatReader tries every format it supports, and HybridBinarizer
            // turns luminance into black and white by local thresholds. Any decode failure, such
            // as NotFoundException when no code is seen, becomes null, so the caller shows the
            // retry toast.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
