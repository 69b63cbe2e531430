/*
 * Base ViewModel that runs coroutines in viewModelScope and reports how they end through LiveData.
 * launchUI cancels a block that runs longer than 5000 ms and posts any exception it throws to
 * error. It then posts 200 to finally whether the block succeeded or not.
 */
package com.pelbevan.crmcaller.a_kotlin.net.ui.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

open class BaseViewModel : ViewModel(), LifecycleObserver {
    internal val mError by lazy { MutableLiveData<Exception>() }

    internal val mFinally by lazy { MutableLiveData<Int>()}


    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        try {
            // A timeout throws TimeoutCancellationException, which is an Exception, so it is
            // caught and also reported through error.
            withTimeout(5000) {
                block()
            }

        } catch (e: Exception) {
            mError.value = e
        } finally {
            mFinally.value = 200
        }
    }

    val error: LiveData<Exception>
        get() = mError

    val finally: LiveData<Int>
        get() = mFinally
}
