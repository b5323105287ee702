/*
 * Turns a drawable into a blurred, shrunken bitmap off the UI thread and shows it in an image
 * view. doInBackground renders the drawable into an ARGB_4444 bitmap, round-trips it through JPEG
 * at quality 0, makes a mutable copy, scales it down by 1.5 and hands it to ImageUtil.blurBitmap.
 * onPostExecute then encodes the result as JPEG bytes and gives them to Glide, with both caches
 * off.
 */
package com.sky.free.music.youtube.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sky.free.music.util.ImageUtil;
import com.sky.free.music.youtube.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BlurBitmapAsyncTask extends AsyncTask<Drawable, Void, Bitmap> {
    private Context mContext;
    private ImageView mImageView;

    public BlurBitmapAsyncTask(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
    }

    /**
     * The input bitmap is recycled here, so callers must not touch it afterwards; closing a
     * ByteArrayOutputStream has no effect, so its bytes are still readable after close.
     */
    private Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
        bitmap.recycle();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    private Bitmap getBitmapFormDrawable(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Intrinsic size is -1 for drawables without one, and createBitmap rejects non-positive
        // sizes, so the drawable must report a real width and height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return this.compressImage(bitmap);
    }

    @Override
    public Bitmap doInBackground(Drawable... params) {
        Bitmap srcBitmap = this.getBitmapFormDrawable(params[0]);
        Bitmap bitmap = srcBitmap.copy(Bitmap.Config.ARGB_4444, true);

        // The int cast truncates, e.g. 480x360 becomes 320x240 and 100x100 becomes 66x66.
        Bitmap newImg = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / 1.5f), (int) (bitmap.getHeight() / 1.5f), true);

        Bitmap output = ImageUtil.blurBitmap(mContext, newImg);
        // Intermediates are released only after blurBitmap has consumed newImg; output is the one
        // bitmap passed on.
        srcBitmap.recycle();
        newImg.recycle();
        bitmap.recycle();

        return output;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        byte[] bytes = BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG);

        // The current drawable serves as placeholder so the old image stays visible until the new
        // bytes load.
        Glide.with(mContext).load(bytes).skipMemoryCache(true)
                .dontAnimate().placeholder(mImageView.getDrawable()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);

        // Glide loads from the byte array, not from this bitmap, so it can be recycled once
        // encoded.
        bitmap.recycle();
    }
}
