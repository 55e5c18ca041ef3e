/*
 * Renders text as a QR code bitmap through ZXing: it encodes a bit matrix in UTF-8 with a
 * one-module margin, copies it pixel by pixel into an ARGB_8888 array and builds the bitmap from
 * that array.
 */
package com.belvelia.zc.model_comm.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtils {
    /** A black-on-white QR code of the text, sizePx square; null when it cannot be encoded. */
    public static Bitmap createQRCode(String text, int sizePx) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The quiet zone round the code is one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            // ZXing scales the code to fill the requested size, but the matrix can be larger when
            // sizePx is too small for the code, so the real width and height are read back.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: pixel (x, y) sits at y * w + x.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
