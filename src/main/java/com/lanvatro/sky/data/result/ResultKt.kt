@file:JvmName("ResultKt")

package com.lanvatro.sky.data.result

/**
 * `true` if [Result] is of type [Success] & holds non-null [Success.data].
 */
val Result<*>.succeeded
    get() = this is Result.Success && data != null

/**
 * Also falls back when Success holds null, not only on Error or Loading.
 */
fun <T> Result<T>.successOr(fallback: T): T = (this as? Result.Success<T>)?.data ?: fallback
