// Stand-in for the app's missing utils.SuperCallback: the same onSuccess/onFailure callback as support.net.SuperCallBack, which it extends (written from the app's callers).
package com.pelbevan.crmcaller.utils;

import com.pelbevan.crmcaller.support.net.SuperCallBack;

public interface SuperCallback<T> extends SuperCallBack<T> {
}
