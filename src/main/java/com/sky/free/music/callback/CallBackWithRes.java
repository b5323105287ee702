/*
 * Callback that takes a value of type T and returns an R.
 */
package com.sky.free.music.callback;

public interface CallBackWithRes<T,R> {

    R onCallBack(T obj);
}
