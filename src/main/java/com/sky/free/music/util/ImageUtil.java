package com.sky.free.music.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ImageUtil {

    /**
     * Recycles the given bitmap, so callers must not use it afterwards; the blur runs on the
     * calling thread and only the view update is posted to the UI thread.
     */
    public static void updateBgToBlur(final Activity activity, final Bitmap bitmap, final View view) {
        final Bitmap finalBmpToBlur = updateBgToBlur(activity, bitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackground(null);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(finalBmpToBlur);
                } else {
                    view.setBackground(new BitmapDrawable(finalBmpToBlur));
                }
            }
        });
    }

    /**
     * Recycles the input bitmap before returning, so callers must treat it as consumed. The output
     * uses ARGB_8888, the 8-bit four-channel layout the blur script's element works on.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context.getApplicationContext());

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur: 0 < radius <= 25
        float blurRadius = 3f;

        if (blurScript != null) {
            blurScript.setRadius(blurRadius);
        }
        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        // The input has been copied into allIn, so the source bitmap can be released here.
        bitmap.recycle();

        rs.destroy();

        return outBitmap;
    }

    /**
     * 计算inSampleSize
     *
     * @param size 压缩的尺寸
     */
    public static int calculateInSampleSize(int width, int height, int size) {
        int inSampleSize = 1;

        // Integer division rounds the ratio down, so 1000x600 gives 1; zero width or height throws
        // ArithmeticException.
        int whAspectRatio = ((width < height) ? (height / width) : (width / height));

        // Scales the target by the aspect ratio, so a 4000x1000 image with size 200 uses 800 as
        // its target.
        size = size * whAspectRatio;

        if (height > size || width > size) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than the scaled size.
            while ((halfHeight / inSampleSize) > size && (halfWidth / inSampleSize) > size) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Nullable
    private static Bitmap updateBgToBlur(Activity context, Bitmap bitmap) {
        final Bitmap argb_8888_bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        // Images under 10 pixels on a side give a zero dimension here, which createScaledBitmap
        // rejects.
        final Bitmap argb_8888_scaled_down = Bitmap.createScaledBitmap(argb_8888_bmp, argb_8888_bmp.getWidth() / 10, argb_8888_bmp.getHeight() / 10, true);
        argb_8888_bmp.recycle();
        final Bitmap blur_argb_8888_scaled_down = blurBitmap(context, argb_8888_scaled_down);
        argb_8888_scaled_down.recycle();
        return blur_argb_8888_scaled_down;
    }
}
