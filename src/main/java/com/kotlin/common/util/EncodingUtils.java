/*
 * Encodes text into a QR BitMatrix, copies it pixel by pixel into an ARGB bitmap, then optionally
 * draws a scaled logo onto its centre with a Canvas.
 */
package com.kotlin.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps (ZXing core). The logo, if any, is drawn in the centre at a fifth of the width;
 * error correction H keeps the code readable under it.
 */
public class EncodingUtils {

    /** Returns null for empty content or an encoding failure. */
    public Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Leaves a quiet zone one module wide around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) goes to index y * width + x, matching the
                    // stride of width passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // A zero-sized logo is skipped, because its width is the divisor of the scale.
            if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
                return bitmap;
            }
            // Sizes the logo to a fifth of the code's width: width 500 and a 200 px logo give 0.5,
            // so the logo is drawn 100 px wide.
            float scale = width / 5f / logo.getWidth();
            Canvas canvas = new Canvas(bitmap);
            // Scaling about the centre keeps the centred logo centred. Its left edge at 150 maps
            // to 250 + (150 - 250) × 0.5 = 200, so it spans 200 to 300.
            canvas.scale(scale, scale, width / 2f, height / 2f);
            canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
