/*
 * Lists all seven reverb presets in a popup anchored to a view. Each time it opens, it marks the
 * currently stored reverb as selected. It passes the tapped preset to the caller's callback before
 * closing. It reuses the user preset list layout, whose root must be a RecyclerView.
 */
package com.sky.free.music.eq.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sky.free.music.R;
import com.sky.free.music.callback.CallBack;
import com.sky.free.music.dialogs.BasicPopDialog;
import com.sky.free.music.eq.adapter.PrPresetShowAdapter;
import com.sky.free.music.eq.bean.EqDataUtil;
import com.sky.free.music.eq.bean.PrPreset;
import com.obdatra.app.lib.util.UIUtils;

public class PrPresetShowDialog extends BasicPopDialog<Activity> {
    private final RecyclerView rvList;
    private final PrPresetShowAdapter mAdapter = new PrPresetShowAdapter(this::onSelect);
    private final CallBack<PrPreset> selectCallback;

    public PrPresetShowDialog(@NonNull Activity activity,
                              CallBack<PrPreset> selectCallback) {
        super(activity, R.layout.dialog_eq_preset_user_custom_list);
        this.selectCallback = selectCallback;
        rvList = ((RecyclerView) rootView);
        rvList.setAdapter(mAdapter);
        // The list never changes, so it is set once here; only the selected item is updated on
        // each showing.
        mAdapter.setData(PrPreset.getAll());
    }

    private void onSelect(PrPreset preset) {
        if (selectCallback != null) {
            selectCallback.onCallBack(preset);
        }
        dismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Refreshed on every showing so the highlight follows the value EqDataUtil holds at that
        // moment.
        mAdapter.setItemSelected(EqDataUtil.getPresetReverb());
    }

    /**
     * Empty so only show(View), which takes an anchor, can open the popup.
     */
    @Override
    public void show() {
    }

    public void show(View view) {
        if (mPopWindow.isShowing()) {
            return;
        }
        setBackgroundAlpha(getShowingBgAlpha());
        systemUiVisibility = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        try {
            mPopWindow.showAsDropDown(view, getShowLocationX(), getShowLocationY(), getShowGravity());
            onShow();
        } catch (Exception e) {
            e.printStackTrace();
            onShowError();
            dismiss();
        }
    }

    @Override
    public int getLayoutWidth() {
        // For example, 1080 * 170 / 360 = 510 pixels on a 1080-pixel-wide screen.
        return UIUtils.getScreenWidth() * 170 / 360;
    }

    @Override
    public float getShowingBgAlpha() {
        return .7f;
    }

    @Override
    public int getShowGravity() {
        return Gravity.END;
    }

    @Override
    public int getShowLocationY() {
        // The negative offset lifts the popup 330 dp (278 + 52) above where a plain drop-down
        // below the anchor would sit.
        return -UIUtils.dp2px(278 + 52);
    }
}
