/*
 * Robolectric tests of CustomDialog's MaterialDialog builders on an AppCompatActivity. Helpers
 * fetch the latest dialog after idling the main looper, fill the folder-name field and press
 * positive, and search a dialog's views for its ListView so that rows can be clicked. EventBus
 * messages are recorded as "name" or "name=payload". Tests check toasts, dismissal, events,
 * database rows, preferences and started activities.
 */
package com.sky.free.music.youtube.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sky.free.music.R;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.bean.VideoBean;
import com.sky.free.music.youtube.database.FavoriteDBHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    private AppCompatActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(MsgBean msg) {
        // Appends the payload after "=" when there is one, giving entries such as
        // "changePlaybackQuality=3".
        events.add(msg.getName() + (msg.getPayload() == null ? "" : "=" + msg.getPayload()));
    }

    /**
     * Idles first so that a dialog shown by posted work is already registered before the latest
     * one is read.
     */
    private MaterialDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Acts on whichever dialog is latest, so callers must have just opened a dialog with the
     * folder-name field.
     */
    private void create(String name) {
        MaterialDialog dialog = latest();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_folder_name)).setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void createRefusesAnEmptyOrExistingNameAndAddsTheVideo() {
        VideoBean video = new VideoBean("v1", "Song", "", "", "Band", "PT3M", 1);
        CustomDialog.showCreatePlaylistDialog(activity, video);
        // A name of only spaces is rejected as empty, and the dialog is left open for another try.
        create("  ");
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        // A new name closes the dialog and posts updateFolder; the video passed in is added to the
        // new folder.
        create("Road");
        assertFalse(latest().isShowing());
        assertEquals(List.of("updateFolder"), events);

        // With no video, the same name is refused as a duplicate and the dialog stays open.
        CustomDialog.showCreatePlaylistDialog(activity, null);
        create("Road");
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(latest().isShowing());

        // The count of 1 comes from the video added on the first successful create; the refused
        // attempt added nothing.
        FavoriteDBHelper db = new FavoriteDBHelper(activity, "collection_database");
        assertEquals(1, db.getFolderItemCount("Road"));

        CustomDialog.showAddToPlaylistDialog(activity, video);
        // The toast shows that row 1 is a folder which already holds v1, so nothing is added.
        shadowOf(list(latest())).performItemClick(1);
        assertEquals("The video is already in this playlist", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches from the window's decor view, so it finds the list wherever the dialog's layout
     * puts it.
     */
    private static ListView list(MaterialDialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void qualityDialogPostsOnlyAChange() {
        CustomDialog.showChangePlaybackQualityDialog(activity);
        MaterialDialog dialog = latest();
        // The quality dialog offers seven options.
        assertEquals(7, list(dialog).getCount());
        // Picking row 3 closes the dialog; picking it again gives only one changePlaybackQuality
        // event in total, so choosing the quality already set posts nothing.
        shadowOf(list(dialog)).performItemClick(3);
        assertFalse(dialog.isShowing());
        CustomDialog.showChangePlaybackQualityDialog(activity);
        shadowOf(list(latest())).performItemClick(3);
        assertEquals(List.of("changePlaybackQuality=3"), events);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("playbackQuality", -1));
    }

    @Test
    public void localChoiceOpensTheMediaStorePlaylistDialogAndAllowOpensOverlaySettings() {
        CustomDialog.showChooseCreatePlaylistTypeDialog(activity, activity.getSupportFragmentManager());
        MaterialDialog dialog = latest();
        // Row 1 chooses the local type, stored as createPlaylistType 1; positive then opens a
        // DialogFragment tagged "CREATE_PLAYLIST".
        shadowOf(list(dialog)).performItemClick(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment local = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CREATE_PLAYLIST");
        // The name field's white text is readable on its dialog's background.
        GradientDrawable background = (GradientDrawable) local.getDialog().getWindow().getDecorView().getBackground();
        EditText name = local.getDialog().findViewById(R.id.et_folder_name);
        assertNotEquals(ColorUtil.isColorLight(background.getColor().getDefaultColor()), ColorUtil.isColorLight(name.getCurrentTextColor()));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("createPlaylistType", 0));

        // Positive on the overlay-permission dialog starts the system overlay-permission settings
        // screen.
        CustomDialog.showRequestAlertPermissionDialog(activity);
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
