/*
 * Adapts SuperCallBack results into LiveData. onSuccess and onFailure wrap the value or throwable
 * in a SuperResult and post it. The observe helpers unwrap each posted SuperResult back into plain
 * lambdas or another SuperCallBack. Each helper call registers a new observer and returns this, so
 * calls can be chained.
 */
package com.pelbevan.crmcaller.support.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * 使用sealed作为最终返回结果，拥有两种状态[SuperResult.Success]和[SuperResult.Failure]，
 * 在[onSuccess]和[onFailure]方法内部对其进行转换
 */
class ResultLivaData<T> : MutableLiveData<SuperResult<T>>(), SuperCallBack<T> {
    override fun onSuccess(data: T) {
        super.onSuccess(data)
        // postValue may be called from any thread, but if several results are posted before the
        // main thread runs, observers see only the last one.
        postValue(SuperResult.Success(data))
    }

    override fun onFailure(throwable: Throwable) {
        super.onFailure(throwable)
        postValue(SuperResult.Failure(throwable))
    }

    /**
     * 最终调用订阅了普通的 LiveData 的 observe 方法
     */
    fun observe(
        owner: LifecycleOwner,
        success: (T) -> Unit = {},
        failure: (throwable: Throwable) -> Unit = {}
    ): ResultLivaData<T> {
        // The observer is bound to owner, so callbacks run only while it is at least STARTED and
        // stop when it is destroyed. A newly active observer also receives the current value.
        super.observe(owner) { result ->
            when (result) {
                is SuperResult.Success -> {
                    success(result.data)
                }
                is SuperResult.Failure -> {
                    failure(result.throwable)
                }
                else -> {
                }
            }
        }
        return this
    }

    /**
     * 订阅成功返回的方法
     */
    fun observeSuccess(owner: LifecycleOwner, success: (T) -> Unit = {}): ResultLivaData<T> {
        // Failures are ignored here, so a failed result produces no callback from this observer.
        super.observe(owner) { result ->
            when (result) {
                is SuperResult.Success -> {
                    success(result.data)
                }
                else -> {
                }
            }
        }
        return this
    }

    /**
     * 订阅失败返回的方法
     */
    fun observeFailure(
        owner: LifecycleOwner,
        success: (T) -> Unit = {},
        failure: (throwable: Throwable) -> Unit = {}
    ): ResultLivaData<T> {
        super.observe(owner) { result ->
            when (result) {
                is SuperResult.Failure -> {
                    failure(result.throwable)
                }
                else -> {
                }
            }
        }
        return this
    }


    /**
     * 订阅 SuperCallBack 对象
     */
    fun observeCallBack(owner: LifecycleOwner, callBack: SuperCallBack<T>): ResultLivaData<T> {
        super.observe(owner) { result ->
            when (result) {
                is SuperResult.Success -> {
                    // LiveData dispatches on the main thread, so callBack runs there whatever
                    // thread called onSuccess or onFailure.
                    callBack.onSuccess(result.data)
                }
                is SuperResult.Failure -> {
                    callBack.onFailure(result.throwable)
                }
                else -> {
                }
            }
        }
        return this
    }

    /**
     * 订阅最终返回的结果
     */
    fun observeForever(
        success: (T) -> Unit = {}, failure: (throwable: Throwable) -> Unit = {}
    ): ResultLivaData<T> {
        // Not bound to any lifecycle, so this observer keeps receiving results until removed, and
        // it gets the current value at once if one is set.
        super.observeForever { result ->
            when (result) {
                is SuperResult.Success -> {
                    success(result.data)
                }
                is SuperResult.Failure -> {
                    failure(result.throwable)
                }
                else -> {
                }
            }
        }
        return this
    }
}
