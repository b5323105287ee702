/*
 * Robolectric tests of YoutubeService, which shows a floating player window and a foreground
 * notification. setUp puts two videos in VideoDataHolder, starts the service through a
 * ServiceController and registers the test on EventBus so that MsgBean names land in events;
 * tearDown unregisters and clears the queue. Tests drive the service with broadcasts (notification
 * buttons, screen off), EventBus posts and direct OnMovedTouchListener calls. They then read back
 * the last foreground notification's expanded RemoteViews, the window manager's views, preferences
 * and started activities. Many steps idle the main looper, because broadcasts and posted work only
 * run then.
 */
package com.sky.free.music.youtube.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.sky.free.music.R;
import com.sky.free.music.ui.activities.MainActivity;
import com.sky.free.music.util.PreferenceUtil;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.bean.VideoBean;
import com.sky.free.music.youtube.database.FavoriteDBHelper;
import com.sky.free.music.youtube.global.VideoDataHolder;
import com.sky.free.music.youtube.listener.OnMovedTouchListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class YoutubeServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceController<YoutubeService> controller;
    private YoutubeService service;
    /**
     * Names of the MsgBean events received, in order; onMessage fills it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The queue is set before the service starts, since the start command is expected to show
        // the first queued video.
        VideoDataHolder.setVideoList(List.of(
                new VideoBean("v1", "First song", "", null, "Band one", "PT3M", 1),
                new VideoBean("v2", "Second song", "", null, "Band two", "PT4M", 2)));
        // Creates the service, then delivers one start command with flags 0 and start id 1.
        controller = Robolectric.buildService(YoutubeService.class).create().startCommand(0, 1);
        service = controller.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        VideoDataHolder.clear();
    }

    @Subscribe
    public void onMessage(MsgBean msg) {
        events.add(msg.getName());
    }

    /**
     * Inflates the expanded notification layout into a throwaway parent so that a TextView can be
     * read by id.
     */
    private String notificationText(int id) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View view = notification.bigContentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sends the broadcast the notification buttons use, action "ACTION_BUTTON" with a BUTTONS_ID
     * extra, limited to the app's package; idling the main looper delivers it before the method
     * returns.
     */
    private void press(int buttonId) {
        context.sendBroadcast(new Intent("ACTION_BUTTON").setPackage(context.getPackageName()).putExtra("BUTTONS_ID", buttonId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startingWithAQueuePostsTheFirstVideo() {
        assertTrue(YoutubeService.PlayerIsVisible);
        assertEquals("First song", notificationText(R.id.title));
        assertEquals("Band one", notificationText(R.id.text));
    }

    @Test
    public void withoutTheColouredBackgroundTheTextStaysReadable() throws Exception {
        // PreferenceUtil keeps a static "instance"; setting it to null by reflection makes a new
        // one read the preference written below.
        Field settings = PreferenceUtil.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("colored_notification", false).commit();
        // Pressing play/pause rebuilds the notification, so the changed setting shows in the next
        // foreground notification.
        press(R.id.action_play_pause);
        View view = shadowOf(service).getLastForegroundNotification().bigContentView.apply(context, new FrameLayout(context));
        // The background painted is always dark, so the title is light.
        assertTrue(ColorUtil.isColorLight(((TextView) view.findViewById(R.id.title)).getCurrentTextColor()));
    }

    @Test
    public void thumbnailIsDownloadedIntoTheNotificationAndADroppedDownloadIsTriedAgainLater() throws Exception {
        // An 8×8 bitmap encoded as PNG serves as the thumbnail body.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // The first response drops the connection at once and the second serves the PNG, so
            // the first download fails and only a retry can succeed.
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.start();
            // Makes the ActivityManager shadow report YoutubeService as a running service.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(context, YoutubeService.class);
            shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
            // A new one-video queue whose thumbnail URL points at the mock server; start command 2
            // loads it.
            VideoDataHolder.setVideoList(List.of(new VideoBean("v3", "Third", "", server.url("/t.png").toString(), "Band", "PT2M", 3)));
            controller.startCommand(0, 2);
            // Once the first download has dropped, no second one comes until the clock moves.
            for (int i = 0; i < 500 && server.getRequestCount() < 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After the first request, 50 more rounds of about 10 ms each give an early retry time
            // to show up before the count is checked.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, server.getRequestCount());
            // Moves the main looper clock on by 3 seconds so that the delayed retry can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ImageView image = null;
            // Polls up to 500 times, re-applying the latest notification each round, until its
            // image view has a drawable.
            for (int i = 0; i < 500 && (image == null || image.getDrawable() == null); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                View view = shadowOf(service).getLastForegroundNotification().bigContentView.apply(context, new FrameLayout(context));
                image = view.findViewById(R.id.image);
            }
            assertTrue(image.getDrawable() != null);
            // Exactly two requests: the dropped one and the retry.
            assertEquals(2, server.getRequestCount());
        }
    }

    @Test
    public void notificationButtonsMoveTheQueueAndToggleStates() {
        // Next moves from v1 to v2 and the notification title follows; prev moves back.
        press(R.id.action_next);
        assertEquals("v2", service.getCurrentVideoBean().id);
        assertEquals("Second song", notificationText(R.id.title));
        press(R.id.action_prev);
        assertEquals("v1", service.getCurrentVideoBean().id);

        // The service is playing after the start command, so the first press pauses and the second
        // resumes.
        press(R.id.action_play_pause);
        assertFalse(service.isPlaying());
        press(R.id.action_play_pause);
        assertTrue(service.isPlaying());

        // Favourite stores the current video in the "defaultName" folder of collection_database; a
        // second press takes it out again.
        press(R.id.action_favorite);
        assertTrue(new FavoriteDBHelper(context, "collection_database").containsVideo("defaultName", service.getCurrentVideoBean()));
        press(R.id.action_favorite);
        assertFalse(service.isFavorite());

        // Quit posts "clearAllVideos", the only event recorded in this test.
        press(R.id.action_quit);
        assertEquals(List.of("clearAllVideos"), events);
    }

    @Test
    public void nextFromTheNotificationMovesTheQueueAndLeavesTheFavouriteAlone() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Clicks the next button on the applied notification view itself instead of sending the
        // broadcast helper's intent; the favourite flag must stay false.
        notification.bigContentView.apply(context, new FrameLayout(context)).findViewById(R.id.action_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v2", service.getCurrentVideoBean().id);
        assertFalse(service.isFavorite());
    }

    @Test
    public void thePlayerWindowKeepsItsLayoutSize() {
        // The window is expected to be 200 by 112 dp in pixels, rounded; at density 1.5 that is
        // 300 by 168.
        float density = context.getResources().getDisplayMetrics().density;
        // Scans the views added through the window manager for the player's placeholder TextView.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(context.getString(R.string.youtube_player_placeholder))) {
                assertEquals(Math.round(200 * density), view.getLayoutParams().width);
                assertEquals(Math.round(112 * density), view.getLayoutParams().height);
                return;
            }
        }
        // Reached only when no added view shows the placeholder text.
        throw new AssertionError("no player window");
    }

    @Test
    public void screenOffPausesAndClearAllVideosStopsTheService() {
        // The screen-off broadcast pauses playback.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlaying());

        // Posting clearAllVideos empties the queue and makes the service stop itself; destroying
        // the service then clears PlayerIsVisible.
        EventBus.getDefault().post(new MsgBean("clearAllVideos", null));
        assertTrue(VideoDataHolder.getVideoList().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(YoutubeService.PlayerIsVisible);
    }

    @Test
    public void dragsClampToTheScreenAndDropsActOnTheBars() {
        // A real activity holds the screen: the saving bar spans y 0–100 at the top, the delete
        // bar spans y 1500–1600 at the bottom, and the 200×100 player sits at y 500–600.
        ActivityController<Activity> screenController = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screenController.get();
        FrameLayout screen = new FrameLayout(activity);
        View saving = new View(activity);
        View delete = new View(activity);
        View player = new View(activity);
        screen.addView(saving);
        screen.addView(delete);
        screen.addView(player);
        activity.setContentView(screen);
        saving.layout(0, 0, 1000, 100);
        delete.layout(0, 1500, 1000, 1600);
        player.layout(0, 500, 200, 600);
        // New LayoutParams start at x 0 and y 0, so the drag deltas below give the resulting
        // position directly.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The player's window moves by its layout params; its view is laid out where the test puts it.
        WindowManager windowManager = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> null);
        OnMovedTouchListener listener = new OnMovedTouchListener(service, windowManager, params, player, saving, delete);

        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 550, 0));
        // The move is +4900 in x and +100 in y from the down point (100, 550); x is clamped to the
        // screen width minus the player's 200 px width, and y becomes 100.
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 650, 0));
        assertEquals(context.getResources().getDisplayMetrics().widthPixels - 200, params.x);
        // Release stores the clamped position under playerPosX and playerPosY.
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 650, 0));
        assertEquals(params.x, PreferenceManager.getDefaultSharedPreferences(context).getInt("playerPosX", -1));
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(context).getInt("playerPosY", -1));

        // With the app in the background, the bars act.
        screenController.pause().stop();
        // Pausing and stopping the only activity, then idling for a second, lets the service see
        // the app as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.isBackgroundProcess());
        // The player now spans y 1450–1550, overlapping the delete bar; a move shows the bar and
        // the release hides it again and posts clearAllVideos.
        player.layout(0, 1450, 200, 1550);
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 550, 0));
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertEquals(View.VISIBLE, delete.getVisibility());
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 600, 0));
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(List.of("clearAllVideos"), events);

        // The player now spans y 50–150, overlapping the saving bar; a down then up with no move
        // starts MainActivity with ENTER_SAVING_MODE set to true.
        player.layout(0, 50, 200, 150);
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 550, 0));
        listener.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500, 0));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("ENTER_SAVING_MODE", false));
    }
}
