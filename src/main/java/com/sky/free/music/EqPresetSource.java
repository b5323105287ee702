package com.sky.free.music;

import com.sky.free.music.callback.CallBack;
import com.sky.free.music.eq.bean.EqPreset;

import java.util.ArrayList;

import io.reactivex.SingleEmitter;

/**
 * Emits the presets the equalizer screen lists: the editable custom slot, then the built-in ones.
 */
public enum EqPresetSource implements CallBack<SingleEmitter<ArrayList<EqPreset>>> {
    INSTANCE;

    @Override
    public void onCallBack(SingleEmitter<ArrayList<EqPreset>> emitter) {
        ArrayList<EqPreset> list = new ArrayList<>();
        // The custom slot always comes first, so index 0 of the emitted list is the editable
        // preset.
        list.add(EqPreset.getEqPresetCustom());
        list.addAll(EqPreset.getEqPresetDefaultList());
        // Emits exactly once, and the list always holds at least the custom slot entry.
        emitter.onSuccess(list);
    }
}
