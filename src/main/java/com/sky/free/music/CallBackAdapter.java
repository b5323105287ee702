package com.sky.free.music;

import com.sky.free.music.callback.CallBack;
import com.sky.free.music.eq.bean.EqPreset;

/**
 * Hands a result that may be a non-preset placeholder on as an EqPreset, or null when it is not one.
 */
public class CallBackAdapter implements CallBack<Object> {

    private final CallBack<EqPreset> callBack;

    public CallBackAdapter(CallBack<EqPreset> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCallBack(Object obj) {
        if (callBack != null) {
            // Anything that is not an EqPreset, null included, reaches the target as null.
            callBack.onCallBack(obj instanceof EqPreset ? (EqPreset) obj : null);
        }
    }
}
