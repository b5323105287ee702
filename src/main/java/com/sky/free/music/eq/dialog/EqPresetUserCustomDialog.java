/*
 * Shows the user-saved equalizer presets in a popup anchored to a view and routes the list's
 * select, delete and rename actions to the callbacks passed in. The list is reloaded from
 * EqDataUtil each time the popup opens. Renaming closes the popup and opens
 * EditEqPresetNameDialog. On confirmation, it reopens the popup at the anchor remembered by
 * show(View).
 */
package com.sky.free.music.eq.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sky.free.music.R;
import com.sky.free.music.callback.CallBack;
import com.sky.free.music.dialogs.BasicPopDialog;
import com.sky.free.music.eq.adapter.EqPresetUserCustomShowAdapter;
import com.sky.free.music.eq.bean.EqDataUtil;
import com.sky.free.music.eq.bean.EqPreset;
import com.sky.free.music.util.Utils;
import com.obdatra.app.lib.util.UIUtils;

public class EqPresetUserCustomDialog extends BasicPopDialog<Activity> {
    private final RecyclerView rvList;
    private final EqPresetUserCustomShowAdapter mAdapter = new EqPresetUserCustomShowAdapter(this::onSelect,
            this::onDelete, this::onEditName);
    private final CallBack<EqPreset> selectCallback, deleteCallback, editNameCallback;
    private EditEqPresetNameDialog editNameDialog;
    private View locationView = null;

    public EqPresetUserCustomDialog(@NonNull Activity activity,
                                    CallBack<EqPreset> selectCallback,
                                    CallBack<EqPreset> deleteCallback,
                                    CallBack<EqPreset> editNameCallback) {
        super(activity, R.layout.dialog_eq_preset_user_custom_list);
        this.selectCallback = selectCallback;
        this.deleteCallback = deleteCallback;
        this.editNameCallback = editNameCallback;
        // The layout's root view must be a RecyclerView or this cast throws.
        rvList = ((RecyclerView) rootView);
        rvList.setAdapter(mAdapter);
    }

    public void onDelete(EqPreset preset) {
        if (deleteCallback != null) {
            deleteCallback.onCallBack(preset);
        }
        // Checked after the delete callback runs, so once the adapter reports no items the popup
        // closes instead of staying open and empty.
        if (mAdapter.getItemCount() < 1) {
            dismiss();
        }
    }

    public void onEditName(EqPreset preset) {
        if (editNameDialog == null) {
            editNameDialog = new EditEqPresetNameDialog(mActivity);
        }
        // Closes this popup before the name dialog appears; the confirm handler below reopens it.
        dismiss();
        editNameDialog.show(newName -> {
            preset.setName(newName);
            mAdapter.updateItemName(preset);
            if (editNameCallback != null) {
                editNameCallback.onCallBack(preset);
            }
            // locationView is set only after a successful show(View), so a popup that never
            // displayed is not reopened.
            if (locationView != null) {
                show(locationView);
            }
        }, preset.getName());
    }

    public void onSelect(EqPreset preset) {
        if (selectCallback != null) {
            selectCallback.onCallBack(preset);
        }
        dismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        EqDataUtil.getEqPresetUserCustomList(list -> {
            // A null result keeps whatever the adapter showed before.
            if (list != null) {
                mAdapter.setData(list);
            }
        });
    }

    /**
     * Left empty so the popup can only open through show(View), which supplies the anchor.
     */
    @Override
    public void show() {
    }

    public void show(View locationView) {
        // Returns early if already showing, so repeated calls do not reshow or reload the list.
        if (mPopWindow.isShowing()) {
            return;
        }
        setBackgroundAlpha(getShowingBgAlpha());
        systemUiVisibility = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        try {
            mPopWindow.showAsDropDown(locationView, getShowLocationX(), getShowLocationY());
            onShow();
            this.locationView = locationView;
        } catch (Exception e) {
            e.printStackTrace();
            onShowError();
            dismiss();
        }
    }

    @Override
    public int getLayoutHeight() {
        return (int) Utils.dipToPixels(205);
    }

    @Override
    public int getLayoutWidth() {
        // Takes 190/360 of the screen width, e.g. a 1080-pixel screen gives 1080 * 190 / 360 = 570
        // pixels; integer division drops any fraction.
        return UIUtils.getScreenWidth() * 190 / 360;
    }

    @Override
    public float getShowingBgAlpha() {
        return .7f;
    }

    @Override
    public int getShowLocationY() {
        return 10;
    }
}
