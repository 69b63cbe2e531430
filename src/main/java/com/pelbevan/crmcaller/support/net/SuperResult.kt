/*
 * Either Success with data or Failure with a Throwable; Failure's Nothing type lets it fit any
 * SuperResult<T>.
 */
package com.pelbevan.crmcaller.support.net

sealed class SuperResult<out T> {
    class Success<out T>(val data: T) : SuperResult<T>()
    class Failure(val throwable: Throwable) : SuperResult<Nothing>()
}
