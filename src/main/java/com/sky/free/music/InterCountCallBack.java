package com.sky.free.music;

import com.sky.free.music.callback.CallBackWithRes;

/**
 * The next count of an interstitial counter: it reaches showCount on the first call and then on
 * every addStep-th call, e.g. (1, 3) gives 1, 2, 3, 1, 2, 3, ...
 */
public class InterCountCallBack implements CallBackWithRes<Integer, Integer> {

    private final int showCount;
    private final int addStep;

    public InterCountCallBack(int showCount, int addStep) {
        this.showCount = showCount;
        this.addStep = addStep;
    }

    @Override
    public Integer onCallBack(Integer count) {
        // E.g. (1, 3) and count 3 gives (3 + 1 - 1 + 3) % 3 + 1 = 1. An addStep of 0 throws.
        return (count + 1 - showCount + addStep) % addStep + showCount;
    }
}
