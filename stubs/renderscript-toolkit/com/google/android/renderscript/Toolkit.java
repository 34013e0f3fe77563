/*
 * Stand-in for com.google.android.renderscript.Toolkit (the RenderScript Intrinsics Replacement
 * Toolkit, not served by the registry): blur only, a Gaussian blur of an ARGB_8888 bitmap in Java.
 */
package com.google.android.renderscript;

import android.graphics.Bitmap;

public final class Toolkit {

    private Toolkit() {
    }

    /**
     * A new bitmap holding inputBitmap blurred with the given radius (1 to 25, as the toolkit
     * allows); the kernel's sigma follows the toolkit's 0.4 * radius + 0.6.
     */
    public static Bitmap blur(Bitmap inputBitmap, int radius) {
        if (radius < 1 || radius > 25) {
            throw new IllegalArgumentException("The radius should be between 1 and 25. " + radius + " provided.");
        }
        // ALPHA_8 bitmaps are refused here, while the toolkit's blur accepts them as well.
        if (inputBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("blur supports only ARGB_8888 bitmaps. " + inputBitmap.getConfig() + " provided.");
        }
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        int[] pixels = new int[width * height];
        inputBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * radius + 1];
        float sum = 0f;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }

        int[] pass = new int[pixels.length];
        convolve(pixels, pass, width, height, kernel, radius, true);
        convolve(pass, pixels, width, height, kernel, radius, false);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    // One pass of the separable kernel along rows (horizontal) or columns; edges repeat the border pixel.
    private static void convolve(int[] in, int[] out, int width, int height, float[] kernel, int radius, boolean horizontal) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0f, r = 0f, g = 0f, b = 0f;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int p = in[sy * width + sx];
                    float w = kernel[k + radius];
                    a += w * (p >>> 24);
                    r += w * ((p >> 16) & 0xff);
                    g += w * ((p >> 8) & 0xff);
                    b += w * (p & 0xff);
                }
                out[y * width + x] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
