/*
 * Runs a floating player overlay and its notification over the shared video queue in
 * VideoDataHolder. onCreate opens the favourites database, starts the notification, adds three
 * overlay windows (saving bar, delete bar and player) and registers for EventBus. Every start
 * command resets playback to the first video. The public methods move through the queue or toggle
 * play and favourite state, and each change refreshes the notification. A clearAllVideos message
 * empties the queue and stops the service; onDestroy then removes the windows and clears
 * PlayerIsVisible.
 */
package com.sky.free.music.youtube.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sky.free.music.R;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.bean.VideoBean;
import com.sky.free.music.youtube.database.FavoriteDBHelper;
import com.sky.free.music.youtube.global.VideoDataHolder;
import com.sky.free.music.youtube.listener.OnMovedTouchListener;
import com.sky.free.music.youtube.service.notification.YoutubeNotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import promote.core.ConfigApplication;

/**
 * Plays the queue of VideoDataHolder in a floating player, with its notification. The video itself
 * is played by YouTube's player, a host that does not run here: the service keeps the play state
 * and the position in the queue, and its player window shows a placeholder.
 */
public class YoutubeService extends Service {

    /**
     * Folder under which favourites are stored in the collection database.
     */
    private static final String FAVORITES_FOLDER = "defaultName";

    /**
     * True while the floating player is on screen.
     */
    public static boolean PlayerIsVisible;

    private final YoutubeNotification notification = new YoutubeNotification();
    private FavoriteDBHelper favorites;
    private WindowManager windowManager;
    private View playerLayout, savingLayout, deleteLayout;
    /**
     * Index into VideoDataHolder's list. It is not clamped when the list changes, so
     * getCurrentVideoBean checks it against the size.
     */
    private int position;
    private boolean playing;

    @Override
    public void onCreate() {
        super.onCreate();
        favorites = new FavoriteDBHelper(this, "collection_database");
        notification.init(this);
        addOverlayWindows();
        EventBus.getDefault().register(this);
    }

    private void addOverlayWindows() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against a parent so that each root keeps its layout's own size.
        FrameLayout parent = new FrameLayout(this);
        savingLayout = inflater.inflate(R.layout.layout_youtube_saving_bar, parent, false);
        deleteLayout = inflater.inflate(R.layout.layout_youtube_delete_bar, parent, false);
        playerLayout = inflater.inflate(R.layout.layout_youtube_player, parent, false);
        savingLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        // The two bars are added hidden and handed to the player's touch listener.
        windowManager.addView(savingLayout, overlayParams(savingLayout, Gravity.TOP));
        windowManager.addView(deleteLayout, overlayParams(deleteLayout, Gravity.BOTTOM));
        WindowManager.LayoutParams playerParams = overlayParams(playerLayout, Gravity.TOP | Gravity.START);
        // The start position comes from the saved playerPosX and playerPosY preferences. If none
        // were saved, it is 0,0, the top-left corner under TOP|START.
        playerParams.x = PreferenceManager.getDefaultSharedPreferences(this).getInt("playerPosX", 0);
        playerParams.y = PreferenceManager.getDefaultSharedPreferences(this).getInt("playerPosY", 0);
        windowManager.addView(playerLayout, playerParams);
        // The listener gets the same params object used to add the player window, along with both
        // bar views.
        playerLayout.setOnTouchListener(new OnMovedTouchListener(this, windowManager, playerParams,
                playerLayout, savingLayout, deleteLayout));
        PlayerIsVisible = true;
    }

    /**
     * Width and height come from the layout params that inflating against a parent sets. A view
     * inflated without a parent would have null params here.
     */
    private static WindowManager.LayoutParams overlayParams(View view, int gravity) {
        ViewGroup.LayoutParams size = view.getLayoutParams();
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE
        // leaves key input to the windows behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size.width,
                size.height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including a repeat while running, restarts at the first video and
        // marks it as playing.
        position = 0;
        playing = true;
        notification.update();
        notification.loadThumbnail();
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        notification.stop();
        // Removes exactly the three windows that addOverlayWindows added.
        windowManager.removeView(playerLayout);
        windowManager.removeView(savingLayout);
        windowManager.removeView(deleteLayout);
        PlayerIsVisible = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgBean msg) {
        if ("clearAllVideos".equals(msg.getName())) {
            VideoDataHolder.clear();
            notification.stop();
            // stopSelf leads to onDestroy, which removes the windows and resets PlayerIsVisible.
            stopSelf();
        }
    }

    public VideoBean getCurrentVideoBean() {
        List<VideoBean> videos = VideoDataHolder.getVideoList();
        // Returns null when the queue is empty or position is past its end, for example position 3
        // in a three-video queue.
        return position < videos.size() ? videos.get(position) : null;
    }

    public boolean isPlayerAppeared() {
        // Reads the static flag that addOverlayWindows sets and onDestroy clears.
        return PlayerIsVisible;
    }

    public boolean isBackgroundProcess() {
        return ConfigApplication.isAppBackground();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playOrPause(boolean play) {
        playing = play;
        notification.update();
    }

    public void togglePlay() {
        playOrPause(!playing);
    }

    /**
     * At the last video the queue starts again from the first when loop is set, else it stays.
     */
    public void playNextVideo(boolean loop) {
        int size = VideoDataHolder.getVideoList().size();
        // Example with size 3: position 1 moves to 2. Position 2 wraps to 0 only with loop;
        // without it nothing changes.
        if (position < size - 1 || loop) {
            // Math.max guards against division by zero when the queue is empty: with size 0 and
            // loop set, the result is (0+1)%1 = 0.
            position = (position + 1) % Math.max(size, 1);
            playing = true;
            notification.update();
            notification.loadThumbnail();
        }
    }

    public void playPreviousVideo() {
        // Stops at the first video; there is no backward wrap.
        if (position > 0) {
            position--;
            playing = true;
            notification.update();
            notification.loadThumbnail();
        }
    }

    public boolean isFavorite() {
        VideoBean video = getCurrentVideoBean();
        // When there is no current video, it counts as not a favourite.
        return video != null && favorites.containsVideo(FAVORITES_FOLDER, video);
    }

    public void toggleFavorite(boolean newState) {
        VideoBean video = getCurrentVideoBean();
        // Returns early when there is no current video or the state already matches, so a repeated
        // call never inserts the same video twice.
        if (video == null || newState == isFavorite()) {
            return;
        }
        if (newState) {
            favorites.insertVideo(FAVORITES_FOLDER, video);
        } else {
            favorites.deleteVideo(FAVORITES_FOLDER, video);
        }
        // The notification is refreshed only after a real change.
        notification.update();
    }
}
