/*
 * Lets the user drag a floating player window and drop it on a target zone. ACTION_DOWN records
 * the raw touch point and the window's layout position, ACTION_MOVE shifts the window by the
 * finger's offset from that start, and ACTION_UP settles the position and decides what the drop
 * means. While the service reports it runs in the background, two zones appear during the drag: a
 * drop over the saving zone opens MainActivity in saving mode, a drop over the delete zone posts a
 * clear-all event, and any other drop saves the position to default preferences.
 */
package com.sky.free.music.youtube.listener;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.ui.activities.MainActivity;
import com.sky.free.music.youtube.service.YoutubeService;
import com.sky.free.music.youtube.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class OnMovedTouchListener implements View.OnTouchListener {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mPlayerParams;
    private SharedPreferences mPreferences;

    private View mPlayerLayout, mSavingLayout, mDeleteLayout;
    private YoutubeService mService;

    /**
     * Latest raw screen coordinates, refreshed on every event.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Window position captured at ACTION_DOWN; each move adds the finger's offset to it rather
     * than accumulating per-event deltas.
     */
    private float mDwmX;
    private float mDwmY;
    /**
     * Raw touch point at ACTION_DOWN, the origin for both the offset and the tap test.
     */
    private float mStartX;
    private float mStartY;

    /**
     * A gesture moving less than this many pixels on both axes counts as a tap.
     */
    private static final float MIN_DISTANCE = 6f;

    public OnMovedTouchListener(YoutubeService service, WindowManager manager,
                                WindowManager.LayoutParams playerParams,
                                View playerLayout, View savingLayout, View deleteLayout) {

        mService = service;
        mWindowManager = manager;
        mPlayerParams = playerParams;
        mPlayerLayout = playerLayout;
        mSavingLayout = savingLayout;
        mDeleteLayout = deleteLayout;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mService);
    }

    /**
     * True once the player's bottom edge reaches the delete zone's top, e.g. player top 1500 plus
     * height 200 gives 1700, which is at or past a zone top of 1650.
     */
    private boolean checkToDeletePlayer() {
        int[] playerLocation = new int[2];
        mPlayerLayout.getLocationOnScreen(playerLocation);
        int pBottomY = playerLocation[1] + mPlayerLayout.getHeight();

        int[] deleteLocation = new int[2];
        mDeleteLayout.getLocationOnScreen(deleteLocation);
        int dTopY = deleteLocation[1];

        return pBottomY >= dTopY;
    }

    /**
     * True once the player's top edge is at or above the saving zone's bottom edge.
     */
    private boolean checkToSavingPower() {
        int[] playerLocation = new int[2];
        mPlayerLayout.getLocationOnScreen(playerLocation);
        int pTopY = playerLocation[1];

        int[] savingLocation = new int[2];
        mSavingLayout.getLocationOnScreen(savingLocation);
        int sBottomY = savingLocation[1] + mSavingLayout.getHeight();

        return pTopY <= sBottomY;
    }

    private void openApp(boolean enterSavingMode) {
        openActivity(enterSavingMode, MainActivity.class);
    }

    /**
     * Example: window at x 100, touch moved from 300 to 350, so x becomes 150; on a
     * 1080-pixel-wide window with a 400-pixel player the maximum is 680, so 150 stands. Clamping
     * keeps the whole player on screen.
     */
    private void updatePlayerWindowManagerPosition() {
        float x = mDwmX + (mTouchX - mStartX);
        float y = mDwmY + (mTouchY - mStartY);
        float maxX = UIUtils.getWindowSize(mService)[0] - mPlayerLayout.getWidth();
        float maxY = UIUtils.getWindowSize(mService)[1] - mPlayerLayout.getHeight();

        x = Math.min(Math.max(x, 0), maxX);
        mPlayerParams.x = (int) x;
        y = Math.min(Math.max(y, 0), maxY);
        mPlayerParams.y = (int) y;

        mWindowManager.updateViewLayout(mPlayerLayout, mPlayerParams);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw coordinates are used because the view itself moves with the window, so view-relative
        // coordinates would shift under the finger.
        mTouchX = motionEvent.getRawX();
        mTouchY = motionEvent.getRawY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mTouchX;
                mStartY = mTouchY;

                mDwmX = mPlayerParams.x;
                mDwmY = mPlayerParams.y;

                break;
            case MotionEvent.ACTION_UP:
                // The zones are hidden before the final move and the zone checks, which use
                // on-screen positions rather than visibility.
                mSavingLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                updatePlayerWindowManagerPosition();

                // A tap in the background opens the app normally; the zone checks below still run
                // afterwards.
                if (Math.abs(mStartX - mTouchX) < MIN_DISTANCE
                        && Math.abs(mStartY - mTouchY) < MIN_DISTANCE) {

                    if (mService.isBackgroundProcess()) {
                        openApp(false);
                    }
                }

                if (mService.isBackgroundProcess() && checkToSavingPower()) {
                    openApp(true);
                } else if (mService.isBackgroundProcess() && checkToDeletePlayer()) {
                    EventBus.getDefault().post(new MsgBean("clearAllVideos", null));
                } else {
                    // Only a plain drop saves the position, under playerPosX and playerPosY.
                    mPreferences.edit()
                            .putInt("playerPosX", mPlayerParams.x)
                            .putInt("playerPosY", mPlayerParams.y)
                            .apply();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                // The zone colour changes as soon as the player overlaps the zone, showing what a
                // drop would do.
                if (mService.isBackgroundProcess()) {
                    int savingColor = !checkToSavingPower() ? Color.parseColor("#80000000")
                            : Color.parseColor("#33FF0000");
                    mSavingLayout.setBackgroundColor(savingColor);
                    mSavingLayout.setVisibility(View.VISIBLE);

                    int deleteColor = !checkToDeletePlayer() ? Color.parseColor("#80000000")
                            : Color.parseColor("#33FF0000");
                    mDeleteLayout.setBackgroundColor(deleteColor);
                    mDeleteLayout.setVisibility(View.VISIBLE);
                }

                updatePlayerWindowManagerPosition();

                break;
            default:
                break;
        }

        // Returning true keeps this view receiving the MOVE and UP events that follow DOWN.
        return true;
    }

    /**
     * Launches the activity through a PendingIntent with request code 1000. FLAG_UPDATE_CURRENT
     * refreshes the extras of an existing one, and IMMUTABLE is added on API 23 and higher. The
     * extras tell the activity whether to enter saving mode and that it was opened from the
     * service.
     */
    public void openActivity(boolean enterSavingMode, Class activity) {
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }

        Intent intent = new Intent(mService, activity);
        intent.putExtra("ENTER_SAVING_MODE", enterSavingMode);
        intent.putExtra("ENTER_FROM_SERVICE", true);
        // The following flags control activity launching behavior.
        // -> FLAG_ACTIVITY_CLEAR_TOP: if the activity is already in the task, close the activities above it
        // -> FLAG_ACTIVITY_NEW_TASK: start the activity in a new task, as required outside an activity context
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mService, 1000, intent, flag);

        // If the PendingIntent has been cancelled, the same intent is started directly from the
        // service instead.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            mService.startActivity(intent);
        }
    }
}
