/*
 * Callback with no argument, used only to signal that something happened.
 */
package com.sky.free.music.callback;

public interface CallBackNoParam {

    void onCallBack();
}
