package com.sky.free.music.helper;

import android.graphics.Bitmap;

/**
 * Blur in plain Java, for when RenderScript is not available: a horizontal then a vertical running
 * average over the radius, on each colour channel.
 */
public class StackBlur {

    public static Bitmap blur(Bitmap source, float radius) {
        // Works on a mutable ARGB_8888 copy, so the source bitmap keeps its pixels.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 0.5 still blurs by one pixel on each side.
        int r = Math.max(1, Math.round(radius));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, w, h, r, 1, w);
        // Columns this time: h pixels stepping by w, with lines one pixel apart.
        pass(pixels, h, w, r, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each line of `length` pixels (stepping by `step`); lines start `lineStep` apart.
    private static void pass(int[] pixels, int length, int lines, int r, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                // The line is copied first, so averages read the values from before this pass, not
                // ones it has already written.
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is cut at the edges, so edge pixels average fewer neighbours and
                // count divides by that smaller number.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    count++;
                }
                pixels[start + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }
}
