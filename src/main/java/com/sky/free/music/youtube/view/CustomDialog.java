/*
 * Builds and shows the app's themed dialogs for managing video playlists, choosing playback
 * quality, showing the disclaimer and asking for settings permissions. Most helpers start from
 * this builder, whose constructor sets the text, button and widget colours and whose build
 * override adds a rounded background. Playlist dialogs read and write folders and videos through
 * FavoriteDBHelper on the "collection_database" database, then post "updateFolder" and
 * UPDATE_PLAYLIST_COUNT on the default EventBus so other screens can refresh. Other choices are
 * only saved to default SharedPreferences or posted as MsgBean events, and most windows get
 * Utils.setOverlayWindowType before show.
 */
package com.sky.free.music.youtube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaedongchicken.ytplayer.model.PlaybackQuality;
import com.sky.free.music.R;
import com.sky.free.music.dialogs.CreatePlaylistDialog;
import com.sky.free.music.event.BaseEvent;
import com.sky.free.music.AlertPermissionCallback;
import com.sky.free.music.util.Utils;
import com.sky.free.music.youtube.bean.FolderBean;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.bean.VideoBean;
import com.sky.free.music.youtube.database.FavoriteDBHelper;
import com.sky.free.music.youtube.util.UIUtils;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一自定义对话框主题样式
 */
public class CustomDialog extends MaterialDialog.Builder {

    /**
     * Static guard shared by every showScreenOffPrompt call: set to true in that dialog's show
     * listener and back to false in its dismiss listener, so a second call while the prompt is
     * open returns without building another.
     */
    public static boolean sIsScreenOffPromptDialogShowing;


    /**
     * Each builder made this way starts with the shared colours; callers chain title, items and
     * buttons on top, and those later calls can still override any colour set here.
     */
    public CustomDialog(@NonNull Context context) {
        super(context);
        // The choice widget colour comes from a colour state list resource, so radio buttons can
        // differ between checked and unchecked states.
        titleColor(Color.WHITE)
                .contentColor(Color.WHITE)
                .positiveColor(Color.parseColor("#FEDF00"))
                .negativeColor(Color.parseColor("#808184"))
                .neutralColor(Color.parseColor("#FEDF00"))
                .widgetColor(Color.parseColor("#FFC107"))
                .choiceWidgetColor(context.getResources().getColorStateList(R.color.dialog_widget_seletor));
    }

