// Stand-in for the app's missing SuperResult: the sealed result (success data or failure) that ResultLivaData posts (written from the app's callers).
package com.pelbevan.crmcaller.support.net

sealed class SuperResult<out T> {
    class Success<out T>(val data: T) : SuperResult<T>()
    class Failure(val throwable: Throwable) : SuperResult<Nothing>()
}
