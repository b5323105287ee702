/*
 * Each control stores its value through EqDataUtil and then applies it through AudioEffectUtil,
 * which keeps the stored settings and the running effects in step. current is the preset the bands
 * show. selectPreset sets it together with the stored choice, the equalizer and the five sliders,
 * while a band drag switches it to the custom slot.
 */
package com.sky.free.music.ui.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.R;
import com.sky.free.music.eq.bean.AudioEffectUtil;
import com.sky.free.music.eq.bean.EqDataUtil;
import com.sky.free.music.eq.bean.EqPreset;
import com.sky.free.music.eq.dialog.EditEqPresetNameDialog;
import com.sky.free.music.eq.dialog.EqPresetUserCustomDialog;
import com.sky.free.music.eq.dialog.PrPresetShowDialog;
import com.sky.free.music.eq.view.BaseSeekBar;
import com.sky.free.music.util.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer: on/off, presets, five bands, bass, virtualizer and reverb. No player exists, so the
 * effects run on the global output mix (audio session 0).
 */
public class EqualizerSetActivity extends AppCompatActivity {

    /**
     * Value i of a preset's data goes to the slider with the i-th id, so each preset needs at
     * least five values.
     */
    private static final int[] BAND_IDS = {R.id.eq_band_0, R.id.eq_band_1, R.id.eq_band_2, R.id.eq_band_3, R.id.eq_band_4};

    private final BaseSeekBar[] bands = new BaseSeekBar[BAND_IDS.length];
    private final List<EqPreset> presets = new ArrayList<>();
    private EqPreset current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        AudioEffectUtil effects = AudioEffectUtil.getInstance();
        // init comes before selectPreset below, which already applies the equalizer through the
        // same instance.
        effects.init(0);

        Switch switchOpen = findViewById(R.id.eq_switch);
        // setChecked runs before the listener is attached, so restoring the saved state neither
        // saves it again nor logs a click.
        switchOpen.setChecked(EqDataUtil.isOpen());
        switchOpen.setOnCheckedChangeListener((button, isOpen) -> {
            EqDataUtil.setOpenState(isOpen);
            effects.setEnable(isOpen);
            AnalyticsManager.eq_click_switch(isOpen);
        });

        // index is a final copy of i for the lambda, so each listener edits only its own band.
        for (int i = 0; i < bands.length; i++) {
            final int index = i;
            bands[i] = findViewById(BAND_IDS[i]);
            bands[i].setOnProgressChangeStopListener(bar -> onBandMoved(index));
        }
        // The bands must be found first, because selectPreset writes into every slider.
        selectPreset(EqDataUtil.getCurrentEqPreset());

        BaseSeekBar bass = findViewById(R.id.eq_bass);
        bass.setProgress(EqDataUtil.getBassBoost());
        bass.setOnProgressChangeStopListener(bar -> {
            EqDataUtil.saveBassBoost(bar.getProgress());
            effects.setBassBoost(bar.getProgress());
        });
        BaseSeekBar virtualizer = findViewById(R.id.eq_virtualizer);
        virtualizer.setProgress(EqDataUtil.getVirtualizer());
        virtualizer.setOnProgressChangeStopListener(bar -> {
            EqDataUtil.saveVirtualizer(bar.getProgress());
            effects.setVirtualizer(bar.getProgress());
        });

        ListView presetList = findViewById(R.id.eq_preset_list);
        // presets and the adapter's names are filled together in one order, so a list position
        // picks the matching preset.
        EqDataUtil.getEqPresetList(list -> {
            presets.clear();
            List<String> names = new ArrayList<>();
            for (EqPreset preset : list) {
                presets.add(preset);
                names.add(preset.getAdapterName());
            }
            presetList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
        presetList.setOnItemClickListener((parent, view, position, id) -> {
            selectPreset(presets.get(position));
            AnalyticsManager.eq_click_preset();
        });

        findViewById(R.id.eq_reverb).setOnClickListener(v -> new PrPresetShowDialog(this, preset -> {
            EqDataUtil.savePresetReverb(preset);
            effects.setPresetReverb(preset);
        }).show(v));
        findViewById(R.id.eq_user_presets).setOnClickListener(v -> new EqPresetUserCustomDialog(this,
                this::selectPreset, this::removeUserPreset, EqDataUtil::editUserCustomName).show(v));
        findViewById(R.id.eq_save).setOnClickListener(v -> new EditEqPresetNameDialog(this).show(name -> {
            // Saves the current preset's band values under the new name. When createNewUserCustom
            // returns null the selection stays as it was, but the save is still logged.
            EqPreset saved = EqDataUtil.createNewUserCustom(name, current.getData());
            if (saved != null) {
                selectPreset(saved);
            }
            AnalyticsManager.eq_click_save();
        }, ""));
    }

    /**
     * The sliders are set from the preset's data, so they show the values just applied.
     */
    private void selectPreset(EqPreset preset) {
        current = preset;
        EqDataUtil.setCurrentEqPreset(preset);
        AudioEffectUtil.getInstance().setEqualizer(preset);
        for (int i = 0; i < bands.length; i++) {
            bands[i].setProgress(preset.getData().get(i));
        }
    }

    // Deleting the selected preset selects the stored current preset again.
    private void removeUserPreset(EqPreset preset) {
        EqDataUtil.removeUserCustom(preset);
        if (preset.equals(current)) {
            selectPreset(EqDataUtil.getCurrentEqPreset());
        }
    }

    // A moved band turns the current preset into the editable custom slot.
    private void onBandMoved(int index) {
        // The data is copied so the previous preset's own list is not changed; only the moved band
        // takes the slider's value.
        ArrayList<Integer> data = new ArrayList<>(current.getData());
        data.set(index, bands[index].getProgress());
        EqDataUtil.saveCustomEdit(data);
        current = EqPreset.getEqPresetCustom();
        EqDataUtil.setCurrentEqPreset(current);
        AudioEffectUtil.getInstance().setEqualizerParameter(current, index);
        AnalyticsManager.eq_click_slide();
    }
}
