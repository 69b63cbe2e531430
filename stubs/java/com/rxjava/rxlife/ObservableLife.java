// Stand-in for RxLife's ObservableLife (com.rxjava.rxlife): delivers on the main thread and disposes when the owner is destroyed, written from the app's callers.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return io.reactivex.disposables.Disposables.disposed();
        LifecycleEventObserver[] watcher = new LifecycleEventObserver[1];
        Disposable d = upstream.observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> { if (watcher[0] != null) lifecycle.removeObserver(watcher[0]); })
                .subscribe(onNext, onError);
        watcher[0] = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) d.dispose();
        };
        // Lifecycle observers are added on the main thread (a request may be made from a worker thread)
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            if (!d.isDisposed()) lifecycle.addObserver(watcher[0]);
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(() -> { if (!d.isDisposed()) lifecycle.addObserver(watcher[0]); });
        }
        return d;
    }
}
