/*
 * Robolectric tests of the equalizer screen: the on/off switch, the preset list, a band slider,
 * the reverb picker and saving and deleting a user preset. setUp waits for the preset list's
 * adapter, which is set after asynchronous work. tearDown turns the effects off, since
 * AudioEffectUtil is a singleton shared by every test in the process. Popups are found as the
 * application's latest popup window.
 */
package com.sky.free.music.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.free.music.R;
import com.sky.free.music.eq.bean.AudioEffectUtil;
import com.sky.free.music.eq.bean.EqDataUtil;
import com.sky.free.music.eq.bean.EqDataUtilTest;
import com.sky.free.music.eq.bean.EqPreset;
import com.sky.free.music.eq.view.BaseSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EqualizerSetActivityTest {

    private EqualizerSetActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(EqualizerSetActivity.class).setup().get();
        ListView presets = activity.findViewById(R.id.eq_preset_list);
        // Up to about 5 s: sleeping lets background work finish and idling runs what it posted to
        // the main looper.
        for (int i = 0; i < 500 && presets.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        // Without this, effects enabled here would still be live in the singleton for the next
        // test.
        AudioEffectUtil.getInstance().setEnable(false);
    }

    private PopupWindow latestPopup() {
        // Idling first lets a popup whose show was posted register before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void awaitList(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying out the list makes the RecyclerView create its item views; without
        // it getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
    }

    @Test
    public void switchPresetAndBandDriveTheEffectsOnTheOutputMix() throws Exception {
        ((Switch) activity.findViewById(R.id.eq_switch)).setChecked(true);
        assertTrue(EqDataUtil.isOpen());
        assertTrue(EqDataUtilTest.effect("mEqualizer").getEnabled());

        ListView presets = activity.findViewById(R.id.eq_preset_list);
        // Position 13 is Rock, preset id −13, whose band 2 value is −1.
        assertEquals(15, presets.getAdapter().getCount());
        assertEquals("Rock", presets.getAdapter().getItem(13));
        shadowOf(presets).performItemClick(13);
        assertEquals(-13, EqDataUtil.getCurrentEqPreset().id);
        assertEquals(-1, ((BaseSeekBar) activity.findViewById(R.id.eq_band_2)).getProgress());

        ((BaseSeekBar) activity.findViewById(R.id.eq_band_2)).setProgress(4);
        activity.findViewById(R.id.eq_band_2).layout(0, 0, 1028, 28);
        View band = activity.findViewById(R.id.eq_band_2);
        // A press and release at 651 land on that thumb with no move, so the value stays 4. The
        // change leaves Rock and goes to the edit-custom slot, id 0, with band 2 now 4.
        band.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 651, 14, 0));
        band.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 651, 14, 0));
        assertEquals(0, EqDataUtil.getCurrentEqPreset().id);
        assertEquals(List.of(5, 3, 4, 3, 5), EqDataUtil.getEqPresetCustomParameterList());

        ((Switch) activity.findViewById(R.id.eq_switch)).setChecked(false);
        // Turning the switch off releases the equalizer, so its field reads null.
        assertFalse(EqDataUtil.isOpen());
        assertNull(EqDataUtilTest.effect("mEqualizer"));
    }

    @Test
    public void reverbPickerStoresTheChosenReverb() throws Exception {
        activity.findViewById(R.id.eq_reverb).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView();
        // The reverb list is expected to hold seven choices; the third index stores reverb value 3
        // and closes the popup.
        awaitList(list, 7);
        list.getChildAt(3).performClick();
        assertEquals(3, EqDataUtil.getPresetReverb().data);
        assertFalse(popup.isShowing());
    }

    @Test
    public void savedPresetsCanBeRenamedSelectedAndDeleted() throws Exception {
        // Rock is selected first, so the saved preset takes Rock's values under the new name.
        shadowOf((ListView) activity.findViewById(R.id.eq_preset_list)).performItemClick(13);
        activity.findViewById(R.id.eq_save).performClick();
        PopupWindow nameDialog = latestPopup();
        ((EditText) nameDialog.getContentView().findViewById(R.id.et_eq_preset_name)).setText("Night");
        nameDialog.getContentView().findViewById(R.id.tv_eq_preset_name_ok).performClick();
        EqPreset saved = EqDataUtil.getCurrentEqPreset();
        assertEquals("Night", saved.getName());
        assertEquals(List.of(saved.id), EqDataUtil.getEqPresetUserCustomIds());

        activity.findViewById(R.id.eq_user_presets).performClick();
        PopupWindow popup = latestPopup();
        RecyclerView list = (RecyclerView) popup.getContentView();
        awaitList(list, 1);
        // Deleting the only user preset empties the stored id list and closes the popup.
        list.getChildAt(0).findViewById(R.id.iv_eq_preset_delete).performClick();
        assertEquals(List.of(), EqDataUtil.getEqPresetUserCustomIds());
        assertFalse(popup.isShowing());
        // The deleted preset was the selected one: the sliders show the stored current preset.
        int stored = EqDataUtil.getCurrentEqPreset().getData().get(2);
        // Requiring a value other than Rock's −1 makes the next check prove the slider was
        // reloaded, not merely left at its old position.
        assertTrue(stored != -1);
        assertEquals(stored, ((BaseSeekBar) activity.findViewById(R.id.eq_band_2)).getProgress());
    }
}
