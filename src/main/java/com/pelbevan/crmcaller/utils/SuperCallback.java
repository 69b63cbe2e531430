/*
 * Adds nothing to SuperCallBack; it re-exposes that interface under this package and spelling.
 */
package com.pelbevan.crmcaller.utils;

import com.pelbevan.crmcaller.support.net.SuperCallBack;

public interface SuperCallback<T> extends SuperCallBack<T> {
}
