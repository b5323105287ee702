/*
 * Full-screen rating prompt that loops a demo animation of a hand sweeping across a rating bar
 * until the user touches it, then acts on the chosen stars and closes itself. A rating above 4
 * calls PromoteCoreUtil.linkToGp with the package name and clears every prompt flag; lower ratings
 * are only logged. Static helpers decide when to prompt from a process-wide call counter, a day
 * number derived from a stored timestamp, and four persisted flags: a master flag and one each for
 * days 1, 3 and 7. checkPostRateMSG posts a SHOW_RATE_DIALOG event on EventBus when it decides
 * yes, and show() clears the flag for the current day.
 */
package com.sky.free.music.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sky.free.music.R;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.util.AnalyticsManager;
import promote.core.PromoteCoreUtil;
import com.obdatra.app.lib.util.PrefHelper;

import org.greenrobot.eventbus.EventBus;

public class PopDialogRate extends BasicPopDialog<Activity> {

    @BindView(R.id.dialogRate_TV_tip)
    public TextView tvTip;
    @BindView(R.id.dialogRate_IV_hand)
    public ImageView ivHand;
    @BindView(R.id.dialogRate_RB)
    public AppCompatRatingBar ratingBar;

    /**
     * Static, so it counts checkPostRateMSG calls for the life of the process and is not
     * persisted; it starts again at 0 when the process restarts.
     */
    private static int count = 0;

    private ObjectAnimator animatorHand;
    private AnimatorSet animatorSet;
    /**
     * Once true, the touch listener consumes touches, so the rating cannot be changed after the
     * first pick.
     */
    private boolean rated = false;
    /**
     * Set on cancel and never cleared; it stops onAnimationEnd from restarting the loop.
     */
    private boolean animatorCanceled = false;
    /**
     * Stays true unless the user picks a rating, so a dismissal without a rating is logged as a
     * close.
     */
    private boolean isClickClose = true;

