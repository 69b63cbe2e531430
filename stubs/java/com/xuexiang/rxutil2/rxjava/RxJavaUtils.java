// Stand-in for RxUtil2's RxJavaUtils (com.xuexiang.rxutil2.rxjava): delayed actions via Observable.timer on the main thread, written from the app's callers.
package com.xuexiang.rxutil2.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    /** Runs the consumer on the main thread after the given number of seconds. */
    public static Disposable delay(long seconds, Consumer<Long> consumer) {
        return Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public static Disposable delay(long delay, TimeUnit unit, Consumer<Long> consumer, Consumer<Throwable> onError) {
        return Observable.timer(delay, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, onError);
    }
}
