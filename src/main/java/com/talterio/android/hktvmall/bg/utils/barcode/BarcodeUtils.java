/*
 * Renders a string as a barcode Bitmap with ZXing: MultiFormatWriter encodes it into a BitMatrix
 * with a one-module margin, and each matrix cell becomes one ARGB pixel. createBarcode draws set
 * cells black and createGreyBarCode draws them as 0xffcccccc; unset cells are white in both.
 */
package com.talterio.android.hktvmall.bg.utils.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

/**
 * Utilities for barcode
 */

public class BarcodeUtils {
    public static Bitmap createBarcode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Passing null makes the full overload create its own hint map.
        return createBarcode(contents, format, width, height, null);
    }

    public static Bitmap createBarcode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) throws WriterException {
        if (hints == null) {
            hints = new HashMap<>();
        }

        // When the caller supplies a map, this writes into that map and replaces any MARGIN value
        // already in it.
        hints.put(EncodeHintType.MARGIN, 1);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(contents, format, width, height, hints);

        if (result != null) {
            int imageWidth = result.getWidth();
            int imageHeight = result.getHeight();
            // The bitmap takes its size from the matrix, not from the requested width and height,
            // and the two can differ. Pixels are row-major: in a 200-wide matrix, cell (3, 2)
            // lands at index 2*200+3 = 403.
            int[] pixels = new int[imageWidth * imageHeight];

            for (int y = 0; y < imageHeight; y++) {
                int offset = y * imageWidth;

                for (int x = 0; x < imageWidth; x++) {
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            return bitmap;
        }

        return null;
    }

    public static Bitmap createGreyBarCode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) throws WriterException {
        if (hints == null) {
            hints = new HashMap<>();
        }

        hints.put(EncodeHintType.MARGIN, 1);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(contents, format, width, height, hints);

        if (result != null) {
            int imageWidth = result.getWidth();
            int imageHeight = result.getHeight();
            int[] pixels = new int[imageWidth * imageHeight];

            for (int y = 0; y < imageHeight; y++) {
                int offset = y * imageWidth;

                for (int x = 0; x < imageWidth; x++) {
                    // Same layout as createBarcode; only the colour of set cells changes.
                    pixels[offset + x] = result.get(x, y) ? 0xffcccccc : Color.WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            return bitmap;
        }

        return null;

    }
}