    /**
     * 显示添加视频到收藏夹对话框
     *
     * @param context
     * @param videoBean
     */
    public static void showAddToPlaylistDialog(final Context context, final VideoBean videoBean) {
        // A new helper is opened per call and kept by the item callback, which runs later, after
        // the dialog is shown.
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, "collection_database");
        List<FolderBean> folderBeans = dbHelper.queryFolders();
        // One extra slot is reserved at index 0 for the "new playlist" entry, so folder i in the
        // database list appears at position i + 1; with two folders the array holds 3 items.
        int folderCount = folderBeans.size() + 1;
        CharSequence[] items = new CharSequence[folderCount];
        items[0] = context.getString(R.string.action_new_playlist);
        // Copies folder names shifted by one: position 2 maps back to folderBeans.get(1). An empty
        // folder list leaves only the "new playlist" item.
        for (int i = 1; i < folderCount; i++) {
            items[i] = folderBeans.get(i - 1).name;
        }
        MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.add_playlist_title)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(@NonNull MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Position 0 is the create entry; it opens the create dialog with the same
                        // video, so the new folder gets that video right after it is made.
                        if (position == 0) {
                            showCreatePlaylistDialog(context, videoBean);
                        } else if (null != videoBean) {
                            String folderName = text.toString();
                            // The tapped item's text is used as the folder key, which works
                            // because items hold exactly the folder names; the containment check
                            // keeps the same video from being added twice to one folder.
                            if (!dbHelper.containsVideo(folderName, videoBean)) {
                                dbHelper.insertVideo(folderName, videoBean);
                                // The stored item count is bumped by one together with the insert
                                // so the two stay in step; the duplicate branch changes neither.
                                dbHelper.updateFolderItemCount(folderName, 1L);
                                Toast.makeText(context, R.string.add_to_playlist_successfully,
                                        Toast.LENGTH_SHORT).show();
                                // Both refresh events are posted only when something was written.
                                EventBus.getDefault().post(new MsgBean("updateFolder", null));
                                EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                            } else {
                                Toast.makeText(context, R.string.video_exist_in_playlist,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).build();
        // The window type is set before show so it applies when the window is added.
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示选择播放视频质量对话框
     *
     * @param context
     */
    public static void showChangePlaybackQualityDialog(Context context) {
        // Falls back to the ordinal of PlaybackQuality.auto when nothing is saved; the saved value
        // is a list position used directly as the preselected index.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int quality = preferences.getInt("playbackQuality",
                PlaybackQuality.auto.ordinal());
        String[] items = context.getResources().getStringArray(R.array.youtube_playback_quality);
        MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.change_quality)
                .negativeText(android.R.string.cancel)
                .items(items)
                .itemsCallbackSingleChoice(quality, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                        // Compares against the value read when the dialog was built, so choosing
                        // the current quality again writes nothing and posts no event.
                        if (i != quality) {
                            preferences.edit().putInt("playbackQuality", i).apply();
                            MsgBean msg = new MsgBean("changePlaybackQuality", i);
                            EventBus.getDefault().post(msg);
                        }
                        // With alwaysCallSingleChoiceCallback this callback runs on every tap
                        // rather than on a positive button (there is none), so a choice takes
                        // effect at once; returning true lets the selection mark move.
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .build();
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示选择新建播放列表类型对话框
     *
     * @param context
     * @param fragmentManager
     */
    public static void showChooseCreatePlaylistTypeDialog(final Context context, final FragmentManager fragmentManager) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The last chosen type, defaulting to 0 (online), is preselected.
        int createPlaylistType = preferences.getInt("createPlaylistType", 0);
        List<CharSequence> types = new ArrayList<>();
        types.add(context.getString(R.string.create_online_playlist));
        types.add(context.getString(R.string.create_local_playlist));
        // This dialog has no alwaysCallSingleChoiceCallback, so the selection callback runs when
        // "continue" is pressed, with the item selected at that moment.
        MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.create_playlist_title)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.dialog_continue)
                .items(types)
                .itemsCallbackSingleChoice(createPlaylistType, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, final CharSequence text) {
                        // The choice is saved before branching so the same type is preselected
                        // next time, whichever dialog then opens.
                        preferences.edit().putInt("createPlaylistType", i).apply();
                        // Index 0 matches the online entry added first to types and opens the
                        // folder dialog with no video; index 1 opens the local playlist fragment.
                        if (i == 0) {
                            showCreatePlaylistDialog(context, null);
                        } else if (i == 1) {
                            CreatePlaylistDialog playlistDialog = CreatePlaylistDialog.create();
                            playlistDialog.show(fragmentManager, "CREATE_PLAYLIST");
                        }
                        // Returning true accepts the selection.
                        return true;
                    }
                })
                .build();
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示新建播放列表对话框
     *
     * @param context
     * @param videoBean
     */
    public static void showCreatePlaylistDialog(final Context context,
                                                final VideoBean videoBean) {
        // The helper is captured by the positive button listener and used each time it is pressed.
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, "collection_database");
        final MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.new_playlist_title)
                .customView(R.layout.layout_dialog_edit_text_create_folder, false)
                .positiveText(R.string.create_action)
                .negativeText(android.R.string.cancel)
                .build();
        // The dialog is built first so its custom view exists and the text field can be looked up
        // and wired before show.
        final EditText etFolderName = (EditText) dialog.getCustomView().findViewById(R.id.et_folder_name);
        // Setting this listener replaces the positive button's normal handling, so the dialog
        // stays open after an empty or taken name and closes only through the explicit dismiss on
        // success.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name of only spaces counts as empty, and "  Rock " is stored as
                // "Rock".
                String folderName = etFolderName.getText().toString().trim();
                if (TextUtils.isEmpty(folderName)) {
                    Toast.makeText(context, R.string.cannot_empty, Toast.LENGTH_SHORT).show();
                } else if (!dbHelper.containsFolder(folderName)) {
                    dbHelper.insertFolder(folderName);
                    // With a video passed from the add-to-playlist dialog, the video goes into the
                    // new folder and its count is set by one in the same click.
                    if (videoBean != null) {
                        dbHelper.insertVideo(folderName, videoBean);
                        dbHelper.updateFolderItemCount(folderName, 1L);
                        Toast.makeText(context, R.string.create_and_add_to_playlist_successfully,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.create_playlist_successfully,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Refresh events go out before dismiss, for both the empty new folder and the
                    // folder holding the video.
                    EventBus.getDefault().post(new MsgBean("updateFolder", null));
                    EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.exist_folder_name, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Requests the keyboard only once the dialog is showing, when the field can take focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UIUtils.showSoftInput(context, etFolderName);
            }
        });
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示删除播放列表对话框
     *
     * @param context
     * @param folderName
     */
    public static void showDeletePlaylistDialog(final Context context, final String folderName) {
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context,
                "collection_database");
        // The folder name is put into the string resource and read as HTML, so markup in the
        // resource can style it.
        Spanned content = Html.fromHtml(context.getString(R.string.content_delete_playlist, folderName));
        new CustomDialog(context)
                .title(R.string.delete_playlist_title)
                .content(content)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.delete_action)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes the folder row and then every video stored under that name, so
                        // no videos stay behind with no folder; this builder's show() builds
                        // through the overridden build, so the rounded background still applies.
                        dbHelper.deleteFolder(folderName);
                        dbHelper.deleteVideos(folderName);
                        EventBus.getDefault().post(new MsgBean("updateFolder", null));
                        EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                    }
                })
                .show();
    }

    /**
     * 显示免责声明对话框
     *
     * @param context
     */
    public static void showDisclaimerDialog(Context context, boolean isFirst, final boolean canCancel) {
        // Uses the plain library builder, not CustomDialog, so this dialog gets neither the shared
        // colours nor the rounded background from the build override.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_disclaimer, false)
                .build();
        // canCancel only decides whether a touch outside closes it; the three wired views always
        // close it.
        dialog.setCanceledOnTouchOutside(canCancel);
        View customView = dialog.getCustomView();

        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is started from the clicked view's context, not the context passed
                // in.
                if (R.id.dialogDisclaimer_TV_content4 == v.getId()) {
                    Uri uri = Uri.parse("https://www.youtube.com/yt/copyright/");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    v.getContext().startActivity(intent);
                }
                dialog.dismiss();
            }
        };
        // After the first display the first paragraph and the "read" note are hidden, leaving only
        // the rest of the disclaimer.
        if (!isFirst) {
            customView.findViewById(R.id.dialogDisclaimer_TV_content1).setVisibility(View.GONE);
            customView.findViewById(R.id.dialogDisclaimer_TV_hadReaded).setVisibility(View.GONE);
        }
        customView.findViewById(R.id.dialogDisclaimer_TV_OK).setOnClickListener(closeListener);
        customView.findViewById(R.id.dialogDisclaimer_TV_content4).setOnClickListener(closeListener);
        customView.findViewById(R.id.dialogDisclaimer_IV_close).setOnClickListener(closeListener);

        // 设置对话框宽度为屏幕宽度的 88%
        ViewGroup.LayoutParams params = customView.getLayoutParams();
        // Multiplies before dividing so integer math keeps precision: a 1080-pixel screen gives
        // 1080 * 318 / 360 = 954, about 88%.
        params.width = com.obdatra.app.lib.util.UIUtils.getScreenWidth(context) * 318 / 360;
        customView.setLayoutParams(params);

        // Window type is set before show, as in the other dialogs.
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示重命名播放列表对话框
     *
     * @param context
     * @param oldName
     */
    public static void showRenamePlaylistDialog(final Context context,
                                                final String oldName) {
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, "collection_database");
        final MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.rename_playlist_title)
                .customView(R.layout.layout_dialog_edit_text_create_folder, false)
                .positiveText(R.string.rename_action)
                .negativeText(android.R.string.cancel)
                .build();
        final EditText etFolderName = (EditText) dialog.getCustomView().findViewById(R.id.et_folder_name);
        etFolderName.setText(oldName);
        // Places the cursor after the old name so the user can edit from its end.
        etFolderName.setSelection(oldName.length());
        // As in the create dialog, this listener keeps the dialog open until a valid, unused name
        // is saved.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = etFolderName.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(context, R.string.cannot_empty, Toast.LENGTH_SHORT).show();
                } else if (!dbHelper.containsFolder(newName)) {
                    // Checking containsFolder first also rejects saving the unchanged old name,
                    // which shows the existing-name toast; a new unique name renames the folder
                    // through the helper.
                    dbHelper.updateFolderName(oldName, newName);
                    EventBus.getDefault().post(new MsgBean("updateFolder", null));
                    EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.exist_folder_name, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unlike the create dialog, the keyboard request is posted to the field so it runs on a
        // later pass of the main thread's queue, after the field shown with preset text is set up.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etFolderName.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showSoftInput(context, etFolderName);
                    }
                });
            }
        });
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示请求悬浮窗权限对话框
     *
     * @param context
     */
    public static void showRequestAlertPermissionDialog(Context context) {
        // No overlay window type is set here, so this prompt shows as an ordinary dialog; the
        // allow button's work lives in AlertPermissionCallback.
        new CustomDialog(context)
                .content(R.string.dialog_request_alert_permission_msg)
                .negativeText(R.string.dialog_request_permission_deny)
                .positiveText(R.string.dialog_request_permission_allow)
                .onPositive(new AlertPermissionCallback(context))
                .show();
    }

    /**
     * 显示请求 WRITE_SETTINGS 权限的弹窗
     *
     * @param context
     */
    public static void showRequestWriteSettingsPermissionDialog(final Context context,
                                                                int msgResId, boolean overlayWindow) {
        // The message resource is supplied by the caller, so one dialog serves several reasons for
        // asking.
        MaterialDialog dialog = new CustomDialog(context)
                .content(msgResId)
                .negativeText(R.string.dialog_request_permission_deny)
                .positiveText(R.string.dialog_request_permission_allow)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SettingsCompat.manageWriteSettings(context);
                    }
                })
                .canceledOnTouchOutside(false)
                .build();
        // The overlay type is applied only when the caller asks for it, for callers showing it
        // outside an activity window.
        if (overlayWindow) {
            Utils.setOverlayWindowType(dialog.getWindow());
        }
        dialog.show();
    }

    /**
     * 显示锁屏提示
     *
     * @param context
     */
    public static void showScreenOffPrompt(final Context context) {
        // Stops repeat prompts while one is already on screen; see the static flag.
        if (sIsScreenOffPromptDialogShowing) {
            return;
        }
        // The prompt does not close on outside touches, so only the buttons, or back, end it and
        // trigger the dismiss listener.
        final MaterialDialog dialog = new CustomDialog(context)
                .content(R.string.dialog_offscreen_prompt)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.dialog_offscreen_turn_on)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EventBus.getDefault().post(new MsgBean("turnOnBatterySaverMode", null));
                    }
                })
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The flag is set on show, and the event lets listeners react while the
                        // prompt is visible.
                        sIsScreenOffPromptDialogShowing = true;
                        EventBus.getDefault().post(new MsgBean("showScreenOffPrompt", null));
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing here covers every way the dialog closes, so the next call can
                        // show it again.
                        sIsScreenOffPromptDialogShowing = false;
                        EventBus.getDefault().post(new MsgBean("dismissScreenOffPrompt", null));
                    }
                })
                .canceledOnTouchOutside(false)
                .build();
        Utils.setOverlayWindowType(dialog.getWindow());
        dialog.show();
    }

    @Override
    public MaterialDialog build() {
        // Every dialog built by this class, including those from show(), goes through this
        // override.
        MaterialDialog dialog = super.build();
        // The window background is replaced after super.build() so the rounded drawable takes the
        // place of the default window background.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_corner_dialog);
        return dialog;
    }
}