    public PopDialogRate(@NonNull Activity activity) {
        super(activity, R.layout.dialog_rate);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // The property names resolve by reflection to setRating, setTranslationX and setAlpha on
        // the bound views, which ButterKnife filled in the base constructor.
        ObjectAnimator animatorRate = ObjectAnimator.ofFloat(ratingBar, "Rating", 0.0f, 5f);
        animatorRate.setInterpolator(interpolator);
        animatorRate.setDuration(1500);
        // Both ends are 0 here; show() sets the real sweep once the rating bar has been laid out
        // and has a width.
        animatorHand = ObjectAnimator.ofFloat(ivHand, "TranslationX", 0.0f, 0.0f);
        animatorHand.setInterpolator(interpolator);
        animatorHand.setDuration(1500);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ivHand, "Alpha", 1.0f, 0f);
        animatorAlpha.setDuration(1000);
        animatorSet = new AnimatorSet();
        // The rating fill and the hand sweep run together for 1500 ms, then the hand fades over
        // 1000 ms.
        animatorSet.play(animatorRate).with(animatorHand).before(animatorAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animatorCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() fires onAnimationCancel before onAnimationEnd, so the flag set there
                // keeps a cancelled set from restarting; otherwise each end starts the set again,
                // giving an endless loop.
                if (!animatorCanceled) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The previous pass left the hand faded to 0, so it is made visible again at the
                // start of each pass.
                ivHand.setAlpha(1f);
            }
        });
        ratingBar.setOnTouchListener((v, event) -> {
            animatorSet.cancel();
            ivHand.setAlpha(0f);
            // Returning false lets the bar handle the touch; after a rating, returning true
            // swallows it.
            return rated;
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rating changes made by the animator arrive with fromUser false and are ignored
                // here.
                if (fromUser) {
                    isClickClose = false;
                    rated = true;
                    // Above 4 counts as the top rating: all four flags are cleared, so neither
                    // static check offers the prompt again.
                    if (rating > 4f) {
                        PromoteCoreUtil.linkToGp(mActivity, mActivity.getPackageName());
                        Toast.makeText(mActivity,mActivity.getString(R.string.Pleasegiveusthesamerating),Toast.LENGTH_LONG).show();
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG",false);
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG1",false);
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG3",false);
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG7",false);
                        AnalyticsManager.rating_popup_click_5_star();
                    } else {
                        TransitionManager.beginDelayedTransition((ViewGroup) rootView);
                        tvTip.setVisibility(View.GONE);
                        // The cast truncates, e.g. 3.5 becomes 3; a value outside 1 to 4, such as
                        // 0, logs nothing.
                        switch ((int) rating) {
                            case 1: {
                                AnalyticsManager.rating_popup_click_1_star();
                            }
                            break;
                            case 2: {
                                AnalyticsManager.rating_popup_click_2_star();
                            }
                            break;
                            case 3: {
                                AnalyticsManager.rating_popup_click_3_star();
                            }
                            break;
                            case 4: {
                                AnalyticsManager.rating_popup_click_4_star();
                            }
                        }
                    }
                    // The popup closes 500 ms after any user rating, whichever branch ran.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);
                }
            }
        });

    }

    @OnClick(R.id.dialogRate_IV_close)
    public void onClickView(View view) {
        dismiss();
    }

    @Override
    public float getShowingBgAlpha() {
        return 0.1f;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onPopWindowDismiss() {
        super.onPopWindowDismiss();
        // Stops the demo loop so it does not keep running after the popup is gone; closes with no
        // rating are logged as close clicks.
        animatorSet.cancel();
        if(isClickClose){
            AnalyticsManager.rating_popup_click_close();
        }
    }

    @Override
    public void show() {
        super.show();
        // Posted so it runs after layout, when getWidth is non-zero; the integer math on a 500 px
        // bar sweeps the hand from 50 to 450.
        ratingBar.post(() -> {
            if (ratingBar != null) {
                animatorHand.setFloatValues(ratingBar.getWidth() / 10, ratingBar.getWidth() * 9 / 10);
                animatorSet.start();
            }
        });
        // Marks the current slot as used. A new-install user past day 7 loses all four flags; on
        // day 1, 3 or 7 only that day's flag is cleared; other days change nothing. Any other user
        // has all four cleared, so later checks return false.
        if(PrefHelper.getBoolean(mActivity, "IS_NEW_INSTALL_USER",false)){
            int day = getCurrentDateDiff2InstallDate(mActivity);
            if(day>7){
                PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG",false);
                PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG1",false);
                PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG3",false);
                PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG7",false);
            }
            else {
                switch (day){
                    case 1:{
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG1",false);
                    }
                    break;
                    case 3:{
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG3",false);
                    }
                    break;
                    case 7:{
                        PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG7",false);
                    }
                    break;
                }
            }
        }
        else {
            PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG",false);
            PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG1",false);
            PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG3",false);
            PrefHelper.setBoolean(mActivity,"SHOULD_SHOW_RATE_DIALOG7",false);
        }
    }

    /**
     * Returns whether to prompt now and, if so, posts a SHOW_RATE_DIALOG MsgBean on the default
     * EventBus. The first three calls in a process only bump count and return false. After that, a
     * new-install user is prompted on day 1, 3 or 7 while that day's flag is set and is never
     * prompted on other days; past day 7 the master flag is cleared. Any other user is prompted
     * only on day 1, and on any other day the master flag is cleared for good.
     */
    public static boolean checkPostRateMSG(Context context) {
        boolean showRateDialog = true;
        if(PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG",true)){
            // count values 0, 1 and 2 fall to the else branch, so the fourth call is the first
            // that can return true.
            if(count>2){
                int day = getCurrentDateDiff2InstallDate(context);
                if(PrefHelper.getBoolean(context,"IS_NEW_INSTALL_USER",false)){
                    if(day>7){
                        PrefHelper.setBoolean(context,"SHOULD_SHOW_RATE_DIALOG",false);
                        showRateDialog = false;
                    }
                    else {
                        switch (day){
                            case 1:{
                                showRateDialog = PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG1",true);
                            }
                            break;
                            case 3:{
                                showRateDialog = PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG3",true);
                            }
                            break;
                            case 7:{
                                showRateDialog = PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG7",true);
                            }
                            break;
                            default:{
                                showRateDialog = false;
                            }
                        }
                    }

                }
                else {
                    if (day == 1) {
                        showRateDialog = PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG1",true);
                    } else {
                        showRateDialog = false;
                        PrefHelper.setBoolean(context,"SHOULD_SHOW_RATE_DIALOG",false);
                    }
                }
            }
            else {
                count++;
                showRateDialog = false;
            }
        }
        else {
            showRateDialog = false;
        }
        if(showRateDialog){
            EventBus.getDefault().post(new MsgBean("SHOW_RATE_DIALOG", null));
        }
        return showRateDialog;
    }

    /**
     * Returns 1 while the current time is still before the stored timestamp; otherwise it returns
     * whole elapsed days plus 2. For example, 30 hours after the timestamp gives 30/24 = 1, plus 2
     * = 3, so the first 24 hours count as day 2. When the key is absent, the default -1 makes the
     * result the days since the epoch plus 2, far above 7.
     */
    public static int getCurrentDateDiff2InstallDate(Context context) {
        long installDate = PrefHelper.getLong(context, "USER_INSTALL_DATE_END_TIME", -1L);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < installDate) {
            return 1;
        }
        return (int) ((currentTimeMillis - installDate) / (24 * 3600 * 1000)) + 2;
    }

    /**
     * Same day rules as checkPostRateMSG but read-only: no call counter, no flag changes and no
     * event. For a user who is not a new install, it returns the day-1 flag on any day.
     */
    public static boolean shouldShowRateDialog(Context context) {
        if(!PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG",true)){
            return false;
        }
        if(PrefHelper.getBoolean(context,"IS_NEW_INSTALL_USER",false)){
            int day = getCurrentDateDiff2InstallDate(context);
            if(day == 1){
                return PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG1",true);
            }
            else if(day == 3) {
                return PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG3",true);
            }
            else if(day == 7) {
                return PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG7",true);
            }
            else {
                return false;
            }
        }
        else {
            return PrefHelper.getBoolean(context,"SHOULD_SHOW_RATE_DIALOG1",true);
        }
    }
}
