// Stand-in for RxLife's RxLife (com.rxjava.rxlife): an RxJava 2 converter that observes on the main thread and disposes on ON_DESTROY, written from the app's callers.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
