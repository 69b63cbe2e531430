// The same onSuccess/onFailure callback as support.net.SuperCallBack, which it extends.
package com.pelbevan.crmcaller.utils;

import com.pelbevan.crmcaller.support.net.SuperCallBack;

public interface SuperCallback<T> extends SuperCallBack<T> {
}
