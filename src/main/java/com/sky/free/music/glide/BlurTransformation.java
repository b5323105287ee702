/*
 * A Glide bitmap transformation that shrinks the input by an integer sample factor and blurs the
 * small copy. It uses RenderScript's intrinsic blur and falls back to StackBlur when RenderScript
 * throws. The Builder collects the radius, the sampling and an optional bitmap pool; build picks
 * the constructor to match. The result has the downsampled size and ignores outWidth and
 * outHeight.
 */
package com.sky.free.music.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sky.free.music.helper.StackBlur;
import com.sky.free.music.util.ImageUtil;

public class BlurTransformation extends BitmapTransformation {
    public static final float DEFAULT_BLUR_RADIUS = 5;
    private float blurRadius;
    private int sampling;
    private Context context;

    private BlurTransformation(Builder builder) {
        super(builder.context);

        init(builder);
    }

    private BlurTransformation(Builder builder, BitmapPool pool) {
        super(pool);

        init(builder);
    }

    private void init(Builder builder) {
        this.context = builder.context;
        this.blurRadius = builder.blurRadius;
        this.sampling = builder.sampling;
    }

    @Override
    public String getId() {
        // Radius and sampling both go into the id so transformations with different settings are
        // told apart.
        return "BlurTransformation(radius=" + blurRadius + ", sampling=" + sampling + ")";
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int scaledWidth, scaledHeight;
        int inSampleSize = sampling;
        // Sampling 0, the builder default, means the factor is derived by ImageUtil from the
        // source size and 100.
        if (inSampleSize == 0) {
            inSampleSize = ImageUtil.calculateInSampleSize(toTransform.getWidth(), toTransform.getHeight(), 100);
        }
        // Integer division truncates: a 1000x600 source with factor 4 gives a 250x150 bitmap.
        scaledWidth = toTransform.getWidth() / inSampleSize;
        scaledHeight = toTransform.getHeight() / inSampleSize;

        // A recycled bitmap from the pool is reused when one of this size exists; otherwise a new
        // one is allocated.
        Bitmap blurredBitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        if (blurredBitmap == null) {
            blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(blurredBitmap);
        // Drawing the full-size source through this scaled canvas shrinks it to fill the small
        // bitmap; the filter flag smooths the downscale.
        canvas.scale(1 / (float) inSampleSize, 1 / (float) inSampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        try {
            RenderScript rs = RenderScript.create(context.getApplicationContext());

            // The input and output allocations share one type; the result is copied back into the
            // same bitmap, so no second bitmap is needed.
            Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur only accepts radii above 0 and up to 25, which matches the range
            // declared on Builder.blurRadius.
            script.setRadius(blurRadius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(blurredBitmap);
            rs.destroy();
            return blurredBitmap;
        } catch (RSRuntimeException e) {
            // RenderScript不可用时改用StackBlur
            return StackBlur.blur(blurredBitmap, blurRadius);
        }
    }

    public static class Builder {
        private float blurRadius = DEFAULT_BLUR_RADIUS;
        private int sampling;
        private Context context;
        private BitmapPool bitmapPool;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder bitmapPool(BitmapPool bitmapPool) {
            this.bitmapPool = bitmapPool;
            return this;
        }

        /**
         * The radius is stored unchecked; the range annotation is only a hint to lint.
         */
        public Builder blurRadius(@FloatRange(from = 0, to = 25) float radius) {
            this.blurRadius = radius;
            return this;
        }

        public BlurTransformation build() {
            if (bitmapPool != null) {
                return new BlurTransformation(this, bitmapPool);
            } else {
                return new BlurTransformation(this);
            }
        }

        /**
         * The default is 0, which makes transform compute the factor itself.
         */
        public Builder sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }
    }
}
