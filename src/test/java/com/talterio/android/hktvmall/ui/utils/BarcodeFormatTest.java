/*
 * Encodes a UPC-E and a Code 93 barcode with ZXing and turns each into a greyscale frame. It runs
 * each frame through the scanner and checks that only the Code 93 result's caseType passes
 * BarcodeFormat.isCode93Format.
 */
package com.talterio.android.hktvmall.ui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

import scanner.ChatNode;
import scanner.ChatRepositoryFactory;

public class BarcodeFormatTest {

    /** A scanned UPC-E product code is not taken for a Code 93 one; a scanned Code 93 code is. */
    @Test
    public void scannedUpcEIsNoCode93() throws Exception {
        assertFalse(BarcodeFormat.isCode93Format(scan(com.google.zxing.BarcodeFormat.UPC_E, "01234565").caseType));
        assertTrue(BarcodeFormat.isCode93Format(scan(com.google.zxing.BarcodeFormat.CODE_93, "RICE 5KG").caseType));
    }

    private static ChatNode scan(com.google.zxing.BarcodeFormat format, String contents) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 400, 100);
        byte[] frame = new byte[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Each pixel takes one byte in row-major order, with dark modules as 0 and light
                // ones as 255. For a matrix of width w, pixel (x, y) sits at index y*w+x, so with
                // w = 400, pixel (3, 2) lands at 803.
                frame[y * matrix.getWidth() + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return ChatRepositoryFactory.create().scan(frame, matrix.getWidth(), matrix.getHeight(), 0, 0, matrix.getWidth(), matrix.getHeight());
    }
}
