package com.pelbevan.crmcaller.support.net

/**
 * 请求回调
 */
interface SuperCallBack<T> {

    /**
     * 请求成功，返回内容
     */
    fun onSuccess(data: T) {}

    /**
     * 请求失败，返回异常
     */
    fun onFailure(throwable: Throwable) {}
}
