/*
 * Generic one-argument callback that receives a value of type T.
 */
package com.sky.free.music.callback;

public interface CallBack<T> {

    void onCallBack(T obj);
}
