/*
 * Shows a foreground media notification for the YouTube player service and turns taps on its
 * buttons, screen on, off and unlock events, and a downloaded thumbnail into calls on the service
 * or updates of the notification. init must run first: it stores the service, builds the receivers
 * and builds the notification from a compact and an expanded RemoteViews. update, and each event
 * that changes the views, then calls start. start recolours the views, registers the receivers
 * once and reposts the notification unless stop has set the stopped flag. The thumbnail travels
 * from an OkHttp callback to a Handler message, then to a package-only broadcast, and is applied
 * inside the button receiver.
 */
package com.sky.free.music.youtube.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.kabouzeid.appthemehelper.util.MaterialValueHelper;
import com.sky.free.music.R;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.ui.activities.MainActivity;
import com.sky.free.music.util.PreferenceUtil;
import com.sky.free.music.util.ScreenUtil;
import com.sky.free.music.youtube.bean.VideoBean;
import com.sky.free.music.youtube.http.OkHttp;
import com.sky.free.music.youtube.service.YoutubeService;
import com.sky.free.music.youtube.util.ComponentUtils;
import com.sky.free.music.youtube.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class YoutubeNotification {
    private static final int NOTIFY_ID = 123;
    private static final String NOTIFY_CHANNEL_ID = "channel_youtube";
    private static final String NOTIFY_CHANNEL_NAME = "channel_youtube_service";
    private static final long THUMBNAIL_RETRY_DELAY_MS = 3000;
    private YoutubeService service;
    private Notification notification;
    private BroadcastReceiver mRemoteReceiver;
    private BroadcastReceiver mScreenOnReceiver;
    private BroadcastReceiver mScreenOffReceiver;
    private BroadcastReceiver mScreenUnlockedReceiver;
    /**
     * Set by stop and cleared by update or setStopped. While true, start still rewrites the views
     * but neither registers receivers nor calls startForeground.
     */
    private boolean stopped;
    /**
     * Written by the screen on and off receivers and reset to false whenever the receivers are
     * registered or unregistered, so it only reflects events seen while registered.
     */
    private boolean isScreenOff;
    /**
     * Guards both registration and unregistration, so repeated start or stop calls never register
     * a receiver twice or unregister one that is not registered.
     */
    private boolean registered;
    private RemoteViews notificationLayout;
    private RemoteViews notificationLayoutBig;
    /**
     * Written on the OkHttp callback thread and read later by the button receiver. It may be null
     * when the downloaded bytes could not be decoded.
     */
    private Bitmap mNotifyBitmap;
    /**
     * The in-flight thumbnail request, which the next loadThumbnail cancels so only the newest
     * video's image arrives.
     */
    private Call mNotifyBitmapCall;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object. Every message, whatever its what, only forwards an R.id.image button broadcast.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Intent intent = new Intent();
            intent.setAction("ACTION_BUTTON");
            // Limits delivery to this app, where mRemoteReceiver handles R.id.image by applying
            // mNotifyBitmap. If the receiver is not registered, the broadcast is simply not
            // handled.
            intent.setPackage(service.getPackageName());
            intent.putExtra("BUTTONS_ID",R.id.image);
            try{
                // The broadcast is skipped when the service is no longer running, and any
                // exception from the check or the send is printed and swallowed.
                if(ComponentUtils.isServiceRunning(service, YoutubeService.class)){
                    service.sendBroadcast(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the intent, so the caller may change its BUTTONS_ID extra after this returns without
     * affecting the stored PendingIntent. Intents that differ only in extras count as the same
     * PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the earlier extras, so each button
     * needs its own requestCode.
     */
    private PendingIntent buildPendingIntent(Intent intent,int requestCode){
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(service,requestCode,new Intent(intent),flag);
    }

    /**
     * Order matters: the channel must exist before the notification is posted, and the
     * notification must be built before linkButtons, which reads notification.contentIntent.
     */
    private synchronized void create() {
        createNotifyChannel();

        notificationLayout = new RemoteViews(service.getPackageName(),R.layout.notification);
        notificationLayoutBig = new RemoteViews(service.getPackageName(),R.layout.notification_big);

        Intent intent = new Intent(service,MainActivity.class);
        intent.putExtra("ENTER_SAVING_MODE",false);
        intent.putExtra("ENTER_FROM_SERVICE",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 2000 keeps this activity PendingIntent apart from the button broadcasts,
        // which use codes 0 to 4.
        PendingIntent pendingIntent = PendingIntent.getActivity(service,2000,intent,flag);

        notification = new NotificationCompat.Builder(service,NOTIFY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(notificationLayout)
                .setCustomBigContentView(notificationLayoutBig)
                .build();

        // Starts in the locked wiring when the device is already locked at creation, instead of
        // waiting for a screen event.
        linkButtons(ScreenUtil.isScreenLocked(service));
    }

    private void createNotifyChannel(){
        // Channels exist only from Android O. IMPORTANCE_LOW on the channel governs there, while
        // the builder's PRIORITY_MAX only affects older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFY_CHANNEL_ID,
                    NOTIFY_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager)
                    service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void initNotificationReceiver() {
        mRemoteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives 0, which matches no case, so the broadcast is ignored.
                int id = intent.getIntExtra("BUTTONS_ID",0);
                switch (id){
                    case R.id.action_favorite:
                        service.toggleFavorite(!service.isFavorite());
                        break;
                    case R.id.action_next:
                        // The prev, play/pause and next cases check the lock state again at
                        // delivery, so a broadcast arriving while locked does nothing even if the
                        // buttons are still wired to send broadcasts.
                        if(!ScreenUtil.isScreenLocked(service)) {
                            service.playNextVideo(false);
                        }
                        break;
                    case R.id.action_play_pause:
                        if(!ScreenUtil.isScreenLocked(service)) {
                            service.togglePlay();
                        }
                        break;
                    case R.id.action_prev:
                        if(!ScreenUtil.isScreenLocked(service)) {
                            service.playPreviousVideo();
                        }
                        break;
                    case R.id.action_quit:
                        EventBus.getDefault().post(new MsgBean("clearAllVideos", null));
                        break;
                    // Reached through mHandler after a thumbnail download. An undecodable or
                    // recycled bitmap leaves the old image, and a valid one is set on both layouts
                    // and reposted by start.
                    case R.id.image:
                        if (mNotifyBitmap != null && !mNotifyBitmap.isRecycled()) {
                            notificationLayout.setImageViewBitmap(id, mNotifyBitmap);
                            notificationLayoutBig.setImageViewBitmap(id, mNotifyBitmap);
                            start();
                        }
                        break;
                }
            }
        };

        mScreenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isScreenOff = false;
            }
        };

        mScreenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The prompt is shown only when playback was running, and it is shown before the
                // pause so isPlaying still reports the old state. Then playback is paused and the
                // buttons are rewired to open the app.
                isScreenOff = true;
                if(service.isPlaying()){
                    CustomDialog.showScreenOffPrompt(service);
                }
                service.playOrPause(false);
                linkButtons(true);
                start();
            }
        };

        mScreenUnlockedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_USER_PRESENT arrives after the user unlocks, which restores the broadcast
                // buttons that screen off replaced.
                linkButtons(false);
                start();
            }
        };
    }

    // While locked, the playback buttons just open the app instead of sending broadcasts
    private void linkButtons(boolean enabled){
        // One Intent is reused for every button. The extra is overwritten before each
        // buildPendingIntent call, which hands each PendingIntent its own copy.
        Intent intent = new Intent("ACTION_BUTTON");
        intent.setPackage(service.getPackageName());
        intent.putExtra("BUTTONS_ID", R.id.action_prev);
        PendingIntent pendingIntent;
        if(enabled){
            pendingIntent = notification.contentIntent;
        }else{
            pendingIntent = buildPendingIntent(intent,0);
        }
        notificationLayout.setOnClickPendingIntent(R.id.action_prev,pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_prev,pendingIntent);

        intent.putExtra("BUTTONS_ID", R.id.action_play_pause);
        if(enabled){
            pendingIntent = notification.contentIntent;
        }else{
            pendingIntent = buildPendingIntent(intent,1);
        }
        notificationLayout.setOnClickPendingIntent(R.id.action_play_pause,pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_play_pause,pendingIntent);

        intent.putExtra("BUTTONS_ID", R.id.action_next);
        if(enabled){
            pendingIntent = notification.contentIntent;
        }else{
            pendingIntent = buildPendingIntent(intent,2);
        }
        notificationLayout.setOnClickPendingIntent(R.id.action_next,pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_next,pendingIntent);

        // Quit and favourite always send broadcasts, even when locked, and the receiver does not
        // check the lock for them. Favourite exists only in the expanded layout.
        intent.putExtra("BUTTONS_ID", R.id.action_quit);
        pendingIntent = buildPendingIntent(intent,3);
        notificationLayout.setOnClickPendingIntent(R.id.action_quit,pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_quit,pendingIntent);

        intent.putExtra("BUTTONS_ID", R.id.action_favorite);
        pendingIntent = buildPendingIntent(intent,4);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_favorite,pendingIntent);
    }

    private void registerNotificationReceiver(){
        if(!registered) {
            registered = true;
            isScreenOff = false;
            IntentFilter remoteFilter = new IntentFilter("ACTION_BUTTON");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 the button receiver is registered as not exported, which matches
                // the package-restricted intents sent to it. The screen receivers listen only for
                // system broadcasts.
                service.registerReceiver(mRemoteReceiver, remoteFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                service.registerReceiver(mRemoteReceiver, remoteFilter);
            }

            IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            service.registerReceiver(mScreenOnReceiver, screenOnFilter);

            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            service.registerReceiver(mScreenOffReceiver, screenOffFilter);

            IntentFilter screenUnlockedFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            service.registerReceiver(mScreenUnlockedReceiver, screenUnlockedFilter);
        }
    }

    private int setBackgroundColor(int bgColor){
        // The argument is overwritten, so both layouts always get this fixed color; it is returned
        // so the text colour can follow it.
        bgColor = Color.parseColor("#181825");
        notificationLayout.setInt(R.id.root,"setBackgroundColor",bgColor);
        notificationLayoutBig.setInt(R.id.root,"setBackgroundColor",bgColor);
        return bgColor;
    }

    /**
     * dark chooses the text colours from the theme helper. The play/pause icon follows isPlaying,
     * so each start call refreshes it to the current state.
     */
    private void setNotificationContent(boolean dark){
        int primaryColor = MaterialValueHelper.getPrimaryTextColor(service, dark);
        int secondaryColor = MaterialValueHelper.getSecondaryTextColor(service, dark);

        notificationLayout.setTextColor(R.id.title, primaryColor);
        notificationLayout.setTextColor(R.id.text,secondaryColor);
        notificationLayout.setImageViewResource(R.id.action_prev,R.drawable.ic_skip_previous_white_24dp);
        notificationLayout.setImageViewResource(R.id.action_next,R.drawable.ic_skip_next_white_24dp);
        notificationLayout.setImageViewResource(R.id.action_play_pause,
                service.isPlaying() ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
        notificationLayout.setImageViewResource(R.id.action_quit,R.drawable.ic_notification_close);

        notificationLayoutBig.setTextColor(R.id.title, primaryColor);
        notificationLayoutBig.setTextColor(R.id.text,secondaryColor);
        notificationLayoutBig.setTextColor(R.id.text2,secondaryColor);
        notificationLayoutBig.setImageViewResource(R.id.action_prev,R.drawable.ic_skip_previous_white_24dp);
        notificationLayoutBig.setImageViewResource(R.id.action_next,R.drawable.ic_skip_next_white_24dp);
        notificationLayoutBig.setImageViewResource(R.id.action_play_pause,
                !service.isPlaying() ? R.drawable.ic_notification_play : R.drawable.ic_notification_pause);
        // The favourite icon is refreshed only here, so a toggleFavorite change shows up on the
        // next start call.
        notificationLayoutBig.setImageViewResource(R.id.action_favorite,
                service.isFavorite() ? R.drawable.ic_notification_favorite : R.drawable.ic_notification_unfavorite);
        notificationLayoutBig.setImageViewResource(R.id.action_quit,R.drawable.ic_notification_close);
    }

    private synchronized void start() {
        int bgColor = Color.TRANSPARENT;
        int nc = Color.parseColor("#181825");
        // Whatever this picks, setBackgroundColor replaces it with its fixed colour, so the
        // preference has no effect on what is painted.
        if (PreferenceUtil.getInstance(service).coloredNotification()) {
            bgColor = nc;
        }
        // The text is dark only on the light background that is actually painted.
        setNotificationContent(ColorUtil.isColorLight(setBackgroundColor(bgColor)));
        if (!stopped) {
            // Registration happens before the notification is posted, so its buttons have a live
            // receiver once they are visible.
            registerNotificationReceiver();
            try {
                // Failures are printed and ignored. The notification is then simply not shown and
                // stopped stays false.
                service.startForeground(NOTIFY_ID, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterNotificationReceiver(){
        if(registered) {
            registered = false;
            isScreenOff = false;
            service.unregisterReceiver(mRemoteReceiver);
            service.unregisterReceiver(mScreenOnReceiver);
            service.unregisterReceiver(mScreenOffReceiver);
            service.unregisterReceiver(mScreenUnlockedReceiver);
        }
    }

    /**
     * Must run before any other public method, since all of them dereference service or the
     * layouts built here.
     */
    public synchronized void init(YoutubeService service) {
        this.service = service;
        initNotificationReceiver();
        create();
    }

    /**
     * Not synchronized, unlike the other accessors. It reads a flag written on the thread that
     * delivers screen broadcasts.
     */
    public boolean isScreenOff() {
        return isScreenOff;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized void loadThumbnail() {
        final VideoBean videoBean = service.getCurrentVideoBean();
        // Returns without a request when there is no current video, it has no thumbnail URL, or
        // the player has not appeared.
        if (videoBean == null || videoBean.thumbUrl == null || !service.isPlayerAppeared()) return;
        if (mNotifyBitmapCall != null) {
            mNotifyBitmapCall.cancel();
        }
        // Drops a pending retry or a not yet delivered image message for the previous video, so an
        // older result cannot be applied after a newer request starts.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mNotifyBitmapCall = OkHttp.getInstance().connect(videoBean.thumbUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures retry without limit, after a pause, through loadThumbnail on the
                // handler's thread. The posted retry is a message with what 0, so a newer
                // loadThumbnail or stop drops it. Other failures, and cancellations from a newer
                // loadThumbnail, are dropped.
                if (OkHttp.isNetworkProblem(e)) {
                    mHandler.postDelayed(YoutubeNotification.this::loadThumbnail, THUMBNAIL_RETRY_DELAY_MS);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded whatever the status code. decodeStream returns null for data
                // it cannot decode, and the receiver then skips the image.
                InputStream is = response.body().byteStream();
                mNotifyBitmap = BitmapFactory.decodeStream(is);
                // Sent from the OkHttp thread, and handled on the handler's looper thread, which
                // starts the broadcast round trip to the R.id.image case.
                mHandler.sendEmptyMessage(0);
                is.close();
                response.close();
            }
        });
    }

    /**
     * Only changes the flag. It neither posts nor removes the notification, which happens at the
     * next start or stop.
     */
    public synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public synchronized void stop() {
        // Runs at most once until the flag is cleared by update or setStopped, so repeated calls
        // do not stop the foreground service again.
        if (!stopped) {
            stopped = true;
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            }
            // Passing true also removes the notification. Receivers are unregistered afterwards,
            // so button and screen events stop reaching the service.
            service.stopForeground(true);
            unregisterNotificationReceiver();
        }
    }

    public synchronized void update() {
        VideoBean info = service.getCurrentVideoBean();
        // With no current video, or before the player appears, nothing changes and a stopped
        // notification stays stopped.
        if (info == null || !service.isPlayerAppeared()) return;
        // The title block is hidden only when both title and channel are empty. For example, an
        // empty title with a channel name still shows the block with a blank title line.
        if(TextUtils.isEmpty(info.title)&&TextUtils.isEmpty(info.channelTitle)){
            notificationLayout.setViewVisibility(R.id.media_titles,View.INVISIBLE);
            notificationLayoutBig.setViewVisibility(R.id.media_titles,View.INVISIBLE);
        }else{
            notificationLayout.setViewVisibility(R.id.media_titles,View.VISIBLE);
            notificationLayout.setTextViewText(R.id.title,info.title);
            notificationLayout.setTextViewText(R.id.text,info.channelTitle);
            notificationLayoutBig.setViewVisibility(R.id.media_titles,View.VISIBLE);
            notificationLayoutBig.setTextViewText(R.id.title,info.title);
            notificationLayoutBig.setTextViewText(R.id.text,info.channelTitle);
        }
        // Clearing stopped here means update after stop shows the notification again and registers
        // the receivers, because start then reaches startForeground.
        stopped = false;
        start();
    }
}
