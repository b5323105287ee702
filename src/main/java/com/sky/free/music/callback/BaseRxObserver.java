/*
 * Runs an Observable source on the RxJava io scheduler and delivers its results on the Android
 * main thread, either to an observer the caller passes in or to a one-argument callback. The base
 * observer ignores subscription, items and completion and only prints errors, so subclasses
 * override just the signals they need.
 */
package com.sky.free.music.callback;

import androidx.annotation.NonNull;

import com.sky.free.music.NullSafeSubscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BaseRxObserver<T> implements Observer<T> {

  public static <T> void actionOnRxIoMainThread(@NonNull ObservableOnSubscribe<T> subscribe,
      BaseRxObserver<T> observer) {
    Observable.create(subscribe)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  public static <T> void actionOnRxIoMainThreadEndWidthCompleteAndCallBack(
      @NonNull ObservableOnSubscribe<T> subscribe,
      CallBack<T> callBack) {
    // Each item reaches the callback, and an error reaches it as null, so callers must treat null
    // as failure; completion calls nothing.
    Observable.create(new NullSafeSubscribe<>(subscribe))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseRxObserver<T>() {
          @Override
          public void onNext(@NonNull T t) {
            super.onNext(t);
            if (callBack != null) {
              callBack.onCallBack(t);
            }
          }

          @Override
          public void onError(@NonNull Throwable e) {
            super.onError(e);
            if (callBack != null) {
              callBack.onCallBack(null);
            }
          }
        });
  }

  @Override
  public void onSubscribe(@NonNull Disposable d) {

  }

  @Override
  public void onNext(@NonNull T t) {

  }

  /**
   * Only the stack trace is printed; the error is otherwise swallowed.
   */
  @Override
  public void onError(@NonNull Throwable e) {
    e.printStackTrace();
  }

  @Override
  public void onComplete() {

  }

  public static class NullThrowable extends Throwable {

    public NullThrowable(String msg) {
      super(msg);
    }
  }
}
