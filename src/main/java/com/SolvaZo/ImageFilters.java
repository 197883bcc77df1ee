/*
 * Reads every pixel of the input into one int array, sends its red, green and blue through the
 * grey, contrast or sepia formula picked by an int code, clamps each result to 0..255 and writes
 * the pixels into a fresh bitmap. The three public filter methods only choose the code for the
 * shared apply loop. getTemporaryFile gives the path the gallery picker crops into and the
 * activity later reads.
 */
package com.SolvaZo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

/**
 * The three photo filters, each worked out pixel by pixel into a new bitmap of the same size
 * with the alpha kept, and the file that a chosen photo is cropped into.
 */
public class ImageFilters {

    private static final int GREY = 1;
    private static final int CONTRAST = 2;
    private static final int SEPIA = 3;

    public static File getTemporaryFile() {
        // The name is fixed and sits in the root of external storage, so every call gives the same
        // path and a new crop overwrites the last one.
        return new File(Environment.getExternalStorageDirectory(), "temporary_holder.jpg");
    }

    // Grey: each pixel becomes its luminance.
    public static Bitmap applyFirstFilter(Bitmap bitmap) {
        return apply(bitmap, GREY);
    }

    // Contrast: each channel moves away from the middle grey by half its distance again.
    public static Bitmap applySecondFilter(Bitmap bitmap) {
        return apply(bitmap, CONTRAST);
    }

    // Sepia: a warm brown tint.
    public static Bitmap applyThirdFilter(Bitmap bitmap) {
        return apply(bitmap, SEPIA);
    }

    private static Bitmap apply(Bitmap bitmap, int filter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // With offset 0 and a stride of width, row y starts at index y * width, so one flat loop
        // covers every pixel.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = Color.blue(pixels[i]);
            int red, green, blue;
            if (filter == GREY) {
                // A weighted sum, truncated by the cast. For (200, 100, 50) it is 59.8 + 58.7 +
                // 5.7 = 124.2, which gives 124.
                red = green = blue = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            } else if (filter == CONTRAST) {
                // The cast truncates toward zero before clamping. 250 gives 311 and then 255, 5
                // gives -56 and then 0, and 100 gives 86.
                red = (int) ((r - 128) * 1.5 + 128);
                green = (int) ((g - 128) * 1.5 + 128);
                blue = (int) ((b - 128) * 1.5 + 128);
            } else {
                // Each row of weights adds up to more than 1, so bright input overflows and is
                // clamped. Grey 100 gives 135, 120 and 93.
                red = (int) (0.393 * r + 0.769 * g + 0.189 * b);
                green = (int) (0.349 * r + 0.686 * g + 0.168 * b);
                blue = (int) (0.272 * r + 0.534 * g + 0.131 * b);
            }
            pixels[i] = Color.argb(Color.alpha(pixels[i]), clamp(red), clamp(green), clamp(blue));
        }

        // The result is always ARGB_8888, whatever the input bitmap's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
