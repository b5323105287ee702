/*
 * Wraps another ObservableOnSubscribe so that its items pass a null check before reaching the real
 * emitter, and the return of the source's subscribe call becomes completion. The wrapper forwards
 * every emitter call unchanged except onNext and serialize. A throw out of the source is reported
 * through tryOnError.
 */
package com.sky.free.music;

import com.sky.free.music.callback.BaseRxObserver;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * Runs a source so that a null item becomes a NullThrowable error, a throw becomes an error, and
 * the stream completes once the source has returned.
 */
public class NullSafeSubscribe<T> implements ObservableOnSubscribe<T> {

    private final ObservableOnSubscribe<T> source;

    public NullSafeSubscribe(ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        try {
            // The anonymous emitter is what the source sees; it shares disposal state with the
            // real emitter through isDisposed, setDisposable and setCancellable.
            source.subscribe(new ObservableEmitter<T>() {
                @Override
                public void onNext(T value) {
                    // A null item ends the stream with an error instead of reaching downstream,
                    // and later items from the source are ignored by the now disposed emitter.
                    if (value == null) {
                        emitter.onError(new BaseRxObserver.NullThrowable("null item"));
                    } else {
                        emitter.onNext(value);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    emitter.onError(error);
                }

                @Override
                public void onComplete() {
                    emitter.onComplete();
                }

                @Override
                public void setDisposable(Disposable d) {
                    emitter.setDisposable(d);
                }

                @Override
                public void setCancellable(Cancellable c) {
                    emitter.setCancellable(c);
                }

                @Override
                public boolean isDisposed() {
                    return emitter.isDisposed();
                }

                @Override
                public ObservableEmitter<T> serialize() {
                    // Returns the wrapper itself, so items sent through the serialized emitter
                    // still get the null check.
                    return this;
                }

                @Override
                public boolean tryOnError(Throwable t) {
                    return emitter.tryOnError(t);
                }
            });
        } catch (Throwable t) {
            // tryOnError returns false instead of delivering when the stream has already ended.
            emitter.tryOnError(t);
        }
        // Completion runs only after the source's subscribe returns. After an onError or
        // onComplete the emitter is already disposed, so nothing more is sent.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }
}
