// Stand-in for RxUtil2's SimpleThrowableAction (com.xuexiang.rxutil2.subsciber): an error consumer that logs under a tag, written from the app's callers.
package com.xuexiang.rxutil2.subsciber;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class SimpleThrowableAction implements Consumer<Throwable> {
    private final String tag;

    public SimpleThrowableAction(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.e(tag, "error", throwable);
    }
}
