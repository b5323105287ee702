/*
 * Loads an image URL into a thumbnail view with Glide and, when it arrives, fills a second view
 * with a blurred copy via BlurBitmapAsyncTask. The class is its own Glide listener: success starts
 * the blur task, failure reposts execute after RELOAD_DELAY_MS through a Handler. cancelTask stops
 * both the latest blur task and any pending retry.
 */
package com.sky.free.music.youtube.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BlurBitmapGlide implements RequestListener<String, GlideDrawable> {
    /**
     * Retry delay after a failed load, in milliseconds.
     */
    private static final long RELOAD_DELAY_MS = 3000;
    private Context mContext;
    private String mUrl;
    private ImageView mIvThumb;
    private ImageView mIvBlur;

    private AsyncTask mAsyncTask;
    /**
     * new Handler() binds to the constructing thread's Looper, so construction must happen on a
     * thread that has one, such as the main thread.
     */
    private Handler mHandler;
    private Runnable mReloadRunnable;

    public BlurBitmapGlide(Context context, String url, ImageView thumbImgView, ImageView blurImgView) {
        mContext = context;
        mUrl = url;
        mIvThumb = thumbImgView;
        mIvBlur = blurImgView;

        mHandler = new Handler();
        // Kept as one instance so removeCallbacks in cancelTask matches the posted runnable.
        mReloadRunnable = new Runnable() {
            @Override
            public void run() {
                execute();
            }
        };

        // Flat grey shows in the blur view until the first blurred image is delivered.
        mIvBlur.setImageDrawable(new ColorDrawable(Color.parseColor("#575757")));
    }

    public void cancelTask() {
        if (mAsyncTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so no blurred image is set after this.
            mAsyncTask.cancel(true);
        }
        mHandler.removeCallbacks(mReloadRunnable);
    }

    public void execute() {
        Glide.with(mContext).load(mUrl).listener(this).into(mIvThumb);
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Retries by posting execute again after a pause, so a URL that always fails keeps
        // reloading every RELOAD_DELAY_MS until cancelTask is called.
        mHandler.postDelayed(mReloadRunnable, RELOAD_DELAY_MS);
        // Returning false lets Glide still apply its own error handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Each success replaces mAsyncTask, so cancelTask only reaches the most recent blur task.
        mAsyncTask = new BlurBitmapAsyncTask(mContext, mIvBlur).execute(new Drawable[]{resource});
        // Returning false lets Glide still set the loaded drawable into mIvThumb.
        return false;
    }
}
