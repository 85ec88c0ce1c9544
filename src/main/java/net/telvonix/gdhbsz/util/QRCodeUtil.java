/*
 * Encodes text as a QR code bitmap, optionally stamps a logo in its centre, and saves the result
 * as a JPEG, returning whether the save succeeded.
 */
package net.telvonix.gdhbsz.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成带logo的二维码图片并保存到filePath
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Uses the highest error-correction level, so the centre patch hidden by the logo can
            // still be recovered when the code is read.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Fills the pixels row by row at index y*width+x: set modules become opaque
                    // black and the others opaque white.
                    pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                Canvas canvas = new Canvas(bitmap);
                // The logo is a square a fifth of the width: a 500x500 code gets a 100px logo
                // drawn at (200, 200). Its side follows the width even when the height differs.
                int logoSide = widthPix / 5;
                Bitmap logo = Bitmap.createScaledBitmap(logoBm, logoSide, logoSide, true);
                canvas.drawBitmap(logo, (widthPix - logoSide) / 2f, (heightPix - logoSide) / 2f, null);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The result of compress is returned; any exception during encoding or writing is
            // logged and gives false.
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
